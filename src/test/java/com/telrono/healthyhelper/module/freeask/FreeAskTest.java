/*
 * Covers asking a question and answering in its thread. home() logs in through the avatar's login
 * screen, openFromHome() clicks a grid item, and myQuestions() waits for a question in the user
 * centre. The thread helpers read HealthProfile rows and wait for each send to reload them.
 * Pictures come from the Gallery provider registered under the "media" authority, which points
 * every query at a small JPEG in the cache. Voice answers are made by writing bytes to the shadow
 * recorder's output path. Uploads are checked by fetching the new row's summary URL and comparing
 * bytes.
 */
package com.telrono.healthyhelper.module.freeask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.library.util.StorageUtils;
import com.alrinor.library.widgets.RKXListView;
import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.model.ArticleItem;
import com.telrono.healthyhelper.model.HealthProfile;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class FreeAskTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stopServer() {
        HHApplication app = (HHApplication) RuntimeEnvironment.getApplication();
        // The login opens the program's XMPP connection, which is closed before the server stops.
        if (app.getXmppConnection() != null) app.getXmppConnection().disconnect();
        server.stop();
    }

    // home, logged in through the login screen its avatar opens (it goes on to the user centre)
    static Activity home(String name, String password) {
        ProgramHost.launch();
        ProgramHost.advance(2000);
        Activity home = ProgramHost.enterFromGuide(ProgramHost.next());
        ProgramHost.touch(home.findViewById(R.id.iv_home_avatar));
        Activity login = ProgramHost.next();
        ((TextView) login.findViewById(R.id.et_login_account)).setText(name);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_submit).performClick();
        ProgramHost.waitFor(login::isFinishing);
        // The login goes on to the user centre; taking that start off the queue keeps later next()
        // calls on new screens.
        ProgramHost.next();
        return home;
    }

    static Activity openFromHome(Activity home, int position) {
        ((GridView) home.findViewById(R.id.gv_app_list)).performItemClick(null, position, position);
        return ProgramHost.next();
    }

    // the user centre's 我的提问, once the question wanted is listed
    static ListView myQuestions(Activity home, Predicate<ArticleItem> wanted) {
        ProgramHost.touch(home.findViewById(R.id.iv_home_avatar));
        ProgramHost.next().findViewById(R.id.ui_my_question).performClick();
        ListView list = (ListView) ProgramHost.next().findViewById(R.id.listView);
        // position() gives -1 until the list holds a matching ArticleItem.
        ProgramHost.waitFor(() -> position(list, item -> item instanceof ArticleItem && wanted.test((ArticleItem) item)) >= 0);
        return list;
    }

    // the device's gallery: every picture it is asked for is the file at path
    public static class Gallery extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates sees the file pickPhoto chose;
         * query ignores its arguments.
         */
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    // a picture picked in the gallery the activity opened
    static File pickPhoto(Activity activity) throws Exception {
        // The nanoTime name makes each pick a new file, so two pictures in one test never share a
        // path.
        File file = new File(activity.getCacheDir(), System.nanoTime() + ".jpg");
        // A real 8 by 8 JPEG, so decoding it succeeds.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Gallery.path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The pick intent the activity started is answered with RESULT_OK and a media URI, which
        // the provider resolves to the file.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Lets the activity handle the result before anything is sent.
        ProgramHost.idle();
        return file;
    }

    static boolean click(View view, String text) {
        // Depth-first: the first Button whose text matches exactly is touched, and the result
        // tells whether one was found.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            ProgramHost.touch(view);
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static int position(ListView list, Predicate<Object> wanted) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (wanted.test(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    // the rows of a thread, headers and footers left out
    static List<HealthProfile> rows(ListView list) {
        List<HealthProfile> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Header and footer positions give null items and are skipped; every other item is
            // cast to HealthProfile.
            if (list.getAdapter().getItem(i) != null) rows.add((HealthProfile) list.getAdapter().getItem(i));
        }
        return rows;
    }

    static HealthProfile last(ListView thread) {
        // Needs at least one row, so threads are waited on until they have loaded.
        return rows(thread).get(rows(thread).size() - 1);
    }

    // sends an answer and waits for the thread to reload with it
    static void send(ListView thread, Runnable send) {
        HealthProfile before = last(thread);
        send.run();
        // Compares by identity, so it passes once the last row object is replaced.
        ProgramHost.waitFor(() -> last(thread) != before);
    }

    @Test
    public void askedQuestionShowsInItsDetailAndInMyQuestions() throws Exception {
        Activity home = home("13800000001", "123456");
        Activity ask = openFromHome(home, 0);
        TextView description = (TextView) ask.findViewById(R.id.txt_act_freeask_description);
        description.setText("头疼三天了怎么办");
        ask.findViewById(R.id.btn_act_freeask_commit).performClick();
        // The description must be over 20 characters; the short text only raises this toast.
        assertEquals("描述文本必须大于20个字", ShadowToast.getTextOfLatestToast());

        String text = "最近三天一直头疼，晚上睡不着，白天注意力不集中，需要吃药吗？";
        description.setText(text);
        ((ViewGroup) ask.findViewById(R.id.img_container)).getChildAt(0).performClick();
        // The first image slot opens a popup whose 相册 button starts the gallery pick.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "相册");
        File photo = pickPhoto(ask);
        ask.findViewById(R.id.btn_act_freeask_commit).performClick();
        // The detail screen starts only after the commit has been answered.
        ProgramHost.waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        ListView thread = (ListView) ProgramHost.next().findViewById(R.id.lv_chat);
        ProgramHost.waitFor(() -> rows(thread).size() == 1);
        assertEquals(text, rows(thread).get(0).getRemark());
        // The row's summary is the uploaded picture's URL, and its bytes must equal the picked
        // file's.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(rows(thread).get(0).getSummary()).openStream().readAllBytes());

        myQuestions(home, question -> question.getSummary().equals(text));
    }

    @Test
    public void questionDetailTakesTextPictureAndVoiceAnswersAndPagesBack() throws Exception {
        ListView questions = myQuestions(home("13800000001", "123456"), question -> question.getTimestamp() == 1);
        // Timestamp 1 marks the seeded question that already has a thread.
        questions.performItemClick(null, position(questions, item -> item instanceof ArticleItem && ((ArticleItem) item).getTimestamp() == 1), 0);
        Activity detail = ProgramHost.next();
        RKXListView thread = (RKXListView) detail.findViewById(R.id.lv_chat);
        ProgramHost.waitFor(() -> rows(thread).size() == 4);
        assertEquals("属于高血压临界值，建议低盐饮食，连续监测一周血压再复诊。", rows(thread).get(3).getRemark());

        ViewGroup bar = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.bottom_bar)).getChildAt(0);
        click(bar, "发送");
        // An empty send only raises this toast.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // There are 4 rows, plus 5 texts, plus 1 picture, plus 1 voice answer, making 11, one more
        // than the ten shown at the end.
        for (int i = 1; i <= 5; i++) {
            ((TextView) bar.getChildAt(1)).setText("补充第" + i + "条");
            send(thread, () -> click(bar, "发送"));
        }
        assertEquals("补充第5条", last(thread).getRemark());
        ProgramHost.touch(bar.getChildAt(4)); // the picture button, then the album
        click(detail.findViewById(R.id.bottom_bar), "相册");
        File photo = pickPhoto(detail);
        send(thread, () -> click(bar, "发送"));
        // Level 2 marks the picture answer; level 3 below marks the voice answer.
        assertEquals(2, last(thread).getLevel());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(last(thread).getSummary()).openStream().readAllBytes());

        ProgramHost.touch(bar.getChildAt(0)); // voice: hold to speak, the microphone records, let go
        View speak = bar.getChildAt(2);
        // Pressing starts recording. The view's private "recorder" field is read by reflection to
        // find the output path.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Field recorder = speak.getClass().getDeclaredField("recorder");
        recorder.setAccessible(true);
        byte[] voice = "#!AMR\n voice".getBytes();
        String recording = shadowOf((MediaRecorder) recorder.get(speak)).getOutputPath();
        // The shadow recorder writes nothing, so the test fills the output file before releasing.
        Files.write(Path.of(recording), voice);
        send(thread, () -> speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)));
        assertEquals(3, last(thread).getLevel());
        assertEquals(10, rows(thread).size()); // the newest ten; the question went to page 2

        File cache = StorageUtils.getAppDir(detail, "voice", false);
        ProgramHost.waitFor(() -> cache.list().length == 2); // the recording, the answer preloaded from the server
        // Every source reports 1000 ms with no preparation delay, so playback starts on idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of the player that the row's click creates.
        ShadowMediaPlayer.setCreateListener((media, shadow) -> player[0] = shadow);
        // The last data row sits at count minus one minus the footer count.
        View row = thread.getAdapter().getView(thread.getAdapter().getCount() - 1 - thread.getFooterViewsCount(), null, thread);
        row.findViewById(R.id.chat_item_content_audio).performClick();
        ProgramHost.idle();
        assertTrue(player[0].isReallyPlaying());
        File played = null;
        for (File file : cache.listFiles()) {
            if (player[0].getDataSource().equals(DataSource.toDataSource(file.getPath()))) played = file;
        }
        // The played file is the copy fetched from the server rather than the recording, yet it
        // holds the same bytes.
        assertNotEquals(recording, played.getPath());
        assertArrayEquals(voice, Files.readAllBytes(played.toPath()));

        thread.startRefresh(); // pulled down: the older page comes on top
        // The older page adds the original question on top, giving 11 rows.
        ProgramHost.waitFor(() -> rows(thread).size() == 11);
        assertEquals("最近总是头疼，晚上睡不好觉，白天没有精神，请问需要做什么检查？", rows(thread).get(0).getRemark());
    }
}
