/**
 * 选择范围 (Selection)
 */
public final class Selection {

    boolean selected;
    short anchorX;
    short anchorY;
    short cursorX;
    short cursorY;

    /**
     * The parameters are not stored; a new instance starts unselected with all four coordinates at
     * -1, the same state reset produces.
     */
    public Selection(short startX, short startY, short endX, short endY) {
        selected = false;
        anchorX = -1;
        anchorY = -1;
        cursorX = -1;
        cursorY = -1;
    }

    /**
     * Sets selected to true and stores the start as anchor and the end as cursor, with no ordering
     * or range check.
     */
    public final void setBounds(short startX, short startY, short endX, short endY) {
        selected = true;
        anchorX = startX;
        anchorY = startY;
        cursorX = endX;
        cursorY = endY;
    }

    public final void reset() {
        selected = false;
        anchorX = -1;
        anchorY = -1;
        cursorX = -1;
        cursorY = -1;
    }

    public final short getAnchorY() {
        return anchorY;
    }

    public final short getAnchorX() {
        return anchorX;
    }
}
