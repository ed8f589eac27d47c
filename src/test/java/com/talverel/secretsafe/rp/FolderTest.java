/*
 * Drives HomeActivity under Robolectric with external storage mounted, and checks what the folder
 * grid shows and what is saved under "Set" in the USER preferences. The helpers build a fresh
 * activity each time, read the row titles off the grid and read the saved JSON list back. The
 * tests cover the default folders and folders found on disk. They also cover adding and deleting
 * folders, deleting from the app's private safe when storage is absent, and opening a folder and
 * rotating.
 */
package com.talverel.secretsafe.rp;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.secretsafe.rp.adapter.FolderAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The folder grid of HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    @Before
    public void setUp() {
        // Each test starts with storage mounted; the private-storage test switches it off itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static List<String> grid(HomeActivity home) {
        return Ui.shown(home.findViewById(R.id.rv_folder_list), R.id.tv_file_name);
    }

    static String saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).getString("Set", null);
    }

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void showsTheDefaultFoldersThenTheSavedList() {
        assertEquals(List.of("Images", "Videos", "Documents"), grid(home()));
        // The first launch saves the default list, so later launches read that list instead of
        // scanning the safe.
        assertEquals("[\"Images\",\"Videos\",\"Documents\"]", saved());
        HiddenFilesTest.safe("photos").mkdirs();
        // Once a list is saved, a folder added on disk is not shown.
        assertEquals(List.of("Images", "Videos", "Documents"), grid(home()));
    }

    @Test
    public void showsTheSafesFoldersOnDiskWhenNoListIsSaved() {
        HiddenFilesTest.safe("photos").mkdirs();
        // With no list saved, folders on disk are listed with the first letter capitalised: photos
        // becomes Photos.
        assertEquals(List.of("Photos"), grid(home()));
    }

    @Test
    public void anAddedFolderShowsAtOnceAndIsSaved() {
        HomeActivity home = home();
        grid(home);
        home.findViewById(R.id.img_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_comment)).setText(" Work ");
        dialog.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(List.of("Images", "Videos", "Documents", "Work"), grid(home));
        assertEquals("[\"Images\",\"Videos\",\"Documents\",\"Work\"]", saved());
    }

    @Test
    public void deletesTheSelectedFoldersFromDiskListAndSavedList() {
        HomeActivity home = home();
        for (String folder : new String[]{"images", "videos", "documents"})
            assertTrue(HiddenFilesTest.safe(folder).mkdirs());
        RecyclerView rv = home.findViewById(R.id.rv_folder_list);
        // txt_delete turns on delete mode and selects the first folder; tapping row 1 then adds
        // Videos, so Images and Videos are the ones deleted.
        shadowOf(home).clickMenuItem(R.id.txt_delete);
        Ui.row(rv, 1).performClick();
        // Runs queued main-thread work so the toolbar menu holding the delete item is in place
        // before it is checked.
        Ui.idle();
        assertNotNull(((Toolbar) home.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.delete));
        shadowOf(home).clickMenuItem(R.id.delete);
        // The dialog's OK removes the selected folders both from disk and from the grid and saved
        // list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        assertEquals(List.of("Documents"), grid(home));
        assertEquals("[\"Documents\"]", saved());
        assertFalse(HiddenFilesTest.safe("images").exists());
        assertFalse(HiddenFilesTest.safe("videos").exists());
        assertTrue(HiddenFilesTest.safe("documents").exists());
    }

    @Test
    public void deletesAFolderOfTheAppsOwnSafeWhenStorageIsNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        HomeActivity home = home();
        // Without mounted storage the safe is the app's private SecretSafe directory, and each
        // folder in it is dot-prefixed.
        File images = new File(home.getDir("SecretSafe", Context.MODE_PRIVATE), ".images");
        assertTrue(images.mkdirs());
        shadowOf(home).clickMenuItem(R.id.txt_delete);
        shadowOf(home).clickMenuItem(R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Delete mode selected only the first folder, Images, so only it is removed.
        assertEquals(List.of("Videos", "Documents"), grid(home));
        assertFalse(images.exists());
    }

    @Test
    public void opensTheTappedFolderAndKeepsTheSelectionOnRotation() {
        HomeActivity home = home();
        Ui.row(home.findViewById(R.id.rv_folder_list), 1).performClick();
        assertTrue(Ui.next(home) instanceof HiddenFileListActivity);
        // The tapped folder's name is stored in lower case: the Videos tile sets "videos".
        assertEquals("videos", AppConstant.SelectedFolderName);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ((FolderAdapter) ((RecyclerView) controller.get().findViewById(R.id.rv_folder_list)).getAdapter()).select(2);
        // recreate saves and restores instance state, so the selection of row 2 survives only
        // through the adapter's bundle methods.
        controller.recreate();
        RecyclerView rv = controller.get().findViewById(R.id.rv_folder_list);
        assertEquals(List.of(2), ((FolderAdapter) rv.getAdapter()).getSelectedItemList());
    }
}
