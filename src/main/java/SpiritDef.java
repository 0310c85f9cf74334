/*
 * Reads one spirit record as a fixed run of shorts and one boolean, storing the named values and
 * discarding two unnamed shorts so later reads stay aligned; no getters are defined.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 剧情精灵数据表 (SpiritDef)
 */
public final class SpiritDef {

	short spiritLevel;
	/** 是否活动 */
	boolean active;
	short bondValue;
	short reserved;
	short mood;
	short spiritPower;
	short sparkle;
	short spiritEnergy;

	public SpiritDef(DataInputStream input) throws IOException{
		spiritLevel = input.readShort();
		active = input.readBoolean();
		bondValue = input.readShort();
		reserved = input.readShort();
		mood = input.readShort();
		spiritPower = input.readShort();
		input.readShort();
		sparkle = input.readShort();
		spiritEnergy = input.readShort();
		input.readShort();
	}
}
