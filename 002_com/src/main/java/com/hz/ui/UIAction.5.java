package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.CountryWar;
import com.hz.core.CreatPlayer;
import com.hz.core.MessageFrame;
import com.hz.core.PetComposite;
import com.hz.core.Photo;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.ServerInfo;
import com.belteria.common.Tool;
import java.util.Vector;

/**
 * Routes menu and list events from UI handlers to game actions, and also acts as the UIListener
 * for the blog-share choice menu.
 */
public class UIAction implements UIListener
{
	/**
	 * Labels for the two-entry share menu; index 0 shares, index 1 closes the menu without
	 * sharing.
	 */
	public static String[] menuStr = new String[] { "Chia sẻ blog (Kèm hình) ", GameText.getText(4) };
	/**
	 * Handles one menu event for a mercenary or pet, returning true only when the chosen action
	 * reports success. If the object is neither type, both references stay null and
	 * mercenary/pet-guarded events do nothing.
	 */
	public static boolean doMerPetMenuButton(Object obj, UIHandler uiHandler, int event)
	{
		if(obj == null)
			return false;
		Mercenary mer = null;
		MyPet pet = null;
		if(obj instanceof Mercenary)
			mer = (Mercenary)obj;
		else if(obj instanceof MyPet)
			pet = (MyPet)obj;
		// actionOK makes the layer refresh with 107; updateMenu also re-flags the model and sends
		// 112, and is set only by the buy and delete events.
		boolean actionOK = false;
		boolean updateMenu = false;
		if(event == 998)
		{
			if(uiHandler != null)
			{
				uiHandler.notifyLayerAction(1);
			}
		} else
		if(event == 11329)
		{
			UIHandler.alertMessage(pet.petraidersinfo);
		} else
		if(event == 11327)
		{
			PetComposite.doPetCompositeImmediately(uiHandler, pet);
		}  else
		if(event == 11328)
		{
			UIHandler.createPetCompositeDataUI(pet);
		} else
		if(event == 11131)
		{
			if(mer != null)
			{
				// The same event codes serve both kinds: a mercenary gets a status change (2 here,
				// 1 for 11132), a pet equips or unequips its petItem on the local player.
				actionOK = Mercenary.doMercenarySetStatus(mer, (byte)2);
			} else
			if(pet != null)
			{
				actionOK = GameWorld.doEquipAction(GameWorld.myPlayer, pet.petItem, 1, pet, uiHandler);
			}
		} else
		if(event == 11132)
		{
			if(mer != null)
			{
				actionOK = Mercenary.doMercenarySetStatus(mer, (byte)1);
			} else
			if(pet != null)
			{
				actionOK = GameWorld.doUnEquipAction(GameWorld.myPlayer, pet.petItem, pet, uiHandler);
			}
		} else
		if(event == 11133)
		{
			if(mer != null)
			{
				int playerID = GameWorld.getPlayerID();
				// Sub-type 0 marks the handler as showing the player's own mercenary; it also
				// decides which info UI layout is built.
				boolean isSelf = uiHandler.getSubType() == 0;
				if(Mercenary.doMercenaryInfoMsg(mer, playerID, isSelf))
				{
					UIHandler.createMercenaryInfoUI(mer, uiHandler.getSubType(), uiHandler);
					// Returning early here skips the refresh notifications at the end, since a new
					// UI has already been opened.
					return true;
				}
			} else
			if(pet != null)
			{
				Player player = null;
				UIObject pk = uiHandler.getUIObject();
				if(pk != null)
					player = pk.getPlayer();
				// A pet shown in another player's view is looked up through that player's sale
				// info; the local player's own pet, or one with no owner, uses the pet info
				// request instead.
				if(player != null && player != GameWorld.myPlayer)
				{
					ListPlayer.doSeeSellActorInfo(player, (byte)5, pet);
					return true;
				} else
				{
					if(MyPet.doPetSeeMsg(pet))
					{
						UIHandler.createPetInfoUI(pet, uiHandler);
						return true;
					}
				}
			}
		} else
		if(event == 11136)
		{
			if(mer != null)
			{
				actionOK = Mercenary.doMercenaryBuyMsg(mer, uiHandler);
				updateMenu = actionOK;
			}
		} else
		if(event == 11134)
		{
			if(mer != null)
			{
				actionOK = Mercenary.doMercenaryDelMsg(mer);
			} else
			if(pet != null)
				actionOK = GameWorld.doDelEquipAction(GameWorld.myPlayer, pet.petItem);
			updateMenu = actionOK;
		} else
		if(event == 11135)
		{
			if(pet != null)
				UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte)1, pet.petItem, pet, uiHandler);
		} else
		if(event == 11137)
		{
			if(pet != null)
				UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte)2, pet.petItem, pet, uiHandler);
		} else
		if(event == 11138)
		{
			if(pet != null)
				UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte)3, pet.petItem, pet, uiHandler);
		} else
		if(event == 11139)
		{
			if(pet != null)
				UIHandler.createWorldItemListUI(GameWorld.myPlayer, (byte)4, pet.petItem, pet, uiHandler);
		} else
		if(event == 11130)
		{
			if(pet != null)
				actionOK = MyPet.doPetChangeNameMsg(pet, uiHandler);
		} else
		if(event == 11365)
		{
			if(pet != null)
				actionOK = MyPet.doGetPetSealDetails(pet, uiHandler);
		} else
		if(event == 11263)
		{
			if(pet != null)
			{
				// The VIP line is prepended only when the pet's VIP level is above 0; a level of 2
				// or more also adds the level number. For example, level 3 builds "VIP" plus the
				// level-3 suffix, while level 1 gives plain "VIP".
				String vipStr = "";
				if(pet.getVipLevel() > 0)
				{
					String numStr = "";
					if(pet.getVipLevel() > 1)
						numStr = Utilities.manageString(GameText.getText(177), new StringBuffer(String.valueOf(pet.getVipLevel())).toString());
					vipStr = Utilities.manageString("Cần %U mới có thể để trân thú xuất chiến.\n", new StringBuffer(String.valueOf("VIP")).append(numStr).toString());
				} else
				{
					vipStr = "";
				}
				UIHandler.alertMessage("Chi tiết trân thú", Utilities.manageString("%U trânt thú exp trưởng thành hiện tại là %U điểm.\nCấp trưởng thành trân thú hiện tại là %U.\nCấp trưởng thành tăng sẽ tự động tăng thuộc tính trân thú.\nTrưởng thành ảnh hưởng tới exp trưởng thành của trân thú, mỗi lần thăng cấp có thể ngẫu nhiên nhận 1~3 điểm exp；Lĩnh Ngộ ảnh hưởng tới tỉ lệ lĩnh ngộ kĩ năng thiên phú của trân thú, kĩ năng thiên phú không thể thông qua Sở Kĩ Năng để học.", new String[] {
				vipStr
				, new StringBuffer(String.valueOf(pet.cp)).toString()
				, new StringBuffer(String.valueOf(pet.growLevel)).toString()
				}));
			}
		}
		// The menu is refreshed before the generic action notification, so both 112 and 107 are
		// sent on a successful buy or delete.
		if(updateMenu)
		{
			((Model)obj).setTabStatus(true, 64);
			if(uiHandler != null)
				uiHandler.notifyLayerAction(112);
		}
		if(actionOK && uiHandler != null)
		{
			uiHandler.notifyLayerAction(107);
		}
		return actionOK;
	}
	/**
	 * Saves the screenshot string on the handler's UIObject so doMicroBlogShareSelect can read it
	 * after the user picks an entry. The menu is built with event type 47 and is sized 20 pixels
	 * wider than its widest label.
	 */
	public static void doMicroBlogShareMenu(UIHandler uiHandler, String imgBase64Str)
	{
		if(uiHandler != null)
		{
			UIObject pk = uiHandler.getUIObject();
			if(pk != null)
			{
				pk.strValue = imgBase64Str;
				Vector<Integer> menu = new Vector<Integer>();
				Vector<Integer> value = new Vector<Integer>();
				// The loop count of 2 matches the length of menuStr, so each label gets the index
				// 0 or 1.
				for(int i = 0; i<2; i++)
				{
					menu.addElement(new Integer(i));
					value.addElement(new Integer(-1));
				}
				int width = Utilities.getMenuWidth(menuStr);
				UIHandler.createChoiceMenu(menuStr, menu, width + 20, getUIActionInstance(), (short)47, uiHandler);
			}
		}
	}
	/**
	 * Only choice 0 calls the share tool, using the string saved by doMicroBlogShareMenu; any
	 * other choice does nothing.
	 */
	public static void doMicroBlogShareSelect(UIHandler uiHandler, int choice)
	{
		if(uiHandler != null)
		{
			UIObject pk = uiHandler.getUIObject();
			if(pk != null)
			{
				switch (choice)
				{
				case 0:
					Tool.microBlogShare(choice, pk.strValue);
					break;
				}
				
			}
		}
	}
	
	public static void doMyTeamEvent(UIHandler uiHandler, int event)
	{
		if(uiHandler != null)
		{
			UIObject pk = uiHandler.getUIObject();
			if(pk != null)
			{
				 switch(event)
				 {
				 // Leaving the country war needs the safe-lock check to pass first; if it fails,
				 // nothing happens.
				 case 30057:
					 if(SafeLock.doSafeLockVerify())
						 CountryWar.doQuitCountryWar(pk.getCountryWar());
					 break;
				 default:
					 // Any other event is sent to the generic menu handler, using the model of the
					 // focused widget in the window opened for event type 13301.
					 GWindow wnd = 	uiHandler.getGWindowByEventType(13301);
					 if(wnd != null)
					 {
						 Model model = (Model)wnd.focusWidget.getObj();
						 doMenuButton(uiHandler, event, model);
					 }
					break;
				}
				
			}
		}
	}
	
	public static void doPhotoAlbumsListEvent(UIHandler uiHandler,int event,Model model)
	{
		if(uiHandler!=null)
		{
			switch(event)
			{
			case 8402:
				ListPlayer.doShowPlayerMenu(uiHandler, model, 13);
				break;
			case 8403:
				break;
			case 8404:
				break;
			case 8405:
				// Event 8405 is forwarded as menu event 11038 for the same model.
				doMenuButton(uiHandler, 11038, model);
				break;
			case 8406:
				Photo.doSearchAlbumsListMenu(uiHandler.getUIObject(), uiHandler);
				break;
			// These three events share one handler, which tells them apart by the event value.
			case 8407:
			case 8408:
			case 8409:
				Photo.doChangePhotoAlbumList(uiHandler, event);
				break;
			}
		}
	}

	public static void doPlayerCard(UIHandler uiHandler,int event)
	{
		if(uiHandler!=null)
		{
			switch(event)
			{
			// Event 11308 draws the whole UI into the map's back buffer and captures it, then
			// offers it through the share menu.
			case 11308:
				String image = "";
				// When either back-buffer object is missing, the share menu still opens, but with
				// an empty image string.
				if(GameWorld.gameMap.m_bbGraphics != null && GameWorld.gameMap.m_bbImage != null)
				{
					try
					{
						GameCanvas.g = GameWorld.gameMap.m_bbGraphics;
						UIHandler.drawAll(GameCanvas.g);
						GameWorld.gameMap.setTag((byte)2, true);
					} catch(Exception e)
					{}
					image = Tool.dotakeScreenShot(GameWorld.gameMap.m_bbImage, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
				}
				// The message frames are cleared before the share menu is opened on this handler.
				MessageFrame.clearUIMsgFrame(uiHandler.getFrameContainer());
				doMicroBlogShareMenu(uiHandler, image);
				break;
			default:
				doMenuButton(uiHandler, event);
				break;
			}
		}
	}
	
	/**
	 * Opens the character-creation UI (layout 300) filled with random starting data; the action id
	 * is kept in GameCanvas.gAction for later use.
	 */
	public static final void doPlayerListCreate(int actionId)
	{
		// Tourist accounts stop here, and no UI is created.
		if(GameWorld.checkTourist())
			return;
		GameCanvas.gAction = actionId;
		UIHandler uiHandler = UIHandler.createUIFromXML(300);
		uiHandler.setDefaultListener();
		uiHandler.show();
		UIHandler.addUI(uiHandler);
		CreatPlayer.updateDataToCreatePlayerUI(uiHandler, ListPlayer.getRandomCreatePlayer());
	}
	
	public static final void doPlayerListDelete(UIHandler uiHandler, ListPlayer pk)
	{
		if(pk == null)
        {
            UIHandler.alertMessage(GameText.getText(14), "Vị trí này không có nhân vật để thao tác!", true);
            return;
        }
		// Status bit 4 is the same flag that blocks entering the game, so here it switches the
		// action to cancelling the delete instead of deleting.
		if(pk.isStatusBit(4))
            doCancelDelPlayerMsg(uiHandler, pk);
        else
            doDelPlayerMsg(uiHandler, pk);
	}
	
	public static final void doPlayerListEnterGame(ListPlayer pk)
	{
		if(pk == null)
        {
            UIHandler.alertMessage(GameText.getText(14), "Vị trí này không có nhân vật có thể đăng nhập!", true);
            return;
        }
        if(pk.isStatusBit(4))
        {
            UIHandler.alertMessage(GameText.getText(14), "Nhân vật tạm xóa, cần khôi phục xóa trước!", true);
            return;
        }
        // The confirmation is shown only when tab status 512 is set and time remains; a reply of
        // 20 cancels the login.
        if(pk.isTabStatus(512))
        {
            long remainTime = pk.getLongLeaveTime();
            // Entering the game cancels the running offline task, so ask first
            if(remainTime > 0 && UIHandler.waitForTwiceSureUI("Đang làm nhiệm vụ offline ", "Đang tiếp tục nhiệm vụ offline, đăng nhập sẽ hủy nhiệm vụ offline, tiếp tục không?", 6) == 20)
                return;
        }
        // Creating the local player before the stage change means stage 11 starts with that player
        // already set.
        GameWorld.createMyPlayer(pk.getId());
        GameWorld.changeStage(11);
		}


	/**
	 * Connects to a server in a fixed order: null check, maintenance state 4, special-code gate,
	 * socket open, then the first server message. It returns true only when that message succeeds.
	 */
	public static final boolean doPlayerListMsg(UIHandler uiHandler, ServerInfo serverInfo, boolean selectPlayer)
	{
		if(serverInfo == null)
        {
            UIHandler.alertMessage("Server trống!");
            return false;
        }
        if(serverInfo.state == 4)
        {
            UIHandler.alertMessage("Server đang bảo trì!");
            return false;
        }
        ServerInfo areaServer = serverInfo.getAreaServer();
        // Area servers that need a code get a form bound to this handler and server, and the call
        // returns false; the connection is not opened here.
        if(areaServer != null && areaServer.isNeedSpecialCode)
        {
        	if(uiHandler != null)
        	{
        		GameForm form = GameForm.createSpecialCodeForm("Mã kiểm tra");
        		if(form != null)
        		{
        			form.setUI(uiHandler);
        			form.setObj(areaServer);
        		}
        		
        	}
        	return false;
        }
        String showUrl = serverInfo.httpUrl;
        if (!MsgHandler.openConnect(showUrl, serverInfo.sockUrl))
        {
        	UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
        	return false;
        }
        MsgHandler.loadingText = ("Kiểm tra phiên bản...");
        // waitForRequest blocks until the reply arrives; the loading text is set first so it shows
        // during the wait.
        if (MsgHandler.waitForRequest(MsgHandler.createFirstGameServerMsg())) {
        	// The player list result is not checked, so true is returned even if that second
        	// request fails; the last-login server is still saved.
        	if(selectPlayer)
        		doPlayerListUIMsg();
        	ServerInfo.setLastLogin(serverInfo);
        	return true;
        }
		return false;
	}
	
	public static final void doPlayerListUIMsg()
	{
		MsgHandler.loadingText = ("Tải nhân vật...");
		// The stage moves to 6 only when the player-list request succeeds; on failure the current
		// stage stays.
		if(MsgHandler.waitForRequest(MsgHandler.createPLayerListMsg())) {
			GameWorld.changeStage(6);
		}
	}
	
}
