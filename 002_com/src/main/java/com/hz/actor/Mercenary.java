/*
 * Lets the player hire monster units from a shop, dismiss them, send them to fight or stand them
 * down. Each static do* method builds a request through MsgHandler, blocks in waitForRequest, then
 * reads the reply in a fixed field order with the fromBytes* parsers. It then updates
 * GameWorld.myPlayer's team and money. Tab status 16 on a model marks that its full data and pet
 * are loaded, so later calls skip re-reading them.
 */
package com.hz.actor;

import com.hz.battle.MonsterAI;
import com.hz.common.Utilities;
import com.hz.core.Skill;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class Mercenary extends Monster
{
	/**
	 * Only SOLDIER_STATE_FIGHT is tested here; any other status passed to doMercenarySetStatus
	 * removes the unit from the team.
	 */
	public static final byte 			SOLDIER_STATE_SLEEP = 0x01;
	public static final byte 			SOLDIER_STATE_FIGHT = 0x02;
	public static final byte 			SOLDIER_STATE_SACK = 0x03;
	
	
					/**
					 * Holds an absolute time (server value plus currentTimeMillis) for owned
					 * units, but raw minutes for shop entries read by fromBytesList with sign
					 * true; getCoolDownTime must get the matching flag.
					 */
					public	long		expireTime1;
					public	short		groupId;
					public	byte		strength;
					
	
	
					/**
					 * Linked copy kept by the caller; refreshWorldMercenaryData pushes hp and mp
					 * into it.
					 */
					public	Mercenary		worldMer;
	
	
	public Mercenary()
	{
		super.setType((byte) 5);
	}
	
	
	
	//雇佣佣兵
	public static boolean doMercenaryBuyMsg(Mercenary model, UIHandler handle)
	{
        if(!SafeLock.doSafeLockVerify())
		{
			return false;
		}
		if(model == null)
			return false;
		
		// The confirmation dialog appears only when some price is positive; a free unit goes
		// straight to the money check and request.
		if(model.money1 > 0 || model.money2 > 0 || model.money3 > 0)
		{
			String name = model.name;
			String str1 = "", str2 = "", str3 = "";
			if(model.money1 > 0)
			{
				str1 = new StringBuffer("KNB").append(model.money1).append("\n").toString();
			}
			
			if(model.money2 > 0)
				str2 = new StringBuffer("Lá").append(model.money2).append("\n").toString();
			if(model.money3 > 0)
				str3 = new StringBuffer("Bạc").append(model.money3).append("\n").toString();
			
			str1 = PowerString.makeColorString(str1, 0xffff00);
			str2 = PowerString.makeColorString(str2, 0x9acaff);
			str3 = PowerString.makeColorString(str3, 0xc45712);
			
			StringBuffer buff = new StringBuffer(str1);
			buff.append(str2);
			buff.append(str3);
			
			// Coloured price lines are concatenated, so absent amounts add empty strings; a dialog
			// result of 20 cancels the purchase.
			int val = UIHandler.waitForTwiceSureUI("Thuê dụng binh", 
				Utilities.manageString("Thuê %U dụng binh cần \n%U đồng ý không?", new String[]{name, buff.toString()}), 
				3);
			
			if(val == 20)
			{
				return false;
			}
		}
		
		//检查是否有足够的钱来进行交易
		if(!Model.checkEnoughMoney(model.money1, model.money2, model.money3))
		{
			return false;
		}
		
		// Without tab 16 the server is asked to include the full unit data, which is read below
		// only when the unit joins the fight at once.
		boolean sign = !model.isTabStatus(16);	//未标记状态16时需要从消息中读取佣兵数据
		Message mess = MsgHandler.createMercenaryBuyMsg(GameWorld.shopID, model, sign);
		if(!MsgHandler.waitForRequest(mess))
		{
			return false;
		}
		mess = MsgHandler.getReceiveMsg();
		if(mess == null)
		{
			return false;
		}
		// A negative result shows the server's error text. A result of 1 means the price changed:
		// the page data is reloaded, layer action 107 is notified and the purchase stops. Any
		// other nonzero value fails without a message.
		byte result = mess.getByte();
		if(result < 0)
		{
			UIHandler.errorMessage(mess.getString());
			return false;
		}
		else if(result == 1)
		{
			if(handle != null)
			{
				if(handle.getUIObject() != null)
					handle.getUIObject().getPageData();
				handle.notifyLayerAction(107);
			}
			UIHandler.alertMessage("Người quản lý đã điều chỉnh thuế suất khiến giá tiền thay đổi, mời bạn xem!");
			return false;
		}
		else if(result != 0)
		{
			return false;
		}
		
		// Reply fields must be read in this order: group id, expiry delay, status byte, three
		// money totals, then the optional unit and pet data.
		short gid = mess.getShort();
		int del = mess.getInt();
		
		model.groupId = gid;
		model.expireTime1 = del;
		model.expireTime1 += System.currentTimeMillis();
		
		//处理玩家身上的钱
		byte status = mess.getByte();
		int total1 = mess.getInt();
		int total2 = mess.getInt();
		int total3 = mess.getInt();
		
		Model.setPlayerMoney(total1, total2, total3, null);
		Player player = GameWorld.myPlayer;
		if(player == null)
			return false;
		//如果是立即设置的，需要加入到玩家身上
		if(status == SOLDIER_STATE_FIGHT)
		{
			Mercenary mer = model;
			if(sign)
			{
				mer = fromBytesMercenary(model, mess);
				mer.setPet(fromBytesMercenary(new Mercenary(), mess));
			}
			// Prices are zeroed on the instance joining the team, which is the shop model itself
			// when no data was read.
			mer.money1 = 0;
			mer.money2 = 0;
			mer.money3 = 0;
			player.addMercenary(mer);
		}
		UIHandler.alertMessage("Thuê thành công");
		return true;
	}
	
	//移除雇佣佣兵
	public static boolean doMercenaryDelMsg(Mercenary model)
	{
        if(!SafeLock.doSafeLockVerify())
		{
			return false;
		}
		if(model == null)
			return false;
		// Only the request's success is checked; no reply fields are read before the unit is
		// removed locally by group id.
		Message mess = MsgHandler.createMercenaryDelMsg(model.groupId);
		if(!MsgHandler.waitForRequest(mess))
		{
			return false;
		}
		//if the model is in the team, we should take remove from the team
		Player player = GameWorld.myPlayer;
		if(player == null)
			return false;
		Model temp = player.getMercenaryById(model.groupId);
		if(temp != null)
		{
			player.removeMercenary(temp);
		}
		return true;
	}
	
	//请求获取佣兵的信息, it is in my team
	public static boolean doMercenaryInfoMsg(Mercenary model, int gid, boolean sign)
	{
		if(model == null)
			return false;
		
		// For a unit outside the world scene, one already in the player's team needs no request
		// and returns true.
		if(!sign)	//非世界场景的佣兵信息，需要从本地取得
		{
			Player player = GameWorld.myPlayer;
			if(player != null)
			{
				Model temp = player.getMercenaryById(model.groupId);
				if(temp != null)
					return true;
			}
		}
		
		if(model.isTabStatus(16))	//变形需要的数据已经具备，该状态下不再需要进行重复获取
			return true;
		
		Message mess = null;
		// With sign true, the world-scene request by group id is sent. Otherwise gid and group id
		// are sent, and the reply starts with a new group id and an expiry delay.
		if(sign)
		{
			mess = MsgHandler.createMercenaryInfoMsg(model.groupId);
		}
		else
		{
			//request the data which is not in world scene' map
			mess = MsgHandler.createMercenaryMyInfoMsg(gid, model.groupId);
		}
		if(!MsgHandler.waitForRequest(mess))
		{
			return false;
		}
		mess = MsgHandler.getReceiveMsg();
		if(mess == null)
			return false;
		if(!sign)
		{
			//get the dynamic data from refresh
			short id = mess.getShort();
			int min = mess.getInt();
			model.groupId = id;
			model.expireTime1 = min;
			model.expireTime1 += System.currentTimeMillis();
		}
		
		Mercenary moster = fromBytesMercenary(model, mess);
		Mercenary pet = fromBytesMercenary(new Mercenary(), mess);
		
		// The pet gets a sprite only if it has none. Tab 16 is then set, so later calls return
		// early at the check above.
		if(pet != null && pet.getPlayerSprite() == null)
			pet.setPlayerSprite(pet.createSprite(false));
		moster.setPet(pet);
		moster.setTabStatus(true, 16);
		return true;
	}
	
	
	//获取佣兵的信息
	public static Object[] doMercenaryListMsg(int gid, int page)
	{
		Message mess = MsgHandler.createMercenaryListMsg(GameWorld.shopID, (byte) gid, (short) page);
		if(!MsgHandler.waitForRequest(mess))
		{
			return null;
		}
		mess = MsgHandler.getReceiveMsg();
		if(mess == null)
			return null;
		Vector vec = new Vector();
		// size is the total across all pages, count the entries in this reply. For example, size
		// 25 with count 10 yields ten models in slot 0 and Integer 25 in slot 1. Entries are read
		// only when size is positive.
		short size = mess.getShort();
		if(size > 0)
		{
			byte count = mess.getByte();
			for(int i = 0; i < count; i ++)
			{
				Mercenary model = fromBytesList(mess, true);
				vec.addElement(model);
			}
		}
		Object[] objs = new Object[2];
		objs[0] = vec;
		objs[1] = new Integer(size);
		return objs;
	}
	
	//获取佣兵
	public static Vector doMercenaryMyListMsg(Player player)
	{
		if(player == null)
			return null;
		Message mess = MsgHandler.createMercenaryMyListMsg();
		if(!MsgHandler.waitForRequest(mess))
		{
			return null;
		}
		mess = MsgHandler.getReceiveMsg();
		if(mess == null)
			return null;
		// Team members already held by the player come first, skipping null slots. The server's
		// entries follow, with no prices and an absolute expiry.
		Vector vec = new Vector();
		//add the data which is owner
		Model[] list = player.getMerList();
		if(list != null && list.length > 0)
		{
			for(int i = 0; i < list.length; i ++)
			{
				if(list[i] != null)
					vec.addElement(list[i]);
			}
		}
		byte size = mess.getByte();
		for(int i = 0; i < size; i ++)
		{
			Mercenary model = fromBytesList(mess, false);
			vec.addElement(model);
		}
		return vec;
	}
	
	public static boolean doMercenarySetStatus(Mercenary model, byte status)
	{
		if(model == null)
			return false;
		
		// As in the buy flow, the reply carries unit and pet data only when tab 16 was not yet
		// set.
		boolean sign = !model.isTabStatus(16);
		Message mess = MsgHandler.createMercenarySetStatusMsg(model.groupId, sign, status);
		if(!MsgHandler.waitForRequest(mess))
			return false;
		mess = MsgHandler.getReceiveMsg();
		if(mess == null)
			return false;
		Player player = GameWorld.myPlayer;
		if(player == null)
			return false;
		
		//改变数据
		if(status == SOLDIER_STATE_FIGHT)
		{
			Mercenary moster = model;
			if(sign)
			{
				moster = fromBytesMercenary(model, mess);
				moster.setPet(fromBytesMercenary(new Mercenary(), mess));
			}
			player.addMercenary(moster);
		}
		else
		{	//移除状态
			player.removeMercenary(model);
		}
		return true;
	}
	
	
	//删除已经关闭的变身状态
	public static void doClearMyActivityMercenary(Message mess)
	{
		Player player = GameWorld.myPlayer;
		if(player == null)
			return;
		// A true flag drops the whole list by setting merList to null, rather than removing single
		// entries.
		int val = mess.getBoolean() ? 1 : 0;
		//对方删除了关闭了变形状态
		if(val == 1)
		{
			if(player.merList != null && player.merList.length > 0)
				player.merList = null;
		}
	}
	
	
	
	
	
	
	public static Mercenary fromBytesFull(Message mess)
	{
		Mercenary model = new Mercenary();
		model.groupId = mess.getShort();
		model.expireTime1 = mess.getInt();
		model.expireTime1 += System.currentTimeMillis();
		fromBytesMercenary(model, mess);
		model.setPet(fromBytesMercenary(new Mercenary(), mess));
		return model;
	}
	
	public static Mercenary fromBytesList(Message mess, boolean sign)
	{
		Mercenary model = new Mercenary();
		model.groupId = mess.getShort();
		//列表中待雇佣的佣兵附带价格
		if(sign)
		{
			model.money1 = mess.getInt();
			model.money2 = mess.getInt();
			model.money3 = mess.getInt();
		}
		
		model.level = mess.getByte();
		model.job = mess.getByte();
		model.icon1 = mess.getInt();
		model.icon2 = mess.getInt();
		model.icon3 = mess.getInt();
		model.strength = mess.getByte();
		model.name = mess.getString();
		
		model.monstertype = mess.getByte();
		if(sign)
		{
			model.expireTime1 = mess.getShort();
		}	
		else
		{
			int min = mess.getInt();
			model.expireTime1 = min;
			model.expireTime1 += System.currentTimeMillis();
		}
			
		model.playerSprite = model.createSprite(false);
		return model;
	}
	
	public static Mercenary fromBytesMercenary(Mercenary model, Message mess)
	{
		if(model == null)
			return null;
		// Monster.fromBytes fills the shared fields first, so the extra fields below must follow
		// them in the stream; the same model object is returned.
		Monster temp = Monster.fromBytes(model, mess);
		if(temp == null)
			return null;
		
		model.info = mess.getString();
		model.job = mess.getByte();
		model.strength = mess.getByte();
		model.hp = mess.getInt();
		model.mp = mess.getInt();
		
		model.icon2 = mess.getInt();
		model.icon3 = mess.getInt();
		//read data of skill
		if(mess.getBoolean())
		{
			byte size = mess.getByte();
			
			Vector skills = new Vector();
			for(int i = 0; i < size; i ++)
			{	
				Skill skill = Skill.fromBytes(mess);
				skills.addElement(skill);
			}	
					
			//read the data of robot sprite
			MonsterAI sprite = MonsterAI.fromBytes(mess, skills);
			model.setAI(sprite);
		}
		
		return model;
	}
	
	public static Mercenary fromBytesSimple(Message mess)
	{
		Mercenary base = new Mercenary();
		
		base.groupId = mess.getShort();
		fromBytesSimpleData(mess, base);
		Mercenary sub = new Mercenary();
		// If the pet block has a negative id, sub becomes null and the pet is set to null.
		sub = fromBytesSimpleData(mess, sub);
		base.setPet(sub);
		return base;
	}
	
	
	public static Mercenary fromBytesSimpleData(Message mess, Mercenary base)
	{
		if(base == null)
			return null;
		
		int val = mess.getInt();
		// A negative id stops reading, so that block's three icon ints are not consumed.
		if(val < 0)
		{
			return null;
		}
		base.id = val;
		base.icon1 = mess.getInt();
		base.icon2 = mess.getInt();
		base.icon3 = mess.getInt();
		return base;
	}
	
	
	
	
	
	//获得克隆出来的佣兵
	public Monster getClone()
	{
		// setMonsterData copies the Monster fields, then the Mercenary fields are copied; worldMer
		// is not set on the clone.
		Mercenary clone = new Mercenary();
		super.setMonsterData(clone);
		clone.groupId = this.groupId;
		clone.strength = this.strength;
		clone.hp = this.hp;
		clone.mp = this.mp;
		clone.expireTime1 = this.expireTime1;
		
		clone.job = this.job;
		clone.info = this.info;
		return clone;
	}
	
	public String getCoolDownTime(boolean sign)
	{
		// A negative expiry yields the fixed zero text. sign true treats expireTime1 as minutes,
		// sign false as an absolute time. For example, expireTime1 = now + 150000 gives 150000 /
		// 60000 = 2 minutes, with the remainder truncated.
		if(this.expireTime1 < 0)
			return "0 phút";
		if(sign)
			return Utilities.getTimeStrByMin((int) this.expireTime1, true);
		else{
			int min = (int) ((this.expireTime1 - System.currentTimeMillis()) / 60000L);
			
			return Utilities.getTimeStrByMin(min, true);
		}
	}
	
		//接收佣兵的动态数据，需要进行复制数据
	public void refreshWorldMercenaryData()
	{
		if(worldMer != null)
		{
			worldMer.hp = this.hp;
			worldMer.mp = this.mp;
		}
	}
}
