/*
 * run starts a ShellWorker thread for the commands and waits for it up to five minutes, then
 * pauses RootTools.shellEndDelay. It returns the worker's output, or throws TimeoutException when
 * the worker's exit code is -911. Being synchronized, only one run at a time goes through a given
 * Shell. closeShell destroys any running process and clears the listener.
 */
package com.stericson.RootTools.shell;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.ShellListener;

import java.util.List;
import java.util.concurrent.TimeoutException;

public final class Shell {

	protected Process process = null;

	protected ShellListener listener = null;

	/* destroys the running process and drops the callback */
	static void closeShell(Shell shell) {
		if (shell.process != null) {
			try {
				shell.process.destroy();
			} catch (Exception e) {
			}
			shell.process = null;
		}
		if (shell.listener != null) {
			shell.listener = null;
		}
	}

	public final synchronized List run(String[] commands,
			ShellListener listener, boolean root)
			throws TimeoutException {

		RootTools.log("Sending " + commands.length + " shell command"
				+ (commands.length > 1 ? "s" : ""));

		ShellWorker worker = new ShellWorker(this, commands, listener, root);

		worker.start();

		try {
			/* waits at most five minutes for the worker thread */
			worker.join(300000);

			Thread.sleep(RootTools.shellEndDelay);
			if (worker.exitCode == -911) {

				throw new TimeoutException();
			}

			// After a join that ran out its time, the output is still returned unless the exit
			// code is -911.
			return worker.output;

		} catch (InterruptedException e) {

			worker.interrupt();

			// The interrupt flag is set again so that callers further up can still see the
			// interruption.
			Thread.currentThread().interrupt();

			throw new TimeoutException();
		}
	}
}
