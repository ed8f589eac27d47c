/*
 * Writes four small files into emulated external storage, then drives the screens as a user would:
 * it opens a folder from the home grid, hides files through the picker, and checks both the disk
 * and the list. The helpers mirror the app's layout on disk: safe gives a folder inside
 * .SecretSafe, and hidden gives the place a file is expected once hidden. Files go in through hide
 * and are selected through tick. Menu actions that ask for confirmation go through confirm.
 */
package com.talverel.secretsafe.rp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.secretsafe.rp.adapter.HiddenImageAdapter;
import com.vincent.filepicker.activity.VideoPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Files hidden, listed, opened, shared, deleted, unhidden and selected, from the
 * folder grid as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenFilesTest {

    /**
     * Rewritten before each test; each file holds a short, distinct text, so a moved file can be
     * recognised by its contents.
     */
    File storage, photo, second, report, clip;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        photo = write(new File(storage, "DCIM/a.jpg"), "photo-a");
        second = write(new File(storage, "Pictures/b.png"), "photo-b");
        report = write(new File(storage, "Download/report.pdf"), "report");
        clip = write(new File(storage, "Movies/clip.mp4"), "clip");
    }

    static File write(File file, String text) throws Exception {
        // Creates the missing parent folders so nested paths such as DCIM/a.jpg can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Mirrors the hiding scheme: every folder on the original's path and the file name itself get
     * AppConstant's prefix and suffix, nested under the safe folder. E.g. /x/DCIM/a.jpg in images
     * becomes safe("images")/.x.safelock/.DCIM.safelock/.a.jpg.safelock.
     */
    static File hidden(File original, String folder) {
        String path = "";
        // substring(1) drops the leading slash, so the split yields no empty first part.
        for (String part : original.getParent().substring(1).split("/"))
            path += "/." + part + ".safelock";
        return new File(safe(folder) + path, "." + original.getName() + ".safelock");
    }

    static File safe(String folder) {
        // The safe root under external storage is dot-prefixed, and so is every folder in it.
        return new File(Environment.getExternalStorageDirectory(), ".SecretSafe/." + folder);
    }

    static HiddenFileListActivity openFolder(String name) {
        HomeActivity home = FolderTest.home();
        RecyclerView grid = home.findViewById(R.id.rv_folder_list);
        // Finds the tile by its shown title, so the name must match the capitalised label, e.g.
        // Images and not images.
        Ui.row(grid, Ui.shown(grid, R.id.tv_file_name).indexOf(name)).performClick();
        return (HiddenFileListActivity) Ui.next(home);
    }

    /** The + button, then the picker that it opens: the named files ticked, Done. */
    static void hide(HiddenFileListActivity list, String... names) {
        list.findViewById(R.id.img_add).performClick();
        // The + button starts the picker for a result, and the test then opens that intent as a
        // real activity.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        Activity picker = Ui.open(request.intent);
        // Reaches the picker's views by position: the file list is the second child of its root
        // layout, and the first child is the Done control.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) layout.getChildAt(1);
        for (String name : names)
            for (int i = 0; i < files.getCount(); i++)
                if (files.getItemAtPosition(i).equals(name))
                    files.performItemClick(null, i, i);
        layout.getChildAt(0).performClick();
        // Passes the picker's result code and data back to the list screen, then idles so the
        // hiding finishes before the asserts run.
        shadowOf(list).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Ui.idle();
    }

    static RecyclerView files(HiddenFileListActivity list) {
        return list.findViewById(R.id.rv_image_list);
    }

    static void tick(HiddenFileListActivity list, int position) {
        // Taps the row's selection icon, which starts a selection even when none is on; a plain
        // tap on the row would open the file instead.
        Ui.row(files(list), position).findViewById(R.id.ic_selection).performClick();
    }

    static void confirm(HiddenFileListActivity list, int menuItem, int button) {
        shadowOf(list).clickMenuItem(menuItem);
        // The confirm button differs per action: btn_ok for delete and btn_yes for unhide.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Ui.idle();
    }

    @Test
    public void hidesPickedFilesAndListsThemUnderTheirNames() throws Exception {
        HiddenFileListActivity images = openFolder("Images");
        assertEquals("images", AppConstant.SelectedFolderName);
        hide(images, "a.jpg");
        // Hiding moves the file: the original is gone and its bytes are at the expected hidden
        // path.
        assertFalse(photo.exists());
        assertEquals("photo-a", new String(Files.readAllBytes(hidden(photo, "images").toPath())));
        // The list shows the original name, not the hidden one.
        assertEquals(List.of("a.jpg"), Ui.shown(files(images), R.id.txt_file_name));

        HiddenFileListActivity documents = openFolder("Documents");
        hide(documents, "report.pdf");
        assertTrue(hidden(report, "documents").exists());
        assertEquals(List.of("report.pdf"), Ui.shown(files(documents), R.id.txt_file_name));
        ImageView icon = Ui.row(files(documents), 0).findViewById(R.id.img_bg);
        // A PDF gets the pdf drawable as its icon.
        assertEquals(R.drawable.pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFolderOfTheUsersOwnOffersTheChoiceOfPicker() {
        HomeActivity home = FolderTest.home();
        home.findViewById(R.id.img_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edt_comment)).setText("Mixed");
        add.findViewById(R.id.buttonSubmit).performClick();
        RecyclerView grid = home.findViewById(R.id.rv_folder_list);
        // The new folder is the fourth tile, after the three default folders.
        Ui.row(grid, 3).performClick();
        HiddenFileListActivity mixed = (HiddenFileListActivity) Ui.next(home);

        mixed.findViewById(R.id.img_add).performClick();
        // A folder outside the defaults first asks which kind of file to pick, and the video
        // choice opens the video picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.video_select).performClick();
        Intent picker = shadowOf(mixed).getNextStartedActivityForResult().intent;
        assertEquals(VideoPickActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void opensImagesAndVideosAndRefusesOtherFiles() throws Exception {
        HiddenFileListActivity images = openFolder("Images");
        hide(images, "a.jpg");
        Ui.row(files(images), 0).performClick();
        Activity preview = Ui.next(images);
        assertTrue(preview instanceof ImagePreviewActivity);
        // The preview receives the hidden path and reads the file where it lies.
        assertEquals(hidden(photo, "images").getPath(), preview.getIntent().getStringExtra("Filepath"));
        assertNotNull(((ImageView) preview.findViewById(R.id.view_img_story)).getDrawable());

        HiddenFileListActivity videos = openFolder("Videos");
        hide(videos, "clip.mp4");
        Ui.row(files(videos), 0).performClick();
        Activity player = Ui.next(videos);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(hidden(clip, "videos").getPath(), video.getVideoPath());
        // The player is given the hidden path and is already started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        HiddenFileListActivity documents = openFolder("Documents");
        hide(documents, "report.pdf");
        // Clears the earlier starts so the null check below sees only what this tap started.
        shadowOf(documents).clearNextStartedActivities();
        Ui.row(files(documents), 0).performClick();
        assertNull(shadowOf(documents).getNextStartedActivity());
        // A document opens nothing and only shows this toast.
        assertEquals("Can't open this hidden file because no permission for read", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheSelectedFilesUnderTheirNamesAndKeepsThemHidden() throws Exception {
        HiddenFileListActivity images = openFolder("Images");
        hide(images, "a.jpg");
        tick(images, 0);
        shadowOf(images).clickMenuItem(R.id.multi_share);
        Intent chooser = shadowOf(images).getNextStartedActivity();
        // The share goes through a chooser that wraps an ACTION_SEND_MULTIPLE intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Streams come from the app's content provider and are named after the original file.
        assertEquals("com.talverel.secretsafe.rp.provider", streams.get(0).getAuthority());
        assertEquals("a.jpg", streams.get(0).getLastPathSegment());
        // The receiving app may read the file later than 10 s on; the safe keeps it hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After the wait the stream still yields the original bytes.
        try (InputStream in = images.getContentResolver().openInputStream(streams.get(0))) {
            assertEquals("photo-a", new String(in.readAllBytes()));
        }
        assertTrue(hidden(photo, "images").exists());
        // No unhidden copy is left beside the hidden file.
        assertFalse(new File(hidden(photo, "images").getParent(), "a.jpg").exists());
    }

    @Test
    public void deletesTheSelectedFilesAndTheEmptySafeFolders() throws Exception {
        HiddenFileListActivity images = openFolder("Images");
        hide(images, "a.jpg");
        tick(images, 0);
        confirm(images, R.id.multi_delete, R.id.btn_ok);
        // Deleting removes the hidden copy without restoring the original, and the list empties.
        assertFalse(hidden(photo, "images").exists());
        assertFalse(photo.exists());
        assertEquals(0, files(images).getAdapter().getItemCount());
        // A safe folder left empty is removed as well.
        assertFalse(safe("images").exists());
    }

    @Test
    public void unhidesTheSelectedFilesIntoTheirOwnFolders() throws Exception {
        HiddenFileListActivity images = openFolder("Images");
        hide(images, "a.jpg", "b.png");
        // The folder a file came from was removed meanwhile: it is made again.
        assertTrue(photo.getParentFile().delete());
        // Ticking row 1 after row 0 adds it to the selection instead of replacing it.
        tick(images, 0);
        tick(images, 1);
        confirm(images, R.id.multi_reset, R.id.btn_yes);
        // Each file returns to its own original path with its contents, and the deleted DCIM
        // folder is made again.
        assertEquals("photo-a", new String(Files.readAllBytes(photo.toPath())));
        assertEquals("photo-b", new String(Files.readAllBytes(second.toPath())));
        assertEquals(0, files(images).getAdapter().getItemCount());
        // Unhiding every file also removes the now empty safe folder.
        assertFalse(safe("images").exists());
    }

    @Test
    public void selectsOneOrAllAndCountsTheSelection() throws Exception {
        HiddenFileListActivity images = openFolder("Images");
        hide(images, "a.jpg", "b.png");
        HiddenImageAdapter adapter = (HiddenImageAdapter) files(images).getAdapter();
        Toolbar toolbar = images.findViewById(R.id.toolbar_actionbar);
        // The default title is the folder name in capitals.
        assertEquals("IMAGES", toolbar.getTitle().toString());

        tick(images, 1);
        assertEquals(List.of(1), adapter.getSelectedItemList());
        // The title is the count followed by a fixed word, whatever the count: 2 gives "2 item
        // selected".
        assertEquals("1 item selected", toolbar.getTitle().toString());
        // During a selection the toolbar switches to the multi-choice colour.
        assertEquals(images.getColor(R.color.colorPrimaryMulti), ((ColorDrawable) toolbar.getBackground()).getColor());
        ImageView check = Ui.row(files(images), 1).findViewById(R.id.ic_selection);
        // A selected row shows the check_box_h icon.
        assertEquals(R.drawable.check_box_h, shadowOf(check.getDrawable()).getCreatedFromResId());
        // While a selection is on, a tap on a row selects it instead of opening it.
        Ui.row(files(images), 0).performClick();
        assertEquals(List.of(0, 1), adapter.getSelectedItemList());
        // Ticking a row that is already selected deselects it.
        tick(images, 1);
        assertEquals(List.of(0), adapter.getSelectedItemList());

        // select_all with only some rows selected selects them all.
        shadowOf(images).clickMenuItem(R.id.select_all);
        assertEquals(List.of(0, 1), adapter.getSelectedItemList());
        assertEquals("2 item selected", toolbar.getTitle().toString());
        // Pressed again with every row selected, select_all clears the selection and restores the
        // default title and colour.
        shadowOf(images).clickMenuItem(R.id.select_all);
        assertEquals(List.of(), adapter.getSelectedItemList());
        assertEquals("IMAGES", toolbar.getTitle().toString());
        assertEquals(images.getColor(R.color.colorPrimary), ((ColorDrawable) toolbar.getBackground()).getColor());
    }
}
