import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

/** The launcher starts a nick's client in its own folder, with its title and place. */
public class PvtkMultiLauncherTest {

    @Test
    public void aNickStartsInItsFolderWithTitleAndPlace() throws Exception {
        Path root = Files.createTempDirectory("pvtk-launch");
        Files.createDirectories(root.resolve("lib"));
        Files.createFile(root.resolve("lib").resolve("freej2me_plus-lr.jar"));
        Files.createDirectories(root.resolve("client"));
        Files.createFile(root.resolve("client").resolve("WorldOL_custom.jar"));
        // A java that writes down what it was started with, in its working folder.
        Path home = Files.createDirectories(root.resolve("jdk").resolve("bin")).getParent();
        Path java = home.resolve("bin").resolve("java");
        Files.writeString(java, "#!/bin/sh\nprintf '%s\\n' \"$@\" > a.tmp && mv a.tmp args.txt\n");
        assertTrue(java.toFile().setExecutable(true));

        String realHome = System.getProperty("java.home");
        System.setProperty("java.home", home.toString());
        try {
            PvtkMultiLauncher.main(new String[] {root.toString()});
        } catch (HeadlessException expected) {
            // the window can't show here; the launcher's paths are set before it
        } finally {
            System.setProperty("java.home", realHome);
        }
        Method launch = PvtkMultiLauncher.class.getDeclaredMethod("launchNick", int.class, int.class, int.class);
        launch.setAccessible(true);
        launch.invoke(null, 2, 395, 20);

        Path nick = root.resolve("nicks").resolve("nick_2");
        Path args = nick.resolve("args.txt");
        for (int i = 0; i < 100 && !Files.exists(args); i++) {
            Thread.sleep(50);
        }
        List<String> a = Files.readAllLines(args);
        int main = a.indexOf("PvtkPcClient");
        String classes = root.resolve("classes").toString();
        assertEquals(classes + File.pathSeparator + classes + File.pathSeparator
                + root.resolve("lib").resolve("freej2me_plus-lr.jar"), a.get(main - 1));
        assertEquals(List.of(root.resolve("client").resolve("WorldOL_custom.jar").toString(),
                nick.toString(), "Nick #2", "395", "20"), a.subList(main + 1, a.size()));
        assertTrue(Files.exists(nick.resolve("client.log")));
        // this runtime's own java accepts the launcher's VM options, or the child exits at once
        List<String> vm = new java.util.ArrayList<>(a.subList(0, a.indexOf("-cp")));
        vm.add(0, Path.of(realHome, "bin", "java").toString());
        vm.add("-version");
        assertEquals(0, new ProcessBuilder(vm).redirectErrorStream(true).start().waitFor());
    }
}
