/**
 * A map sprite placed from Level.monsterData: monster, boss or NPC.
 */
public final class Monster extends ProfileBase {
    int sheetIndex;

    public final int getSheetIndex() {
        return sheetIndex;
    }
}
