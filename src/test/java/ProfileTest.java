/*
 * Tests PlayerProfile against the real tables read by Game.loadTables, one area of the profile per
 * test: presets and growth, bag and shop, equipment and gems, skills and hotkeys, the task log and
 * combat rolls. Each test starts from a fresh beginner profile and phase 0, so no test depends on
 * the order they run in. The expected numbers come from the shipped table files, so changing those
 * files means changing these tests. Random results are checked by their possible values and by
 * loose bounds over many rolls.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The player's profile against the tables the game loads.
 */
@RunWith(EmulatorRunner.class)
public class ProfileTest {
    /**
     * Replaced before every test, so no bag, skill or task state carries from one test to the
     * next.
     */
    private PlayerProfile player;

    /**
     * Runs once per class; Game.animations must be filled before the beginner profile can be built
     * from row 0.
     */
    @BeforeClass
    public static void load() throws Exception {
        Game.loadTables();
    }

    /**
     * Game.phase is static and shared by every test, so it is reset here rather than trusting a
     * test to restore it.
     */
    @Before
    public void beginner() {
        player = new PlayerProfile(Game.animations[0]);
        player.initBeginner();
        Game.phase = 0;
    }

    /**
     * Scans only the first getItemCount() entries, which holds because bag entries stay packed
     * from index 0; anchorY is the item id.
     */
    private short slotOf(int itemId) {
        for (int i = 0; i < player.getItemCount(); i++) {
            if (player.getItem(i).getAnchorY() == itemId) {
                return (short) i;
            }
        }
        // -1 marks an item that is not in the bag, which equipmentAndGems checks after the sword
        // moves out.
        return -1;
    }

    // Character presets and growth
    @Test
    public void presetsAndGrowth() {
        assertEquals(1, player.getTier());
        assertEquals(60, player.getHpMax());
        assertEquals(60, player.getHpCurrent());
        assertEquals(15, player.getEnergyMax());
        assertEquals(20, player.getAttackMin());
        assertEquals(25, player.getFatigueLimit());
        // One level moves tier 1 to 2, grants 4 points and 1 charge, and raises the fatigue limit
        // from 25 to 45.
        player.levelUp();
        assertEquals(2, player.getTier());
        assertEquals(4, player.getPoints());
        assertEquals(1, player.getCharge());
        assertEquals(45, player.getFatigueLimit());
        player.addGrowth(30);
        assertEquals(30, player.getFatigue());

        // A preset overwrites the current profile in place; tier 40 comes with 1560 balance, 390
        // charge and 150 energy.
        player.initAdvanced();
        assertEquals(40, player.getTier());
        assertEquals(1560, player.getBalanceValue());
        assertEquals(390, player.getCharge());
        assertEquals(150, player.getEnergyMax());
        // At tier 40 a level up keeps the tier at 40 while the fatigue limit still changes, to
        // 195112.
        player.levelUp();
        assertEquals(40, player.getTier());
        assertEquals(195112, player.getFatigueLimit());

        // The expert preset leaves HP max at 10 until recalcStats derives 600, and the current HP
        // stays 10 through the recalculation.
        player.initExpert();
        assertEquals(10, player.getHpMax());
        player.recalcStats();
        assertEquals(600, player.getHpMax());
        assertEquals(10, player.getHpCurrent());
    }

    @Test
    public void learnedPassiveCurvesAndTheBoostSetTheCoefficients() {
        // tryUpgrade returns 5 on success; two passive levels on curve 4 add 2 attack each, 20 to
        // 22 to 24, and HP max becomes 72.
        player.setCharge((short) 5);
        assertEquals(5, player.tryUpgrade(4));
        assertEquals(22, player.getAttackMin());
        assertEquals(72, player.getHpMax());
        assertEquals(5, player.tryUpgrade(4));
        assertEquals(24, player.getAttackMin());
        // an active curve leaves the coefficients alone
        assertEquals(5, player.tryUpgrade(0));
        assertEquals(24, player.getAttackMin());

        player.initBeginner();
        // Boost 0 lifts attack from 20 to 28 and turning it off gives 20 back; switching boost 1
        // on turns boost 0 off.
        player.setBoost(0, true);
        assertTrue(player.isBoostOn(0));
        assertEquals(28, player.getAttackMin());
        assertEquals(30, player.getDefenseSum());
        player.setBoost(0, false);
        assertEquals(20, player.getAttackMin());
        player.setBoost(1, true);
        assertTrue(player.isBoostOn(1));
        assertFalse(player.isBoostOn(0));
    }

    // Bag and shop
    @Test
    public void bagAndShop() {
        // The two adds of item 0 share one entry holding 2 + 3 = 5, so the bag has two entries.
        player.addItem((short) 0, (short) 2, (short) -1);
        player.addItem((short) 3, (short) 1, (short) -1);
        player.addItem((short) 0, (short) 3, (short) -1);
        assertEquals(2, player.getItemCount());
        assertEquals(5, player.findItemCount(0));
        assertEquals(0, player.checkLimit((short) 0, 5));
        assertEquals(1, player.checkLimit((short) 0, 6));
        player.reduceItem((short) 0, (short) 2);
        assertEquals(3, player.findItemCount(0));

        // The first tryConsume returns 0 and takes 20 down to 8, a cost of 12; the second returns
        // 1 and leaves 8, since 8 is under 12.
        player.setXp(20);
        assertEquals(0, player.tryConsume((short) 1));
        assertEquals(8, player.getXp());
        assertEquals(1, player.tryConsume((short) 1));
        assertEquals(8, player.getXp());
        assertEquals(1, player.findItemCount(1));

        // Three units at 10 >> 2 = 2 each add 6, giving 14; the emptied entry closes and item 3
        // moves up to index 0.
        player.consumeItem(slotOf(0));
        assertEquals(8 + 3 * (10 >> 2), player.getXp());
        assertEquals(0, player.findItemCount(0));
        assertEquals(2, player.getItemCount());
        assertEquals(3, player.getItem(0).getAnchorY());
    }

    @Test
    public void equipmentNeverStacksAndEmptiedEntriesClose() {
        // Item 3 is equipment, so each add takes its own entry even with the same id.
        player.addItem((short) 3, (short) 1, (short) -1);
        player.addItem((short) 3, (short) 1, (short) -1);
        player.addItem((short) 0, (short) 1, (short) -1);
        assertEquals(3, player.getItemCount());
        // each sword goes, the second after moving into the first one's entry
        player.reduceItem((short) 3, (short) 1);
        assertEquals(1, player.getItemCount());
        assertEquals(0, player.getItem(0).getAnchorY());
        // The entry left free at the end after closing up must read as unused.
        assertFalse(player.getItem(1).selected);
        player.addItem((short) 4, (short) 1, (short) -1);
        player.removeItem((short) 0);
        assertEquals(1, player.getItemCount());
        assertEquals(4, player.getItem(0).getAnchorY());
    }

    @Test
    public void aFullBagClosesUpWithoutCopyingItsLastEntry() {
        // The highest entry index; the filling loop below stops once the count reaches last + 1,
        // the full capacity.
        int last = player.getItemCapacity() - 1;
        player.addItem((short) 3, (short) 1, (short) -1);
        // Moving the sword into equipment frees its bag entry, which the filler items then take.
        player.assignItem((short) 3, slotOf(3), (short) 1, (short) -1);
        player.addItem((short) 0, (short) 1, (short) -1);
        player.addItem((short) 8, (short) 1, (short) -1);
        while (player.getItemCount() <= last) {
            player.addItem((short) 4, (short) 1, (short) -1);
        }
        // Removing index 0 from a full bag shifts every entry up one; the last entry has nothing
        // after it to copy and must end unused.
        player.reduceItem((short) 0, (short) 1);
        assertFalse(player.getItem(last).selected);
        assertEquals(8, player.getItem(0).getAnchorY());

        player.addItem((short) 5, (short) 1, (short) -1);
        // Putting gem 8 from bag index 0 onto the sword at position 0 returns 0 and closes the bag
        // up again.
        assertEquals(0, player.equipItem(0, (short) 8, (short) 0));
        assertFalse(player.getItem(last).selected);

        player.addItem((short) 6, (short) 1, (short) -1);
        player.removeItem((short) 0);
        // One entry was taken by item 6 and one freed by removeItem, so the count is last.
        assertEquals(last, player.getItemCount());
        assertEquals(6, player.getItem(last - 1).getAnchorY());
        assertFalse(player.getItem(last).selected);
    }

    // Equipment and gems
    @Test
    public void equipmentAndGems() {
        player.addItem((short) 3, (short) 1, (short) -1);
        player.addItem((short) 8, (short) 2, (short) -1);
        // assignItem returns 0 on success; the sword brings stat 0 to 15 and attack from 20 to 30.
        assertEquals(0, player.assignItem((short) 3, slotOf(3), (short) 1, (short) -1));
        assertTrue(player.getEquipItem(0).selected);
        assertEquals(-1, slotOf(3));
        assertEquals(15, player.getTotalStat(0));
        assertEquals(30, player.getAttackMin());

        // One of the two gems goes onto the sword, so cursorY holds 8 and stat 0 rises from 15 to
        // 17.
        assertEquals(0, player.equipItem(0, (short) 8, slotOf(8)));
        assertEquals(8, player.getEquipItem(0).cursorY);
        assertEquals(1, player.findItemCount(8));
        assertEquals(17, player.getTotalStat(0));
        // The same gem onto position 0, which already carries gem 8, returns 2; position 1 returns
        // 1 and item 9 returns 3.
        assertEquals(2, player.equipItem(0, (short) 8, slotOf(8)));
        assertEquals(1, player.equipItem(1, (short) 8, slotOf(8)));
        assertEquals(3, player.equipItem(0, (short) 9, slotOf(8)));

        // preview with the great sword at position 0, no gem
        player.recalcExcluding((short) 0, (short) 7, (short) -1);
        assertEquals(30, player.getTotalGroup(0));
        assertEquals(17, player.getTotalStat(0));
    }

    @Test
    public void equippingRefusesLowTiersAndSwapsTheOldItemBack() {
        player.addItem((short) 7, (short) 1, (short) -1);
        // At tier 1 item 7 is refused with 1, the position stays empty and the item stays in the
        // bag.
        assertEquals(1, player.assignItem((short) 7, slotOf(7), (short) 1, (short) -1));
        assertFalse(player.getEquipItem(0).selected);
        assertEquals(1, player.findItemCount(7));

        player.initAdvanced();
        player.addItem((short) 3, (short) 1, (short) -1);
        player.addItem((short) 7, (short) 1, (short) -1);
        assertEquals(0, player.assignItem((short) 3, slotOf(3), (short) 1, (short) -1));
        // Equipping 7 over 3 sends item 3 back into the bag, and stat 0 becomes 30.
        assertEquals(0, player.assignItem((short) 7, slotOf(7), (short) 1, (short) -1));
        assertEquals(7, player.getEquipItem(0).getAnchorY());
        assertEquals(1, player.findItemCount(3));
        assertEquals(30, player.getTotalStat(0));
    }

    @Test
    public void aFullSetNeedsAllFourPositions() {
        short[] set = {3, 4, 5};
        for (int i = 0; i < set.length; i++) {
            player.addItem(set[i], (short) 1, (short) -1);
            player.assignItem(set[i], slotOf(set[i]), (short) 1, (short) -1);
        }
        // Three of the four items, 3, 4 and 5, are not yet a full set; item 6 completes it.
        assertFalse(player.hasFullSet());
        player.addItem((short) 6, (short) 1, (short) -1);
        player.assignItem((short) 6, slotOf(6), (short) 1, (short) -1);
        assertTrue(player.hasFullSet());
        assertEquals(9, player.getTotalStat(1));
        assertEquals(18, player.getTotalStat(2));
        assertEquals(17, player.getTotalStat(3));
    }

    // Skills and hotkeys
    @Test
    public void skillsAndHotkeys() {
        // With no charge the upgrade returns 1; skill 1 returns 2 before skill 0 has been raised.
        assertEquals(1, player.tryUpgrade(0));
        player.setCharge((short) 5);
        assertEquals(2, player.tryUpgrade(1));
        assertEquals(5, player.tryUpgrade(0));
        assertEquals(5, player.tryUpgrade(1));
        // Two upgrades took charge from 5 to 3, one each.
        assertEquals(3, player.getCharge());
        assertEquals(0, player.tryUpgrade(5));
        assertEquals(5, player.tryUpgrade(4));

        assertEquals(2, player.applySlot(0, 0, (short) 0));
        assertEquals(1, player.applySlot(0, 1, (short) 4));
        assertEquals(0, player.applySlot(0, 1, (short) 2));
        // Row 2 is not a valid hotkey row here and gives -1.
        assertEquals(-1, player.applySlot(2, 1, (short) 2));
        assertEquals(2, player.applySlot(0, 1, (short) 1));
        assertFalse(player.hasFourSlots());
        // Fourteen skill levels; raising the first four lets skills 2 and 3 fill slots 2 and 3.
        player.setLevels(new short[]{1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        player.applySlot(0, 2, (short) 2);
        player.applySlot(0, 3, (short) 3);
        assertTrue(player.hasFourSlots());

        // A cooldown of 2 drops by 1 per decay and stops at 0 rather than going negative on the
        // third call.
        player.setCooldown((short) 0, (short) 2);
        player.decayCooldowns();
        assertEquals(1, player.getCooldown(0));
        player.decayCooldowns();
        player.decayCooldowns();
        assertEquals(0, player.getCooldown(0));
        assertEquals(2, player.getSlotValue(0));

        assertTrue(player.canAfford(15));
        assertFalse(player.canAfford(16));
        player.spend(5);
        assertEquals(10, player.getEnergy());
        // Spending 20 with 10 left floors the energy at 0.
        player.spend(20);
        assertEquals(0, player.getEnergy());
    }

    @Test
    public void aSkillStopsAtLevelThree() {
        player.setCharge((short) 9);
        player.tryUpgrade(2);
        player.tryUpgrade(2);
        // From charge 9, three upgrades reach level 3; the fourth returns 3 and spends nothing,
        // leaving 6.
        assertEquals(5, player.tryUpgrade(2));
        assertEquals(3, player.tryUpgrade(2));
        assertEquals(3, player.getLevel(2));
        assertEquals(6, player.getCharge());
    }

    @Test
    public void usingAHotkeyHealsAndRefillsFromTheBag() {
        // An empty hotkey returns 2.
        assertEquals(2, player.useSlot(4));
        player.addItem((short) 0, (short) 1, (short) -1);
        player.addItem((short) 1, (short) 1, (short) -1);
        player.addItem((short) 2, (short) 1, (short) -1);
        player.applySlot(1, 0, (short) 0);
        player.setHpCurrent(10);
        // The herb heals 10 to 40, and once the last herb is used slot 4 takes healing item 2.
        assertEquals(0, player.useSlot(4));
        assertEquals(40, player.getHpCurrent());
        // the last herb is gone: the next healing item takes the slot, not the energy one
        assertEquals(2, player.getSlot(4));
        // Using the last item of the slot returns 1 and clears the slot to -1.
        assertEquals(1, player.useSlot(4));
        assertEquals(60, player.getHpCurrent());
        assertEquals(-1, player.getSlot(4));

        player.applySlot(1, 1, (short) 1);
        player.setEnergy(0);
        assertEquals(1, player.useSlot(5));
        assertEquals(15, player.getEnergy());
        assertEquals(-1, player.getSlot(5));
        player.applySlot(1, 1, (short) 1);
        assertEquals(1, player.useSlot(5));
    }

    // Task log
    @Test
    public void taskLog() {
        player.setPrimary(true, (short) 0, (short) 0);
        // Codes 1 to 6 tell which task entry a target id matches; an unknown id such as 999 gives
        // 0.
        assertEquals(1, player.classifyTarget(200));
        player.setPrimary(false, (short) 0, (short) 0);
        assertEquals(2, player.classifyTarget(100));
        assertEquals(3, player.classifyTarget(101));
        player.addSecondary(true, (short) 2, (short) 0);
        player.addSecondary(false, (short) 3, (short) 0);
        assertEquals(4, player.classifyTarget(202));
        assertEquals(5, player.classifyTarget(203));
        assertEquals(6, player.classifyTarget(102));
        assertEquals(0, player.classifyTarget(999));

        assertEquals(2, player.checkSlotState(2));
        assertEquals(1, player.checkSlotState(1));
        assertArrayEquals(new short[]{2, 2, 1}, player.findSlotsFor(202));
        assertArrayEquals(new short[]{1, 3, 2}, player.findSlotsFor(103));
        // Clearing row 1 drops the secondary tasks, so 202 finds no slot and state 2 falls back to
        // 1.
        player.clearEquipRow(1);
        assertEquals(1, player.checkSlotState(2));
        assertArrayEquals(new short[]{0, 0, 0}, player.findSlotsFor(202));
    }

    @Test
    public void repeatableTasksCountOnlyInTheirPhaseAndTheLogHoldsFour() {
        Game.phase = 1;
        // In phase 1, target 101 no longer counts while 103 still gives 3.
        assertEquals(0, player.classifyTarget(101));
        assertEquals(3, player.classifyTarget(103));
        for (short i = 0; i < 4; i++) {
            player.addSecondary(false, i, (short) 0);
        }
        // Four secondary tasks fill the log; a fifth add leaves entry 4, column 2 at 0.
        assertEquals(3, player.checkSlotState(9));
        player.addSecondary(false, (short) 1, (short) 5);
        assertEquals(0, player.getEquip(4, 2));
        Game.phase = 0;
    }

    // Combat rolls
    @Test
    public void combatRolls() {
        boolean crit = false;
        boolean plain = false;
        // Four hundred rolls make it very likely that both the plain 22 and the doubled 44 appear.
        for (int i = 0; i < 400; i++) {
            int damage = player.rollDamage(true, 150, 1);
            assertTrue(damage == 22 || damage == 44);
            crit |= damage == 44;
            plain |= damage == 22;
            assertTrue(player.rollDamage(false, 100, 100) <= 2);
        }
        assertTrue(crit && plain);
        int other = player.rollDamage(false, 100, 1);
        assertTrue(other == 12 || other == 24);

        // a level 0 target never dodges; against level 1 most rolls are hits
        int dodges = 0;
        for (int i = 0; i < 100; i++) {
            assertFalse(player.rollDodge(true, 0));
            if (player.rollDodge(true, 1)) {
                dodges++;
            }
        }
        assertTrue(dodges > 0 && dodges < 80);

        // 150 equals BalanceMath.growthBonus(3), 3 * 50.
        player.accumulateGrowth(true, 3, 1);
        assertEquals(150, player.getFatigue());
        player.accumulateGrowth(false, 12, 2);
        // 50 * 120 / 100 * 2 adds 120, giving 270; BalanceMath.growthBase(12) is also 50.
        assertEquals(150 + 50 * 120 / 100 * 2, player.getFatigue());
        player.setFatigue(0);
        player.setTier(10);
        player.accumulateGrowth(false, 12, 1);
        assertEquals(55, player.getFatigue());
        player.setTier(20);
        player.accumulateGrowth(false, 12, 1);
        // At tier 20 the same kill adds nothing, so the fatigue stays 55.
        assertEquals(55, player.getFatigue());
    }
}
