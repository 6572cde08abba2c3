/*
 * Routes input from several game UI layers (achievements, activity and help lists, login rewards,
 * advertisements) to game actions. Each handler reads the UIObject that its UIHandler holds, finds
 * a window by its event type id, and takes the object attached to that window's focused widget. It
 * then branches on the key, where 0 means the handler's action widget fired, and on that widget's
 * event type. The static getters follow the same lookup and return the focused widget's object, or
 * null when the window or its focus is missing.
 */
package com.hz.ui;
import com.hz.common.Tool;
import com.hz.core.Achieve;
import com.hz.core.ActivityData;
import com.hz.core.Country;
import com.hz.core.InfoData;
import com.hz.core.WarBuild;
import com.hz.core.WaterPipeGame;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import java.util.Vector;

public class UIAction implements UIListener {
    /**
     * Returns the focused widget's object in window 14205, cast to Country. A focus object of
     * another type raises ClassCastException instead of returning null.
     */
    public static Country getUnionWarListByUI(UIHandler uiHandler) {
        GWindow win = uiHandler.getGWindowByEventType(14205);
        if (win != null && win.focusWidget != null) {
            return (Country) win.focusWidget.getObj();
        }
        return null;
    }

    /**
     * Same lookup as the Country getter, but on window 13901 and cast to WarBuild.
     */
    private static WarBuild getWarBuildByListWindow(UIHandler uiHandler) {
        GWindow win = uiHandler.getGWindowByEventType(13901);
        if (win != null && win.focusWidget != null) {
            Object temp = win.focusWidget.getObj();
            return (WarBuild) temp;
        }
        return null;
    }


    /**
     * Returns the focused object of window 14007 uncast, so the caller decides its type.
     */
    public static Object getWarTopObjectByWindow(UIHandler uiHandler) {
        GWindow win = uiHandler.getGWindowByEventType(14007);
        if (win != null && win.focusWidget != null) {
            return win.focusWidget.getObj();
        }
        return null;
    }

    /**
     * A layerType of 5 selects window 18502 and 7 selects 18503. Any other value leaves win null,
     * so the result is null.
     */
    public static WaterPipeGame getWaterPipeGameByWindow(UIHandler uiHandler, int layerType) {
        GWindow win = null;
        if (layerType == 5) {
            win = uiHandler.getGWindowByEventType(18502);
        } else if (layerType == 7) {
            win = uiHandler.getGWindowByEventType(18503);
        }
        if (win != null && win.focusWidget != null) {
            Object temp = win.focusWidget.getObj();
            // The instanceof check makes a focus object of another type yield null rather than an
            // exception.
            if (temp instanceof WaterPipeGame) {
                return (WaterPipeGame) temp;
            }
        }
        return null;
    }

    /**
     * Key 1 closes the layer and key 0 handles the action widget. No other key does anything after
     * the null checks.
     */
    private void processAchieveListLayer(UIHandler uiHandler, int key) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObj = (UIObject) uiHandler.getObj();
        if (uiObj == null) {
            return;
        }
        Achieve achieve = uiObj.getAchieve();
        if (achieve == null) {
            return;
        }
        GWindow win = uiHandler.getGWindowByEventType(9201);
        if (win == null) {
            return;
        }
        // Read before the key branch so the default event case can act on the achievement
        // currently focused in window 9201.
        Achieve nowFocusAchieve = (Achieve) win.focusWidget.getObj();
        if (key == 1) {
            // When intValue2 is 1, the manage message is sent and the parent manage UI is
            // refreshed before this layer closes, so the parent shows the new data.
            if (uiObj.intValue2 == 1) {
                Achieve.doAchieveManageMsg(achieve);
                UIHandler.updateDataToAchieveManageUI(uiHandler.getParent());
            }
            uiHandler.close();
        } else if (key == 0) {
            GWidget widget = uiHandler.getActionGWidget();
            if (widget == null) {
                return;
            }
            int eventType = widget.getEventType();
            //翻页事件
            if (uiObj.doUpAndDownPageEvent(eventType)) {
                return;
            }
            switch (eventType) {
                // These three event types only rebuild the list UI, with null data and the flag
                // true.
                case 9207:
                case 9208:
                case 9209:
                    UIHandler.updateDataToAchieveListUI(uiHandler, null, true);
                    return;
                default:
                    Achieve.doEventAchieveList(eventType, nowFocusAchieve, uiHandler);
            }
        }
    }

    private void processAchieveManageLayer(UIHandler uiHandler, int key) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObj = (UIObject) uiHandler.getObj();
        if (uiObj == null) {
            return;
        }
        Achieve achieve = uiObj.getAchieve();
        if (achieve == null) {
            return;
        }
        GWindow win = uiHandler.getGWindowByEventType(9103);
        if (win == null) {
            return;
        }
        // Key 114 copies the player's current title into the achievement and redraws the manage
        // UI.
        if (key == 114) {
            achieve.setNowTitle(GameWorld.myPlayer.getTitle());
            UIHandler.updateDataToAchieveManageUI(uiHandler);
            return;
        }
        // Starting at -1 means any key other than 0 and 114 reaches the default case and does
        // nothing.
        int eventType = -1;
        if (key == 0) {
            GWidget button = uiHandler.getActionGWidget();
            if (button == null) {
                return;
            }
            eventType = button.getEventType();
        }
        switch (eventType) {
            case 9101:
            case 9102:
                achieve.doAchieveChangeTitle(uiHandler);
                break;
            case 9107:
                // The focused widget carries an Integer category. It is stored before the list UI
                // is built, so the list opens on that category.
                achieve.setBigType((Integer) win.focusWidget.getObj());
                UIHandler.createAchieveListUI(achieve, uiHandler);
                break;
            default:
                break;
        }
    }

    private void processActivityListLayer(UIHandler uiHandler, int key) {
        UIObject uiObj = (UIObject) uiHandler.getObj();
        if (uiObj == null) {
            return;
        }
        // Subtype 0 opens an activity's detail message and subtype 1 browses the game help.
        short subType = uiHandler.getSubType();
        GWindow win = null;
        GWidget focus = null;
        Object tempObj = null;
        win = uiHandler.getGWindowByEventType(8102);
        if (win == null) {
            return;
        }
        focus = win.focusWidget;
        if (focus == null) {
            return;
        }
        tempObj = focus.getObj();
        if (tempObj == null) {
            return;
        }

        if (key == 0) {
            if (subType == 0) {
                ActivityData ac = (ActivityData) tempObj;
                Vector buttonVector = new Vector();
                // Text 146 is added as a first button only when the activity has a map, so the
                // window has one or two buttons. Text 4 is always the last.
                if (ac.isHasMap() == true) {
                    buttonVector.addElement(GameText.getText(146));
                }
                buttonVector.addElement(GameText.getText(4));
                // This UIAction is passed in as the listener for the message window, which is
                // tagged with type 7.
                UIHandler.createAreaMessageWin(ac.detailInfo, Tool.getStringArrayByVector(buttonVector), tempObj, this, (byte) 7, uiHandler);
            } else if (subType == 1) {

                Object[] objs = null;
                if (tempObj instanceof Integer) {
                    int type = ((Integer) tempObj).intValue();
                    if (type == -1) {
                        uiHandler.close();
                    }
                    // An Integer focus object is a help category id, and the browse call returns
                    // the list data for it.
                    objs = InfoData.doBrowseGameHelpList(type);
                } else if (tempObj instanceof InfoData) {
                    InfoData helpInfoData = (InfoData) tempObj;
                    objs = helpInfoData.doViewGameHelp();
                    if (objs == null) {
                        return;
                    }
                }
                // The result array holds the Vector of entries at index 0, an Integer stored into
                // intValue1 at index 1, and an object kept on the UIObject at index 2.
                Vector vec = (Vector) objs[0];
                uiObj.intValue1 = ((Integer) objs[1]).intValue();
                uiObj.object = objs[2];
                UIHandler.updateDataToActivityListUI(uiHandler, vec);
            }
        }
        return;

    }

    /**
     * Only key 0 is handled. The action widget's event type is forwarded to
     * doActorLoginRewardListEvent.
     */
    private void processActorLoginRewardListLayer(UIHandler uiHandler, int key) {
        if (uiHandler == null) {
            return;
        }
        if (key == 0) {
            GWidget widget = uiHandler.getActionGWidget();
            if (widget == null) {
                return;
            }
            int eventType = widget.getEventType();
            doActorLoginRewardListEvent(uiHandler, eventType);
        }
    }

    /**
     * For key 0, passes the action widget's event type, not the raw key, to
     * processAdvertisementLayer.
     */
    public static void processAdvertisement(UIHandler uiHandler, int key) {
        if (uiHandler != null && key == 0) {
            GWidget widget = uiHandler.getActionGWidget();
            if (widget == null) {
                return;
            }
            int eventType = widget.getEventType();
            processAdvertisementLayer(uiHandler, eventType);
        }
    }

    /**
     * Here key is a widget event type. For example, 12206 logs in with mode 0, 5 logs in with mode
     * 2, and any unlisted type falls through to doMenuButton.
     */
    public static void processAdvertisementLayer(UIHandler uiHandler, int key) {
        if (uiHandler != null) {
            switch (key) {
                case 5:
                    GameWorld.doLoginServer((byte) 2);
                    break;
                case 998:
                    GameWorld.doQuitGame();
                    break;
                case 12203:
                    // open the current advertisement's link
                    if (GameCanvas.advertisement != null && GameCanvas.advertisement.adcurrentad != null) {
                        Tool.platformRequest(GameCanvas.advertisement.adcurrentad.adUrl);
                    }
                    break;
                case 12206:
                    GameWorld.doLoginServer((byte) 0);
                    break;
                case 12207:
                    GameWorld.changeStage(5);
                    break;
                default:
                    doMenuButton(key);
                    break;
            }
        }
    }
}
