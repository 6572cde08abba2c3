/*
 * Routes input events for several screens: goods trading, the guess game, identity verification,
 * the login lottery draw, login and mail. Each entry point checks the handler and its UIObject.
 * For action 0 it reads the widget that fired through getActionGWidget and switches on that
 * widget's event type. The chosen branch calls a core action, redraws the screen through a
 * UIHandler.updateDataTo* method, or falls back to doMenuButton. Menu and tab choices are read
 * from the label focused in a window found by event type. State shared across screens lives in
 * static fields such as GameWorld.shopList, GameCanvas.guessGame, LoginLotteryDraw.index and
 * GameWorld.isSave.
 */
package com.hz.ui;
import com.hz.core.Authentication;
import com.hz.core.Define;
import com.hz.core.GuessGame;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.Mail;
import com.hz.core.Photo;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.net.Message;
import com.hz.string.PowerString;
import java.util.Vector;

public class UIAction implements UIListener {

  /**
   * Action 113 only requests a page update. Every other action needs a focused label in window
   * 240, and that label's text selects the tab. Action 0 dispatches on the widget that fired, 19
   * goes to the shop item layer, 17 goes to the equip layer and 16 runs a name search. Any other
   * action does nothing.
   */
  private void processGoodsLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      // Read once and used only to allow paging on the tab whose label equals GameText 62.
      final boolean isGoodsBuy = ui.isStatusFlag(1024);
      final UIObject uio = (UIObject) ui.getObj();
      if (uio != null) {
        if (action == 113) {
          uio.doRequestPageUpdate();
        } else {
          final GWindow win = ui.getGWindowByEventType(240);
          if (win != null) {
            final GWidget wg = win.focusWidget;
            if (wg != null) {
              // The cast assumes window 240's focused widget is a GLabel; any other widget type
              // throws ClassCastException.
              final String name = ((GLabel) wg).getText();
              if (name != null) {
                if (action == 0) {
                  final GWidget sub = ui.getActionGWidget();
                  if (sub != null) {
                    // Cases ending in return finish here. 902 and 903 end in break, as do event
                    // types not listed, so they go on to the parent-window and panel checks below.
                    switch (sub.getEventType()) {
                      case 902:
                      case 903:
                        // For example, with flag 1024 set and the focused tab reading GameText 62,
                        // event 902 pages the list. Without the flag nothing pages, but the checks
                        // below still run.
                        if (isGoodsBuy && name.equals(GameText.getText(62))) {
                          uio.doUpAndDownPageEvent(sub.getEventType());
                        }
                        break;
                      case 20707:
                      case 20708:
                      case 4222:
                        this.processShopItemLayer(ui, action);
                        return;
                      case 6803:
                        UIAction.processGoodsInitPage(ui, name);
                        return;
                      case 6802:
                      case 20706:
                        KeyUIAction.gotoGoodSelectName(ui);
                        return;
                      case 6805:
                        KeyUIAction.gotoGoodNewSelectGrade(ui, sub);
                        return;
                      case 6807:
                        KeyUIAction.gotoGoodNewSelectLevel(ui, sub);
                        return;
                      case 15005:
                        KeyUIAction.gotoGoodNewSelectType(ui, sub);
                        return;
                    }
                    // The parent window's event type picks the next step when the widget is not
                    // one of the types handled above.
                    final GWindow win_sub = sub.getParentWindow();
                    if (win_sub != null) {
                      final int eventType = win_sub.getEventType();
                      if (eventType == 240) {
                        // The list starts as an empty Vector. A tab other than texts 113 and 115,
                        // text 62 included, therefore sets shopList to an empty list and redraws.
                        // A null result from a list call leaves shopList unchanged and skips the
                        // redraw.
                        Vector list = new Vector();
                        // The focused label in the tab window must have non-null text, or equals
                        // throws.
                        final String name_sub = ((GLabel) win_sub.focusWidget).getText();
                        if (name_sub.equals(GameText.getText(113))) {
                          list = ShopItem.doGoodsSellListMsg();
                        } else if (name_sub.equals(GameText.getText(115))) {
                          list = ShopItem.doGoodsPurchaseMyListMsg();
                        } else if (name_sub.equals(GameText.getText(62))) {
                          // Records which tab was chosen in intValue2.
                          uio.intValue2 = 62;
                        }
                        if (list != null) {
                          GameWorld.shopList = list;
                          UIHandler.updateDataToGoodsUI(ui, true);
                        }
                        return;
                      } else if (eventType == 6801) {
                        UIAction.processGoodsInitPage(ui, name);
                        return;
                      } else if (eventType == 6818) {
                        // Clears the current item before the page is rebuilt for window 6818.
                        uio.setItem(null);
                        UIAction.processGoodsInitPage(ui, name);
                        return;
                      } else if (eventType == 6825) {
                        UIHandler.updateDataToGoodsPurchase(ui, false);
                        return;
                      } else if (eventType == 6826) {
                        UIAction.processGoodsPurchaseMenu(ui);
                        return;
                      }
                    }
                    // No parent window matched, so the panels in the frame container decide. If
                    // panel 6812 or 6827 is present, the shop item layer runs. Otherwise panel 44
                    // sends the event to the equip layer. With none of them present, nothing
                    // happens.
                    final GLinePanel panel = (GLinePanel) ui.getGWidgetByEventType(6812);
                    final GLinePanel panel1 = (GLinePanel) ui.getGWidgetByEventType(6827);
                    if (!ui.getFrameContainer().children.contains(panel)
                        && !ui.getFrameContainer().children.contains(panel1)) {
                      final GLinePanel panel2 = (GLinePanel) ui.getGWidgetByEventType(44);
                      if (ui.getFrameContainer().children.contains(panel2)) {
                        this.processPlayerEquipLayer(ui, action);
                      }
                    } else {
                      this.processShopItemLayer(ui, action);
                    }
                  }
                } else if (action == 19) {
                  this.processShopItemLayer(ui, action);
                } else if (action == 17) {
                  this.processPlayerEquipLayer(ui, action);
                } else if (action == 16) {
                  UIAction.processGoodsSearchName(ui);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * The label focused in menu window 6826 names the command, and the ShopItem comes from the entry
   * focused in list window 6825. The goods UI is redrawn only when the get or cancel call returns
   * true.
   */
  public static void processGoodsPurchaseMenu(final UIHandler ui) {
    final GWindow win = ui.getGWindowByEventType(6826);
    if (win != null) {
      final GLabel text = (GLabel) win.focusWidget;
      if (text != null) {
        final String name = text.getText();
        if (name != null) {
          final GWindow win_item = ui.getGWindowByEventType(6825);
          if (win_item != null) {
            // Assumes window 6825 has a focused widget; if it has none, this line throws.
            final ShopItem shopItem = (ShopItem) win_item.focusWidget.getObj();
            if (shopItem == null) {
              // Shows an alert when the focused entry carries no ShopItem, and sends nothing.
              UIHandler.alertMessage("Không có vật phẩm lựa chọn");
            } else if (name.equals(GameText.getText(123))) {
              if (ShopItem.doGoodsPurchaseGetMsg(shopItem)) {
                UIHandler.updateDataToGoodsUI(ui, false);
              }
            } else if (name.equals(GameText.getText(124))) {
              if (ShopItem.doGoodsPurchaseCancelMsg(shopItem)) {
                UIHandler.updateDataToGoodsUI(ui, false);
              }
            }
          }
        }
      }
    }
  }

  /**
   * A null input message leaves the screen unchanged. Otherwise the text is stored on whichever of
   * search widgets 6802 and 20706 exists, and the screen is refreshed by UI type: 68 and 207
   * rebuild the buy list with flag 1024, 150 and 151 run their search updates. Other types keep
   * the text but are not redrawn.
   */
  public static void processGoodsSearchName(final UIHandler ui) {
    final Message inputMsg = GameForm.getInputMsg(17);
    if (inputMsg != null) {
      final String text = inputMsg.getString();
      final GWidget widget = ui.getGWidgetByEventType(6802);
      if (widget != null) {
        widget.setObj(text);
      }
      final GWidget widget_search = ui.getGWidgetByEventType(20706);
      if (widget_search != null) {
        widget_search.setObj(text);
      }
      if ((ui.getType() == 68) || (ui.getType() == 207)) {
        UIHandler.updateDataToGoodsBuy(ui, false, ui.isStatusFlag(1024));
      } else if (ui.getType() == 150) {
        UIHandler.updateDataToKeyGoodSearchUI(ui);
      } else if (ui.getType() == 151) {
        UIHandler.updateDataToKeyGoodNewSearchUI(ui);
      }
    }
  }

  /**
   * Only action 0 is handled; the firing widget's event type becomes the action for the layer
   * method.
   */
  public static void processGuessGame(final UIHandler ui, final int action) {
    if ((ui != null) && (ui.getUIObject() != null)) {
      if (action == 0) {
        final GWidget wg = ui.getActionGWidget();
        if (wg != null) {
          UIAction.processGuessGameLayer(ui, wg.getEventType());
        }
      }
    }
  }

  /**
   * Does nothing unless window 18302 is open and a player exists. The game edited is the
   * UIObject's copy, and it is also written back to GameCanvas.guessGame.
   */
  public static void processGuessGameLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if ((uio != null) && (GameWorld.myPlayer != null)) {
        final GuessGame guessGame = uio.getGuessGame();
        if (ui.getGWindowByEventType(18302) != null) {
          switch (action) {
            case 18305:
              // Event 18305 is deliberately ignored.
              break;
            case 18310:
              guessGame.doGuessGameFinish(false, true);
              break;
            case 18306:
            case 18307:
              // Slot edits are allowed only while the shared game exists, is not over and is not
              // showing its own window.
              if ((GameCanvas.guessGame != null)
                  && !GameCanvas.guessGame.isGameOver
                  && !GameCanvas.guessGame.isshowwindow) {
                if (action == 18306) {
                  final GWindow win = ui.getGWindowByEventType(18303);
                  if (win != null) {
                    // The current level is the view at nowindex, and the slot is the level's child
                    // at the index focused in window 18303. Setting both indices to -1 puts the
                    // slot back in the empty state that the 18308 check looks for.
                    final GuessGame game_level = guessGame.getGuessFromViewByIndex(
                        guessGame.nowindex);
                    if (game_level != null) {
                      final GuessGame game_window = game_level.getGuessFromVByIndex(
                          win.focusIndex);
                      if (game_window != null) {
                        game_window.iconindexsel = -1;
                        game_window.iconcolorindexsel = -1;
                        // Both the global and the UIObject are pointed at the same game before the
                        // redraw, so drawing and later events see the same selection.
                        GameCanvas.guessGame = guessGame;
                        uio.setGuessGame(guessGame);
                        UIHandler.updateDatatoGuessGame(ui, false);
                      }
                    }
                  }
                } else if (action == 18307) {
                  if (ui.getGWindowByEventType(18304) != null) {
                    // The icon to place comes from getGuessGameByWindow with argument 3; if that
                    // returns null, nothing changes.
                    final GuessGame game_item = UIAction.getGuessGameByWindow(ui, 3);
                    if (game_item != null) {
                      final GuessGame game_level = guessGame.getGuessFromViewByIndex(
                          guessGame.nowindex);
                      if ((game_level != null) && (game_level.vGuessGame.size() > 0)) {
                        // fill the first empty slot with the chosen icon
                        for (int i = 0; i < game_level.vGuessGame.size(); i++) {
                          final GuessGame game_window = (GuessGame) game_level.vGuessGame.
                              elementAt(i);
                          // The break stops after the first empty slot, so each press fills one
                          // slot. If no slot is empty, nothing changes and the screen is not
                          // redrawn.
                          if ((game_window != null) && game_window.isSelectNull()) {
                            game_window.iconindexsel = game_item.iconindex;
                            game_window.iconcolorindexsel = game_item.iconcolorindex;
                            GameCanvas.guessGame = guessGame;
                            uio.setGuessGame(guessGame);
                            UIHandler.updateDatatoGuessGame(ui, false);
                            break;
                          }
                        }
                      }
                    }
                  }
                }
              }
              break;
            case 18308:
              // The flag stays true unless some slot, among as many as window 18303 has children,
              // still has an icon or color index of -1. For example, with four children and slot 2
              // at color -1, the flag becomes false and an alert is shown. With window 18303
              // absent, the result is shown at once.
              boolean flag = true;
              final GWindow win = ui.getGWindowByEventType(18303);
              if (win != null) {
                final GuessGame game_level = guessGame.getGuessFromViewByIndex(guessGame.nowindex);
                for (int j = 0; j < win.getChildNum(); j++) {
                  final GuessGame game_window = game_level.getGuessFromVByIndex(j);
                  if ((game_window != null)
                      && ((game_window.iconindexsel == -1) || (game_window.iconcolorindexsel == -1))) {
                    flag = false;
                    break;
                  }
                }
              }
              if (flag) {
                // The result is shown on the shared GameCanvas.guessGame, not on the local
                // reference.
                GameCanvas.guessGame.doShowResult(true);
              } else {
                UIHandler.alertMessage("Chưa chọn đủ icon!");
              }
              break;
            default:
              // Unlisted event types fall through to the general menu handler.
              UIAction.doMenuButton(ui, action);
              break;
          }
        }
      }
    }
  }

  /**
   * Action 36 redraws the identify screen; action 0 forwards the firing widget's event type to the
   * layer method.
   */
  public static void processIdentify(final UIHandler ui, final int action) {
    if (ui != null) {
      if (action == 36) {
        UIHandler.updateDataToIdentifyUI(ui);
      } else if ((ui.getUIObject() != null) && (action == 0)) {
        final GWidget wg = ui.getActionGWidget();
        if (wg != null) {
          UIAction.processIdentifyLayer(ui, wg.getEventType());
        }
      }
    }
  }

  public static void processIdentifyLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if (uio != null) {
        // uio.object must hold an Authentication or null; any other type throws
        // ClassCastException.
        final Authentication auth = (Authentication) uio.object;
        switch (action) {
          case 17403:
          case 17404:
            if (auth != null) {
              // The form's reply is read as card number, then card date, in that order. A null
              // reply leaves both fields and the screen unchanged.
              final Message msg = GameForm.waitForGameForm(GameForm.createIdentifyForm(auth));
              if (msg != null) {
                auth.cardNum = msg.getString();
                auth.cardDate = msg.getString();
                UIHandler.updateDataToIdentifyUI(ui);
              }
            }
            break;
          case 3304:
            Photo.enterCamera((byte) 1);
            break;
          case 17407:
            KeyUIAction.gotoIdentifySelectType(ui, ui.getGWidgetByEventType(17407));
            break;
          default:
            // The identify screen calls the three-argument doMenuButton with null handler and null
            // third argument.
            UIAction.doMenuButton(null, action, null);
            break;
        }
      }
    }
  }

  private void processKeyShopLayer(final UIHandler ui, final int action) {
  }

  private final void processKeyTwiceSureLayer(final UIHandler ui, final int action) {
  }

  /**
   * Events are forwarded only while window 16001 is open and only for action 0.
   */
  public static void processLoginLotteryDraw(final UIHandler ui, final int action) {
    if ((ui != null) && (ui.getUIObject() != null)) {
      if (ui.getGWindowByEventType(16001) != null) {
        if (action == 0) {
          final GWidget wg = ui.getActionGWidget();
          if (wg != null) {
            UIAction.processLoginLotteryDrawLayer(ui, wg.getEventType());
          }
        }
      }
    }
  }

  /**
   * Requires the UIObject to hold a lottery draw and window 16001 to be open.
   */
  public static void processLoginLotteryDrawLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if ((uio != null) && (uio.getLoginLotterDraw() != null)) {
        final GWindow win = ui.getGWindowByEventType(16001);
        if (win != null) {
          switch (action) {
            // Clears the shared lottery draw before switching to stage 20.
            case 998:
              GameCanvas.loginLotteryDraw = null;
              GameWorld.changeStage(20);
              break;
            case 11345:
              LoginLotteryDraw.doPlay((byte) 0);
              break;
            case 16002:
            case 16003:
            case 16004:
            case 16005:
            case 16006:
            case 16007:
            case 16008:
            case 16009:
            case 16010:
            case 16011:
            case 16012:
            case 16013:
            case 16014:
            case 16015:
            case 16016:
            // Sixteen icon slots share this branch. The icon found is the widget whose event type
            // equals the action, and its object decides the alert. An item prize shows the colored
            // item name, a newline and the item description; any other prize shows desc2.
            case 16017: {
              final GIcon icon = (GIcon) ui.getGWidgetByEventType(action);
              if (icon != null) {
                final Object obj = icon.getObj();
                if ((obj != null) && (obj instanceof LoginLotteryDraw)) {
                  final LoginLotteryDraw draw = (LoginLotteryDraw) icon.getObj();
                  if (draw.isItem) {
                    // If isItem is set but item is null, the alert is shown with an empty string.
                    String desc = "";
                    if (draw.item != null) {
                      desc = PowerString.makeColorString(
                          draw.item.name,
                          Define.getGradeColor(draw.item.grade)) + "\n" + draw.item.getDesc(null);
                    }
                    UIHandler.alertMessage(desc);
                  } else {
                    UIHandler.alertMessage(draw.desc2);
                  }
                }
              }
              // The focused slot index is saved in the static LoginLotteryDraw.index, even when no
              // icon matched the event.
              if (win.focusWidget != null) {
                LoginLotteryDraw.index = win.focusIndex;
              }
              break;
            }
            default:
              UIAction.doMenuButton(ui, action);
              break;
          }
        }
      }
    }
  }

  /**
   * Action 1 runs menu command 11247, action 31 redraws the login screen, and action 0 dispatches
   * on the firing widget.
   */
  private final void processLoginUIAction(final UIHandler ui, final int action) {
    if (action == 1) {
      UIAction.doMenuButton(11247);
    } else if (action == 31) {
      UIHandler.updateDataToLoginUI(ui);
    } else {
      final GWidget actionWidget = ui.getActionGWidget();
      if ((actionWidget != null) && (action == 0)) {
        final int eventType = actionWidget.getEventType();
        switch (eventType) {
          case 1:
          case 3:
            // Events 1 and 3 open the login form prefilled from the stored temporary credentials
            // and bind it to this handler.
            GameForm.createLoginForm(GameWorld.tempUsername, GameWorld.tempPassword).setUI(ui);
            break;
          case 2:
            // Flips the save setting, then redraws so the screen shows the new value.
            GameWorld.isSave = !GameWorld.isSave;
            UIHandler.updateDataToLoginUI(ui);
            break;
          case 5:
            // Events 5 and 7 both log in, with byte argument 2 and 0 respectively.
            GameWorld.doLoginServer((byte) 2);
            break;
          case 7:
            GameWorld.doLoginServer((byte) 0);
            break;
          default:
            UIAction.doMenuButton(ui, eventType);
            break;
        }
      }
    }
  }

  /**
   * Only runs when the UIObject holds a Mail. Action 50 redraws, which is how a closing mail list
   * refreshes this screen. Buttons 11271 to 11278 open the send screen, mail the GM, or open a
   * list with a numeric value and a title.
   */
  private void processMailLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if ((uio != null) && (uio.getMail() != null)) {
        if (action == 50) {
          UIHandler.updateDataToMailUI(ui);
        } else if (action == 0) {
          final GWidget wg = ui.getActionGWidget();
          if (wg != null) {
            final int type = wg.getEventType();
            if (type == 11271) {
              UIHandler.createMailSendUI(null, (byte) -1);
            } else if (type == 11272) {
              Mail.doMailSendGM();
            } else if (type == 11273) {
              UIHandler.createMailListUI((byte) 0, 32, "Thư người chơi", ui);
            } else if (type == 11274) {
              UIHandler.createMailListUI((byte) 0, 8, "Thưởng nhiệm vụ", ui);
            } else if (type == 11275) {
              UIHandler.createMailListUI((byte) 0, 4, "Thư nạp thẻ", ui);
            } else if (type == 11276) {
              UIHandler.createMailListUI((byte) 0, 18, "CS/Thư hệ thống", ui);
            } else if (type == 11277) {
              UIHandler.createMailListUI((byte) 0, 1, "Thư đã gửi", ui);
            } else if (type == 11278) {
              UIHandler.createMailListUI((byte) 0, 192, "Thư trả về/ xác nhận", ui);
            }
          }
        }
      }
    }
  }

  /**
   * Action 1 sends action 50 to the parent before closing, so the parent mail screen redraws.
   * Action 111 requests a page update. Other actions need list window 2.
   */
  private void processMailListLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if (uio != null) {
        final Mail mail = uio.getMail();
        if (action == 1) {
          final UIHandler parent = ui.getParent();
          if (parent != null) {
            parent.notifyLayerAction(50);
          }
          ui.close();
        } else if (action == 111) {
          uio.doRequestPageUpdate();
        } else {
          final GWindow gwin = ui.getGWindowByEventType(2);
          if (gwin != null) {
            // Assumes window 2 has a focused widget; its object is the mail used for event 10.
            final Object obj = gwin.focusWidget.getObj();
            if (action == 0) {
              final GWidget wg = ui.getActionGWidget();
              if (wg != null) {
                final int type = wg.getEventType();
                // Paging is tried first. Events 10, 15 and 16 are handled only when
                // doUpAndDownPageEvent returns false.
                if (!uio.doUpAndDownPageEvent(type)) {
                  if (type == 10) {
                    // removeNewMailNum is called with the list's intValue1 only when the detail
                    // request returns true and a Mail is present.
                    if (Mail.doMailDetailMsg((Mail) obj)) {
                      if (mail != null) {
                        mail.removeNewMailNum(uio.intValue1);
                      }
                    }
                  } else if (type == 15) {
                    // Passes the current page's objects and intValue1 to doAllAttach.
                    Mail.doAllAttach(uio.getCurObjList(), uio.intValue1);
                  } else if (type == 16) {
                    Mail.doMailSendGM();
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Requires a Mail on the UIObject and handles only action 0, passing the mail and a command code
   * to Mail.doMenuButton.
   */
  private void processMailReceLayer(final UIHandler ui, final int action) {
    if (ui != null) {
      final UIObject uio = ui.getUIObject();
      if (uio != null) {
        final Mail mail = uio.getMail();
        if (mail != null) {
          if (action == 0) {
            final GWidget wg = ui.getActionGWidget();
            if (wg != null) {
              switch (wg.getEventType()) {
                case 5502:
                  Mail.doMenuButton(ui, mail, 11083);
                  break;
                case 5508: {
                  // Event 5508 fires inside a line panel that carries an Item. A missing panel or
                  // object returns at once, which skips the window 5511 check below.
                  final GLinePanel linePanel = (GLinePanel) wg.getParent();
                  if ((linePanel != null) && (linePanel.getObj() != null)) {
                    Mail.doMenuButton(ui, mail, (Item) linePanel.getObj(), 910);
                    break;
                  }
                  return;
                }
                case 11082:
                  Mail.doMenuButton(ui, mail, 11082);
                  break;
                case 11298:
                  Mail.doMenuButton(ui, mail, 11298);
                  break;
              }
              // This check runs after the switch for every event, listed or not. When the widget
              // sits in window 5511, the focused label's object is used as the command. It must be
              // an Integer, and a null object throws at intValue.
              final GContainer parent = wg.getParent();
              if ((parent != null) && (parent instanceof GWindow)) {
                if (parent.getEventType() == 5511) {
                  final GLabel label = (GLabel) ((GWindow) parent).focusWidget;
                  if (label != null) {
                    Mail.doMenuButton(ui, mail, ((Integer) label.getObj()).intValue());
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
