package com.stericson.RootTools.c;

import com.stericson.RootTools.a_2;
import com.stericson.RootTools.b_2;

import java.util.List;
import java.util.concurrent.TimeoutException;

public final class c {

	protected Process a = null;

	protected b_2 b = null;

	/* destroys the running process and drops the callback */
	static void access$000(c shell) {
		if (shell.a != null) {
			try {
				shell.a.destroy();
			} catch (Exception e) {
			}
			shell.a = null;
		}
		if (shell.b != null) {
			shell.b = null;
		}
	}

	public final synchronized List a(String[] commands,
			b_2 listener, boolean root)
			throws TimeoutException {

		a_2.l("Sending " + commands.length + " shell command"
				+ (commands.length > 1 ? "s" : ""));

		d test = new d(this, commands, listener, root);

		test.start();

		try {
			/* waits at most five minutes for the worker thread */
			test.join(300000);

			Thread.sleep(a_2.f);
			if (test.a == -911) {

				throw new TimeoutException();
			}

			return test.b;

		} catch (InterruptedException e) {

			test.interrupt();

			// Restores the interrupt flag so callers further up still see the interruption.
			Thread.currentThread().interrupt();

			throw new TimeoutException();
		}
	}
}
