/*
 * Finds the game jar, the emulator jar and the class directories under a root folder, then shows a
 * Swing window whose buttons each start one or more separate JVMs running PvtkPcClient, one per
 * numbered nick. main fills the static path fields before it builds the window. launchNick, called
 * only from the button listeners, reads those fields to build each child's classpath and
 * arguments. Each nick gets its own working directory, created on demand, which also receives the
 * child's combined output in client.log.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Pvtk Multi Launcher - Mở NHIỀU Nick chơi cùng lúc trên máy tính
 *
 * Cách dùng:
 *   1. Compile: javac PvtkMultiLauncher.java
 *   2. Chạy:    java PvtkMultiLauncher [thư_mục_pvtk]
 *
 * Sau đó chọn số Nick cần mở, ví dụ 3 hoặc 5 Nick.
 * Mỗi Nick lưu tài khoản riêng trong thư mục nicks/nick_1, nick_2...
 */
public final class PvtkMultiLauncher {

    /**
     * main writes these fields once and every launchNick call reads them; the buttons that call
     * launchNick exist only after main has set them.
     */
    private static Path rootDir;
    private static Path gameJar;
    private static Path webplayClasses;  // classes/ của WebPlay
    private static Path freej2meJar;     // jar FreeJ2ME
    private static Path pcClasses;       // classes/ của PC client
    private static String javaBin;

    public static void main(String[] args) throws Exception {
        // With no argument the current directory is the root; normalize removes . and .. segments
        // before any path is resolved from it.
        rootDir = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        gameJar = rootDir.resolve("client").resolve("WorldOL_custom.jar");
        // The fallback order is client/WorldOL_custom.jar, then WorldOL_pvtk2.jar, then
        // WorldOL_patched.jar in the root; if none of them exists, the last path is kept and
        // passed to the child unchanged.
        if (!Files.isRegularFile(gameJar)) gameJar = rootDir.resolve("WorldOL_pvtk2.jar");
        if (!Files.isRegularFile(gameJar)) gameJar = rootDir.resolve("WorldOL_patched.jar");

        // Hỗ trợ cả 2 cấu trúc:
        // 1) Standalone: client/, lib/, classes/, nicks/
        // 2) TDWEB: webplay/classes, webplay/lib/freej2me_plus-lr.jar, pc_client/classes
        if (Files.isRegularFile(rootDir.resolve("lib").resolve("freej2me_plus-lr.jar"))) {
            // In the standalone layout the PC and WebPlay classes share one classes directory, so
            // the first two classpath entries point to the same folder.
            webplayClasses = rootDir.resolve("classes");  // app classes
            pcClasses      = rootDir.resolve("classes");
            freej2meJar    = rootDir.resolve("lib").resolve("freej2me_plus-lr.jar");
        } else {
            webplayClasses = rootDir.resolve("webplay").resolve("classes");
            freej2meJar    = rootDir.resolve("webplay").resolve("lib").resolve("freej2me_plus-lr.jar");
            pcClasses      = rootDir.resolve("pc_client").resolve("classes");
        }

        // Dùng javaw.exe nếu có (không hiện console)
        javaBin = Paths.get(System.getProperty("java.home"), "bin", "javaw.exe").toString();
        // Then java.exe; where neither exists (not Windows), bin/java.
        if (!Files.exists(Paths.get(javaBin))) {
            javaBin = Paths.get(System.getProperty("java.home"), "bin", "java.exe").toString();
        }
        if (!Files.exists(Paths.get(javaBin))) {
            javaBin = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        }

        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        JFrame frame = new JFrame("Phong Vân 2 – Giả lập nhiều Nick PC");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(380, 390);
        frame.setResizable(false);
        frame.setLocationRelativeTo(null);

        JPanel root = new JPanel();
        root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));
        root.setBackground(new Color(24, 18, 44));
        root.setBorder(BorderFactory.createEmptyBorder(16, 18, 16, 18));

        JLabel title = new JLabel("PHONG VÂN TRUYỀN KỲ 2 (PC)");
        title.setForeground(new Color(255, 207, 90));
        title.setFont(new Font("Segoe UI", Font.BOLD, 17));
        title.setAlignmentX(0.5f);
        root.add(title);

        JLabel sub = new JLabel("Mỗi Nick lưu tài khoản riêng · Chạy mượt 60 FPS");
        sub.setForeground(new Color(180, 180, 200));
        sub.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        sub.setAlignmentX(0.5f);
        root.add(Box.createVerticalStrut(4));
        root.add(sub);
        root.add(Box.createVerticalStrut(14));

        // Grid chứa các nút Nick
        JPanel nickGrid = new JPanel(new GridLayout(0, 2, 8, 8));
        nickGrid.setOpaque(false);

        // Zero rows in the GridLayout means rows are added as needed, so the six buttons form
        // three rows of two.
        for (int i = 1; i <= 6; i++) {
            // The lambda can capture only an effectively final value, so the changing loop
            // variable is copied first.
            final int n = i;
            JButton btn = new JButton("Mở Nick #" + n);
            btn.setFont(new Font("Segoe UI", Font.BOLD, 13));
            btn.setFocusPainted(false);
            // Windows are placed four to a row, 375 pixels apart, with rows 60 pixels apart: nick
            // 1 opens at (20,20), nick 4 at (1145,20), and nick 5 wraps to (20,80).
            btn.addActionListener(e -> launchNick(n, (n - 1) % 4 * 375 + 20, (n - 1) / 4 * 60 + 20));
            nickGrid.add(btn);
        }
        root.add(nickGrid);
        root.add(Box.createVerticalStrut(12));

        JButton open3 = new JButton("⚡ Mở nhanh 3 Nick đi Phó Bản (xếp cạnh nhau)");
        open3.setFont(new Font("Segoe UI", Font.BOLD, 13));
        open3.setBackground(new Color(255, 176, 46));
        open3.setFocusPainted(false);
        open3.setAlignmentX(0.5f);
        open3.setMaximumSize(new Dimension(Integer.MAX_VALUE, 38));
        open3.addActionListener(e -> {
            for (int n = 1; n <= 3; n++) {
                // The three windows sit side by side at x = 20, 400 and 780, all at y = 30.
                launchNick(n, (n - 1) * 380 + 20, 30);
            }
        });
        root.add(open3);
        root.add(Box.createVerticalStrut(8));

        JButton open5 = new JButton("⚡ Mở nhanh 5 Nick cùng lúc");
        open5.setFont(new Font("Segoe UI", Font.BOLD, 13));
        open5.setFocusPainted(false);
        open5.setAlignmentX(0.5f);
        open5.setMaximumSize(new Dimension(Integer.MAX_VALUE, 36));
        open5.addActionListener(e -> {
            for (int n = 1; n <= 5; n++) {
                // The five windows sit 310 pixels apart at x = 10, 320, 630, 940 and 1250, all at
                // y = 25.
                launchNick(n, (n - 1) * 310 + 10, 25);
            }
        });
        root.add(open5);

        root.add(Box.createVerticalStrut(12));
        JLabel tip = new JLabel("Mẹo: Chuột click trực tiếp · Enter = OK · F1/F2 = Trái/Phải");
        tip.setForeground(new Color(150, 155, 180));
        tip.setFont(new Font("Segoe UI", Font.PLAIN, 11));
        tip.setAlignmentX(0.5f);
        root.add(tip);

        frame.setContentPane(root);
        frame.setVisible(true);
    }

    /**
     * Starts one client process for nick n with its window at (x, y) and returns without waiting
     * for the process to finish.
     */
    private static void launchNick(int n, int x, int y) {
        try {
            Path nickDir;
            // The nick directory goes under pc_client whenever that folder exists, regardless of
            // which layout main detected.
            if (Files.isDirectory(rootDir.resolve("pc_client"))) {
                nickDir = rootDir.resolve("pc_client").resolve("nicks").resolve("nick_" + n);
            } else {
                nickDir = rootDir.resolve("nicks").resolve("nick_" + n);
            }
            // createDirectories does nothing if the directory already exists, so relaunching a
            // nick reuses its earlier directory and contents.
            Files.createDirectories(nickDir);

            // Classpath: pcClasses + webplayClasses + freej2me jar
            String cp = pcClasses.toAbsolutePath() + File.pathSeparator
                      + webplayClasses.toAbsolutePath() + File.pathSeparator
                      + freej2meJar.toAbsolutePath();

            // Unrecognized -XX flags are ignored so older runtimes still start; any other bad flag
            // makes the child exit at once, with the error only in client.log. The arguments after
            // the class name are positional: game jar, nick directory, title, x, y.
            ProcessBuilder pb = new ProcessBuilder(
                javaBin,
                "-Xmx384m", "-XX:+IgnoreUnrecognizedVMOptions", "-XX:+UseZGC", "-XX:+ZGenerational", "-Dsun.java2d.d3d=true",
                "-Dfile.encoding=UTF-8",
                "-cp", cp,
                "PvtkPcClient",
                gameJar.toAbsolutePath().toString(),
                nickDir.toAbsolutePath().toString(),
                "Nick #" + n,
                Integer.toString(x),
                Integer.toString(y)
            );
            // Any file the child opens by a relative path resolves inside this nick's directory,
            // which keeps the nicks apart.
            pb.directory(nickDir.toFile());
            pb.redirectErrorStream(true);
            // stderr is merged into stdout and the file is replaced on each launch, so client.log
            // holds only the latest run of that nick.
            pb.redirectOutput(nickDir.resolve("client.log").toFile());
            pb.start();
        } catch (Exception ex) {
            // Any failure, such as a directory that cannot be created or a Java binary that cannot
            // start, is shown in an error dialog and not thrown out of the button listener.
            JOptionPane.showMessageDialog(null,
                "Lỗi mở Nick #" + n + ": " + ex.getMessage(), "Lỗi", JOptionPane.ERROR_MESSAGE);
        }
    }
}
