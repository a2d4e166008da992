package com.telrono.healthyhelper;

import android.app.Activity;

import com.telrono.healthyhelper.module.system.GuideActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

// The README's start: boots the program on Robolectric with the backend stand-in beside it, follows the splash to
// the screen it lands on and prints each screen. On a first start that is the guide, which it pages through to
// home as a person would; the app's data stays in target/device between starts, as on a device, so the next
// starts go straight home.
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Server server = ProgramHost.startServer();
        ProgramHost.startXmpp();
        Path device = new File("target/device").toPath();
        Path data = RuntimeEnvironment.getApplication().getDataDir().toPath();
        // Brings back the app's data from the last run before launching, so it starts as on a
        // device used before. On a first run target/device does not exist, copy does nothing, and
        // the splash leads to the guide.
        copy(device, data);
        ProgramHost.launch();
        ProgramHost.advance(2000);
        Activity screen = ProgramHost.next();
        System.out.println(ProgramHost.describe(screen));
        if (screen instanceof GuideActivity) {
            screen = ProgramHost.enterFromGuide(screen);
            System.out.println(ProgramHost.describe(screen));
        }
        // Saves the data after the run so the next start skips the guide. Files the app deleted
        // stay in target/device, because copy only adds and overwrites.
        copy(data, device);
        server.stop();
    }

    /**
     * Copies the tree under from into to, overwriting files of the same name and keeping the
     * others. It does nothing when from is not a directory. Files.walk lists a directory before
     * its contents, so each file's parent exists by the time the file is copied.
     */
    public static void copy(Path from, Path to) throws Exception {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
