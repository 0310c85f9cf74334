/**
 * A fighting sprite or effect; statusVisible shows its status icon.
 */
public final class Enemy extends ProfileBase {
    int sheetIndex;
    int elevation;
    boolean statusVisible;

    public final int getSheet() {
        return sheetIndex;
    }

    public final int getElevation() {
        return elevation;
    }
}
