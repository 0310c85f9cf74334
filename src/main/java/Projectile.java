/**
 * A shot or thrown object on the map.
 */
public final class Projectile extends ProfileBase {
    int sheetIndex;

    public final int getSheet() {
        return sheetIndex;
    }
}
