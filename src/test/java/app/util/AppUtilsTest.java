/*
 * Exercises static helpers in AppUtils under Robolectric, one behaviour per test: merging
 * coroutine-context elements by key, turning a deferred job into a listenable future, sampling a
 * bit matrix through a perspective transform, and Android lookups for permissions, app ops, image
 * headers and an emoji font provider. The Job class keeps the completion handler it is given, so a
 * test finishes the future by calling that handler itself. Tests share the Robolectric
 * application, whose package manager and permission state they change through shadows.
 * EmojiCompatHolder keeps a process-wide instance, so its test clears that instance first.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.os.Process;
import androidx.emoji2.text.j_2;
import androidx.emoji2.text.o_2;
import concurrent.CompleterFuture;
import coroutines.*;
import errors.NotFoundException;
import grid.*;
import image.ImageInfo;
import java.io.*;
import java.util.List;
import java.util.concurrent.ExecutionException;
import jobs.DeferredJob;
import listenable.DeferredCompletionHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	/**
	 * Permissions, app-op modes and installed packages are set on this application and read back
	 * through it by the helpers.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void contextElementsReplaceAndRemoveByKey() {
		ContextKey k = new ContextKey() {}, k2 = new ContextKey() {};
		// a and b share key k and c has key k2, so adding b to a replaces a, while a plus c holds
		// both, and removing k from that leaves only c.
		ContextElement a = () -> k, b = () -> k, c = () -> k2;
		assertSame(b, AppUtils.plusElement(a, b));
		assertSame(c, AppUtils.plusElement(a, c).minusKey(k));
		// Removing an element's own key gives the empty context singleton; removing any other key
		// returns the element unchanged.
		assertSame(EmptyCoroutineContext.instance, AppUtils.minusKeyElement(a, k));
		assertSame(a, AppUtils.minusKeyElement(a, k2));
		// An element whose key differs from the one asked for yields null.
		assertNull(AppUtils.getElementIfKey(c, k));
	}

	/**
	 * Minimal DeferredJob: it keeps the handler it is given so the test can complete the job by
	 * hand, or throws refusal from registration when that field is set.
	 */
	static class Job implements DeferredJob {
		DeferredCompletionHandler handler;
		RuntimeException refusal;

		public void invokeOnCompletion(boolean onCancelling, boolean now, DeferredCompletionHandler h) {
			if (refusal != null) throw refusal;
			handler = h;
		}

		public Object getCompleted() {
			// Every completed job reports "done", the value a successful future must carry.
			return "done";
		}
	}

	/**
	 * Returns the cause a finished future failed with, or null when it succeeded; exceptions other
	 * than ExecutionException, such as the IllegalStateException for a future not yet done, pass
	 * straight through.
	 */
	static Throwable failure(CompleterFuture future) {
		try {
			AppUtils.checkFutureCompleted(future);
			return null;
		} catch (ExecutionException e) {
			return e.getCause();
		}
	}

	@Test
	public void listenableFutureEndsAsItsJob() throws Exception {
		Job job = new Job();
		CompleterFuture future = AppUtils.asListenableFuture(job);
		// The handler has not run yet, so the future is not done and checking it throws.
		assertThrows(IllegalStateException.class, () -> AppUtils.checkFutureCompleted(future));
		// A null cause means normal completion, so the future takes the job's getCompleted value.
		job.handler.invoke(null);
		assertNull(failure(future));
		assertEquals("done", future.get());

		IOException boom = new IOException();
		// The same job is reused, so job.handler now belongs to the second future, and a throwable
		// passed to it fails only that future.
		CompleterFuture failed = AppUtils.asListenableFuture(job);
		job.handler.invoke(boom);
		assertSame(boom, failure(failed));
		// When registering the handler throws, the returned future is already failed with that
		// same exception.
		job.refusal = new IllegalStateException();
		assertSame(job.refusal, failure(AppUtils.asListenableFuture(job)));
	}

	@Test
	public void transformBitmapSamplesSourceOrFails() throws Exception {
		// Only three cells are set, so an offset of one column changes which output cells read as
		// set.
		BitMatrix src = new BitMatrix(4, 4);
		src.set(0, 0);
		src.set(1, 2);
		src.set(3, 3);
		PerspectiveTransform t = new PerspectiveTransform();
		t.a11 = t.a22 = t.a33 = 1;
		for (int shift = 0; shift < 2; shift++) {
			// a31 shifts x, so output column x reads source column x + shift; at shift 1, x = 3
			// maps to 4, one past the last column.
			t.a31 = shift;
			BitMatrix out = AppUtils.transformBitmap(src, 4, 4, t);
			for (int y = 0; y < 4; y++)
				for (int x = 0; x < 4; x++)
					// A point just past the right edge is pulled back onto it.
					assertEquals(src.get(Math.min(x + shift, 3), y), out.get(x, y));
		}
		// A shift of 10 sends every column of the 4-wide row to 10..13, far beyond the source, and
		// the call throws NotFoundException.
		t.a31 = 10;
		assertThrows(NotFoundException.class, () -> AppUtils.transformBitmap(src, 4, 4, t));
		// x' = 1 / (2 - x): the row's ends land inside, its middle outside the source.
		t.a11 = 0;
		t.a31 = 1;
		t.a13 = -1;
		t.a33 = 2;
		// A single 4x1 row is sampled, so the throw comes from points in its middle, even though
		// both its ends fall inside.
		assertThrows(NotFoundException.class, () -> AppUtils.transformBitmap(src, 4, 1, t));
	}

	@Test
	public void addSuppressedCompatSkipsSelf() {
		Exception cause = new Exception(), other = new Exception();
		AppUtils.addSuppressedCompat(cause, other);
		// Throwable.addSuppressed throws IllegalArgumentException when given the exception itself,
		// so the helper must skip that case; only other ends up recorded.
		AppUtils.addSuppressedCompat(cause, cause);
		assertArrayEquals(new Throwable[] {other}, cause.getSuppressed());
	}

	@Test
	public void decodeImageBoundsReadsHeader() throws IOException {
		// A real 5x3 PNG is written to disk so the size has to come from the file's header.
		File file = File.createTempFile("img", ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageInfo info = AppUtils.decodeImageBounds(file.getPath());
		assertEquals(5, info.width);
		assertEquals(3, info.height);
	}

	@Test
	public void findEmojiFontProviderTakesSystemProviderOnly() {
		// With no matching provider installed the lookup gives null.
		assertNull(AppUtils.findEmojiFontProvider(app));
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "font.pkg";
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = pkg.packageName;
		ProviderInfo provider = new ProviderInfo();
		provider.packageName = pkg.packageName;
		provider.name = "Fonts";
		provider.authority = "font.auth";
		pkg.signingInfo = new SigningInfo();
		shadowOf(pkg.signingInfo).setSignatures(new Signature[] {new Signature(new byte[] {1, 2})});
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(pkg);
		pm.addOrUpdateProvider(provider);
		pm.addIntentFilterForProvider(new ComponentName("font.pkg", "Fonts"), new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
		// The provider answers the emoji-font action but its package lacks FLAG_SYSTEM, so it is
		// still refused.
		assertNull(AppUtils.findEmojiFontProvider(app));
		pkg.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		// Reinstalling the package with FLAG_SYSTEM makes the provider acceptable.
		pm.installPackage(pkg);
		o_2 config = AppUtils.findEmojiFontProvider(app);
		assertEquals("font.auth", config.loader.request.providerAuthority);
		// The certificates hold one list per set; the first list's first entry is the package's
		// signature bytes.
		assertArrayEquals(new byte[] {1, 2}, (byte[]) ((List) config.loader.request.certificates.get(0)).get(0));
	}

	@Test
	public void checkPermissionAndOpFollowsGrantAndOp() {
		String camera = Manifest.permission.CAMERA;
		// -1 when the permission is not granted, 0 when it is granted and the camera op allows it,
		// -2 when it is granted but the op is set to ignored.
		assertEquals(-1, AppUtils.checkPermissionAndOp(app, camera));
		shadowOf(app).grantPermissions(camera);
		assertEquals(0, AppUtils.checkPermissionAndOp(app, camera));
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_CAMERA, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertEquals(-2, AppUtils.checkPermissionAndOp(app, camera));
	}

	@Test
	public void emojiCompatIsMadeOnceFromApplication() {
		// The holder outlives single tests, so clearing it makes this call the first creation.
		EmojiCompatHolder.instance.emojiCompat = null;
		// Made through a ContextWrapper, yet it keeps the application as its context, and a later
		// call with the application returns the same instance.
		j_2 emoji = EmojiCompatHolder.getEmojiCompat(new ContextWrapper(app));
		assertSame(emoji, EmojiCompatHolder.getEmojiCompat(app));
		assertSame(app, emoji.context);
	}
}
