package com.stericson.RootTools;

/**
 * Stand-in for the root-tools library's shell listener type, handed through to the shell worker.
 */
public interface ShellListener {
}
