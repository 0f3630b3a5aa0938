package grid;

/**
 * A width x height grid of bits; x is the column, y the row.
 */
public final class BitMatrix {
	public final int width;
	public final int height;
	private final boolean[] bits;

	public BitMatrix(int width, int height) {
		this.width = width;
		this.height = height;
		this.bits = new boolean[width * height];
	}

	/** Throws ArrayIndexOutOfBoundsException when (x, y) lies outside the grid. */
	public boolean get(int x, int y) {
		return bits[index(x, y)];
	}

	public void set(int x, int y) {
		bits[index(x, y)] = true;
	}

	private int index(int x, int y) {
		if (x < 0 || x >= width || y < 0 || y >= height) {
			throw new ArrayIndexOutOfBoundsException("(" + x + "," + y + ") outside " + width + "x" + height);
		}
		return y * width + x;
	}
}
