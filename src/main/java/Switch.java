/**
 * A switch on the map; sortY is its depth key.
 */
public final class Switch extends ProfileBase {
    int sheetIndex;
    int elevation;
    int sortY;

    public final int getSheetIndex() {
        return sheetIndex;
    }

    public final int getElevation() {
        return elevation;
    }
}
