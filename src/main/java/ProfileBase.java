import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of every sprite on a map. x is the horizontal centre and y the bottom edge. loadSprite
 * reads a ".l330" file of shorts: width, height, padding, speed, frame count, then box 0 and box 1,
 * each as left and top offsets from (x, y), width and height. Box 0 is the body, box 1 the feet.
 */
public class ProfileBase {
    public boolean visible;
    public int typeId;          // Template index; picks Level.layerImages
    public int timer = -1;      // Floating text ticks left
    public int iconId;          // Floating text icon
    int speed;                  // Pixels per step

    private int x, y;
    private int lastX, lastY;   // Position before the last move
    private int moveX, moveY;
    private int width, height, padding;
    private int frameCount;
    private short[][] boxes;
    private int frame;
    private int state;
    private int flags;          // Sprite transform handed to SpriteSheet.draw
    private byte priority;
    private String name;
    private boolean collided;
    private boolean flagged;

    public final void loadSprite(String path) {
        try {
            InputStream input = path.getClass().getResourceAsStream(path);
            DataInputStream stream = new DataInputStream(input);
            width = stream.readShort();
            height = stream.readShort();
            padding = stream.readShort();
            speed = stream.readShort();
            frameCount = stream.readShort();
            boxes = new short[2][4];
            for (int b = 0; b < boxes.length; b++) {
                for (int i = 0; i < boxes[b].length; i++) {
                    boxes[b][i] = stream.readShort();
                }
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Copies size, boxes, position and animation; the box table is shared
    public void copyFrom(ProfileBase other) {
        visible = other.visible;
        typeId = other.typeId;
        timer = other.timer;
        iconId = other.iconId;
        speed = other.speed;
        x = other.x;
        y = other.y;
        lastX = other.lastX;
        lastY = other.lastY;
        width = other.width;
        height = other.height;
        padding = other.padding;
        frameCount = other.frameCount;
        boxes = other.boxes;
        frame = other.frame;
        state = other.state;
        flags = other.flags;
        priority = other.priority;
        name = other.name;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * State 0 holds the frame; any other state loops through the frames in advanceFrame.
     */
    public final void setState(int state) {
        this.state = state;
    }

    public final void setPriority(byte priority) {
        this.priority = priority;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getPadding() {
        return padding;
    }

    // Centre of the given box
    public final int getAnchorX(byte box) {
        return getBoxLeft(x, box) + (getBoxWidth(box) >> 1);
    }

    public final int getAnchorY(byte box) {
        return getBoxTop(y, box) + (getBoxHeight(box) >> 1);
    }

    public final int getBoxLeft(int x, int box) {
        return x + boxes[box][0];
    }

    public final int getBoxTop(int y, int box) {
        return y + boxes[box][1];
    }

    public final int getBoxWidth(int box) {
        return boxes[box][2];
    }

    public final int getBoxHeight(int box) {
        return boxes[box][3];
    }

    /**
     * True when the box, placed at (x, y), overlaps the rectangle. Touching edges do not count.
     * layer is 1, the ground, for every caller.
     */
    public final boolean collides(int x, int y, int bx, int by, int bw, int bh, int box, int layer) {
        return getBoxLeft(x, box) < bx + bw && getBoxLeft(x, box) + getBoxWidth(box) > bx
                && getBoxTop(y, box) < by + bh && getBoxTop(y, box) + getBoxHeight(box) > by;
    }

    public final void move() {
        lastX = x;
        lastY = y;
        x += moveX;
        y += moveY;
    }

    public final void moveBy(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public final void setMoveX(int moveX) {
        this.moveX = moveX;
    }

    public final void setMoveY(int moveY) {
        this.moveY = moveY;
    }

    public final void revertMove() {
        x = lastX;
        y = lastY;
    }

    public final void stopMoving() {
        moveX = 0;
        moveY = 0;
    }

    public final int getSpeedX() {
        return moveX;
    }

    public final int getSpeedY() {
        return moveY;
    }

    public final void setCollided(boolean collided) {
        this.collided = collided;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isHidden() {
        return !visible;
    }

    public final int getFrame() {
        return frame;
    }

    public final int getFlags() {
        return flags;
    }

    public final void advanceFrame() {
        if (state != 0) {
            frame = (frame + 1) % frameCount;
        }
    }

    public final int getSpriteIndex() {
        return typeId;
    }

    public final int getMode() {
        return state;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
