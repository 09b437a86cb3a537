package stubhost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command: starts the stand-in servers, then runs the app in Robolectric from the manifest's
 * launcher (OKMSApp.onCreate, then BootActivity), follows the steps file given as -Dsteps=FILE, and after
 * each step prints what shows and writes a PNG into -Dshots=DIR (default target/shots).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        StubServer.start(System.getProperty("data"));
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? Collections.emptyList() : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8);
        File shots = new File(System.getProperty("shots", "target/shots"));
        Host host = new Host();
        host.launch();
        int n = 0;
        System.out.println("== start\n" + host.describe());
        host.screenshot(new File(shots, String.format("%02d-start.png", n)));
        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            n++;
            host.step(line);
            System.out.println("== " + n + ": " + line.trim() + "\n" + host.describe());
            host.screenshot(new File(shots, String.format("%02d.png", n)));
        }
    }
}
