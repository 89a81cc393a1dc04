/*
 * Installs downloaded tool packages onto the device, edits key=value setting files, switches
 * kernel-module and service toggles, browses storage folders to set media marker files, and shows
 * device, mount and swap details. onCreate reads the device identity from the build fingerprint
 * and picks the market root directory. It then builds a sanitized query string for the remote
 * URLs, wires the views to many small listener classes, and starts fetching the update list.
 * processResponse splits that list into parallel ArrayLists that feed the spinners, then starts a
 * second fetch for vendors. Installing takes two steps: Download saves the archive at archivePath,
 * and Start calls installPackage to unzip it into targetDir and run its scripts as root. Mutable
 * activity fields such as actionMode, marketRoot, targetDir and the parallel lists carry state
 * between these steps and the listener classes.
 */
package com.dorverex.arctools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.shell.Command;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ArcToolsActivity extends Activity {
    /**
     * Finds android.os.FileUtils.setPermissions by reflection and applies mode 0755 to the
     * absolute path, passing -1 for both owner arguments. It returns that call's integer status.
     * Any lookup or invocation failure is thrown as a checked exception; unzipToDir's generic
     * catch turns it into a failed extraction.
     */
    private static int setFilePermissions(final File path) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Class<?> fileUtils =  Class.forName("android.os.FileUtils");
            final Method setPermissionsNative = fileUtils.getMethod("setPermissions", new Class[] { String.class, int.class, int.class, int.class });
            return (Integer) setPermissionsNative.invoke(null, path.getAbsolutePath(), 0755, -1, -1);
    }
    /**
     * When true, the title gains the full-version suffix, the ad view is not loaded, the image
     * button is hidden, the donate links show the thanks text and showWelcome does nothing.
     */
    protected static boolean fullVersion = false;
    /**
     * Set to true once processResponse has parsed an update response.
     */
    static boolean updateChecked = false;
    static boolean quitRequested = false;
    static String serviceUrl = null;
    /**
     * Filled from the "info_message_url" line of the update response; showInfoWebView runs only
     * when this is non-empty, and appends queryString to it.
     */
    static String infoMessageUrl = null;
    /**
     * Built once in onCreate from sanitized device fields; unlike the fetch URLs, it never carries
     * the masked MAC address.
     */
    private static String queryString = "";
    /**
     * The package versionName, parsed as a decimal in processResponse and compared against
     * latest_version.
     */
    private String currentVersion = "";
    /**
     * Set from an "accesslevel;<n>" line of the update response.
     */
    private int accessLevel = -1;
    protected String versionName = "";
    /**
     * Chooses the extraction folder from actionMode. Package mode uses customPackageDir, or
     * marketRoot plus "/arctools-package". Root mode uses an empty string, so extraction lands at
     * "/". Rootless mode uses sdcardRoot plus "appsmarket". Market mode keeps marketRoot. The
     * method then opens the folder's permissions through root, extracts archivePath, deletes the
     * archive, and finally runs the package scripts, reports completion, or offers the APK install
     * dialog. It needs onCreate and setArchivePath to have set marketRoot, sdcardRoot, archivePath
     * and the views first.
     */
    static void installPackage(ArcToolsActivity activity) {
        String root = activity.marketRoot;
        // A missing marketRoot is created level by level; makeDirs falls back to a root "mkdir"
        // for any level the app itself cannot create.
        if (root != null && !root.equals("") && !new File(root).exists()) {
            makeDirs(root);
        }
        activity.targetDir = activity.marketRoot;
        if (activity.actionMode == activity.actionPackage) {
            if (activity.customPackageDir != null && !activity.customPackageDir.equals("")) {
                activity.targetDir = activity.customPackageDir;
            }
            else {
                activity.targetDir = activity.marketRoot + "/" + activity.packageDirName;
            }
        }
        // With an empty targetDir, the later targetDir + "/" becomes "/", so archive entry paths
        // are extracted relative to the filesystem root.
        if (activity.actionMode == activity.actionRoot) {
            activity.targetDir = "";
        }
        // Rootless mode needs a writable folder on storage; if mkdirs leaves it missing, the error
        // is logged and shown, and the install stops before any extraction.
        if (activity.actionMode == activity.actionRootless) {
            activity.targetDir = activity.sdcardRoot + "appsmarket";
            new File(activity.targetDir).mkdirs();
            if (!new File(activity.targetDir).exists()) {
                activity.appendLog(activity.logView, activity.getString(StringIds.marketDirError));
                Toast.makeText(activity, activity.getString(StringIds.marketDirError), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Root mode is skipped here because its target is "/"; for the other modes, the created
        // message is logged only when mkdirs made the folder now, and an empty line is logged
        // otherwise.
        if (activity.actionMode != activity.actionRoot) {
            boolean created = new File(activity.targetDir).mkdirs();
            activity.appendLog(activity.logView, created ? activity.getString(StringIds.dirCreated) : "");
        }
        makeDirs(activity.targetDir + "/");
        // Runs through the root shell; runRootCommand swallows failures and its result is ignored
        // here, so devices without root still go on to extraction.
        runRootCommand("chmod 0777 " + activity.targetDir + "/");
        runRootCommand("chmod 0777 /data/local/appsmarket/");
        activity.appendLog(activity.logView, activity.getString(StringIds.extractingPackage));
        // Start is disabled before extraction and stays disabled on every way out of this method,
        // including an early return when unzipToDir reports false.
        activity.startButton.setEnabled(false);
        try {
            // unzipToDir logs its own error and shows a toast, so a false result only needs to
            // abort here.
            if (!activity.unzipToDir(activity.archivePath, activity.targetDir + "/", activity.logView)) {
                return;
            }
            // openAosBuild is set in onCreate from the build id prefix; in that case the package's
            // files under the openaos folder are copied over "/" through su.
            if (activity.openAosBuild) {
                activity.appendLog(activity.logView, activity.getString(StringIds.openAosCopying));
                Toast.makeText(activity, activity.getString(StringIds.openAosCopying), Toast.LENGTH_LONG).show();
                runSuCommand("cp -Rf /data/test/openaos/* /");
                activity.appendLog(activity.logView, activity.getString(StringIds.openAosCopied));
            }
            activity.logView.scrollTo(0, activity.logView.getHeight());
            // The archive is deleted after a successful extraction; onCreate enables Start only
            // while this file exists, so the same package is not installed again after a restart.
            File archive = new File(activity.archivePath);
            if (archive.exists()) {
                archive.delete();
            }
            activity.currentTask = -1;
            if (activity.actionMode == activity.actionPackage) {
                // Run the scripts shipped in the package
                for (int i = 0; i < 20; i++) {
                    String script = activity.targetDir + "/" + activity.runScriptPrefix + i + ".sh";
                    if (new File(script).exists()) {
                        Toast.makeText(activity, activity.getString(StringIds.runningScript) + " (" + i + ")", Toast.LENGTH_LONG).show();
                        activity.appendLog(activity.logView, activity.getString(StringIds.runningScript) + " (" + i + ")");
                        runRootCommand(script + " " + activity.targetDir + " " + activity.scriptArgs);
                    }
                }
            }
            else if (activity.actionMode != activity.actionRootless) {
                Toast.makeText(activity, activity.getString(StringIds.installDoneToast), Toast.LENGTH_LONG).show();
                activity.appendLog(activity.logView, activity.getString(StringIds.installDoneLog));
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(StringIds.marketDialogTitle));
                builder.setMessage(activity.getString(StringIds.marketDialogMessage));
                builder.setCancelable(true);
                builder.setNegativeButton(activity.getString(StringIds.cancel), new DismissListener(activity));
                builder.setPositiveButton(activity.getString(StringIds.ok), new ApkInstallListener(activity));
                builder.show();
            }
            activity.startButton.setEnabled(false);
            // Re-reads marketRoot's system/app folder, so the file list shows what the package
            // just placed there.
            activity.refreshFileList();
            activity.showWelcome();
        }
        catch (Exception e) {
            activity.errorMessage = activity.getString(StringIds.installError);
            if (activity.errorMessage != null) {
                activity.appendLog(activity.logView, activity.errorMessage);
            }
            if (activity.errorMessage != null) {
                Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Walks /sys/bus/mmc/devices and reads each device folder's sysfs attributes, turning missing
     * ones into "". It URL-encodes them into a query fragment, for example
     * "MMCdevice_id=...&MMC_type=...". It returns the fragment of the first folder whose name
     * contains "mmc<node>:", so node 0 matches "mmc0:0001". The result is null when the folder is
     * missing, when no name matches, or when any exception occurs. The fragment is built before
     * the name test, so every non-matching device is read in full and then discarded.
     */
    public static String getMmcInfo(int nodeNumber) {
        String mmcString = null;
        File mmcDir = new File("/sys/bus/mmc/devices");
        try {
            if (mmcDir.isDirectory()) {
                // listFiles gives null for an unreadable folder; the loop's exception is caught
                // below and the method returns null.
                for (File f : mmcDir.listFiles()) {
                    if (f.isDirectory()) {
                        String mmcDeviceId = "/sys/bus/mmc/devices/" + f.getName();
                        String mmcDeviceType = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/type");
                        String mmcHwRev = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/hwrev");
                        String mmcFwRev = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/fwrev");
                        String mmcModel = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/name");
                        String mmcDate = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/date");
                        String mmcOemId = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/oemid");
                        String mmcSerial = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/serial");
                        String mmcCid = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/cid");
                        String mmcCsd = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/csd");
                        String mmcScr = readFileOrEmpty("/sys/bus/mmc/devices/" + f.getName() + "/scr");
                        mmcString = "MMCdevice_id=" + URLEncoder.encode(mmcDeviceId, "UTF-8") + "&MMC_type=" + URLEncoder.encode(mmcDeviceType, "UTF-8") + "&MMC_hwrev=" + URLEncoder.encode(mmcHwRev, "UTF-8") + "&MMC_fwrev=" + URLEncoder.encode(mmcFwRev, "UTF-8") + "&MMC_name=" + URLEncoder.encode(mmcModel, "UTF-8") + "&MMC_date=" + URLEncoder.encode(mmcDate, "UTF-8") + "&MMC_oemid=" + URLEncoder.encode(mmcOemId, "UTF-8") + "&MMC_serial=" + URLEncoder.encode(mmcSerial, "UTF-8") + "&MMC_cid=" + URLEncoder.encode(mmcCid, "UTF-8") + "&MMC_csd=" + URLEncoder.encode(mmcCsd, "UTF-8") + "&MMC_scr=" + URLEncoder.encode(mmcScr, "UTF-8");
                        int mmcType = f.getName().indexOf("mmc" + nodeNumber + ":");
                        if (mmcType != -1)
                            return mmcString;
                    }
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        return null;
    }
    /**
     * Read-mode wrapper around readWriteSetting. It returns the key's value, "" when the key is
     * absent, or null when the file cannot be read; it also refreshes the file-contents view and
     * the two setting buttons.
     */
    static String readSetting(ArcToolsActivity activity, String settingFile, String key) {
        return activity.readWriteSetting(false, settingFile, key, null);
    }
    /**
     * Looks only at the 30 characters starting at the tag. The tag "[[battery_session_id=" is 21
     * characters long, so the id and its closing "]" must fit in the remaining nine. For example,
     * "ok [[battery_session_id=4521]]" yields "4521". The method returns null when the tag is
     * absent or the id is empty.
     */
    public static String parseBatterySessionId(String responseBody) {
        // responseBody should contain "[[battery_session_id=<number>]]"
        int nStart = responseBody.indexOf("[[battery_session_id=");
        if (nStart == -1) {
            return null;
        }
        String sTmp = responseBody.substring(nStart, Math.min(nStart + 30, responseBody.length()));
        nStart = sTmp.indexOf("=")+1;
        sTmp = sTmp.substring(nStart);
        nStart = sTmp.indexOf("]");
        sTmp = sTmp.substring(0,nStart);
        if ((sTmp != null) && (sTmp.length() > 0))
            return sTmp;
        return null;
    }
    /**
     * Reads the whole file and splits it into lines; only lines that split into exactly two parts
     * on "=" take part in key matching, compared case-insensitively. In read mode it returns the
     * value of the first matching line, or "" when none matches. In write mode it rebuilds the
     * text: every matching line becomes key=value with a non-empty value, or is dropped with an
     * empty one. A key not found is appended after the marker line when the value is non-empty.
     * Write mode returns the value on success and null on failure.
     */
    private String readWriteSetting(boolean isWrite, String settingFile, String key, String value) {
        boolean hasMarker = false;
        // The buttons are enabled up front and disabled again if the read fails, so their state
        // shows whether the file could be read.
        disableLocalPropButton.setEnabled(true);
        enableLocalPropButton.setEnabled(true);
        // First make sure the setting file exists
        ensureLocalProp(settingFile);
        StringBuffer buffer;
        try
        {
            // Each byte read becomes one char, so the text is rebuilt byte for byte rather than
            // decoded as a charset.
            InputStream instream = new FileInputStream(settingFile);
            buffer = new StringBuffer("");
            int ch;
            //Read the InputStream "instream", in "ch" chars at a time.  Stop if you read "-1" char.
            while ((ch = instream.read()) != -1)
            {
              //Add the"newly obtained one char" to "buffer".
              buffer.append((char) ch);
            }
            instream.close();
        }
        catch(Exception e)
        {
            Toast.makeText(this, getString(StringIds.settingsReadError), Toast.LENGTH_LONG).show();
            disableLocalPropButton.setEnabled(false);
            enableLocalPropButton.setEnabled(false);
            return null;
        }
        String theValue;
        try
        {
            disableLocalPropButton.setEnabled(true);
            enableLocalPropButton.setEnabled(true);
            showFileContents(settingFile);
            // One line consists of: <key>=<value>
            String[] strArray;
            String[] strSet;
            // split drops trailing empty strings, and every kept line is written back with "\n",
            // so the saved file always ends with a single newline.
            strSet = buffer.toString().split("\n");
            String tmp = "";
            boolean isFound = false;
            theValue = null;
            for(int i = 0; i < strSet.length; i++) {
                boolean preserveLine = true;
                if (strSet[i].contains(addedMarker)) {
                    hasMarker = true;
                }
                // Change the default if already set by user
                strArray = strSet[i].split("=");
                // A line like "a=b=c" splits into three parts and "key=" into one, so neither can
                // ever match and both are kept unchanged.
                if (strArray.length == 2) {
                    // In read mode, once a match is found, later key=value lines are skipped, so
                    // theValue stays the first match's value instead of being overwritten.
                    if (isFound && ! isWrite) {
                        continue;
                    }
                    String str = strArray[0];
                    theValue = strArray[1];
                    // For example, key "ro.sf.lcd_density" matches the line
                    // "RO.SF.LCD_DENSITY=160", and a write keeps the file's own spelling of the
                    // key.
                    if (str != null && str.compareToIgnoreCase(key) == 0) {
                        if (isWrite) {
                            if (value != null && (! value.equals("")) ) {
                                tmp += str + "=" + value + "\n";
                                preserveLine = false;
                                isFound = true;
                            }
                            else {
                                // An empty value in write mode drops the line, which is how the
                                // clear button removes a key.
                                preserveLine = false;
                                isFound = true;
                            }
                        }
                        else {
                            isFound = true;
                        }
                    }
                }
                if (preserveLine) {
                    tmp += strSet[i] + "\n";
                }
            }
            // The marker line is written only if no line of the file already contains it, so
            // repeated additions share one marker.
            if ((!isFound) && isWrite && (!value.equals(""))) {
                // If the value has not been found and changed, we add it at the end
                if (! hasMarker) {
                    tmp += "\n" + addedMarker + "\n";
                }
                tmp += key + "=" + value + "\n";
            }
            // Read mode returns before any writing, so reading never changes the file.
            if (! isWrite) {
                if (isFound) {
                    return theValue;
                }
                else {
                    return "";
                }
            }
            File file = new File(settingFile);
            // The file is written by the app process itself, not through su, so it must be
            // writable by the app; an exception lands in the catch, which reports the save error
            // and returns null.
            if (file.exists() || file.createNewFile()) {
                FileOutputStream fout = new FileOutputStream(settingFile);
                //Write the string to the opened file.
                fout.write(tmp.getBytes());
                fout.close();
                // Returning the value, which may be "", signals success to applySetting, which
                // only treats null as failure.
                return value;
            }
            else {
                Toast.makeText(this, getString(StringIds.settingsSaveError), Toast.LENGTH_LONG).show();
                return null;
            }
        }
        catch(Exception e)
        {
            if (isWrite) {
                Toast.makeText(this, getString(StringIds.settingsSaveError), Toast.LENGTH_LONG).show();
            }
            theValue = null;
        }
        return theValue;
    }
    /**
     * Written once above the first key this code appends to a settings file; finding it anywhere
     * in a line stops a second copy from being added.
     */
    final String addedMarker = "### Added by ArcTools";
    /**
     * The first argument is a suffix, and each later argument is a prefix tried in order. For
     * example, ("/su", "/system/xbin", "/system/bin") returns "/system/bin/su" when only that file
     * exists. With no match, or with fewer than two arguments, the result is null.
     */
    public static String firstExistingPath(String... paths) {
        // The first argument is the path appended to each following prefix
        String latestPath = null;
        boolean pathFound = false;
        int nIdx = 0;
        for(String p : paths) {
            if (nIdx > 0) {
                File file;
                // Concatenate path
                file = new File(p + latestPath);
                if (file.exists()) {
                    pathFound = true;
                }
                if (pathFound) {
                    return p + latestPath;
                }
            }
            else {
                latestPath = p;
            }
            nIdx++;
        }
        return null;
    }
    /**
     * Appends the absolute paths of parentDir's child folders to myFiles and returns that same
     * list. A missing or unreadable folder adds nothing. Entries keep listFiles order and are not
     * sorted.
     */
    private List listSubdirs(String parentDir, List myFiles) {
        // Skips the media marker folders and /storage/network
        File dir = new File(parentDir);
        String retVal = "";
        File[] files = dir.listFiles();
        List<String> list = myFiles;
        if ((files != null)) {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory()) {
                    if ((! files[i].getName().equals(noImageName)) && (! files[i].getName().equals(noAudioName)) && (! files[i].getName().equals(noVideoName)) && (! files[i].getName().equals(noMediaName)) && (! files[i].getAbsolutePath().equals("/storage/network"))) {
                        myFiles.add(retVal + files[i].getAbsolutePath());
                    }
                }
            }
        }
        return list;
    }
    /**
     * Lists entry names in marketRoot plus "/system/app", for example
     * "/data/appsmarket/system/app", appends them to myFiles, and sorts that list in place
     * ignoring case; an empty result is what refreshFileList uses to disable the delete and select
     * buttons.
     */
    private List listSystemApps(List myFiles) {
        File dir = new File(marketRoot + systemAppDir);
        File[] files = dir.listFiles();
        List<String> list = myFiles;
        if ((files != null)) {
            for (int i = 0; i < files.length; i++)
            {
                myFiles.add(files[i].getName());
            }
        }
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        return list;
    }
    /**
     * Scrolls to the top before emptying the view, so it is not left scrolled past the end of the
     * now empty text.
     */
    public static void clearLog(TextView tv) {
        tv.scrollTo(0, 0);
        tv.setText("");
        tv.setMovementMethod(new ScrollingMovementMethod());
    }
    /**
     * Reads the service's file in urukConfDir and sets the toggle from its flag. If both
     * "service_enabled=0" and "service_enabled=1" appear, the later check wins and the toggle ends
     * checked. If neither appears, or the read fails, the toggle keeps its current state.
     */
    private static void loadServiceState(ToggleButton b, String filename) {
        String toggleName = filename;
        StringBuilder contents = new StringBuilder();
        try
        {
            File file = new File(urukConfDir + toggleName);
            BufferedReader reader = new BufferedReader(new FileReader(file), 8 * 1024);
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                contents.append(line);
                contents.append('\n');
            }
            reader.close();
            if (contents.toString().indexOf("service_enabled=0") != -1)
                b.setChecked(false);
            if (contents.toString().indexOf("service_enabled=1") != -1)
                b.setChecked(true);
            Log.i("*************URUKFILE (" + toggleName + ") ",contents.toString());
        }
        catch (IOException e) {
        }
    }
    /**
     * Replaces the placeholder spinner adapters from onCreate with adapters over the lists
     * processResponse filled, so it must run after the update response is parsed. The key spinner
     * lists every entry in settingKeys, not only those for the selected file.
     */
    static void setupSettingsAdapters(ArcToolsActivity activity) {
        activity.fileAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.uniqueSettingFiles);
        activity.fileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.fileSpinner.setAdapter(activity.fileAdapter);
        activity.fileAdapter.notifyDataSetChanged();
        activity.keyAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.settingKeys);
        activity.keyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.keySpinner.setAdapter(activity.keyAdapter);
        activity.keyAdapter.notifyDataSetChanged();
        activity.keySpinner.setOnItemSelectedListener(new SpinnerSummaryListener(activity));
        activity.firmwareAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.firmwareLabels);
        activity.firmwareAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.firmwareSpinner.setAdapter(activity.firmwareAdapter);
        activity.firmwareSpinner.setOnItemSelectedListener(new FirmwareSelectedListener(activity));
        activity.updateAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.updateLabels);
        activity.updateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.updateSpinner.setAdapter(activity.updateAdapter);
        activity.updateAdapter.notifyDataSetChanged();
        activity.scenarioAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.scenarioLabels);
        activity.scenarioAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.scenarioSpinner.setAdapter(activity.scenarioAdapter);
        activity.scenarioAdapter.notifyDataSetChanged();
        activity.updateSpinner.setOnItemSelectedListener(new ComboSelectionListener(activity));
    }
    /**
     * isClear true empties the value field before saving, which makes readWriteSetting remove the
     * selected key.
     */
    static boolean saveSetting(ArcToolsActivity activity, String settingFile, boolean isClear) {
        return activity.applySetting(settingFile, isClear);
    }
    /**
     * One file per service, each with a service_enabled flag; loadUrukModules creates one toggle
     * per file here.
     */
    private static String urukConfDir = "/etc/uruk.conf/";
    /**
     * Joined to externalDir or sdcardRoot by setArchivePath.
     */
    final String archiveFileName = "arctools01.zip";
    static String kernelModulesDir = "/system/lib/modules/";
    /**
     * Creates destdir, first with mkdirs and then with makeDirs' root fallback. Each entry is
     * written under destdir, overwriting existing files, and every folder and file gets mode 0755.
     * destdir must end with "/" because entry names are appended directly: "/data/appsmarket/"
     * plus "system/app/X.apk". It returns true when every entry is written; otherwise it logs to
     * rv (when rv is not null), shows a toast and returns false.
     */
    private boolean unzipToDir(String filename, String destdir, TextView rv) throws IOException {
        ZipInputStream zipInput = null;
        BufferedInputStream input = null;
        try
        {
            File file;
            ZipEntry entry;
            int BUFFER = 8192;
            BufferedOutputStream buffer = null;
            FileOutputStream outputStream = null;
            boolean blnRet = true;
            File newDir;
            file = new File(destdir);
            file.mkdirs();
            // Runs before the existence check; a reflection failure here goes to the generic catch
            // and makes the whole extraction fail.
            setFilePermissions(file);
            makeDirs(destdir);
            if (! file.exists()) {
                if (rv != null) {
                    appendLog(rv, getString(StringIds.destinationMissing));
                }
                return false;
            }
            byte data[] = new byte[BUFFER];
            input = new BufferedInputStream(new FileInputStream(filename));
            zipInput = new ZipInputStream(input);
            while ((entry = zipInput.getNextEntry()) != null)
            {
                String currentDir = destdir;
                String dirEntry = new String(entry.getName());
                // For "system/app/X.apk", dirEntry becomes "system/app". A name without "/" keeps
                // its full text, so newDir equals destFile; that path is first made as a folder
                // and then removed by the delete below before the file is written.
                int nMark = dirEntry.lastIndexOf('/');
                if (nMark != -1) {
                    dirEntry = dirEntry.substring(0, nMark);
                }
                newDir = new File(currentDir + dirEntry);
                File destFile = new File(currentDir + entry.getName());
                // Both paths are resolved canonically and must lie inside destdir; an entry such
                // as "../x" stops the whole extraction with an IOException, reported by the catch
                // below.
                if (!isWithinDir(file, newDir) || !isWithinDir(file, destFile)) {
                    throw new IOException("Zip entry outside destination folder: " + entry.getName());
                }
                newDir.mkdirs();
                setFilePermissions(newDir);
                if (!entry.isDirectory())
                {
                  int currentByte;
                  if (rv != null) {
                      appendLog(rv, getString(StringIds.extractingEntry) + " " + entry.getName());
                  }
                  // An existing file is removed first, so extraction always replaces older copies.
                  if (destFile.exists()) {
                    destFile.delete();
                  }
                  destFile.createNewFile();
                  outputStream = new FileOutputStream(destFile);
                  buffer = new BufferedOutputStream(outputStream, BUFFER);
                  try {
                      while ((currentByte = zipInput.read(data)) > 0) {
                        buffer.write(data, 0, currentByte);
                      }
                  }
                  catch (Exception e)
                  {
                      Toast.makeText(this, getString(StringIds.extractError),
                              Toast.LENGTH_LONG).show();
                      if (rv != null) {
                          appendLog(rv, getString(StringIds.extractError));
                      }
                      blnRet = false;
                      break;
                  }
                  finally
                  {
                      buffer.flush();
                      buffer.close();
                      outputStream.close();
                      setFilePermissions(destFile);
                  }
                }
            }
            return blnRet;
        }
        catch(IOException ioe)
        {
                errorMessage = getString(StringIds.genericError);
                if (rv != null) {
                    appendLog(rv, errorMessage);
                }
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                return false;
        }
        catch(Exception e)
        {
                errorMessage = getString(StringIds.genericError);
                if (rv != null) {
                    appendLog(rv, errorMessage);
                }
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                return false;
        }
        finally
        {
          if (zipInput != null) {
              zipInput.close();
          }
          if (input != null) {
              input.close();
          }
        }
    }
    /**
     * Canonical paths resolve ".." and symlinks. For example, with base "/data/appsmarket", the
     * target "/data/appsmarket/../x" becomes "/data/x" and fails. Appending the separator to the
     * prefix stops "/data/appsmarket2" from passing as inside "/data/appsmarket".
     */
    private static boolean isWithinDir(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
    final int noSelection = -1;
    /**
     * The trimmed value field is written for the key selected in keySpinner, in the file selected
     * in fileSpinner; the settingFile argument is used only for the content view and the toast
     * text. saveSetting always passes the fileSpinner selection, so the two agree. An empty value
     * removes the key. The method returns false when the write fails or throws.
     */
    private boolean applySetting(String settingFile, boolean isClear) {
        String value = null;
        try
        {
            showFileContents(settingFile);
            if (isClear) {
                valueEdit.setText("");
            }
            value = valueEdit.getText().toString().trim();
            // Only null means failure; a cleared key comes back as "", which counts as success.
            if (readWriteSetting(true, (String) fileSpinner.getSelectedItem(), (String) keySpinner.getSelectedItem(), value) == null) {
                return false;
            }
            // Toast the saved setting + value
            if (! (value.equals("")) && ! isClear)
                Toast.makeText(this, getString(StringIds.settingSaved) + " '" + (String) keySpinner.getSelectedItem() + "' " + getString(StringIds.settingInFile) + " " + settingFile, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this, getString(StringIds.settingCleared) + " '" + (String) keySpinner.getSelectedItem() + "' " + getString(StringIds.settingInFile) + " " + settingFile, Toast.LENGTH_LONG).show();
            showFileContents(settingFile);
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }
    final int modeZero = 0;
    final int modeOne = 1;
    /**
     * Combined with an index from 0 to 19 and ".sh" in installPackage.
     */
    final String runScriptPrefix = "arctools-run-script-";
    final String packageDirName = "arctools-package";
    /**
     * Reset to -1 when installPackage finishes extracting.
     */
    int currentTask = -1;
    /**
     * Chosen in onCreate from the device model, existing directories and the build fields; it is
     * the base for package installs and the system/app listing.
     */
    String marketRoot = null;
    /**
     * Set by installPackage for the current actionMode; an empty string means the filesystem root.
     */
    String targetDir = null;
    /**
     * Runs cmd as "<shell> -c cmd" and returns standard output with each line followed by "\n", or
     * null on IOException. Standard error is not read. Reading stops at end of output rather than
     * waiting for the process exit code. An empty shell argument selects the first existing su,
     * then sh, from the four listed paths.
     */
    static String runShellCommand(String cmd, String shell) {
        try {
            String onestr="";
            String returnStr="";
            if (shell == null || shell.equals(""))
            {
                if (pathExists("/system/xbin/su")) {
                    shell = "/system/xbin/su";
                }
                else if (pathExists("/system/bin/su")) {
                    shell = "/system/bin/su";
                }
                else if (pathExists("/system/bin/sh")) {
                    shell = "/system/bin/sh";
                }
                else if (pathExists("/system/xbin/sh")) {
                    shell = "/system/xbin/sh";
                }
            }
            Process p=Runtime.getRuntime().exec(new String[]{shell,"-c",cmd});
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((onestr=br.readLine())!=null)
            {
                returnStr+=onestr+"\n";
            }
            return returnStr;
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Also strips URL escapes, so a model "Model X", URL-encoded to "Model+X", becomes "ModelX";
     * the cleaned values need no further escaping in the query string.
     */
    private static String sanitize(String str) {
        // Keep only letters, digits, '_' and '.'
        String cleaned = str.replaceAll("[^A-Za-z0-9_.]", "");
        return cleaned;
    }
    /**
     * Shows the file's raw bytes, one char each, in the settings content view; it returns false
     * and leaves the view unchanged when the file cannot be read.
     */
    final boolean showFileContents(String file) {
        try
        {
            InputStream instream = new FileInputStream(file);
            int ch;
            StringBuffer buffer = new StringBuffer("");
            //Read the InputStream "instream", in "ch" chars at a time.  Stop if you read "-1" char.
            while ((ch = instream.read()) != -1)
            {
              //Add the"newly obtained one char" to "buffer".
              buffer.append((char) ch);
            }
            instream.close();
            ((TextView)findViewById(ViewIds.settingFileContents)).setText(buffer);
            return true;
        }
        catch(IOException e)
        {
        }
        return false;
    }
    private static boolean pathExists(String filePath) {
        return new File(filePath).exists();
    }
    /**
     * Used as marketRoot when /data/appsmarket and /data/local/appsmarket are both missing and the
     * codename field reads ECLAIR or FROYO.
     */
    private final String eclairRoot = "/data/test/eclair";
    private final String froyoRoot = "/data/test/froyo";
    private final String openAosRoot = "/data/test/openaos";
    private final String appsmarketDirName = "appsmarket";
    /**
     * The first choice for marketRoot: it is used when it exists, and also for the model match and
     * the OpenAOS build prefix.
     */
    private final String appsmarketPath = "/data/appsmarket";
    /**
     * The default marketRoot when no earlier rule applies, and the choice whenever this folder
     * exists but /data/appsmarket does not.
     */
    private final String localAppsmarketPath = "/data/local/appsmarket";
    /**
     * The three donate links differ only in their campaign parameter: 1 and 3 fill the two donate
     * text links and 2 is opened by the image button.
     */
    private final String donateUrl1 = "http://www.devicehub.example/blog/donate/?src=arctoolsapps&utm_source=android&utm_medium=application&utm_campaign=app1";
    private final String donateUrl2 = "http://www.devicehub.example/blog/donate/?src=arctoolsapps&utm_source=android&utm_medium=application&utm_campaign=app2";
    private final String donateUrl3 = "http://www.devicehub.example/blog/donate/?src=arctoolsapps&utm_source=android&utm_medium=application&utm_campaign=app3";
    /**
     * When true, installPackage copies the extracted openaos tree over "/" through su.
     */
    boolean openAosBuild = false;
    /**
     * Fetched after the update response; processResponse tells the two responses apart by whether
     * the URL contains this script's name.
     */
    private final String vendorsUrl = "http://www.devicehub.example/arctools/arctools_iovendors.php";
    /**
     * Relative to marketRoot; listed by listSystemApps.
     */
    private final String systemAppDir = "/system/app";
    private static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }
    /**
     * Fallback when the external storage directory cannot be read or reports "/mnt/storage".
     */
    private final String defaultStorageRoot = "/storage";
    /**
     * In non-root mode, browseDir shows no parent entry at this folder, which keeps browsing below
     * it.
     */
    String storageRoot = defaultStorageRoot;
    String currentDir = "";
    private String welcomeMessage = "";
    private int welcomeCount = 0;
    protected static String emptyText = "";
    /**
     * After finishing, ends the whole process, so static fields such as updateChecked, queryString
     * and infoMessageUrl start fresh on the next launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        super.finish();
        System.exit(0);
    }
    /**
     * Set by setArchivePath; Download writes the archive here, and Start extracts it and then
     * deletes it.
     */
    String archivePath = "";
    String auxPath = "";
    /**
     * Reset to noSelection each time showScriptDialog opens, so a choice from an earlier dialog is
     * not reused.
     */
    int selectedChoice = noSelection;
    String scenarioKey = "";
    String selectedItemId = "";
    String selectedComboLabel = "";
    String selectedComboDetail = "";
    /**
     * Copied into toolsUrl by applyComboSelection, making it the package the next Download
     * fetches.
     */
    String selectedComboCode = "";
    int selectedSessionIndex = noSelection;
    String selectedStoragePath = "";
    ProgressDialog uploadProgressDialog;
    int uploadStatus = -1;
    int installRequested = 0;
    int downloadStatus = -1;
    String responseBody = "";
    String latestVersion = "";
    /**
     * 1 when processResponse finds a newer latest_version; showUpdatePrompt sets it back to 0, so
     * the prompt appears once per detection.
     */
    int updateStatus = -1;
    /**
     * Holds the Wi-Fi MAC with its last two characters replaced by "xx"; appended to the four
     * fetch URLs.
     */
    private String macAddress = "";

    /**
     * Names of the marker files browseDir checks in the current folder; listSubdirs hides folders
     * with these names.
     */
    String noImageName = ".noimage";
    String noAudioName = ".noaudio";
    String noVideoName = ".novideo";
    String noMediaName = ".nomedia";
    /**
     * These four URLs are built in onCreate with the query string and masked MAC appended.
     */
    String batteryUrl = "";
    String benchmarkUrl = "";
    String toolsUrl = "";
    private String updateUrl = "";
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    String spareText = "";
    /**
     * Extra text appended after targetDir to every package script's command line.
     */
    String scriptArgs = "";
    /**
     * When non-empty, package mode extracts here instead of marketRoot plus "/arctools-package".
     */
    String customPackageDir = "";
    /**
     * "/sdcard/" with its trailing slash, so names can be appended directly; set in
     * setArchivePath.
     */
    String sdcardRoot;
    /**
     * When non-empty, setArchivePath stores the archive here instead; it must end with "/" because
     * the file name is appended directly.
     */
    String externalDir = "";
    /**
     * Storage kinds kept in storageTypes at the same index as each storage label; index 0 is the
     * typeNone placeholder.
     */
    final int typeNone = 0;
    final int typeFlash = 4;
    final int typeSdCard = 8;
    final int typeHardDrive = 16;
    /**
     * Install modes that installPackage branches on; applyComboSelection sets actionMode from an
     * update entry's target field, with market mode as the default.
     */
    final int actionMarket = 2;
    final int actionRoot = 3;
    final int actionRootless = 4;
    final int actionPackage = 5;
    int actionMode = actionMarket;
    /**
     * Total read and write times, which onBenchmarkResult divides by 3 and by 1000 to get seconds
     * per run; benchmarkBytes is the byte count of one run.
     */
    float readTime = 0;
    float writeTime = 0;
    long benchmarkBytes = 0;
    /**
     * Mount point to filesystem type, filled by loadMountTable and read by fileSystemOf.
     */
    Map mountMap = new HashMap();
    private WaitForStateTask waitTask = null;
    ProgressDialog downloadDialog;
    ProgressDialog benchmarkDialog;
    ProgressDialog waitDialog;
    ArrayList vendorIds = new ArrayList();
    ArrayList vendorLabels = new ArrayList();
    /**
     * With these defaults the benchmark file is 64 KiB × 1000 = 65,536,000 bytes, shown as 62 MB
     * after integer division by 1048576.
     */
    int blockCount = 1000;
    int bufferSize = 64 * 1024;
    /**
     * Passed as a string to DownloadTask along with the URL and destination.
     */
    int maxAttempts = 6;
    String responseText = "";
    /**
     * Parallel lists for the "update" response lines: entry i of each list belongs to the same
     * update.
     */
    ArrayList updateLabels = new ArrayList();
    ArrayList updateUrls = new ArrayList();
    ArrayList updateTargets = new ArrayList();
    ArrayList updateNotes = new ArrayList();
    String settingsList = "";
    /**
     * Parallel lists for the "settings" lines: one entry per line, so a file may repeat in
     * settingFiles; uniqueSettingFiles keeps each file once for the file spinner.
     */
    ArrayList settingFiles = new ArrayList();
    ArrayList uniqueSettingFiles = new ArrayList();
    ArrayList settingKeys = new ArrayList();
    ArrayList settingDefaults = new ArrayList();
    ArrayList settingTypes = new ArrayList();
    ArrayList settingLabels = new ArrayList();
    /**
     * Filled from every field after the second on "rootless_install_files" lines.
     */
    ArrayList rootlessInstallFiles = new ArrayList();
    /**
     * Parallel lists for the "battery_scenario" lines; a missing argument field is stored as "".
     */
    ArrayList scenarioLabels = new ArrayList();
    ArrayList scenarioNames = new ArrayList();
    ArrayList scenarioArgs = new ArrayList();
    String savedUsername = "";
    String savedIoCard = "";
    String savedAux = "";
    ArrayAdapter firmwareAdapter;
    ArrayAdapter cardClassAdapter;
    ArrayAdapter storageAdapter;
    ArrayAdapter scenarioAdapter;
    ArrayAdapter fileAdapter;
    ArrayAdapter keyAdapter;
    ArrayAdapter vendorAdapter;
    ArrayAdapter updateAdapter;
    private List fileChoices = null;
    private List dirChoices = null;
    private ArrayAdapter fileChoiceAdapter = null;
    private ArrayAdapter dirChoiceAdapter = null;
    private ArrayAdapter spareAdapter = null;
    /**
     * Created with the activity, so posted runnables such as scrollToBottom run on the UI thread.
     */
    final Handler handler = new Handler();
    CheckBox checkBox = null;
    private ImageButton imageButton = null;
    Button startButton = null;
    Button runScriptButton = null;
    private Button clearDataButton = null;
    private Button deleteButton = null;
    Button applyFirmwareButton = null;
    private Button selectAllButton = null;
    private Button deselectAllButton = null;
    Button scenarioRunButton = null;
    Button sessionsButton = null;
    Button disableLocalPropButton = null;
    Button enableLocalPropButton = null;
    Button downloadButton = null;
    ToggleButton serviceToggle = null;
    ToggleButton noImageToggle = null;
    ToggleButton noAudioToggle = null;
    ToggleButton noVideoToggle = null;
    ToggleButton noMediaToggle = null;
    private Button rootDirButton = null;
    boolean rootMode = false;
    Button validateButton = null;
    List moduleList;
    /**
     * After loadUrukModules, entry i here names the config file behind service toggle i in
     * toggleButtons.
     */
    List toggleFileNames;
    List toggleButtons;
    ArrayList storageLabels = new ArrayList();
    ArrayList storagePaths = new ArrayList();
    ArrayList storageFileSystems = new ArrayList();
    ArrayList storageTypes = new ArrayList();
    TabHost tabHost = null;
    Integer levelValue = 0;
    String errorMessage = "";
    ListView fileListView = null;
    ListView dirListView = null;
    EditText usernameEdit;
    EditText ioCardEdit;
    TextView logView;
    private ScrollView logScroll;
    private ScrollView fileLogScroll;
    private TextView currentDirView;
    TextView fileLogView;
    Spinner firmwareSpinner;
    Spinner cardClassSpinner;
    private Spinner modeSpinner;
    Spinner storageSpinner;
    Spinner scenarioSpinner;
    Spinner fileSpinner;
    EditText valueEdit ;
    Spinner keySpinner ;
    Spinner vendorSpinner;
    Spinner updateSpinner;
    /**
     * Parallel firmware lists; index 0 holds the "select firmware" placeholder added in onCreate,
     * and processResponse appends the entries for this model after it.
     */
    ArrayList firmwareFiles = new ArrayList();
    ArrayList firmwareModels = new ArrayList();
    ArrayList firmwareVersions = new ArrayList();
    ArrayList firmwareLabels = new ArrayList();
    ArrayList firmwareUrls = new ArrayList();
    ArrayList firmwareChecksums = new ArrayList();
    ArrayList firmwareSizes = new ArrayList();
    ArrayList firmwareNotes = new ArrayList();
    private IMAdListener adListener = new AdViewListener(this);
    final Runnable scrollToBottom = new ActivityRunnable(this);
    /**
     * Runs cmd through the root shell library and waits for it to finish. The output is not
     * captured. The result is "" on success and null when the shell or command throws, for example
     * when root is denied.
     */
    static String runRootCommand(final String cmd) {
        RootTools.debugMode = false;
        Command rootCmd = new Command(cmd);
        String result = null;
        try {
            RootTools.rootShell().run(rootCmd).waitForFinish();
            result = "";
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * Writes the command and then "exit" to a su process and waits for it. Because a shell's bare
     * exit returns the status of its last command, the result is true only when su was granted and
     * the command exited 0.
     */
    static boolean runSuCommand(final String cmd) {
        // Executes a single command as root, using the 'su' binary
        boolean rootGranted = false;
        try {
            Process p = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(p.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.flush();
            // Close the terminal
            os.writeBytes("exit\n");
            os.flush();
            rootGranted = p.waitFor() == 0;
        }
        catch(Exception e) {
        }
        return rootGranted;
    }
    /**
     * Opening a stream tests whether the file exists and is readable. If it is not, su's busybox
     * touch tries to create it, and the toast appears only when that succeeds. The method returns
     * true in every case.
     */
    private boolean ensureLocalProp(String settingFile) {
        try
        {
            // Check if the file exists
            InputStream instream = new FileInputStream(settingFile);
            instream.close();
        } 
        catch(Exception e)
        {
            // The file was not found
            try {
                if (runSuCommand("busybox touch " + settingFile)) {
                    Toast.makeText(this, getString(StringIds.creatingEmptyFile) + " (" + settingFile + ")", Toast.LENGTH_LONG).show();
                }
            }
            catch(Exception e2)
            {
                Log.d("*** DEBUG ***", "Unexpected error -" + e2.getMessage());
            }
        }
        return true;
    }
    /**
     * Tries the exact mount point, then the same path under "/mnt", then a few aliases; for
     * example "/sdcard" falls back to the "/flash" mount when neither direct entry is known. An
     * unknown path gives "".
     */
    private String fileSystemOf(String path) {
        String fileSystem = "";
        if (mountMap.get(path) != null) {
            fileSystem = (String) mountMap.get(path);
        }
        else if (mountMap.get("/mnt" + path) != null) {
            fileSystem = (String) mountMap.get("/mnt" + path);
        }
        if (fileSystem.equals("") && path.equals("/sdcard/sdcard") && mountMap.get("/flash/sdcard") != null) {
            fileSystem = (String) mountMap.get("/flash/sdcard");
        }
        if (fileSystem.equals("") && path.equals("/sdcard") && mountMap.get("/flash") != null) {
            fileSystem = (String) mountMap.get("/flash");
        }
        // "/data/test" lives on /data, so /data's filesystem type is returned directly.
        if (fileSystem.equals("") && path.equals("/data/test") && mountMap.get("/data") != null) {
            return (String) mountMap.get("/data");
        }
        return fileSystem;
    }
    static void noOp() {
    }
    /**
     * Runs the mount binary and maps each mount point to its filesystem type. A line
     * "/dev/block/mtdblock5 on /data type yaffs2 (rw)" stores /data → yaffs2. A line
     * "/dev/block/mmcblk0p1 /sdcard vfat rw 0 0" stores /sdcard → vfat. A later line for the same
     * mount point replaces the earlier one. Lines with fewer than three space-separated fields are
     * skipped, and any exception is only logged. This must run before fileSystemOf is used.
     */
    private void loadMountTable() {
        try {
            Process process = Runtime.getRuntime().exec("/system/bin/mount");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length >= 3) {
                    String mountPoint;
                    String fsType;
                    // Either "<device> on <mount point> type <fs> ..." or "<device> <mount point> <fs> ..."
                    if (parts[1].equals("on")) {
                        mountPoint = parts[2];
                        fsType = parts[4];
                    }
                    else {
                        mountPoint = parts[1];
                        fsType = parts[2];
                    }
                    mountMap.put(mountPoint, fsType);
                }
            }
            reader.close();
            process.destroy();
        }
        catch (Exception e) {
            Log.d("*** DEBUG ***", "Unexpected error -" + e.getMessage());
        }
    }
    /**
     * Leaves the swap view's existing text when no partition-type swap is found.
     */
    final void showSwapInfo() {
        String swapInfo = readSwapInfo("/proc/swaps");
        TextView swapView = (TextView) findViewById(ViewIds.swapText);
        if (swapInfo != null) {
            swapView.setText(getString(StringIds.swapLabel) + " " + swapInfo);
        }
    }
    /**
     * Gives both setting buttons a ButtonClickListener; handleButtonClick maps their ids to a
     * clear or a save of the selected key.
     */
    static void setLocalPropListeners(ArcToolsActivity activity) {
        activity.disableLocalPropButton.setOnClickListener(new ButtonClickListener(activity));
        activity.enableLocalPropButton.setOnClickListener(new ButtonClickListener(activity));
    }
    /**
     * Finds the first /proc/swaps line containing "partition" and splits it on tabs. For
     * "/dev/block/mmcblk0p3 partition\t262140\t0\t-1", size 262140 kB / 1024 = 255 (integer
     * division) prints as "255.0", and used 0 prints "0.0". The result is null when the file or
     * such a line is missing, or parsing fails.
     */
    private String readSwapInfo(String fileName) {
        String result = null;
        try {
            File file = new File(fileName);
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file), 8192);
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.indexOf("partition") != -1) {
                        String[] parts = line.split("\t");
                        if (parts.length >= 2) {
                            return getString(StringIds.swapSize) + "= " + Float.toString(Integer.parseInt(parts[1]) / 1024) + " " + getString(StringIds.megabytes) + "-" + getString(StringIds.swapUsed) + "= " + Float.toString(Integer.parseInt(parts[2]) / 1024) + " " + getString(StringIds.megabytes);
                        }
                    }
                }
                return result;
            }
        }
        catch (Exception e) {
        }
        return result;
    }
    /**
     * Returns the map from SessionDatabase.countBySession and closes the store. The sessions
     * button is enabled only when sessions exist and the service toggle is off.
     */
    static HashMap loadSessions(ArcToolsActivity activity) {
        SessionDatabase store = new SessionDatabase(activity.getApplicationContext());
        HashMap sessions = store.countBySession();
        store.close();
        if (sessions.size() > 0) {
            activity.sessionsButton.setEnabled(true);
        }
        else {
            activity.sessionsButton.setEnabled(false);
        }
        if (activity.serviceToggle.isChecked()) {
            activity.sessionsButton.setEnabled(false);
        }
        return sessions;
    }
    /**
     * An absolute path "/a/b" splits into "", "a", "b", so the levels tried are "/", "/a/" and
     * "/a/b/"; a trailing separator adds no empty level because split drops it. Each missing level
     * is made with mkdir, then with a root "mkdir" if it is still missing.
     */
    static void makeDirs(String path) {
        // Create each level of the path, falling back to root when needed
        String[] parts = path.split("" + File.separatorChar);
        String current = "";
        for (String part : parts) {
            current = current + part + File.separatorChar;
            File dir = new File(current);
            if (!dir.exists()) {
                dir.mkdir();
                if (!dir.exists()) {
                    runRootCommand("mkdir " + current);
                }
            }
        }
    }
    /**
     * Lets browseDir show a parent entry all the way up to "/" instead of stopping at storageRoot.
     */
    static void enableRootMode(ArcToolsActivity activity) {
        activity.rootMode = true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
      
      try {
          versionName =  this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
      } catch (Exception e) {
	      Log.v("ArcTools", e.getMessage());
      }
      if (fullVersion) {
          setTitle(getString(StringIds.appTitle) + " " + versionName + " " + getString(StringIds.fullVersionSuffix));
      } else {
          setTitle(getString(StringIds.appTitle) + " " + versionName);
      }
      setArchivePath();
      setContentView(LayoutIds.layoutId);
      IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
      ArcToolsShutdownReceiver rec = new ArcToolsShutdownReceiver();
      this.registerReceiver(rec, filter);
	  powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
      wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "arctools_wakelock");
      try {
          currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
          WifiManager wifiMan = (WifiManager) getSystemService(
                Context.WIFI_SERVICE);
          WifiInfo wifiInf = wifiMan.getConnectionInfo();
          // The MAC is masked when it is longer than 12 characters: "00:11:22:33:44:55" loses its
          // last two characters and becomes "00:11:22:33:44:xx".
          macAddress = wifiInf.getMacAddress();
          if ( (macAddress != null) && (macAddress.length() > 12) ) {
              // Mask the last byte of the MAC address
              macAddress = macAddress.substring(0, macAddress.length() - 2);
              macAddress = macAddress + "xx";
          }
      }
      catch (Exception e) {
      }
      usernameEdit = (EditText)findViewById(ViewIds.usernameEdit);
      ioCardEdit = (EditText)findViewById(ViewIds.ioCardEdit);
      valueEdit = (EditText)findViewById(ViewIds.valueEdit);
      // Uses the same preference name and keys that savePrefs writes in onStop, so the username
      // and card entries survive restarts.
      SharedPreferences settings = getSharedPreferences("com.dorverex.arctools", MODE_PRIVATE);
      String str = settings.getString("strToolsUsername", "");
      savedUsername = str;
      if (str != null) {
          usernameEdit.setText(str);
      }
      str = settings.getString("strToolsIOCard", "");
      savedIoCard = str;
      if ( (str != null) && (! str.equals("")) )
          ioCardEdit.setText(str);
      final DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      // Margin
      final ViewGroup vg = (ViewGroup)findViewById(android.R.id.tabcontent);
      final float density = getResources().getDisplayMetrics().density;
      // Pads the tab content by (48 + 12) density-independent pixels, rounded to pixels; at
      // density 1.5 that is 60 × 1.5 + 0.5 = 90.5, cast to 90.
      vg.setPadding(0, (int)((48 + 12) * density + 0.5f), 0, 0);
      // Loads an ad and registers adListener only for the non-full version.
      if (! fullVersion) {
          IMAdView imAdView = (IMAdView)findViewById(ViewIds.adView);
          IMAdRequest imAdRequest = new IMAdRequest();
          imAdView.setIMAdRequest(imAdRequest);
          imAdView.loadNewAd(imAdRequest);
          imAdView.setIMAdListener(adListener);
      }
      String codename = "";
      String releaseVersion;
      String buildId;
      // A fingerprint such as "brand/prod/dev:4.0.4/IMM76D/4567:user/release-keys" splits into six
      // fields; fields 2 and 4 contain ':'. That gives releaseVersion "4.0.4", codename taken from
      // field 3 ("IMM76D"), and buildId taken from field 4 before its colon ("4567").
      String[] st1 = Build.FINGERPRINT.split("/");
      if ( (st1 != null) && (st1.length > 1) ) {
          // Locate the fingerprint fields that contain ':'
          int nFound1 = -1;
          int nFound2 = -1;
          for (int i = 0 ; i < st1.length ; i++ ) {
              if (nFound1 == -1) {
                  if (st1[i].contains(":")) nFound1 = i;
              }
              if (nFound1 != -1) {
                  if (st1[i].contains(":")) nFound2 = i;
              }
          }
          if (nFound1 == -1) nFound1 = 3;
          if (nFound2 == -1) nFound1 = 5;
          String st2[] = st1[nFound1].split(":");
          String st3[] = st1[nFound2].split(":");
          releaseVersion = st2[1];
          codename = st1[nFound1 + 1];
          buildId = st3[0];
      }
      else {
          // With a single-field fingerprint, the release comes from Build.VERSION.RELEASE and
          // DISPLAY is split at its first ".": "ABC.123" gives codename "ABC" and buildId "123". A
          // DISPLAY of five characters or fewer leaves buildId "" and codename "".
          releaseVersion = Build.VERSION.RELEASE;
          if (Build.DISPLAY.length() > 5)
          {
            int i = Build.DISPLAY.indexOf(".");
            if (i != -1) {
                codename = Build.DISPLAY.substring(0, i);
                buildId = Build.DISPLAY.substring(i + 1);
            }
            else {
                buildId = "";
            }
          }
          else {
              buildId = "";
          }
      }
      TextView tView;
      tView = (TextView)findViewById(ViewIds.modelText);
      tView.setText(getString(StringIds.modelLabel) + ": " + Build.MODEL + " / " + Build.DEVICE + " / " + Build.PRODUCT + "      " + getString(StringIds.androidLabel) + ": " + releaseVersion + " (" + codename + ")");
      tView = (TextView)findViewById(ViewIds.buildText);
      tView.setText(getString(StringIds.buildLabel) + ": " + Build.VERSION.INCREMENTAL + "     " + getString(StringIds.kernelLabel) + ": " + System.getProperty("os.version"));
      tView = (TextView)findViewById(ViewIds.androidVersionText);
      tView.setText(getString(StringIds.androidVersionLabel) + " " + releaseVersion + " (" + codename + ")");
      tView = (TextView)findViewById(ViewIds.firmwareIdText);
      tView.setText(getString(StringIds.firmwareIdLabel) + " " + buildId);
      tView = (TextView)findViewById(ViewIds.macAddressText);
      tView.setText(getString(StringIds.macAddressLabel) + " " + macAddress);
      showSwapInfo();
      // marketRoot order: the model check first. Then an existing /data/appsmarket. Then, only
      // when /data/local/appsmarket is missing, the OpenAOS build prefix, the ECLAIR or FROYO
      // codenames, or /data/local/appsmarket as the last fallback. When /data/local/appsmarket
      // exists, it is used.
      if (Build.MODEL.contains("AN10G2")) {
          marketRoot = appsmarketPath;
      }
      else {
          if (new File(appsmarketPath).exists()) {
              marketRoot = appsmarketPath;
          }
          else {
              if (! new File(localAppsmarketPath).exists()) {
                  if (buildId.startsWith("eng.builduser.20")) {
                      // OpenAOS
                      openAosBuild = true;
                      marketRoot = appsmarketPath;
                  }
                  else {
                      if (codename.equalsIgnoreCase("ECLAIR")) {
                          marketRoot = eclairRoot;
                      }
                      else {
                          if (codename.equalsIgnoreCase("FROYO")) {
                              marketRoot = froyoRoot;
                          }
                          else {
                            // Default
                            marketRoot = localAppsmarketPath;
                          }
                      }
                  }
              }
              else {
                  marketRoot = localAppsmarketPath; // Default
              }
          }
      }
      new WaitForStateTask(this).execute("starting_task");
      // Build the query string
      String modelEncode = "";
      try {
          // The model is URL-encoded before sanitize, so spaces become '+' and are then stripped
          // along with any '%'.
          modelEncode = URLEncoder.encode(Build.MODEL, "UTF-8");
      }
      catch (Exception e) {
      }
      queryString = "?device=" + sanitize(Build.DEVICE) + "&model=" + sanitize(modelEncode) + "&package=" + sanitize(getApplicationContext().getPackageName()) + "&version=" + sanitize(currentVersion) + "&fpversion=" + sanitize(releaseVersion) + "&fpid=" + sanitize(buildId);
      // The masked MAC is added without sanitizing, and only to the four fetch URLs below, not to
      // queryString, which showInfoWebView reuses.
      String queryWithMac = queryString + "&mac=" + macAddress;
      TextView link = (TextView) findViewById(ViewIds.toolsDetailsLink);
      link.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;<a href='http://www.devicehub.example/blog/category/benchmark?src=arctoolsapps&utm_source=android&utm_medium=application&utm_campaign=app'><B>" + "Tools details" + "</B></a>"));
      link.setMovementMethod(LinkMovementMethod.getInstance());
      link = (TextView) findViewById(ViewIds.settingsEditorLink);
      link.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;<a href='http://www.devicehub.example/blog/archos-tablet/arctools-settings-editor-feature?src=arctoolsapps&utm_source=android&utm_medium=application&utm_campaign=app'><B>" + "Settings Editor details" + "</B></a>"));
      link.setMovementMethod(LinkMovementMethod.getInstance());
      // Set urls with query string argument
      toolsUrl = "http://dl.devicehub.example/arctools/arctools.php" + queryWithMac;
      updateUrl = "http://dl.devicehub.example/arctools/arctools_update2.php" + queryWithMac;
      batteryUrl = "http://utils.devicehub.example/utils/battery_v2.php" + queryWithMac;
      benchmarkUrl = "http://utils.devicehub.example/utils/bench_io_v1.php" + queryWithMac;
      imageButton = (ImageButton)findViewById(ViewIds.imageButton);
      startButton = (Button)findViewById(ViewIds.startButton);
      runScriptButton = (Button)findViewById(ViewIds.runScriptButton);
      clearDataButton = (Button)findViewById(ViewIds.clearDataButton);
      deleteButton = (Button)findViewById(ViewIds.deleteButton);
      // Delete stays disabled until refreshFileList runs after an install or download.
      deleteButton.setEnabled(false);
      downloadButton = (Button)findViewById(ViewIds.downloadButton);
      checkBox = (CheckBox)findViewById(ViewIds.checkBox);
      selectAllButton = (Button) findViewById(ViewIds.selectAllButton);
      deselectAllButton = (Button) findViewById(ViewIds.deselectAllButton);
      serviceToggle = (ToggleButton) findViewById(ViewIds.serviceToggle);
      scenarioRunButton = (Button)findViewById(ViewIds.scenarioRunButton);
      sessionsButton = (Button)findViewById(ViewIds.sessionsButton);
      disableLocalPropButton = (Button)findViewById(ViewIds.disableLocalPropButton);
      enableLocalPropButton = (Button)findViewById(ViewIds.enableLocalPropButton);
      validateButton = (Button)findViewById(ViewIds.validateButton);
      validateButton.setEnabled(false);
      rootDirButton = (Button) findViewById(ViewIds.rootDirButton);
      scenarioRunButton.setEnabled(false);
      sessionsButton.setEnabled(false);
      noImageToggle = (ToggleButton) findViewById(ViewIds.noImageToggle);
      noAudioToggle = (ToggleButton) findViewById(ViewIds.noAudioToggle);
      noVideoToggle = (ToggleButton) findViewById(ViewIds.noVideoToggle);
      noMediaToggle = (ToggleButton) findViewById(ViewIds.noMediaToggle);
      // Must come before the service-state loop below, which reads the toggleButtons and
      // toggleFileNames this call fills.
      loadUrukModules();
      ioCardEdit.setOnKeyListener(new EnterKeyListener(this));
      usernameEdit.setOnKeyListener(new ConfirmKeyListener(this));
      valueEdit.setOnKeyListener(new EnterToastKeyListener(this));
      logView = (TextView)findViewById(ViewIds.logText);
      logView.setMovementMethod(new ScrollingMovementMethod());
      logScroll = (ScrollView)findViewById(ViewIds.logScroll);
      fileLogScroll = (ScrollView)findViewById(ViewIds.fileLogScroll);
      currentDirView = (TextView)findViewById(ViewIds.currentDirText);
      fileLogView = (TextView)findViewById(ViewIds.fileLogText);
      // Check if the zip file was downloaded or moved back in place
      File f = new File(archivePath);
      boolean exists = f.exists();
      // Start is usable only while an archive from an earlier download is still at archivePath.
      if (exists) {
          startButton.setEnabled(true);
      }
      else {
          startButton.setEnabled(false);
      }
      tabHost = (TabHost)findViewById(ViewIds.tabHost);
      tabHost.setup();
      try {
          // External storage reported as "/mnt/storage" is mapped to "/storage"; any exception
          // also falls back to "/storage".
          storageRoot = Environment.getExternalStorageDirectory().toString();
          if (storageRoot.equals("/mnt/storage")) {
              storageRoot = "/storage";
          }
      }
      catch (Exception e) {
          storageRoot = "/storage";
      }
      // Seven tabs are added in this order: tag1, tag2, tag2b, tag4, tag3, tag7, tag5; the
      // settings menu item selects index 6, which is "tag5".
      TabHost.TabSpec spec = tabHost.newTabSpec("tag1");
      spec.setIndicator(getString(StringIds.tag1Title), getResources().getDrawable(DrawableIds.tag1Icon));
      spec.setContent(ViewIds.tag1Content);
      tabHost.addTab(spec);
      spec = tabHost.newTabSpec("tag2");
      spec.setIndicator(getString(StringIds.tag2Title), getResources().getDrawable(DrawableIds.tag2Icon));
      spec.setContent(ViewIds.tag2Content);
      tabHost.addTab(spec);
      spec = tabHost.newTabSpec("tag2b");
      spec.setIndicator(getString(StringIds.tag2bTitle), getResources().getDrawable(DrawableIds.tag2bIcon));
      spec.setContent(ViewIds.tag2bContent);
      tabHost.addTab(spec);
      spec = tabHost.newTabSpec("tag4");
      spec.setContent(ViewIds.tag4Content);
      spec.setIndicator(getString(StringIds.tag4Title), getResources().getDrawable(DrawableIds.tag4Icon));
      tabHost.addTab(spec);
      spec = tabHost.newTabSpec("tag3");
      spec.setContent(ViewIds.tag3Content);
      spec.setIndicator(getString(StringIds.tag3Title), getResources().getDrawable(DrawableIds.tag3Icon));
      tabHost.addTab(spec);
      spec = tabHost.newTabSpec("tag7");
      spec.setContent(ViewIds.tag7Content);
      spec.setIndicator(getString(StringIds.tag7Title), getResources().getDrawable(DrawableIds.tag7Icon));
      tabHost.addTab(spec);
      spec = tabHost.newTabSpec("tag5");
      spec.setContent(ViewIds.tag5Content);
      spec.setIndicator(getString(StringIds.tag5Title), getResources().getDrawable(DrawableIds.tag5Icon));
      tabHost.addTab(spec);
      tabHost.setOnTabChangedListener(new TabChangeListener(this));
      // Retrieve the latest update info
      new FetchUrlTask(this).execute(updateUrl);

      // Fills mountMap before the storage list below calls fileSystemOf.
      loadMountTable();
      tView = (TextView)findViewById(ViewIds.titleText);
      if (fullVersion) {
          tView.setText(getString(StringIds.appTitle) + " " + versionName + " " + getString(StringIds.fullVersionSuffix));
      } else {
          tView.setText(getString(StringIds.appTitle) + " " + versionName);
      }
      link = (TextView) findViewById(ViewIds.developerLink);
      link.setText(Html.fromHtml("&nbsp;&nbsp;" + getString(StringIds.developedBy) + " <a href=\"http://www.devicehub.example/blog?src=arctoolsapps&utm_source=android&utm_medium=application&utm_campaign=app\">devicehub.example</a> &nbsp;&nbsp;"));
      link.setMovementMethod(LinkMovementMethod.getInstance());
      link = (TextView) findViewById(ViewIds.donateLinkCampaign3);
      if (fullVersion) {
          link.setText(Html.fromHtml(" <a href=" + "\"" + donateUrl3 + "\"" + ">" + getString(StringIds.thanks) + "</a> "));
          link.setMovementMethod(LinkMovementMethod.getInstance());
      } else {
          link.setText(Html.fromHtml(" <a href=" + "\"" + donateUrl3 + "\"" + ">" + getString(StringIds.donateLinkText) + "</a> "));
          link.setMovementMethod(LinkMovementMethod.getInstance());
      }
      tView = (TextView)findViewById(ViewIds.testedText);
      tView.setText(tView.getText() + " " + getString(StringIds.testedOn));
      link = (TextView) findViewById(ViewIds.homepageLink);
      link.setText(Html.fromHtml(getString(StringIds.homepagePrefix) + " <a href=\"http://www.devicehub.example/blog/archos-tablet/arctools-google-apps-and-market-installer-for-archos-gen8-youtube-fixed\">ArcTools homepage</a> "));
      link.setMovementMethod(LinkMovementMethod.getInstance());
      link = (TextView) findViewById(ViewIds.donateLinkCampaign1);
      if (fullVersion) {
          imageButton.setVisibility(android.view.View.GONE);
          link.setText(Html.fromHtml(" <a href=" + "\"" + donateUrl1 + "\"" + ">" + getString(StringIds.thanks) + "</a> "));
          link.setMovementMethod(LinkMovementMethod.getInstance());
      } else {
          link.setText(Html.fromHtml(" <a href=" + "\"" + donateUrl1 + "\"" + ">" + getString(StringIds.supportLinkText) + "</a> "));
          link.setMovementMethod(LinkMovementMethod.getInstance());
      }
      // Setting the first element doesn't trigger the onCheckedChanged event, so we go through the array of ToggleButtons and set them programatically
      for (int i = 0 ; i < toggleButtons.size() ; i++ ) {
          ToggleButton b = (ToggleButton)toggleButtons.get(i);
          String toggleName = (String)toggleFileNames.get(i);
          File file = new File(urukConfDir);
          boolean exists2 = file.exists();
          if (! exists2) {
              b.setEnabled(false);
          }
          else {
              loadServiceState(b, toggleName);
          }
      }
      // A placeholder at index 0 of every firmware list keeps spinner positions equal to list
      // indices, with "select firmware" first.
      firmwareFiles.add("");
      firmwareModels.add("");
      firmwareVersions.add("");
      firmwareLabels.add(getString(StringIds.selectFirmware));
      firmwareUrls.add("");
      firmwareChecksums.add("");
      firmwareSizes.add("");
      firmwareNotes.add("");
      // Create an ArrayAdapter using the string array and a default spinner layout
      String[] strArray = new String[] {getString(StringIds.intervalRepeat), "2", "4", "5", "6", "10", "15", "20", getString(StringIds.intervalLast)};
      for (int i = 0 ; i < strArray.length ; i++) {
          if (i > 0) {
              strArray[i] = getString(StringIds.intervalPrefix) + " " + strArray[i];
          }
      }
      cardClassSpinner = (Spinner) findViewById(ViewIds.intervalSpinner);
      cardClassAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strArray);
      // Specify the layout to use when the list of choices appears
      cardClassAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      // Apply the adapter to the spinner
      cardClassSpinner.setAdapter(cardClassAdapter);
      rootlessInstallFiles = new ArrayList();
      // Storage spinner
      storageLabels = new ArrayList();
      storagePaths = new ArrayList();
      storageFileSystems = new ArrayList();
      storageTypes = new ArrayList();
      // Index 0 of the four storage lists is the placeholder, with an empty path, an empty
      // filesystem and typeNone.
      storageLabels.add(getString(StringIds.selectStorage));
      storagePaths.add("");
      storageFileSystems.add("");
      storageTypes.add(typeNone);
      // One device code gets its flash and hard-drive paths. All others get at most one internal
      // entry, from the first path that exists, plus at most one SD card entry.
      if (Build.DEVICE.equals("A70H")) {
          // Special case for the A70H => HDD
          if (new File("/data/test").exists()) {
              storagePaths.add("/data/test");
              storageLabels.add("Internal Flash storage");
              storageFileSystems.add(fileSystemOf("/data/test"));
              storageTypes.add(typeFlash);
          }
          if (new File("/mnt/storage").exists()) {
              storagePaths.add("/mnt/storage");
              storageLabels.add("Internal Hard Drive (A70H)");
              storageFileSystems.add(fileSystemOf("/mnt/storage"));
              storageTypes.add(typeHardDrive);
          }
      }
      else {
          // For this model, the check looks at /storage/sdcard0 but the stored path and filesystem
          // lookup use /mnt/sdcard.
          if (Build.MODEL.equals("U30GT 2") && new File("/storage/sdcard0").exists()) {
              storagePaths.add("/mnt/sdcard");
              storageLabels.add("Internal Flash storage");
              storageFileSystems.add(fileSystemOf("/mnt/sdcard"));
              storageTypes.add(typeFlash);
          }
          else {
              if (new File("/storage/sdcard0").exists()) {
                  storagePaths.add("/storage/sdcard0");
                  storageLabels.add("Internal Flash storage");
                  storageFileSystems.add(fileSystemOf("/storage/sdcard0"));
                  storageTypes.add(typeFlash);
              }
              else {
                if (new File("/storage").exists()) {
                    storagePaths.add("/storage");
                    storageLabels.add("Internal Flash storage");
                    storageFileSystems.add(fileSystemOf("/storage"));
                    storageTypes.add(typeFlash);
                }
                else {
                    if (new File("/sdcard").exists()) {
                        storagePaths.add("/sdcard");
                        storageLabels.add("Internal Flash storage");
                        storageFileSystems.add(fileSystemOf("/sdcard"));
                        storageTypes.add(typeFlash);
                    }
                }
              }
          }
          // The SD card entry prefers /storage/sdcard and falls back to /sdcard/sdcard;
          // fileSystemOf has an alias for the latter.
          if (new File("/storage/sdcard").exists()) {
            storagePaths.add("/storage/sdcard");
            storageLabels.add("SDCard on " + "/storage/sdcard");
            storageFileSystems.add(fileSystemOf("/storage/sdcard"));
            storageTypes.add(typeSdCard);
          }
          else {
              if (new File("/sdcard/sdcard").exists()) {
                storagePaths.add("/sdcard/sdcard");
                storageLabels.add("SDCard on " + "/sdcard/sdcard");
                storageFileSystems.add(fileSystemOf("/sdcard/sdcard"));
                storageTypes.add(typeSdCard);
              }
          }
      }
      cardClassSpinner.setOnItemSelectedListener(new NoOpSpinnerListener(this));
      storageSpinner = (Spinner) findViewById(ViewIds.storageSpinner);
      storageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, storageLabels);
      storageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      storageSpinner.setAdapter(storageAdapter);
      storageSpinner.setOnItemSelectedListener(new SpinnerEnableListener(this));
      vendorSpinner = (Spinner) findViewById(ViewIds.sessionSpinner);
      vendorSpinner.setOnItemSelectedListener(new IdleSpinnerListener(this));
      vendorSpinner.setEnabled(false);
      cardClassSpinner.setEnabled(false);
      ioCardEdit.setEnabled(false);
      updateSpinner = (Spinner) findViewById(ViewIds.updateSpinner);
      modeSpinner = (Spinner) findViewById(ViewIds.modeSpinner);
      fileSpinner = (Spinner) findViewById(ViewIds.fileSpinner);
      keySpinner = (Spinner) findViewById(ViewIds.keySpinner);
      scenarioSpinner = (Spinner) findViewById(ViewIds.scenarioSpinner);
      firmwareSpinner = (Spinner) findViewById(ViewIds.firmwareSpinner);
      ArrayAdapter<String> s = 
          new ArrayAdapter<String>(this,
		     android.R.layout.simple_spinner_item, 
		     new String[] {getString(StringIds.modeChoiceFirst), 
				   getString(StringIds.modeChoiceSecond), getString(StringIds.modeChoiceThird) } );
      s.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      modeSpinner.setAdapter(s);
      s.notifyDataSetChanged();
      modeSpinner.setOnItemSelectedListener(new ServiceStartSpinnerListener(this));
      scenarioSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
      // The "File" and "Key" adapters are placeholders until setupSettingsAdapters swaps in the
      // lists parsed from the update response.
      fileAdapter = 
          new ArrayAdapter<String>(this,
	         android.R.layout.simple_spinner_item, 
	         new String[] { "File" });
      fileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      fileSpinner.setAdapter(fileAdapter);
      fileAdapter.notifyDataSetChanged();
      keyAdapter = 
          new ArrayAdapter<String>(this,
	         android.R.layout.simple_spinner_item, 
	         new String[] { "Key" });
      keyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      keySpinner.setAdapter(keyAdapter);
      keyAdapter.notifyDataSetChanged();
      // Create an ArrayAdapter using the string array and a default spinner layout
      updateAdapter = 
          new ArrayAdapter<String>(this,
	         android.R.layout.simple_spinner_item, 
	         new String[] { getString(StringIds.updatesLoading) });
      updateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      updateSpinner.setAdapter(updateAdapter);
      updateSpinner.setOnItemSelectedListener(new SpinnerIdListener(this));
      dirListView = (ListView)findViewById(ViewIds.dirList);
      dirListView.setOnItemClickListener(new ListItemLoadListener(this));
      ListView systemListView = (ListView)findViewById(ViewIds.systemList);
      // The system list shows fixed Reboot and Shutdown entries; no click listener is attached to
      // it here.
      ArrayList arrayList = new ArrayList();
	  arrayList.add("Reboot");
	  arrayList.add("Shutdown");
	  ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, arrayList);
	  systemListView.setAdapter(arrayAdapter);
      fileListView = (ListView)findViewById(ViewIds.fileList);
      // Lists the entries of marketRoot's system/app folder as a multiple-choice list used by
      // select all, deselect all and delete.
      fileChoices = listSystemApps(new ArrayList());
      fileChoiceAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_multiple_choice, fileChoices);
      fileListView.setAdapter(fileChoiceAdapter);
      fileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
      fileListView.setItemsCanFocus(false);
      fileListView.setOnItemClickListener(new SpinnerItemClickListener(this));
      validateButton.setOnClickListener(new ValidateAndRunClickListener(this));
      (applyFirmwareButton = (Button) findViewById(ViewIds.spareButton)).setOnClickListener(new NoOpClickListener(this));
      sessionsButton.setOnClickListener(new ShowSessionsDialogListener(this));
      deleteButton.setOnClickListener(new DeleteSelectedFilesListener(this));
      rootDirButton.setOnClickListener(new RootDirClickListener(this));
      noImageToggle.setOnClickListener(new NoImageToggleListener(this));
      noVideoToggle.setOnClickListener(new NoVideoToggleListener(this));
      noAudioToggle.setOnClickListener(new NoAudioToggleListener(this));
      noMediaToggle.setOnClickListener(new NoMediaToggleListener(this));
      selectAllButton.setOnClickListener(new SelectAllClickListener(this));
      deselectAllButton.setOnClickListener(new DeselectAllClickListener(this));
      // Clears the log before the buttons are wired, so the log starts empty.
      clearLog(logView);
      serviceToggle.setOnClickListener(new ServiceToggleClickListener(this));
      scenarioRunButton.setOnClickListener(new ScenarioRunClickListener(this));
      checkBox.setOnClickListener(new CheckBoxToggleListener(this));
      // These five buttons share ButtonClickListener; handleButtonClick tells them apart by view
      // id.
      imageButton.setOnClickListener(new ButtonClickListener(this));
      downloadButton.setOnClickListener(new ButtonClickListener(this));
      runScriptButton.setOnClickListener(new ButtonClickListener(this));
      clearDataButton.setOnClickListener(new ButtonClickListener(this));
      startButton.setOnClickListener(new ButtonClickListener(this));
    }// end onCreate
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        // Saving in onStop keeps the username and card text whenever the activity leaves the
        // screen, not only on exit.
        savePrefs();
        super.onStop();
    }
    /** Create menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(ResourceIds.resourceId, menu);
      return true;
    }
    /** Activate selected menu option */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.exitMenuItem) {
            finish();
        }
        else if (item.getItemId() == ViewIds.settingsMenuItem) {
            tabHost.setCurrentTab(6);
        }
        return true;
    }
    /**
     * Appends text and a newline to the given log. The whole view turns red when the text starts
     * with the error prefix and returns to its default color otherwise, so the color applies to
     * all the text, not just the new line. The scroll to the bottom is posted, so it runs after
     * the new text is laid out, and it targets fileLogScroll when logging to fileLogView.
     */
    public final void appendLog(TextView logView, String text) {
      CharSequence currentText = logView.getText();
      if (text.startsWith(getString(StringIds.errorPrefix))) {
          logView.setTextColor(Color.RED);
      }
      else {
        logView.setTextColor(logView.getTextColors().getDefaultColor());
      }
      logView.setText(currentText + text + "\n");
      logView.setMovementMethod(new ScrollingMovementMethod());
      ScrollView scroll = logScroll;
      if ((logView != this.logView) && (logView == fileLogView)) {
          scroll = fileLogScroll;
      }
      scroll.post(new ScrollToBottomRunnable(this, scroll)); 
    }  
    /**
     * Returns a fragment starting with "&username=" that holds the URL-encoded username, an empty
     * osdetails, and cpu0's frequency limits and governor. Missing sysfs files give empty values;
     * the result is null only if encoding throws.
     */
    final String buildUserQuery() {
      String retStr = null;
      try{
          // Gather phone data
          String scaling_min_freq = readFileOrEmpty("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq");
          String scaling_max_freq = readFileOrEmpty("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq");
          String scaling_governor = readFileOrEmpty("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor");
          retStr = "&username=" + URLEncoder.encode(usernameEdit.getText().toString(), "UTF-8") + "&osdetails=" + URLEncoder.encode("", "UTF-8") + "&scaling_min_freq=" + URLEncoder.encode(scaling_min_freq, "UTF-8") + "&scaling_max_freq=" + URLEncoder.encode(scaling_max_freq, "UTF-8") + "&scaling_governor=" + URLEncoder.encode(scaling_governor, "UTF-8");
      }
      catch(Exception e)
      {
      }
      return retStr;
    }
    /**
     * Turns readFile's null for a missing or unreadable file into "", so callers can URL-encode
     * the result directly.
     */
    private static String readFileOrEmpty(String fileName) {
        String str = readFile(fileName);
        if (str == null) {
            str = "";
        }
        return str;
    }
    /**
     * Joins lines without separators, so "a\nb\n" becomes "ab"; it returns null when the file is
     * missing or reading fails.
     */
    private static String readFile(final String fileName) {
        String contents = null;
        try {
            final File file = new File(fileName);
            if (file.exists()) {
                final StringBuilder sb = new StringBuilder();
                final BufferedReader reader = new BufferedReader(
                        new FileReader(file), 8192);
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                contents = sb.toString();
            }
        }
        catch (Exception e) {
        }
        return contents;
    }
    /**
     * With no externalDir, the archive path becomes "/sdcard/arctools01.zip".
     */
    public final void setArchivePath() {
        // Directory where the archive is stored on the device's storage
        sdcardRoot = "/sdcard/";
        if ((externalDir != null) && (! externalDir.equals(""))) {
            archivePath = externalDir + archiveFileName;
        }
        else {
            archivePath = sdcardRoot + archiveFileName;
        }
    }
    /**
     * First turns an empty directory at path back into a file slot, then creates or deletes the
     * empty marker file; creating an existing file changes nothing.
     */
    public final void setMarkerFile(boolean markerExists, String path) {
        try {
            resetAsFile(path);
            if (markerExists) {
                File f = new File(path);
                f.createNewFile();
            }
            else {
                File f = new File(path);
                f.delete();
            }
        }
        catch(IOException e) {
            Toast.makeText(this, getString(StringIds.fileWriteError),
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * A file of 16 bytes or less, including one that does not exist (length 0), is treated as
     * missing. A name containing ".ZIP" in any case is extracted into its own folder:
     * "/sdcard/dl/pkg.zip" goes into "/sdcard/dl/". Other files only log success. An IOException
     * ends the method without a message.
     */
    public final void importZipFile(String filename) {
        // Check if the zip file was downloaded or moved back in place
        File f = new File(filename);
        if (f.length() > 16) {
            appendLog(fileLogView, getString(StringIds.importingFile) + " (" + filename + ")");
            try {
                if (filename.toUpperCase().indexOf(".ZIP") != -1) {
                    appendLog(fileLogView, getString(StringIds.extractingArchive));
                    String targetDir = filename.lastIndexOf("/") != -1 ? filename.substring(0, filename.lastIndexOf("/") + 1) : "/sdcard/";
                    if (!unzipToDir(filename, targetDir, fileLogView)) {
                        return;
                    }
                }
                appendLog(fileLogView, getString(StringIds.success));
                Toast.makeText(this, getString(StringIds.success),
                        Toast.LENGTH_LONG).show();
            }
            catch (IOException e)
            {
            }
        }
        else {
            Toast.makeText(this, getString(StringIds.missingFile),
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * File.delete removes only an empty directory; for a non-empty one, createNewFile then returns
     * false and the directory stays.
     */
    private void resetAsFile(String filename) {
        try {
            File r = new File(filename);
            if (r.exists() && r.isDirectory()) {
                r.delete();
                r.createNewFile();
            }
        }
        catch (IOException e) {
            Toast.makeText(this, getString(StringIds.fileWriteError),
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Sets currentDir, syncs the four marker toggles with the marker files there, and lists a
     * parent entry followed by the child folders. For example, "/storage/sdcard0/Music/.." drops
     * "/.." and the last segment to give "/storage/sdcard0".
     */
    public final void browseDir(String dir) {
        // Resolve a trailing "/.." to the parent folder
        if (dir.lastIndexOf("/..") != -1) {
            dir = dir.substring(0, dir.lastIndexOf("/.."));
            if (dir.lastIndexOf("/") != -1) {
                dir = dir.substring(0, dir.lastIndexOf("/"));
            }
        }
        currentDir = dir;
        // Markers are reset to files before the toggles read their existence, so a marker-named
        // folder, once removed, reads as absent.
        resetAsFile(currentDir + "/" + noVideoName);
        resetAsFile(currentDir + "/" + noImageName);
        resetAsFile(currentDir + "/" + noAudioName);
        resetAsFile(currentDir + "/" + noMediaName);
        noImageToggle.setChecked(fileExists(currentDir + "/" + noImageName));
        noAudioToggle.setChecked(fileExists(currentDir + "/" + noAudioName));
        noVideoToggle.setChecked(fileExists(currentDir + "/" + noVideoName));
        noMediaToggle.setChecked(fileExists(currentDir + "/" + noMediaName));
        currentDirView.setText(getString(StringIds.currentDirLabel) + " " + currentDir);
        dirChoices = new ArrayList();
        // The parent entry is left out at the top: "/" in root mode, or storageRoot with or
        // without a trailing slash otherwise. For "/storage/sdcard0/Music" the entry is
        // "/storage/sdcard0", and for "/storage" the empty parent is shown as "/".
        if (rootMode && !dir.equals("/")
                || !rootMode && !dir.equals(storageRoot) && !dir.equals(storageRoot + "/")) {
            // Add an entry for the parent folder
            int lastSlash = dir.lastIndexOf("/");
            String parent;
            if (lastSlash != -1) {
                parent = dir.substring(0, lastSlash);
            }
            else {
                // A path with no slash gets "/.." appended, which the next browseDir call
                // resolves.
                parent = dir + "/..";
            }
            dirChoices.add(parent.equals("") ? "/" : parent);
        }
        // listSubdirs appends to the same list, so the parent entry always stays first.
        dirChoices = listSubdirs(dir, dirChoices);
        dirChoiceAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_single_choice, dirChoices);
        dirListView.setAdapter(dirChoiceAdapter);
        dirListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
    /**
     * Rebuilds the multiple-choice list from marketRoot's system/app folder and enables Delete; an
     * empty listing disables delete, select all and deselect all.
     */
    final void refreshFileList() {
        deleteButton.setEnabled(true);
        fileChoices = listSystemApps(new ArrayList());
        fileChoiceAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_multiple_choice, fileChoices);
        fileListView.setAdapter(fileChoiceAdapter);
        fileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        fileListView.setItemsCanFocus(false);
        if (fileChoices.isEmpty()) {
            deleteButton.setEnabled(false);
            selectAllButton.setEnabled(false);
            deselectAllButton.setEnabled(false);
        }
    }
    /**
     * Needs the non-full version and a welcome message of at least five characters. The panel is
     * shown on every call, but the toast only on the first three.
     */
    final void showWelcome() {
        if ( (! fullVersion) && (welcomeMessage != null) && (welcomeMessage.length() >= 5)) {
            LinearLayout layout = (LinearLayout) findViewById(ViewIds.welcomePanel);
            layout.setVisibility(android.view.View.VISIBLE);
            welcomeCount += 1;
            if (welcomeCount <= 3) {
                Toast.makeText(this, welcomeMessage,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Both dialog buttons share one UpdateDownloadListener; updateStatus is reset right after
     * showing, so the prompt does not repeat for the same detection.
     */
    final void showUpdatePrompt() {
        // Offer the download when a newer version is available
        if (updateStatus == 1) {
            UpdateDownloadListener dialogUpdateClickListener = new UpdateDownloadListener(this);
            new AlertDialog.Builder(this)
            .setMessage(getString(StringIds.newVersionAvailable))
            .setPositiveButton(getString(StringIds.download), dialogUpdateClickListener)
            .setNegativeButton(getString(StringIds.updateLater), dialogUpdateClickListener)
            .show();
            updateStatus = 0;
        }
    }
    /**
     * Shows a blocking progress dialog and starts loading the news page with queryString appended.
     * The dialog builder and progress dialog are handed to WebPageClient, and this method never
     * shows the builder itself.
     */
    final void showInfoWebView() {
      if ((infoMessageUrl != null) && (! infoMessageUrl.equals("")) ) {
          final String pageUrl = infoMessageUrl + queryString;
          setProgressBarIndeterminateVisibility(true);
          final ProgressDialog pd = new ProgressDialog(this);
          pd.setMessage(getString(StringIds.loading));
          pd.setIndeterminate(true);
          pd.setCancelable(false);
          pd.show();
          // Set the page in a dialog
          final AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle(getString(StringIds.newsTitle));
          WebView wv = new WebView(this);
          wv.loadUrl(pageUrl);
          wv.getSettings().setJavaScriptEnabled(true);
          builder.setView(wv);
          builder.setNegativeButton(getString(StringIds.newsClose),
                  new NoOpListener(this));
          wv.setWebViewClient(new WebPageClient(this, builder, pd));
      }
    }
    /**
     * Finds the service toggle whose id matches. It acts only when the config file holds the
     * opposite flag, and then works through a su shell. For a service file "sshd", sed writes the
     * edited text to "sshd.arctools", the original is copied to "sshd.backup", the edited copy is
     * moved over it, and sync runs. The su process is not waited on.
     */
    public final void toggleService(int id) {
        ToggleButton b = (ToggleButton)findViewById(id);
        for (int i = 0 ; i < toggleButtons.size() ; i++ ) {
            ToggleButton tmpB = (ToggleButton)toggleButtons.get(i);
            // Check if the sender is a uruk.conf service
            if (id == tmpB.getId()) {
                boolean newValue = b.isChecked();
                String toggleName = (String)toggleFileNames.get(i);
                String urukMessage = toggleName + ": " + getString(StringIds.serviceStateLabel) + " ";
                if (newValue) {
                    urukMessage += getString(StringIds.on);
                }
                else {
                    urukMessage += getString(StringIds.off);
                }
                boolean isChange = false;
                try {
                    StringBuilder contents = new StringBuilder();
                    File file = new File(urukConfDir + toggleName);
                    BufferedReader reader = new BufferedReader(
                            new FileReader(file), 8 * 1024);
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        contents.append(line);
                        contents.append('\n');
                    }
                    reader.close();
                    String orig = contents.toString();
                    if (contents.toString().indexOf("service_enabled=0") != -1) {
                        if (newValue) {
                            isChange = true;
                            orig = orig.replaceFirst("service_enabled=0", "service_enabled=1");
                        }
                    }
                    if (contents.toString().indexOf("service_enabled=1") != -1) {
                        if (! newValue) {
                            isChange = true;
                            orig.replaceFirst("service_enabled=1", "service_enabled=0");
                        }
                    }
                    if (isChange) {
                        Toast.makeText(this, urukMessage, Toast.LENGTH_LONG).show();
                        try {
                            String cmd = "cp " + urukConfDir + toggleName + " " + urukConfDir + toggleName + ".backup ; mv " + urukConfDir + toggleName + ".arctools " + urukConfDir + toggleName + " ; sync";
                            Process p = Runtime.getRuntime().exec("su");
                            DataOutputStream os = new DataOutputStream(p.getOutputStream());
                            // Enabling edits the config before running the service's start script;
                            // disabling runs the stop script before editing the config.
                            if (newValue) {
                                os.writeBytes("sed 's/service_enabled=0/service_enabled=1/g' " + urukConfDir + toggleName + " > " + urukConfDir + toggleName + ".arctools ; " + cmd + "\n");
                                os.writeBytes("/etc/uruk.d/" + toggleName + " start" + "\n");
                            }
                            if (! newValue) {
                                os.writeBytes("/etc/uruk.d/" + toggleName + " stop" + "\n");
                                os.writeBytes("sed 's/service_enabled=1/service_enabled=0/g' " + urukConfDir + toggleName + " > " + urukConfDir + toggleName + ".arctools ; " + cmd + "\n");
                            }
                            os.writeBytes("exit\n");  
                            os.flush();
                        }
                        catch(Exception e){
                        }
                    }
                }
                catch (IOException e) {
                    Toast.makeText(this, 
                            e.getClass().getName() + " " + e.getMessage(), 
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    public final void savePrefs()
    {
          // commit writes synchronously, so the values are stored before onStop continues.
          SharedPreferences.Editor prefs = getSharedPreferences("com.dorverex.arctools", MODE_PRIVATE).edit();
          prefs.putString("strToolsUsername", usernameEdit.getText().toString());
          prefs.putString("strToolsIOCard", ioCardEdit.getText().toString());
          prefs.commit();
    }
    public final void setBenchmarkProgress(int progress) {
        benchmarkDialog.setProgress(progress);
    }
    /**
     * The two responses are told apart by URL. Update responses hold ';'-separated lines keyed by
     * their first field. For example, "update;<url>;Label;5;Notes" adds that URL, label "Label",
     * target "5" and notes "Notes". "settings;/system/build.prop;ro.x;0;int;Label" adds one
     * setting. After the update response, the vendors fetch starts. The vendors response is parsed
     * only while vendorLabels is still empty.
     */
    public final void processResponse(String url) {
        if (url.indexOf("arctools_iovendors.php") == -1) {
            // Lines of the update response are ';' separated fields
            responseText = responseBody;
            responseText = responseText.trim();
            String[] lines = responseText.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] fields = lines[i].split(";");
                String lineValue = "";
                int sep = lines[i].indexOf(";");
                // lineValue keeps everything after the first ';', so "welcome_message;Hi; there"
                // gives "Hi; there".
                if (sep != -1 && lines[i].length() > sep + 1) {
                    lineValue = lines[i].substring(sep + 1);
                }
                if (fields.length == 2 && fields[0].equals("accesslevel")) {
                    accessLevel = Integer.parseInt(fields[1]);
                }
                if (fields.length == 6 && fields[0].equals("settings")) {
                    settingFiles.add(fields[1]);
                    if (!uniqueSettingFiles.contains(fields[1])) {
                        uniqueSettingFiles.add(fields[1]);
                    }
                    settingKeys.add(fields[2]);
                    settingDefaults.add(fields[3]);
                    settingTypes.add(fields[4]);
                    settingLabels.add(fields[5]);
                }
                // With five fields, the notes are fields[4] and the target fields[3]; with four,
                // the notes are "" and the target fields[3]; with three, both are "".
                if ((fields.length >= 3 && fields.length <= 5) && fields[0].equals("update")) {
                    updateLabels.add(fields[2]);
                    updateUrls.add(fields[1]);
                    String extra = "";
                    if (fields.length >= 5) {
                        extra = fields[4];
                    }
                    updateNotes.add(extra);
                    if (fields.length >= 4) {
                        extra = fields[3];
                    }
                    updateTargets.add(extra);
                }
                if ((fields.length == 3 || fields.length == 4) && fields[0].equals("battery_scenario")) {
                    scenarioLabels.add(fields[2]);
                    scenarioNames.add(fields[1]);
                    if (fields.length == 4) {
                        scenarioArgs.add(fields[3]);
                    }
                    else {
                        scenarioArgs.add("");
                    }
                }
                // Values start at the third field; the second field is not stored.
                if (fields.length >= 2 && fields[0].equals("rootless_install_files")) {
                    for (int j = 2; j < fields.length; j++) {
                        rootlessInstallFiles.add(fields[j]);
                    }
                }
                // Only firmware lines whose third field equals Build.MODEL are kept, appended
                // after the placeholder at index 0.
                if (fields.length >= 9 && fields[0].equals("firmware") && fields[2].equals(Build.MODEL)) {
                    firmwareFiles.add(fields[1]);
                    firmwareModels.add(fields[2]);
                    firmwareVersions.add(fields[3]);
                    firmwareLabels.add(fields[4]);
                    firmwareUrls.add(fields[5]);
                    firmwareChecksums.add(fields[6]);
                    firmwareSizes.add(fields[7]);
                    firmwareNotes.add(fields[8]);
                }
                if (fields[0].equals("welcome_message")) {
                    welcomeMessage = lineValue;
                }
                if (fields[0].equals("info_message_url")) {
                    infoMessageUrl = lineValue;
                }
                // Versions are compared as hundredths: "1.25" becomes 125 and "1.3" becomes 130,
                // so 1.3 counts as newer and updateStatus becomes 1.
                if (fields.length == 2 && fields[0].equals("latest_version")) {
                    latestVersion = fields[1];
                    Integer current = (int) (Double.valueOf(currentVersion) * 100.0);
                    Integer latest = (int) (Double.valueOf(latestVersion) * 100.0);
                    Log.i("*************ArcTools",
                            "nLatest=" + Integer.toString(latest.intValue()) + " -- nCurrent="
                            + Integer.toString(current.intValue()));
                    if (latest.intValue() > current.intValue()) {
                        updateStatus = 1;
                    }
                    else {
                        updateStatus = 0;
                    }
                }
            }
            updateChecked = true;
            handler.post(scrollToBottom);
            new FetchUrlTask(this).execute(new String[]{vendorsUrl});
            return;
        }
        // The vendor list is built once; index 0 is the "select vendor" placeholder with id "-1",
        // and only lines with exactly two fields are kept, trimmed.
        if (vendorLabels.isEmpty()) {
            String body = responseBody;
            vendorLabels.add(getString(StringIds.selectVendor));
            vendorIds.add("-1");
            String[] lines = body.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] fields = lines[i].split(";");
                if (fields.length == 2) {
                    vendorLabels.add(fields[1].trim());
                    vendorIds.add(fields[0].trim());
                }
            }
            vendorAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, vendorLabels);
            vendorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vendorSpinner.setAdapter(vendorAdapter);
            handler.post(scrollToBottom);
        }
    }
    public final void hideDownloadDialog() {
        downloadDialog.hide();
    }
    /**
     * A downloaded file larger than 16 bytes counts as success and enables Start; otherwise only
     * the run-script button is enabled and an error is shown.
     */
    public final void onDownloadFinished(String filename) {
        int myToast = StringIds.toolsDownloaded;
        downloadDialog.cancel();
        // Check if the zip file was downloaded or moved back in place
        final File f = new File(filename);
        if (f.length() > 16) {
            Toast.makeText(this, getString(myToast), Toast.LENGTH_LONG).show();
            clearLog(logView);
            appendLog(logView, getString(myToast));
            runScriptButton.setEnabled(true);
            startButton.setEnabled(true);
            appendLog(logView, getString(StringIds.ready));
            refreshFileList();
        }
        else {
            // Might have been deleted
            runScriptButton.setEnabled(true);
            startButton.setEnabled(false);
            Toast.makeText(this, getString(StringIds.genericError), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Speed is benchmarkBytes / 1024, in whole KiB, divided by the seconds per run (the total time
     * / 3 / 1000). For example, 65,536,000 bytes with readTime 30000 ms gives 64000 / 10 = 6400.
     */
    public final void onBenchmarkResult(String errorMessage) {
        benchmarkDialog.cancel();
        validateButton.setEnabled(true);
        if (! errorMessage.equals("") ) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
        else {
            String tmp = "Read speed=" + (int) (benchmarkBytes / 1024L / (readTime / 3.0F / 1000.0F)) + " " + getString(StringIds.speedUnit);
            tmp += "\nWrite speed=" + (int) (benchmarkBytes / 1024L / (writeTime / 3.0F / 1000.0F)) + " " + getString(StringIds.speedUnit);
            tmp += "\n\n(Buffer size=" + bufferSize / 1024 + " " + getString(StringIds.kilobytes) + " -- File size " + bufferSize * blockCount / 1048576 + getString(StringIds.megabytes) + ")";
            tmp += "\n" + getString(StringIds.uploadHint);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(StringIds.benchmarkResultTitle));
            builder.setNeutralButton(getString(StringIds.ok), new NoOpListener(this));
            builder.setMessage(tmp);
            builder.create();
            builder.show();
            handler.post(scrollToBottom);
        }
    }
    public final void installApk(String filename) {
        downloadDialog.cancel();
        Intent inst = new Intent();
        inst.setAction(android.content.Intent.ACTION_VIEW);
        inst.setDataAndType(Uri.parse("file://" + filename), "application/vnd.android.package-archive");      
        startActivity(inst);
    }
    int pendingIndex = -1;
    /**
     * Dispatches by view id. The two setting buttons map to a clear (true) and a save (false) of
     * the selected key. Any id matching none of the fixed ids falls through to toggleService,
     * which is how the dynamically numbered service toggles are handled.
     */
    final void handleButtonClick(int id) {
        if (id == ViewIds.imageButton) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(donateUrl2)));
        }
        else if (id == ViewIds.startButton) {
            installPackage(this);
        }
        else if (id == ViewIds.downloadButton) {
            downloadDialog = new ProgressDialog(this);
            downloadDialog.setMessage(getString(StringIds.loading));
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setMax(100);
            downloadDialog.setProgress(0);
            downloadDialog.show();
            // The task receives the URL, the destination file and the attempt limit, all as
            // strings.
            new DownloadTask(this).execute(toolsUrl, archivePath, Integer.toString(maxAttempts));
        }
        else if (id == ViewIds.runScriptButton) {
            showScriptDialog();
        }
        else if (id == ViewIds.clearDataButton) {
            clearLog(logView);
        }
        else if (id == ViewIds.disableLocalPropButton) {
            saveSetting(this, (String) fileSpinner.getSelectedItem(), true);
        }
        else if (id == ViewIds.enableLocalPropButton) {
            saveSetting(this, (String) fileSpinner.getSelectedItem(), false);
        }
        else {
            toggleService(id);
        }
    }
    /**
     * selectedItemId is parsed as an index into updateTargets. A non-empty target such as "5" sets
     * actionPackage and "4" sets actionRootless; an empty target keeps the current mode.
     */
    final void applyComboSelection() {
        // The chosen update entry is the package that Download fetches and Start installs
        toolsUrl = selectedComboCode;
        String target = (String) updateTargets.get(Integer.parseInt(selectedItemId));
        if (!target.equals("")) {
            actionMode = Integer.parseInt(target);
        }
        clearLog(logView);
        appendLog(logView, selectedComboLabel);
        appendLog(logView, selectedComboDetail);
    }
    final void finishInstall() {
        Toast.makeText(this, getString(StringIds.installDoneToast), Toast.LENGTH_LONG).show();
        appendLog(logView, getString(StringIds.installDoneLog));
    }
    final void onUploadFinished(boolean done) {
        uploadProgressDialog.dismiss();
        Toast.makeText(this, getString(done ? StringIds.uploadFinished : StringIds.genericError), Toast.LENGTH_LONG).show();
    }
    public final void dismissWaitDialog() {
        waitDialog.cancel();
    }
    /**
     * Offers four choices in a non-cancelable single-choice dialog; PowerOptionListener receives
     * the item labels to act on when confirmed.
     */
    final void showScriptDialog() {
        final String[] items = {getString(StringIds.dialogChoiceFirst), getString(StringIds.dialogChoiceSecond), getString(StringIds.dialogChoiceThird), getString(StringIds.dialogChoiceFourth)};
        selectedChoice = noSelection;
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
	    builder.setTitle(getString(StringIds.choiceDialogTitle));
	    builder.setSingleChoiceItems(items,  noSelection, new SelectionListener(this));
	    builder.setPositiveButton(getString(StringIds.choiceDialogTitle), new PowerOptionListener(this, items));
		builder.setNegativeButton(getString(StringIds.cancel), new DismissListener(this));
        AlertDialog dialog = builder.create();
	    dialog.show();
    }
    /**
     * Matches only direct children whose class is exactly ToggleButton, comparing labels ignoring
     * case; this keeps a module toggle from being added twice when loadUrukModules runs again.
     */
    private boolean hasToggle(String name) {
        boolean foundButton = false;
        // Check if the button already exists
        LinearLayout panelLayout = (LinearLayout)findViewById(ViewIds.modulePanel);
        for (int i = 0 ; i < panelLayout.getChildCount() ; i++) {
            View v = panelLayout.getChildAt(i);
            if (v.getClass() == ToggleButton.class) {
                CharSequence label = ((Button)v).getText();
                if (label.toString().equalsIgnoreCase(name)) {
                    foundButton = true;
                    break;
                }
            }
        }
        return foundButton;
    }
    /**
     * Adds a module toggle when all its .ko files are present: six for Bluetooth, three for CIFS,
     * and one each for the Xbox pad and VPN. It then starts new toggleButtons and toggleFileNames
     * lists and adds one toggle per config file in urukConfDir. So afterwards both lists hold only
     * service toggles, index-aligned. It always returns true.
     */
    public final boolean loadUrukModules() {
        moduleList = new ArrayList();
        LinearLayout panelLayout = (LinearLayout)findViewById(ViewIds.modulePanel);
        toggleButtons = new ArrayList();
        if (new File(kernelModulesDir).exists()) {
            File f1 = new File(kernelModulesDir + "bluetooth.ko");
            File f2 = new File(kernelModulesDir + "btusb.ko");
            File f3 = new File(kernelModulesDir + "l2cap.ko");
            File f4 = new File(kernelModulesDir + "hidp.ko");
            File f5 = new File(kernelModulesDir + "sco.ko");
            File f6 = new File(kernelModulesDir + "rfcomm.ko");
            if ((f1.exists()) && (f2.exists()) && (f3.exists()) && (f4.exists()) && (f5.exists()) && (f6.exists())) {
                if (! hasToggle("Bluetooth")) {
                    ToggleButton btn = new ToggleButton(this);
                    btn.setTextSize((float) 8.0);
                    btn.setText("Bluetooth");
                    btn.setTextOn("Bluetooth");
                    btn.setTextOff("Bluetooth");
                    panelLayout.addView(btn,  new LinearLayout.LayoutParams(66, LinearLayout.LayoutParams.WRAP_CONTENT));
                    toggleButtons.add(btn);
                    btn.setOnClickListener(new BluetoothToggleListener(this));
                }
            }
        }
        // CIFS
        File f1 = new File(kernelModulesDir + "md4.ko");
        File f2 = new File(kernelModulesDir + "nls_utf8.ko");
        File f3 = new File(kernelModulesDir + "cifs.ko");
        if ((f1.exists()) && (f3.exists()) && (f2.exists())) {
            if (! hasToggle("CIFS")) {
                ToggleButton btn = new ToggleButton(this);
                btn.setTextSize((float) 8.0);
                btn.setText("CIFS");
                btn.setTextOn("CIFS");
                btn.setTextOff("CIFS");
                panelLayout.addView(btn, new LinearLayout.LayoutParams(66, LinearLayout.LayoutParams.WRAP_CONTENT));
                toggleButtons.add(btn);
                btn.setOnClickListener(new NetworkModuleToggleListener(this));
            }
        }
        // Xbox
        File f = new File(kernelModulesDir + "xpad.ko");
        if (f.exists()) {
            if (! hasToggle("XBOX 360")) {
                ToggleButton btn = new ToggleButton(this);
                btn.setTextSize((float) 8.0);
                btn.setText("XBOX 360");
                btn.setTextOn("XBOX 360");
                btn.setTextOff("XBOX 360");
                panelLayout.addView(btn, new LinearLayout.LayoutParams(66, LinearLayout.LayoutParams.WRAP_CONTENT));
                toggleButtons.add(btn);
                btn.setOnClickListener(new XpadToggleListener(this));
            }
        }
        // Vpn
        f = new File(kernelModulesDir + "tun.ko");
        if (f.exists()) {
            if (! hasToggle("VPN")) {
                ToggleButton btn = new ToggleButton(this);
                btn.setTextSize((float) 8.0);
                btn.setText("VPN");
                btn.setTextOn("VPN");
                btn.setTextOff("VPN");
                panelLayout.addView(btn, new LinearLayout.LayoutParams(66, LinearLayout.LayoutParams.WRAP_CONTENT));
                toggleButtons.add(btn);
                btn.setOnClickListener(new TunToggleListener(this));
            }
        }
        // ------------------------
        toggleButtons = new ArrayList();
        toggleFileNames = new ArrayList();
        // Add the services
        File dir = new File(urukConfDir);
        // Each id is found by counting up until no view in the activity has it, so the first
        // toggle normally gets 1266613 and later ones the next free values.
        int id = 1266612; // Starting point for ToggleButton ids
        if (dir.exists()) {
            LinearLayout panelLayoutDynamic = (LinearLayout)findViewById(ViewIds.modulePanel);
            File[] files = dir.listFiles();
            int nFileCount = 0;
            for (File serviceFile : files) {
                    // The count is tested before each toggle is added, so at most 13 service
                    // toggles are created (counts 0 to 12).
                    if (nFileCount > 12) {
                        return true;
                    }
                    // Skip the .backup files
                    if ( (serviceFile.getName().indexOf(".backup") != -1) || (serviceFile.isDirectory()) ) continue;
                    // Try to get a free ID
                    do {
                        id = id + 1;
                    } while (findViewById(id) != null);
                    Log.i("************* id ", Integer.toString(id));
                    ToggleButton btn = new ToggleButton(this);
                    toggleFileNames.add(serviceFile.getName());
                    btn.setId(id);
                    btn.setTextSize((float) 8.0);
                    btn.setText(serviceFile.getName());
                    btn.setTextOn(serviceFile.getName());
                    btn.setTextOff(serviceFile.getName());
                    panelLayoutDynamic.addView(btn, new LinearLayout.LayoutParams(66, LinearLayout.LayoutParams.WRAP_CONTENT));
                    toggleButtons.add(btn);
                    // The generated ids match none of the fixed ids in handleButtonClick, so that
                    // method's final branch sends these toggles to toggleService.
                    btn.setOnClickListener(new ButtonClickListener(this));
                    nFileCount += 1;
            }
            return true;
        }
        return true;
    }
}
