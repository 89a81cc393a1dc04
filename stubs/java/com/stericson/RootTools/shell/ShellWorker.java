package com.stericson.RootTools.shell;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.ShellListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the root-tools library's shell worker thread: runs the commands in su (sh when not
 * root), collects the output lines in output and the exit code in exitCode, which stays -911 until
 * it ends.
 */
final class ShellWorker extends Thread {
	int exitCode = -911;

	final List<String> output = new ArrayList<String>();

	private final Shell shell;

	private final String[] commands;

	private final boolean root;

	ShellWorker(Shell shell, String[] commands, ShellListener listener, boolean root) {
		this.shell = shell;
		this.commands = commands;
		this.root = root;
	}

	@Override
	public void run() {
		try {
			shell.process = Runtime.getRuntime().exec(root ? "su" : "sh");
			OutputStream in = shell.process.getOutputStream();
			for (String command : commands) {
				in.write((command + "\n").getBytes());
			}
			in.write("exit\n".getBytes());
			in.close();
			BufferedReader out = new BufferedReader(new InputStreamReader(shell.process.getInputStream()));
			String line;
			while ((line = out.readLine()) != null) {
				output.add(line);
			}
			exitCode = shell.process.waitFor();
		} catch (Exception e) {
			RootTools.log("Shell failed: " + e);
		}
	}
}
