/*
 * Routes UI events from several screens (title menu, war army, war top, war union, world grid and
 * world panel) to their handlers. Each process method gets a UIHandler and an event code: code 0
 * means "act on the widget that was triggered", so the handler's action widget is read and its own
 * event code is passed to a do… method. Certain non-zero codes refresh a screen directly.
 * processWorldPanelShow expands or collapses a panel by swapping a window and a label inside the
 * handler's frame container.
 */
package com.hz.ui;
import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.core.Country;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import java.util.Vector;

/**
 * 注册事件处理类
 */
public class UIAction implements UIListener {


    /**
     * Reads the window with event code 2, whose object holds a Vector of entries; the window's
     * focusIndex picks one entry.
     */
    public void processTitleChoiceMenu(UIHandler handler, int eventType) {
        GWindow openWindow = handler.getGWindowByEventType(2);
        if (null == openWindow)
            return;
        Vector fGPics = (Vector) (openWindow.getObj());
        if (fGPics == null || fGPics.size() == 0)
            return;
        // Returns quietly when focusIndex falls outside the Vector, so a stale focus never reaches
        // elementAt.
        int focusIndex = openWindow.focusIndex;
        if (Tool.isArrayIndexOutOfBounds(focusIndex, fGPics))
            return;
        UIObject uiObj = handler.getUIObject();
        Model cyModel = null;
        if (null != uiObj) {
            cyModel = uiObj.getModel();
        }
        Object obj = fGPics.elementAt(focusIndex);
        // A null entry only closes the handler. On code 0 the handler is closed first, and only an
        // Integer entry is then passed to doMenuButton as an event code, with the parent handler.
        // A non-Integer entry just closes.
        if (obj == null) {
            handler.close();
        } else if (eventType == 0) {
            handler.close();
            if (obj instanceof Integer) {
                int evtType = (Integer) obj;
                doMenuButton(handler.getParent(), evtType, cyModel);
            }
        }
    }

    public void processWarArmyLayer(UIHandler handler, int eventType) {
        if (null == handler) {
            return;
        }
        UIObject uiObj = handler.getUIObject();
        if (null == uiObj) {
            return;
        }
        Country cy = uiObj.getCountry();
        if (null == cy) {
            return;
        }
        // Codes 131 and 132 refresh the build and soldier views for the country with false. Code
        // 133 calls getPageData. Code 0 forwards the action widget's code to doWarArmyEvent.
        if (eventType == 131) {
            UIHandler.updateCountryArmyBuildUI(handler, cy, false);
        } else if (eventType == 132) {
            UIHandler.updateCountryArmySoldierUI(handler, cy, false);
        } else if (eventType == 133) {
            uiObj.getPageData();
        } else if (eventType == 0) {
            GWidget action = handler.getActionGWidget();
            if (action != null) {
                eventType = action.getEventType();
                doWarArmyEvent(handler, eventType);
            }
        }
    }

    public void processWarTopLayer(UIHandler handler, int eventType) {
        if (null == handler)
            return;
        if (eventType == 0) {
            GWidget action = handler.getActionGWidget();
            if (action != null) {
                eventType = action.getEventType();
                doWarTopEvent(handler, eventType);
            }
        }
    }

    public void processWarUnionLayer(UIHandler handler, int eventType) {
        if (null == handler)
            return;
        UIObject uiObj = handler.getUIObject();
        if (null == uiObj) {
            return;
        }
        // Unlike processWarArmyLayer, the country is not checked for null before it is passed to
        // updateWarUnionUI on code 134.
        Country country = uiObj.getCountry();
        if (eventType == 134) {
            UIHandler.updateWarUnionUI(handler, country, false);
        } else if (eventType == 0) {
            GWidget action = handler.getActionGWidget();
            if (action != null) {
                eventType = action.getEventType();
                doWarUnionEvent(handler, eventType);
            }
        }
    }

    /**
     * worldPanel is used without a null check. All UI is closed before doMenuButton receives
     * worldPanel and the widget's code.
     */
    public void processWorldGridLayer(UIHandler worldPanel, int eventType) {
        if (eventType == 0) {
            GWidget action = worldPanel.getActionGWidget();
            if (action != null) {
                eventType = action.getEventType();
                UIHandler.closeAllUI();
                doMenuButton(worldPanel, eventType, null);
            }
        }
    }

    public void processWorldPanelLayer(UIHandler handler, int evtType) {
        if (null == handler)
            return;
        if (evtType == 0) {
            GWidget action = handler.getActionGWidget();
            if (action != null) {
                evtType = action.getEventType();
                // Codes 8 and 9 toggle window 3 against label 9. Codes 18 and 19 toggle window 10
                // against label 19. Any other code goes to doMenuButton with no handler.
                switch (evtType) {
                    case 8:
                    case 9: { // 展开及取消展开
                        processWorldPanelShow(handler, 3, 9, evtType);
                    }
                    break;
                    case 18:
                    case 19: {
                        processWorldPanelShow(handler, 10, 19, evtType);
                    }
                    break;
                    default:
                        doMenuButton(null, evtType, null);
                        break;
                }
            }
        }
    }

    /**
     * 世界主界面展开界面显示处理
     */
    public void processWorldPanelShow(UIHandler handler, int windowEventType, int widget, int evtType) {
        // For example, evtType 8 removes window 3 from the frame container and adds label 9, and
        // evtType 9 reverses this. If the window, label or container is missing, nothing happens.
        GWindow gwindow = handler.getGWindowByEventType(windowEventType);
        if (gwindow != null) {
            // The cast assumes the widget found for this code is a GLabel; any other widget type
            // throws ClassCastException.
            GLabel label = (GLabel) handler.getGWidgetByEventType(widget);
            if (label != null) {
                GContainer bottomContainer = handler.getFrameContainer();
                if (bottomContainer != null) {
                    if (evtType == 8
                            || evtType == 18) {
                        bottomContainer.remove(gwindow, false);
                        bottomContainer.add(label);
                    } else if (evtType == 9
                            || evtType == 19) {
                        bottomContainer.remove(label, false);
                        bottomContainer.add(gwindow);
                    }
                    // show runs whenever the container exists, even if evtType matched neither
                    // branch, so the container is redrawn after each swap.
                    bottomContainer.show();
                }
            }
        }
    }
}
