/*
 * Holds a monster's combat stats and supplies them to the battle code, with Player as the fallback
 * for anything not handled here. A monster is filled either from a network Message through
 * fromBytes, which reads fields in a fixed order, or by copying another instance through getClone
 * and setMonsterData. An optional MonsterAI drives target and skill choice and shows a one-off
 * battle dialog. Innate statuses are kept as a bit mask in bornStatus and checked before the
 * Player status logic runs.
 */
package com.hz.actor;

import com.hz.battle.Battle;
import com.hz.battle.MonsterAI;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.MessageFrame;
import com.hz.core.Skill;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.net.Message;
import com.hz.string.PowerString;

public class Monster extends Player {

    /**
     * Separator that getDesc appends after each line of the description.
     */
    private static final String LINE_SIGN = "\n";

    /**
     * Null means no AI is attached: checkBattleMsg does nothing, getAITargetPos and
     * getAttackTarget fall back, and getSkillByAI returns null.
     */
    MonsterAI monsterAI = null;//干涉AI

	//怪物的种类
    public byte monstertype;
    //攻击类型
    public byte atkType;
    //天生状态
    public int bornStatus;
    //战斗中AI对话内容
    public String message;
    
        /**
         * The escape and reward fields below are copied by setMonsterData and shown by getDesc,
         * but fromBytes never reads them, so they stay 0 on a monster built from a message.
         */
        public int escapeCond; // 撤离情况
        public int escapeRate; // 撤离成功几率
        public int rewardMoney; // 掉的钱
        public int rewardExp; // 经验
    
 
    
    public Monster() {
        // Marks the actor as a monster for the Player code.
        setType((byte) 2);
    }
    
    /**
     * Maps an attribute code to this monster's own field or a fixed value, and passes any code not
     * listed to Player.get. Code 64 always yields 100 and code 46 always yields 30, whatever the
     * fields hold.
     */
    public int get(int arrt) {
    	int value = 0;
        switch (arrt) {
            case 29:
                value = hpMax;
                break;
            case 30:
                value = mpMax;
                break;
            case 31:
                value = speed;
                break;
            case 32:
                value = getAttackType();
                break;
            case 36:
                value = atk_str;
                break;
            case 37:
                value = atk_agi;
                break;
            case 38:
                value = atk_magic;
                break;
            case 39:
                value = def_str;
                break;
            case 40:
                value = def_agi;
                break;
            case 41:
                value = def_magic;
                break;
            case 64:
                value = 100;
                break;


            case 42:
                value = dodge;
                break;
            case 74:
                // Attack bounds go through Tool.sumValue with 0 and 99999999 as the last two
                // arguments instead of being returned raw.
                value = Tool.sumValue(atkMax, 0, 0, 99999999);
                break;
            case 73:
                value = Tool.sumValue(atkMin, 0, 0, 99999999);
                break;
            case 48:
                value = wil;
                break;
            case 49:
                value = tough;
                break;
            case 51:
                value = block;
                break;
            case 52:
                value = brkArmor;
                break;
            case 53:
                value = insight;
                break;
            case 54:
                value = def_field;
                break;
            case 55:
                value = back;
                break;
            case 56:
                value = magic_back;
                break;
            case 57:
                value = life_absorption;
                break;
            case 58:
                value = mana_absorption;
                break;
            case 59:
                value = magic_penetration;
                break;
            case 46:
                value = 30;
                break;
            case 35:
                // Codes 35 and 77 give the same value: atk_time plus one, passed through
                // Tool.sumValue with 1 and 99 as the last two arguments.
                value = Tool.sumValue(atk_time + 1, 0, 1, 99);
                break;
            case 77:
                value = Tool.sumValue(atk_time + 1, 0, 1, 99);
                break;

            case 75:
            case 76:
            case 78:
                // These three codes give 0 for a monster instead of reaching Player.get.
                value = 0;
                break;
            default:
                value = super.get(arrt);
        }

        return value;
    }
    
  
    
    /**
     * Shows the AI dialog text only when an AI is attached and message is neither null text nor
     * "0". Clearing message afterwards makes each text appear once; a new text must be set before
     * the next call shows anything.
     */
    public void checkBattleMsg() {
        if (monsterAI != null && !Tool.isNullText(message)
                && !message.equals("0")) {
            dialogAIFrame = new MessageFrame(message, GameCanvas.SCREEN_WIDTH / 3, 1, 1,
                    false);
            dialogAIFrame.setDrawCount(20);
            message = null;
        }
    }
    
    /**
     * Builds a multi-line description of the monster. The name line, type line and attack-type
     * line come first. Other stats appear only when non-zero, so with hpMax 500 and mpMax 0 the
     * text holds "HP Tối Đa: 500" and no MP line. AI info, if any, comes last after a blank line.
     */
    public String getDesc() {
        StringBuffer buff = new StringBuffer();
        if (name != null) {
            buff.append(PowerString.makeColorString(name, 0xff));
            buff.append(" ");
            buff.append(Utilities.manageString(GameText.getText(177), String.valueOf(level)));
            buff.append(LINE_SIGN);
        }
        if (icon1 != 0) {
            buff.append("Icon: " + icon1);
            buff.append(LINE_SIGN);
        }

        buff.append("Loại quái: " + Define.getMonsterTypeString(monstertype));
        buff.append(LINE_SIGN);

        if (hpMax != 0) {
            buff.append("HP Tối Đa: " + hpMax);
            buff.append(LINE_SIGN);
        }
        if (mpMax != 0) {
            buff.append("MP Tối Đa: " + mpMax);
            buff.append(LINE_SIGN);
        }
        if (speed != 0) {
            buff.append("Tốc Độ Ra Đòn: " + speed);
            buff.append(LINE_SIGN);
        }
        buff.append("Loại tấn công: " + Define.getAtkTypeString(atkType));
        buff.append(LINE_SIGN);

        if (atkMin != 0) {
            buff.append("Sát thương tối thiểu: " + atkMin);
            buff.append(LINE_SIGN);
        }
        if (atkMax != 0) {
            buff.append("Sát thương tối đa: " + atkMax);
            buff.append(LINE_SIGN);
        }
        if (dodge != 0) {
            buff.append("Né Tránh: " + dodge);
            buff.append(LINE_SIGN);
        }
        if (atk_str != 0) {
            buff.append("Lực Chém: " + atk_str);
            buff.append(LINE_SIGN);
        }
        if (atk_agi != 0) {
            buff.append("Lực Đâm: " + atk_agi);
            buff.append(LINE_SIGN);
        }
        if (atk_magic != 0) {
            buff.append("Ma Công: " + atk_magic);
            buff.append(LINE_SIGN);
        }
        if (def_str != 0) {
            buff.append("Phòng Chém: " + def_str);
            buff.append(LINE_SIGN);
        }
        if (def_agi != 0) {
            buff.append("Phòng Đâm: " + def_agi);
            buff.append(LINE_SIGN);
        }
        if (def_magic != 0) {
            buff.append("Ma Thủ: " + def_magic);
            buff.append(LINE_SIGN);
        }
        if (hitrate != 0) {
            buff.append("Chuẩn Vật Lý: " + hitrate);
            buff.append(LINE_SIGN);
        }
        if (hitMagic != 0) {
            buff.append("Chuẩn Ma Pháp: " + hitMagic);
            buff.append(LINE_SIGN);
        }
        if (critical != 0) {
            buff.append("Chí Mạng: " + critical);
            buff.append(LINE_SIGN);
        }
        if (wil != 0) {
            buff.append("Ý Chí: " + wil);
            buff.append(LINE_SIGN);
        }
        if (tough != 0) {
            buff.append("Cường Nhẫn: " + tough);
            buff.append(LINE_SIGN);
        }
        if (block != 0) {
            buff.append("Đỡ Đòn: " + block);
            buff.append(LINE_SIGN);
        }
        if (brkArmor != 0) {
            buff.append("Phá Giáp: " + brkArmor);
            buff.append(LINE_SIGN);
        }
        if (insight != 0) {
            buff.append("Thấu Rõ: " + insight);
            buff.append(LINE_SIGN);
        }
        if (def_field != 0) {
            buff.append("Lực phòng thủ: " + def_field);
            buff.append(LINE_SIGN);
        }
        if (back != 0) {
            buff.append("Phản hồi vật lý: " + back);
            buff.append(LINE_SIGN);
        }
        if (magic_back != 0) {
            buff.append("Phản Ma: " + magic_back);
            buff.append(LINE_SIGN);
        }
        if (life_absorption != 0) {
            buff.append("Hút HP: " + life_absorption);
            buff.append(LINE_SIGN);
        }
        if (mana_absorption != 0) {
            buff.append("Hút MP: " + mana_absorption);
            buff.append(LINE_SIGN);
        }
        if (magic_penetration != 0) {
            buff.append("Đâm Pháp Thuật: " + magic_penetration);
            buff.append(LINE_SIGN);
        }

        if (bornStatus != 0) {
            buff.append("Kĩ năng miễn dịch bẩm sinh: " + bornStatus);
            buff.append(LINE_SIGN);
        }
        if (escapeCond != 0) {
            buff.append("Tình hình bỏ chạy: " + escapeCond);
            buff.append(LINE_SIGN);
        }
        if (escapeRate != 0) {
            buff.append("Bỏ chạy thành công: " + escapeRate);
            buff.append(LINE_SIGN);
        }
        if (rewardMoney != 0) {
            // The money label comes from filling the %U placeholder with Model.getMoneyText(13).
            buff.append(Utilities.manageString("Rớt %U", Model.getMoneyText(13)) + ":" + rewardMoney);
            buff.append(LINE_SIGN);
        }
        if (rewardExp != 0) {
            buff.append("Exp rớt: " + rewardExp);
            buff.append(LINE_SIGN);
        }

        if (monsterAI != null) {
            buff.append(LINE_SIGN);
            buff.append(monsterAI.getInfo());
        }
        return buff.toString();
    }
    
    public void setAI(MonsterAI ai) {
        monsterAI = ai;
    }
    
    
    /**
     * Makes a new Monster and copies the listed fields into it. The clone shares the same
     * MonsterAI object as the source, and the pending dialog message is not copied.
     */
    public Monster getClone() {
    	Monster monster = new Monster();
        setMonsterData(monster);
        return monster;
    }
    
    /**
     * Fills the given monster from the message in a fixed order that has to match the sender field
     * for field. A negative id returns null and leaves the monster untouched. If reading throws
     * partway, the monster comes back with the fields read so far updated and the rest unchanged.
     */
    static public Monster fromBytes(Monster monter, Message message) {
    	try {
            int id = message.getInt();
            if (id < 0) {
                return null;
            }
    		monter.id = id;
    		monter.name = message.getString();
    		monter.icon1 = message.getInt();
    		monter.level = message.getByte();
    		monter.monstertype = message.getByte();
    		monter.hpMax = message.getInt();
    		monter.mpMax = message.getInt();
    		// Masking with 0xffff reads the short as unsigned: 0xFFFF becomes 65535, not -1.
    		// Speed, the attack bounds and the six attack and defence powers are read this way.
    		monter.speed = (message.getShort()) & 0xffff;

    		monter.atkType = message.getByte();
    		monter.atkMin = (message.getShort()) & 0xffff;
    		monter.atkMax = (message.getShort()) & 0xffff;
    		monter.atk_time = message.getByte();
    		// Dodge and the shorts from hitrate on are not masked, so they keep their sign and
    		// 0xFFFF stays -1.
    		monter.dodge = message.getShort();

    		monter.atk_str = (message.getShort()) & 0xffff;
    		monter.atk_agi = (message.getShort()) & 0xffff;
    		monter.atk_magic = (message.getShort()) & 0xffff;
    		monter.def_str = (message.getShort()) & 0xffff;
    		monter.def_agi = (message.getShort()) & 0xffff;
    		monter.def_magic = (message.getShort()) & 0xffff;

    		monter.hitrate = message.getShort();
    		monter.hitMagic = message.getShort();
    		monter.critical = message.getShort();
    		monter.wil = message.getShort();
    		monter.tough = message.getShort();
    		monter.block = message.getShort();
    		monter.brkArmor = message.getShort();
    		monter.insight = message.getShort();

    		monter.def_field = message.getShort();
    		monter.back = message.getShort();
    		monter.magic_back = message.getShort();
    		monter.life_absorption = message.getShort();
    		monter.mana_absorption = message.getShort();
    		monter.magic_penetration = message.getShort();

    		monter.bornStatus = message.getInt();
            
    	} catch (Exception e) {
    		return monter;
    	}
    	return monter;
        
    }
    
    /**
     * The null returned for a negative id is dropped here. The caller then gets a Monster whose
     * fields are still at their constructor defaults.
     */
    public static Monster fromBytes(Message message) {
    	Monster monster = new Monster();
    	fromBytes(monster, message);
    	return monster;
    }
    
    /**
     * Copies this monster's stats, rewards and AI reference into newInfo. The AI is assigned by
     * reference, so changing its targetPos affects both monsters.
     */
    protected void setMonsterData(Monster newInfo) {
        newInfo.id = id;
        newInfo.name = name;
        newInfo.icon1 = icon1;
        newInfo.icon2 = icon2;
        newInfo.icon3 = icon3;
        newInfo.level = level;
        newInfo.monstertype = monstertype;

        newInfo.hpMax = hpMax;
        newInfo.mpMax = mpMax;

        newInfo.speed = speed;
        newInfo.atkType = atkType;
        newInfo.atkMin = atkMin;
        newInfo.atkMax = atkMax;

        newInfo.dodge = dodge;
        newInfo.atk_time = atk_time;

        newInfo.atk_str = atk_str;
        newInfo.atk_agi = atk_agi;
        newInfo.atk_magic = atk_magic;
        newInfo.def_str = def_str;
        newInfo.def_agi = def_agi;
        newInfo.def_magic = def_magic;

        newInfo.hitrate = hitrate;
        newInfo.hitMagic = hitMagic;
        newInfo.critical = critical;
        newInfo.wil = wil;
        newInfo.tough = tough;
        newInfo.block = block;
        newInfo.brkArmor = brkArmor;
        newInfo.insight = insight;
        newInfo.def_field = def_field;
        newInfo.back = back;
        newInfo.magic_back = magic_back;
        newInfo.life_absorption = life_absorption;
        newInfo.mana_absorption = mana_absorption;
        newInfo.magic_penetration = magic_penetration;

        newInfo.bornStatus = bornStatus;

        newInfo.escapeCond = escapeCond;
        newInfo.escapeRate = escapeRate;
        newInfo.rewardMoney = rewardMoney;
        newInfo.rewardExp = rewardExp;

        newInfo.monsterAI = monsterAI;

    }
    

    
    /**
     * Returns -1 when there is no battle. Otherwise it uses the AI's chosen position only if the
     * battle accepts it as valid. In every other case it asks MonsterAI.selectValueTarget to pick
     * one.
     */
    public byte getAttackTarget(Battle battle) {
        byte targetPos = -1;
        if (battle == null) {
            return targetPos;
        }

        if (monsterAI != null && battle.isValidPos(monsterAI.targetPos)) {
            targetPos = monsterAI.targetPos;
        } else {
            targetPos = MonsterAI.selectValueTarget(battle, this, 2, true);
        }

        return targetPos;
    }

    /**
     * Gives the AI's stored target without checking it against a battle, or -1 when no AI is
     * attached.
     */
    public byte getAITargetPos() {
        byte targetPos = -1;
        if (monsterAI != null) {
            targetPos = monsterAI.targetPos;
        }
        return targetPos;
    }

    public byte getAttackType() {
        return atkType;
    }

    /**
     * Attack types 0 and 2 give position 1, and every other type gives 0.
     */
    public byte getAttakAnimePos() {
        byte pos = 0;
        if (atkType == 0 || atkType == 2) {
            pos = 1;
        }
        return pos;
    }
    
    /**
     * The flag picks the AI method. When it is true, getAutoSkill's result is returned without the
     * MP or HP checks. When it is false, the battle skill is dropped unless both costs can be
     * paid.
     */
    public Skill getSkillByAI(Battle battle, boolean is) {
        Skill skill = null;
        if (battle == null) {
            return skill;
        }

        if (monsterAI == null) {
            return skill;
        }
        if (is) {
            skill = monsterAI.getAutoSkill(battle, this);
        } else {
            skill = monsterAI.getBattleSkill(battle, this);
            // get(3) is not handled in this class's switch, so the MP comes from Player.get. For
            // example, useMP 20 against 15 available gives null.
            if (skill != null && skill.useMP <= get(3)) { //如果MP不足，怪物也是不能使用技能的
                // 判断血量是否满足生命的消耗的
                if (!skill.isEnoughHP(this)) {
                    skill = null;
                }
            } else {
                skill = null;
            }
        }




        return skill;
    }
    
    /**
     * Tests for any overlapping bit: with bornStatus 6 (binary 110), value 4 gives true and value
     * 1 gives false.
     */
    public boolean isBornStatus(int value) {
        return (bornStatus & value) != 0;
    }

    /**
     * Value 1 always skips the innate check. An innate status reports as active when its buffer
     * type is 25 or when it equals the bit value for 30. Any other innate status still goes to
     * Player.isBattleStatus.
     */
    public boolean isBattleStatus(int value) {
        // 根据是tab内存和bit内存判断
        if (value != 1 && isBornStatus(value)) {
            int type = Define.getBufferType(value, true);
            if (type == 25) {
                return true;
            }
            if ((value) == Define.getBufferBitValue(30)) {
                return true;
            }
        }
        return super.isBattleStatus(value);
    }

    /**
     * An innate status whose buffer type is 26 is refused, and Player.setBattleStatus is never
     * called for it. Value 1 and statuses that are not innate always go to Player.
     */
    public boolean setBattleStatus(int value) {
        // 根据tab
        if (value != 1 && isBornStatus(value)) {
            int type = Define.getBufferType(value, true);
            if (type == 26) {
                return false;
            }
        }
        return super.setBattleStatus(value);
    }

    /**
     * The innate bit for buffer 30 is enough to report true, without consulting Player.
     */
    public boolean isHaveCanNotReliveBuffer() {
        if (isBornStatus(Define.getBufferBitValue(30))) {
            return true;
        }
        return super.isHaveCanNotReliveBuffer();
    }

}
