import java.util.Random;

/**
 * Vector and random helpers.
 */
public final class Geometry {
    private static final Random random = new Random();

    /**
     * The unit vector from (x1, y1) towards (x2, y2), scaled to 256. Equal points give {0, 0}.
     */
    public static int[] computeVector(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        int length = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
        if (length == 0) {
            return new int[]{0, 0};
        }
        return new int[]{(dx << 8) / length, (dy << 8) / length};
    }

    // A whole number from lo to hi, both included
    public static int randomBetween(int lo, int hi) {
        return lo + random.nextInt(hi - lo + 1);
    }
}
