/*
 * Builds widget trees from a compact binary UI description read from a DataInputStream. parseUI
 * reads one node: a widget type byte, then index/value attribute pairs into a 21-slot int array.
 * fromGWidget then constructs the widget and applies its method records through parseMethod, after
 * which the node is registered with the handler and its children are parsed recursively and
 * attached to containers. parseGWidgetLib repeats parseUI for a counted list of top-level trees.
 * Every reader consumes bytes in a fixed order, so each operand read here must match the writer's
 * layout byte for byte.
 */
package com.hz.ui;

import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GImageNumer;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GScrollBar;
import com.hz.gui.GSpinner;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;

import java.io.DataInputStream;
import java.util.Vector;

public class XmlParse {
    /**
     * Opcode values for method records; each number equals the case label that parseMethod handles
     * for it, e.g. ATTR_SET_BOUNDS is 1 and ATTR_SET_ADDLIB is 19.
     */
    public static final byte ATTR_NONE = -1;
    public static final byte ATTR_SET_ADDLIB = 19;
    public static final byte ATTR_SET_ADD_SCROLLBAR = 29;
    public static final byte ATTR_SET_BACK = 10;
    public static final byte ATTR_SET_BACKGROUND_GAMEICON = 21;
    public static final byte ATTR_SET_BACKGROUND_LABEL = 16;
    public static final byte ATTR_SET_BACK_LABEL = 13;
    public static final byte ATTR_SET_BACK_TEXTAREA = 14;
    public static final byte ATTR_SET_BGCOLOR = 24;
    public static final byte ATTR_SET_BORDER = 0;
    public static final byte ATTR_SET_BORDERCOLOR = 23;
    public static final byte ATTR_SET_BOUNDS = 1;
    public static final byte ATTR_SET_COLORTABLE = 42;
    public static final byte ATTR_SET_DATA_GAMEICON = 22;
    public static final byte ATTR_SET_DATA_ICON = 15;
    public static final byte ATTR_SET_DATA_LABEL = 12;
    public static final byte ATTR_SET_DATA_LINEPANEL = 11;
    public static final byte ATTR_SET_DATA_SPINNER = 45;
    public static final byte ATTR_SET_DATA_TEXTAREA = 27;
    public static final byte ATTR_SET_DRAW_VIEW_IMAGE = 48;
    public static final byte ATTR_SET_FGCOLOR = 25;
    public static final byte ATTR_SET_FOCUSCOLORTABLE = 3;
    public static final byte ATTR_SET_FOCUSFRAGMENTTABLE = 44;
    public static final byte ATTR_SET_FOCUS_PIXEL_COLOR_TABLE = 39;
    public static final byte ATTR_SET_FOCUS_SHADE_COLOR_TABLE = 37;
    public static final byte ATTR_SET_FONT = 17;
    public static final byte ATTR_SET_FRAGMENTTABLE = 43;
    public static final byte ATTR_SET_GAMEBAR_TYPE = 46;
    public static final byte ATTR_SET_ICON_NUM_DATA = 31;
    public static final byte ATTR_SET_IMGNUMBER_DATA = 40;
    public static final byte ATTR_SET_IMGNUMBER_STRING = 41;
    public static final byte ATTR_SET_LABEL_STATUS = 47;
    public static final byte ATTR_SET_LAYOUTMODE = 2;
    public static final byte ATTR_SET_LEFT_RIGHT_BG_COLOR_DISABLE = 33;
    public static final byte ATTR_SET_LINECOLOR = 28;
    public static final byte ATTR_SET_LINECOLORTABLE = 18;
    public static final byte ATTR_SET_LINE_SPACE = 34;
    public static final byte ATTR_SET_MAXSIZE = 7;
    public static final byte ATTR_SET_MINSIZE = 6;
    public static final byte ATTR_SET_NONEEDLAYOUT = 4;
    public static final byte ATTR_SET_OFFSETXY = 8;
    public static final byte ATTR_SET_PIXEL_COLOR_TABLE = 38;
    public static final byte ATTR_SET_POS = 5;
    public static final byte ATTR_SET_SELECT_BORDERCOLOR = 35;
    public static final byte ATTR_SET_SHADE_COLOR_TABLE = 36;
    public static final byte ATTR_SET_SIZE = 9;
    public static final byte ATTR_SET_UNDERLINECOLOR = 32;
    public static final byte ATTR_SET_VALUE = 26;
    public static final byte ATTR_SET_WINDOW_CHILD_FOUCS = 30;
    public static final byte BOOLEAN = 5;
    public static final byte BYTE = 1;
    public static final byte INT = 3;
    public static final byte INT_ARRAY = 4;
    public static final byte NONE = 0;
    public static final byte SHORT = 2;
    public static final byte STRING = 6;
    public static final byte STRING_ARRAY = 7;

    // Digits above the last three encode extra offsets: font-height multiples,
    // and fractions (numerator/denominator) of the screen width and height.
    public static final int checkInt(int value) {
        int result;
        int absValue = Math.abs(value);
        // Values whose magnitude is under 1000 return unchanged. Otherwise, for 21200005: scale is
        // 21200, base 5, fontLines 2, rest 1200, so widthNum 1, widthDen 2, heightNum 0, heightDen
        // 0. The result is 5 + 2*FONT_HEIGHT + SCREEN_WIDTH/2, with the height term skipped
        // because its numerator is zero.
        int scale = absValue / 1000;
        if (scale != 0) {
            // base keeps the sign of value, so -21200005 gives base -5 while the font and screen
            // offsets are still added as positive amounts.
            int base = value % 1000;
            int fontLines = scale / 10000;
            int rest = scale % 10000;
            int widthNum = rest / 1000;
            int widthRest = rest % 1000;
            int widthDen = widthRest / 100;
            int heightRest = widthRest % 100;
            int heightNum = heightRest / 10;
            int heightDen = heightRest % 10;
            if (fontLines > 0) {
                result = base + (Utilities.FONT_HEIGHT * fontLines);
            } else {
                result = base;
            }
            // A zero numerator or denominator disables a term, which also keeps the division away
            // from zero. Integer division truncates, so one third of a 176-pixel width adds 58.
            if (widthNum > 0 && widthDen > 0) {
                result += (GameCanvas.SCREEN_WIDTH * widthNum) / widthDen;
            }
            if (heightNum > 0 && heightDen > 0) {
                result += (GameCanvas.SCREEN_HEIGHT * heightNum) / heightDen;
            }
            return result;
        }
        return value;
    }

    /**
     * Maps the type byte to a widget class built from the attribute array; types 1 to 8 and 50 to
     * 53 are recognised, and any other type leaves the widget null. It then reads a signed method
     * count and applies that many records through parseMethod, so a count of zero or below applies
     * none.
     */
    private static final GWidget fromGWidget(UIHandler handler, int type, int[] data, DataInputStream inputStream) throws Exception {
        GWidget widget = null;
        switch (type) {
            case 1:
                widget = new GIcon(data);
                break;
            case 2:
                widget = new GGameIcon(data);
                break;
            case 3:
                widget = new GImageNumer(data);
                break;
            case 4:
                widget = new GLabel(data);
                break;
            case 5:
                widget = new GPixelLabel(data);
                break;
            case 6:
                widget = new GScrollBar(data);
                break;
            case 7:
                widget = new GGameBar(data);
                break;
            case 8:
                widget = new GSpinner(data);
                break;
            case 50:
                widget = new GContainer(data);
                break;
            case 51:
                widget = new GLinePanel(data);
                break;
            case 52:
                widget = new GTextArea(data);
                break;
            case 53:
                widget = new GWindow(data);
                break;
        }
        byte methodCount = inputStream.readByte();
        for (int i = 0; i < methodCount; i++) {
            parseMethod(handler, widget, inputStream);
        }
        return widget;
    }

    /**
     * Reads a signed byte count and parses that many complete trees in stream order, so at most
     * 127 entries fit and a negative count yields an empty vector. parseUI registers each tree
     * with handler as it goes.
     */
    public static Vector parseGWidgetLib(UIHandler handler, DataInputStream dataInputStream) throws Exception {
        Vector vector = new Vector();
        byte length = dataInputStream.readByte();
        for (int i = 0; i < length; i++) {
            vector.addElement(parseUI(handler, dataInputStream));
        }
        return vector;
    }

    /**
     * Applies one method record: an opcode byte followed by operands whose number and types depend
     * on the opcode. With a null widget nothing is read. Any exception, whether from a short
     * stream or from a cast to a widget class the target is not, is caught and discarded, and
     * earlier settings stay in place.
     */
    private static final void parseMethod(UIHandler handler, GWidget dstGWidget, DataInputStream dataInputStream) {
        if (dstGWidget != null) {
            try {
                byte mtd = dataInputStream.readByte();
                switch (mtd) {
                    // Java evaluates arguments left to right, and that order is what ties each
                    // stream field to its parameter throughout this switch.
                    case 0:
                        dstGWidget.setBorder(dataInputStream.readByte(), dataInputStream.readByte(), dataInputStream.readByte(), dataInputStream.readByte());
                        break;
                    // Bounds, position, minimum, maximum and size values pass through checkInt, so
                    // they may carry font- and screen-relative offsets; the offsets in case 8 do
                    // not.
                    case 1:
                        dstGWidget.setBounds(checkInt(dataInputStream.readInt()), checkInt(dataInputStream.readInt()), checkInt(dataInputStream.readInt()), checkInt(dataInputStream.readInt()));
                        break;
                    case 2:
                        // The six layout ints are read only when the target is a GContainer.
                        if (dstGWidget instanceof GContainer) {
                            ((GContainer) dstGWidget).setLayoutMode(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                            break;
                        }
                        break;
                    case 3:
                        dstGWidget.setFocusColorTable(readIntArray(dataInputStream));
                        break;
                    case 4:
                        // The stream flag marks layout as not needed, so it is negated before
                        // SetNeedLayout: byte 1 turns layout off, and any other value turns it on.
                        dstGWidget.SetNeedLayout(!readBoolean(dataInputStream));
                        break;
                    case 5:
                        dstGWidget.setPos(checkInt(dataInputStream.readInt()), checkInt(dataInputStream.readInt()));
                        break;
                    case 6:
                        dstGWidget.setMinSize(checkInt(dataInputStream.readInt()), checkInt(dataInputStream.readInt()));
                        break;
                    case 7:
                        dstGWidget.setMaxSize(checkInt(dataInputStream.readInt()), checkInt(dataInputStream.readInt()));
                        break;
                    case 8:
                        dstGWidget.setOffsetXY(dataInputStream.readInt(), dataInputStream.readInt());
                        break;
                    case 9:
                        dstGWidget.setSize(checkInt(dataInputStream.readInt()), checkInt(dataInputStream.readInt()));
                        break;
                    // ATTR_SET_BACK and unknown opcodes read no operands.
                    case 10:
                    default:
                        break;
                    case 11:
                    // Opcodes 11 and 12 share one body, and the target class selects the operand
                    // layout. GLinePanel takes an int array, an image set id and two ints; GLabel
                    // takes a UTF string and three ints.
                    case 12:
                        if (dstGWidget instanceof GLinePanel) {
                            ((GLinePanel) dstGWidget).setData(readIntArray(dataInputStream), GameView.getImageSet(dataInputStream.readInt()), dataInputStream.readInt(), dataInputStream.readInt());
                            break;
                        } else if (dstGWidget instanceof GLabel) {
                            ((GLabel) dstGWidget).setData(dataInputStream.readUTF(), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                            break;
                        }
                        break;
                    case 13:
                    // Opcodes 13 and 14 also share a body. Both read an int array, an image set id
                    // and short values: one short for GTextArea and two for GLabel.
                    case 14:
                        if (dstGWidget instanceof GTextArea) {
                            ((GTextArea) dstGWidget).setBack(readIntArray(dataInputStream), GameView.getImageSet(dataInputStream.readInt()), dataInputStream.readShort());
                            break;
                        } else if (dstGWidget instanceof GLabel) {
                            ((GLabel) dstGWidget).setBack(readIntArray(dataInputStream), GameView.getImageSet(dataInputStream.readInt()), dataInputStream.readShort(), dataInputStream.readShort());
                            break;
                        }
                        break;
                    // Opcodes that cast without an instanceof check, like this one, throw
                    // ClassCastException for any other widget class, and the catch below absorbs
                    // it.
                    case 15:
                        ((GIcon) dstGWidget).setIconData(GameView.getImageSet(dataInputStream.readInt()), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                        break;
                    case 16:
                        ((GLabel) dstGWidget).setBackground(GameView.getImageSet(dataInputStream.readInt()), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                        break;
                    case 17:
                        ((GPixelLabel) dstGWidget).setFont(dataInputStream.readByte());
                        break;
                    case 18:
                        ((GLabel) dstGWidget).setLineColorTable(readIntArray(dataInputStream), readBoolean(dataInputStream));
                        break;
                    case 19:
                        // Passes the handler's library widget at the read index to batchAdd. The
                        // operands follow in this order: library index, one int, a
                        // checkInt-adjusted int array, a string array and a plain int array.
                        if (dstGWidget instanceof GContainer) {
                            ((GContainer) dstGWidget).batchAdd(handler, handler.getLibGWidget(dataInputStream.readInt()), dataInputStream.readInt(), readIntArray(dataInputStream, true), readStringArray(dataInputStream), readIntArray(dataInputStream));
                            break;
                        }
                        break;
                    case 21:
                        ((GGameIcon) dstGWidget).setBackground(GameView.getImageSet(dataInputStream.readInt()), dataInputStream.readInt(), dataInputStream.readInt());
                        break;
                    case 22:
                        // The record holds a sprite id and two flags: the first flag goes to
                        // setData, the second to setRotate. Id 0 clones the current player's
                        // sprite, or leaves the data null when no player exists. A positive id
                        // creates a new sprite, and a negative id leaves the data null.
                        if (dstGWidget instanceof GGameIcon) {
                            int actId = dataInputStream.readInt();
                            GameSprite data = null;
                            boolean readBoolean = readBoolean(dataInputStream);
                            boolean rotate = readBoolean(dataInputStream);
                            ((GGameIcon) dstGWidget).setRotate(rotate);
                            if (actId == 0) {
                                if (GameWorld.myPlayer != null) {
                                    data = GameSprite.cloneSprite(GameWorld.myPlayer.getPlayerSprite());
                                }
                            } else if (actId > 0) {
                                data = GameSprite.createSprite(actId);
                            }
                            ((GGameIcon) dstGWidget).setData(data, readBoolean);
                            break;
                        }
                        break;
                    case 23:
                        ((GLabel) dstGWidget).setBorderColor(dataInputStream.readInt());
                        break;
                    case 24:
                        if (dstGWidget instanceof GGameBar) {
                            ((GGameBar) dstGWidget).setBgColor(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                            break;
                        }
                        break;
                    case 25:
                        if (dstGWidget instanceof GGameBar) {
                            ((GGameBar) dstGWidget).setFgColor(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                            break;
                        }
                        break;
                    case 26:
                        if (dstGWidget instanceof GGameBar) {
                            ((GGameBar) dstGWidget).setValue(dataInputStream.readInt(), dataInputStream.readInt());
                            break;
                        }
                        break;
                    case 27:
                        if (dstGWidget instanceof GTextArea) {
                            ((GTextArea) dstGWidget).setData(dataInputStream.readUTF(), dataInputStream.readInt(), dataInputStream.readInt(), readBoolean(dataInputStream));
                            break;
                        }
                        break;
                    case 28:
                        if (dstGWidget instanceof GTextArea) {
                            ((GTextArea) dstGWidget).setLineColor(dataInputStream.readInt());
                            break;
                        }
                        break;
                    case 29:
                        ((GContainer) dstGWidget).addScrollBar(GScrollBar.getScrollBar(dataInputStream.readByte(), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt()));
                        break;
                    case 30:
                        ((GWindow) dstGWidget).setFocus(dataInputStream.readInt());
                        break;
                    case 31:
                        ((GIcon) dstGWidget).setNumberData(GameView.getImageSet(dataInputStream.readInt()), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                        break;
                    case 32:
                        ((GLinePanel) dstGWidget).setUnderLineColor(dataInputStream.readInt());
                        break;
                    case 33:
                        if (dstGWidget instanceof GLabel) {
                            ((GLabel) dstGWidget).setLeftRightBgColorDisable(readBoolean(dataInputStream));
                            break;
                        } else if (dstGWidget instanceof GLinePanel) {
                            ((GLinePanel) dstGWidget).setLeftRightBgColorDisable(readBoolean(dataInputStream));
                            break;
                        }
                        break;
                    case 34:
                        ((GTextArea) dstGWidget).setLineSpace(dataInputStream.readInt());
                        break;
                    case 35:
                        ((GLabel) dstGWidget).setSelectBorderColor(dataInputStream.readInt());
                        break;
                    case 36:
                        dstGWidget.setShadeColorTable(readIntArray(dataInputStream));
                        break;
                    case 37:
                        dstGWidget.setFocusShadeColorTable(readIntArray(dataInputStream));
                        break;
                    case 38:
                        ((GPixelLabel) dstGWidget).setPixelColorTable(readIntArray(dataInputStream));
                        break;
                    case 39:
                        ((GPixelLabel) dstGWidget).setFocusPixelColorTable(readIntArray(dataInputStream));
                        break;
                    case 40:
                        ((GImageNumer) dstGWidget).setData(GameView.getImageSet(dataInputStream.readInt()), dataInputStream.readInt(), dataInputStream.readInt());
                        break;
                    case 41:
                        ((GImageNumer) dstGWidget).setNumerString(dataInputStream.readUTF());
                        break;
                    case 42:
                        dstGWidget.setColorTable(readIntArray(dataInputStream));
                        break;
                    case 43:
                        // Fragment tables are read with checking on, so each entry goes through
                        // checkInt like the bounds values.
                        dstGWidget.setFragmentTable(readIntArray(dataInputStream, true));
                        break;
                    case 44:
                        dstGWidget.setFocusFragmentTable(readIntArray(dataInputStream, true));
                        break;
                    case 45:
                        ((GSpinner) dstGWidget).setSpinnerData(GameView.getImageSet(dataInputStream.readInt()), dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                        break;
                    case 46:
                        if (dstGWidget instanceof GGameBar) {
                            ((GGameBar) dstGWidget).setBarType(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                            break;
                        }
                        break;
                    case 47:
                        if (dstGWidget instanceof GLabel) {
                            ((GLabel) dstGWidget).setSetting(dataInputStream.readInt(), true);
                            break;
                        }
                        break;
                    case 48:
                        if (dstGWidget instanceof GLinePanel) {
                            ((GLinePanel) dstGWidget).setIsDrawViewImage(readBoolean(dataInputStream));
                            break;
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads one node and its subtree depth first. Attribute pairs are a byte index and an int;
     * indices outside 0..20 are read and dropped. Unlisted slots stay 0, except slot 19, which
     * starts at -1.
     */
    public static GWidget parseUI(UIHandler handler, DataInputStream inputStream) throws Exception {
        byte widgetType = inputStream.readByte();
        int[] va = new int[21];
        va[19] = -1;
        byte attrCount = inputStream.readByte();
        for (int i = 0; i < attrCount; i++) {
            byte index = inputStream.readByte();
            int value = inputStream.readInt();
            if (index >= 0 && index < va.length) {
                va[index] = value;
            }
        }
        // fromGWidget reads the method records right after the attributes, so they precede the
        // child count in the stream. The widget is registered with handler before its children are
        // read, so a parent reaches the handler ahead of its descendants.
        GWidget widget = fromGWidget(handler, widgetType, va, inputStream);
        if (handler != null) {
            handler.addEventGWidget(widget);
        }
        // Children are parsed even when the parent is not a GContainer, so their bytes are
        // consumed and the stream stays aligned. Such children are still registered by the
        // recursive call but are not attached to the parent.
        byte childCount = inputStream.readByte();
        for (int i = 0; i < childCount; i++) {
            GWidget child = parseUI(handler, inputStream);
            if (widget instanceof GContainer) {
                ((GContainer) widget).add(child);
            }
        }
        return widget;
    }

    /**
     * Only byte 1 is true; 0, 2 or -1 all read as false.
     */
    private static final boolean readBoolean(DataInputStream inputStream) throws Exception {
        return inputStream.readByte() == 1;
    }

    private static final int[] readIntArray(DataInputStream inputStream) throws Exception {
        return readIntArray(inputStream, false);
    }

    private static final int[] readIntArray(DataInputStream inputStream, boolean check) throws Exception {
        // The length byte is masked to 0..255, so a byte of 0xFF gives 255 entries rather than a
        // negative size.
        int[] iArr = new int[(inputStream.readByte() & 255)];
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] = inputStream.readInt();
        }
        // With check set, each value passes through checkInt after all are read. For example, 1000
        // becomes 0, since its only offset digit is a height denominator with no numerator.
        if (check) {
            for (int i2 = 0; i2 < iArr.length; i2++) {
                iArr[i2] = checkInt(iArr[i2]);
            }
        }
        return iArr;
    }

    /**
     * Uses the same unsigned length byte as readIntArray, and each entry is a DataInputStream UTF
     * string with its own two-byte length prefix.
     */
    private static final String[] readStringArray(DataInputStream inputStream) throws Exception {
        String[] strArr = new String[(inputStream.readByte() & 255)];
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = inputStream.readUTF();
        }
        return strArr;
    }
}
