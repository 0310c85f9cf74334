/*
 * Parses a unit definition record and stores eight linear level curves, each as a three-slot
 * array. The constructor fills slots 1 and 2 from the stream. Each curveValue method computes slot
 * 1 plus slot 2 times (level minus 1), writes the result into slot 0 and returns it, so slot 0
 * holds only the value from the latest call.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 兵种属性数据表 (GrowthCurve)
 * 每个成长曲线有0/1/2三个元素: 0存储计算结果，1存储初始值，2存储每级递增值
 */
public final class GrowthCurve {

	/** 名称 */
	String title;
	/** 等级 */
	short level;
	/** 攻击力 */
	short baseAtk;
	/** 攻击力成长 */
	short growth;
	/** 速度 */
	short speed;
	/** 费用 */
	short cost;
	/** 技能名称 */
	String skillName;
	/** 带兵量 */
	short unitCount;
	/**
	 * In each curve array, index 0 is the last computed value, 1 the base at level 1 and 2 the
	 * per-level increment.
	 */
	private short[] curveA;
	private short[] curveB;
	private short[] curveC;
	private short[] curveD;
	private short[] curveE;
	private short[] curveF;
	private short[] curveG;
	private short[] curveH;

	public GrowthCurve(DataInputStream input) throws IOException {
		curveA = new short[3];
		curveB = new short[3];
		curveC = new short[3];
		curveD = new short[3];
		curveE = new short[3];
		curveF = new short[3];
		curveG = new short[3];
		curveH = new short[3];

		// The discarded shorts and the discarded boolean below are read only to keep the stream
		// position aligned with the record layout.
		input.readShort();
		title = input.readUTF();
		input.readShort();
		level = input.readShort();
		baseAtk = input.readShort();
		growth = input.readShort();
		speed = input.readShort();
		cost = input.readShort();
		input.readShort();
		skillName = input.readUTF();
		unitCount = input.readShort();
		input.readBoolean();
		input.readShort();
		// Loops start at 1, so slot 0 stays 0 until a curveValue method runs; the eight curves are
		// read in A to H order, two shorts each.
		for(int i = 1; i < curveA.length; i++) {
			curveA[i] = input.readShort();
		}
		for(int i = 1; i < curveB.length; i++) {
			curveB[i] = input.readShort();
		}
		for(int i = 1; i < curveC.length; i++) {
			curveC[i] = input.readShort();
		}
		for(int i = 1; i < curveD.length; i++) {
			curveD[i] = input.readShort();
		}
		for(int i = 1; i < curveE.length; i++) {
			curveE[i] = input.readShort();
		}
		for(int i = 1; i < curveF.length; i++) {
			curveF[i] = input.readShort();
		}
		for(int i = 1; i < curveG.length; i++) {
			curveG[i] = input.readShort();
		}
		for(int i = 1; i < curveH.length; i++) {
			curveH[i] = input.readShort();
		}
	}

	/**
	 * 获取费用
	 */
	public final short getCost(int level) {
		return cost;
	}

	public final short curveValueC(int level) {
		// Example: base 10, step 3 and level 5 give 10 + 3*4 = 22. The int result is cast to
		// short, so values beyond 32767 wrap, and level 0 yields base minus step.
		curveC[0] = (short)(curveC[1] + curveC[2] * (level - 1));
		return curveC[0];
	}

	public final short curveValueG(int level) {
		curveG[0] = (short)(curveG[1] + curveG[2] * (level - 1));
		return curveG[0];
	}

	public final short curveValueH(int level) {
		curveH[0] = (short)(curveH[1] + curveH[2] * (level - 1));
		return curveH[0];
	}

	public final short curveValueA(int level) {
		curveA[0] = (short)(curveA[1] + curveA[2] * (level - 1));
		return curveA[0];
	}

	public final short curveValueD(int level) {
		curveD[0] = (short)(curveD[1] + curveD[2] * (level - 1));
		return curveD[0];
	}

	public final short curveValueE(int level) {
		curveE[0] = (short)(curveE[1] + curveE[2] * (level - 1));
		return curveE[0];
	}

	public final short curveValueF(int level) {
		curveF[0] = (short)(curveF[1] + curveF[2] * (level - 1));
		return curveF[0];
	}

	public final short curveValueB(int level) {
		curveB[0] = (short)(curveB[1] + curveB[2] * (level - 1));
		return curveB[0];
	}
}
