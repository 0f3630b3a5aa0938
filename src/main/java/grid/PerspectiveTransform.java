package grid;

/**
 * A projective mapping of the plane: x' = (a11 x + a21 y + a31) / d and
 * y' = (a12 x + a22 y + a32) / d, with d = a13 x + a23 y + a33.
 */
public final class PerspectiveTransform {
	public float a11, a12, a13, a21, a22, a23, a31, a32, a33;
}
