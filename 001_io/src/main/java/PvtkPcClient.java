/*
 * Runs a mobile game jar on the desktop inside a Swing window by driving MobilePlatform directly.
 * main sets the Mobile static settings and builds a canvas that stretches the platform's front
 * buffer. It maps mouse, wheel and keyboard input to pointer and key events, then loads the jar
 * and runs it on a daemon thread. Form and TextBox screens get special handling: touches and keys
 * reach their items and Commands through reflection on private fields, and text entry goes through
 * a modal Swing dialog. The shared dialogOpen flag stops dialogs from nesting, and a 200 ms Swing
 * timer watches for a newly shown TextBox.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.recompile.freej2me.Config;
import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

/**
 * PvtkPcClient — chạy game trên PC bằng MobilePlatform trực tiếp:
 *  - Vẽ lcdFrontbuffer lên JPanel; backlight Disabled.
 *  - Chuột -> chạm, bàn phím -> phím của máy.
 *  - Khi game mở TextBox hoặc ô nhập, hiện ô gõ; gửi bằng Enter/nút Xong/Gửi.
 */
public final class PvtkPcClient {

    /**
     * Logical LCD size. Touch coordinates are always converted into this space. VIEW_W/VIEW_H only
     * set the canvas's preferred size, because drawing stretches to whatever size the panel has.
     */
    private static final int GAME_W = 320;
    private static final int GAME_H = 568;
    private static final int VIEW_W = 360;
    private static final int VIEW_H = 640;

    /**
     * True while a modal input dialog is showing. A modal dialog still pumps EDT events, so timer
     * ticks keep arriving during it, and every entry point that can open a dialog checks this flag
     * first.
     */
    private static volatile boolean dialogOpen = false;

    // TextBox đã được tự mở ô gõ gần nhất (tránh mở lại nhiều lần).
    private static volatile Displayable lastTextBoxTarget = null;

    // Tự hiện ô gõ khi game mở TextBox (vd: createChatMsgUI).
    private static void checkTextBoxAutoInput(JFrame owner) {
        // Runs on the EDT from the 200 ms timer. Without this guard a tick that arrives during a
        // dialog would stack a second dialog on top of it.
        if (dialogOpen) return;
        Display d = Mobile.getDisplay();
        Displayable cur = d != null ? d.getCurrent() : null;
        if (cur instanceof javax.microedition.lcdui.TextBox tb) {
            // The same TextBox instance has already been offered, so a cancelled dialog is not
            // reopened on every tick. The marker clears only once a non-TextBox becomes current,
            // so coming back to that TextBox later offers it again.
            if (tb == lastTextBoxTarget) return;
            lastTextBoxTarget = tb;
            openInputForCurrent(owner);
        } else {
            lastTextBoxTarget = null;
        }
    }

    // Hộp thoại nhập nhanh cho TextBox đang mở, hoặc ô nhập đầu tiên của Form.
    private static void openInputForCurrent(JFrame owner) {
        if (dialogOpen) return;
        Display d = Mobile.getDisplay();
        Displayable cur = d != null ? d.getCurrent() : null;
        // Password constraint selects a masking field. Confirming writes the text and fires the
        // OK-side Command. Cancelling fires the escape-side Command, so the game always leaves the
        // TextBox either way.
        if (cur instanceof javax.microedition.lcdui.TextBox tb) {
            dialogOpen = true;
            try {
                int cons = tb.getConstraints();
                boolean pw = (cons & javax.microedition.lcdui.TextField.PASSWORD) != 0;
                String tbTitle = tb.getTitle() == null ? "Nhập nội dung" : tb.getTitle();
                JTextField field = pw ? new JPasswordField(tb.getString(), 22) : new JTextField(tb.getString(), 22);
                if (showQuickInput(owner, tbTitle, field, "Xong (Enter)")) {
                    tb.setString(field.getText());
                    fireCommand(tb, false);
                } else {
                    fireCommand(tb, true); // huỷ -> Cancel/Back
                }
            } finally {
                // Cleared in finally, so an exception from the game's command handler cannot leave
                // input blocked for good.
                dialogOpen = false;
            }
        } else if (cur instanceof Form f) {
            java.util.List<TextField> textFields = new java.util.ArrayList<>();
            for (int i = 0; i < f.size(); i++) {
                javax.microedition.lcdui.Item it = f.get(i);
                if (it instanceof TextField) textFields.add((TextField) it);
            }
            if (!textFields.isEmpty()) {
                editSingleTextField(owner, f, textFields.get(0));
            }
        }
    }

    /**
     * Returns true only for Enter in the field or the confirm button. Esc, the back button or
     * closing the window all leave ok[0] false. A one-element array is used because the lambdas
     * cannot assign a captured local.
     */
    private static boolean showQuickInput(JFrame owner, String title, JTextField field, String confirmText) {
        final boolean[] ok = {false};
        JDialog dialog = new JDialog(owner, title, true);
        dialog.setLayout(new BorderLayout(8, 8));
        field.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        // Enter inside the text field fires its ActionListener, so typing and pressing Enter
        // confirms without touching the mouse.
        field.addActionListener(ev -> { ok[0] = true; dialog.dispose(); });
        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(10, 12, 4, 12));
        center.add(field, BorderLayout.CENTER);
        dialog.add(center, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 6));
        JButton cancel = new JButton("Trở lại (Esc)");
        JButton okBtn = new JButton(confirmText);
        cancel.addActionListener(e -> { ok[0] = false; dialog.dispose(); });
        okBtn.addActionListener(e -> { ok[0] = true; dialog.dispose(); });
        buttons.add(cancel); buttons.add(okBtn);
        dialog.add(buttons, BorderLayout.SOUTH);
        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so Esc cancels even when a button
        // holds focus.
        dialog.getRootPane().registerKeyboardAction(e -> { ok[0] = false; dialog.dispose(); },
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        // Focus is requested only after the window is open. The caret is then moved to the end so
        // new typing appends to the existing text.
        dialog.addWindowListener(new WindowAdapter() {
            @Override public void windowOpened(WindowEvent e) {
                field.requestFocusInWindow();
                field.setCaretPosition(field.getText().length());
            }
        });
        // The dialog is modal, so this call blocks until one of the handlers disposes it; only
        // then is ok[0] read.
        dialog.setVisible(true);
        return ok[0];
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: PvtkPcClient <jarPath> <dataDir> <nickTitle> [posX] [posY]");
            System.exit(1);
        }
        String jarPath = args[0];
        String dataDir = args[1];
        String nickTitle = args[2];
        // Position is applied only when both posX and posY are given and non-negative. A
        // non-numeric value throws out of main.
        int posX = args.length >= 4 ? Integer.parseInt(args[3]) : -1;
        int posY = args.length >= 5 ? Integer.parseInt(args[4]) : -1;

        new File(dataDir).mkdirs();
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        // These statics are set before the platform is constructed, then set again after each
        // updateSettings and after the jar loads.
        MobilePlatform.isLibretro = true;
        Mobile.sound = false;
        Mobile.limitFPS = 60;
        // Backbuffer/logic 320x568 để toạ độ touch khớp pixel gốc.
        Mobile.lcdWidth = GAME_W;
        Mobile.lcdHeight = GAME_H;
        Mobile.minLogLevel = 4;
        // Không giả lập LCD.
        Mobile.renderLCDMask = false;
        Mobile.maskIndex = 0;
        Mobile.useCustomTextFont = true;
        Mobile.fontSizeOffset = -1;

        // Khởi tạo MobilePlatform trực tiếp.
        MobilePlatform platform = new MobilePlatform(GAME_W, GAME_H);
        // Absolute path with a trailing separator, so later file names can be appended directly.
        platform.dataPath = new File(dataDir).getAbsolutePath() + File.separator;
        Mobile.setPlatform(platform, () -> {});

        // Khởi tạo config "pvtk".
        if (Mobile.config == null) {
            Mobile.config = new Config();
        }
        Mobile.config.init("pvtk");

        // Ghi đè setting: 320x568, tắt backlight.
        Mobile.config.updateSetting("backlightcolor", "Disabled");
        Mobile.config.updateDisplaySize(GAME_W, GAME_H);
        Mobile.updateSettings();

        // Áp lại các giá trị sau updateSettings.
        Mobile.sound = false;
        Mobile.limitFPS = 60;
        Mobile.renderLCDMask = false;
        Mobile.useCustomTextFont = true;
        Mobile.fontSizeOffset = -1;

        // Canvas vẽ lcdFrontbuffer, co giãn theo kích thước panel.
        JPanel canvas = new JPanel() {
            // Stretches the whole buffer to the panel with bilinear filtering, so resizing the
            // window changes the aspect ratio. If the buffer or its image is still null, only the
            // black background shows.
            @Override protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (platform.getLcdFrontbuffer() != null) {
                    BufferedImage img = platform.getLcdFrontbuffer().getCanvas();
                    if (img != null) {
                        Graphics2D g2 = (Graphics2D) g;
                        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                        // Ưu tiên tốc độ vẽ.
                        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                        g2.drawImage(img, 0, 0, getWidth(), getHeight(), null);
                    }
                }
            }
        };
        canvas.setPreferredSize(new Dimension(VIEW_W, VIEW_H));
        canvas.setBackground(Color.BLACK);
        // The canvas must be focusable for its KeyListener to receive keys. Mouse presses and the
        // soft button hand focus back to it.
        canvas.setFocusable(true);
        // Tab reaches the key listener (it moves to the next Form field) instead of Swing focus traversal.
        canvas.setFocusTraversalKeysEnabled(false);

        // Giao diện gọn: khung + nút mềm "Trở lại".
        JFrame frame = new JFrame("Phong Vân 2 – " + nickTitle);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLayout(new BorderLayout());
        frame.add(canvas, BorderLayout.CENTER);

        JPanel bottom = new JPanel(new GridLayout(1, 3, 6, 0));
        bottom.setBackground(new Color(18, 22, 42));
        bottom.setBorder(BorderFactory.createEmptyBorder(5, 6, 5, 6));
        // Soft button mapped to -7, the right softkey. On a Form or TextBox it fires the escape
        // Command; elsewhere it sends key -7.
        JButton bhome = makeSoftBtn("Trở lại", -7, canvas); bhome.setBackground(new Color(44, 52, 82)); bhome.setForeground(Color.WHITE); bhome.setFont(new Font("Segoe UI", Font.BOLD, 12));
        // Storage and chat-room shortcuts, left of the soft back button.
        JButton bstore = new JButton("Kho đồ"); bstore.setFocusable(false); bstore.addActionListener(e -> openPortableStorageMenu(frame, bstore)); bottom.add(bstore);
        JButton bchat = new JButton("Chat"); bchat.setFocusable(false); bchat.addActionListener(e -> openInGameChatRoom()); bottom.add(bchat);
        bottom.add(bhome);
        frame.add(bottom, BorderLayout.SOUTH);

        // Chuột -> chạm: quy đổi toạ độ về màn game rồi gửi pointer xuống platform.
        MouseAdapter touch = new MouseAdapter() {
            // Scales by the canvas's current size and clamps to 0..GAME-1. Math.max(1, …) avoids
            // dividing by zero before layout. Example: on a 360x640 canvas, a click at (359, 639)
            // becomes (359*320/360, 639*568/640) = (319, 567).
            private Point toGame(MouseEvent e) {
                int cw = Math.max(1, canvas.getWidth()), ch = Math.max(1, canvas.getHeight());
                int gx = e.getX() * GAME_W / cw, gy = e.getY() * GAME_H / ch;
                gx = Math.max(0, Math.min(GAME_W - 1, gx));
                gy = Math.max(0, Math.min(GAME_H - 1, gy));
                return new Point(gx, gy);
            }
            // Phím đang giữ cần nhả ở mouseReleased (0 = không có).
            private int formBottomKey = 0;

            // Form screens never receive pointer events. Instead, the strip with y>=524 acts as
            // three soft zones and anything above it goes to handleFormTouch. All other screens
            // get pointerPressed.
            @Override public void mousePressed(MouseEvent e) {
                // Clicking gives the canvas keyboard focus back, for example after the dialog or
                // the button took it.
                canvas.requestFocusInWindow();
                java.awt.Point p = toGame(e);
                javax.microedition.lcdui.Display d = Mobile.getDisplay();
                javax.microedition.lcdui.Displayable cur = d != null ? d.getCurrent() : null;
                if (cur instanceof javax.microedition.lcdui.Form f) {
                    // Dải đáy (y>=524): trái = lệnh OK, phải = lệnh trở lại, giữa = phím chọn.
                    if (p.y >= 524) {
                        // Example: a touch at (50, 540) fires the OK Command, (160, 540) sends a
                        // select press and release, and (300, 540) fires the back Command.
                        if (p.x < 106) fireCommand(f, false);
                        else if (p.x > 213) fireCommand(f, true);
                        else { MobilePlatform.keyPressed(-5); MobilePlatform.keyReleased(-5); }
                    } else {
                        handleFormTouch(frame, f, p.x, p.y);
                    }
                    return;
                }
                formBottomKey = 0;
                MobilePlatform.pointerPressed(p.x, p.y);
            }
            // If formBottomKey is set, only that key is released. Otherwise the release is dropped
            // on a Form, matching the press that was never sent.
            @Override public void mouseReleased(MouseEvent e) {
                java.awt.Point p = toGame(e);
                if (formBottomKey != 0) {
                    int k = formBottomKey; formBottomKey = 0;
                    MobilePlatform.keyReleased(k);
                    return;
                }
                javax.microedition.lcdui.Display d = Mobile.getDisplay();
                javax.microedition.lcdui.Displayable cur = d != null ? d.getCurrent() : null;
                if (cur instanceof javax.microedition.lcdui.Form) return; // Form không nhận pointer
                MobilePlatform.pointerReleased(p.x, p.y);
            }
            // Dragging is ignored on a Form; the wheel scrolls those screens instead.
            @Override public void mouseDragged(MouseEvent e) {
                javax.microedition.lcdui.Display d = Mobile.getDisplay();
                if (d != null && d.getCurrent() instanceof javax.microedition.lcdui.Form) return; // Menu touch: cuộn bằng bánh xe
                java.awt.Point p = toGame(e);
                MobilePlatform.pointerDragged(p.x, p.y);
            }
        };
        canvas.addMouseListener(touch);
        canvas.addMouseMotionListener(touch);
        // Bánh xe chuột -> phím UP/DOWN.
        canvas.addMouseWheelListener(e -> {
            // A negative rotation (wheel up) sends UP (-1) and anything else sends DOWN (-2). Each
            // event gives exactly one press and release, whatever the rotation amount.
            int k = e.getWheelRotation() < 0 ? -1 : -2;
            MobilePlatform.keyPressed(k); MobilePlatform.keyReleased(k);
        });

        canvas.addKeyListener(new KeyAdapter() {
            // Special keys map to negative device codes. Digits, '*' and '#' pass through as their
            // char code, for example '5' becomes 53. Everything else maps to 0, which callers
            // treat as "ignore".
            private int map(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP:    return -1; // UP
                    case KeyEvent.VK_DOWN:  return -2; // DOWN
                    case KeyEvent.VK_LEFT:  return -3; // LEFT
                    case KeyEvent.VK_RIGHT: return -4; // RIGHT
                    case KeyEvent.VK_ENTER: return -5; // OK (giữa)
                    case KeyEvent.VK_F1:    return -6; // softkey trái
                    case KeyEvent.VK_ESCAPE:
                    case KeyEvent.VK_F2:    return -7; // softkey phải
                    case KeyEvent.VK_BACK_SPACE: return -8; // CLEAR
                    default:
                        char ch = e.getKeyChar();
                        if ((ch >= '0' && ch <= '9') || ch == '*' || ch == '#') return ch;
                        return 0;
                }
            }
            // Ô nhập đang focus trong Form hiện tại, null nếu không có.
            private javax.microedition.lcdui.TextField activeTextField() {
                // Reads Form's private focusedItem by reflection. Any failure, such as the field
                // being missing or inaccessible, yields null, so keys fall back to the normal
                // mapping.
                javax.microedition.lcdui.Display d = Mobile.getDisplay();
                javax.microedition.lcdui.Displayable cur = d != null ? d.getCurrent() : null;
                if (!(cur instanceof javax.microedition.lcdui.Form f)) return null;
                try {
                    java.lang.reflect.Field ff = javax.microedition.lcdui.Form.class.getDeclaredField("focusedItem");
                    ff.setAccessible(true);
                    int idx = ff.getInt(f);
                    // Guards against a stale or negative focus index, for example -1 when nothing
                    // is focused.
                    if (idx < 0 || idx >= f.size()) return null;
                    javax.microedition.lcdui.Item it = f.get(idx);
                    return (it instanceof javax.microedition.lcdui.TextField) ? (javax.microedition.lcdui.TextField) it : null;
                } catch (Throwable t) { return null; }
            }
            // Text is always appended at the end; there is no caret. Control characters are
            // skipped because Backspace, Enter and Esc are handled in keyPressed. Example: with
            // maxSize 10 and 10 characters already present, the typed character is dropped. A
            // maxSize of 0 or less means no limit here.
            @Override public void keyTyped(KeyEvent e) {
                javax.microedition.lcdui.TextField tf = activeTextField();
                if (tf == null) return;
                char ch = e.getKeyChar();
                if (ch == '\b' || ch == '\n' || ch == '\r' || ch == 27 || Character.isISOControl(ch)) return;
                // activeTextField returns non-null only when the current Displayable is a Form,
                // which is what this cast relies on.
                javax.microedition.lcdui.Form f = (javax.microedition.lcdui.Form) Mobile.getDisplay().getCurrent();
                String cur = tf.getString(); if (cur == null) cur = "";
                int max = tf.getMaxSize();
                if (max <= 0 || cur.length() < max) {
                    tf.setString(cur + ch); // thêm ký tự vào cuối
                    if (f.listener != null) { try { f.listener.itemStateChanged(tf); } catch (Throwable ig) {} }
                    // The listener is notified first so the game sees the new value, then the Form
                    // is invalidated so it redraws.
                    f._invalidate();
                }
            }
            // While a Form TextField is focused, only editing, navigation and command keys are
            // handled here. Every other key is swallowed so its character arrives only through
            // keyTyped and is not also sent as a game key.
            @Override public void keyPressed(KeyEvent e) {
                javax.microedition.lcdui.Display d = Mobile.getDisplay();
                javax.microedition.lcdui.Displayable cur = d != null ? d.getCurrent() : null;
                javax.microedition.lcdui.TextField tf = activeTextField();
                if (tf != null && cur instanceof javax.microedition.lcdui.Form f) {
                    int kc = e.getKeyCode();
                    // Đang gõ ô nhập: chỉ xử lý phím sửa, điều hướng và lệnh.
                    if (kc == KeyEvent.VK_BACK_SPACE) { // xoá ký tự cuối
                        String s = tf.getString();
                        if (s != null && !s.isEmpty()) {
                            tf.setString(s.substring(0, s.length() - 1));
                            if (f.listener != null) { try { f.listener.itemStateChanged(tf); } catch (Throwable ig) {} }
                            f._invalidate();
                        }
                        return;
                    }
                    // Tab sends a DOWN press and release, which moves focus to the next item.
                    if (kc == KeyEvent.VK_TAB) { MobilePlatform.keyPressed(-2); MobilePlatform.keyReleased(-2); return; } // phát DOWN
                    if (kc == KeyEvent.VK_ENTER) { // ENTER = lệnh OK
                        fireCommand(f, false); return;
                    }
                    if (kc == KeyEvent.VK_ESCAPE || kc == KeyEvent.VK_F2) { fireCommand(f, true); return; }
                    if (kc == KeyEvent.VK_F1) { fireCommand(f, false); return; } // softkey trái
                    // Arrows are only pressed here. Their release is sent by keyReleased, which
                    // follows the same editing-mode test.
                    if (kc == KeyEvent.VK_UP || kc == KeyEvent.VK_DOWN ||
                        kc == KeyEvent.VK_LEFT || kc == KeyEvent.VK_RIGHT) {
                        int k = map(e);
                        if (k != 0) MobilePlatform.keyPressed(k);
                        return;
                    }
                    return;
                }
                // Outside editing mode, softkeys on a Form or TextBox fire real Commands instead
                // of raw keys. Other mapped keys are pressed, and code 0 is ignored.
                int k = map(e);
                if ((k == -6 || k == -7) &&
                    (cur instanceof javax.microedition.lcdui.Form || cur instanceof javax.microedition.lcdui.TextBox)) {
                    fireCommand(cur, k == -7); // Command thật của Form/TextBox
                    return;
                }
                if (k != 0) MobilePlatform.keyPressed(k);
            }
            // Mirrors keyPressed. In editing mode only arrow releases reach the platform, since
            // the other keys never sent a press.
            @Override public void keyReleased(KeyEvent e) {
                if (activeTextField() != null) {
                    int kc = e.getKeyCode();
                    if (kc == KeyEvent.VK_UP || kc == KeyEvent.VK_DOWN ||
                        kc == KeyEvent.VK_LEFT || kc == KeyEvent.VK_RIGHT) { int k = map(e); if (k != 0) MobilePlatform.keyReleased(k); }
                    return; // các phím khác đã xử lý xong ở pressed
                }
                int k = map(e);
                if (k != 0) MobilePlatform.keyReleased(k);
            }
        });

        frame.pack();
        if (posX >= 0 && posY >= 0) frame.setLocation(posX, posY);
        else frame.setLocationByPlatform(true);
        frame.setVisible(true);

        // Vẽ lại canvas khi platform có frame mới.
        platform.setPainter(canvas::repaint);

        // Tự hiện hộp nhập khi game mở TextBox.
        javax.swing.Timer autoInput = new javax.swing.Timer(200,
                e -> checkTextBoxAutoInput(frame));
        // The timer fires on the EDT every 200 ms for the life of the window.
        autoInput.start();
        frame.addWindowListener(new TimerStopWindowAdapter(autoInput));

        // Nạp jar game.
        if (!platform.load(new File(jarPath).toURI().toString())) {
            JOptionPane.showMessageDialog(frame, "Không mở được file game: " + jarPath, "Lỗi", JOptionPane.ERROR_MESSAGE);
            System.exit(2);
        }

        // Áp lại setting sau khi nạp jar: backlight Disabled, sound off, fps 60.
        if (Mobile.config != null) {
            Mobile.config.updateSetting("backlightcolor", "Disabled");
            Mobile.config.updateSetting("sound", "off");
            Mobile.config.updateSetting("fps", "60");
            Mobile.config.updateDisplaySize(GAME_W, GAME_H);
            Mobile.updateSettings();
        }
        // Kích thước 320*568, không LCD giả lập, âm thanh tắt, 60FPS.
        platform.resizeLCD(GAME_W, GAME_H);
        Mobile.sound = false;
        Mobile.renderLCDMask = false;
        Mobile.limitFPS = 60;
        // Daemon thread, so it does not keep the JVM alive; closing the frame exits anyway. A
        // crash in the game is only printed and the window stays open.
        Thread t = new Thread(() -> { try { platform.runJar(); } catch (Throwable th) { th.printStackTrace(); } }, "pvtk-pc-midlet");
        t.setDaemon(true);
        t.start();
    }

    // Nút mềm: phát key xuống platform; chuyển focus lại về canvas để phím hoạt động tiếp.
    private static JButton makeSoftBtn(String text, int mappedKey, JPanel focusTarget) {
        JButton b = new JButton(text);
        // Not focusable, so clicking it never takes keyboard focus from the canvas.
        b.setFocusable(false);
        b.addMouseListener(new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) {
                // Menu (Form)/TextBox: phát Command thật.
                if (mappedKey == -6 || mappedKey == -7) {
                    javax.microedition.lcdui.Display d = Mobile.getDisplay();
                    javax.microedition.lcdui.Displayable cur = d != null ? d.getCurrent() : null;
                    if (cur instanceof javax.microedition.lcdui.Form || cur instanceof javax.microedition.lcdui.TextBox) {
                        fireCommand(cur, mappedKey == -7);
                        return;
                    }
                }
                // Còn lại: phát phím.
                MobilePlatform.keyPressed(mappedKey);
            }
            // Always sends keyReleased for the mapped key and hands focus back to the canvas, even
            // when the press fired a Command instead.
            @Override public void mouseReleased(MouseEvent e) { MobilePlatform.keyReleased(mappedKey); focusTarget.requestFocusInWindow(); }
        });
        return b;
    }

    // Chạm vào nội dung Form: tìm mục bị chạm theo itemBounds, đặt focus và xử lý theo loại mục.
    // Form chưa có itemBounds -> mở ô gõ cho ô nhập đầu tiên.
    private static void handleFormTouch(JFrame owner, javax.microedition.lcdui.Form f, int px, int py) {
        // Reads itemBounds, scrollY and clientHeight from the Form by reflection. Any reflection
        // or game exception is printed by the outer catch.
        try {
            java.lang.reflect.Field fb = javax.microedition.lcdui.Form.class.getDeclaredField("itemBounds");
            fb.setAccessible(true);
            java.awt.Rectangle[] bounds = (java.awt.Rectangle[]) fb.get(f);
            java.lang.reflect.Field fsy = javax.microedition.lcdui.Form.class.getDeclaredField("scrollY");
            fsy.setAccessible(true);
            int scrollY = fsy.getInt(f);
            // Đổi y màn hình sang toạ độ nội dung Form (vùng nội dung căn giữa, lề trên tối thiểu 20).
            java.lang.reflect.Field fch = javax.microedition.lcdui.Form.class.getDeclaredField("clientHeight");
            fch.setAccessible(true);
            int clientH = fch.getInt(f);
            // Content is centred vertically with a top margin of at least 20. Example:
            // clientHeight 400 gives top = max(20, 84) = 84; py 200 with scrollY 30 gives sy = 200
            // - 84 + 30 = 146.
            int top = Math.max(20, (568 - clientH) / 2);
            int sy = py - top + scrollY;
            // No layout yet, so fall back to the dialog for the first TextField.
            if (bounds == null || bounds.length == 0) { openInputForCurrent(owner); return; }
            int hit = -1;
            // Only y is tested and x is ignored. The first matching item wins, and edges are
            // inclusive, so a shared boundary belongs to the earlier item.
            for (int i = 0; i < bounds.length && i < f.size(); i++) {
                java.awt.Rectangle r = bounds[i];
                if (r == null) continue;
                if (sy >= r.y && sy <= r.y + r.height) { hit = i; break; }
            }
            if (hit < 0) return; // chạm ngoài mọi mục
            java.lang.reflect.Field ffi = javax.microedition.lcdui.Form.class.getDeclaredField("focusedItem");
            ffi.setAccessible(true);
            // Moves focus by writing the private index directly. Later typing then reaches this
            // item, because activeTextField reads the same field.
            ffi.setInt(f, hit);
            javax.microedition.lcdui.Item it = f.get(hit);
            // A TextField only takes focus. Text is then entered with the keyboard through
            // keyTyped/keyPressed, not through a dialog.
            if (it instanceof javax.microedition.lcdui.TextField) {
                f._invalidate(); // chuyển focus sang ô nhập
                return;
            }
            // ChoiceGroup: chạm chọn/lật mục theo vị trí chạm.
            if (it instanceof javax.microedition.lcdui.ChoiceGroup) {
                javax.microedition.lcdui.ChoiceGroup cg = (javax.microedition.lcdui.ChoiceGroup) it;
                int n = cg.size();
                if (n > 0) {
                    java.awt.Rectangle ir = bounds[hit];
                    // Có nhãn thì trừ phần tiêu đề trước khi chia đều theo số lựa chọn.
                    String lbl = cg.getLabel();
                    // A non-empty label reserves a title band of at most 22 pixels, and the rest
                    // is split evenly among the choices. Example: height 100, 3 choices and a
                    // label give titleH = min(22, 25) = 22; a touch 60 below the item top gives
                    // rel 38 and index 38*3/78 = 1.
                    int titleH = (lbl != null && !lbl.isEmpty()) ? Math.min(22, ir.height / (n + 1)) : 0;
                    int rel = Math.max(0, sy - ir.y - titleH);
                    int simIdx = Math.min(n - 1, Math.max(0, rel * n / Math.max(1, ir.height - titleH)));
                    java.lang.reflect.Field fty = javax.microedition.lcdui.ChoiceGroup.class.getDeclaredField("type");
                    fty.setAccessible(true);
                    int type = fty.getInt(cg); // EXCLUSIVE=1, MULTIPLE=2
                    // Type 2 toggles the touched choice; every other type simply selects it.
                    if (type == 2) cg.setSelectedIndex(simIdx, !cg.isSelected(simIdx));
                    else cg.setSelectedIndex(simIdx, true);
                    // Moving the highlight is best-effort, and a failure does not undo the
                    // selection.
                    try { // đưa vạch sáng về mục vừa chạm
                        java.lang.reflect.Field fh = javax.microedition.lcdui.ChoiceGroup.class.getDeclaredField("highlightedIndex");
                        fh.setAccessible(true);
                        fh.setInt(cg, simIdx);
                    } catch (Throwable th) {}
                    javax.microedition.lcdui.ItemStateListener al = f.listener;
                    if (al != null) al.itemStateChanged(cg);
                    f._invalidate();
                }
                return;
            }
            // Mục khác: vẽ lại focus rồi phát phím chọn cho mục đó.
            f._invalidate();
            // For any other item type, a select key press and release is sent after focus moves,
            // so the item reacts as if chosen by keypad.
            MobilePlatform.keyPressed(-5); MobilePlatform.keyReleased(-5);
        } catch (Throwable th) { th.printStackTrace(); }
    }

    // Menu chọn kho đồ, hiện phía trên nút.
    private static void openPortableStorageMenu(JFrame owner, JButton anchor) {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem normal = new JMenuItem("Kho Thường (60 ô)");
        JMenuItem vip = new JMenuItem("Kho VIP (126 ô)");
        JMenuItem highVip = new JMenuItem("Kho VIP Cao (100 ô)");
        normal.addActionListener(e -> openInGameStorage((byte) 0));
        vip.addActionListener(e -> openInGameStorage((byte) 4));
        highVip.addActionListener(e -> openInGameStorage((byte) 6));
        menu.add(normal);
        menu.add(vip);
        menu.add(highVip);
        // A negative y offset equal to the popup's preferred height places it just above the
        // anchor button.
        menu.show(anchor, 0, -menu.getPreferredSize().height);
    }

    // Gọi hành động mở kho của game qua reflection (classloader của game); 4 = VIP, 6 = VIP Cao, còn lại = kho thường.
    private static void openInGameStorage(byte kind) {
        try {
            Display d = Mobile.getDisplay();
            Displayable cur = d != null ? d.getCurrent() : null;
            if (cur == null) return;
            // Game classes are reached through the class loader of the current screen's class. Any
            // missing class, field or method is printed and nothing is invoked.
            ClassLoader cl = cur.getClass().getClassLoader();
            if (cl == null) return;
            Class<?> gameWorld = cl.loadClass("com.hz.main.GameWorld");
            Object player = gameWorld.getField("myPlayer").get(null);
            if (player == null) return;
            Class<?> playerClass = cl.loadClass("com.hz.actor.Player");
            Method action = gameWorld.getMethod(kind == 4 ? "doVIPStorageListAction"
                    : kind == 6 ? "doHightVIPStorageListAction" : "doStorageListAction", playerClass);
            // The game method runs on its own thread, so the work it does cannot block the Swing
            // EDT.
            new Thread(() -> {
                try { action.invoke(null, player); } catch (Throwable th) { th.printStackTrace(); }
            }, "pvtk-portable-storage").start();
        } catch (Throwable th) { th.printStackTrace(); }
    }

    // Mở phòng chat của game; đang ở menu (Form) thì thoát ra trước.
    private static void openInGameChatRoom() {
        try {
            Display d = Mobile.getDisplay();
            Displayable cur = d != null ? d.getCurrent() : null;
            if (cur == null) return;
            // Leaves a Form first, then rereads the current screen so the class loader comes from
            // the screen shown afterwards.
            if (cur instanceof Form) {
                fireCommand(cur, true);
                cur = d.getCurrent();
            }
            if (cur == null) return;
            ClassLoader cl = cur.getClass().getClassLoader();
            if (cl == null) return;
            Method create = cl.loadClass("com.hz.ui.UIHandler").getMethod("createChatMsgUI", int.class);
            // Runs off the EDT. The TextBox this opens is later found by the 200 ms timer, which
            // shows the input dialog.
            new Thread(() -> {
                try { create.invoke(null, -1); } catch (Throwable th) { th.printStackTrace(); }
            }, "pvtk-open-chatroom").start();
        } catch (Throwable th) { th.printStackTrace(); }
    }

    // Sửa một ô nhập của Form bằng hộp thoại; Form chat thì gửi luôn sau khi xong.
    private static void editSingleTextField(JFrame owner, Form f, TextField tf) {
        if (dialogOpen) return;
        dialogOpen = true;
        try {
            boolean pw = (tf.getConstraints() & TextField.PASSWORD) != 0;
            // Chat forms use send wording and fire the OK Command right after confirming. On
            // cancel the text is unchanged and, unlike the TextBox path, no Command is fired.
            boolean chat = isChatForm(f);
            String title = chat ? "Gõ tin nhắn (Enter gửi ngay)"
                    : tf.getLabel() != null && !tf.getLabel().isEmpty() ? tf.getLabel()
                    : "Nhập nội dung";
            JTextField field = pw ? new JPasswordField(tf.getString(), 22) : new JTextField(tf.getString(), 22);
            if (showQuickInput(owner, title, field, chat ? "Gửi (Enter)" : "Xong (Enter)")) {
                tf.setString(field.getText());
                // Listener errors are ignored so the Form is still invalidated and the dialog
                // state reset.
                if (f.listener != null) { try { f.listener.itemStateChanged(tf); } catch (Throwable ig) {} }
                f._invalidate();
                if (chat) fireCommand(f, false);
            }
        } finally {
            dialogOpen = false;
        }
    }

    // Form chat: có trường cmdSend và lệnh đó đang gắn trên Form.
    private static boolean isChatForm(Displayable cur) {
        try {
            List<Command> cmds = cur.getCommands();
            // getDeclaredField looks only at the Displayable's own class, not superclasses. Any
            // exception means the Form is not treated as chat.
            Field ff = cur.getClass().getDeclaredField("cmdSend");
            ff.setAccessible(true);
            Object c = ff.get(cur);
            return c instanceof Command && cmds != null && cmds.contains(c);
        } catch (Throwable t) {
            return false;
        }
    }

    // Phát Command thật của Displayable: escape = lệnh huỷ/trở lại, ngược lại = lệnh gửi/OK.
    // Ưu tiên trường cmdCancel/cmdBack hoặc cmdSend/cmdOK, rồi theo loại Command, cuối cùng theo vị trí.
    // Không gọi được listener thì dùng softkey phải/trái.
    private static void fireCommand(Displayable cur, boolean escape) {
        // Selection order: a named public field, inherited ones too (cmdCancel/cmdBack or cmdSend/cmdOK), then the first
        // Command whose type matches the side, then by position. Example: escape with Commands
        // [A:OK, B:SCREEN] and no named fields finds no cancel-type Command and picks the last, B.
        try {
            List<Command> cmds = cur.getCommands();
            Command pick = null;
            for (String an : (escape ? new String[]{"cmdCancel","cmdBack"} : new String[]{"cmdSend","cmdOK"})) {
                try {
                    java.lang.reflect.Field ff = cur.getClass().getField(an);
                    ff.setAccessible(true);
                    Object c = ff.get(cur);
                    // A named Command counts if the Displayable has no Command list, or if that
                    // list contains it.
                    if (c instanceof Command && (cmds == null || cmds.isEmpty() || cmds.contains((Command) c))) { pick = (Command) c; break; }
                } catch (NoSuchFieldException ig) {}
            }
            if (pick == null && cmds != null && !cmds.isEmpty()) {
                for (Command c : cmds) {
                    int ty = c.getCommandType();
                    if (escape == (ty == Command.CANCEL || ty == Command.BACK || ty == Command.EXIT || ty == Command.STOP)) { pick = c; break; }
                }
                // With no type match, confirm takes the first Command and escape takes the last.
                if (pick == null) pick = escape ? cmds.get(cmds.size()-1) : cmds.get(0);
            }
            if (pick != null) {
                // The listener comes from Displayable's private commandlistener field. After
                // commandAction the screen is invalidated so it redraws.
                java.lang.reflect.Field lf = Displayable.class.getDeclaredField("commandlistener");
                lf.setAccessible(true);
                CommandListener cl = (CommandListener) lf.get(cur);
                if (cl != null) {
                    try { cl.commandAction(pick, cur); } catch (Throwable th) { th.printStackTrace(); }
                    cur._invalidate(); return;
                }
            }
        } catch (Throwable ignored) {}
        // Reached when nothing was picked, no listener is set, or a lookup step threw; the platform's
        // own softkey handling then runs.
        if (escape) cur.doRightCommand(); else cur.doLeftCommand();
    }
}
