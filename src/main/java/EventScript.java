/*
 * Decodes one script event record whose layout depends on its kind: a discarded short, the id and
 * a kind selector come first, then the constructor's switch reads only the fields for that kind.
 * Fields that belong to other kinds keep Java defaults of 0, false or null, so a getter returns
 * meaningful data only when the event kind matches. Kinds 4 and 8 share the same eleven-value
 * position block, and kind 8 puts four end values before it.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 剧情脚本数据表 (EventScript)
 * 读取的字段由事件类型决定
 */
public final class EventScript {

	/** 记录编号 */
	short eventId;
	/** 事件类型 */
	short eventKind;
	/** 事件值 */
	short eventValue;
	/** 目标X坐标 */
	private short targetX;
	/** 数量 */
	short count;
	/** 数量上限 */
	short limit;
	/** 目标Y坐标 */
	private short targetY;
	/** 目标Z坐标 */
	private short targetZ;
	/** 持续时间 */
	private short duration;
	/** 开始帧 */
	short startFrame;
	/** 人物X坐标 */
	short posX;
	/** 人物Y坐标 */
	short posY;
	/** 是否可见 */
	boolean visible;
	/** 移动速度 */
	short speed;
	/** 角度 */
	short angle;
	/** 方向X */
	short dirX;
	/** 方向Y */
	short dirY;
	/** 地图X */
	short mapX;
	/** 地图Y */
	short mapY;
	/** 缩放比例 */
	short scale;
	/** 色相 */
	short hue;
	/** 透明度 */
	short alpha;
	/** 半径 */
	short radius;
	/** 对话消息 */
	String message;
	/** 音效编号 */
	short soundId;
	/** 音量 */
	short soundVol;
	/** 特效X */
	short effectX;
	/** 特效Y */
	short effectY;
	/** 特效名称 */
	String effectName;
	/** 结束类型 */
	short endType;
	/** 结束值A */
	short endA;
	/** 结束值B */
	short endB;
	/** 结束值C */
	short endC;

	/**
	 * Reads are positional, so the order inside each case must match the stream exactly; a kind
	 * outside 0 to 8 consumes nothing past the selector.
	 */
	public EventScript(DataInputStream input) throws IOException {
		input.readShort();
		eventId = input.readShort();
		eventKind = input.readShort();
		switch(eventKind) {
			case 0:
				eventValue = input.readShort();
				break;
			case 1:
				targetX = input.readShort();
				break;
			case 2:
				count = input.readShort();
				limit = input.readShort();
				targetY = input.readShort();
				targetZ = input.readShort();
				duration = input.readShort();
				break;
			case 3:
				startFrame = input.readShort();
				break;
			case 4:
				posX = input.readShort();
				posY = input.readShort();
				// An unnamed short between posY and angle is consumed only to keep later reads
				// aligned.
				input.readShort();
				angle = input.readShort();
				visible = input.readBoolean();
				speed = input.readShort();
				dirX = input.readShort();
				dirY = input.readShort();
				mapX = input.readShort();
				mapY = input.readShort();
				scale = input.readShort();
				break;
			case 5:
				hue = input.readShort();
				alpha = input.readShort();
				radius = input.readShort();
				// readUTF expects a two-byte length prefix followed by modified UTF-8 bytes.
				message = input.readUTF();
				break;
			case 6:
				soundId = input.readShort();
				soundVol = input.readShort();
				break;
			case 7:
				effectX = input.readShort();
				effectY = input.readShort();
				effectName = input.readUTF();
				break;
			case 8:
				endType = input.readShort();
				// Kind 8 logs its end type to standard output while parsing.
				System.out.println("endType:" + endType);

				endA = input.readShort();
				endB = input.readShort();
				endC = input.readShort();

				// From here kind 8 repeats the kind 4 block field for field, including the skipped
				// short, then falls into default, which does nothing.
				posX = input.readShort();
				posY = input.readShort();
				input.readShort();
				angle = input.readShort();
				visible = input.readBoolean();
				speed = input.readShort();
				dirX = input.readShort();
				dirY = input.readShort();
				mapX = input.readShort();
				mapY = input.readShort();
				scale = input.readShort();
			default:
				break;
		}
	}

	/**
	 * 获取事件值
	 */
	public final short getEventValue() {
		return eventValue;
	}

	/**
	 * 获取事件类型
	 */
	public final short getEventKind() {
		// Callers should check this before using kind-specific getters; for example, getSoundId
		// returns 0 for any event not of kind 6.
		return eventKind;
	}

	/**
	 * 获取目标X坐标
	 */
	public final short getTargetX() {
		return targetX;
	}

	/**
	 * 获取持续时间
	 */
	public final short getDuration() {
		return duration;
	}

	/**
	 * 获取目标Y坐标
	 */
	public final short getTargetY() {
		return targetY;
	}

	/**
	 * 获取目标Z坐标
	 */
	public final short getTargetZ() {
		return targetZ;
	}

	/**
	 * 获取数量
	 */
	public final short getCount() {
		return count;
	}

	/**
	 * 获取人物Y坐标
	 */
	public final short getPosY() {
		return posY;
	}

	/**
	 * 获取地图X
	 */
	public final short getMapX() {
		return mapX;
	}

	/**
	 * 获取地图Y
	 */
	public final short getMapY() {
		return mapY;
	}

	/**
	 * 获取人物X坐标
	 */
	public final short getPosX() {
		return posX;
	}

	/**
	 * 获取特效X
	 */
	public final short getEffectX() {
		return effectX;
	}

	/**
	 * 获取音效音量
	 */
	public final short getSoundVol() {
		return soundVol;
	}

	/**
	 * 获取音效编号
	 */
	public final short getSoundId() {
		return soundId;
	}
}
