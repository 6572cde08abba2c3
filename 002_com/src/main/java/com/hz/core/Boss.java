/*
 * Holds one boss entry decoded from a network Message in one of three layouts: arena, country boss
 * or team boss. Each factory reads fields in a fixed order that must match the sender's byte
 * layout, and sets uiPos to -1. The other methods build resource text and derive status from num
 * and the attached model. isOwnModel checks whether the arena occupant is the local player, or
 * that player's leader when the player is a member.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.main.GameWorld;
import com.hz.net.Message;

public class Boss {
    public byte id;
    public byte level;
    public short num;
    public byte icon;               //boss头像
    public int money1;              // 钱币
    public int money3;
    public int iron;
    public int wood;
    public int rock;
    public byte uiPos;                // ui位置号

    public Model model;              // 是否有人，和人的相关信息

    /**
     * The arena layout is a byte id, an int occupant model id, and a short num. Level, icon and
     * resources stay zero.
     */
    public static Boss fromBytesByArena(Message msg) {
        Boss b = new Boss();
        b.id = msg.getByte();

        b.model = new Model((byte) 3);
        b.model.setId(msg.getInt());
        b.num = msg.getShort();
        b.uiPos = -1;
        return b;
    }

    /**
     * Reads id, level, num and icon, then five ints in the order money1, money3, iron, wood, rock.
     */
    public static Boss fromBytesByCountryBoss(Message msg) {
        Boss b = new Boss();
        b.id = msg.getByte();
        b.level = msg.getByte();
        b.num = msg.getShort();
        b.icon = msg.getByte();
        b.money1 = msg.getInt();
        b.money3 = msg.getInt();
        b.iron = msg.getInt();
        b.wood = msg.getInt();
        b.rock = msg.getInt();
        b.uiPos = -1;
        return b;
    }

    public static Boss fromBytesByTeamBoss(Message msg) {
        Boss b = new Boss();
        b.id = msg.getByte();
        b.level = msg.getByte();
        b.num = msg.getShort();
        b.uiPos = -1;
        return b;
    }

    /**
     * Gives -1 when there is no model, as for country and team bosses.
     */
    public int getModelID()
    {
        return model != null ? model.getId():-1;
    }


    /**
     * Adds a part only for positive amounts, in the order iron, rock, wood, money1, money3. Every
     * part after iron starts with a space and a newline even when iron is missing, so the text may
     * begin with " \n". All amounts at zero give an empty string.
     */
    public String getSourceInfo() {
        String str = "";
        if (this.iron > 0) {
            str += "Sắt" + this.iron;
        }
        if (this.rock > 0) {
            str += " \nĐá" + this.rock;
        }
        if (this.wood > 0) {
            str += " \nGỗ" + this.wood;
        }
        if (this.money1 > 0) {
            str += " \nKNB" + this.money1;
        }
        if (this.money3 > 0) {
            str += " \nBạc" + this.money3;
        }
        return  str;
    }

    public boolean isHasModel() {
        // An id of 0 or below counts as no occupant.
        return model != null && model.getId() > 0;
    }

    public boolean isHasPlayerWait(){
        return this.isHasModel() && this.num > 0;
    }

    public boolean isOver(){
        return this.num <= 0;
    }

    /**
     * Members compare against their leader's id, and everyone else against their own player id.
     * The result is false when arena or the local player is null.
     */
    public boolean isOwnModel(Arena arena) {
        boolean ret = false;
        if (arena == null) {
            return ret;
        }
        Player player = GameWorld.myPlayer;
        if (player == null)
        {
            return ret;
        }
        if (player.isMember())
        {
            ret = player.getLeaderID() == getModelID();
        } else {
            ret = getModelID() == GameWorld.getPlayerID();
        }
        return ret;
    }
}
