/*
 * Checks, after Game.loadTables has filled Game's static tables once for the whole class, that
 * each table holds its expected record count and that chosen records carry the expected values
 * field by field. A reader that takes too many or too few bytes for one field shifts every later
 * field and record, so these asserts on neighbouring fields and on last records show such drift.
 * The tests only read that shared static state, so their order does not matter.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The seven tables the game reads at its start, and each reader's record layout.
 */
@RunWith(EmulatorRunner.class)
public class TablesTest {

    /**
     * Runs once before any test; every test here only reads the static arrays, so a single load
     * serves them all.
     */
    @BeforeClass
    public static void load() throws Exception {
        Game.loadTables();
    }

    @Test
    public void startReadsEveryRecordOfTheSevenTables() {
        // The counts alone catch a reader that stops early or runs on; the values below check that
        // the bytes inside each record land in the right fields.
        assertEquals(10, Game.items.length);
        assertEquals(4, Game.tasks.length);
        assertEquals(7, Game.growthCurves.length);
        assertEquals(4, Game.animations.length);
        assertEquals(2, Game.actors.length);
        assertEquals(2, Game.spirits.length);
        assertEquals(10, Game.events.length);
        // the last record of each table still lines up
        assertEquals("钻石", Game.items[9].getItemName());
        // A string at the end of a later record only reads back whole if every earlier length
        // prefix and field width was consumed exactly.
        assertEquals("夜间巡逻", Game.tasks[3].getTaskName());
        assertEquals("狂暴", Game.growthCurves[6].title);
        assertEquals(9, Game.animations[3].footer);
        assertEquals(9, Game.events[9].eventId);
    }

    @Test
    public void itemAndTaskFieldsLandInTheirOwnPlaces() {
        // Neighbouring fields with distinct values (buy price 1, sell price 100, slot 5, weight 2)
        // fail if two of them are swapped or one is skipped.
        ItemDef sword = Game.items[3];
        assertEquals(1, sword.buyPrice);
        assertEquals(4, sword.getItemType());
        assertEquals(100, sword.getSellPrice());
        assertEquals(5, sword.slotIndex);
        assertEquals(2, sword.weight);
        assertEquals(0, sword.cooldown);
        assertEquals(30, Game.items[0].useLevel);
        assertEquals(20, Game.items[1].stackLimit);
        assertEquals(3, Game.items[4].effectValue);
        assertEquals(2, Game.items[5].durability);
        TaskDef task = Game.tasks[1];
        assertTrue(task.repeatable);
        assertEquals(1, task.getMinLevel());
        assertEquals(101, task.dailyLimit);
        assertEquals(201, task.startTime);
        assertEquals(50, task.getGold());
        assertEquals(30, task.getExp());
        // The value is negative, so this field has to be read as a signed number.
        assertEquals(-1, task.rewardId1);
        assertEquals("提示", task.hint);
    }

    @Test
    public void curvesGrowFromTheirBaseByLevel() {
        // Two points fix the step: curveValueA gives 110 at level 1 and 130 at level 3, so 20 over
        // two levels is 10 per level.
        GrowthCurve curve = Game.growthCurves[4];
        assertEquals(1, curve.level);
        assertEquals(110, curve.curveValueA(1));
        assertEquals(130, curve.curveValueA(3));
        assertEquals(120, curve.curveValueE(1));
        assertEquals(0, curve.curveValueD(2));
        assertEquals(140, Game.growthCurves[6].curveValueA(0));
        assertEquals(120, Game.growthCurves[5].getCost(1));
        assertEquals(1, Game.growthCurves[1].growth);
    }

    @Test
    public void menuFlagsListThePositionsOfOnesOnly() {
        // The flags become a list of the positions that are set; record 2 has none, so its list is
        // empty but not null, and its length can be read.
        assertArrayEquals(new short[]{2, 4, 7}, Game.animations[0].selectedIndexes);
        assertArrayEquals(new short[]{1, 2, 3, 4, 5, 6, 7}, Game.animations[1].selectedIndexes);
        assertEquals(0, Game.animations[2].selectedIndexes.length);
        MenuDef boss = Game.animations[2];
        assertEquals(3, boss.typeCode);
        assertEquals(2, boss.row);
        assertEquals(1, boss.getPriority());
        assertArrayEquals(new short[]{1, 2, 3}, boss.slotIds);
        assertArrayEquals(new short[]{10, 20, 30}, boss.slotValues);
        assertEquals(0, boss.margin);
        assertEquals("d", boss.options[3]);
    }

    @Test
    public void actorsAndSpiritsSkipTheirDroppedShorts() {
        // The name says the reader skips dropped shorts; if one were read into a field instead,
        // military 60, intelligence 70 and charisma 80 would move into the wrong places.
        ActorInfo actor = Game.actors[0];
        assertEquals(1, actor.getLocalNumber());
        assertEquals(60, actor.getMilitary());
        assertEquals(70, actor.getIntelligence());
        assertTrue(actor.leadership);
        assertEquals(80, actor.charisma);
        assertEquals(3, actor.officePos);
        SpiritDef spirit = Game.spirits[1];
        assertFalse(spirit.active);
        assertEquals(6, spirit.mood);
        assertEquals(25, spirit.spiritPower);
        assertEquals(4, spirit.sparkle);
        assertEquals(45, spirit.spiritEnergy);
    }

    @Test
    public void eventKindsReadTheirOwnTails() {
        EventScript[] e = Game.events;
        // Each event kind reads its own tail after the shared head; e[1] leaving targetY at 0
        // shows that a kind fills only the fields of its own tail.
        assertEquals(7, e[0].getEventValue());
        assertEquals(11, e[1].getTargetX());
        assertEquals(1, e[2].getCount());
        assertEquals(12, e[2].getTargetY());
        assertEquals(13, e[2].getTargetZ());
        assertEquals(60, e[2].getDuration());
        assertEquals(0, e[1].getTargetY());
        assertEquals(4, e[3].startFrame);
        assertEquals(10, e[4].getPosX());
        assertEquals(20, e[4].getPosY());
        assertEquals(90, e[4].angle);
        assertTrue(e[4].visible);
        assertEquals(5, e[4].getMapX());
        assertEquals(100, e[4].scale);
        assertEquals("你好", e[5].message);
        assertEquals(2, e[6].getSoundId());
        assertEquals(80, e[6].getSoundVol());
        assertEquals(40, e[7].getEffectX());
        assertEquals("fire", e[7].effectName);
        assertEquals(1, e[8].endType);
        assertEquals(4, e[8].endC);
        assertEquals(6, e[8].getMapY());
        assertEquals(9, e[9].getEventKind());
        assertEquals(0, e[9].getEventValue());
    }
}
