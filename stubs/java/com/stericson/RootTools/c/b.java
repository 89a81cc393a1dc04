package com.stericson.RootTools.c;

/**
 * Stand-in for the root-tools library's command: one command line, and a wait for its end.
 */
public final class b {
	/** The command line. */
	public final String a;

	private boolean finished = false;

	private int exitCode = -911;

	public b(String command) {
		a = command;
	}

	/** Marks the command finished with its exit code. */
	public final synchronized void a(int code) {
		exitCode = code;
		finished = true;
		notifyAll();
	}

	/** Waits until the command has finished and returns its exit code. */
	public final synchronized int b() throws InterruptedException {
		while (!finished) {
			wait();
		}
		return exitCode;
	}
}
