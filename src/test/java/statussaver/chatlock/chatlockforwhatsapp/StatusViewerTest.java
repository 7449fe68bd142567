/*
 * Drives StatusViewerActivity as the main screen's fab2 opens it, with files in the test's own
 * external storage. Statuses come from Whatsapp/Media/.Statuses and saved ones from MYWPStatus. Of
 * the fixture's four status files, only photo.jpg and clip.mp4 are listed; upper.JPG and notes.txt
 * are not. kept.png is the one saved row. The tests switch the preview between image and video,
 * save a status (a byte-equal copy, a longer saved list, a media-scanner path and a toast), make a
 * save fail by deleting its source, and share through a FileProvider content URI or meet the "No
 * App Found" dialog. The @Before reset must run before any test touches FileProvider.
 */
package statussaver.chatlock.chatlockforwhatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import statussaver.chatlock.chatlockforwhatsapp.activity.MainActivity;
import statussaver.chatlock.chatlockforwhatsapp.activity.StatusViewerActivity;

/** Viewing, saving and sharing statuses. */
@RunWith(RobolectricTestRunner.class)
public class StatusViewerTest {
    private File statuses;
    /**
     * Folder that saves are copied into and that recyclerview_status lists.
     */
    private File saved;

    @Before
    public void folders() throws ReflectiveOperationException {
        // Each test has its own external storage, while FileProvider keeps the first one's roots.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is reached by reflection with a null receiver. If
        // the field is not found, the ReflectiveOperationException makes every test error before
        // it starts. Without the clear, share URIs would resolve against a previous test's
        // storage.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        statuses = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.Statuses");
        saved = new File(Environment.getExternalStorageDirectory(), "MYWPStatus");
    }

    private static void writeImage(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 16×12 PNG even under a .jpg name, so image decoding for thumbnails and
            // previews gets valid data.
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A status image and video, files that are no statuses, and one saved status. */
    private void someStatuses() throws IOException {
        writeImage(new File(statuses, "photo.jpg"));
        // Four bytes that are no playable video; the test only needs the .mp4 file to exist and be
        // listed.
        Files.write(new File(statuses, "clip.mp4").toPath(), new byte[]{0, 0, 0, 24});
        // A valid image whose upper-case extension keeps it out: the count of 2 in viewStatuses
        // covers only photo.jpg and clip.mp4.
        writeImage(new File(statuses, "upper.JPG"));
        Files.write(new File(statuses, "notes.txt").toPath(), new byte[]{1});
        // The single saved status, so recyclerview_status starts with one row.
        writeImage(new File(saved, "kept.png"));
    }

    /** Opens the viewer from the main screen's status button. */
    private static Activity viewer() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click may start more than one activity, so the loop skips intents until one names
        // StatusViewerActivity. If none does, open ends null and start() fails on it.
        main.findViewById(R.id.fab2).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        while (open != null && !StatusViewerActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        Activity viewer = TestSupport.start(open);
        // Runs the main-looper work that fills and binds the lists, so row counts and view holders
        // are ready.
        TestSupport.idle();
        return viewer;
    }

    private static RecyclerView list(Activity viewer, int id) {
        return viewer.findViewById(id);
    }

    private static View row(Activity viewer, int listId, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which fails
        // here with a NullPointerException.
        return list(viewer, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the status row that shows an image (or, with video, the one that plays a video). */
    private static void tapStatus(Activity viewer, boolean video) {
        // Clicks rows in order and stops at the first whose click leaves videoview visible exactly
        // when video is wanted. For example, with the fixture, false stops on photo.jpg and true
        // on clip.mp4, whatever their order. Rows visited on the way stay tapped, so the last
        // click decides the preview.
        for (int i = 0; i < list(viewer, R.id.recyclerview).getAdapter().getItemCount(); i++) {
            row(viewer, R.id.recyclerview, i).performClick();
            TestSupport.idle();
            if ((viewer.findViewById(R.id.videoview).getVisibility() == View.VISIBLE) == video) {
                return;
            }
        }
        throw new AssertionError("no such status");
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds. Each round runs the main
        // looper, so results that work on other threads posts back get delivered. The final assert
        // fails the test if the condition never turned true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            TestSupport.idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void viewStatuses() throws Exception {
        someStatuses();
        final Activity viewer = viewer();
        // Two listed statuses and one saved, from someStatuses; the .JPG and .txt files are left
        // out.
        assertEquals(2, list(viewer, R.id.recyclerview).getAdapter().getItemCount());
        assertEquals(1, list(viewer, R.id.recyclerview_status).getAdapter().getItemCount());
        final ImageView thumbnail = row(viewer, R.id.recyclerview_status, 0).findViewById(R.id.ivview);
        // The saved thumbnail is filled asynchronously, so the drawable is awaited rather than
        // asserted at once.
        waitFor(() -> thumbnail.getDrawable() != null);

        tapStatus(viewer, false);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ivview).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ivbtn_status_save).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ivbtn_status_share).getVisibility());
        tapStatus(viewer, true);
        // Showing a video hides the image preview, so after the image tap the visibility flips
        // from VISIBLE to GONE.
        assertEquals(View.GONE, viewer.findViewById(R.id.ivview).getVisibility());

        // A saved row cannot be saved again, so its save button is hidden while share stays
        // available.
        row(viewer, R.id.recyclerview_status, 0).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.ivbtn_status_save).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ivbtn_status_share).getVisibility());
    }

    @Test
    public void missingFoldersShowNoStatus() {
        Activity viewer = viewer();
        assertEquals(0, list(viewer, R.id.recyclerview).getAdapter().getItemCount());
        assertEquals(0, list(viewer, R.id.recyclerview_status).getAdapter().getItemCount());
        // With nothing listed, nothing is selected, and share stays hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.ivbtn_status_share).getVisibility());
    }

    @Test
    public void saveAStatus() throws Exception {
        someStatuses();
        final Activity viewer = viewer();
        tapStatus(viewer, false);
        viewer.findViewById(R.id.ivbtn_status_save).performClick();
        // The save finishes asynchronously, and its toast is the signal that it is done.
        waitFor(() -> TestSupport.latestToast() != null);
        assertEquals("Status saved in WhatsappStory in Gallery.", TestSupport.latestToast());
        File copy = new File(saved, "photo.jpg");
        // The copy keeps the source's name and must match it byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(statuses, "photo.jpg").toPath()), Files.readAllBytes(copy.toPath()));
        // The saved list grows from one row to two without reopening the viewer.
        assertEquals(2, list(viewer, R.id.recyclerview_status).getAdapter().getItemCount());
        // Robolectric records the path handed to the media scanner, so a gallery scan of the new
        // copy is requested.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ivbtn_status_save).getVisibility());
    }

    @Test
    public void saveWhoseCopyFails() throws Exception {
        someStatuses();
        Activity viewer = viewer();
        tapStatus(viewer, false);
        // Deleting the source after the tap but before the click leaves the viewer pointing at a
        // missing file, so the copy fails.
        assertTrue(new File(statuses, "photo.jpg").delete());
        viewer.findViewById(R.id.ivbtn_status_save).performClick();
        waitFor(() -> TestSupport.latestToast() != null);
        assertEquals("Status saved error.", TestSupport.latestToast());
        // A failed save leaves the saved list at its one row.
        assertEquals(1, list(viewer, R.id.recyclerview_status).getAdapter().getItemCount());
    }

    @Test
    public void shareAStatus() throws Exception {
        someStatuses();
        Activity viewer = viewer();
        tapStatus(viewer, false);
        viewer.findViewById(R.id.ivbtn_status_share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name plus ".provider", the FileProvider whose roots @Before
        // reset.
        assertEquals("statussaver.chatlock.chatlockforwhatsapp.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("photo.jpg"));
        // The extra text must end with a store link for this package, for example details?id=
        // followed by viewer.getPackageName().
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + viewer.getPackageName()));
        // Without this flag, the receiving app could not read the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        tapStatus(viewer, true);
        viewer.findViewById(R.id.ivbtn_status_share).performClick();
        assertEquals("video/*", shadowOf(viewer).getNextStartedActivity().getType());
    }

    @Test
    public void shareWithNoAppToTakeIt() throws Exception {
        someStatuses();
        Activity viewer = viewer();
        tapStatus(viewer, false);
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, as on a device. The viewer must then show its dialog instead of
        // crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.findViewById(R.id.ivbtn_status_share).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("No App Found", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
