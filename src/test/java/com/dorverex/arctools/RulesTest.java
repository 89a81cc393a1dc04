/*
 * Tests for ArcToolsActivity's parsing and file rules that its jobs rely on: reading the update
 * list by line kind, matching and rewriting settings files, unpacking the tools archive,
 * downloading packages, browsing folders, reading session ids from upload replies, and checking
 * the SD card benchmark fields. Most tests call start() and then set widgets or fields directly;
 * some call static helpers without any activity. Results are read from the activity's fields and
 * lists, the last toast, the log view, the files written under tmp, and the stub WebServer.
 */
package com.dorverex.arctools;

import static com.dorverex.arctools.InstallJobsTest.choose;
import static com.dorverex.arctools.InstallJobsTest.dialogTitled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import stubserver.WebServer;

/** The rules that the jobs rest on. */
public class RulesTest extends ArcToolsTestBase {

    @Test
    public void updateListLinesAreReadByKind() throws Exception {
        // Each line starts with its kind. The settings line with only five fields is skipped,
        // which is why only key1 to key3 appear below. The welcome text contains a ";" that must
        // survive.
        WebServer.updateList = String.join("\n",
                "latest_version;2.5",
                "settings;/f;short;1;int",
                "settings;/f;key1;1;int;Label one",
                "settings;/g;key2;2;int;Label two",
                "settings;/f;key3;3;int;Label three",
                "update;http://dl.devicehub.example/a.zip;Only a label",
                "battery_scenario;web_surfing;Surf",
                "rootless_install_files;skipped;One.apk;Two.apk",
                "firmware;f.aos;OtherModel;1;Other;u;c;s;n",
                "welcome_message;Hello; world",
                "info_message_url;");
        start();
        // Setting files are listed once each, in the order they first appear.
        assertEquals("[/f, /g]", activity.uniqueSettingFiles.toString());
        assertEquals("[key1, key2, key3]", activity.settingKeys.toString());
        assertEquals("[Label one, Label two, Label three]", activity.settingLabels.toString());
        // A list's toString always starts with "[", so this concatenation can equal "[]" only if
        // the update target and note are both empty strings and scenarioArgs is empty: the
        // three-field update line and the battery_scenario line add nothing.
        assertEquals("[]", "" + activity.updateTargets.get(0) + activity.updateNotes.get(0) + activity.scenarioArgs);
        assertEquals("[One.apk, Two.apk]", activity.rootlessInstallFiles.toString());
        // The firmware line for OtherModel adds no entry, so only the prompt is listed.
        assertEquals("[Select a firmware]", activity.firmwareLabels.toString());
        assertEquals("", ArcToolsActivity.infoMessageUrl);
        // An empty info_message_url leaves the URL empty and shows no News dialog.
        assertNull(dialogTitled("News"));
        assertEquals(0, activity.updateStatus);
        activity.tabHost.setCurrentTab(1);
        // The welcome message is shown as a toast when tab 1 opens, with the text after the kind
        // rejoined, so "Hello; world" keeps its semicolon.
        assertEquals("Hello; world", lastToast());
        String[] versions = {"2.4", "2.6", "2.50"};
        // Only 2.6 sets updateStatus to 1; 2.4 and 2.50 both leave it at 0.
        int[] statuses = {0, 1, 0};
        for (int i = 0; i < versions.length; i++) {
            activity.responseBody = "latest_version;" + versions[i];
            activity.processResponse("http://dl.devicehub.example/arctools/arctools_update2.php");
            assertEquals(versions[i], statuses[i], activity.updateStatus);
        }
    }

    @Test
    public void settingsAreMatchedWithoutCaseAndOtherLinesKept() throws Exception {
        // The file holds a comment, a key written in upper case, and a value that itself contains
        // "=".
        File prop = write(new File(tmp.getRoot(), "build.prop"), "# comment\nKEY.one=1\nurl=a=b\n");
        WebServer.updateList = "settings;" + prop + ";key.one;0;int;One\nsettings;" + prop + ";absent.key;0;int;Absent"
                + "\nsettings;/proc/version;kernel.key;0;int;Not writable";
        start();
        activity.tabHost.setCurrentTab(4);
        // Keys are looked up without regard to case: key.one finds KEY.one. A key that is absent
        // gives "".
        assertEquals("1", ArcToolsActivity.readSetting(activity, prop.getPath(), "key.one"));
        assertEquals("", ArcToolsActivity.readSetting(activity, prop.getPath(), "absent.key"));
        activity.valueEdit.setText("5");
        activity.enableLocalPropButton.performClick();
        // Writing changes only the value: the key keeps its own case, and the comment and the
        // url=a=b line stay as they were.
        assertEquals("# comment\nKEY.one=5\nurl=a=b\n", new String(Files.readAllBytes(prop.toPath())));
        choose(activity.keySpinner, 1);
        activity.disableLocalPropButton.performClick();
        // Key 1 is absent.key, which is missing from the file, so disabling it leaves the file
        // unchanged.
        assertEquals("# comment\nKEY.one=5\nurl=a=b\n", new String(Files.readAllBytes(prop.toPath())));
        // A file that can't be read gives null, shows an error toast, disables the enable button
        // and queues a su command that creates it.
        assertNull(ArcToolsActivity.readSetting(activity, tmp.getRoot() + "/missing.prop", "key.one"));
        assertEquals("Error: the settings file could not be read", lastToast());
        assertFalse(activity.enableLocalPropButton.isEnabled());
        assertTrue(suCommands().contains("busybox touch " + tmp.getRoot() + "/missing.prop\n"));
        // File 1 is /proc/version, so saving to it fails with the save error.
        choose(activity.fileSpinner, 1);
        activity.valueEdit.setText("1");
        activity.enableLocalPropButton.performClick();
        assertEquals("Error: the settings file could not be saved", lastToast());
    }

    @Test
    public void archiveEntryOutsideTheTargetIsRefused() throws Exception {
        start();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(activity.archivePath))) {
            zip.putNextEntry(new ZipEntry("inside.txt"));
            zip.write("in".getBytes());
            // An entry whose path leaves the target folder must not be written; the job stops with
            // an error before "Install done.", and the archive is kept.
            zip.putNextEntry(new ZipEntry("../outside.txt"));
            zip.write("out".getBytes());
        }
        activity.startButton.setEnabled(true);
        activity.startButton.performClick();
        assertTrue(new File(activity.marketRoot, "inside.txt").exists());
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
        assertTrue(activity.logView.getText().toString().contains("Error: the operation failed"));
        assertFalse(activity.logView.getText().toString().contains("Install done."));
        assertTrue(new File(activity.archivePath).exists());
    }

    @Test
    public void failedPackageDownloadKeepsStartOff() throws Exception {
        start();
        activity.toolsUrl = "http://dl.devicehub.example/arctools/missing.zip";
        activity.downloadButton.performClick();
        waitFor(() -> !activity.downloadDialog.isShowing());
        assertEquals("Error: the operation failed", lastToast());
        // A failed download must leave the start button disabled.
        assertFalse(activity.startButton.isEnabled());
    }

    @Test
    public void browsingListsTheParentOnlyBelowTheRoot() throws Exception {
        start();
        activity.storageRoot = tmp.newFolder("storage").getPath();
        File photos = new File(activity.storageRoot, "Photos");
        new File(photos, "Trip").mkdirs();
        new File(photos, ".noimage").mkdirs();
        new File(photos, ".nomedia").mkdirs();
        activity.browseDir(activity.storageRoot + "/");
        // At the storage root no parent entry is listed, so Photos comes first.
        assertEquals(photos.getPath(), activity.dirListView.getItemAtPosition(0));
        activity.browseDir(photos.getPath());
        // Below the root, the parent comes first; Photos then lists two entries, its parent and
        // Trip, and the dot folders are not shown.
        assertEquals(2, activity.dirListView.getCount());
        assertEquals(activity.storageRoot, activity.dirListView.getItemAtPosition(0));
        // After browsing Photos, .noimage is a file rather than a folder, and the toggle shows it
        // is on.
        assertTrue(new File(photos, ".noimage").isFile());
        assertTrue(activity.noImageToggle.isChecked());
        activity.browseDir(photos + "/Trip/..");
        // A path ending in ".." is resolved before it is stored as currentDir.
        assertEquals(photos.getPath(), activity.currentDir);
        ArcToolsActivity.enableRootMode(activity);
        activity.browseDir(activity.storageRoot);
        // In root mode the storage root lists its own parent; "/" never lists itself.
        assertEquals(tmp.getRoot().getPath(), activity.dirListView.getItemAtPosition(0));
        activity.browseDir("/");
        for (int i = 0; i < activity.dirListView.getCount(); i++) {
            assertFalse(activity.dirListView.getItemAtPosition(i).equals("/"));
        }
    }

    @Test
    public void sessionIdIsReadFromItsMarker() {
        // The id is the text between "[[battery_session_id=" and "]]"; an empty id or a missing
        // marker gives null.
        assertEquals("42", ArcToolsActivity.parseBatterySessionId("<p>[[battery_session_id=42]] stored, thank you</p>"));
        assertNull(ArcToolsActivity.parseBatterySessionId("[[battery_session_id=]] stored, thank you"));
        assertEquals("7", ArcToolsActivity.parseBatterySessionId("[[battery_session_id=7]]"));
        assertNull(ArcToolsActivity.parseBatterySessionId("stored, thank you"));
    }

    @Test
    public void firstExistingPathTriesEachFolderInTurn() throws Exception {
        String first = tmp.newFolder("a") + "/";
        String second = tmp.newFolder("b") + "/";
        // Returns the first folder plus the name where the file exists, or null when no folder
        // holds it.
        assertNull(ArcToolsActivity.firstExistingPath("clip.avi", first, second));
        write(new File(second, "clip.avi"), "");
        assertEquals(second + "clip.avi", ArcToolsActivity.firstExistingPath("clip.avi", first, second));
    }

    @Test
    public void sdCardBenchmarkNeedsVendorClassAndCard() throws Exception {
        start();
        activity.usernameEdit.setText("tablet-one");
        activity.blockCount = 4;
        chooseNewStorage("flash", activity.typeFlash);
        assertFalse(activity.ioCardEdit.isEnabled());
        chooseNewStorage("card", activity.typeSdCard);
        // Choosing an SD card enables the vendor, class and card fields, which stay disabled for
        // flash.
        assertTrue(activity.vendorSpinner.isEnabled() && activity.cardClassSpinner.isEnabled() && activity.ioCardEdit.isEnabled());
        activity.validateButton.performClick();
        assertEquals("The benchmark can't start:\n\nSelect the card vendor.\nSelect the card class.\nDescribe the card.\n", lastToast());
        choose(activity.vendorSpinner, 1);
        choose(activity.cardClassSpinner, 2);
        activity.ioCardEdit.setText("Blue card");
        activity.validateButton.performClick();
        waitFor(() -> dialogTitled("IO benchmark result") != null);
        // Vendor is sent as its index, class as its label, and spaces are encoded as "+".
        assertTrue(WebServer.benchmarks.get(0), WebServer.benchmarks.get(0).contains("&vendor=1&class=Class+4&card=Blue+card"));
    }
}
