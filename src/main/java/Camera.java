/**
 * The view onto a map: x, y is its top left in map pixels, viewX, viewY its place on the screen.
 */
public final class Camera {
    public int x;
    public int y;
    public int width;
    public int height;
    public int viewX;
    public int viewY;
    public boolean shaking;
    public int shakeTimer;

    public Camera(int viewX, int viewY, int width, int height) {
        this.viewX = viewX;
        this.viewY = viewY;
        this.width = width;
        this.height = height;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
