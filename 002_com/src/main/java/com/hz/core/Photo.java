package com.hz.core;

import com.belteria.common.CameraListener;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/** A photo of a player's album, and the album screens' actions. */
public class Photo implements CameraListener {

	public static final int MSG_ALBUMS_LIST = 34101;
	public static final int MSG_PHOTO_LIST = 34102;
	public static final int MSG_PHOTO_VIEW = 34103;
	public static final int MSG_PHOTO_DELETE = 34104;
	public static final int MSG_PHOTO_SHARE = 34105;
	public static final int MSG_PHOTO_LIKE = 34106;
	public static final int MSG_COMMENT_LIST = 34111;
	public static final int MSG_COMMENT_ADD = 34112;
	public static final int MSG_COMMENT_DELETE = 34113;
	public static final int MSG_COMMENT_SHOW = 34114;

	/** Photo actions (buttons of the photo screens). */
	public static final int MENU_DELETE = 11029;
	public static final int MENU_SHARE = 11030;
	public static final int MENU_COMMENT = 11301;
	public static final int MENU_COMMENT_LIST = 11302;
	public static final int MENU_LIKE = 11303;

	/** Album lists (UIObject.intValue1 of the album screen). */
	public static final int ALBUMS_NEW = 0;
	public static final int ALBUMS_HOT = 1;
	public static final int ALBUMS_FRIEND = 2;
	public static final int ALBUMS_SEARCH_NAME = 3;
	public static final int ALBUMS_SEARCH_MALE = 4;
	public static final int ALBUMS_SEARCH_FEMALE = 5;
	/** The search menu (choice menu sub type 46). */
	public static final short MENU_ALBUMS_SEARCH = 46;
	public static final String[] ALBUMS_SEARCH_TEXT = new String[] { "Theo tên", "Nam", "Nữ" };

	/** Status bits. */
	public static final int STATUS_UNCHECK = 1;
	/** A comment hidden by the photo's owner (Model status bit). */
	public static final int COMMENT_HIDDEN = 1;

	/** Most photos of one player. */
	public static final int MAX_PHOTO = 60;

	/** The name searched on the album screen. */
	public static String searchName = "";

	public int id;
	public int ownerId;
	public String ownerName = "";
	public String title = "";
	public int viewNum;
	public int likeNum;
	public int commentNum;
	public int status;
	/** The picture, loaded by doViewPhoto. */
	public byte[] imageData;
	private Image image;

	public boolean isUnCheck() {
		return Tool.isBit(STATUS_UNCHECK, status);
	}

	public boolean isMyPhoto() {
		return ownerId == GameWorld.getPlayerID();
	}

	/** The picture, or null before it is loaded or when it cannot be read. */
	public Image getImage() {
		if (image == null && imageData != null && imageData.length > 0) {
			try {
				image = Image.createImage(imageData, 0, imageData.length);
			} catch (Exception e) {
				image = null;
			}
		}
		return image;
	}

	public static String getListInfo(Photo photo) {
		if (photo == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		buf.append(Tool.isNullText(photo.title) ? "(...)" : photo.title);
		if (photo.isUnCheck()) {
			buf.append(" [Chờ duyệt]");
		} else {
			buf.append("  ").append(photo.viewNum).append(" xem, ").append(photo.likeNum).append(" thích, ")
					.append(photo.commentNum).append(" bình luận");
		}
		return buf.toString();
	}

	/**
	 * A photo: int id, int ownerId, String ownerName, String title, long time, int viewNum, int
	 * likeNum, int commentNum, int status.
	 */
	private static Photo fromBytes(Message msg) {
		Photo p = new Photo();
		p.id = msg.getInt();
		p.ownerId = msg.getInt();
		p.ownerName = msg.getString();
		p.title = msg.getString();
		msg.getLong(); // time
		p.viewNum = msg.getInt();
		p.likeNum = msg.getInt();
		p.commentNum = msg.getInt();
		p.status = msg.getInt();
		return p;
	}

	/** One page of album owners for a list (ALBUMS_*; the searches use searchName). */
	public static Object[] doAlbumsListMsg(int list, int start, int num) {
		Message msg = new Message(MSG_ALBUMS_LIST);
		msg.putByte((byte) list);
		msg.putString(list == ALBUMS_SEARCH_NAME ? searchName : "");
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector rows = new Vector();
		for (int i = 0; i < n; i++) {
			Player p = new Player();
			p.setId(msg.getInt());
			p.setName(msg.getString());
			p.setLevel(msg.getShort());
			p.sex = msg.getByte();
			p.info = msg.getInt() + " ảnh";
			rows.addElement(p);
		}
		return new Object[] { rows, new Integer(total) };
	}

	/** The album list tabs: 8407 new, 8408 hot, 8409 friends. */
	public static void doChangePhotoAlbumList(UIHandler handler, int event) {
		if (handler == null || handler.getUIObject() == null) {
			return;
		}
		int list;
		switch (event) {
		case 8408:
			list = ALBUMS_HOT;
			break;
		case 8409:
			list = ALBUMS_FRIEND;
			break;
		default:
			list = ALBUMS_NEW;
			break;
		}
		UIObject uiObject = handler.getUIObject();
		uiObject.intValue1 = list;
		uiObject.doResetPageData();
	}

	/** The album search menu (choice menu sub type 46): by name, male, female. */
	public static void doSearchAlbumsListMenu(UIObject uiObject, UIHandler handler) {
		if (handler == null) {
			return;
		}
		UIHandler.createChoiceMenu(ALBUMS_SEARCH_TEXT, null, -1, UIAction.getUIActionInstance(), MENU_ALBUMS_SEARCH, handler);
	}

	/** A search chosen: by name asks the name first; the list then loads from its first page. */
	public static void doSearchAlbumsListMenuSelect(UIObject uiObject, UIHandler handler, int index) {
		if (uiObject == null) {
			return;
		}
		if (index == 0) {
			Message input = GameForm.waitForGameForm(GameForm.createCountryNameForm("Tên người chơi", searchName));
			if (input == null) {
				return;
			}
			String name = input.getString();
			if (Tool.isNullText(name)) {
				return;
			}
			searchName = name;
			uiObject.intValue1 = ALBUMS_SEARCH_NAME;
		} else if (index == 1) {
			uiObject.intValue1 = ALBUMS_SEARCH_MALE;
		} else if (index == 2) {
			uiObject.intValue1 = ALBUMS_SEARCH_FEMALE;
		} else {
			return;
		}
		uiObject.doResetPageData();
	}

	public static Object[] doPhotoListMsg(Model owner, int start, int num) {
		if (owner == null) {
			return null;
		}
		Message msg = new Message(MSG_PHOTO_LIST);
		msg.putInt(owner.getId());
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector rows = new Vector();
		for (int i = 0; i < n; i++) {
			rows.addElement(fromBytes(msg));
		}
		return new Object[] { rows, new Integer(total) };
	}

	/** My own photos (the photo tab of my info screen). */
	public static Vector doViewMyPhotoList() {
		Player me = GameWorld.myPlayer;
		Object[] data = doPhotoListMsg(me, 0, MAX_PHOTO);
		if (data == null) {
			return new Vector();
		}
		return (Vector) data[0];
	}

	/** Loads a photo's picture and shows it (screen 85). */
	public static boolean doViewPhoto(Photo photo) {
		if (photo == null) {
			return false;
		}
		if (photo.isUnCheck() && !photo.isMyPhoto()) {
			UIHandler.alertMessage("Ảnh đang chờ duyệt!");
			return false;
		}
		Message msg = new Message(MSG_PHOTO_VIEW);
		msg.putInt(photo.id);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		Photo p = fromBytes(msg);
		photo.title = p.title;
		photo.viewNum = p.viewNum;
		photo.likeNum = p.likeNum;
		photo.commentNum = p.commentNum;
		photo.status = p.status;
		photo.imageData = msg.getBytes();
		photo.image = null;
		Model owner = new Model(photo.ownerId, photo.ownerName);
		UIHandler.createPhotoViewUI(photo, owner);
		return true;
	}

	/**
	 * A photo action: MENU_DELETE (owner), MENU_SHARE (to the world chat), MENU_COMMENT (write
	 * one), MENU_COMMENT_LIST (its comments), MENU_LIKE; other ids go to UIAction.doMenuButton
	 * with the owner. Returns true when the photo screen should close (the photo was deleted).
	 */
	public static boolean doMenuButton(UIHandler handler, int id, Photo photo, Model owner) {
		switch (id) {
		case MENU_DELETE:
			return doDeletePhoto(handler, photo);
		case MENU_SHARE:
			if (photo != null) {
				if (photo.isUnCheck()) {
					UIHandler.alertMessage("Ảnh đang chờ duyệt!");
					break;
				}
				Message msg = new Message(MSG_PHOTO_SHARE);
				msg.putInt(photo.id);
				MsgHandler.requestAction(msg);
			}
			break;
		case MENU_COMMENT:
			if (photo != null && doAddComment(photo, "")) {
				refreshCommentList();
			}
			break;
		case MENU_COMMENT_LIST:
			if (photo != null) {
				UIHandler.createPhotoCommentListUI(photo, owner, handler);
			}
			break;
		case MENU_LIKE:
			if (photo != null) {
				Message msg = new Message(MSG_PHOTO_LIKE);
				msg.putInt(photo.id);
				msg = MsgHandler.requestShowingText(msg);
				if (msg != null) {
					photo.likeNum = msg.getInt();
				}
			}
			break;
		default:
			UIAction.doMenuButton(handler, id, owner);
			break;
		}
		return false;
	}

	/** Deletes one of my photos. */
	private static boolean doDeletePhoto(UIHandler handler, Photo photo) {
		if (photo == null) {
			return false;
		}
		if (!photo.isMyPhoto()) {
			UIHandler.alertMessage("Chỉ có thể xóa ảnh của mình!");
			return false;
		}
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Xóa ảnh này?", 3) != UIHandler.ANSWER_YES) {
			return false;
		}
		Message msg = new Message(MSG_PHOTO_DELETE);
		msg.putInt(photo.id);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		if (handler != null && handler.getUIObject() != null) {
			UIObject uiObject = handler.getUIObject();
			if (uiObject.object instanceof Vector) {
				((Vector) uiObject.object).removeElement(photo);
			}
			uiObject.removePageObj(photo);
			handler.notifyLayerAction(50);
		}
		UIHandler list = UIHandler.getUIByType(86);
		if (list != null && list != handler) {
			list.notifyLayerAction(50);
		}
		return true;
	}

	/** One page of a photo's comments. */
	public static Object[] doPhotoCommentListMsg(Photo photo, int start, int num) {
		if (photo == null) {
			return null;
		}
		Message msg = new Message(MSG_COMMENT_LIST);
		msg.putInt(photo.id);
		msg.putInt(start);
		msg.putByte((byte) num);
		msg = MsgHandler.request(msg);
		if (msg == null) {
			return null;
		}
		int total = msg.getShort();
		int n = msg.getByte();
		Vector rows = new Vector();
		for (int i = 0; i < n; i++) {
			Model c = new Model(msg.getInt(), "");
			c.setRemark(String.valueOf(msg.getInt()));
			c.setName(msg.getString());
			c.info = msg.getString();
			if (msg.getBoolean()) {
				c.setStatusBit(COMMENT_HIDDEN);
			}
			rows.addElement(c);
		}
		return new Object[] { rows, new Integer(total) };
	}

	/** Writes a comment on a photo. Request MSG_COMMENT_ADD: int photoId, String text. Reply: byte result, String text. */
	private static boolean doAddComment(Photo photo, String start) {
		String text = GameForm.waitForContentText(start);
		if (text == null) {
			return false;
		}
		Message msg = new Message(MSG_COMMENT_ADD);
		msg.putInt(photo.id);
		msg.putString(text);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		photo.commentNum++;
		return true;
	}

	private static void refreshCommentList() {
		UIHandler list = UIHandler.getUIByType(83);
		if (list != null && list.getUIObject() != null) {
			list.getUIObject().doRequestPageUpdate();
		}
	}

	/** A comment's actions (area message sub type 42 with {comment, photo}). */
	public static void doMenuPhotoSay(Model comment, Photo photo, UIHandler handler) {
		if (comment == null || photo == null) {
			return;
		}
		String text = Utilities.manageString("Bình luận của %U", comment.getName()) + "\n" + comment.getInfo();
		if (!photo.isMyPhoto()) {
			if (doAddComment(photo, "@" + comment.getName() + " ")) {
				refreshCommentList();
			}
			return;
		}
		String[] buttons = new String[] { GameText.getText(52),
				comment.isStatusBit(COMMENT_HIDDEN) ? GameText.getText(209) : GameText.getText(210), GameText.getText(4) };
		UIHandler.createAreaMessageWin(text, buttons, new Object[] { comment, photo }, UIAction.getUIActionInstance(),
				(byte) 42, handler);
	}

	/** Deletes a comment of my photo. Request MSG_COMMENT_DELETE: int photoId, int commentId. Reply: byte result, String text. */
	public static boolean doDeletePhotoSay(Model comment, Photo photo, UIHandler handler) {
		if (comment == null || photo == null) {
			return false;
		}
		Message msg = new Message(MSG_COMMENT_DELETE);
		msg.putInt(photo.id);
		msg.putInt(comment.getId());
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		if (photo.commentNum > 0) {
			photo.commentNum--;
		}
		reloadComments(handler);
		return true;
	}

	public static boolean doPhotoSayShow(Model comment, Photo photo, UIHandler handler) {
		return doCommentShowMsg(comment, photo, handler, true);
	}

	public static boolean doPhotoSayHide(Model comment, Photo photo, UIHandler handler) {
		return doCommentShowMsg(comment, photo, handler, false);
	}

	private static boolean doCommentShowMsg(Model comment, Photo photo, UIHandler handler, boolean show) {
		if (comment == null || photo == null) {
			return false;
		}
		Message msg = new Message(MSG_COMMENT_SHOW);
		msg.putInt(photo.id);
		msg.putInt(comment.getId());
		msg.putBoolean(show);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		if (show) {
			comment.clearStatusBit(COMMENT_HIDDEN);
		} else {
			comment.setStatusBit(COMMENT_HIDDEN);
		}
		reloadComments(handler);
		return true;
	}

	private static void reloadComments(UIHandler handler) {
		if (handler != null && handler.getUIObject() != null) {
			handler.getUIObject().doRequestPageUpdate();
		} else {
			refreshCommentList();
		}
	}

	/** Opens the device's camera for a photo (type 0 the album, 1 the identity card). */
	public static boolean enterCamera(byte type) {
		if (!com.belteria.common.Tool.enterCamera(new Photo())) {
			UIHandler.alertMessage("Thiết bị không hỗ trợ chụp ảnh!");
			return false;
		}
		return true;
	}
}
