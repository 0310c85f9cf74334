/**
 * 玩家档案类，管理玩家的所有核心数据，包括属性、物品、装备、等级等。
 */
public final class PlayerProfile extends ProfileBase {
    // ── 基本信息 ──
    private boolean active;
    private int rank;
    private int minPower;
    private byte grade;
    private short sheetIndex;
    private byte stage;

    // ── 生命 & 能量 ──
    private int hpCurrent, hpMax;
    private int energy, energyMax;
    private int fatigue, fatigueLimit;

    // ── 等级系数 ──
    private int tier = 1;

    // ── 四维属性 (索引: 0=合计, 1=基础, 2=装备, 3=附加, 4=系数) ──
    private short[] baseAttack = new short[5];
    /**
     * Every four-stat array shares one column layout: [1] is the base value, [2] sums the equipped
     * items, [3] sums the extra items attached to those slots, and [0] is rebuilt by recalcStats
     * as [1]+[2]+[3].
     */
    private short[] baseDefense = new short[5];
    private short[] baseAgility = new short[5];
    private short[] baseSkill = new short[5];

    // ── 派生属性 ──
    private short[] attackBonus = new short[5];
    /**
     * For this array and speedBonus, column 1 is derived as twice the attack total, and column 0
     * after scaling gives the lower and upper bounds of the damage roll in rollDamage.
     */
    private int[] defenseBonus = new int[5];
    private int[] speedBonus = new int[5];
    private int[] magicBonus = new int[5];

    // ── 其他加成 ──
    private int maxHpBonus, maxEnergyBonus;
    /**
     * Percentage cut-off for the critical roll; recalcStats resets it on every call.
     */
    private int critThreshold;
    /**
     * charge is spent one per successful tryUpgrade, and levelUp adds one; levelUp adds four to
     * both balance and points and one to trainCount.
     */
    private short balance, charge, points, trainCount;

    // ── 成长系数 ──
    private int hpRate = 100, energyRate = 100, attackRate = 100, defenseRate = 100;

    // ═══ 预览属性 ═══
    private short[] primaryAttack = new short[5];
    /**
     * The primary* arrays use the same column layout as the live stat arrays. They hold a what-if
     * result that only recalcExcluding and recalcTotals write, so reading them never changes the
     * live stats.
     */
    private short[] primaryDefense = new short[5];
    private short[] primaryAgility = new short[5];
    private short[] primarySkill = new short[5];
    private short[] primaryAttackBonus = new short[5];
    private int[] primaryDefenseBonus = new int[5];
    private int[] primarySpeedBonus = new int[5];
    private int[] primaryMagicBonus = new int[5];
    private int primaryAttackRate = 100, primaryDefenseRate = 100;

    // ── 其他数据 ──
    private int xp;
    /**
     * Returned only byte by byte through blobAt; blobLength and blobAt need it set first.
     */
    private byte[] blob;
    private byte[][] blobGrid;
    private boolean flagged;
    /**
     * Only index 0 affects the stats: when it is set, recalcStats and recalcExcluding scale three
     * column-4 multipliers by growth curve 6.
     */
    private boolean[] boostFlags = new boolean[2];
    /**
     * Recreated by initLists with 224 entries. Occupied entries are kept packed at the front, so
     * size() marks the end of the used part and the first unselected entry is free.
     */
    private ItemBox itemBox;
    /**
     * Recreated by initLists with 6 entries, of which only 0..3 are read as equipment slots.
     * anchorY is the equipped item and selected marks the slot as occupied; cursorY is an attached
     * extra item, or -1 for none.
     */
    private ItemBox equipBox;
    /**
     * Six shortcut entries, with -1 meaning empty: 0..3 are written by applySlot category 0, and
     * 4..5 by category 1 and read by useSlot.
     */
    private short[] slots = new short[6];
    /**
     * One learned level per growth curve, indexed by curve id; tryUpgrade caps each entry at 3.
     */
    private short[] levels = new short[14];
    /**
     * Per-entry pair: [0] keeps the full cooldown length, and [1] holds the remaining count that
     * decayCooldowns runs down.
     */
    private short[][] slotMatrix = new short[14][2];

    /**
     * -1 is the empty marker that hasFourSlots and useSlot test for.
     */
    private void clearSlots() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = -1;
        }
    }

    private void clearLevels() {
        for (int i = 0; i < levels.length; i++) {
            levels[i] = 0;
        }
        for (int i = 0; i < slotMatrix.length; i++) {
            for (int j = 0; j < slotMatrix[i].length; j++) {
                slotMatrix[i][j] = 0;
            }
        }
    }

    // 查询
    public final short[] getSlots() {
        return slots;
    }

    public final void setSlots(short[] slots) {
        this.slots = slots;
    }

    public final short[] getLevels() {
        return levels;
    }

    public final void setLevels(short[] levels) {
        this.levels = levels;
    }

    public final short[][] getSlotMatrix() {
        return slotMatrix;
    }

    public final short[] getSlotRow(int index) {
        return slotMatrix[index];
    }

    public final void setSlotMatrix(short[][] matrix) {
        this.slotMatrix = matrix;
    }

    public final short getLevel(int index) {
        return levels[index];
    }

    /**
     * Decrements only the remaining count and stops at 0. After setCooldown(2, 3), three calls
     * bring getCooldown(2) to 0 while getSlotValue(2) stays 3.
     */
    public final void decayCooldowns() {
        for (int i = 0; i < slotMatrix.length; i++) {
            if (slotMatrix[i][1] > 0) {
                slotMatrix[i][1]--;
            }
        }
    }

    /**
     * Sets both columns, so a new cooldown starts full and decayCooldowns can later compare
     * against the stored length.
     */
    public final void setCooldown(short index, short duration) {
        slotMatrix[index][0] = duration;
        slotMatrix[index][1] = duration;
    }

    public final int getCooldown(int index) {
        return slotMatrix[index][1];
    }

    public final int getSlotValue(int index) {
        return slotMatrix[index][0];
    }

    public final short getSlot(int index) {
        return slots[index];
    }

    /**
     * Category 0 needs the item id to have a learned level. If its curve's level field is 1 it is
     * refused with code 1, because recalcStats applies such curves automatically; otherwise it is
     * stored and 2 is returned, and 0 means not learned. Category 1 writes at slotIndex + 4, so 0
     * and 1 map to the consumable slots 4 and 5. Any other category returns -1.
     */
    public final int applySlot(int category, int slotIndex, short itemId) {
        switch (category) {
            case 0:
                if (levels[itemId] > 0) {
                    if (Game.growthCurves[itemId].level == 1) {
                        return 1;
                    } else {
                        slots[slotIndex] = itemId;
                        return 2;
                    }
                }
                return 0;
            case 1:
                slots[slotIndex + 4] = itemId;
                return 2;
        }
        return -1;
    }

    /** 提升技能等级，每项最多 3 级 */
    public final int tryUpgrade(int itemId) {
        // Return codes in check order: 0 when the curve's speed field exceeds the tier, 1 when no
        // charge is left, 2 when the prerequisite curve named by baseAtk is below the curve's
        // growth field, 3 when already at 3, and 5 on success. For example, with tier 5, charge 2,
        // a speed field of 3 and the prerequisite met, level 2 becomes 3 and charge drops to 1.
        if (Game.growthCurves[itemId].speed > tier)
            return 0;
        if (charge <= 0)
            return 1;
        if (levels[Game.growthCurves[itemId].baseAtk] < Game.growthCurves[itemId].growth)
            return 2;
        if (levels[itemId] >= 3)
            return 3;
        levels[itemId]++;
        charge--;
        // Learned levels feed the column-4 multipliers and rates, so the stats must be rebuilt
        // right away.
        recalcStats();
        return 5;
    }

    // ── 任务栏 ──
    private short[][] equipGrid;

    /**
     * Five rows of {state, task id, variant}, with state -1 for free, 0 for unlocked and 1 for
     * locked. Row 0 is the primary entry written by setPrimary, and rows 1..4 are secondary
     * entries filled by addSecondary.
     */
    public final short[][] getEquipGrid() {
        return equipGrid;
    }

    public final short[] getEquipRow(int index) {
        return equipGrid[index];
    }

    public final short getEquip(int row, int col) {
        return equipGrid[row][col];
    }

    public final void setEquipGrid(short[][] grid) {
        this.equipGrid = grid;
    }

    public final void setEquip(int row, int col, short value) {
        equipGrid[row][col] = value;
    }

    /**
     * Only builds the grid when none exists, so calling an init method again keeps the existing
     * task rows.
     */
    private void ensureEquipGrid() {
        if (equipGrid == null) {
            equipGrid = new short[5][3];
            for (int i = 0; i < equipGrid.length; i++) {
                for (int j = 0; j < equipGrid[i].length; j++) {
                    equipGrid[i][j] = -1;
                }
            }
        }
    }

    /**
     * Looks only at rows 1..4. It returns 2 when an occupied row already holds taskId, otherwise 1
     * if any row is free, and 3 when all four are full. The grid must already exist.
     */
    public final int checkSlotState(int taskId) {
        for (int i = 1; i < equipGrid.length; i++) {
            if (equipGrid[i][0] != -1 && equipGrid[i][1] == taskId)
                return 2;
        }
        for (int i = 1; i < equipGrid.length; i++) {
            if (equipGrid[i][0] == -1)
                return 1;
        }
        return 3;
    }

    /**
     * Returns {code, task id, row}: code 0 means no match, and 1 means a row's task has dailyLimit
     * equal to taskId, where later code-1 matches overwrite earlier ones. Code 2 means a locked
     * row's task has startTime equal to taskId; it returns at once, so it wins over any code-1
     * match. Free rows are skipped before Game.tasks is indexed, so -1 is never used as a task
     * index.
     */
    public final short[] findSlotsFor(int taskId) {
        short[] result = new short[3];
        for (int i = 0; i < equipGrid.length; i++) {
            if (equipGrid[i][0] == 0 && Game.tasks[equipGrid[i][1]].dailyLimit == taskId) {
                result[0] = 1;
                result[1] = equipGrid[i][1];
                result[2] = (short) i;
            } else if (equipGrid[i][0] == 1 && Game.tasks[equipGrid[i][1]].startTime == taskId) {
                result[0] = 2;
                result[1] = equipGrid[i][1];
                result[2] = (short) i;
                return result;
            } else if (equipGrid[i][0] == 1 && Game.tasks[equipGrid[i][1]].dailyLimit == taskId) {
                result[0] = 1;
                result[1] = equipGrid[i][1];
                result[2] = (short) i;
            }
        }
        return result;
    }

    /**
     * Tests run in a fixed priority and the first hit returns. 1: the locked primary task starts
     * with taskId. 2: the unlocked primary matches on dailyLimit, or the locked primary does with
     * minLevel 0. 3: a repeatable task has that dailyLimit and a timeLimit equal to Game.phase. 4
     * or 5: a locked or unlocked secondary row starts with it. 6: a non-repeatable task has that
     * dailyLimit. 0: no match.
     */
    public final int classifyTarget(int taskId) {
        if (equipGrid[0][0] == 1 && Game.tasks[equipGrid[0][1]].startTime == taskId)
            return 1;
        if (equipGrid[0][0] == 0 && Game.tasks[equipGrid[0][1]].dailyLimit == taskId)
            return 2;
        if (equipGrid[0][0] == 1 && Game.tasks[equipGrid[0][1]].dailyLimit == taskId
                && Game.tasks[equipGrid[0][1]].minLevel == 0)
            return 2;
        for (int i = 0; i < Game.tasks.length; i++) {
            if (Game.tasks[i].dailyLimit == taskId && Game.tasks[i].repeatable
                    && Game.tasks[i].timeLimit == Game.phase)
                return 3;
        }
        for (int i = 1; i < equipGrid.length; i++) {
            if (equipGrid[i][0] == 1 && Game.tasks[equipGrid[i][1]].startTime == taskId)
                return 4;
        }
        for (int i = 1; i < equipGrid.length; i++) {
            if (equipGrid[i][0] == 0 && Game.tasks[equipGrid[i][1]].startTime == taskId)
                return 5;
        }
        for (int i = 0; i < Game.tasks.length; i++) {
            if (Game.tasks[i].dailyLimit == taskId && !Game.tasks[i].repeatable)
                return 6;
        }
        return 0;
    }

    /**
     * Overwrites row 0 whatever it held before.
     */
    public final void setPrimary(boolean isLocked, short taskId, short variant) {
        if (isLocked) {
            equipGrid[0][0] = 1;
        } else {
            equipGrid[0][0] = 0;
        }
        equipGrid[0][1] = taskId;
        equipGrid[0][2] = variant;
    }

    /**
     * Fills the first free row among 1..4; if all are taken the call does nothing and reports
     * nothing, so callers check checkSlotState first.
     */
    public final void addSecondary(boolean isLocked, short taskId, short variant) {
        for (int i = 1; i < equipGrid.length; i++) {
            if (equipGrid[i][0] == -1) {
                if (isLocked) {
                    equipGrid[i][0] = 1;
                } else {
                    equipGrid[i][0] = 0;
                }
                equipGrid[i][1] = taskId;
                equipGrid[i][2] = variant;
                return;
            }
        }
    }

    /**
     * Setting the state to -1 is what makes checkSlotState and addSecondary see the row as free
     * again.
     */
    public final void clearEquipRow(int index) {
        for (int j = 0; j < equipGrid[index].length; j++) {
            equipGrid[index][j] = -1;
        }
    }

    public PlayerProfile() {
    }

    /**
     * Takes the priority and the sheet row from the menu definition; the stats stay zeroed until
     * an init method runs.
     */
    public PlayerProfile(MenuDef menu) {
        setPriority((byte) menu.priority);
        sheetIndex = menu.row;
    }
    public final void setTitle(String s) {
        setName(s);
    }
    /**
     * Delegates entirely to the base class; this method copies none of the fields declared here.
     */
    public final void copyFrom(PlayerProfile other) {
        super.copyFrom(other);
    }

    /**
     * Order matters: initLists must run before recalcStats reads equipBox, and clearLevels before
     * it reads learned levels. recalcStats must run before hp and energy are filled to their
     * maxima. With nothing equipped or attached, the totals equal the base values, so hpMax = 15×4
     * = 60, energyMax = 15, the damage range is 20..20 and fatigueLimit is 25.
     */
    public final void initBeginner() {
        tier = 1;
        baseAttack[1] = 10;
        baseDefense[1] = 5;
        baseAgility[1] = 15;
        baseSkill[1] = 15;
        attackBonus[1] = 0;
        attackBonus[4] = 100;
        defenseBonus[4] = 100;
        speedBonus[4] = 100;
        initLists();
        ensureEquipGrid();
        clearSlots();
        clearLevels();
        recalcStats();
        // Each setBoost also triggers recalcStats, so both boosts end switched off and the stats
        // are rebuilt without them.
        setBoost(0, false);
        setBoost(1, false);
        hpCurrent = hpMax;
        energy = energyMax;
        fatigue = 0;
        updateThreshold(tier);
        balance = 0;
        charge = 0;
        points = 0;
        trainCount = 0;
    }

    /**
     * True only when all four equipment entries 0..3 are occupied.
     */
    public final boolean hasFullSet() {
        return equipBox.entries[0].selected &&
                equipBox.entries[2].selected &&
                equipBox.entries[1].selected &&
                equipBox.entries[3].selected;
    }

    public final boolean hasFourSlots() {
        return slots[0] != -1 && slots[1] != -1 && slots[2] != -1 && slots[3] != -1;
    }

    /**
     * Unlike initBeginner, this does not reset points, trainCount or the boost flags. At tier 40,
     * balance becomes 40×39 = 1560 and charge becomes 10×39 = 390.
     */
    public final void initAdvanced() {
        tier = 40;
        baseAttack[1] = 10;
        baseDefense[1] = 5;
        baseAgility[1] = 15;
        baseSkill[1] = 150;
        attackBonus[1] = 0;
        attackBonus[4] = 100;
        defenseBonus[4] = 100;
        speedBonus[4] = 100;
        initLists();
        ensureEquipGrid();
        clearSlots();
        clearLevels();
        recalcStats();
        hpCurrent = hpMax;
        energy = energyMax;
        fatigue = 0;
        // At level 40 the index 39 lies past the 39-entry table, so fatigueLimit takes the last
        // entry.
        updateThreshold(tier);
        balance = (short) (40 * (tier - 1));
        charge = (short) (10 * (tier - 1));
    }

    /**
     * Uses the same sequence as initAdvanced with much larger base values; for example, attack
     * 1000 gives a damage range column of 2000.
     */
    public final void initExpert() {
        tier = 40;
        baseAttack[1] = 1000;
        baseDefense[1] = 50;
        baseAgility[1] = 150;
        baseSkill[1] = 150;
        attackBonus[1] = 100;
        attackBonus[4] = 100;
        defenseBonus[4] = 100;
        speedBonus[4] = 100;
        initLists();
        ensureEquipGrid();
        clearSlots();
        clearLevels();
        recalcStats();
        hpCurrent = hpMax;
        energy = energyMax;
        // Replaces the computed hp (150 agility × 4 = 600) with 10/10. Any later recalcStats sets
        // hpMax back from agility but leaves hpCurrent at 10.
        hpCurrent = 10;
        hpMax = 10;
        fatigue = 0;
        updateThreshold(tier);
        balance = (short) (40 * (tier - 1));
        charge = (short) (10 * (tier - 1));
    }

    /**
     * Stops at tier 40. The hp and energy refill uses the maxima as they stand, with no
     * recalcStats. Going from tier 1 to 2 moves fatigueLimit from 25 to 45.
     */
    public final void levelUp() {
        if (tier < 40) {
            tier++;
            balance += 4;
            points += 4;
            charge++;
            trainCount++;
            hpCurrent = hpMax;
            energy = energyMax;
            fatigue = 0;
            updateThreshold(tier);
        }
    }

    /**
     * Rebuilds every live derived value in a fixed order: equipment column, attached-item column,
     * multipliers, totals, derived columns, scaling, then the maxima. Later steps read earlier
     * results, so the order must stay. Compound += on short arrays narrows silently, so sums past
     * 32767 wrap.
     */
    public final void recalcStats() {
        // Column 2 counts the anchorY item only for entries whose selected flag is set.
        baseAttack[2] = 0;
        baseDefense[2] = 0;
        baseAgility[2] = 0;
        baseSkill[2] = 0;
        attackBonus[2] = 0;
        defenseBonus[2] = 0;
        speedBonus[2] = 0;
        magicBonus[2] = 0;
        for (int b = 0; b <= 3; b++) {
            short n = equipBox.entries[b].anchorY;
            if (equipBox.entries[b].selected) {
                baseAttack[2] += Game.items[n].slotIndex;
                baseDefense[2] += Game.items[n].cooldown;
                baseAgility[2] += Game.items[n].itemDuration;
                baseSkill[2] += Game.items[n].itemRange;
                attackBonus[2] += Game.items[n].weight;
                defenseBonus[2] += Game.items[n].effectValue;
                speedBonus[2] += Game.items[n].durability;
            }
        }
        // Column 3 counts each cursorY item that is not -1, without checking selected.
        attackBonus[3] = 0;
        baseAttack[3] = 0;
        baseDefense[3] = 0;
        baseAgility[3] = 0;
        baseSkill[3] = 0;
        defenseBonus[3] = 0;
        speedBonus[3] = 0;
        magicBonus[3] = 0;
        for (int b = 0; b <= 3; b++) {
            short m = equipBox.entries[b].cursorY;
            if (equipBox.entries[b].cursorY != -1) {
                baseAttack[3] += Game.items[m].slotIndex;
                baseDefense[3] += Game.items[m].cooldown;
                baseAgility[3] += Game.items[m].itemDuration;
                baseSkill[3] += Game.items[m].itemRange;
                attackBonus[3] += Game.items[m].weight;
                defenseBonus[3] += Game.items[m].effectValue;
                speedBonus[3] += Game.items[m].durability;
            }
        }
        // Multipliers start at 100 percent. Each growth curve with level field 1 and a learned
        // level overrides a multiplier with its non-zero value; a zero leaves it unchanged, and a
        // later curve overwrites an earlier one.
        attackBonus[4] = 100;
        defenseBonus[4] = 100;
        speedBonus[4] = 100;
        attackRate = 100;
        defenseRate = 100;
        hpRate = 100;
        energyRate = 100;
        for (int m = 0; m < Game.growthCurves.length; m++) {
            if (Game.growthCurves[m].level != 1 || levels[m] <= 0)
                continue;
            short n;
            if ((n = Game.growthCurves[m].getCost(levels[m])) != 0)
                attackBonus[4] = n;
            if ((n = Game.growthCurves[m].curveValueA(levels[m])) != 0)
                defenseBonus[4] = n;
            if ((n = Game.growthCurves[m].curveValueB(levels[m])) != 0)
                speedBonus[4] = n;
            if ((n = Game.growthCurves[m].curveValueC(levels[m])) != 0)
                attackRate = n;
            if ((n = Game.growthCurves[m].curveValueD(levels[m])) != 0)
                defenseRate = n;
            if ((n = Game.growthCurves[m].curveValueE(levels[m])) != 0)
                hpRate = n;
            if ((n = Game.growthCurves[m].curveValueF(levels[m])) != 0)
                energyRate = n;
        }
        // The boost scales the current multipliers by curve 6 as a percentage: for example,
        // defenseBonus[4] of 100 with a curveValueA of 120 becomes 120.
        if (boostFlags[0]) {
            defenseBonus[4] = defenseBonus[4] * Game.growthCurves[6].curveValueA(levels[6]) / 100;
            speedBonus[4] = speedBonus[4] * Game.growthCurves[6].curveValueB(levels[6]) / 100;
            attackBonus[4] = (short) (attackBonus[4] * Game.growthCurves[6].getCost(levels[6]) / 100);
        }
        baseAttack[0] = 0;
        baseDefense[0] = 0;
        baseAgility[0] = 0;
        baseSkill[0] = 0;
        attackBonus[0] = 0;
        defenseBonus[0] = 0;
        speedBonus[0] = 0;
        magicBonus[0] = 0;
        for (int g = 1; g <= 3; g++) {
            baseAttack[0] += baseAttack[g];
            baseDefense[0] += baseDefense[g];
            baseAgility[0] += baseAgility[g];
            baseSkill[0] += baseSkill[g];
        }
        // Derived column 1 comes from the fresh totals: agility for attackBonus, twice attack for
        // both damage bounds, and skill for magicBonus. An attack total of 10 gives a 20..20
        // damage range at 100 percent.
        attackBonus[1] = baseAgility[0];
        defenseBonus[1] = baseAttack[0] << 1;
        speedBonus[1] = baseAttack[0] << 1;
        magicBonus[1] = baseSkill[0];
        for (int g = 1; g <= 3; g++) {
            attackBonus[0] += attackBonus[g];
            defenseBonus[0] += defenseBonus[g];
            speedBonus[0] += speedBonus[g];
            magicBonus[0] += magicBonus[g];
        }
        // Column 0 is scaled by the column-4 percentage with integer division, so 15 at 110
        // percent gives 16.
        attackBonus[0] = (short) (attackBonus[0] * attackBonus[4] / 100);
        defenseBonus[0] = defenseBonus[0] * defenseBonus[4] / 100;
        speedBonus[0] = speedBonus[0] * speedBonus[4] / 100;
        magicBonus[0] = magicBonus[0] * magicBonus[4] / 100;
        // maxHpBonus is the value rollDodge weighs against the target. With defense 5 and
        // attackRate 100 it is 10; hpMax is four times agility at hpRate percent.
        maxHpBonus = (baseDefense[0] << 1) * attackRate / 100;
        maxEnergyBonus = baseDefense[0] * defenseRate / 100;
        hpMax = (baseAgility[0] << 2) * hpRate / 100;
        // Clamping keeps current hp and energy within a maximum that may have just dropped, for
        // example after an item is taken off.
        hpCurrent = hpCurrent >= hpMax ? hpMax : hpCurrent;
        energyMax = baseSkill[0] * energyRate / 100;
        energy = energy >= energyMax ? energyMax : energy;
        // rollDamage doubles the damage on a roll of 5 or less.
        critThreshold = 5;
    }

    /** 计算在指定位置换上给定物品后的预览属性 */
    public final void recalcExcluding(short slotPos, short tempItemId, short weaponItemId) {
        // Builds a preview as if tempItemId sat in equipment entry slotPos and weaponItemId were
        // attached there. Column 1 is copied from the live arrays. tempItemId is counted whether
        // or not that entry is occupied, and weaponItemId -1 means no attached item; if slotPos is
        // outside 0..3, the preview uses only the real entries.
        primaryAttack[1] = baseAttack[1];
        primaryDefense[1] = baseDefense[1];
        primaryAgility[1] = baseAgility[1];
        primarySkill[1] = baseSkill[1];
        primaryAttackBonus[1] = attackBonus[1];
        primaryAttack[2] = 0;
        primaryDefense[2] = 0;
        primaryAgility[2] = 0;
        primarySkill[2] = 0;
        primaryAttackBonus[2] = 0;
        primaryDefenseBonus[2] = 0;
        primarySpeedBonus[2] = 0;
        primaryMagicBonus[2] = 0;
        for (int d = 0; d <= 3; d++) {
            if (d != slotPos) {
                short h = equipBox.entries[d].anchorY;
                if (equipBox.entries[d].selected) {
                    primaryAttack[2] += Game.items[h].slotIndex;
                    primaryDefense[2] += Game.items[h].cooldown;
                    primaryAgility[2] += Game.items[h].itemDuration;
                    primarySkill[2] += Game.items[h].itemRange;
                    primaryAttackBonus[2] += Game.items[h].weight;
                    primaryDefenseBonus[2] += Game.items[h].effectValue;
                    primarySpeedBonus[2] += Game.items[h].durability;
                }
            } else {
                primaryAttack[2] += Game.items[tempItemId].slotIndex;
                primaryDefense[2] += Game.items[tempItemId].cooldown;
                primaryAgility[2] += Game.items[tempItemId].itemDuration;
                primarySkill[2] += Game.items[tempItemId].itemRange;
                primaryAttackBonus[2] += Game.items[tempItemId].weight;
                primaryDefenseBonus[2] += Game.items[tempItemId].effectValue;
                primarySpeedBonus[2] += Game.items[tempItemId].durability;
            }
        }
        primaryAttackBonus[3] = 0;
        primaryAttack[3] = 0;
        primaryDefense[3] = 0;
        primaryAgility[3] = 0;
        primarySkill[3] = 0;
        primaryDefenseBonus[3] = 0;
        primarySpeedBonus[3] = 0;
        primaryMagicBonus[3] = 0;
        for (int d = 0; d <= 3; d++) {
            short h = equipBox.entries[d].cursorY;
            if (d != slotPos) {
                if (equipBox.entries[d].cursorY != -1) {
                    primaryAttack[3] += Game.items[h].slotIndex;
                    primaryDefense[3] += Game.items[h].cooldown;
                    primaryAgility[3] += Game.items[h].itemDuration;
                    primarySkill[3] += Game.items[h].itemRange;
                    primaryAttackBonus[3] += Game.items[h].weight;
                    primaryDefenseBonus[3] += Game.items[h].effectValue;
                    primarySpeedBonus[3] += Game.items[h].durability;
                }
            } else if (weaponItemId != -1) {
                primaryAttack[3] += Game.items[weaponItemId].slotIndex;
                primaryDefense[3] += Game.items[weaponItemId].cooldown;
                primaryAgility[3] += Game.items[weaponItemId].itemDuration;
                primarySkill[3] += Game.items[weaponItemId].itemRange;
                primaryAttackBonus[3] += Game.items[weaponItemId].weight;
                primaryDefenseBonus[3] += Game.items[weaponItemId].effectValue;
                primarySpeedBonus[3] += Game.items[weaponItemId].durability;
            }
        }
        // The preview multipliers follow the same override rules as recalcStats; the preview has
        // no hp or energy rate to carry.
        primaryAttackBonus[4] = 100;
        primaryDefenseBonus[4] = 100;
        primarySpeedBonus[4] = 100;
        primaryAttackRate = 100;
        primaryDefenseRate = 100;
        short h = 0;
        for (int d = 0; d < Game.growthCurves.length; d++) {
            if (Game.growthCurves[d].level != 1 || levels[d] <= 0)
                continue;
            if ((h = Game.growthCurves[d].getCost(levels[d])) != 0)
                primaryAttackBonus[4] = h;
            if ((h = Game.growthCurves[d].curveValueA(levels[d])) != 0)
                primaryDefenseBonus[4] = h;
            if ((h = Game.growthCurves[d].curveValueB(levels[d])) != 0)
                primarySpeedBonus[4] = h;
            if ((h = Game.growthCurves[d].curveValueC(levels[d])) != 0)
                primaryAttackRate = h;
            if ((h = Game.growthCurves[d].curveValueD(levels[d])) != 0)
                primaryDefenseRate = h;
            h = Game.growthCurves[d].curveValueE(levels[d]);
            h = Game.growthCurves[d].curveValueF(levels[d]);
        }
        System.out.println("临时防御力系数：" + primaryAttackBonus[4]);
        if (boostFlags[0]) {
            primaryDefenseBonus[4] = primaryDefenseBonus[4] * Game.growthCurves[6].curveValueA(levels[6]) / 100;
            primarySpeedBonus[4] = primarySpeedBonus[4] * Game.growthCurves[6].curveValueB(levels[6]) / 100;
            primaryAttackBonus[4] = (short) (primaryAttackBonus[4] * Game.growthCurves[6].getCost(levels[6]) / 100);
        }
        // The totals step is separate so that column 0 and the derived column 1 are built only
        // after all three source columns are final.
        recalcTotals();
    }

    /**
     * Mirrors the totals part of recalcStats for the preview arrays. The derived damage bounds are
     * cast to short before being stored, so twice an attack above 16383 wraps.
     */
    private void recalcTotals() {
        primaryAttack[0] = 0;
        primaryDefense[0] = 0;
        primaryAgility[0] = 0;
        primarySkill[0] = 0;
        primaryAttackBonus[0] = 0;
        primarySpeedBonus[0] = 0;
        primaryDefenseBonus[0] = 0;
        primaryMagicBonus[0] = 0;
        for (int i = 1; i <= 3; i++) {
            primaryAttack[0] += primaryAttack[i];
            primaryDefense[0] += primaryDefense[i];
            primaryAgility[0] += primaryAgility[i];
            primarySkill[0] += primarySkill[i];
        }
        primaryAttackBonus[1] = primaryAgility[0];
        primaryDefenseBonus[1] = (short) (primaryAttack[0] << 1);
        primarySpeedBonus[1] = (short) (primaryAttack[0] << 1);
        primaryMagicBonus[1] = primarySkill[0];
        for (int i = 1; i <= 3; i++) {
            primaryAttackBonus[0] += primaryAttackBonus[i];
            primarySpeedBonus[0] += primarySpeedBonus[i];
            primaryDefenseBonus[0] += primaryDefenseBonus[i];
            primaryMagicBonus[0] += primaryMagicBonus[i];
        }
        primaryAttackBonus[0] = (short) (primaryAttackBonus[0] * primaryAttackBonus[4] / 100);
        // Speed, defense and magic totals take their multipliers from the live arrays as
        // recalcStats last set them; only the attack bonus uses the preview multiplier.
        primarySpeedBonus[0] = primarySpeedBonus[0] * speedBonus[4] / 100;
        primaryDefenseBonus[0] = primaryDefenseBonus[0] * defenseBonus[4] / 100;
        primaryMagicBonus[0] = primaryMagicBonus[0] * magicBonus[4] / 100;
    }

    /**
     * Each init call replaces both boxes, so all held and equipped items are dropped.
     */
    private void initLists() {
        itemBox = new ItemBox(224);
        equipBox = new ItemBox(6);
    }

    /**
     * xp also serves as the currency that tryConsume spends and consumeItem refunds.
     */
    public final void addExperience(int delta) {
        xp += delta;
    }

    /**
     * Item types 3–6, the equipment types mapped in assignItem, always take a fresh entry. Other
     * types stack: the loop walks the packed entries, adds quantity to a matching entry's count,
     * or adds a new entry at the first free one. If every entry is occupied by other items, the
     * item is dropped.
     */
    public final void addItem(short itemId, short quantity, short variant) {
        if (Game.items[itemId].itemType == 4 || Game.items[itemId].itemType == 5
                || Game.items[itemId].itemType == 6 || Game.items[itemId].itemType == 3) {
            itemBox.add(itemId, quantity, (short) -1);
            return;
        }
        for (int i = 0; i < itemBox.entries.length; i++) {
            if (itemBox.entries[i].selected) {
                if (itemBox.entries[i].anchorY == itemId) {
                    itemBox.entries[i].cursorX += quantity;
                    return;
                }
            } else {
                itemBox.add(itemId, quantity, (short) -1);
                return;
            }
        }
    }

    public final int getItemCount() {
        return itemBox.size();
    }

    public final int getItemCapacity() {
        return itemBox.entries.length;
    }

    public final Selection getItem(int index) {
        return itemBox.entries[index];
    }

    /**
     * Returns the count of the first matching entry only, or 0 when none is held.
     */
    public final short findItemCount(int itemId) {
        for (int i = 0; i < itemBox.size(); i++) {
            if (itemBox.entries[i].anchorY == itemId) {
                return itemBox.entries[i].cursorX;
            }
        }
        return 0;
    }

    public final int getEquipCapacity() {
        return equipBox.entries.length;
    }

    public final Selection getEquipItem(int index) {
        return equipBox.entries[index];
    }

    /**
     * Shifts every later entry down one place so occupied entries stay packed; with A, B, C held,
     * removing index 0 leaves B, C and a free entry. The last entry is always reset.
     */
    public final void removeItem(short index) {
        itemBox.entries[index].reset();
        for (int i = index; i < itemBox.entries.length - 1; i++) {
            if (itemBox.entries[i + 1].selected) {
                itemBox.entries[i].setBounds((short) i, itemBox.entries[i + 1].anchorY,
                        itemBox.entries[i + 1].cursorX, itemBox.entries[i + 1].cursorY);
            } else {
                itemBox.entries[i].reset();
            }
        }
        itemBox.entries[itemBox.entries.length - 1].reset();
    }

    /**
     * Applies to every matching entry. A count of 3 reduced by 1 becomes 2; a count of 1 reduced
     * by 1, or by more, removes the entry and shifts the rest down.
     */
    public final void reduceItem(short itemId, short amount) {
        for (int i = 0; i < itemBox.entries.length; i++) {
            if (itemBox.entries[i].selected && itemBox.entries[i].anchorY == itemId) {
                if (itemBox.entries[i].cursorX - amount > 0) {
                    itemBox.entries[i].cursorX -= amount;
                } else {
                    itemBox.entries[i].reset();
                    for (int j = i; j < itemBox.entries.length - 1; j++) {
                        if (itemBox.entries[j + 1].selected) {
                            itemBox.entries[j].setBounds((short) j, itemBox.entries[j + 1].anchorY,
                                    itemBox.entries[j + 1].cursorX, itemBox.entries[j + 1].cursorY);
                        } else {
                            itemBox.entries[j].reset();
                        }
                    }
                    itemBox.entries[itemBox.entries.length - 1].reset();
                    // the next entry has moved into i: look at i again
                    i--;
                }
            }
        }
    }

    /**
     * Refunds a quarter of the sell price, rounded down, for each unit, then removes the whole
     * entry: 3 units priced at 10 give 3 × 2 = 6 xp.
     */
    public final void consumeItem(short index) {
        xp += itemBox.entries[index].cursorX
                * (Game.items[itemBox.entries[index].anchorY].sellPrice >> 2);
        removeItem(index);
    }

    /**
     * Buys one unit at its sell price out of xp. It returns 0 on success and 1 if xp is short; for
     * example, 50 xp and a price of 30 leave 20.
     */
    public final byte tryConsume(short itemId) {
        if (xp >= Game.items[itemId].sellPrice) {
            xp -= Game.items[itemId].sellPrice;
            addItem(itemId, (short) 1, (short) -1);
            return 0;
        }
        return 1;
    }

    /**
     * Returns 0 if a single entry holds at least amount; counts split across entries are not added
     * together.
     */
    public final byte checkLimit(short itemId, int amount) {
        for (int i = 0; i < itemBox.size(); i++) {
            if (itemBox.entries[i].anchorY == itemId && itemBox.entries[i].cursorX >= amount) {
                System.out.println("return0");
                return 0;
            }
        }
        System.out.println("return1");
        return 1;
    }

    /**
     * Maps the item type to an equipment entry (4→0, 3→1, 5→2, 6→3). Any other type leaves slot at
     * -1, and indexing equipBox with it throws, so callers pass only these types. buyPrice acts as
     * the required tier; the method returns 0 when it equips the item and 1 when the tier is too
     * low.
     */
    public final int assignItem(short itemId, short index, short axisX, short axisY) {
        int slot = -1;
        switch (Game.items[itemId].itemType) {
            case 4:
                slot = 0;
                break;
            case 5:
                slot = 2;
                break;
            case 6:
                slot = 3;
                break;
            case 3:
                slot = 1;
                break;
        }
        if (Game.items[itemId].buyPrice <= tier) {
            if (!equipBox.entries[slot].selected) {
                equipBox.add(slot, index, itemId, axisX, axisY);
                removeItem(index);
            } else {
                // Swap path: the list entry is reset in place rather than shifted out, and the
                // item being replaced goes back into the list with its count and attached item.
                itemBox.entries[index].reset();
                itemBox.add(equipBox.entries[slot].anchorY, equipBox.entries[slot].cursorX,
                        equipBox.entries[slot].cursorY);
                equipBox.entries[slot].reset();
                equipBox.add(slot, index, itemId, axisX, axisY);
            }
            recalcStats();
            return 0;
        }
        return 1;
    }

    /**
     * Attaches an extra item to an occupied equipment entry and takes one unit from list entry
     * listCursor. It returns 1 if the entry is empty, 3 if the tier is too low, 2 if something is
     * already attached, and 0 on success.
     */
    public final int equipItem(int slotIndex, short itemId, short listCursor) {
        if (!equipBox.entries[slotIndex].selected)
            return 1;
        if (tier < Game.items[itemId].buyPrice)
            return 3;
        if (equipBox.entries[slotIndex].cursorY == -1) {
            itemBox.entries[listCursor].cursorX -= 1;
            // When the count reaches 0, the later entries shift down over listCursor in the same
            // way as in removeItem.
            if (itemBox.entries[listCursor].cursorX <= 0) {
                for (int i = listCursor; i < itemBox.entries.length - 1; i++) {
                    if (itemBox.entries[i + 1].selected) {
                        itemBox.entries[i].setBounds((short) i, itemBox.entries[i + 1].anchorY,
                                itemBox.entries[i + 1].cursorX, itemBox.entries[i + 1].cursorY);
                    } else {
                        itemBox.entries[i].reset();
                    }
                }
                itemBox.entries[itemBox.entries.length - 1].reset();
            }
            equipBox.entries[slotIndex].cursorY = itemId;
            recalcStats();
            return 0;
        }
        return 2;
    }

    /**
     * Uses the item in shortcut slot slotIndex and normally serves 4 and 5. It returns 2 for an
     * empty slot, 1 when no unit remains and the slot has been cleared, and 0 after a use. Healing
     * clamps to the maxima: 50/60 hp plus a useLevel of 20 gives 60.
     */
    public final int useSlot(int slotIndex) {
        if (slots[slotIndex] != -1) {
            if (findItemCount(slots[slotIndex]) > 0) {
                short itemId = slots[slotIndex];
                if (Game.items[itemId].useLevel > 0) {
                    hpCurrent += Game.items[itemId].useLevel;
                    hpCurrent = hpCurrent > hpMax ? hpMax : hpCurrent;
                }
                if (Game.items[itemId].stackLimit > 0) {
                    energy += Game.items[itemId].stackLimit;
                    energy = energy > energyMax ? energyMax : energy;
                }
                reduceItem(slots[slotIndex], (short) 1);
                // 用完后自动换上同类的下一件消耗品
                if (findItemCount(slots[slotIndex]) == 0) {
                    // Once the used item runs out, slot 4 refills with the first type-2 item that
                    // heals and slot 5 with the first that restores energy. The list size is read
                    // after reduceItem so that a removed entry is not scanned.
                    int totalItems = itemBox.size();
                    for (int i = 0; i < totalItems; i++) {
                        if (Game.items[itemBox.entries[i].anchorY].itemType == 2) {
                            switch (slotIndex) {
                                case 4:
                                    if (Game.items[itemBox.entries[i].anchorY].useLevel > 0) {
                                        applySlot(1, slotIndex - 4, itemBox.entries[i].anchorY);
                                        return 0;
                                    }
                                    break;
                                case 5:
                                    if (Game.items[itemBox.entries[i].anchorY].stackLimit > 0) {
                                        applySlot(1, slotIndex - 4, itemBox.entries[i].anchorY);
                                        return 0;
                                    }
                                    break;
                            }
                        }
                    }
                    applySlot(1, slotIndex - 4, (short) -1);
                    return 1;
                }
                return 0;
            }
            // The slot pointed at an item that is no longer held, so it is cleared.
            applySlot(1, slotIndex - 4, (short) -1);
            return 1;
        }
        return 2;
    }

    public final short getBaseAttack() {
        return baseAttack[1];
    }

    /**
     * The base setters change column 1 only; the totals stay stale until recalcStats runs.
     */
    public final void setBaseAttack(short val) {
        baseAttack[1] = val;
    }

    public final short getBaseDefense() {
        return baseDefense[1];
    }

    public final void setBaseDefense(short val) {
        baseDefense[1] = val;
    }

    public final short getBaseAgility() {
        return baseAgility[1];
    }

    public final void setBaseAgility(short val) {
        baseAgility[1] = val;
    }

    public final short getBaseSkill() {
        return baseSkill[1];
    }

    public final void setBaseSkill(short val) {
        baseSkill[1] = val;
    }

    public final int getMaxEnergyBonus() {
        return maxEnergyBonus;
    }

    /**
     * The lower bound of the damage roll, read from the scaled column 0 of defenseBonus.
     */
    public final int getAttackMin() {
        return defenseBonus[0];
    }

    public final int getAttackMax() {
        return speedBonus[0];
    }

    /**
     * The preview getters hold valid values only after recalcExcluding has run.
     */
    public final int getPrimaryAttackMin() {
        return primaryDefenseBonus[0];
    }

    public final int getPrimaryAttackMax() {
        return primarySpeedBonus[0];
    }

    /**
     * Indexed by tier − 1 in updateThreshold; it has 39 entries, so tiers from 39 upward share the
     * last value.
     */
    private static final int[] TOTAL_TABLE = {25, 45, 70, 115, 185, 300, 485, 785, 1000, 1331, 1728,
            2197, 2744, 3375, 4096, 4913, 5832, 6859, 8000, 9261, 10648, 12167,
            13824, 15625, 17576, 19683, 21952, 24389, 27000, 29791, 39304, 50653,
            64000, 79507, 97336, 117649, 140608, 166375, 195112};

    /**
     * Tier 1 reads index 0, which is 25. Tiers past the table clamp to the last entry, while a
     * level of 0 or below gives a negative index and throws.
     */
    public final void updateThreshold(int level) {
        if (level - 1 > TOTAL_TABLE.length - 1) {
            fatigueLimit = TOTAL_TABLE[TOTAL_TABLE.length - 1];
        } else {
            fatigueLimit = TOTAL_TABLE[level - 1];
        }
    }

    /**
     * Returns true when the roll exceeds the percentage maxHpBonus × 100 / (maxHpBonus + the
     * target's base). With 10 and 30 that is 25, so rolls above 25 return true. If both terms are
     * 0, the division throws.
     */
    public final boolean rollDodge(boolean isParty, int targetHp) {
        int roll = Geometry.randomBetween(0, 100);
        if (isParty) {
            if (roll > maxHpBonus * 100 / (maxHpBonus + BalanceMath.dodgeBase(targetHp)))
                return true;
        } else {
            if (roll > maxHpBonus * 100 / (maxHpBonus + BalanceMath.dodgeBaseOther(targetHp)))
                return true;
        }
        return false;
    }

    /**
     * The crit roll is drawn before the damage roll. The damage is a random value between the two
     * bounds, minus the target's defense base, scaled by attackPercent and floored at 1. For
     * example, bounds of 20..20, defense 5 and 150 percent give 15 × 150 / 100 = 22, or 44 on a
     * crit.
     */
    public final int rollDamage(boolean isParty, int attackPercent, int targetHp) {
        int critRoll = Geometry.randomBetween(0, 100);
        int damage;
        if (isParty) {
            damage = (Geometry.randomBetween(defenseBonus[0], speedBonus[0])
                    - BalanceMath.defenseBase(targetHp)) * attackPercent / 100;
        } else {
            damage = (Geometry.randomBetween(defenseBonus[0], speedBonus[0])
                    - BalanceMath.defenseBaseOther(targetHp)) * attackPercent / 100;
        }
        damage = damage <= 0 ? 1 : damage;
        // 暴击时伤害翻倍
        if (critRoll <= critThreshold) {
            damage = damage << 1;
        }
        return damage;
    }

    /**
     * Party kills add a flat growthBonus. Otherwise the amount depends on the tier gap: more than
     * 4 below the target gives 120 percent, and within 4 it is 5 percent per level of difference.
     * With base 50, target 12, tier 10 and skill 2 the gain is 50 × 110 / 100 = 55, times 2 = 110.
     * The division comes before the multiply by skill.
     */
    public final void accumulateGrowth(boolean isParty, int targetLevel, int skill) {
        if (isParty) {
            fatigue += BalanceMath.growthBonus(targetLevel);
        } else if (tier > targetLevel + 4) {
            // a target this far below gives nothing
        } else if (tier < targetLevel - 4) {
            fatigue += BalanceMath.growthBase(targetLevel) * 120 / 100 * skill;
        } else {
            fatigue += BalanceMath.growthBase(targetLevel) * (100 + (targetLevel - tier) * 5) / 100 * skill;
        }
    }

    public final void addGrowth(int amount) {
        fatigue += amount;
    }

    public final boolean canAfford(int cost) {
        if (energy >= cost)
            return true;
        return false;
    }

    /**
     * Spending exactly the current energy, or more, leaves 0, so energy never goes negative.
     */
    public final void spend(int amount) {
        if (energy - amount <= 0) {
            energy = 0;
        } else {
            energy -= amount;
        }
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setGrade(byte val) {
        grade = val;
    }

    public final int getGrade() {
        return grade;
    }

    public final void resetSheetIndex(short val) {
        sheetIndex = 0;
    }

    public final short getSheetIndex() {
        return sheetIndex;
    }

    public final void setStage(byte val) {
        stage = val;
    }

    public final byte getStage() {
        return stage;
    }

    public final void setRank(int val) {
        rank = val;
    }

    public final int getRank() {
        return rank;
    }

    public final void setMinPower(int val) {
        minPower = val;
    }

    public final int getMinPower() {
        return minPower;
    }

    /**
     * No clamp to hpMax is applied here; the next recalcStats or useSlot clamps it.
     */
    public final void setHpCurrent(int val) {
        hpCurrent = val;
    }

    public final int getHpCurrent() {
        return hpCurrent;
    }

    public final int getHpMax() {
        return hpMax;
    }

    public final void setEnergy(int val) {
        energy = val;
    }

    public final int getEnergy() {
        return energy;
    }

    public final int getEnergyMax() {
        return energyMax;
    }

    public final int getFatigue() {
        return fatigue;
    }

    public final void setFatigue(int val) {
        fatigue = val;
    }

    public final int getFatigueLimit() {
        return fatigueLimit;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setFlagged(boolean val) {
        flagged = val;
    }

    public final int getXp() {
        return xp;
    }

    public final void setXp(int val) {
        xp = val;
    }

    public final int getTier() {
        return tier;
    }

    /**
     * fatigueLimit does not follow the tier automatically; call updateThreshold after changing it.
     */
    public final void setTier(int val) {
        tier = val;
    }

    public final void setBlob(byte[] val) {
        blob = val;
    }

    public final int blobLength() {
        return blob.length;
    }

    public final byte blobAt(int index) {
        return blob[index];
    }

    public final void setBlobGrid(byte[][] val) {
        blobGrid = val;
    }

    public final byte blobGridAt(int r, int c) {
        return blobGrid[r][c];
    }

    public final boolean isBoostOn(int index) {
        return boostFlags[index];
    }

    /**
     * Every change rebuilds all stats, so equipBox must exist first, which means an init method
     * has already run.
     */
    public final void setBoost(int index, boolean val) {
        boostFlags[index] = val;
        recalcStats();
    }

    public final int getMaxHpBonus() {
        return maxHpBonus;
    }

    /**
     * Returns the scaled column 0 of attackBonus, whose column 1 comes from the agility total.
     */
    public final int getDefenseSum() {
        return attackBonus[0];
    }

    public final int getPrimaryAttackBonus() {
        return primaryAttackBonus[0];
    }

    public final void setCharge(short val) {
        charge = val;
    }

    public final short getCharge() {
        return charge;
    }

    public final void setBalanceValue(short val) {
        balance = val;
    }

    public final short getBalanceValue() {
        return balance;
    }

    /**
     * Ids 0..3 select the live totals for attack, defense, agility and skill; any other id returns
     * 0.
     */
    public final int getTotalStat(int statId) {
        short val = 0;
        switch (statId) {
            case 0:
                val = baseAttack[0];
                break;
            case 1:
                val = baseDefense[0];
                break;
            case 2:
                val = baseAgility[0];
                break;
            case 3:
                val = baseSkill[0];
                break;
        }
        return val;
    }

    /**
     * Same id mapping as getTotalStat, but it reads the preview totals filled by recalcExcluding.
     */
    public final int getTotalGroup(int groupId) {
        short val = 0;
        switch (groupId) {
            case 0:
                val = primaryAttack[0];
                break;
            case 1:
                val = primaryDefense[0];
                break;
            case 2:
                val = primaryAgility[0];
                break;
            case 3:
                val = primarySkill[0];
                break;
        }
        return val;
    }

    /**
     * Raised by one on each levelUp, and reset only by initBeginner or this setter.
     */
    public final short getTrainCount() {
        return trainCount;
    }

    public final void setTrainCount(short val) {
        trainCount = val;
    }

    /**
     * levelUp adds four per tier gained.
     */
    public final short getPoints() {
        return points;
    }

    public final void setPoints(short val) {
        points = val;
    }
}
