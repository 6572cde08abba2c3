/*
 * Describes one country-war building: its position, level, HP, up to two effects on its own side
 * and two on the enemy side, its upgrade requirements, its troop counts and an optional next-level
 * snapshot. formBytesToList decodes a building from a message, the info methods compose colored
 * display text from these fields, and doUpdateLevel copies the snapshot into this object and then
 * clears it.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.net.Message;
import com.hz.string.PowerString;

public class WarBuild {

	/**
	 * The given HP serves as both current and maximum.
	 */
	public WarBuild(byte buildPos, short buildHP) {
		this(buildPos, buildHP, buildHP);
	}

	public WarBuild(byte buildPos, short buildHP, short buildHPMax) {
		this.buildPos = buildPos;
		// Uses the true variant of the name; formBytesToList overwrites it with the false variant.
		this.buildName = CountryWar.getBuildName(buildPos, true);
		this.buildHP = buildHP;
		this.buildHPMax = buildHPMax;
	}

	public byte buildPos;
	public String buildName;
	public byte buildLevel;
	public short buildHP;
	/**
	 * Final, so doUpdateLevel cannot change the maximum even though it replaces buildHP.
	 */
	public final short buildHPMax;
	public String buildInfo;
	/**
	 * The effect fields are (type, value) pairs; a pair is shown only when both parts are
	 * non-zero.
	 */
	public short power1;
	public short powerValue1;
	public short power2;
	public short powerValue2;
	public short enemyPower1;
	public short enemyPowerValue1;
	public short enemyPower2;
	public short enemyPowerValue2;

	/**
	 * The requirement fields are filled only when formBytesToList is called with isRequirements
	 * true; otherwise they stay 0.
	 */
	public int reqMoney1;
	public int reqMoney3;
	public int reqIron;
	public int reqWood;
	public int reqStone;
	public byte reqBookNum;
	public int reqArmyValue;
	public int reqProsperity;
	public byte reqCampLevel;
	public int reqLand;

	/**
	 * Set by setArmyNum, zeroed by clearArmyNum, and shown by getArmyNumInfo as
	 * "armyNum/playerNum", for example "3/12".
	 */
	public byte armyNum;
	public byte playerNum;

	/**
	 * The next-level snapshot; isCanUpdate tests it and doUpdateLevel consumes it.
	 */
	public WarBuild nextWarBuild;

	public static WarBuild formBytesToList(Message msg, boolean isRequirements) {
		if (msg == null)
			return null;
		byte pos = msg.getByte();
		// The HP comes from a single byte, so a decoded building has current and maximum HP within
		// -128..127.
		WarBuild wb = new WarBuild(pos, msg.getByte());
		wb.buildName = CountryWar.getBuildName(pos, false);
		wb.buildLevel = msg.getByte();
		wb.buildInfo = msg.getString();
		// The byte is sign-extended, masked to 16 bits and cast back to short, which keeps its
		// value: byte -1 becomes 0xffff and then short -1.
		wb.power1 = (short) (msg.getByte() & 0xffff);
		wb.powerValue1 = msg.getShort();
		wb.power2 = (short) (msg.getByte() & 0xffff);
		wb.powerValue2 = msg.getShort();
		wb.enemyPower1 = (short) (msg.getByte() & 0xffff);
		wb.enemyPowerValue1 = msg.getShort();
		wb.enemyPower2 = (short) (msg.getByte() & 0xffff);
		wb.enemyPowerValue2 = msg.getShort();
		// The requirement block must be read exactly when the message contains it, or every later
		// read in the message shifts.
		if (isRequirements) {
			wb.reqMoney1 = msg.getInt();
			wb.reqMoney3 = msg.getInt();
			wb.reqIron = msg.getInt();
			wb.reqWood = msg.getInt();
			wb.reqStone = msg.getInt();
			wb.reqBookNum = msg.getByte();
			wb.reqArmyValue = msg.getInt();
			wb.reqProsperity = msg.getInt();
			wb.reqCampLevel = msg.getByte();
			wb.reqLand = msg.getInt();
		}
		return wb;
	}

	/**
	 * 获得建筑名称
	 * 
	 * @return
	 */
	public String getBuildName() {
		return buildName + "(" + Utilities.manageString(GameText.getText(177), String.valueOf(buildLevel)) + ")";
	}

	/**
	 * 获得雇佣军信息
	 * 
	 * @return
	 */
	public String getArmyBuildInfo(boolean isRequirements) {
		StringBuffer buf = new StringBuffer();
		buf.append(PowerString
				.makeColorString(Utilities.manageString("%U  Độ bền: %U", new String[] { getBuildName(),
						String.valueOf(buildHP) }), 0xffff00)
				+ "\n");

		String pstr = "";
		// Own-side effects are colored green; a pair with a zero type or zero value is skipped.
		if (power1 != 0 && powerValue1 != 0) {
			pstr += PowerString.makeColorString(Define.getPowerDesc(power1, powerValue1), 0x00ff00)
					+ "  ";
		}
		if (power2 != 0 && powerValue2 != 0) {
			pstr += PowerString.makeColorString(Define.getPowerDesc(power2, powerValue2), 0x00ff00)
					+ "  ";
		}
		// The own-side line is added only if at least one effect produced text.
		if (!Tool.isNullText(pstr)) {
			buf.append(Utilities.manageString("Hiệu ứng đối với bên mình : %U", pstr + "\n"));
		}

		pstr = "";
		// Enemy-side effects are built the same way but colored red.
		if (enemyPower1 != 0 && enemyPowerValue1 != 0) {
			pstr += PowerString.makeColorString(Define.getPowerDesc(enemyPower1, enemyPowerValue1),
					0xff0000)
					+ "  ";
		}
		if (enemyPower2 != 0 && enemyPowerValue2 != 0) {
			pstr += PowerString.makeColorString(Define.getPowerDesc(enemyPower2, enemyPowerValue2),
					0xff0000)
					+ "  ";
		}
		if (!Tool.isNullText(pstr)) {
			buf.append(Utilities.manageString("Hiệu ứng đối với bên địch : %U", pstr + "\n"));
		}

		if (!Tool.isNullText(buildInfo)) {
			buf.append(Utilities.manageString("Miêu tả: %U", buildInfo + "\n"));
		}
		// Without requirements the text ends after the description.
		if (!isRequirements)
			return buf.toString();

		// The first slot receives two lines, the reqMoney1 amount and then the reqMoney3 amount,
		// so nine values fill the nine %U slots.
		buf.append(Utilities.manageString(
				"Thăng cấp cần: \n" + "%U" + "Sắt: %U\n" + "Gỗ: %U\n" + "Đá: %U\n" + "Chỉ Lệnh Thư: %U\n"
						+ "Quân lực: %U\n" + "Phồn vinh: %U\n" + "Cấp quân doanh: %U\n" + "Đất: %U\n",
				new String[] { "KNB".concat(String.valueOf(reqMoney1) + "\n").concat("Bạc").concat(String.valueOf(reqMoney3) + "\n"),
						String.valueOf(reqIron), String.valueOf(reqWood), String.valueOf(reqStone),
						String.valueOf(reqBookNum), String.valueOf(reqArmyValue), String.valueOf(reqProsperity),
						String.valueOf(reqCampLevel), String.valueOf(reqLand) }));
		return buf.toString();
	}

	/**
	 * 获得雇佣军人数信息
	 * 
	 * @return
	 */
	public String getArmyNumInfo() {
		StringBuffer buf = new StringBuffer();
		buf.append(armyNum);
		buf.append("/").append(playerNum);
		return buf.toString();
	}

	/**
	 * 获取耐久度
	 * 
	 * @return
	 */
	public String getHPInfo() {
		// Zero or negative HP reports the destroyed text instead of a number.
		if (isDestroy())
			return "Đã phá hủy";
		return String.valueOf(buildHP);
	}

	public void setArmyNum(byte armyNum, byte playerNum) {
		this.armyNum = armyNum;
		this.playerNum = playerNum;
	}

	public void clearArmyNum() {
		armyNum = 0;
		playerNum = 0;
	}

	/**
	 * 获得当前建筑信息
	 * 
	 * @return
	 */
	public String getInfo() {
		StringBuffer buf = new StringBuffer();
		buf.append(Utilities.manageString("(Cấp %U)\n" + "Độ bền: %U\n" + "Quân đội: %U\n" + "Lính: %U\n", new String[] {
				String.valueOf(buildLevel), String.valueOf(buildHP), String.valueOf(armyNum), String.valueOf(playerNum) }));
		// Uses the global CountryWar; the effect text is empty when it is null.
		buf.append(getPowerDesc(GameCanvas.countryWar));
		return buf.toString();
	}

	/**
	 * 获得权限值
	 * 
	 * @return
	 */
	public String getPowerDesc(CountryWar cw) {
		if (cw == null)
			return "";
		StringBuffer buf = new StringBuffer();
		String pstr;
		if (power1 != 0 && powerValue1 != 0) {
			pstr = Define.getPowerDesc(power1, powerValue1);
			// The color follows the sign of the value: positive is green, negative is red, and
			// zero never reaches this point.
			buf.append(PowerString.makeColorString(pstr, (powerValue1 > 0 ? 0x00ff00 : 0xff0000))
					+ "  ");
		}
		if (power2 != 0 && powerValue2 != 0) {
			pstr = Define.getPowerDesc(power2, powerValue2);
			buf.append(PowerString.makeColorString(pstr, (powerValue2 > 0 ? 0x00ff00 : 0xff0000))
					+ "  ");
		}
		if (Tool.isNullText(buf.toString()))
			return "";
		// The side label comes from whether cw treats buildPos as an enemy position.
		return Utilities.manageString("Dưới %U %U, %U của mi", new String[] {
				cw.isEnemyBuildPos(buildPos) ? "Địch" : "Ta", CountryWar.getBuildName(buildPos, false),
				buf.toString() });
	}

	/**
	 * 是否被摧毁
	 * 
	 * @return
	 */
	public boolean isDestroy() {
		return buildHP <= 0;
	}

	/**
	 * 是否可升級
	 * 
	 * @return
	 */
	public boolean isCanUpdate() {
		return nextWarBuild != null;
	}

	public void exeDeductUpdateLevel(Country country) {
	}

	/**
	 * 执行建筑升级
	 */
	public void doUpdateLevel() {
		if (nextWarBuild == null)
			return;
		// buildName, buildHPMax and the troop counts are not copied from the snapshot.
		buildPos = nextWarBuild.buildPos;
		buildHP = nextWarBuild.buildHP;
		buildLevel = nextWarBuild.buildLevel;
		buildInfo = nextWarBuild.buildInfo;
		power1 = nextWarBuild.power1;
		powerValue1 = nextWarBuild.powerValue1;
		power2 = nextWarBuild.power2;
		powerValue2 = nextWarBuild.powerValue2;
		enemyPower1 = nextWarBuild.enemyPower1;
		enemyPowerValue1 = nextWarBuild.enemyPowerValue1;
		enemyPower2 = nextWarBuild.enemyPower2;
		enemyPowerValue2 = nextWarBuild.enemyPowerValue2;

		// Clearing the snapshot makes isCanUpdate false until a new one is assigned.
		nextWarBuild = null;
	}
}
