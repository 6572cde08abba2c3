/*
 * Routes button events from several game screens (online reward, VIP purchase, pay achievements,
 * pay description, pay info list and pet composite) to the model objects those screens hold. The
 * entry points processOpenVip, processPayAchieve and processPetCompostieData act only on type 0.
 * They take the widget that fired through getActionGWidget and pass its event type to the matching
 * Layer method, which switches on that code. The layer methods read their data either from the
 * handler's UIObject or from the object attached to the focused widget of a window found by event
 * type. Some handlers send codes they don't match to doMenuButton.
 */
package com.hz.ui;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.Achieve;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.OnLineReWard;
import com.hz.core.PayDescribe;
import com.hz.core.PayInfo;
import com.hz.core.PetComposite;
import com.hz.core.PlayerBag;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.string.PowerString;
import java.util.Vector;

/**
 * Every shown handler takes its UIHandler as a parameter and keeps no per-instance fields, so all
 * state lives in the handler's UIObject and widgets.
 */
public class UIAction implements UIListener{
	/**
	 * 处理在线奖励界面的按钮
	 * @param ui
	 * @param eventType
	 */
	public static void processOnLineReWardLayer(UIHandler ui, int eventType){
		// The cast assumes the UIObject payload is an OnLineReWard; a null payload is tolerated
		// and simply turns 16201 and 16205 into no-ops.
		if(ui == null)return;
		UIObject uio = ui.getUIObject();
		if(uio == null)return;
		OnLineReWard ol = (OnLineReWard) uio.object;
		switch(eventType){
		case 16201:
			if(ol != null){
				// The alert text is the item name coloured by its grade, a newline, then the
				// item's description built with a null argument.
				if(ol.item != null)	UIHandler.alertMessage( PowerString.makeColorString(ol.item.name, Define.getGradeColor(ol.item.grade)) + "\n" + ol.item.getDesc(null) );
			}
			break;
		case 16205:
			if(ol != null){
				ol.doGetReward();
			}
			break;
		default:
			// Every code other than 16201 and 16205 is handed to the shared doMenuButton handler.
			doMenuButton(ui, eventType);
			break;
		}
	}
	/////VIP相关操作
	/**
	 * VIP界面按钮的返回处理
	 */
	public static void processOpenVip( UIHandler ui, int type )
	{
		// Only type 0 is handled; the firing widget's event type then selects the branch in
		// processOpenVipLayer.
		if( ui == null || type != 0 ) return;
		GWidget gw = ui.getActionGWidget();
		if( gw == null ) return;
		processOpenVipLayer( ui, gw.getEventType() );
	}
	/**
	 * 处理VIP购买的选择界面
	 * @param ui
	 * @param id
	 */
	public static void processOpenVipLayer( UIHandler ui, int id )
	{
		if( ui == null ) return;
		GWindow gw = ui.getGWindowByEventType( 11801 );
		GTextArea ta = (GTextArea)ui.getGWidgetByEventType( 11815 );
		GPixelLabel vipinfo = (GPixelLabel)ui.getGWidgetByEventType( 11816 );
		Item vipItem = null;
		// The selected VIP item is the object of the focused widget in window 11801; it stays null
		// when that window is absent, which makes case 11802 do nothing.
		if( gw != null ) vipItem = (Item)gw.focusWidget.getObj();
		
		switch( id )
		{
		case 11802:
			//查看VIP说明
			if( vipItem != null )
			{
				// VIP sign items show their own info text (called with true); all other items fall
				// back to the generic description.
				if( vipItem.isVipSignItem() ) UIHandler.alertMessage( vipItem.getVipSignItemInfo( true ) );
				else UIHandler.alertMessage( vipItem.getDesc( null ) );
			}
		break;
		case 11805:
			UIHandler.alertMessage( "" +
					"1. Mở Đặc quyền VIP Thế Giới, tất cả N.Vật thuộc tài khoản N.Chơi đều có /c00ff00ĐQ VIP1/p.\n" + 
					"2. ĐQ /c00ff00VIP2 trở lên/p cần tài khoản mở /c00ff00VIP 1 T.Giới mới tăng cấp thành VIP2/p.\n" + 
					"3. /c00ff00Từ VIP2 trở lên/p chỉ nhân vật đang tăng cấp hiện tại mới có đặc quyền, các nhân vật khác không được hưởng.\n" + 
					"4. /c00ff00Từ VIP2 trở lên/p muốn gia hạn tiếp cần đặc quyền /c00ff00còn 24h hoặc hết hạn/p\n" + 
					"5. /c00ff00Từ VIP2 trở lên/p hết hạn /c00ff00d4 ngày sau bắt đầu trừ EXP/p;/c00ff00Mỗi ngày -1000 EXP/p, không đủ EXP sẽ hạ cấp VIP, hãy lưu ý.\n" + 
					""
					)	;
			break;
		case 11808:
			// Cases 11808 to 11811 and 11816 each replace the whole text area content with a fixed
			// tier description, so each press overwrites the text of the last one.
			ta.setText(
					"Đặc quyền VIP2 (chỉ nhân vật này):\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP1/p.\n" + 
					"2. Trên cơ bản VIP1 /c00ff00thêm số lần Vấn Đáp VIP/p.\n" + 
					"3. Có /c00ff00Quà Login Ngày VIP2/p.\n" + 
					"4. Trên cơ bản VIP1 /c00ff00thêm số lần Dung Luyện VIP/p.\n" + 
					"5. Có /c00ff00Shop VIP/p.\n" + 
					"6. Thêm giới hạn bạn bè, DS ẩn.\n" + 
					
					"Đặc quyền VIP3 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP2/p.\n" + 
					"2. Trên cơ bản VIP2/c00ff00thêm số lần Vấn Đáp VIP/p.\n" + 
					"3. Có /c00ff00Quà Login Ngày VIP3/p.\n" + 
					"4. Trên cơ bản VIP2/c00ff00thêm số lần Dung Luyện VIP/p.\n" + 
					""
					);
			break;
		case 11809:
			ta.setText(
					"Đặc quyền VIP4 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP3/p.\n" + 
					"2. Có /c00ff00thành tích VIP4/p.\n" + 
					"Đặc quyền VIP5 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền  /c00ff00VIP4/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP5/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP5/p.\n" + 
					"4. Có /c00ff00Shop VIP/p.\n" + 
					"5. Thêm giới hạn bạn bè, DS ẩn.\n" + 
					"6. Mở khóa/c00ff00vipKho VIP cao (20 ô)/p。\n" + 
					"Đặc quyền VIP6 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền  /c00ff00VIP5/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP6/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP6/p.\n" + 
					"4. /c00ff00Giao dịch miễn thuế/p.\n" + 
					"5./c00ff00Chat không tốn loa nhỏ/p.\n" + 
					"6. Rút ngắn CD chat /c00ff00kênh TG/p.\n" + 
					"7. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n" + 
					""
					);
			break;
		case 11810:
			ta.setText(
					"Đặc quyền VIP7 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP6/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP7/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP7/p.\n" + 
					"4. /c00ff00Cộng số ô kho (12 ô)/p.\n" + 
					"5. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n" + 
					"Đặc quyền VIP8 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP7/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP8/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP8/p.\n" + 
					"4. Có /c00ff00Dùng hàng loạt, hợp thành (bao gồm hợp đá, vé EXP, Phù Ma), tính năng bán/p.\n" + 
					"5. Có /c00ff00Shop VIP/p.\n" + 
					"6. /c00ff00Ưu đãi đạo cụ Shop VIP/p.\n" + 
					"7.Thêm giới hạn bạn bè, DS ẩn.\n" + 
					"8. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n" + 
					""
					);
			break;
		case 11811:
			ta.setText(
					"Đặc quyền VIP9 (chỉ nhân vật này)\n" + 
					"1. Có tất cả Đ.Quyền /c00ff00VIP8/p.\n" + 
					"2. Có /c00ff00thành tích danh hiệu VIP9/p.\n" + 
					"3. Có /c00ff00biểu tượng màu VIP9/p.\n" + 
					"4. /c00ff00Đổi màu chữ kênh chat/p.\n" + 
					"5. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n" + 
					""
					);
			break;
		case 11816:
			ta.setText(
					"Tất cả nhân vật của tài khoản đều có quyền VIP:\n" + 
					"1. Có /c00ff00Tinh Linh VIP/p, tăng thuộc tính Tinh Linh Thủ Hộ.\n" + 
					"2. Có hiện /c00ff00Biểu Tượng VIP tôn quý/p.\n" + 
					"3. Có quyền mua trong /c00ff00Shop VIP/p.\n" + 
					"4. Có quyền dùng /c00ff00đạo cụ và trang bị VIP/p.\n" + 
					"5. Có /c00ff00thành tích VIP/p.\n" + 
					"6. Tiến hành /c00ff00Vấn Đáp VIP/p nhận quà.\n" + 
					"7. Có /c00ff00kho cá nhân VIP/p.\n" + 
					"8. Login mỗi ngày /c00ff00nhận quà VIP/p.\n" + 
					"9. Dùng Shop Dung Luyện, thêm lần dung luyện.\n" + 
					"10.Mỗi ngày Sôi Nổi +100。\n" + 
					"" + 
					""
					);
			break;
		}
	}
	
	/**
	 * 针对Pay成就的条上按钮事件处理
	 * @param ui
	 * @param type
	 */
	public static void processPayAchieve( UIHandler ui, int type )
	{
		// Same pattern as processOpenVip: only type 0, and the firing widget's event type picks
		// the branch.
		if( ui == null || type != 0 ) return;
		GWidget gw = ui.getActionGWidget();
		if( gw == null ) return;
		processPayAchieveLayer( ui, gw.getEventType() );
	}
	
	public static void processPayAchieveLayer( UIHandler ui, int eventType )
	{
		// A null UIObject aborts the method even though the achievement cases read their Achieve
		// from getPayAchieveUIWindow instead.
		if( ui == null || ui.getUIObject() == null ) return;
		Achieve ac;
		switch( eventType )
		{
		case 11502:
			ac = getPayAchieveUIWindow( ui );
			// 11502 views the achievement item with false, while 11506 and 11513 share the true
			// variant.
			if( ac != null )ac.doSeePayAchieveItem( ui, false );
		break;
		case 11506:
		case 11513:
			ac = getPayAchieveUIWindow( ui );
			if( ac != null )ac.doSeePayAchieveItem( ui, true );
		break;
		case 902:
		case 903:
			// Only 902 and 903 reach doMenuButton here; any other unmatched code is silently
			// ignored.
			doMenuButton( ui, eventType );
		break;
		}
	}
	/**
	 * 处理充值说明界面
	 * @param ui
	 * @param eventType
	 */
	public static void processPayDescribeLayer( UIHandler ui, int eventType )
	{
		if( ui == null )return;
		UIObject uio = ui.getUIObject();
		if( uio == null )return;
		Player player = GameWorld.myPlayer;
		PayDescribe pds = uio.getPaydescribe();
		Vector payVec = pds.achievementInfo;
		PayDescribe pd1 = null;
		// pd1 is the head of the pending achievementInfo list, that is the next tier to claim, or
		// null when the list is empty.
		if( !payVec.isEmpty() ) pd1 = (PayDescribe)payVec.elementAt( 0 );
		switch( eventType )
		{
		case 11603:
		case 11611:
		case 11612:
			UIHandler.updateDataToPayDescribe( ui, eventType, true );
		break;
		case 11608:
			// The level check runs first. With reqLevel 30 and the player at level 29, the level
			// is formatted into %U, the alert is shown, and no claim is tried.
			if( player.getLevel() < pds.reqLevel )
			{
				UIHandler.alertMessage( Utilities.manageString( "Nhận thưởng cần đạt Lv %U", String.valueOf( pds.reqLevel ) ) );
				break;
			}
			// A claim needs a positive gainValue that is no greater than chargeMoney. For example,
			// chargeMoney 500 against gainValue 300 sends the claim, while against 600 it falls
			// through to the recharge prompt.
			if( pd1 != null && pds.chargeMoney >= pd1.gainValue && !payVec.isEmpty() && pd1.gainValue > 0 )
			{
				if( Achieve.doAchieveGainRewardMsg( pd1.achieveID, pd1.category ) )
				{
					// After a successful claim the head entry is removed, so the next press
					// examines the following tier. The view is then refreshed with event 0 and
					// false.
					pds.achievementInfo.removeElement( pd1 );
					UIHandler.updateDataToPayDescribe( ui, 0, false );
				}
			}
			else
			{
				// A return value of 10 from the two-button confirmation counts as acceptance.
				// Acceptance closes every UI before the pay list is opened.
				if( UIHandler.waitForTwiceSureUI( GameText.getText( 15 ), "Hiện mi vẫn không thể nhận thành tựu nạp thẻ, có tiến hành nạp không?", "Có", "Không", 3 ) == 10 )
				{
					//关闭所有窗口
					UIHandler.closeAllUI();
					//打开充值界面
					UIHandler.createPayInfoListUI();
				}
			}
		break;
		case 11610:
			//打开充值界面
			UIHandler.createPayInfoListUI();
			// The pay list is created before this handler's own window is closed.
			ui.close();
		break;
		case 11320:
			UIHandler.createPayAchieveUI();
			ui.close();
		break;
		case 11617:
			// 11617 works on the describe bound to the focused row. A claimable entry sends the
			// claim and rebuilds the list through doPayDesList; any other entry only shows its
			// reward item, if it has one.
			PayDescribe pds1 = getPayDescribeUIWindow( ui );
			if( pds1 != null )
			{
				if( pds1.isCanGet() )
				{
					if( Achieve.doAchieveGainRewardMsg( pds1.achieveID, pds1.category ) )
					{
						PayDescribe.doPayDesList( ui );
					}
				}
				else if( pds1.item != null ) 
					UIHandler.alertMessage( PowerString.makeColorString( pds1.item.name, Define.getGradeColor( pds1.item.grade ) ) + "\n" + pds1.item.getDesc( null ) );
			}
		break;
		}
	}
	
	/**
	 * 充值详细界面的事件
	 * @param ui
	 * @param eventType
	 */
	private void processPayInfoListLayer( UIHandler ui, int eventType )
	{
		if( ui == null )return;
		GWindow gw = ui.getGWindowByEventType( 10201 );
		if( gw == null || gw.focusWidget == null )return;
		PayInfo pi = (PayInfo)gw.focusWidget.getObj();
		GWidget gwt = ui.getActionGWidget();
		if( gwt == null )return;
		// Only the 10202 button acts, running doMenuAction on the PayInfo attached to the focused
		// row of window 10201.
		if( gwt.getEventType() == 10202 )
		{
			if( pi != null ) pi.doMenuAction();
		}
	}
	
	/**
	 * 宠物合成界面的按钮事件处理
	 * @param ui
	 * @param type
	 */
	public static void processPetCompostieData( UIHandler ui, int type )
	{
		// Only type 0 is handled; the firing widget's event type is forwarded to
		// processPetCompostieDataLayer.
		if( ui == null || type != 0 ) return;
		GWidget gw = ui.getActionGWidget();
		if( gw == null ) return;
		processPetCompostieDataLayer( ui, gw.getEventType() );
	}
	
	public static void processPetCompostieDataLayer( UIHandler ui, int eventType )
	{
		if( ui == null )return;
		Player player = GameWorld.myPlayer;
		if( player == null )return;
		PlayerBag bag = player.bag;
		// Every branch needs the player, the player's bag, window 12101 and a PetComposite in the
		// UIObject; if any is missing the event is dropped.
		if( bag == null || ui.getGWindowByEventType( 12101 ) == null )return;
		UIObject uio = ui.getUIObject();
		if( uio == null )return;
		PetComposite pc = uio.getPetcomposite();
		if( pc == null )return;
		PetComposite pcw;
		switch( eventType )
		{
		case 12103:
			pcw = getPetCompositeDataUIWindow( ui );
			if( pcw != null )
			{
				//切换选中状态
				if( pcw.ischoice ) pcw.ischoice = false;
				else pcw.ischoice = true;
				// After the row's ischoice flag is flipped, the composite recomputes its list from
				// that row. The list is stored back into the UIObject as the page list and the
				// view is redrawn. Without a vcompositeList the flag still flips but nothing is
				// refreshed.
				if( pc.vcompositeList != null )
				{
					pc.updateVcompositeList( pcw );
					uio.setPageObjList( pc.vcompositeList );
					uio.setPetcomposite( pc );
					UIHandler.updateDataToPetCompositeDataUI( ui );
				}
			}
		break;
		case 12105:
			pcw = getPetCompositeDataUIWindow( ui );
			if( pcw != null )
			{
				Item item = bag.getItem( pcw.petslotpos );
				if( item != null )
				{
					// The preview wraps the bag item at petslotpos in a temporary MyPet owned by
					// the player. The info UI opens in mode 4 only when doPetSeeMsg returns true.
					MyPet pet = new MyPet( player );
					pet.petItem = item;
					if( MyPet.doPetSeeMsg( pet ) ) UIHandler.createPetInfoUI( pet, ui, (byte)4 );
				}
			}
		break;
		case 12106:
			// The request sends the pet type and grade, the selected slot array, the confirmation
			// info, three money amounts and the pet id. The window closes only when the call
			// returns true.
			if( PetComposite.doPetCompositeEnSure( pc.pettype, pc.petgrade, pc.getSelectslotposArray(), pc.getEnSureSelectInfo(),
					pc.petneedmoney1, pc.petneedmoney2, pc.petneedmoney3, pc.petid ) )
			{
				ui.close();
			}
		break;
		default:
			// Codes this switch does not match go to doMenuButton.
			doMenuButton( ui, eventType );
		break;
		}
	}
}
