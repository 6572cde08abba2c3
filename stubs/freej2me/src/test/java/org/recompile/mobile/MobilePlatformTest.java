package org.recompile.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loading a MIDlet jar, starting it, and its Canvas painted into the LCD front buffer. */
public class MobilePlatformTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String MIDLET_SOURCE = String.join("\n",
            "package demo;",
            "import javax.microedition.lcdui.*;",
            "import javax.microedition.midlet.*;",
            "public class DemoMIDlet extends MIDlet {",
            "  protected void startApp() {",
            "    final Image dot;",
            "    try { dot = Image.createImage(\"/img/dot.png\"); } catch (java.io.IOException e) { throw new RuntimeException(e); }",
            "    Canvas c = new Canvas() {",
            "      protected void paint(Graphics g) {",
            "        g.setColor(0xFF0000); g.fillRect(0, 0, getWidth(), getHeight());",
            "        g.drawImage(dot, 30, 30, Graphics.TOP | Graphics.LEFT);",
            "      }",
            "    };",
            "    c.setFullScreenMode(true);",
            "    c.setTitle(getAppProperty(\"Game-Server\"));",
            "    Display.getDisplay(this).setCurrent(c);",
            "    c.repaint();",
            "    c.serviceRepaints();",
            "  }",
            "  protected void pauseApp() { throw new IllegalStateException(); }",
            "  protected void destroyApp(boolean u) { throw new IllegalStateException(); }",
            "}");

    /** Compiles DemoMIDlet and packs it with a 2x2 green PNG and a MIDlet-1 manifest. */
    private File buildGameJar() throws Exception {
        Path src = tmp.newFolder("src").toPath().resolve("demo/DemoMIDlet.java");
        Files.createDirectories(src.getParent());
        Files.writeString(src, MIDLET_SOURCE);
        Path classes = tmp.newFolder("classes").toPath();
        String runtime = new File(MIDlet.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        assertEquals(0, javac.run(null, null, null, "-cp", runtime, "-d", classes.toString(), src.toString()));

        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().putValue("MIDlet-1", "Demo, /icon.png, demo.DemoMIDlet");
        mf.getMainAttributes().putValue("Game-Server", "127.0.0.1:7001");
        File jar = tmp.newFile("game.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()), mf)) {
            for (String name : List.of("DemoMIDlet.class", "DemoMIDlet$1.class")) {
                out.putNextEntry(new JarEntry("demo/" + name));
                out.write(Files.readAllBytes(classes.resolve("demo").resolve(name)));
            }
            BufferedImage dot = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
            dot.setRGB(0, 0, 2, 2, new int[] {0x00FF00, 0x00FF00, 0x00FF00, 0x00FF00}, 0, 2);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(dot, "png", png);
            out.putNextEntry(new JarEntry("img/dot.png"));
            out.write(png.toByteArray());
        }
        return jar;
    }

    @Test
    public void loadsTheJarAndPaintsItsCanvas() throws Exception {
        File jar = buildGameJar();
        MobilePlatform p = new MobilePlatform(120, 160);
        p.dataPath = tmp.newFolder("data").getPath() + File.separator;
        Mobile.setPlatform(p, () -> { });

        assertFalse(p.load(new File(tmp.getRoot(), "missing.jar").toURI().toString()));
        assertTrue(p.load(jar.toURI().toString()));
        p.runJar();

        Displayable cur = Mobile.getDisplay().getCurrent();
        assertTrue(cur instanceof Canvas);
        assertNotSame("the game runs in its own class loader", getClass().getClassLoader(), cur.getClass().getClassLoader());
        assertEquals("127.0.0.1:7001", cur.getTitle());
        BufferedImage frame = p.getLcdFrontbuffer().getCanvas();
        assertEquals(120, frame.getWidth());
        assertEquals(0xFF0000, frame.getRGB(0, 0) & 0xFFFFFF);
        assertEquals("the jar's image resource", 0x00FF00, frame.getRGB(31, 31) & 0xFFFFFF);
        assertEquals(0xFF0000, frame.getRGB(32, 32) & 0xFFFFFF);
    }
}
