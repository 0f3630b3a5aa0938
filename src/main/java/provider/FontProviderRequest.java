package provider;

import java.util.List;

/**
 * A query for a downloadable font: the provider's authority and package, the query string and
 * the accepted certificate sets (each a list of byte arrays).
 */
public final class FontProviderRequest {
	public final String providerAuthority;
	public final String providerPackage;
	public final String query;
	public final List certificates;

	public FontProviderRequest(String providerAuthority, String providerPackage, String query, List certificates) {
		this.providerAuthority = providerAuthority;
		this.providerPackage = providerPackage;
		this.query = query;
		this.certificates = certificates;
	}
}
