/*
 * Robolectric tests that start the app through start(), then drive its widgets. They check the
 * files written under the temporary folder, the commands logged by su, the toasts and the list
 * contents. Tests that need module or service files write them before start(), since the activity
 * reads them while starting.
 */
package com.dorverex.arctools;

import static com.dorverex.arctools.InstallJobsTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.WebServer;

/** The jobs of the power menu, the system apps, media folders, modules and settings tabs. */
public class DeviceJobsTest extends ArcToolsTestBase {

    @Test
    public void powerMenuSendsTheChosenRebootToSu() throws Exception {
        start();
        activity.runScriptButton.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is the entry the toast reports as "Reboot to recovery".
        shadowOf(menu).clickOnItem(2);
        menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long clicked = System.currentTimeMillis();
        idle();
        // The script sent sleeps 4 seconds, so finishing within 6 seconds of the click shows the
        // UI thread didn't wait for it.
        assertTrue("the interface is held", System.currentTimeMillis() - clicked < 6000);
        assertEquals("Selected: Reboot to recovery", lastToast());
        // The su log records exactly what su received, down to the closing exit line.
        assertTrue(suCommands().contains("sync; umount -a ; sync; sleep 4;  reboot recovery\nexit\n"));
    }

    @Test
    public void powerMenuWithNothingChosenOnlyShowsTheNotice() throws Exception {
        start();
        activity.runScriptButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("No option selected", lastToast());
        // prepareMachine empties the su log, so an empty log proves no command was sent.
        assertEquals("", suCommands());
    }

    @Test
    public void systemAppsAreSelectedDeselectedAndDeleted() throws Exception {
        start();
        // start() points marketRoot to the temporary folder, so these two files are the whole
        // list.
        File apps = new File(activity.marketRoot, "system/app");
        File first = write(new File(apps, "Browser.apk"), "a");
        File second = write(new File(apps, "Email.apk"), "b");
        // Tab 1 lists the apps under system/app, here two.
        activity.tabHost.setCurrentTab(1);
        ListView list = activity.fileListView;
        assertEquals(2, list.getCount());
        assertTrue(activity.findViewById(ViewIds.deleteButton).isEnabled());
        activity.findViewById(ViewIds.selectAllButton).performClick();
        activity.findViewById(ViewIds.deselectAllButton).performClick();
        assertEquals(0, list.getCheckedItemCount());
        activity.findViewById(ViewIds.selectAllButton).performClick();
        // Deleting removes both files, then reloads the list, which empties it and disables the
        // button.
        activity.findViewById(ViewIds.deleteButton).performClick();
        assertFalse(first.exists() || second.exists());
        assertEquals("Deleted 2 file(s)", lastToast());
        assertEquals(0, list.getCount());
        assertFalse(activity.findViewById(ViewIds.deleteButton).isEnabled());
    }

    @Test
    public void mediaFoldersAreBrowsedAndMarked() throws Exception {
        start();
        // A fresh folder holding only Music gives the folder list exactly one entry.
        activity.storageRoot = tmp.newFolder("storage").getPath();
        File music = new File(activity.storageRoot, "Music");
        music.mkdir();
        activity.tabHost.setCurrentTab(2);
        ListView dirs = activity.dirListView;
        assertEquals(1, dirs.getCount());
        // Clicking row 0 enters Music, where row 0 becomes the parent folder; clicking it again
        // goes back up.
        dirs.performItemClick(null, 0, 0);
        assertEquals(music.getPath(), activity.currentDir);
        assertEquals(activity.storageRoot, dirs.getItemAtPosition(0));
        int[] toggles = {ViewIds.noImageToggle, ViewIds.noVideoToggle, ViewIds.noAudioToggle, ViewIds.noMediaToggle};
        String[] markers = {".noimage", ".novideo", ".noaudio", ".nomedia"};
        // For example, pass 0 clicks noImageToggle and expects .noimage to appear, then vanish.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(toggles[i]).performClick();
            assertTrue(new File(music, markers[i]).isFile());
            activity.findViewById(toggles[i]).performClick();
            assertFalse(new File(music, markers[i]).exists());
        }
        dirs.performItemClick(null, 0, 0);
        assertEquals(activity.storageRoot, activity.currentDir);
        activity.findViewById(ViewIds.rootDirButton).performClick();
        assertEquals("/", activity.currentDir);
        assertEquals("Folder: /", ((TextView) activity.findViewById(ViewIds.currentDirText)).getText().toString());
        // The root folder of the test machine is expected to have entries.
        assertTrue(dirs.getCount() > 0);
    }

    @Test
    public void moduleAndServiceTogglesFollowTheFilesPresent() throws Exception {
        // The seven module files are written before start() because the module panel is built
        // while starting.
        for (String module : new String[] {"bluetooth", "btusb", "l2cap", "hidp", "sco", "rfcomm", "tun"}) {
            write(new File(ArcToolsActivity.kernelModulesDir, module + ".ko"), "");
        }
        File uruk = tmp.newFolder("uruk.conf");
        write(new File(uruk, "samba"), "service_enabled=1\n");
        write(new File(uruk, "ftp"), "service_enabled=0\n");
        // ftp.backup says enabled, yet the ftp toggle must stay off, so only the file named ftp
        // decides its state.
        write(new File(uruk, "ftp.backup"), "service_enabled=1\n");
        start();
        LinearLayout panel = activity.findViewById(ViewIds.modulePanel);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < panel.getChildCount(); i++) {
            labels.append(((ToggleButton) panel.getChildAt(i)).getText()).append(' ');
        }
        assertTrue(labels.toString(), labels.toString().startsWith("Bluetooth VPN "));
        assertEquals(4, panel.getChildCount());
        assertTrue(toggle(panel, "samba").isChecked());
        ToggleButton ftp = toggle(panel, "ftp");
        assertFalse(ftp.isChecked());
        ftp.performClick();
        assertEquals("ftp: service on", lastToast());
        // The su command arrives after the click, so waitFor polls up to 400 times at 50 ms; a
        // failed log read counts as not yet.
        waitFor(() -> {
            try {
                return suCommands().contains("/etc/uruk.d/ftp start");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void settingIsShownSavedAndCleared() throws Exception {
        File prop = write(new File(tmp.getRoot(), "local.prop"), "ro.HOME_APP_ADJ=2\n");
        // The update list from stubs/data is served with its path swapped for this file, so the
        // settings tab edits it.
        WebServer.updateList = new String(Files.readAllBytes(new File("stubs/data/arctools_update2.txt").toPath()))
                .replace("/data/local.prop", prop.getPath());
        start();
        activity.tabHost.setCurrentTab(4);
        assertEquals("ro.HOME_APP_ADJ=2\n", text(ViewIds.settingFileContents));
        // Entry 1 is dalvik.vm.heapsize, which the file lacks, so the value field is empty.
        choose(activity.keySpinner, 1);
        assertEquals("", activity.valueEdit.getText().toString());
        choose(activity.keySpinner, 0);
        assertEquals("2", activity.valueEdit.getText().toString());
        assertEquals("Priority of the home screen application", text(ViewIds.descriptionText));
        choose(activity.keySpinner, 1);
        activity.valueEdit.setText("64m");
        activity.enableLocalPropButton.performClick();
        activity.valueEdit.setText("96m");
        activity.enableLocalPropButton.performClick();
        // Saving twice leaves one line with the last value, 96m, after the added marker line.
        String saved = "ro.HOME_APP_ADJ=2\n\n### Added by ArcTools\ndalvik.vm.heapsize=96m\n";
        assertEquals(saved, new String(Files.readAllBytes(prop.toPath())));
        assertEquals(saved, text(ViewIds.settingFileContents));
        activity.disableLocalPropButton.performClick();
        // Clearing removes only the key's line and keeps the marker.
        assertEquals("ro.HOME_APP_ADJ=2\n\n### Added by ArcTools\n", new String(Files.readAllBytes(prop.toPath())));
        assertEquals("Cleared 'dalvik.vm.heapsize' in " + prop.getPath(), lastToast());
    }

    @Test
    public void enterSavesTheNameAndCardForTheNextStartOrShowsTheNotice() throws Exception {
        start();
        enter(activity.usernameEdit, "tablet-one");
        chooseNewStorage("card", activity.typeSdCard);
        enter(activity.ioCardEdit, "Class 10 card");
        // A second start() builds a new activity, which must read back the saved name and card.
        start();
        assertEquals("tablet-one", activity.usernameEdit.getText().toString());
        assertEquals("Class 10 card", activity.ioCardEdit.getText().toString());
        enter(activity.valueEdit, "5");
        // Enter in the value field saves nothing and only shows this notice.
        assertEquals("Press Save to store the value", lastToast());
    }

    @Test
    public void shutdownBroadcastIsLogged() throws Exception {
        start();
        activity.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Received Shutdown !!!")));
    }

    /**
     * Sends only the key-down event of Enter, which is what the fields react to here.
     */
    private static void enter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Matches the label exactly and fails the test with the missing label.
     */
    private static ToggleButton toggle(LinearLayout panel, String label) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            ToggleButton button = (ToggleButton) panel.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                return button;
            }
        }
        throw new AssertionError("no toggle " + label);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
