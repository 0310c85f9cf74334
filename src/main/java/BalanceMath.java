/**
 * Combat bases by the target's level. A party target and any other have separate bases.
 */
public final class BalanceMath {

    public static int dodgeBase(int level) {
        return level * 10;
    }

    public static int dodgeBaseOther(int level) {
        return level * 15;
    }

    public static int defenseBase(int level) {
        return level * 5;
    }

    public static int defenseBaseOther(int level) {
        return level * 8;
    }

    // Growth for each skill point from a target other than the party's
    public static int growthBase(int level) {
        return level * 4 + 2;
    }

    // Flat growth for a party kill
    public static int growthBonus(int level) {
        return level * 50;
    }
}
