package camera;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the phone's camera and microphone (a device that can't be had here): recording
 * runs from start to stop and then writes a small file standing for the clip (no frames, no sound),
 * saying when it was recorded and for how long.
 */
public class CameraRecorder {
    private File file;
    private long startedAt;

    /** Starts recording into that file. */
    public void start(File file) {
        this.file = file;
        this.startedAt = System.currentTimeMillis();
    }

    /** Stops recording and returns the clip's file. */
    public File stop() throws IOException {
        long length = System.currentTimeMillis() - startedAt;
        String clip = "clip recorded at " + startedAt + " for " + length + " ms\n";
        Files.write(file.toPath(), clip.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
