// Stand-in for the YouTube player SDK's reasons that initialising fails (no YouTube service here).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    INVALID_DEVELOPER_KEY
}
