package com.stericson.RootTools;

import android.util.Log;

import com.stericson.RootTools.shell.Command;
import com.stericson.RootTools.shell.Shell;

/**
 * Stand-in for the rest of the root-tools library: the entry point that runs a command as root
 * through the shell worker of com.stericson.RootTools.shell.
 */
public final class RootTools {
	/** Debug logging on or off. */
	public static boolean debugMode = false;

	/** Milliseconds to wait after a shell worker has ended. */
	public static int shellEndDelay = 0;

	private static final RootTools shell = new RootTools();

	/** Logs a message when debug logging is on. */
	public static void log(String message) {
		if (debugMode) {
			Log.d("RootTools", message);
		}
	}

	/** The shell that runs commands as root. */
	public static RootTools rootShell() {
		return shell;
	}

	/** Starts the command in the root shell and returns it, so that the caller can wait for it. */
	public final Command run(final Command command) {
		Thread runner = new Thread() {
			@Override
			public void run() {
				int exitCode = -1;
				try {
					new Shell().run(new String[] { command.command }, null, true);
					exitCode = 0;
				} catch (Exception e) {
					log("Root command failed: " + e);
				}
				command.finish(exitCode);
			}
		};
		runner.start();
		return command;
	}
}
