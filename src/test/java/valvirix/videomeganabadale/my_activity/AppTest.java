/*
 * Robolectric tests that drive the activities through their real intents and results. Each test
 * starts a screen, clicks its views, starts the intent that screen launched, and feeds the result
 * back by hand. setUp points Globals.storagePath at a new temporary folder holding three videos
 * and a song, with chosen sizes and times. It also resets the static Globals, which outlive each
 * test. Helpers find views by child index under the content root, read a picker's rows as one
 * string, and pump the main looper until a condition clears.
 */
package valvirix.videomeganabadale.my_activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import valvirix.fact.TrimCustom;
import valvirix.videomeganabadale.R;
import valvirix.videomeganabadale.activitiy.FirstActivity;
import valvirix.videomeganabadale.activitiy.SongEditActivity;
import valvirix.videomeganabadale.minepicker.activity.PickMineActivity;

import unnamed.Globals;
import unnamed.TempStore;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    String video;
    String song;

    @Before
    public void setUp() throws Exception {
        // The pickers and the app folder then use only the fixture files below.
        Globals.storagePath = storage.getRoot().getPath();
        // Static fields keep their values from earlier tests in the same JVM, so they are reset
        // here.
        Globals.selectedMusicPath = Globals.bannerAdUnitId = null;
        Globals.outputVideoPath = "/last.mp4";
        // Names sort a, b, c. Sizes of 20, 30 and 10 sort largest first as b, a, c. Times of 2000,
        // 1000 and 3000 sort newest first as c, a, b. Each order therefore differs from the
        // others.
        video = file("a.mp4", 20, 2000);
        file("sub/b.mp4", 30, 1000);
        file("c.mp4", 10, 3000);
        song = file("song.mp3", 40, 4000);
        // 9 is METADATA_KEY_DURATION. Only a.mp4 gets a duration, 20500 ms, which TrimCustom
        // truncates to 20 s. The song has none, so it fails as a video.
        ShadowMediaMetadataRetriever.addMetadata(video, 9, "20500");
    }

    String file(String name, int size, long modified) throws Exception {
        File file = new File(storage.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        // setLastModified takes milliseconds, so the given seconds are multiplied by 1000.
        file.setLastModified(modified * 1000);
        return file.getPath();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the views exist and the first intents have been
        // started.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    AddMusicActivity addMusic(String videoPath) {
        return start(AddMusicActivity.class, new Intent().putExtra("videoPath", videoPath));
    }

    /**
     * Each index picks a child. The first one picks the root view passed to setContentView.
     */
    static View child(Activity activity, int... path) {
        View view = activity.findViewById(android.R.id.content);
        for (int index : path) {
            view = ((ViewGroup) view).getChildAt(index);
        }
        return view;
    }

    static String shown(PickMineActivity picker) {
        // The picker's ListView is its content view, so it is child 0.
        Adapter adapter = ((ListView) child(picker, 0)).getAdapter();
        String names = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every name is followed by a space, hence the trailing space in the expected strings.
            names += adapter.getItem(i) + " ";
        }
        return names;
    }

    static void idleWhile(java.util.function.BooleanSupplier waiting) throws Exception {
        // AsyncTask work runs off the main thread. This loop polls up to 1000 times, about 10 s,
        // and idles the looper so posted callbacks such as onPostExecute run. The assert
        // afterwards fails the test on timeout.
        for (int i = 0; i < 1000 && waiting.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(waiting.getAsBoolean());
    }

    static void broadcast(Activity activity, boolean online) {
        if (!online) {
            // Only the offline case changes the shadow. Online relies on the shadow's default
            // active network being connected.
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to registered receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startMakesFolderShowsLastVideoAndListensUntilDestroyed() {
        var controller = Robolectric.buildActivity(FirstActivity.class).setup();
        // The folder name is the app_name string.
        assertTrue(new File(storage.getRoot(), "Video Mega Nabadale").isDirectory());
        assertEquals("/last.mp4", ((TextView) child(controller.get(), 0, 1)).getText().toString());
        // The broadcast comes after destroy; if the receiver were still registered, bannerAdUnitId
        // would be set.
        broadcast(controller.destroy().get(), true);
        assertNull(Globals.bannerAdUnitId);
    }

    @Test
    public void connectivityBroadcastSetsBannerIdOnlyWhileConnected() {
        FirstActivity activity = start(FirstActivity.class, null);
        broadcast(activity, true);
        // This is the value of the banner_ad_unit_id resource.
        assertEquals("banner_merge_progress", Globals.bannerAdUnitId);
        Globals.bannerAdUnitId = null;
        // With no active network the banner id is left null.
        broadcast(activity, false);
        assertNull(Globals.bannerAdUnitId);
    }

    @Test
    public void pickedVideoOpensAddMusicWhoseVideoFirstActivityShows() {
        FirstActivity activity = start(FirstActivity.class, null);
        child(activity, 0, 0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        PickMineActivity picker = start(PickMineActivity.class, pick);
        // Order at creation is newest first: c.mp4 (3000), a.mp4 (2000), b.mp4 (1000).
        assertEquals("c.mp4 a.mp4 b.mp4 ", shown(picker));
        // Row 1 is a.mp4, the file held in video.
        shadowOf((ListView) child(picker, 0)).performItemClick(1);
        // Activities built separately are not linked, so the picker's result is handed to
        // FirstActivity by hand.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), null);
        Intent addMusic = shadowOf(activity).getNextStartedActivity();
        assertEquals(video, addMusic.getStringExtra("videoPath"));
        // Stands for the new path AddMusicActivity writes before it returns OK.
        Globals.outputVideoPath = "/new.mp4";
        shadowOf(activity).receiveResult(addMusic, RESULT_OK, null);
        assertEquals("/new.mp4", ((TextView) child(activity, 0, 1)).getText().toString());
    }

    @Test
    public void menuSortsByNameSizeAndDateBehindLoadingDialog() throws Exception {
        PickMineActivity picker = start(PickMineActivity.class, new Intent().putExtra(PickMineActivity.EXTRA_MIME_TYPE, "video/"));
        // Expected rows for menu ids 0 (name), 1 (size, largest first) and 2 (date, newest first).
        String[] orders = {"a.mp4 b.mp4 c.mp4 ", "b.mp4 a.mp4 c.mp4 ", "c.mp4 a.mp4 b.mp4 "};
        for (int sortType = 0; sortType < 3; sortType++) {
            shadowOf(picker).clickMenuItem(sortType);
            // The dialog is already showing when the click returns, before the sort has finished.
            assertTrue(picker.loadingDialog.isShowing());
            idleWhile(picker.loadingDialog::isShowing);
            assertEquals(orders[sortType], shown(picker));
        }
    }

    @Test
    public void songPickedThroughSongEditMarksMusicSelectedAndBackingOutChangesNothing() {
        AddMusicActivity activity = addMusic(video);
        activity.findViewById(R.id.txtAudioName).performClick();
        Intent songEdit = shadowOf(activity).getNextStartedActivity();
        SongEditActivity editor = start(SongEditActivity.class, songEdit);
        // Backing out of the picker must travel up as RESULT_CANCELED and leave the music path
        // unset.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), RESULT_CANCELED, null);
        assertEquals(RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertNull(Globals.selectedMusicPath);
        // A fresh instance with a null bundle opens the audio picker again.
        editor = start(SongEditActivity.class, songEdit);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        PickMineActivity picker = start(PickMineActivity.class, pick);
        // Only song.mp3 maps to an audio/ type.
        assertEquals("song.mp3 ", shown(picker));
        shadowOf((ListView) child(picker, 0)).performItemClick(0);
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), null);
        assertEquals(song, Globals.selectedMusicPath);
        shadowOf(activity).receiveResult(songEdit, shadowOf(editor).getResultCode(), null);
        assertEquals("Music Selected", activity.audioNameText.getText().toString());
    }

    @Test
    public void timelineSpansVideoAndLeftStopsAtRight() {
        AddMusicActivity activity = addMusic(video);
        TrimCustom timeLine = activity.findViewById(R.id.timeLine);
        // Range after loading: 0 to 20 s, since 20500 ms truncates to 20.
        assertEquals("0 20 20", timeLine.getLeftPos() + " " + timeLine.getRightPos() + " " + timeLine.getDiffrence());
        // At x 0 the distances are 0 to the left end and 20 to the right end, so the left end is
        // chosen. Moving to the full width then gives second 20, clamped to rightPos, which is 20.
        timeLine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        timeLine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, timeLine.getWidth(), 0, 0));
        assertEquals(20, timeLine.getLeftPos());
        Globals.selectedMusicPath = song;
        activity.findViewById(R.id.btnDone).performClick();
        // A range of zero length makes Done ask for a video, even with music selected.
        assertEquals("Select Video..", getTextOfLatestToast());
    }

    @Test
    public void fileThatIsNotVideoClosesScreen() {
        // The song has no duration, so setVideoURI throws and the screen closes.
        assertTrue(addMusic(song).isFinishing());
        assertEquals("Try another video..", getTextOfLatestToast());
    }

    @Test
    public void doneAsksForMusicThenVideo() {
        // Done checks for music first.
        addMusic(video).findViewById(R.id.btnDone).performClick();
        assertEquals("Add Music..", getTextOfLatestToast());
        Globals.selectedMusicPath = song;
        // With music set but no videoPath extra, the toast asks for the video, with a lowercase v.
        start(AddMusicActivity.class, null).findViewById(R.id.btnDone).performClick();
        assertEquals("Select video..", getTextOfLatestToast());
    }

    @Test
    public void mergeShowsProgressAndEndsWithNewVideoPath() throws Exception {
        AddMusicActivity activity = addMusic(video);
        Globals.selectedMusicPath = song;
        // Set so the test can show that the merge clears it.
        TempStore.pickedPath = video;
        activity.findViewById(R.id.btnDone).performClick();
        assertTrue(activity.progressDialog.isShowing());
        // time=00:00:05.00 out of the 20 s video is 5 / 20, which gives 25%.
        activity.new MergeProgressHandler().onProgress("frame=  120 fps=0.0 size=  256kB time=00:00:05.00 bitrate= 419.4kbits/s");
        assertEquals("25%", activity.progressText.getText().toString());
        // The run over these fixture files does not succeed. The screen finishes with
        // RESULT_CANCELED and outputVideoPath unchanged, but both picked paths are cleared.
        idleWhile(() -> !activity.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("/last.mp4", Globals.outputVideoPath);
        assertNull(Globals.selectedMusicPath);
        assertNull(TempStore.pickedPath);
        // Calls the success callback directly to check that path: RESULT_OK and a new file named
        // video plus digits and underscores in the app folder.
        activity.new MergeProgressHandler().onSuccess("");
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(Globals.outputVideoPath.matches(Globals.storagePath + "/Video Mega Nabadale/video[0-9_]+\\.mp4"));
    }

    @Test
    public void bannerShowsWhenLoadedAndHidesWhenOffline() throws Exception {
        // A non-null id is set, so the progress dialog adds a banner.
        Globals.bannerAdUnitId = "banner";
        for (boolean online : new boolean[]{true, false}) {
            Globals.selectedMusicPath = song;
            AddMusicActivity activity = addMusic(video);
            // Online, the stub banner reports loaded and its frame shows; offline, it reports a
            // failure and the frame is GONE.
            broadcast(activity, online);
            activity.findViewById(R.id.btnDone).performClick();
            idleWhile(() -> !activity.isFinishing());
            assertEquals(online ? View.VISIBLE : View.GONE, activity.progressDialog.findViewById(R.id.loutadMobView).getVisibility());
        }
    }

    @Test
    public void backImageAndSystemBackCloseScreen() {
        AddMusicActivity activity = addMusic(video);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        activity = addMusic(video);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back also sets leave_transition as the enter animation of the next screen.
        assertEquals(R.anim.leave_transition, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
