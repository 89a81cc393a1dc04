/*
 * Robolectric tests that drive ArcToolsActivity's IO benchmark and battery monitor tabs through
 * their widgets, and ArcToolsService directly through a ServiceController. Each check reads a
 * visible result: the last toast, a shown dialog, the service or activity intents that were
 * started or stopped, or what the stub WebServer recorded in benchmarks and batteryRows. Activity
 * tests begin with start(); background work is awaited with waitFor, or idle() after a dialog
 * click, before anything is asserted. The session tests write rows through SessionDatabase and
 * then call loadSessions, which enables the sessions button.
 */
package com.dorverex.arctools;

import static com.dorverex.arctools.InstallJobsTest.choose;
import static com.dorverex.arctools.InstallJobsTest.dialogTitled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.WebServer;

/** The jobs of the IO benchmark and battery monitor tabs: benchmark, monitor, scenarios, sessions. */
public class MonitorJobsTest extends ArcToolsTestBase {

    @Test
    public void benchmarkListsEveryMissingFieldInOneNotice() throws Exception {
        start();
        activity.validateButton.performClick();
        // Every missing field is collected into one toast, each on its own line ending in a
        // newline, and nothing is sent to the server.
        assertEquals("The benchmark can't start:\n\nEnter a device name.\nSelect a storage.\n", lastToast());
        assertTrue(WebServer.benchmarks.isEmpty());
    }

    @Test
    public void benchmarkShowsSpeedsAndTheServerKeepsTheFigures() throws Exception {
        start();
        activity.usernameEdit.setText("tablet-one");
        // With blockCount 8, the figure sent to the server is bytes=524288, asserted below.
        activity.blockCount = 8;
        java.io.File storage = chooseNewStorage("flash", activity.typeFlash);
        activity.validateButton.performClick();
        waitFor(() -> dialogTitled("IO benchmark result") != null);
        String result = String.valueOf(((ShadowAlertDialog) shadowOf(dialogTitled("IO benchmark result"))).getMessage());
        assertTrue(result, result.startsWith("Read speed=") && result.contains("\nWrite speed="));
        assertTrue(activity.validateButton.isEnabled());
        // The chosen storage folder must be empty after the run, so the benchmark's files are
        // removed once it finishes.
        assertEquals(0, storage.list().length);
        String figures = WebServer.benchmarks.get(0);
        assertTrue(figures, figures.contains("&username=tablet-one&"));
        assertTrue(figures, figures.contains("&storage=" + java.net.URLEncoder.encode(storage.getPath(), "UTF-8") + "&filesystem=ext4&bytes=524288&"));
        // Flash storage sends no vendor field; only an SD card adds vendor, class and card, as
        // RulesTest shows.
        assertFalse(figures, figures.contains("&vendor="));
    }

    @Test
    public void monitorNeedsADeviceName() throws Exception {
        start();
        activity.serviceToggle.performClick();
        assertEquals("The battery monitor can't start.\n\nEnter a device name.", lastToast());
        // A refused start also unchecks the toggle, so the switch never shows a monitor that is
        // not running.
        assertFalse(activity.serviceToggle.isChecked());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void monitorStartsTheServiceWithTheScenarioAndStopsIt() throws Exception {
        start();
        activity.usernameEdit.setText("tablet-one");
        // Scenario 1 appears in the service URL as scenario=video_rtsp_streaming, which is always
        // the last parameter.
        choose(activity.scenarioSpinner, 1);
        activity.serviceToggle.performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ArcToolsService.class.getName(), service.getComponent().getClassName());
        // serviceUrl is a static field that the service reads; it is built from batteryUrl
        // followed by the device name.
        assertTrue(ArcToolsActivity.serviceUrl.startsWith(activity.batteryUrl + "&username=tablet-one&"));
        assertTrue(ArcToolsActivity.serviceUrl.endsWith("&scenario=video_rtsp_streaming"));
        assertTrue(activity.scenarioRunButton.isEnabled());
        // While the monitor runs, scenarios can be started but sessions can't be opened; stopping
        // it disables the scenario button again.
        assertFalse(activity.sessionsButton.isEnabled());
        activity.serviceToggle.performClick();
        assertEquals(ArcToolsService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertFalse(activity.scenarioRunButton.isEnabled());
    }

    @Test
    public void serviceLogsRowsFromTheBatteryBroadcast() throws Exception {
        // The service takes its URL from this static field, so it is set before the service is
        // built.
        ArcToolsActivity.serviceUrl = "http://utils.devicehub.example/utils/battery_v2.php?device=x";
        ServiceController<ArcToolsService> controller = Robolectric.buildService(ArcToolsService.class);
        // The battery state is broadcast as sticky before create(), so the service receives it as
        // soon as it registers. Level 30 on a scale of 60 gives battery=50, that is 30 / 60 as a
        // percentage.
        controller.get().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        controller.create().startCommand(0, 1);
        waitFor(() -> controller.get().database != null);
        // A second SessionDatabase on the service's context reads the rows that the service's own
        // instance wrote.
        SessionDatabase database = new SessionDatabase(controller.get());
        waitFor(() -> database.countBySession().size() == 1);
        String session = (String) database.countBySession().keySet().iterator().next();
        String row = (String) database.getUrlsBySession(session).get(0);
        database.close();
        assertTrue(row, row.startsWith(ArcToolsActivity.serviceUrl + "&battery=50&"));
        assertTrue(row, row.contains("&level=30&scale=60&"));
        controller.destroy();
        // destroy() must clear running, which the logging task depends on to stop.
        assertFalse(controller.get().running);
    }

    @Test
    public void serviceStoppedBeforeItsTaskRunsStopsCleanly() throws Exception {
        // The logging task is still waiting for a thread
        AsyncTask.class.getMethod("setDefaultExecutor", Executor.class).invoke(null, (Executor) task -> { });
        // The executor set above discards each task it is given, so the task never starts;
        // destroy() must still leave running false.
        ServiceController<ArcToolsService> controller = Robolectric.buildService(ArcToolsService.class).create().startCommand(0, 1);
        controller.destroy();
        assertFalse(controller.get().running);
    }

    @Test
    public void scenariosOpenThePageOrStartTheVideoIntents() throws Exception {
        start();
        activity.scenarioRunButton.performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        // Scenario 0 shows a dialog whose WebView loads scenarioArgs.get(0), and the run button
        // stays disabled while it is open.
        assertEquals(activity.scenarioArgs.get(0), shadowOf(findWebView((ViewGroup) page.getWindow().getDecorView())).getLastLoadedUrl());
        assertFalse(activity.scenarioRunButton.isEnabled());
        choose(activity.scenarioSpinner, 1);
        activity.scenarioRunButton.performClick();
        Intent stream = shadowOf(activity).getNextStartedActivity();
        assertEquals("rtsp://www.devicehub.example/vod/test.mov", stream.getDataString());
        assertEquals("video/*", stream.getType());
        choose(activity.scenarioSpinner, 2);
        activity.scenarioRunButton.performClick();
        // Scenario 2 needs a local video file; with none in the searched folders, no activity is
        // started.
        assertNull("no local video file here", shadowOf(activity).getNextStartedActivity());
        choose(activity.scenarioSpinner, 3);
        activity.scenarioRunButton.performClick();
        assertEquals("http://www.devicehub.example/arctools/video.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sessionsAreListedSubmittedAndDeleted() throws Exception {
        start();
        SessionDatabase database = new SessionDatabase(activity);
        String row = "http://utils.devicehub.example/utils/battery_v2.php?device=x&battery=";
        database.addLine("111", row + "90", "20261212_060000");
        database.addLine("111", row + "80", "20261212_060100");
        database.addLine("222", row + "70", "20261212_070000");
        database.close();
        HashMap<?, ?> sessions = ArcToolsActivity.loadSessions(activity);
        assertTrue(activity.sessionsButton.isEnabled());
        // The dialog's items are taken to follow the map's iteration order, so first is the
        // position of session 111 and 1 - first is the position of 222.
        int first = sessions.keySet().iterator().next().equals("111") ? 0 : 1;

        AlertDialog dialog = openSessions();
        assertTrue(List.of(((ShadowAlertDialog) shadowOf(dialog)).getItems()).containsAll(List.of("111(2 entries)", "222(1 entries)")));
        // Upload with no item selected only shows a toast.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("No session selected", lastToast());

        dialog = openSessions();
        shadowOf(dialog).clickOnItem(first);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !activity.uploadProgressDialog.isShowing());
        assertEquals("Upload finished", lastToast());
        assertEquals(2, WebServer.batteryRows.size());
        // Rows are posted in their stored order: the first carries no session id, while the second
        // ends with battery_session_id followed by digits.
        assertFalse(WebServer.batteryRows.get(0).contains("battery_session_id"));
        assertTrue(WebServer.batteryRows.get(1).matches(".*&battery=80&battery_session_id=\\d+"));

        dialog = openSessions();
        shadowOf(dialog).clickOnItem(1 - first);
        // The neutral button deletes the selected session, 222, so only 111 is left.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("[111]", ArcToolsActivity.loadSessions(activity).keySet().toString());
    }

    @Test
    public void failedUploadIsReportedAsAnError() throws Exception {
        start();
        SessionDatabase database = new SessionDatabase(activity);
        // Nothing listens on this port
        database.addLine("333", "http://utils.devicehub.example:1/utils/battery_v2.php?device=x&battery=60", "20261212_080000");
        database.close();
        ArcToolsActivity.loadSessions(activity);
        AlertDialog dialog = openSessions();
        shadowOf(dialog).clickOnItem(0);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !activity.uploadProgressDialog.isShowing());
        assertEquals("Error: the operation failed", lastToast());
    }

    /**
     * Returns the most recent alert dialog, which is the one the sessions button has just opened.
     */
    private AlertDialog openSessions() {
        activity.sessionsButton.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * idle() runs the work posted by the click, so the toasts and dialogs it causes exist before
     * the caller asserts.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree holds none; a
     * subtree that contains one is searched a second time to return it.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup && findWebView((ViewGroup) group.getChildAt(i)) != null) {
                return findWebView((ViewGroup) group.getChildAt(i));
            }
        }
        return null;
    }
}
