/*
 * Parses one menu record: header fields, three slot id and value pairs, layout numbers, four
 * option strings, then seven flag shorts that become a compact list of 1-based positions, and a
 * closing short. Only priority has a getter.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 菜单数据表 (MenuDef)
 * 包含菜单的类型、标题、行列、图标、选项及菜单动作编号列表
 */
public final class MenuDef {

	/** 种类(菜单类型) */
	short kind;
	/** 普通标题 */
	String title;
	/** 二级标题 */
	String subtitle;
	/** 序号 */
	short typeCode;
	/** 列数 */
	short col;
	/** 排数 */
	short row;
	/** 进入序号 */
	short priority;
	/** 默认序号 */
	short rank;
	/** 图标个数 */
	private short slotCount;
	/** 图标列表 */
	short[] slotIds;
	/** 图标的值列表 */
	short[] slotValues;
	/** 图标的宽 */
	short width;
	/** 图标的高 */
	short height;
	/** 数量偏移 */
	short offsetX;
	/** 行偏移 */
	short offsetY;
	short padding;
	short margin;
	/** 菜单选项 */
	String[] options;
	/** 标记为1的位置对应的菜单动作编号（位置+1） */
	short[] selectedIndexes;
	/** 尾标 */
	short footer;

	public MenuDef(DataInputStream input) throws IOException {
		slotCount = 3;
		slotIds = new short[slotCount];
		slotValues = new short[slotCount];
		options = new String[4];

		kind = input.readShort();
		title = input.readUTF();
		subtitle = input.readUTF();
		typeCode = input.readShort();
		col = input.readShort();
		row = input.readShort();
		priority = input.readShort();
		rank = input.readShort();
		for(int i = 0; i < slotIds.length; i++) {
			slotIds[i] = input.readShort();
			slotValues[i] = input.readShort();
		}
		width = input.readShort();
		height = input.readShort();
		offsetX = input.readShort();
		offsetY = input.readShort();
		padding = input.readShort();
		// The value between padding and margin is consumed and dropped.
		input.readShort();
		margin = input.readShort();

		for(int i = 0; i < options.length; i++) {
			options[i] = input.readUTF();
		}
		// All seven flags are read before counting, so the stream advances past them even when
		// none are set.
		short[] flags = new short[7];
		for(int i = 0; i < flags.length; i++) {
			flags[i] = input.readShort();
		}
		int count = 0;
		for(int i = 0; i < flags.length; i++) {
			if(flags[i] == 1) {
				count++;
			}
		}
		selectedIndexes = new short[count];
		int k = 0;
		// k resumes the scan after the last match. Example: flags {0,1,0,1,0,0,0} give count 2 and
		// selectedIndexes {2,4}; any value other than exactly 1 counts as unset.
		for(int i = 0; i < selectedIndexes.length; i++) {
			for(int j = k; j < flags.length; j++) {
				if(flags[j] == 1) {
					selectedIndexes[i] = (short)(j + 1);
					k = j + 1;
					break;
				}
			}
		}
		footer = input.readShort();
	}

	/**
	 * 获取菜单进入序号
	 */
	public final short getPriority() {
		return priority;
	}
}
