/**
 * An item dropped on the map.
 */
public final class Drop extends ProfileBase {
    int sheetIndex;

    public final int getSheet() {
        return sheetIndex;
    }
}
