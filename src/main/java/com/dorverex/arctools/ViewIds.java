/*
 * Lists layout view and menu item ids, each field equal to the R.id constant of the same name. The
 * tests find widgets through these with findViewById and clickMenuItem, so renaming a field means
 * updating those lookups.
 */
package com.dorverex.arctools;

/**
 * View and menu item identifiers.
 *
 */

public final class ViewIds {
	public static final int adView = R.id.adView;
	public static final int androidVersionText = R.id.androidVersionText;
	public static final int buildText = R.id.buildText;
	public static final int checkBox = R.id.checkBox;
	public static final int clearDataButton = R.id.clearDataButton;
	public static final int currentDirText = R.id.currentDirText;
	/**
	 * In DeviceJobsTest this button is enabled while the system app list has entries, and disabled
	 * once deleting both files leaves it empty.
	 */
	public static final int deleteButton = R.id.deleteButton;
	public static final int descriptionText = R.id.descriptionText;
	/**
	 * Clicking select all and then this leaves zero checked items in the file list.
	 */
	public static final int deselectAllButton = R.id.deselectAllButton;
	public static final int developerLink = R.id.developerLink;
	public static final int dirList = R.id.dirList;
	public static final int disableLocalPropButton = R.id.disableLocalPropButton;
	public static final int donateLinkCampaign1 = R.id.donateLinkCampaign1;
	public static final int donateLinkCampaign3 = R.id.donateLinkCampaign3;
	public static final int downloadButton = R.id.downloadButton;
	public static final int enableLocalPropButton = R.id.enableLocalPropButton;
	/**
	 * Choosing this menu item makes the activity finish.
	 */
	public static final int exitMenuItem = R.id.exitMenuItem;
	public static final int fileList = R.id.fileList;
	public static final int fileLogScroll = R.id.fileLogScroll;
	public static final int fileLogText = R.id.fileLogText;
	public static final int fileSpinner = R.id.fileSpinner;
	public static final int firmwareIdText = R.id.firmwareIdText;
	public static final int firmwareSpinner = R.id.firmwareSpinner;
	public static final int homepageLink = R.id.homepageLink;
	/**
	 * Clicking it starts an ACTION_VIEW intent whose URL ends with utm_campaign=app2.
	 */
	public static final int imageButton = R.id.imageButton;
	public static final int intervalSpinner = R.id.intervalSpinner;
	public static final int ioCardEdit = R.id.ioCardEdit;
	public static final int keySpinner = R.id.keySpinner;
	public static final int logScroll = R.id.logScroll;
	public static final int logText = R.id.logText;
	public static final int macAddressText = R.id.macAddressText;
	public static final int modelText = R.id.modelText;
	public static final int modeSpinner = R.id.modeSpinner;
	/**
	 * At start-up it fills with toggle buttons. With seven module files and two service files
	 * present, the test expects four children, labelled "Bluetooth", "VPN", then one per service.
	 */
	public static final int modulePanel = R.id.modulePanel;
	/**
	 * Each of these four toggles creates its marker file in the current folder on one click and
	 * deletes it on the next. The markers are .noimage, .novideo, .noaudio and .nomedia.
	 */
	public static final int noAudioToggle = R.id.noAudioToggle;
	public static final int noImageToggle = R.id.noImageToggle;
	public static final int noMediaToggle = R.id.noMediaToggle;
	public static final int noVideoToggle = R.id.noVideoToggle;
	/**
	 * Shows the version, 2.4.81, after the first real firmware entry is chosen.
	 */
	public static final int profileSummary = R.id.profileSummary;
	/**
	 * Sets the current folder to "/", which currentDirText then shows as "Folder: /".
	 */
	public static final int rootDirButton = R.id.rootDirButton;
	public static final int runScriptButton = R.id.runScriptButton;
	public static final int scenarioRunButton = R.id.scenarioRunButton;
	public static final int scenarioSpinner = R.id.scenarioSpinner;
	public static final int selectAllButton = R.id.selectAllButton;
	public static final int serviceToggle = R.id.serviceToggle;
	public static final int sessionsButton = R.id.sessionsButton;
	public static final int sessionSpinner = R.id.sessionSpinner;
	/**
	 * Shows the settings file text, and is refreshed after each save.
	 */
	public static final int settingFileContents = R.id.settingFileContents;
	public static final int settingsEditorLink = R.id.settingsEditorLink;
	/**
	 * Choosing this item switches the tab host to index 6.
	 */
	public static final int settingsMenuItem = R.id.settingsMenuItem;
	public static final int spareButton = R.id.spareButton;
	public static final int startButton = R.id.startButton;
	public static final int storageSpinner = R.id.storageSpinner;
	public static final int swapText = R.id.swapText;
	public static final int systemList = R.id.systemList;
	public static final int tabHost = R.id.tabHost;
	public static final int tag1Content = R.id.tag1Content;
	public static final int tag2bContent = R.id.tag2bContent;
	public static final int tag2Content = R.id.tag2Content;
	public static final int tag3Content = R.id.tag3Content;
	public static final int tag4Content = R.id.tag4Content;
	public static final int tag5Content = R.id.tag5Content;
	public static final int tag7Content = R.id.tag7Content;
	public static final int testedText = R.id.testedText;
	public static final int titleText = R.id.titleText;
	public static final int toolsDetailsLink = R.id.toolsDetailsLink;
	public static final int updateSpinner = R.id.updateSpinner;
	public static final int usernameEdit = R.id.usernameEdit;
	public static final int validateButton = R.id.validateButton;
	public static final int valueEdit = R.id.valueEdit;
	/**
	 * After switching to tab 3 with system brightness at 120, its text ends with "Bright=120".
	 */
	public static final int volumeBrightnessText = R.id.volumeBrightnessText;
	public static final int welcomePanel = R.id.welcomePanel;
}
