/*
 * Runs the app under Robolectric while a MockWebServer answers each request with the file of
 * stubs/api at the same path, or 404, unless a test sets answer. serveStubs points the system
 * property api.url at that server before any activity is built, because ApiService reads the
 * property in its constructor. Tests follow a user's path: launcher tap, grid load, station tap,
 * server pick and playback. waitFor pumps the main looper while OkHttp works on its own threads.
 */
package com.elvizo.mantaptvindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvizo.mantaptvindonesia.adapter.TvListAdapter;
import com.elvizo.mantaptvindonesia.model.TeveData;
import com.elvizo.mantaptvindonesia.model.Tv;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, each from where the app starts it, against the files of stubs/api served here. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a fresh server, fresh request
     * counts and a null answer.
     */
    private final MockWebServer server = new MockWebServer();
    /** Answers a request instead of the files of stubs/api, when set. */
    private MockResponse answer;

    @Before
    public void serveStubs() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request path keeps its leading slash, so "/nasional.json" maps to
                // stubs/api/nasional.json, relative to the working directory of the test run.
                File file = new File("stubs/api" + request.getPath());
                try {
                    // Once answer is set, it wins over the files for every later request in that
                    // test. A path with no file gets 404.
                    return answer != null ? answer : !file.isFile() ? new MockResponse().setResponseCode(404)
                            : new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    // dispatch cannot throw a checked exception, so a read failure is wrapped.
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        // url("/") ends with a slash, which Retrofit requires of a base URL.
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** Runs the main looper and the clock until done, for at most about 20 seconds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances looper time by 50 ms, so posted and delayed callbacks run, and
        // sleeps 10 ms of real time, so network threads can deliver. The final check fails the
        // test if done never became true.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent started(Activity from) {
        // Pops the next recorded startActivity intent, so each call consumes one. It returns null
        // when nothing has started since the last call.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the "Nasional" category from the launcher and waits until it shows stations or a message. */
    private TeveActivity openNasional() throws InterruptedException {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 0 of the launcher is Nasional, because of the order of the kategori array.
        shadowOf(list(main)).performItemClick(0);
        // Counting toasts first lets the wait end on a new message, such as a failure, without
        // being satisfied by a toast from an earlier call in the same test.
        final int toasts = ShadowToast.shownToastCount();
        final TeveActivity activity = Robolectric.buildActivity(TeveActivity.class, started(main)).setup().get();
        waitFor(() -> stations(activity).getItemCount() > 0 || ShadowToast.shownToastCount() > toasts);
        return activity;
    }

    /** The list that MainActivity and JadwalActivity show as their whole screen. */
    private static ListView list(Activity activity) {
        // android.R.id.content wraps whatever setContentView received, so its first child is the
        // ListView itself.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static TvListAdapter stations(Activity activity) {
        return (TvListAdapter) ((RecyclerView) activity.findViewById(R.id.rv_tv)).getAdapter();
    }

    @Test
    public void launcherOpensTheChosenCategory() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(list(main)).performItemClick(1);
        Intent intent = started(main);
        assertEquals(TeveActivity.class.getName(), intent.getComponent().getClassName());
        // The key is the activity's simple name plus ".teve", the same pattern JadwalActivity uses
        // for its extras.
        TeveData teveData = intent.getParcelableExtra("TeveActivity.teve");
        assertEquals("Lokal", teveData.getKategori());
        assertEquals("lokal.json", teveData.getFile());
    }

    @Test
    public void gridShowsTheCategorysStationsInThreeColumnsAndFiveInLandscape() throws Exception {
        TeveActivity activity = openNasional();
        assertEquals("Nasional", activity.getSupportActionBar().getTitle());
        // takeRequest returns the first recorded request, which here is the grid's only load.
        assertEquals("/nasional.json", server.takeRequest().getPath());
        RecyclerView grid = activity.findViewById(R.id.rv_tv);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("TV Dua", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // "+land" affects only activities built afterwards, so a second load is needed to read the
        // landscape span count.
        RuntimeEnvironment.setQualifiers("+land");
        grid = openNasional().findViewById(R.id.rv_tv);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aNullBodyATimeoutAndAFailedConnectionShowTheirMessages() throws Exception {
        // On a 404, Retrofit hands the callback a response with a null body, and this test expects
        // that case to show the no-data toast.
        answer = new MockResponse().setResponseCode(404);
        openNasional();
        assertEquals("Tidak ada Data", ShadowToast.getTextOfLatestToast());
        // NO_RESPONSE holds the socket open without answering, so the call ends only when the
        // client's read timeout passes. That must happen within waitFor's limit.
        answer = new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
        openNasional();
        assertEquals("Request Timeout. Coba lagi!", ShadowToast.getTextOfLatestToast());
        // With the server shut down the connection is refused, and the toast text carries the
        // exception after its prefix.
        server.shutdown();
        openNasional();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Koneksi Error!java.net.ConnectException"));
    }

    @Test
    public void pullToRefreshLoadsTheListAgainWithoutDoubling() throws Exception {
        TeveActivity activity = openNasional();
        final SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private field
        // holding it is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Two requests means the first load plus the refresh. Three items afterwards shows the
        // list was replaced, not appended to.
        waitFor(() -> server.getRequestCount() == 2 && !refresh.isRefreshing());
        assertEquals(3, stations(activity).getItemCount());
    }

    @Test
    public void searchFiltersTheStationsByNameIgnoringCase() throws Exception {
        final TeveActivity activity = openNasional();
        ((TextView) activity.findViewById(R.id.search_src_text)).setText("tv");
        // Filtering finishes on a worker thread, hence the wait. "tv" matches two of the three
        // names.
        waitFor(() -> stations(activity).getItemCount() == 2);
        assertEquals("TV Dua", stations(activity).getItem(1).getNama());
    }

    @Test
    public void everyOtherTapShowsAnAdBeforeTheStationOpens() throws Exception {
        TeveActivity activity = openNasional();
        RecyclerView grid = activity.findViewById(R.id.rv_tv);
        // The test expects each odd tap to start nothing until the looper runs the onAdClosed that
        // show posted, and each even tap to open the station at once, because show left the ad
        // unloaded.
        for (int tap = 1; tap <= 4; tap++) {
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent intent = started(activity);
            assertEquals("tap " + tap, tap % 2 == 1, intent == null);
            // This runs the posted onAdClosed, after which the station's intent is expected.
            shadowOf(Looper.getMainLooper()).idle();
            if (intent == null) {
                intent = started(activity);
            }
            assertEquals("TV Dua", intent.<Tv>getParcelableExtra("JadwalActivity.tv").getNama());
        }
        // The reload after the ad closed fails: no station opens on its own.
        Field interstitial = TeveActivity.class.getDeclaredField("interstitial");
        interstitial.setAccessible(true);
        // Reads the listener the activity installed on its interstitial, then calls its failure
        // path directly with code 2.
        Field adListener = InterstitialAd.class.getDeclaredField("adListener");
        adListener.setAccessible(true);
        ((AdListener) adListener.get(interstitial.get(activity))).onAdFailedToLoad(2);
        assertEquals(null, started(activity));
    }

    @Test
    public void bannerLoadsAnAd() throws Exception {
        // AdView's loadAd sets the text "Iklan", so seeing that text shows the banner was asked to
        // load.
        assertEquals("Iklan", ((TextView) openNasional().findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void upArrowAndBackFinishTheGrid() throws Exception {
        TeveActivity activity = openNasional();
        // android.R.id.home is the action bar's up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        activity = openNasional();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingServer2PlaysTheStationsSecondAddress() throws Exception {
        TeveActivity teve = openNasional();
        JadwalActivity.start(teve, stations(teve).getItem(0), "Server");
        Activity jadwal = Robolectric.buildActivity(JadwalActivity.class, started(teve)).setup().get();
        assertEquals("TV Satu", jadwal.getTitle().toString());
        ListView servers = list(jadwal);
        assertEquals("Server 2", servers.getAdapter().getItem(1));
        shadowOf(servers).performItemClick(1);
        // The address is compared exactly as the served file holds it, not against the mock
        // server's URL.
        assertEquals("http://localhost:8000/tone.aac", started(jadwal).getStringExtra("urlVideo"));
    }

    private static ActivityController<PutarActivity> play(String urlVideo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutarActivity.class).putExtra("urlVideo", urlVideo);
        // Only create runs here, so a test can check the spinner before start and resume.
        return Robolectric.buildActivity(PutarActivity.class, intent).create();
    }

    @Test
    public void hlsAndProgressiveStreamsPlayAndTheSpinnerGoesAtReady() throws Exception {
        // One HLS playlist and one progressive AAC file, both served from stubs/api.
        for (String file : new String[] {"/live.m3u8", "/tone.aac"}) {
            ActivityController<PutarActivity> putar = play(server.url(file).toString());
            final View spinner = putar.get().findViewById(R.id.progressBar2);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            putar.start().resume().visible();
            waitFor(() -> spinner.getVisibility() == View.GONE);
            // Ends this activity's lifecycle before the next address is tried.
            putar.destroy();
        }
    }

    @Test
    public void aStreamThatFailsBeforeReadyShowsServerErrorAndLeaves() throws Exception {
        // The test expects hilang.aac to be absent from stubs/api, so the dispatcher answers 404
        // and playback fails before it is ready.
        final ActivityController<PutarActivity> putar = play(server.url("/hilang.aac").toString()).start().resume().visible();
        waitFor(() -> putar.get().isFinishing());
        assertEquals("Server Error, Pilih Server lain", ShadowToast.getTextOfLatestToast());
        putar.destroy();
    }

    @Test
    public void aYouTubeAddressGivesThePlayerTheIdWithoutTheY() {
        // An address starting with "y" goes to the YouTube player, and YouTubePlayerView's
        // loadVideo sets the video id as the view's text, which is why the test reads the id
        // there.
        PutarActivity putar = play("yberita-live").start().resume().visible().get();
        assertEquals("berita-live", ((TextView) putar.findViewById(R.id.youtube_player_view)).getText().toString());
        assertEquals(View.GONE, putar.findViewById(R.id.progressBar2).getVisibility());
    }
}
