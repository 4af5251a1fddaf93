/*
 * Plays one video full screen, choosing the player from the first character of the "urlVideo"
 * intent extra. A leading "y" hands the rest of the string to the YouTube player as a video id;
 * anything else is parsed as a URI and streamed by ExoPlayer through an HLS or progressive source.
 * The ExoPlayer path tracks whether playback ever reached READY, and its error handler uses that
 * flag to decide between rebuilding the player and leaving the screen. A process-wide cookie
 * manager is installed before any stream request is made.
 */
package com.elvizo.mantaptvindonesia;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class PutarActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final String TAG="PutarActivity";
    /**
     * Shared by every instance and passed into the data source factory, so bandwidth estimates
     * carry over between player rebuilds.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Accepts cookies only from the server that set them; onCreate installs it as the JVM default
     * CookieHandler, which HttpURLConnection-based requests consult.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * Becomes true once ExoPlayer reaches STATE_READY and is reset to false on each rebuild;
     * onPlayerError reads it to choose between retrying and exiting.
     */
    private boolean playerReady;
    String userAgent;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private Context mAppContext;
    private Handler mainHandler;
    //Exoplayer
    String videoUrl;
    private PlayerView exoPlayerView;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;

    //Youtube Player
    private YouTubePlayerView youTubePlayerView;
    private ProgressBar progBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The identity check skips re-installing when an earlier launch already set this manager
        // as the default.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        setContentView(R.layout.activity_putar);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        userAgent = Util.getUserAgent(getApplicationContext(), getApplicationContext().getString(R.string.app_name));

        progBar = findViewById(R.id.progressBar2);

        exoPlayerView = findViewById(R.id.exoPlayerView);


        // The extra must be present and non-empty, because the prefix check below calls
        // substring(0,1) on it.
        videoUrl =getIntent().getStringExtra("urlVideo");

        youTubePlayerView = findViewById(R.id.youtube_player_view);

        progBar.setVisibility(View.VISIBLE);

        String prefix = videoUrl.substring(0,1);

        if(prefix.equals("y")){
           exoPlayerView.setVisibility(View.GONE);
            youTubePlayerView.setVisibility(View.VISIBLE);
            // Initialization is asynchronous; the result arrives in onInitializationSuccess or
            // onInitializationFailure below, and the spinner stays visible until then.
            youTubePlayerView.initialize(getString(R.string.API_KEY),this);
        }else{
            ambilExoplayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is null when the YouTube branch was taken, since only ambilExoplayer creates
        // it.
        if (player != null) {
            //Release player when done
            player.stop();
            player.release();
        }
    }

    /**
     * Picks the source type from Util.inferContentType, which reads the URI's file extension:
     * ".m3u8" yields HLS, and an unrecognized extension yields TYPE_OTHER and a progressive
     * source. DASH and SmoothStreaming URIs throw. It reads dataSourceFactory, so it must run
     * after ambilExoplayer has assigned it.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);

        switch (type) {

            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }


    /**
     * Builds a fresh player, source and listener on every call, including the rebuild triggered
     * from onPlayerError, and resets playerReady so a new failure before READY counts as a
     * start-up failure.
     */
    public void ambilExoplayer(){
        playerReady=false;

        exoPlayerView.setVisibility(View.VISIBLE);
        youTubePlayerView.setVisibility(View.GONE);
        mAppContext= getApplicationContext();
        mainHandler= new Handler();
        // 1. Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        // 2. Create a default LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // 3 http data source factory
        DataSource.Factory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        // The default factory serves local schemes itself and sends http and https to
        // httpDataSourceFactory, whose final true argument allows redirects between http and
        // https.
        dataSourceFactory = new DefaultDataSourceFactory(mAppContext, BANDWIDTH_METER, httpDataSourceFactory);

        // 4 Create a SimpleExoPlayer
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this))
                .setTrackSelector(trackSelector).setLoadControl(loadControl).build();


        // 5. Attach player to view
        exoPlayerView.setPlayer(player);
        // No on-screen controls are shown, and the screen is kept awake while the view is
        // attached.
        exoPlayerView.setUseController(false);
        exoPlayerView.setKeepScreenOn(true);
        exoPlayerView.requestFocus();
        // 6. Create the MediaSource
        mediaSource = buildMediaSource(Uri.parse(videoUrl));
        player.prepare(mediaSource);
        // REPEAT_MODE_ALL restarts the source when it ends, so STATE_ENDED is not expected during
        // normal play.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true); //run file/link when ready to play.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only buffering and ready change the UI: buffering shows the spinner and ready
                // hides it; the other states are ignored.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        progBar.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_ENDED:
                        break;
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_READY:
                        playerReady=true;
                        progBar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                // The failed player is released before a replacement is built, so two decoders are
                // never held at once.
                player.release();
                // Example: a stream plays, reaches READY, then drops, so it is rebuilt once with
                // playerReady false; if it fails again before READY, the toast is shown and the
                // screen closes.
                if(playerReady){
                    ambilExoplayer();
                }else{
                    Toast.makeText(getApplicationContext(), "Server Error, Pilih Server lain", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

    }



    @Override
    public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
        // Only a toast is shown; the spinner stays visible and the activity remains open.
        Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show();

    }


    @Override
    public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {

        if (null== player) return;

        progBar.setVisibility(View.GONE);

        // substring(1) drops the "y" marker, leaving the YouTube video id.
        player.loadVideo(videoUrl.substring(1));

    }

}
