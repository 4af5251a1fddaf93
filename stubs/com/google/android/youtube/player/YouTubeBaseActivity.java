// Stand-in for the YouTube player SDK's base activity (no YouTube service here): a plain activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
