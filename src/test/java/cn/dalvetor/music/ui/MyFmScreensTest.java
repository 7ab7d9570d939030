package cn.dalvetor.music.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.TimeTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.Beans.MyRecorderFmModel;
import cn.dalvetor.music.data.DB.DownLoadFileModel;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.ui.FileManager.AddMusicActivity;
import cn.dalvetor.music.ui.FileManager.ChoiceBgMusicActivity;
import cn.dalvetor.music.ui.FileManager.FileListActivity;
import cn.dalvetor.music.ui.FileManager.FileSearchActivity;
import cn.dalvetor.music.ui.FmRecodActivities.CutRecordActivity;
import cn.dalvetor.music.ui.FmRecodActivities.FmRecordActivity;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.MyFmActivites.CreateNewFmActivity;
import cn.dalvetor.music.ui.MyFmActivites.FmImageFragment;
import cn.dalvetor.music.ui.MyFmActivites.MyFmActivity;
import cn.dalvetor.music.ui.MyFmActivites.MyFmListFragment;
import cn.dalvetor.music.ui.MyFmActivites.MyFmLocalListFragment;
import cn.dalvetor.music.ui.MyFmActivites.UploadFmProActivity;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My FM: the user's stations and programs, a new station, recording a program, publishing it, the music-file pickers. */
@RunWith(RobolectricTestRunner.class)
public class MyFmScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PreferManager.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"19001\",\"nickname\":\"Rozi\",\"avatar\":\"\"}}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A recording kept on the device, as the recorder saves it. */
    private static MyRecorderFmModel recording(String name, long millis) throws Exception {
        File mp3 = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(mp3.toPath(), new byte[4096]);
        MyRecorderFmModel take = new MyRecorderFmModel();
        take.setName(name);
        take.setPath(mp3.getPath());
        take.setTime(millis);
        take.save();
        return take;
    }

    private static <T extends Fragment> RecyclerView list(MyFmActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.home_fg_find_list);
        }
        return null;
    }

    private static int playIcon(RecyclerView local) {
        ImageView icon = local.getChildAt(0).findViewById(R.id.fg_local_play);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void myFmShowsTheStationsTheLocalRecordingsAndThePublishedPrograms() throws Exception {
        MyRecorderFmModel take = recording("take-one.mp3", 3000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        OldScreens.click(home.findViewById(R.id.home_bar_me));
        RTLViewPager tabs = home.findViewById(R.id.home_viewpager);
        RecyclerView sections = ((CommonPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView().findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> FindScreensTest.row(sections, 0) != null);
        OldScreens.click(FindScreensTest.row(sections, 0).findViewById(R.id.my_fg_my_fm));
        MyFmActivity screen = FindScreensTest.next(home, MyFmActivity.class);
        ViewPager stations = screen.findViewById(R.id.act_my_fm_viewpager);
        OldScreens.waitFor(() -> stations.getAdapter().getCount() == 2);
        assertEquals(2, stations.getAdapter().getCount());
        assertEquals("Night stories", ((TextView) screen.findViewById(R.id.act_my_fm_name)).getText().toString());
        stations.setCurrentItem(1);
        assertEquals("Market talk", ((TextView) screen.findViewById(R.id.act_my_fm_name)).getText().toString());
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FmImageFragment && "19002".equals(f.getArguments().getString(MyFmActivity.FM_ID))) OldScreens.click(f.getView().findViewById(R.id.fg_fm_icon));
        }
        assertEquals("19002", FindScreensTest.next(screen, FmDetailActivity.class).getIntent().getStringExtra("fm_id"));

        RecyclerView local = list(screen, MyFmLocalListFragment.class);
        assertEquals(1, local.getAdapter().getItemCount());
        assertEquals("take-one.mp3", text(local, 0, R.id.recorder_file_name));
        assertEquals("00:03", text(local, 0, R.id.record_file_time));
        // a recording plays, then is deleted with its file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        OldScreens.click(local.getChildAt(0).findViewById(R.id.fg_local_play));
        OldScreens.waitFor(() -> R.drawable.ic_r_recorder_musicsuspend == playIcon(local));
        assertEquals(R.drawable.ic_r_recorder_musicsuspend, playIcon(local));
        OldScreens.click(local.getChildAt(0).findViewById(R.id.record_file_del));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, local.getAdapter().getItemCount());
        assertTrue(new Select().from(MyRecorderFmModel.class).execute().isEmpty());
        assertFalse(new File(take.getPath()).exists());

        OldScreens.waitFor(() -> { RecyclerView l = list(screen, MyFmListFragment.class); return l != null && l.getChildCount() > 0; });
        RecyclerView published = list(screen, MyFmListFragment.class);
        assertEquals(1, published.getAdapter().getItemCount());
        assertEquals("The first night", text(published, 0, R.id.recorder_file_name));
    }

    @Test
    public void aSecondTapWhileARecordingLoadsLetsItPlayOnceLoaded() throws Exception {
        MyRecorderFmModel take = recording("take-five.mp3", 3000);
        // the file takes half a second to load, and until then the player refuses to start, as the platform's does
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 500));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MyFmActivity mine = Robolectric.buildActivity(MyFmActivity.class).setup().get();
        RecyclerView local = list(mine, MyFmLocalListFragment.class);
        OldScreens.click(local.getChildAt(0).findViewById(R.id.fg_local_play));
        OldScreens.click(local.getChildAt(0).findViewById(R.id.fg_local_play));
        assertEquals(R.drawable.ic_r_recorder_musicplay, playIcon(local));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.ic_r_recorder_musicsuspend, playIcon(local));
    }

    @Test
    public void aUserWithoutStationsIsOfferedToCreateOne() throws Exception {
        PreferManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"19002\",\"nickname\":\"New\"}}");
        MyFmActivity mine = Robolectric.buildActivity(MyFmActivity.class).setup().get();
        View create = mine.findViewById(R.id.act_fm_create_fm);
        OldScreens.waitFor(() -> create.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, create.getVisibility());
        assertEquals(mine.getString(R.string.my_fm_no_one), ((TextView) mine.findViewById(R.id.act_my_fm_name)).getText().toString());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.act_my_fm_edit).getVisibility());
        OldScreens.click(mine.findViewById(R.id.menu_login));
        assertFalse(FindScreensTest.next(mine, CreateNewFmActivity.class).getIntent().getBooleanExtra(MyFmActivity.FM_IS_EDIT, true));
    }

    /** The next activity started for a result, waiting for it. */
    private static Intent startedForResult(Activity from) throws InterruptedException {
        OldScreens.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** Picks a picture from the gallery; the crop screen writes it to the screen's file. */
    private static File pickPicture(Activity screen, int button) throws Exception {
        OldScreens.click(screen.findViewById(button));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.get_image));
        Intent gallery = startedForResult(screen);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        Intent crop = startedForResult(screen);
        File photo = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return photo;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws: the picked picture is decoded from its file
    public void aNewStationGetsItsUploadedCover() throws Exception {
        CreateNewFmActivity create = Robolectric.buildActivity(CreateNewFmActivity.class).setup().get();
        File photo = pickPicture(create, R.id.act_create_fm_choice_fm_img);
        ((EditText) create.findViewById(R.id.act_create_fm_name)).setText("Desert evenings");
        ((EditText) create.findViewById(R.id.act_create_fm_describe)).setText("Stories by the fire");
        OldScreens.waitFor(() -> uploadKey(create).startsWith("radio/19001"));
        OldScreens.click(create.findViewById(R.id.act_create_new_fm_save));
        OldScreens.waitFor(create::isFinishing);

        List<JsonObject> made = server.store.where("old_radios", s -> s.has("name") && s.get("name").getAsString().equals("Desert evenings"));
        assertEquals(1, made.size());
        assertEquals("19001", made.get(0).get("owner_id").getAsString());
        assertEquals("Stories by the fire", made.get(0).get("description").getAsString());
        // the station's image is the file name, the key's part after its folder
        String cover = made.get(0).get("image").getAsString();
        assertTrue(cover.startsWith("19001") && cover.endsWith(".jpg"));
        try (InputStream in = new java.net.URL(server.baseUrl() + "uploads/radio_" + cover).openStream()) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }
    }

    private static String uploadKey(CreateNewFmActivity screen) {
        try {
            java.lang.reflect.Field key = CreateNewFmActivity.class.getDeclaredField("uploadKey");
            key.setAccessible(true);
            return (String) key.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aStationWithoutANameIsRefused() throws Exception {
        int before = server.store.list("old_radios").size();
        CreateNewFmActivity create = Robolectric.buildActivity(CreateNewFmActivity.class).setup().get();
        OldScreens.click(create.findViewById(R.id.act_create_new_fm_save));
        assertEquals(create.getString(R.string.create_new_fm_tip1), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals(before, server.store.list("old_radios").size());
    }

    @Test
    public void anEditedStationKeepsItsCoverAndMayNotTakeAnotherStationsName() throws Exception {
        MyFmActivity mine = Robolectric.buildActivity(MyFmActivity.class).setup().get();
        ViewPager stations = mine.findViewById(R.id.act_my_fm_viewpager);
        OldScreens.waitFor(() -> stations.getAdapter().getCount() == 2);
        OldScreens.click(mine.findViewById(R.id.act_my_fm_edit));
        CreateNewFmActivity edit = FindScreensTest.next(mine, CreateNewFmActivity.class);
        EditText name = edit.findViewById(R.id.act_create_fm_name);
        assertEquals("Night stories", name.getText().toString());

        name.setText("Market talk");
        OldScreens.click(edit.findViewById(R.id.act_create_new_fm_save));
        OldScreens.waitFor(() -> edit.getString(R.string.fm_has).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(edit.getString(R.string.fm_has), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("Night tales");
        OldScreens.click(edit.findViewById(R.id.act_create_new_fm_save));
        OldScreens.waitFor(edit::isFinishing);
        JsonObject station = server.store.find("old_radios", 19001);
        assertEquals("Night tales", station.get("name").getAsString());
        assertEquals("radio/night-stories.jpg", station.get("image").getAsString());
    }

    @Test
    public void publishingNeedsAStationANameAnIconAndAPrice() throws Exception {
        MyRecorderFmModel take = recording("take-three.mp3", 2000);
        UploadFmProActivity upload = Robolectric.buildActivity(UploadFmProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadFmProActivity.class).putExtra(UploadFmProActivity.FM_LOCAL, take)).setup().get();
        View ok = upload.findViewById(R.id.act_recorder_publish_ok);
        OldScreens.click(ok);
        assertEquals(upload.getString(R.string.fm_publish_tip1), ShadowToast.getTextOfLatestToast());
        ReflectionHelpers.setField(upload, "rid", "19002");
        OldScreens.click(ok);
        assertEquals(upload.getString(R.string.fm_publish_tip2), ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.act_fm_recorder_publish_pro_name)).setText("Melons");
        OldScreens.click(ok);
        assertEquals(upload.getString(R.string.fm_publish_tip3), ShadowToast.getTextOfLatestToast());
        ReflectionHelpers.setField(upload, "imageToken", "t");
        ReflectionHelpers.setField(upload, "imageKey", "k.jpg");
        OldScreens.click(ok);
        assertEquals(upload.getString(R.string.fm_publish_tip4), ShadowToast.getTextOfLatestToast());
        // a free program needs no price: the price box goes
        OldScreens.click(upload.findViewById(R.id.act_recorder_price_switch));
        assertEquals(View.GONE, upload.findViewById(R.id.act_recorder_publish_input).getVisibility());
        assertTrue(server.store.where("old_programs", p -> p.get("title").getAsString().equals("Melons")).isEmpty());
    }

    @Test
    public void aTakeIsSavedOnlyWhenItIsTwoSecondsLongAndIsDiscardedOnLeaving() throws Exception {
        feedMicrophone();
        FmRecordActivity recorder = Robolectric.buildActivity(FmRecordActivity.class).setup().get();
        OldScreens.click(recorder.findViewById(R.id.act_fm_recorder_save));
        assertEquals(recorder.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
        OldScreens.click(recorder.findViewById(R.id.act_fm_recorder_controler));
        OldScreens.click(recorder.findViewById(R.id.act_fm_recorder_save));
        assertEquals(recorder.getString(R.string.no_record_short), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        OldScreens.waitFor(() -> new File((String) ReflectionHelpers.getField(recorder, "firstFile")).exists());
        File segment = new File((String) ReflectionHelpers.getField(recorder, "firstFile"));
        assertTrue(segment.exists());
        OldScreens.click(recorder.findViewById(R.id.normal_toolbar_left));
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(recorder.isFinishing());
        assertFalse(segment.exists());
    }

    /** The player learns a file's length from its WAV header, as the platform's does. */
    private static void playsWavFiles() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                AudioFileFormat wav = AudioSystem.getAudioFileFormat(new File((String) ReflectionHelpers.getField(source, "dataSource")));
                return new ShadowMediaPlayer.MediaInfo((int) (wav.getFrameLength() * 1000L / (long) wav.getFormat().getFrameRate()), 0);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        });
    }

    /** The microphone as the host gives it: a 440 Hz tone, in real time; heard counts the samples it gave. */
    private static final AtomicLong lastRead = new AtomicLong(), heard = new AtomicLong();

    private static void feedMicrophone() {
        heard.set(0);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) buffer[offset + i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * heard.getAndIncrement() / 44100));
                try {
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                lastRead.set(System.currentTimeMillis());
                return size;
            }
        });
    }

    @Test
    public void aRecordingBecomesASavedMp3AndGoesOnToPublishing() throws Exception {
        feedMicrophone();
        FmRecordActivity recorder = Robolectric.buildActivity(FmRecordActivity.class).setup().get();
        OldScreens.click(recorder.findViewById(R.id.act_fm_recorder_controler));
        TextView total = recorder.findViewById(R.id.act_fm_record_totla_time);
        OldScreens.waitFor(() -> "00:03".equals(total.getText().toString()));
        MyRecorderFmModel handed = save(recorder);
        List<MyRecorderFmModel> saved = new Select().from(MyRecorderFmModel.class).execute();
        assertEquals(1, saved.size());
        assertEquals(handed.getPath(), saved.get(0).getPath());
        assertEquals(saved.get(0).getTime(), handed.getTime());
        assertTrue(saved.get(0).getTime() >= 3000);
        // the mp3 holds the microphone's tone, in both channels of the mix
        int[] mp3 = mp3(handed.getPath());
        assertTrue("frames " + mp3[0], mp3[0] * 1152 >= 44100 * 2);
        assertTrue("peak " + mp3[1], mp3[1] > 4000);
    }

    /** Saves the take as the user does (save, then the dialog's "save"); what goes on to publishing. */
    private static MyRecorderFmModel save(FmRecordActivity recorder) throws Exception {
        shadowOf(recorder).clearNextStartedActivities(); // the screens started before (a picker)
        OldScreens.click(recorder.findViewById(R.id.act_fm_recorder_save));
        // the recording thread ends with its next read; then the dialog's "save"
        OldScreens.waitFor(() -> System.currentTimeMillis() - lastRead.get() > 600);
        OldScreens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        OldScreens.waitFor(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        Intent publish = shadowOf(recorder).getNextStartedActivity();
        assertEquals(UploadFmProActivity.class.getName(), publish.getComponent().getClassName());
        return (MyRecorderFmModel) publish.getSerializableExtra(UploadFmProActivity.FM_LOCAL);
    }

    /** An mp3 file's frames (1152 samples of 44.1 kHz each) and its loudest sample. */
    private static int[] mp3(String path) throws Exception {
        int frames = 0, peak = 0;
        try (InputStream stream = new FileInputStream(path)) {
            Bitstream bits = new Bitstream(stream);
            Decoder decoder = new Decoder();
            for (Header h; (h = bits.readFrame()) != null; bits.closeFrame()) {
                SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(h, bits);
                frames++;
                for (int i = 0; i < frame.getBufferLength(); i++) peak = Math.max(peak, Math.abs(frame.getBuffer()[i]));
            }
        }
        return new int[]{frames, peak};
    }

    @Test
    public void aTakeIsPreviewedAtItsLength() throws Exception {
        feedMicrophone();
        playsWavFiles();
        FmRecordActivity recorder = Robolectric.buildActivity(FmRecordActivity.class).setup().get();
        OldScreens.click(recorder.findViewById(R.id.act_fm_recorder_controler));
        TextView total = recorder.findViewById(R.id.act_fm_record_totla_time);
        OldScreens.waitFor(() -> "00:04".equals(total.getText().toString()));
        OldScreens.click(recorder.findViewById(R.id.act_fm_record_play));
        Dialog preview = ShadowDialog.getLatestDialog();
        OldScreens.waitFor(() -> (Boolean) ReflectionHelpers.getField(recorder, "isReady"));
        OldScreens.click(preview.findViewById(R.id.dialog_recorder_play));
        TextView time = preview.findViewById(R.id.dialog_recorder_time);
        OldScreens.waitFor(() -> time.getText().length() > 0);
        // the joined take (two channels of 16-bit samples at 44.1 kHz, after its header) lasts what was recorded
        File joined = new File((String) ReflectionHelpers.getField(recorder, "playPath"));
        long millis = (joined.length() - 44) * 1000 / (44100 * 4);
        assertTrue("recorded " + millis, millis >= 2500 && millis < 4500);
        assertEquals("00:00/" + TimeTools.getTime((int) millis), time.getText().toString());
    }

    @Test
    public void aFailedStationListEndsTheLoadingAndSaysSo() throws Exception {
        server.route("/user/radios", r -> {
            throw new IllegalStateException("down");
        });
        MyRecorderFmModel take = recording("take-four.mp3", 2000);
        UploadFmProActivity upload = Robolectric.buildActivity(UploadFmProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadFmProActivity.class).putExtra(UploadFmProActivity.FM_LOCAL, take)).setup().get();
        OldScreens.click(upload.findViewById(R.id.act_recorder_publish_choice_fm));
        OldScreens.waitFor(() -> upload.getString(R.string.data_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(upload.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, upload.mLoadingView.getVisibility());
    }

    @Test
    public void aLocalRecordingIsPublishedToAStationAndLeavesTheDevice() throws Exception {
        MyRecorderFmModel take = recording("take-two.mp3", 4000);
        MyFmActivity mine = Robolectric.buildActivity(MyFmActivity.class).setup().get();
        RecyclerView local = list(mine, MyFmLocalListFragment.class);
        OldScreens.click(local.getChildAt(0).findViewById(R.id.record_file_publish));
        Intent next = shadowOf(mine).getNextStartedActivity();
        UploadFmProActivity upload = Robolectric.buildActivity(UploadFmProActivity.class, next).setup().get();

        ((EditText) upload.findViewById(R.id.act_recorder_publish_describe)).setText("What a melon costs in July");
        publishToMarketTalk(upload, "Prices of melons", "5");
        assertEquals("Market talk", ((TextView) upload.findViewById(R.id.act_recorder_publish_choice_fm_txt)).getText().toString());

        List<JsonObject> made = server.store.where("old_programs", p -> p.get("title").getAsString().equals("Prices of melons"));
        assertEquals(1, made.size());
        JsonObject program = made.get(0);
        assertEquals("19002", program.get("radio_id").getAsString());
        assertEquals("500", program.get("price").getAsString());
        assertEquals("4", program.get("duration").getAsString());
        assertEquals(field(upload, "imageKey"), program.get("art").getAsString());
        // the audio went up under its key program/<file>
        String audio = program.get("name").getAsString();
        try (InputStream in = new java.net.URL(server.baseUrl() + "uploads/" + audio.replace('/', '_')).openStream()) {
            assertEquals(4096, in.readAllBytes().length);
        }
        assertTrue(new Select().from(MyRecorderFmModel.class).execute().isEmpty());
        assertFalse(new File(take.getPath()).exists());
    }

    @Test
    public void aDecimalPriceIsPublishedInHundredths() throws Exception {
        MyRecorderFmModel take = recording("take-six.mp3", 2000);
        UploadFmProActivity upload = Robolectric.buildActivity(UploadFmProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadFmProActivity.class).putExtra(UploadFmProActivity.FM_LOCAL, take)).setup().get();
        publishToMarketTalk(upload, "Melons by the kilo", "2.5");
        List<JsonObject> made = server.store.where("old_programs", p -> p.get("title").getAsString().equals("Melons by the kilo"));
        assertEquals(1, made.size());
        assertEquals("250", made.get(0).get("price").getAsString());
    }

    /** Picks the station Market talk, names and prices the program, gives it a cover and publishes it. */
    private void publishToMarketTalk(UploadFmProActivity upload, String name, String price) throws Exception {
        OldScreens.click(upload.findViewById(R.id.act_recorder_publish_choice_fm));
        OldScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.home_fg_find_list);
        OldScreens.click(FmScreensTest.row(choices, R.id.dialog_song_list_name, "Market talk"));
        ((EditText) upload.findViewById(R.id.act_fm_recorder_publish_pro_name)).setText(name);
        ((EditText) upload.findViewById(R.id.act_recorder_publish_price_input)).setText(price);
        pickPicture(upload, R.id.act_fm_recorder_publish_pro_icon);
        OldScreens.waitFor(() -> !field(upload, "imageKey").isEmpty());
        OldScreens.click(upload.findViewById(R.id.act_recorder_publish_ok));
        OldScreens.waitFor(upload::isFinishing);
    }

    private static String field(Object screen, String name) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (String) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A downloaded item as the download queue saves it (file_type 1 songs, 2 programs). */
    private static void downloaded(String type, String title, String path) {
        DownLoadFileModel file = new DownLoadFileModel();
        file.setFtype(type);
        file.setFname(title);
        file.setfInfo("{\"id\":\"1\",\"title\":\"" + title + "\",\"time\":\"03:20\"}");
        file.setFpath(path);
        file.save();
    }

    @Test
    public void theBackgroundMusicPickerListsTheDownloadedSongsAndTheRecorderDecodesThePickedOne() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "silk-road.mp3");
        Files.write(song.toPath(), new byte[16]);
        downloaded("1", "Silk road", song.getPath());
        downloaded("2", "Morning in Kashgar", "/sdcard/subat/kashgar.mp3");
        // the device's decoder gives the song's samples: 6 s of 8 kHz 8-bit mono, as the stand-in server's songs
        byte[] pcm = new byte[8000 * 6];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * 300 * i / 8000));
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 8000, 1);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, android.media.AudioFormat.ENCODING_PCM_8BIT);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()), format, pcm);
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));

        FmRecordActivity recorder = Robolectric.buildActivity(FmRecordActivity.class).setup().get();
        OldScreens.click(recorder.findViewById(R.id.act_fm_recorder_add_music));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(recorder).getNextStartedActivityForResult();
        ChoiceBgMusicActivity choice = Robolectric.buildActivity(ChoiceBgMusicActivity.class, pick.intent).setup().get();
        RecyclerView songs = choice.findViewById(R.id.home_fg_find_list);
        songs.measure(0, 0);
        songs.layout(0, 0, 1000, 1000);
        assertEquals(1, songs.getAdapter().getItemCount());
        OldScreens.click(FmScreensTest.row(songs, R.id.file_list_item_name, "Silk road"));
        assertTrue(choice.isFinishing());
        shadowOf(recorder).receiveResult(pick.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

        assertEquals("Silk road", ((TextView) recorder.findViewById(R.id.act_recorder_bg_name)).getText().toString());
        // decoded, the prompt gives way to the music's controls
        View controls = recorder.findViewById(R.id.act_recorder_bg_control);
        assertEquals(View.GONE, controls.getVisibility());
        OldScreens.waitFor(() -> controls.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, recorder.findViewById(R.id.act_recorder_add_info).getVisibility());
        // a WAV file of the song's samples, as long as the song in the format its header names (44.1 kHz, stereo, 16 bit)
        assertEquals(6 * 44100, AudioSystem.getAudioFileFormat(new File(Environment.getExternalStorageDirectory(), "subat/subat_bg.wav")).getFrameLength());

        // the music plays under the take
        feedMicrophone();
        playsWavFiles();
        OldScreens.click(recorder.findViewById(R.id.act_fm_recorder_controler));
        OldScreens.waitFor(() -> (Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(recorder, "mixRunnable"), "isRecording"));
        OldScreens.click(recorder.findViewById(R.id.act_fm_recorder_play_bg));
        TextView length = recorder.findViewById(R.id.act_recorder_end_time);
        OldScreens.waitFor(() -> "00:06".equals(length.getText().toString()));
        assertEquals("00:06", length.getText().toString());
        // the saved mp3 of the mix lasts as long as the take: the microphone's samples (give or take the encoder's
        // delay and padding, a fifth of a second)
        TextView total = recorder.findViewById(R.id.act_fm_record_totla_time);
        OldScreens.waitFor(() -> "00:04".equals(total.getText().toString()));
        long samples = mp3(save(recorder).getPath())[0] * 1152L;
        assertTrue("mp3 " + samples + " samples, take " + heard.get(), Math.abs(samples - heard.get()) < 44100 / 5);
    }

    @Test
    public void theFilePickersSearchScanAndBrowseMp3Files() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File folder = new File(root, "Music");
        folder.mkdirs();
        File song = new File(folder, "camel-song.mp3");
        Files.write(song.toPath(), new byte[2048]);
        Files.write(new File(folder, "notes.txt").toPath(), new byte[4]);
        downloaded("1", "Silk road", "/sdcard/subatDownLoad/silk.mp3");
        downloaded("1", "Desert wind", "/sdcard/subatDownLoad/wind.mp3");

        // search the downloaded songs by title
        FileSearchActivity search = Robolectric.buildActivity(FileSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.act_search_input)).setText("wind");
        OldScreens.click(search.findViewById(R.id.search_toolbar_right));
        RecyclerView found = search.findViewById(R.id.home_fg_find_list);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        assertEquals(1, found.getAdapter().getItemCount());
        OldScreens.click(FmScreensTest.row(found, R.id.file_list_item_name, "Desert wind"));
        assertEquals("/sdcard/subatDownLoad/wind.mp3", shadowOf(search).getResultIntent().getStringExtra("music_path"));

        // the storage scan finds the mp3 files
        AddMusicActivity add = Robolectric.buildActivity(AddMusicActivity.class).setup().get();
        RecyclerView scanned = add.findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> scanned.getAdapter().getItemCount() > 0);
        scanned.measure(0, 0);
        scanned.layout(0, 0, 1000, 1000);
        assertEquals(1, scanned.getAdapter().getItemCount());
        assertEquals("camel-song.mp3", text(scanned, 0, R.id.file_list_item_name));

        // or the user browses: into the folder, then the mp3
        OldScreens.click(add.findViewById(R.id.find_music_by_handle));
        FileListActivity browse = Robolectric.buildActivity(FileListActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        android.widget.ListView files = browse.findViewById(R.id.files);
        files.performItemClick(null, position(root.listFiles(), folder), 0);
        assertEquals(folder.getCanonicalPath(), ((TextView) browse.findViewById(R.id.tvpath)).getText().toString());
        files.performItemClick(null, position(folder.listFiles(), song), 0);
        assertTrue(browse.isFinishing());
        assertEquals(song.getPath(), shadowOf(browse).getResultIntent().getStringExtra("music_path"));

        assertNotNull(Robolectric.buildActivity(CutRecordActivity.class).setup().get());
    }

    private static int position(File[] files, File file) {
        for (int i = 0; i < files.length; i++) if (files[i].equals(file)) return i;
        throw new AssertionError(file);
    }
}
