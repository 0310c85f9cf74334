/**
 * A prop that can stand raised above the ground: crate, coin or trap.
 */
public final class Crate extends ProfileBase {
    int sheetIndex;
    int elevation;

    public final int getSheetIndex() {
        return sheetIndex;
    }

    public final int getElevation() {
        return elevation;
    }
}
