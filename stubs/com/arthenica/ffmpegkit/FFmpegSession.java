/* Stand-in for FFmpegKit's FFmpegSession (not served here): one run of ffmpeg and, once it ended, its return code. */
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    volatile ReturnCode returnCode;

    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
