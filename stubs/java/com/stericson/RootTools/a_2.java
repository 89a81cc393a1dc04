package com.stericson.RootTools;

import android.util.Log;

import com.stericson.RootTools.c.b;
import com.stericson.RootTools.c.c;

/**
 * Stand-in for the rest of the root-tools library: the entry point that runs a command as root
 * through the shell worker of com.stericson.RootTools.c.
 */
public final class a_2 {
	/** Debug logging on or off. */
	public static boolean a = false;

	/** Milliseconds to wait after a shell worker has ended. */
	public static int f = 0;

	private static final a_2 shell = new a_2();

	/** Logs a message when debug logging is on. */
	public static void l(String message) {
		if (a) {
			Log.d("RootTools", message);
		}
	}

	/** The shell that runs commands as root. */
	public static a_2 e() {
		return shell;
	}

	/** Starts the command in the root shell and returns it, so that the caller can wait for it. */
	public final b a(final b command) {
		Thread runner = new Thread() {
			@Override
			public void run() {
				int exitCode = -1;
				try {
					new c().a(new String[] { command.a }, null, true);
					exitCode = 0;
				} catch (Exception e) {
					l("Root command failed: " + e);
				}
				command.a(exitCode);
			}
		};
		runner.start();
		return command;
	}
}
