package com.stericson.RootTools.shell;

/**
 * Stand-in for the root-tools library's command: one command line, and a wait for its end.
 */
public final class Command {
	/** The command line. */
	public final String command;

	private boolean finished = false;

	private int exitCode = -911;

	public Command(String command) {
		this.command = command;
	}

	/** Marks the command finished with its exit code. */
	public final synchronized void finish(int code) {
		exitCode = code;
		finished = true;
		notifyAll();
	}

	/** Waits until the command has finished and returns its exit code. */
	public final synchronized int waitForFinish() throws InterruptedException {
		while (!finished) {
			wait();
		}
		return exitCode;
	}
}
