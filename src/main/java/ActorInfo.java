/*
 * Reads one actor record from a binary stream as a fixed run of big-endian shorts plus one
 * boolean, dropping the first short, and exposes a few of the values through getters.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 角色/武将基础数据表 (ActorInfo)
 */
public final class ActorInfo {

	/** 部队编号 */
	short localNumber;
	/** 官职 */
	short officePos;
	/** 政治 */
	short politics;
	/** 武力 */
	short military;
	/** 智力 */
	short intelligence;
	/** 统帅 */
	boolean leadership;
	/** 魅力 */
	short charisma;

	/**
	 * 构造函数，从输入流读取数据
	 */
	public ActorInfo(DataInputStream input) throws IOException{
		// The leading value is consumed and dropped so that the reads after it line up.
		input.readShort();
		localNumber = input.readShort();
		politics = input.readShort();
		military = input.readShort();
		intelligence = input.readShort();
		leadership = input.readBoolean();
		charisma = input.readShort();
		officePos = input.readShort();
	}

	/**
	 * 获取武力值
	 */
	public final short getMilitary() {
		return military;
	}

	/**
	 * 获取智力值
	 */
	public final short getIntelligence() {
		return intelligence;
	}

	/**
	 * 获取局部编号
	 */
	public final short getLocalNumber() {
		return localNumber;
	}
}
