/*
 * Holds one quest's definition, parsed from a server byte stream by fromBytes, plus static helpers
 * that drive the quest dialogs: accept, abandon, submit, auto-path and offline activation. Each
 * helper makes a blocking MsgHandler.waitForRequest round trip and then reads the reply from
 * MsgHandler.getReceiveMsg. The int setting bitmask decides both which optional blocks fromBytes
 * reads and how the mission behaves afterward (escort, guide, one-key, random and so on). Finished
 * missions are kept per player as one bit per mission id in Player.missionStatus, read by
 * isMissionFinish and written by setMissionStatus. After a successful accept or submit,
 * doAcceptEndCheck or doSubmitEndCheck runs the follow-up action: a battle, a map jump, chaining
 * the next mission, or guide handling.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * 玩家任务信息
 */

public class Mission {
    /**
     * The MISSION_STATUS_* bits are tested against the sumbitOptions argument of
     * checkPlayerMissionStatus, not against setting.
     */
    public static final byte MISSION_STATUS_SUBMIT         = 0x01;    // 可提交
    public static final byte MISSION_STATUS_ACCEPT  	   = 0x02;    // 可放弃
    public static final byte MISSION_STATUS_NOT_SUBMIT     = 0x04;	 // 未完成
    public static final byte MISSION_STATUS_NOT_ACCEPT     = 0x08;	  // 可接
    /**
     * From here on the flags are bits of setting; 0x20 and 0x40 share the low byte with the
     * MISSION_SET_* bits below.
     */
    public static final byte MISSION_IS_CITY_OR_COUNTRY    = 0x20;	   // 是否属于庄园或者国家任务
    public static final byte MISSION_IS_ESCORT             = (byte) 0x40;	    // 镖车类型
    
    public static final short MISSION_IS_ESTEAM             = 0x0080;
    public static final short MISSION_HAVE_SPECAIL_REWARD   = 0x0200;   // 是否有特殊奖励
    public static final short MISSION_SHOW_GUIDE          	= 0x0100;   // 是否需要添加自定义引导
    public static final short MISSION_HAVE_SPECAIL_EXECTUE   = 0x0400;    // 是否有特殊处理
    public static final short MISSION_IS_COUNTRY_TASK        = 0x0800;    // 是否是国家委派任务
    public static final short MISSION_IS_ONE_KEY             = 0x1000;    // 是否是一键任务
    public static final short MISSION_IS_GUIDE_MISSION = 0x2000;	// 是否是新手任务
    public static final short MISSION_IS_GUIDE_BAG     = 0x4000;	// 是否是引导背包任务
    /**
     * Declared int because 0x8000 does not fit in a positive short; fromBytes parses setting as
     * unsigned 16 bits, so this bit can be present.
     */
    public static final int MISSION_HAVE_SPECAIL_REWARD2 = 0x8000;
    
    /**
     * Bits above 16 are never filled by fromBytes, which masks setting to 16 bits;
     * MISSION_IS_ONE_KEY_SHOW is set locally by setOneKeySHow.
     */
    public static final int MISSION_IS_ONE_KEY_SHOW               = 0x100000;    // 一键任务客户端控制显示
    public static final int MISSION_IS_RANDOM                     = 0x200000;    // 是否是随机任务
    
    // 任务的多种接法
    public static final byte MISSION_SET_SUBMIT = 1;	// 直接提交任务 不用接取（只用了一位）
    public static final byte MISSION_SET_DAILY  = 2;	// 每日任务
    public static final byte MISSION_SET_WEEKLY = 4;	// 每周任务
    public static final byte MISSION_SET_UNLIMITED = 8;	// 没限制接
    /**
     * Tested by couldNotDel.
     */
    public static final byte MISSION_SET_UNDELETABLE = 16;	// 不可以删除
    
    /**
     * Values of the first byte of the auto-move reply; doMissionAutoPathMsg returns false on these
     * two without showing the server text.
     */
    public static final byte AUTO_MOVE_ERROR26 = -26;    // 自动寻路错误当前地图没有任务寻路点
    public static final byte AUTO_MOVE_ERROR27 = -27;    // 当前时间没有任务寻路点
    
    public String name;   // 任务名
    public byte level;    // 接任务所需等级
    public String desc;   // 任务详细描述
    public String simpleDesc;	// 任务简短描述
    public short mapId;   // 所属地图ID
    public byte npcId;    // NPCID
    public short radarMapID;    // 地图雷达编号（用于任务跳转目标点）
    public byte radarGx;	// 地图跳转目标点gx
    public byte radarGy;	// 地图跳转目标点gy
    public String dialogNotStartNotReady;	// 任务未开始时对话文本
    public String dialogStartNotFinish;		// 任务开始后, 未完成时对话文本
    public String dialogStartFinish;	// 任务开始后, 完成后对话文本
    /**
     * Parsed by fromBytes as an unsigned short in the range 0..65535; the flag constants above
     * pick out its bits.
     */
    public int setting;   // 任务设置HHHH HHHH HHHH HHHH HHHH HHHH HHHH HHHH（不同位有不同含义）
    public int exp;		// 奖励经验值
    public int money2;	// 奖励银两
    public int money3;	// 奖励绑定金
    /**
     * Read only inside the special-reward block of fromBytes; for offline missions doOffLineList
     * fills it and getOffsetLineDesc formats it as minutes, while getMissionRewardString shows any
     * positive value as a reward.
     */
    public short honor;	// 如果是离线任务, 此字段表示任务时间（分钟）
    public short countryLand;	// 奖励国家土地
    public short countryProsperity;	// 奖励国家繁荣度
    public short countryPeople;	// 奖励国家人口
    public short countryWood;	// 奖励木材
    public short countryStone;	// 奖励石头
    public short countryIron;	// 奖励铁矿
    public short cityArmy;		// 城池禁卫军军力
    public short cityProsperity;	// 城池繁荣度
    public short promoteProsperity;	// 国家加成繁荣度
    public short countryArmy;	// 国家军力
    /**
     * Reward, choice and condition arrays stay null, never empty, when their count byte in the
     * stream is zero or negative.
     */
    public Item[] rewardItems = null;	// 奖励物品
    public Item[] selectItems = null;	// 可选奖励物品
    public Condition[] acceptCondition = null;	// 接取条件
    public Condition[] submitCondition = null;	// 提交条件
    /**
     * Allocated only by fromBytes for escort missions, and then always with three entries;
     * doAcceptMissionMsg and getEscortDesc use this index order.
     */
    public int[] escortCost = null; // 镖车押金，依次为银，绑银，绑金

    // 任务接取时执行项
    public byte acceptJumpMapGx = 0;
    public byte acceptJumpMapGy = 0;
    /**
     * Accept-time actions, filled only when isHaveSpecailExecute; doAcceptEndCheck gives the
     * battle precedence over the jump.
     */
    public short acceptJumpMapID = 0;
    public short acceptBattleID = 0;
    
    // 任务提交时执行项
    public byte submitJumpMapGx = 0;
    public byte submitJumpMapGy = 0;
    public short submitJumpMapID = 0;
    /**
     * Submit-time actions; doSubmitEndCheck tries battle, then jump, then next mission, and uses
     * only the first that is set.
     */
    public short submitBattleID = 0;
    public short submitNextMissionID = 0;

    /**
     * Shared across all missions; doSubmitMissionMsg sets it at the start of every submit attempt,
     * including ones that later stop or fail.
     */
    public static int doingMissionID;
    
    /**
     * One radar target shared by all missions; setNewRadar overwrites it and clearNewRadar resets
     * it only for the mission whose target matches.
     */
    public static short newRadarMapID = 0;    // 新任务雷达地图ID
    public static byte newRadarGx = 0;     // 新任务雷达GX
    public static byte newRadarGy = 0;     // 新任务雷达GY

    /**
     * Private, but the static helpers in this class read it directly; other code goes through
     * getId.
     */
    private short id;      // 任务ID
    
    /** 
     * Function Describe： 构造方法
     * @param	id 任务ID
     */
    public Mission(short id) {
        this.id = id;
    }

    /**
     * Returns true when any state requested in the sumbitOptions bitmask matches the player's
     * state for missionId; an id of zero or less, or a null player, counts as no requirement and
     * returns true.
     */
    public static boolean checkPlayerMissionStatus(Player player, int missionId, byte sumbitOptions) {
    	if (missionId <= 0 || player == null) {
    		return true;
    	}
    	
    	// With bit 0x01 set, a mission already finished before counts as a match on its own.
    	if ((sumbitOptions & MISSION_SET_SUBMIT) != 0) {
    		if (isMissionFinish(player, missionId)) {
    			return true;
    		}
    	}
    	
    	Mission mission = player.getMissionById((short) missionId);
    	if (mission != null) {
    		// A held, complete mission matches the 0x04 bit, and a held, incomplete one matches
    		// the 0x02 bit; for example, options 0x06 accept any held mission.
    		if (mission.isComplete(player)) {
    			if ((sumbitOptions & MISSION_STATUS_NOT_SUBMIT) != 0) {    
    				return true;
    			}
    		} else if ((sumbitOptions & MISSION_STATUS_ACCEPT) != 0) {  
    			return true;
    		}
    	} else {
    		// A mission that is not held matches the 0x08 bit only if it has never been finished;
    		// when the bit is absent the call falls through to false.
    		if ((sumbitOptions & MISSION_STATUS_NOT_ACCEPT) != 0) {
    			if (isMissionFinish(player, missionId)) {
    				return false;
    			}
    			return true;
    		}
    	}
    	return false;
    }

    public static void clearNewRadar(Mission mis) {
        if (mis == null) {
            return;
        }
        // Resets only when all three radar values match this mission, so clearing for another
        // mission leaves the current marker in place.
        if (mis.radarMapID == newRadarMapID && mis.radarGx == newRadarGx && mis.radarGy == newRadarGy) {
            newRadarMapID = 0;
            newRadarGx = 0;
            newRadarGy = 0;
        }
    }

    /**
     * Replaces the placeholders {1} to {6}: {1} becomes the player's name, and {2} to {6} each
     * take the first wording when getSex() is 0 and the second otherwise; with no player loaded
     * the text is returned with its placeholders intact.
     */
    public static String convertDesc(String desc) {
        if (Tool.isNullText(desc)) {
            return desc;
        }
        Player myPlayer = GameWorld.myPlayer;
        if (myPlayer != null) {
        	desc = Utilities.manageString(desc, "{1}", myPlayer.getName(), true);
        	desc = Utilities.manageString(desc, "{2}", (myPlayer.getSex() == 0) ? "Đại hiệp" : "Nữ hiệp", true);
        	desc = Utilities.manageString(desc, "{3}", (myPlayer.getSex() == 0) ? "Công tử" : "Cô nương", true);
        	desc = Utilities.manageString(desc, "{4}", (myPlayer.getSex() == 0) ? "Ca ca" : "Tỉ tỉ", true);
        	desc = Utilities.manageString(desc, "{5}", (myPlayer.getSex() == 0) ? "Tiểu tử" : "Nha đầu", true);
        	desc = Utilities.manageString(desc, "{6}", (myPlayer.getSex() == 0) ? "Vương tử" : "Công chúa", true);
        }
        
        return desc;
    }

    /**
     * Checks the escort deposit locally, sends an accept request for the NPC and mission, then
     * branches on the reply's leading boolean: false means a plain accept, and true means the
     * server handled it as a submit.
     */
    public static final boolean doAcceptMissionMsg(final Player player, NPC npc, final Mission mission) {
    	if ((player == null) || (npc == null) || mission == null)
    		return false;

		// The deposit check runs only when the cost array has exactly three entries, which
		// fromBytes always provides for escort missions.
		if (mission.isEscort() && mission.escortCost != null && mission.escortCost.length == 3) {
			if (!Model.checkEnoughMoney(mission.escortCost[0], mission.escortCost[1], mission.escortCost[2])) {
				return false;
			}
		}

		// The NPC id is narrowed to short for the request; a failed request or missing reply
		// aborts before any local state changes.
		if (!MsgHandler.waitForRequest(MsgHandler.createTastAcceptMsg((short) npc.getId(), mission.getId())))
			return false;

		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return false;

		if (!msg.getBoolean()) {
			// Plain accept: the mission is added to the player, its short text is shown as a
			// prompt, NPC mission marks are refreshed, and then the accept-time actions run.
			player.addMission(mission);

			if (!Tool.isNullText(mission.simpleDesc))
				WorldMessage.addPromptMsg(Utilities.manageString("Sơ lược: %U",
						mission.simpleDesc));

			GameWorld.checkNPCRelaMissions(true);
			mission.doAcceptEndCheck(npc);
		} else {
			// After a true flag the next byte decides the outcome: nonzero shows the following
			// string as an error and returns false, and zero processes the rewards from the rest
			// of the message and runs the submit-time actions.
			final byte missionType = msg.getByte();

			if (missionType != 0) {
				UIHandler.errorMessage(msg.getString());
				return false;
			}

			MsgHandler.processMissionReward(player, mission.id, msg);
			GameWorld.checkNPCRelaMissions(true);
			mission.doSubmitEndCheck(npc);
		}

		return true;
	}

    /**
     * Sends an abandon request only if the player still holds a mission with this id; mainPlayer
     * must not be null, since it is dereferenced without a check.
     */
    public static final boolean doDeleteMissionMsg(Player mainPlayer, Mission mis) {
        if (mis == null) {
            return false;
        }
        if (mainPlayer.getMissionById(mis.id) == null) {
            return false;
        }
        if (MsgHandler.waitForRequest(MsgHandler.createTaskAbandonMsg(mis.getId()))) {
            // Local deletion happens only after the server request succeeds, so a failed request
            // leaves the mission in the player's list.
            mainPlayer.deleteMission(mis);
            GameWorld.checkNPCRelaMissions(true, true);
            return true;
        }
        return false;
    }

    /**
     * Dispatches a mission dialog menu id. The mission falls back to the UIObject's mission when
     * msn is null, and mainPlayer stays null when there is no UIObject. Only the ids handled in
     * the final else branch (11023, 11025, 11030, 11026) reach the parent notification after
     * success.
     */
    public static boolean doMenuButton(UIHandler handler, NPC npc, Item equip, int id, Mission msn) {
        boolean result = false;
        Player mainPlayer = null;
        Mission tmpMis = msn;
        final UIObject obj = handler.getUIObject();
        if (obj != null) {
            mainPlayer = obj.getPlayer();
            
            if (tmpMis == null) {
                tmpMis = obj.getMission();
            }
        }
        if (id == -1) {
            // Id -1 reports success with no action.
            result = true;
        } else if (id == 11095) {
            NPC.doMissionInfoView(mainPlayer, tmpMis, npc, (byte) 6, handler.getParent());
            result = true;
        } else if (id == 11094) { // offline mission activate
        	result = doOffLineActivate(tmpMis);
        } else if (id == 11027) {
			if (equip != null) {
			    equip.doViewItem();
			}
			// Viewing an item always reports false, so the dialog is not notified.
			result = false;
		} else if (id == 1000) {
			// Reruns the accept-time actions locally without any server request; tmpMis must be
			// non-null here.
			tmpMis.doAcceptEndCheck(npc);
			result = true;
		} else {
			if (id == 11023) {
	            // Random missions are accepted through RandomMission; all others go through the
	            // server accept request.
	            if (tmpMis.isRandomMission()) {
	                result = RandomMission.doRandomMissionAccept(tmpMis, false);
	            } else {
	            	 result = doAcceptMissionMsg(mainPlayer, npc, tmpMis);
	            }
	        } else if (id == 11024) {
	        	UIHandler supperUi = handler.getParent();
	        	// From the parent UI of type 46, subtype 15, a city or country mission enters the
	        	// city of the city record looked up by the player's id instead of auto-pathing,
	        	// and it returns true even when no city is found.
	        	if(supperUi != null && supperUi.getType() == 46
	        			&& supperUi.getSubType() == 15
	        			&& tmpMis.isCityOrCountry())
	        	{
	        		City city = City.doViewCityInfo(GameWorld.getPlayerID());
	        		if(city != null)
	        		{
	        			City.doEnterCity(city.getMasterId());
	        		}
	        		return true;
	        	}
	            // The auto-path result is returned directly, which skips the parent notification
	            // below.
	            return doMissionAutoPathMsg(tmpMis.id);
	        } else if (id == 11025) {
	            if (tmpMis.isRandomMission()) {
	                result = RandomMission.doRandomMissionGiveUp(tmpMis);
	            } else {
	                // A dialog result of 20 is treated as a refusal and the mission is kept; any
	                // other result goes on to delete it.
	                if (UIHandler.waitForTwiceSureUI(GameText.getText(29), Utilities.manageString(
	                        "Mi đồng ý hủy nhiệm vụ </cff0000%U/p> không?", tmpMis.name), 6)
	                    == 20) {
	                    result = false;
	                } else {
	                    result = doDeleteMissionMsg(mainPlayer, tmpMis);
	                }
	            }
	        } else if (id == 11030) {
	            // Id 11030 accepts a random mission with the flag true and, on success, also
	            // refreshes the mission list below.
	            result = RandomMission.doRandomMissionAccept(tmpMis, true);
	        } else if (id == 11026) {
	            if (tmpMis.isRandomMission()) {
	                result = RandomMission.doRandomMissionSumbit();
	            } else {
	                Item selectItem = equip;
	                // When no reward was picked but the mission offers choices, the first non-null
	                // choice is submitted by default.
	                if (tmpMis.isHasSelectItem() && selectItem == null) {
	                    for (int i = 0; i < tmpMis.selectItems.length; i++) {
	                        if (tmpMis.selectItems[i] != null) {
	                            selectItem = tmpMis.selectItems[i];
	
	                            break;
	                        }
	                    }
	                }
	                result = doSubmitMissionMsg(mainPlayer, npc, tmpMis, selectItem);
	                if (result) {
	                	//	update guide
	                    if (tmpMis.id == 2510) {
	                        SpriteGuide.doMission();
	                    } else if (tmpMis.id == 2211) {
	                        SpriteGuide.doMission();
	                    }
	                }
	            }
	        }
	
	        if (result) {
	            final UIHandler parent = handler.getParent();
	
	            if (parent != null) {
	                // Tells the parent layer that the mission state changed, so it can refresh.
	                parent.notifyLayerAction(110);
	            }
	
	            if (id == 11030) {
	            	UIAction.doPlayerMissionListEvent(parent, 9, null);
	            }
	        }
		}

        return result;
    }

    /**
     * 自动寻路
     */
    public static boolean doMissionAutoPathMsg(int id) {
        // Requests a path to mission id. A negative first byte in the reply is an error code
        // followed by a string; a non-negative byte means the rest of the message carries the
        // player's new movement data.
        if (!MsgHandler.waitForRequest(MsgHandler.createAutoMoveMsg(id))) {
            return false;
        }
        Message msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return false;
        }
        // The player is checked only after the reply has been received, so a missing player still
        // costs a round trip.
        Player mainPlayer = GameWorld.myPlayer;
        if (mainPlayer == null) {
            return false;
        }
        byte moveErr = msg.getByte();
        if (moveErr < 0) {
        	// The error string is read for every negative code, but only codes other than -26 and
        	// -27 are shown to the user.
        	String err = msg.getString();
        	if(moveErr == AUTO_MOVE_ERROR26 || moveErr == AUTO_MOVE_ERROR27)
        	{
        		return false;
        	}
            UIHandler.alertMessage(err);
        } else {
            // On success the player is updated from the remaining reply bytes, and every UI is
            // closed so the movement can be seen.
            mainPlayer.fromBytesByAutoMove(msg);
            UIHandler.closeAllUI();
            return true;
        }
        return false;
    }
    
    /**
     * 离线任务发起
     */
    public static boolean doOffLineActivate(Mission mission) {
    	if(mission == null) return false;
    	String cue = "Nhiệm vụ offline ";
    	String note = "Nhận nhiệm vụ offline sẽ offline, có tiếp tục không?";
    	// Any dialog result other than 20 counts as confirmation; the player list is refreshed
    	// only when MsgHandler.httpConn is set.
    	if(UIHandler.waitForTwiceSureUI(cue,note,3) != 20)
    	{
    		if(MsgHandler.waitForRequest(MsgHandler.createTaskOffLineActivateMsg(mission.id)))
    		{
    			if (MsgHandler.httpConn != null) {
					UIAction.doPlayerListUIMsg();
				}
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Reads a count byte and then, for each mission, an id, name, description and a duration in
     * minutes stored in honor. The names go into single-element rows that run parallel to the
     * mission vector passed to createMissionUI in mode 2.
     */
    public static void doOffLineList(NPC npc) {
    	if(MsgHandler.waitForRequest(MsgHandler.createTaskOffLineListMsg()))
    	{
    		Message msg = MsgHandler.getReceiveMsg();
    		if(msg == null)return;
    		// The count is a signed byte, so at most 127 entries are read; zero or less shows the
    		// "nothing available" alert instead.
    		byte num = msg.getByte();
    		if(num > 0)
    		{
    			Vector missionsVec = new Vector();
    			Mission tmpMis;
    			for(int i = 0; i < num; i++)
    			{
    				// These missions hold only four fields, and init is not called, so their text
    				// placeholders are not replaced.
    				tmpMis = new Mission(msg.getShort());
    				tmpMis.name = msg.getString();
    				tmpMis.desc = msg.getString();
    				tmpMis.honor = msg.getShort();
    				missionsVec.addElement(tmpMis);
    			}
    			Vector vec = new Vector();
    			for(int i = 0; i < missionsVec.size(); i++)
    			{
    				vec.addElement(new Object[]{((Mission)missionsVec.elementAt(i)).name});
    			}
    			String npcName = "";
                String npcTalk = "";
                if (npc != null) {
                    npcName = npc.getName();
                    npcTalk = npc.talkDetail;
                }
                UIObject uiObj = new UIObject(null);
                uiObj.setNpc(npc);
                UIHandler.createMissionUI(npcName, npcTalk, vec, missionsVec, null, (byte) 2, uiObj);
    		}else
    		{
    			UIHandler.alertMessage("Không có nhiệm vụ offline có thể nhận!");
    		}
    	}
    }
    
    /**
     * Looks up one bit: byte missionId / 8, bit missionId % 8. For example, id 19 reads byte 2
     * with mask 1 << 3 = 8. A negative id, a missing array or a byte index past the array end
     * gives false.
     */
    public static boolean isMissionFinish(Player mainPlayer, int missionId) {
        if (mainPlayer == null) {
            return false;
        }
        byte[] array = mainPlayer.missionStatus;
        int byteNum = missionId / 8;
        if (missionId >= 0 && array != null && byteNum < array.length && byteNum >= 0) {
            byte data = array[byteNum];
            if ((data & (1 << (missionId % 8))) != 0) {
                return true;
            }
        }

        return false;
    }

    private final void doShowGuide(Model pInst) {
        if (pInst == null) {
            return;
        }
        int curMapID = GameWorld.getCurMapID();
        // On a mirror map the original map id is used, so the guide still appears on copies of the
        // radar map.
        if (Define.isAllocateMirrorMap(curMapID)) {
            curMapID = GameWorld.orgMapID;
        }
        if (curMapID == this.radarMapID) {
            if (GameWorld.gameMap != null) {
                // The arrow runs from the model's grid position to this mission's radar point, and
                // only when the map is loaded and matches radarMapID.
                GameWorld.gameMap.makeArrowGuide(pInst, pInst.getGx(), pInst.getGy(), this.radarGx, this.radarGy, 6);
            }
        }
    }

    public static boolean doSubmitMissionMsg(Player mainPlayer, NPC npc, Mission mis, Item equip) {
        if (mainPlayer == null || npc == null || mis == null) {
            return false;
        }
        // Recorded before any check, so the value persists even when the submit is cancelled
        // below.
        doingMissionID = mis.id;
        if (mis.exp > 0) {
        	// The tourist prompt appears only for missions that give experience; if the player
        	// takes the offered change, the submit is dropped and false is returned.
        	if (mainPlayer.isTourist() && doTouristSubmitMission()) {
				return false;
			}
        }

        // -1 means no reward item was chosen.
        int equipID = -1;
        if (equip != null) {
            equipID = equip.id;
        }

        if (MsgHandler.waitForRequest(MsgHandler.createTaskDeliverMsg((short) npc.getId(), mis.id, equipID))) {
            // Local completion happens only after the server accepts; NPC marks are then refreshed
            // and the submit-time actions run.
            mainPlayer.submitMission(mis);
            GameWorld.checkNPCRelaMissions(true);
            mis.doSubmitEndCheck(npc);

            return true;
        }

        return false;
    }

    public static boolean doTouristSubmitMission() {
		// The reply's boolean says whether to prompt, followed by the prompt text; a dialog result
		// of 10 calls doModifyTourist and returns true, which makes doSubmitMissionMsg stop. Every
		// other path returns false, so the submit goes on.
		if (MsgHandler.waitForRequest(new Message(11097))) {
			Message msg = MsgHandler.getReceiveMsg();
			if (msg != null && msg.getBoolean()) {
				String str = msg.getString();
				if (UIHandler.waitForTwiceSureUI(GameText.getText(15), 
						str,
						3)
						== 10) {
					GameWorld.doModifyTourist(true, false);
					return true;
				}
			}
		}
		return false;
	}
    
    /**
     * 设置任务状态为完成
     */
    public static void finishMission(Player player, short missionId) {
        // Sets the player's finished bit for missionId via setMissionStatus.
        setMissionStatus(player, missionId, true);
    }

    /**
     * 将任务基本信息按照指定内容二进制流整理为任务类
     * @param dis 需要整理的二进制数据流
     * @return 整理完成的任务类
     */
    public static Mission fromBytes(DataInputStream dis) throws Exception {
        // Fields must be read in exactly the server's order: setting is read before the optional
        // blocks that it gates, so a wrong flag or length shifts every later field.
        Mission mis = new Mission(dis.readShort()); // 任务ID
        mis.name = dis.readUTF();                   // 任务名
        mis.level = dis.readByte();                 // 接任务所需等级
        mis.simpleDesc = dis.readUTF();             // 任务简短描述
        mis.desc = dis.readUTF();    	            // 任务详细描述
        // The mask turns the signed short into 0..65535; for example, a raw -32768 becomes 0x8000,
        // which sets MISSION_HAVE_SPECAIL_REWARD2.
        mis.setting = dis.readShort() & 0xFFFF;     // 任务设置HHHH HHHH HHHH HHHH HHHH HHHH HHHH HHHH（不同位有不同含义）
        mis.mapId = dis.readShort();                // 所属地图ID
        mis.npcId = dis.readByte();                 // NPCID
        mis.radarMapID = dis.readShort();          	// 地图跳转目标地图
        // Radar coordinates are in the stream only when the map id is positive; otherwise they
        // stay 0.
        if (mis.radarMapID > 0) {
            mis.radarGx = dis.readByte();	        // 地图跳转目标点gx
            mis.radarGy = dis.readByte();	        // 地图跳转目标点gy
        }
        mis.dialogNotStartNotReady = dis.readUTF();	// 任务未开始时对话文本
        mis.dialogStartNotFinish = dis.readUTF();	// 任务开始后, 未完成时对话文本
        mis.dialogStartFinish = dis.readUTF();	    // 任务开始后, 完成后对话文本

        // Experience is a full int, while both money fields are signed shorts widened to int.
        mis.exp = dis.readInt();
        mis.money2 = dis.readShort();               // 奖励银两
        mis.money3 = dis.readShort();               // 奖励绑定金

        // 特殊奖励信息
        if (mis.isHaveSpecailReward()) {
            mis.honor = dis.readShort();                		// 奖励荣誉
            mis.countryLand = dis.readShort();                  // 国家土地增加
            mis.countryProsperity = dis.readShort();            // 国家繁荣度增加
            mis.countryPeople = dis.readShort();        	    // 国家人口增加
            mis.countryWood = dis.readShort();        		    // 奖励庄园木材
            mis.countryStone = dis.readShort();        		    // 奖励庄园石材
            mis.countryIron = dis.readShort();        		    // 奖励庄园铁矿
            mis.cityArmy = dis.readShort();        		        // 城池禁卫军军力
            mis.cityProsperity = dis.readShort();        		// 城池繁荣度
            mis.promoteProsperity = dis.readShort();		    // 国家加成繁荣度
        }
        // The second reward block is independent of the first and can appear without it.
        if (mis.isHaveSpecailReward2()) {
        	mis.countryArmy = dis.readShort();        		    // 国家军力
        }
        
        // 特殊执行项
        if (mis.isHaveSpecailExecute()) {
            mis.acceptJumpMapID = dis.readShort();		// 接任务目标地图
            // Each pair of jump coordinates is present only when its map id is positive.
            if (mis.acceptJumpMapID > 0) {
                mis.acceptJumpMapGx = dis.readByte();	// 接任务目标地图gx
                mis.acceptJumpMapGy = dis.readByte();	// 接任务目标地图gy
            }
            mis.submitJumpMapID = dis.readShort();		// 交任务目标地图
            if (mis.submitJumpMapID > 0) {
                mis.submitJumpMapGx = dis.readByte();	// 交任务目标地图gx
                mis.submitJumpMapGy = dis.readByte();	// 交任务目标地图gy
            }
            mis.acceptBattleID = dis.readShort();		// 接任务自动进入BattleID
            mis.submitBattleID = dis.readShort();		// 交任务自动进入BattleID
            mis.submitNextMissionID = dis.readShort();	// 任务提交后自动接任务ID
        }

        if(mis.isEscort())
        {
        	// An escort block has three deposit ints, then two bytes that are read and discarded
        	// to keep the stream aligned.
        	mis.escortCost = new int[3];
        	mis.escortCost[0] = dis.readInt();
        	mis.escortCost[1] = dis.readInt();
        	mis.escortCost[2] = dis.readInt();
        	dis.readByte();
        	dis.readByte();
        }
        // 奖励物品信息
        byte bItemCount = dis.readByte();
        if (bItemCount > 0) {
            mis.rewardItems = new Item[bItemCount];
            for (int i = 0; i < bItemCount; i++) {
                Item item = Item.fromMissionBytes(dis);
                mis.rewardItems[i] = item;
            }
        }

        // 可选择奖励物品
        byte bSelectItemCount = dis.readByte();
        if (bSelectItemCount > 0) {
            mis.selectItems = new Item[bSelectItemCount];
            for (int i = 0; i < bSelectItemCount; i++) {
                Item item = Item.fromMissionBytes(dis);
                mis.selectItems[i] = item;
            }
        }

        // 任务接取条件
        byte bAcceptConditionCount = dis.readByte();
        if (bAcceptConditionCount > 0) {
            mis.acceptCondition = new Condition[bAcceptConditionCount];
            for (int i = 0; i < bAcceptConditionCount; i++) {
                // Condition.fromBytes consumes one condition record each; accept and submit
                // conditions use the same layout.
                mis.acceptCondition[i] = Condition.fromBytes(dis);
            }
        }

        // 任务提交条件
        byte bSubmitConditionCount = dis.readByte();
        if (bSubmitConditionCount > 0) {
            mis.submitCondition = new Condition[bSubmitConditionCount];
            for (int i = 0; i < bSubmitConditionCount; i++) {
                mis.submitCondition[i] = Condition.fromBytes(dis);
            }
        }
        
        // Placeholders are filled from GameWorld.myPlayer as it is at parse time.
        mis.init();
        return mis;
    }

    /**
     * 将任务基本信息按照指定内容二进制数组整理为任务类
     * @param data 需要整理的二进制数组
     * @return 整理完成的任务类
     */
    public static Mission fromBytes(byte[] data) {
        // Null input, or any exception during parsing such as truncated data, gives null; both
        // streams are closed in every case.
        if (data == null) {
            return null;
        }

        ByteArrayInputStream Bis = new ByteArrayInputStream(data);
        DataInputStream DataIs = new DataInputStream(Bis);

        try {
            return Mission.fromBytes(DataIs);
        } catch (Exception e) {
            return null;
        } finally {
            Tool.safeCloseInputStream(Bis);
            Tool.safeCloseInputStream(DataIs);
        }
    }

    /**
     * Scans the mission list of the Player argument npc and returns true if any mission that is
     * visible and submittable at toNpc on the current map is complete.
     */
    public static boolean isHaveSubmitMission(Player npc, NPC toNpc) {
        Mission[] missionList = npc.missionList;
        if (missionList == null) {
            return false;
        }

        // An array length is never negative, so in practice only a null list returns early.
        if (missionList.length < 0) {
            return false;
        }

        int mapId = GameWorld.getCurMapID();    // 当前地图ID

        for (int i = 0, n = missionList.length; i < n; i++) {
            Mission mis = missionList[i];

            if (mis == null || !mis.isVisibleAndSubmit(toNpc, mapId)) {
                continue;
            }

            if (mis.isComplete(npc)) {
                return true;
            }
        }

        return false;
    }

    /**
     * gameEnd true sets the mission's bit and false clears it; for example, id 10 touches byte 1
     * with mask 1 << 2 = 4. Ids outside the array are ignored silently.
     */
    public static void setMissionStatus(Player player, short missionId, boolean gameEnd) {
        if (player == null) {
            return;
        }
        byte[] array = player.missionStatus;
        if (missionId >= 0 && array != null) {
            int byteNum = missionId / 8;
            if (byteNum >= 0 && byteNum < array.length) {
                if (gameEnd) {
                    array[byteNum] |= 1 << (missionId % 8);
                } else {
                    array[byteNum] &= ~(1 << (missionId % 8));
                }
            }
        }
    }

    public static void setNewRadar(Mission mis) {
        if (mis == null) {
            return;
        }
        // A mission without a radar map leaves the previous target in place.
        if (mis.radarMapID > 0) {
            newRadarMapID = mis.radarMapID;
            newRadarGx = mis.radarGx;
            newRadarGy = mis.radarGy;
        }
    }

    /**
     * 清除本任务杀怪数据记录
     */
    public void cleanKillMission() {
        // Clears the kill records of every non-null submit condition; missions without submit
        // conditions do nothing.
        if (submitCondition == null || submitCondition.length <= 0) {
            return;
        }
        for (int i = 0; i < submitCondition.length; i++) {
            if (submitCondition[i] != null) {
                submitCondition[i].cleanKillMonster();
            }
        }
    }
    
    public boolean couldNotDel() {
		// Tests bit 16 of setting.
		return (setting & MISSION_SET_UNDELETABLE) > 0;
	}

    /**
     * 任务接取执行项..可覆盖方法
     */
    public void doAcceptEndCheck(NPC npc) {
        // The guide arrow is independent of the rest; after it, exactly one of battle, map jump or
        // the guide/one-key handling runs.
        if (this.isShowGuide()) {
            this.doShowGuide(GameWorld.myPlayer);
        }
        if (this.acceptBattleID > 0) {
            GameWorld.toBattle(this.acceptBattleID);
        } else if (this.acceptJumpMapID > 0) {
            GameWorld.doJumpMap(this.acceptJumpMapID, this.acceptJumpMapGx, this.acceptJumpMapGy);
        } else {
            if (this.isGuideMission()) {
                // Guide missions set guide step 3, and if a guide is then active the one-key view
                // is skipped.
                GameWorld.setGuide(3);
                if (GameWorld.isHaveGuide()) {
                    return;
                }
            }
            if (isOneKeyMission()) {
                // One-key missions reopen the info view in mode 12 with the accepting NPC.
                NPC.doMissionInfoView(GameWorld.myPlayer, this, npc, (byte) 12);
            }
        }
    }

    /**
     * 任务提交后执行项..是否接入下个任务
     */
    public void doSubmitEndCheck(NPC npc) {
    	// Guide-bag missions set guide step 7 and record the NPC id, or -1 without an NPC; if a
    	// guide is active, the submit-time actions are skipped.
    	if(this.isGuideBag())
    	{
    		GameWorld.setGuide(7);
    		if(npc != null)
    		{
    			GameWorld.guideNPCID = npc.getId();
    		}else
    		{
    			GameWorld.guideNPCID = -1;
    		}
    		if(GameWorld.isHaveGuide())
    		{
    			return;
    		}
    	}
        if (this.submitBattleID > 0) {
            GameWorld.toBattle(this.submitBattleID);
        } else if (this.submitJumpMapID > 0) {
            GameWorld.doJumpMap(this.submitJumpMapID, this.submitJumpMapGx, this.submitJumpMapGy);
        } else if (this.submitNextMissionID > 0) {
            // Chaining needs a non-null npc and a mission with that id on it; when found, all UIs
            // are closed before its dialog opens.
            Mission nextMission = npc.getMissonById(this.submitNextMissionID);
            if (nextMission != null) {
                UIHandler.closeAllUI();
                NPC.handleChoiceMissionAction(nextMission, npc);
            }
        } else {
            // 检查是否有一键完成的任务
            GameWorld.checkOneKeyMissionFinish(true);
        }
    }

    /**
     * Joins the non-empty descriptions of the conditions with newlines; a null array returns null
     * rather than an empty string.
     */
    public String getConditionDesc(Condition[] conditions) {
        if (conditions == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        String tempString;
        for (int i = 0; i < conditions.length; i++) {
            Condition con = conditions[i];
            if (con == null) {
                continue;
            }
            tempString = con.getConditionDesc();
            if (Tool.isNullText(tempString)) {
                continue;
            }
            if (i > 0) {
                result.append("\n");
            }
            result.append(tempString);
        }
        return result.toString();
    }

    /**
     * Layout: full description, then the highlighted short text in parentheses when isCollectList,
     * a blank line, the goals from the submit conditions, and the reward text including choices.
     */
    public String getDetails(boolean isCollectList) {
        StringBuffer result = new StringBuffer();
        result.append(this.desc);
        result.append("\n");
        if (isCollectList && !Tool.isNullText(this.simpleDesc)) {
            result.append("(").append(PowerString.makeColorString(simpleDesc, 16776960)).append(")");
            result.append("\n");
        }
        result.append("\n");
        String tempDesc = getConditionDesc(this.submitCondition);
        if (!Tool.isNullText(tempDesc)) {
            result.append(PowerString.makeColorString("Mục tiêu: ", 16776960)).append(tempDesc);
            result.append("\n");
        }
        result.append(this.getMissionRewardString(true, 0));
        return result.toString();
    }

    /**
     * 获取执行中显示内容
     * @param hasSimpleDesc true:显示简短描述 false:显示未完成时对话文本
     */
    public String getDoingDesc(boolean hasSimpleDesc) {
        StringBuffer result = new StringBuffer();
        String tempDesc = getConditionDesc(this.submitCondition);
        if (!Tool.isNullText(tempDesc)) {
            result.append(PowerString.makeColorString("Mục tiêu: ", 16776960)).append(tempDesc);
            result.append("\n");
        }
        if (hasSimpleDesc) {
            result.append(this.simpleDesc).append("\n");
        } else {
            result.append(this.dialogStartNotFinish).append("\n");
        }
        return result.toString();
    }
    
    /**
     * 获取押镖任务显示信息
     */
    public String getEscortDesc()
    {
    	StringBuffer result = new StringBuffer();
    	result.append(this.desc);
    	result.append("\n");
    	
    	result.append("\n");
    	if (isEscort() && escortCost != null && escortCost.length >= 3) {
			result.append(PowerString.makeColorString("Tiền cọc nhiệm vụ：", 16776960));
			result.append("\n");
			if (escortCost[0] > 0) {
				result.append(escortCost[0]).append(Model.getMoneyText(11));
			}
			if (escortCost[1] > 0) {
				result.append(escortCost[1]).append(Model.getMoneyText(12));
			}
			if (escortCost[2] > 0) {
				result.append(escortCost[2]).append(Model.getMoneyText(13));
			}
			result.append("\n");
		}
    	result.append(this.getMissionRewardString(true, 0));
    	return result.toString();
    }

    public short getId() {
        return (this.id);
    }
    
    /**
     * 获取任务提交时的奖励(是否包含可选奖励)
     * @param isPreSubmit	true:是否显示可选奖励物品。false:只显示除物品外信息
     */
    public String getMissionRewardString(boolean isPreSubmit, int knb) {
    	StringBuffer result = new StringBuffer();
    	String str = "";
    	if (exp > 0) {
    		str += Utilities.manageString("Exp %U", String.valueOf(exp) + "  ");
    	}
    	if (knb > 0) {
			str += "KNB" + knb + "  ";
		}
    	if (money2 > 0) {
    		str += "Lá" + (isEscort() ? "(Chưa biết)" : (money2 + "")) + "  ";
    	}
    	if (money3 > 0) {
			str += "Bạc" + money3 + "  ";
		}
    	if (honor > 0) {
    		str += Utilities.manageString("Cống hiến %U", String.valueOf(honor) + "  ");
    	}
    	if (cityProsperity > 0) {
    		str += Utilities.manageString("Độ phồn vinh thành trì %U", String.valueOf(cityProsperity) + "  ");
    	}
    	if (cityArmy > 0) {
    		str += Utilities.manageString("Điểm quân lực của thành %U", String.valueOf(cityArmy) + "  ");
    	}
    	if (countryArmy > 0) {
    		str += Utilities.manageString("Điểm quân lực quốc gia %U", String.valueOf(countryArmy) + "  ");
    	}
    	if (countryLand > 0) {
    		str += Utilities.manageString("Đất quốcgia %U", String.valueOf(countryLand) + "  ");
    	}
    	if (countryProsperity > 0) {
    		String promoStr = "";
    		// The promotion bonus is shown only as a suffix on country prosperity, so it is hidden
    		// when countryProsperity is not positive.
    		if (promoteProsperity > 0) {
    			promoStr = PowerString.makeColorString("+" + promoteProsperity, 65280);
    		}
    		str += Utilities.manageString("Độ phồn vinh quốc gia %U", String.valueOf(countryProsperity) + promoStr + "  ");
    	}
    	if (countryPeople > 0) {
    		str += Utilities.manageString("Dân chúng quốc gia %U", String.valueOf(countryPeople) + "  ");
    	}
    	if (countryWood > 0) {
    		str += Utilities.manageString("Gỗ quốc gia %U", String.valueOf(countryWood) + "  ");
    	}
    	if (countryStone > 0) {
    		str += Utilities.manageString("Đá quốc gia %U", String.valueOf(countryStone) + "  ");
    	}
    	if (countryIron > 0) {
    		str += Utilities.manageString("Sắt quốc gia %U", String.valueOf(countryIron) + "  ");
    	}
    	if (!Tool.isNullText(str)) {
    		str += "\n";
    	}
    	
    	str += Item.getRewardItemListDesc(rewardItems);
    	
    	// The reward header is added only when some reward text exists.
    	if (!Tool.isNullText(str)) {
			result.append(PowerString.makeColorString("Phần thưởng：", 16776960)).append(str);
		}
    	
    	if (isPreSubmit && selectItems != null) {
    		result.append(PowerString.makeColorString("Vật phẩm có thể chọn：", 16776960));
    		result.append("\n");
    		result.append(Item.getRewardItemListDesc(selectItems));
		}
    	return result.toString();
    }

    /**
     * 获得任务状态
     * 0:可提交 1:进行中 2:可接取 3:不可接取
     */
    public byte getMissionStatus(Player player) {
        return this.getMissionStatus(player, null);
    }

    /**
     * 获得任务状态
     * 0:可提交 1:进行中 2:可接取 3:不可接取
     */
    public byte getMissionStatus(Player player, Vector acceptableList) {
        // A held mission gives 0 when complete or 1 otherwise. A mission not held gives 2 only if
        // isCanAccept passes and the player's id is in acceptableList, where a null or empty list
        // lets anyone qualify; otherwise it gives 3. player must not be null.
        int status;

        if (player.getMissionById(this.id) != null) // 判断主角是否已经具备此任务
        {
            if (isComplete(player)) {
                status = 0; // 可提交
            } else {
                status = 1; // 进行中
            }
        } else {
            boolean canAccept = false;

            if (acceptableList != null && acceptableList.size() > 0) {
                for (int i = 0; i < acceptableList.size(); i++) {
                    // The list holds Integer player ids, compared with player.getId().
                    Integer teamPlayerId = (Integer) acceptableList.elementAt(i);

                    if (teamPlayerId != null && teamPlayerId.intValue() == player.getId()) {
                        canAccept = true;
                        break;
                    }
                }
            } else {
                canAccept = true;
            }

            if (isCanAccept(player) && canAccept) {
                status = 2; // 可接取
            } else {
                status = 3; // 不可接取
            }
        }

        return (byte) status;
    }

    public String getNameInfo() {
        // Appends the colored done tag when the local player meets all submit conditions.
        return this.name + this.getPlayerMissionName(GameWorld.myPlayer);
    }

    /**
     * 获取离线任务描述
     */
    public String getOffsetLineDesc() {
    	StringBuffer desc = new StringBuffer();
        desc.append(this.desc);
        desc.append("\n");
        desc.append("\n");
        // honor is formatted as minutes through Utilities.getTimeStrByMin.
        desc.append(Utilities.manageString("Thời gian nhiệm vụ: %U", PowerString.makeColorString(Utilities.getTimeStrByMin(honor, false), 65280)));
        return desc.toString();
    }

    public String getPlayerMissionName(Player player) {
        String temp = "";
        // Missions without submit conditions count as complete, so they always get the tag.
        if (isComplete(player)) {
            temp = PowerString.makeColorString("[Xong]", 65280);
        }
        return temp;
    }

    public String getSubmitDetails() {
        StringBuffer result = new StringBuffer();
        // Starts with the finished dialog and ends with the rewards without the choice list.
        result.append(this.dialogStartFinish).append("\n");
        String tempDesc = getConditionDesc(this.submitCondition);
        if (!Tool.isNullText(tempDesc)) {
            result.append(PowerString.makeColorString("Xong：", 16776960)).append(tempDesc);
            result.append("\n");
        }
        result.append(this.getMissionRewardString(false, 0));
        return result.toString();
    }
    
    /**
     * 初始化
     */
    public void init() {
        // Applies the placeholder replacement to all five texts; fromBytes calls it as its last
        // step.
        this.simpleDesc = Mission.convertDesc(this.simpleDesc);
        this.desc = Mission.convertDesc(this.desc);
        this.dialogNotStartNotReady = Mission.convertDesc(this.dialogNotStartNotReady);
        this.dialogStartNotFinish = Mission.convertDesc(this.dialogStartNotFinish);
        this.dialogStartFinish = Mission.convertDesc(this.dialogStartFinish);
    }
    
    public boolean isBagFullByRewardItem(Player player, Item item) {
        if (player != null && player.bag != null) {
            return player.bag.isBagFull(this.rewardItems, item);
        }
        // With no player or bag, the result is true, which treats the bag as full.
        return true;
    }

    // 是否可接取
    public boolean isCanAccept(Player player) {
        if (player == null) {
            return false;
        }
        // Needs the mission level to be at or below the player's level and every accept condition
        // satisfied; for example, level 10 against a level-9 player gives false before any
        // condition is checked.
        if (level <= player.getLevel()) {
            if (acceptCondition != null) {
                for (int i = 0; i < acceptCondition.length; i++) {
                    if (!acceptCondition[i].isConditionOfSatisfy(player)) {
                        return false;
                    }
                }
                return true;
            } else {
                return true;
            }
        }
        return false;
    }
    
    public boolean isCityOrCountry() {
		return (setting & MISSION_IS_CITY_OR_COUNTRY) > 0; 
	}
    
    public boolean isComplete(Player player) {
        boolean isComplete = true;
        if (submitCondition != null) {
            for (int i = 0; i < submitCondition.length; i++) {
                // Stops at the first unsatisfied condition; no conditions means complete.
                if (!submitCondition[i].isConditionOfSatisfy(player)) {
                    isComplete = false;
                    break;
                }
            }
        }
        return isComplete;
    }
    
    public boolean isCountryAssignTask() {
    	return (setting & MISSION_IS_COUNTRY_TASK) != 0;
	}
    
    // 是否可以直接提交
    public boolean isDirectSubmit() {
        return (setting & MISSION_SET_SUBMIT) > 0;
    }
    
    public boolean isEscort() {
		return (setting & MISSION_IS_ESCORT) > 0;
	}
    
    public boolean isEscortTeam() {
    	return (setting & MISSION_IS_ESTEAM) > 0;
	}
    
    public boolean isGuideBag() {
    	// The escort flag overrides both guide flags, so escort missions never trigger the guide
    	// steps.
    	if(isEscort())
    	{
    		return false;
    	}
    	return (setting & MISSION_IS_GUIDE_BAG) != 0;
    }
    public boolean isGuideMission() {
    	if(isEscort())
    	{
    		return false;
    	}
    	return (setting & MISSION_IS_GUIDE_MISSION) != 0;
	}
    
    /**
     * Reports true only when at least one choice slot is non-null, not merely when the array
     * exists.
     */
    public boolean isHasSelectItem() {
        if (selectItems != null && selectItems.length > 0) {
            for (int i = 0; i < selectItems.length; i++) {
                if (selectItems[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isHaveSpecailExecute() {
    	return (setting & MISSION_HAVE_SPECAIL_EXECTUE) != 0;
	}
    
    // 是否有特殊奖励信息
    public boolean isHaveSpecailReward() {
    	return (setting & MISSION_HAVE_SPECAIL_REWARD) != 0;
	}
    
    public boolean isHaveSpecailReward2() {
    	return (setting & MISSION_HAVE_SPECAIL_REWARD2) != 0;
	}
    
    public boolean isOneKeyMission() {
        return (setting & MISSION_IS_ONE_KEY) != 0;
    }

    public boolean isOneKeyShow() {
        return (setting & MISSION_IS_ONE_KEY_SHOW) != 0;
    }
    // 随机任务
    public boolean isRandomMission() {
		return (setting & MISSION_IS_RANDOM) > 0;
	}
    
    public boolean isShowGuide() {
    	return (setting & MISSION_SHOW_GUIDE) != 0;
	}
    
    public boolean isShowNotAcceptMission(Player player) {
        if (player == null) {
            return false;
        }
        // Looks only at the first accept condition, and only when there are at least two; that
        // condition must have a non-zero type and be satisfied.
        if (this.acceptCondition != null && this.acceptCondition.length > 1) {
            Condition con = this.acceptCondition[0];
            if (con.getType() != 0 && con.isConditionOfSatisfy(player)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isUnLimitSubmit() {
		return (setting & MISSION_SET_UNLIMITED) > 0;
	}
    
    // 返回任务是否对npc可见且可提交
    public boolean isVisibleAndSubmit(NPC npc, int mapID) {
        // Special case: on map 1190 with NPC id 1, only mission 9849 belonging to map 1190 is
        // visible, and every other mission is hidden.
        if (mapID == 1190 && npc != null && npc.getId() == 1) {
            if (this.id == 9849 && this.mapId == 1190) {
                return true;
            } else {
                return false;
            }
        }
        if (npc == null) {
            return false;
        }
        // 如果NPC不为空
        if (isCityOrCountry()) { // 城池和国家任务，如果npcID不匹配，任务失败
            // City and country missions match npcId against the NPC's missionGroupID on any map.
            if (this.npcId != npc.missionGroupID) {
                return false;
            }
        } else if (Define.isAllocateCityMap(mapID) || Define.isAllocateCountryMap(mapID)) {
            return false;
        } else {
        	// Mirror maps are resolved to the original map, and on common maps both the mission's
        	// map id and its NPC id must match; on other map kinds the mission passes.
        	if (Define.isAllocateMirrorMap(mapID)) {
        		mapID = GameWorld.orgMapID;
			}
            if (Define.isCommonMap(mapID)) {
                if (this.mapId != mapID) {
                    return false;    // 普通地图，地图ID不匹配，任务失败
                }
            }
            if (Define.isCommonMap(mapID)) {
                if (npcId != npc.getId()) {
                    return false;
                }
            }
        }
        return true;
    }
    
    public void setOneKeySHow() {
        // Sets a bit above 16 that fromBytes never fills.
        setting |= MISSION_IS_ONE_KEY_SHOW;
    }

    /**
     * Each non-null submit condition updates its held count for itemId and appends any change text
     * to result.
     */
    public void updateHaveItemDesc(int itemId, StringBuffer result) {
        if (submitCondition == null) {
            return;
        }
        for (int i = 0; i < submitCondition.length; i++) {
            if (submitCondition[i] != null) {
                submitCondition[i].updateHaveItemNum(itemId, result);
            }
        }
    }

    /**
     * Each non-null submit condition records killNum kills of monsterId and appends progress text
     * to result.
     */
    public void updateKillMission(int monsterId, int killNum, StringBuffer result) {
        if (submitCondition == null) {
            return;
        }
        for (int i = 0; i < submitCondition.length; i++) {
            if (submitCondition[i] != null) {
                submitCondition[i].updateKilledMonsterNum(monsterId, killNum, result);
            }
        }
    }
}
