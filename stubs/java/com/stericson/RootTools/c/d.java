package com.stericson.RootTools.c;

import com.stericson.RootTools.a_2;
import com.stericson.RootTools.b_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the root-tools library's shell worker thread: runs the commands in su (sh when not
 * root), collects the output lines in b and the exit code in a, which stays -911 until it ends.
 */
final class d extends Thread {
	int a = -911;

	final List<String> b = new ArrayList<String>();

	private final c shell;

	private final String[] commands;

	private final boolean root;

	d(c shell, String[] commands, b_2 listener, boolean root) {
		this.shell = shell;
		this.commands = commands;
		this.root = root;
	}

	@Override
	public void run() {
		try {
			shell.a = Runtime.getRuntime().exec(root ? "su" : "sh");
			OutputStream in = shell.a.getOutputStream();
			for (String command : commands) {
				in.write((command + "\n").getBytes());
			}
			in.write("exit\n".getBytes());
			in.close();
			BufferedReader out = new BufferedReader(new InputStreamReader(shell.a.getInputStream()));
			String line;
			while ((line = out.readLine()) != null) {
				b.add(line);
			}
			a = shell.a.waitFor();
		} catch (Exception e) {
			a_2.l("Shell failed: " + e);
		}
	}
}
