/*
 * Reads one item record in a fixed field order, dropping several unnamed values, and ends with
 * four pairs of shorts stored in attrTable; getters expose a subset, and getAttr indexes the pair
 * table directly.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 物品/奖励数据表 (ItemDef)
 * 包含物品的ID、名称、图标名称、属性表(4组，每组两个值)、类型等
 */
public final class ItemDef {

	/** 物品ID */
	short itemId;
	/** 物品名称 */
	String itemName;
	/** 图标名称 */
	String itemIcon;
	/** 稀有度 */
	short rarity;
	/** 买入价 */
	short buyPrice;
	/** 物品类型 */
	short itemType;
	/** 售价 */
	short sellPrice;
	/** 属性表（4组×2值） */
	short[][] attrTable;
	/** 最大堆叠数 */
	short stackLimit;
	/** 使用等级 */
	short useLevel;
	/** 装备效果值 */
	short effectValue;
	/** 持久度 */
	short durability;
	/** 重量 */
	short weight;
	/** 装备栏位 */
	short slotIndex;
	/** 使用冷却 */
	short cooldown;
	/** 使用时长 */
	short itemDuration;
	/** 使用范围 */
	short itemRange;

	public ItemDef(DataInputStream input) throws IOException {
		// The table is allocated before reading so the final loop has four rows of two slots to
		// fill.
		attrTable = new short[4][2];

		itemId = input.readShort();
		itemName = input.readUTF();
		itemIcon = input.readUTF();
		// Unnamed boolean and short values are read and discarded to keep the following fields
		// aligned.
		input.readBoolean();
		rarity = input.readShort();
		input.readBoolean();
		input.readShort();
		buyPrice = input.readShort();
		itemType = input.readShort();
		sellPrice = input.readShort();
		input.readShort();
		stackLimit = input.readShort();
		useLevel = input.readShort();
		effectValue = input.readShort();
		durability = input.readShort();
		weight = input.readShort();
		slotIndex = input.readShort();
		cooldown = input.readShort();
		itemDuration = input.readShort();
		itemRange = input.readShort();
		for(int i = 0; i < attrTable.length; i++) {
			attrTable[i][0] = input.readShort();
			attrTable[i][1] = input.readShort();
		}
	}

	/**
	 * 获取售价
	 */
	public final short getSellPrice() {
		return sellPrice;
	}

	/**
	 * 获取属性表
	 */
	public final short[][] getAttrTable() {
		// Returns the live array, so changes a caller makes are seen by this object.
		return attrTable;
	}

	/**
	 * 获取指定索引的物品属性值
	 */
	public final short getAttr(int row, int col) {
		// Row must be 0 to 3 and col 0 or 1; other values throw ArrayIndexOutOfBoundsException.
		return attrTable[row][col];
	}

	/**
	 * 获取物品ID
	 */
	public final short getItemId() {
		return itemId;
	}

	/**
	 * 获取物品名称
	 */
	public final String getItemName() {
		return itemName;
	}

	/**
	 * 获取物品类型
	 */
	public final short getItemType() {
		return itemType;
	}

}
