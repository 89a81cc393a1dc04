/*
 * Robolectric tests of start-up, the install tab, the menu and the tabs. They run against the test
 * WebServer, whose lists fill the spinners. The static helpers choose, items and dialogWithMessage
 * are also used from DeviceJobsTest. RecordingWebView shadows WebView to keep each view that loads
 * a URL, so the info page test can drive its client.
 */
package com.dorverex.arctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The jobs of the install tab, the menu, the tabs and the start-up. */
public class InstallJobsTest extends ArcToolsTestBase {

    @Test
    public void startShowsVersionDeviceAndSevenTabs() throws Exception {
        start();
        assertEquals("ArcTools 2.5", activity.getTitle().toString());
        assertEquals("ArcTools 2.5", text(ViewIds.titleText));
        // The model line begins with the Build.MODEL value Robolectric reports.
        assertTrue(text(ViewIds.modelText).startsWith("Model: robolectric"));
        assertEquals(7, activity.tabHost.getTabWidget().getTabCount());
    }

    @Test
    public void startupFetchFillsTheListsFromTheServer() throws Exception {
        start();
        // Each list is filled from the start-up answers of the WebServer, and the wait dialog must
        // be closed once they arrive.
        assertEquals("[Market package, Scripted package, Rootless package]", items(activity.updateSpinner));
        assertEquals("[Select a firmware, Firmware 2.4.81]", items(activity.firmwareSpinner));
        assertEquals("[Web surfing, Video stream, Local video file, Video link]", items(activity.scenarioSpinner));
        assertEquals("[/data/local.prop]", items(activity.fileSpinner));
        assertEquals("[ro.HOME_APP_ADJ, dalvik.vm.heapsize]", items(activity.keySpinner));
        assertEquals("[Select the card vendor, SanDisk, Kingston, Transcend]", items(activity.vendorSpinner));
        assertFalse(activity.waitDialog.isShowing());
    }

    @Test
    public void newerVersionIsOfferedAndItsApkGoesToTheInstaller() throws Exception {
        start();
        AlertDialog prompt = dialogWithMessage("A new version of ArcTools is available.");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The APK downloads in the background, so the installer intent is polled for rather than
        // read at once.
        Intent install = waitForStartedActivity();
        File apk = new File(install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dorverex.arctools.apk", apk.getName());
        assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath())).startsWith("Stand-in update package"));
    }

    @Test
    public void chosenPackageIsDownloadedAndStartIsEnabled() throws Exception {
        start();
        choose(activity.updateSpinner, 1);
        // Entry 1 sets action mode 5 and writes its description to the log.
        assertEquals(5, activity.actionMode);
        assertTrue(activity.logView.getText().toString().contains("Installs with its own run scripts"));
        download();
        // More than 16 bytes shows a real body was written to the archive path.
        assertTrue(new File(activity.archivePath).length() > 16);
        assertTrue(activity.startButton.isEnabled());
        assertTrue(activity.logView.getText().toString().contains("Package downloaded"));
    }

    @Test
    public void startExtractsTheMarketPackage() throws Exception {
        start();
        download();
        // With the default entry 0, Start extracts the package into marketRoot, then deletes the
        // archive.
        activity.startButton.performClick();
        assertTrue(new File(activity.marketRoot, "Market.apk").exists());
        assertTrue(new File(activity.marketRoot, "docs/readme.txt").exists());
        assertTrue(activity.logView.getText().toString().contains("Install done."));
        assertFalse(new File(activity.archivePath).exists());
    }

    @Test
    public void scriptedPackageSendsItsRunScriptsToSu() throws Exception {
        start();
        choose(activity.updateSpinner, 1);
        download();
        activity.startButton.performClick();
        String target = activity.marketRoot + "/arctools-package";
        assertTrue(new File(target, "Market.apk").exists());
        // The scripted package extracts under arctools-package and passes that folder to its run
        // script.
        assertTrue(suCommands().contains(target + "/arctools-run-script-0.sh " + target));
    }

    @Test
    public void rootlessInstallStartsTheInstallerForEachFile() throws Exception {
        start();
        choose(activity.updateSpinner, 2);
        download();
        activity.startButton.performClick();
        AlertDialog ask = dialogWithMessage("Start the installer for each application of the package?");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Each file starts its own installer intent, read back in the order they were started.
        String target = activity.sdcardRoot + "appsmarket/";
        // Newest first
        assertEquals("file://" + target + "Maps.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("file://" + target + "Market.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.logView.getText().toString().endsWith("Install done.\n"));
    }

    @Test
    public void firmwareEntryShowsItsNotesAndApplyNeedsTheConfirmBox() throws Exception {
        start();
        choose(activity.firmwareSpinner, 1);
        // Choosing the entry replaces the log with its name and notes.
        assertEquals("Firmware 2.4.81\nStable release with the new kernel\n", activity.logView.getText().toString());
        assertEquals("2.4.81", text(ViewIds.profileSummary));
        assertFalse(activity.applyFirmwareButton.isEnabled());
        activity.checkBox.performClick();
        assertTrue(activity.applyFirmwareButton.isEnabled());
        choose(activity.firmwareSpinner, 0);
        // Going back to entry 0 disables apply again, even with the box still checked.
        assertFalse(activity.applyFirmwareButton.isEnabled());
    }

    @Test
    public void menuExitsOrOpensTheSeventhTab() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(ViewIds.settingsMenuItem);
        assertEquals(6, activity.tabHost.getCurrentTab());
        shadowOf(activity).clickMenuItem(ViewIds.exitMenuItem);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void donateButtonOpensTheDonatePage() throws Exception {
        start();
        activity.findViewById(ViewIds.imageButton).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("utm_campaign=app2"));
    }

    @Test
    public void tabChangeShowsVolumeBrightnessAndTheWelcome() throws Exception {
        start();
        // Brightness is set before the tab change, because the text is built when tab 3 opens.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        activity.tabHost.setCurrentTab(3);
        assertTrue(text(ViewIds.volumeBrightnessText).endsWith("Bright=120"));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.welcomePanel).getVisibility());
        assertEquals("Welcome to ArcTools!", lastToast());
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void infoPageIsShownInADialogOnceLoaded() throws Exception {
        // The list is static and outlives each test, so it is cleared first. Index 0 is then the
        // first WebView loaded during start.
        RecordingWebView.loaded.clear();
        start();
        WebView page = RecordingWebView.loaded.get(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://www.devicehub.example/arctools/info.html?device="));
        // No News dialog exists until the page reports it has finished loading.
        assertNull(dialogTitled("News"));
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(dialogTitled("News").isShowing());
        // A link followed in the page loads inside the same dialog
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.devicehub.example/arctools/more.html");
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://www.devicehub.example/arctools/more.html");
        // Following a link and finishing again must not open a second News dialog; the count stays
        // 1.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> "News".equals(String.valueOf(shadowOf(d).getTitle()))).count());
    }

    /** Keeps each WebView that loads a page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<WebView> loaded = new ArrayList<>();
        /**
         * Robolectric fills this with the WebView being shadowed.
         */
        @RealObject
        WebView real;

        @Override
        @Implementation
        protected void loadUrl(String url) {
            // Recorded before delegating, so the parent shadow still keeps the last URL.
            loaded.add(real);
            super.loadUrl(url);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        // List.toString gives the "[a, b]" form the assertions compare against.
        return items.toString();
    }

    static void choose(Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        // The selection may settle only after the main looper runs, so this waits until the
        // position is reported.
        waitFor(() -> spinner.getSelectedItemPosition() == position);
    }

    private void download() throws Exception {
        activity.downloadButton.performClick();
        // Returns once the download dialog closes, which the download task causes when it ends.
        waitFor(() -> !activity.downloadDialog.isShowing());
    }

    private Intent waitForStartedActivity() throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it took; each
        // getNextStartedActivity call removes that intent from the queue.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static AlertDialog dialogWithMessage(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing message into "null", so a dialog without one never
            // matches.
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(((ShadowAlertDialog) shadowOf(dialog)).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog says " + message);
    }

    static Dialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                return dialog;
            }
        }
        // Returns null instead of throwing, so tests can assert that no such dialog is showing.
        return null;
    }
}
