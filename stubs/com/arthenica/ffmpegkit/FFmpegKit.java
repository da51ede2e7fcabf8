/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit, not served here): executeWithArgumentsAsync hands the same
 * arguments to the host's `ffmpeg` (Debian's package) on a background thread and reports its exit status to the
 * callback, from that thread, as FFmpegKit calls back from its own.
 */
package com.arthenica.ffmpegkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegKit {
    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession();
        Thread thread = new Thread(() -> {
            List<String> command = new ArrayList<>();
            command.add("ffmpeg");
            command.addAll(Arrays.asList(arguments));
            int status;
            try {
                // Runs the host's ffmpeg as a child process with its output discarded; FFmpegKit
                // runs its bundled library in-process and keeps the logs in the session.
                Process process = new ProcessBuilder(command)
                        .redirectInput(new File("/dev/null"))
                        .redirectErrorStream(true)
                        .redirectOutput(new File("/dev/null"))
                        .start();
                status = process.waitFor();
            } catch (Exception e) {
                status = 1;
            }
            session.returnCode = new ReturnCode(status);
            if (completeCallback != null) completeCallback.apply(session);
        }, "ffmpeg");
        thread.start();
        return session;
    }
}
