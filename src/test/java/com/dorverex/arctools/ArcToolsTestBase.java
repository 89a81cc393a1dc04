package com.dorverex.arctools;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.WebServer;

/**
 * Starts the app as a person would, from the launcher, against the stand-ins of stubs/, with
 * every folder it writes in a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public abstract class ArcToolsTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected ArcToolsActivity activity;

    // SU_LOG must be set, or new File(null) throws NullPointerException when the class is built.
    protected File suLog = new File(System.getenv("SU_LOG"));

    @Before
    public void prepareMachine() throws Exception {
        // The su stand-in must come first on PATH, so that no test reaches a real su
        assertTrue(System.getenv("PATH").startsWith(new File("stubs/bin").getAbsolutePath() + ":"));
        // The server keeps static state between tests, so its list and rows are reset here.
        WebServer.start();
        WebServer.updateList = null;
        WebServer.batteryRows.clear();
        WebServer.benchmarks.clear();
        // As the device does for an app that targets SDK 12 or lower, tasks run side by side.
        AsyncTask.class.getMethod("setDefaultExecutor", Executor.class).invoke(null, AsyncTask.THREAD_POOL_EXECUTOR);
        // Static fields outlive each activity, so they are reset, and their folders point into the
        // temporary folder.
        ArcToolsActivity.updateChecked = false;
        ArcToolsActivity.infoMessageUrl = null;
        ArcToolsActivity.kernelModulesDir = tmp.getRoot() + "/modules/";
        ReflectionHelpers.setStaticField(ArcToolsActivity.class, "urukConfDir", tmp.getRoot() + "/uruk.conf/");
        // Truncates the su log, so suCommands shows only this test's commands.
        new FileOutputStream(suLog).close();
    }

    /** Starts the launcher, follows its intent and waits for the start-up fetch to end. */
    protected ArcToolsActivity start() throws Exception {
        ArcTools launcher = Robolectric.buildActivity(ArcTools.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        activity = Robolectric.buildActivity(ArcToolsActivity.class, next).setup().get();
        // The start-up is done once vendors are filled and the wait dialog is gone.
        waitFor(() -> activity.vendorIds.size() > 0 && !activity.waitDialog.isShowing());
        // The storage paths point into the temporary folder only from here on.
        activity.marketRoot = new File(tmp.getRoot(), "market").getPath();
        activity.sdcardRoot = new File(tmp.getRoot(), "sdcard") + "/";
        new File(activity.sdcardRoot).mkdirs();
        activity.archivePath = activity.sdcardRoot + activity.archiveFileName;
        return activity;
    }

    /** Adds a storage of the given type, in a temporary folder, to the IO benchmark's list and chooses it. */
    protected File chooseNewStorage(String name, int type) throws Exception {
        File dir = tmp.newFolder(name);
        activity.storagePaths.add(dir.getPath());
        activity.storageLabels.add(name);
        activity.storageFileSystems.add("ext4");
        activity.storageTypes.add(type);
        activity.storageAdapter.notifyDataSetChanged();
        // Selects the last position, which is the storage just added.
        InstallJobsTest.choose(activity.storageSpinner, activity.storagePaths.size() - 1);
        return dir;
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms give about 20 seconds. Idling the main looper each round lets posted
        // work such as onPostExecute run.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String suCommands() throws Exception {
        return new String(Files.readAllBytes(suLog.toPath()), StandardCharsets.UTF_8);
    }

    protected static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
