/*
 * Reads one task record field by field from a binary stream: id, name and flag, level, count and
 * time limits, gold and experience, four bonus values, three item id and quantity pairs, then
 * three closing strings. Every value is a short, boolean or modified UTF-8 string, read in exactly
 * declaration order, and getters expose part of the data.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 任务数据表 (TaskDef)
 * 包含任务的基本信息、奖励、条件限制等
 */
public final class TaskDef {

	/** 编号 */
	short taskId;
	/** 任务名称 */
	String taskName;
	/** 是否重复执行任务 */
	boolean repeatable;
	/** 等级要求 */
	short minLevel;
	/** 完成次数 */
	short targetCount;
	/** 限制时间 */
	short timeLimit;
	/** 任务描述 */
	String taskDesc;
	/** 每日任务次数 */
	short dailyLimit;
	/** 开启时间 */
	short startTime;
	/** 金币奖励 */
	short gold;
	/** 经验奖励 */
	short exp;
	/** 奖励等级 */
	short rewardCount;
	/** 奖励A */
	short bonusA;
	/** 奖励B */
	short bonusB;
	/** 奖励C */
	short bonusC;
	/** 奖励D */
	short bonusD;
	/** 奖励道具0 */
	short rewardId0;
	/** 奖励道具0数量 */
	short rewardCount0;
	/** 奖励道具1 */
	short rewardId1;
	/** 奖励道具1数量 */
	short rewardCount1;
	/** 奖励道具2 */
	short rewardId2;
	/** 奖励道具2数量 */
	short rewardCount2;
	/** 任务额外信息 */
	private String extraInfo;
	/** 任务提示 */
	String hint;
	/** 任务尾注 */
	String footer;

	/**
	 * No value is skipped here, so adding or reordering a field must match the stream layout
	 * exactly; a truncated stream throws EOFException partway and the constructor returns no
	 * object.
	 */
	public TaskDef(DataInputStream input) throws IOException {
		taskId = input.readShort();
		taskName = input.readUTF();
		repeatable = input.readBoolean();
		minLevel = input.readShort();
		targetCount = input.readShort();
		timeLimit = input.readShort();
		taskDesc = input.readUTF();
		dailyLimit = input.readShort();
		startTime = input.readShort();
		gold = input.readShort();
		exp = input.readShort();
		rewardCount = input.readShort();
		bonusA = input.readShort();
		bonusB = input.readShort();
		bonusC = input.readShort();
		bonusD = input.readShort();
		// The three reward pairs are stored as separate fields rather than an array, so each id is
		// read directly before its count.
		rewardId0 = input.readShort();
		rewardCount0 = input.readShort();
		rewardId1 = input.readShort();
		rewardCount1 = input.readShort();
		rewardId2 = input.readShort();
		rewardCount2 = input.readShort();
		extraInfo = input.readUTF();
		hint = input.readUTF();
		footer = input.readUTF();
	}

	/**
	 * 获取任务额外信息
	 */
	public final String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * 获取金币奖励
	 */
	public final short getGold() {
		return gold;
	}

	/**
	 * 获取任务ID
	 */
	public final short getTaskId() {
		return taskId;
	}

	/**
	 * 获取完成次数
	 */
	public final short getTargetCount() {
		return targetCount;
	}

	/**
	 * 获取任务名称
	 */
	public final String getTaskName() {
		return taskName;
	}

	/**
	 * 获取经验奖励
	 */
	public final short getExp() {
		return exp;
	}

	/**
	 * 获取奖励等级
	 */
	public final short getRewardCount() {
		return rewardCount;
	}

	/**
	 * 获取等级要求
	 */
	public final short getMinLevel() {
		return minLevel;
	}
}
