package com.cyvimex.common.crash;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Selects the crash report files (".cr") in the app's files dir.
 */
public class CrashFileFilter implements FilenameFilter {

	static final String CRASH_REPORTER_EXTENSION = ".cr";

	private CrashHandler handler;

	public CrashFileFilter(CrashHandler handler) {
		this.handler = handler;
	}

	public boolean accept(File dir, String name) {
		return name.endsWith(CRASH_REPORTER_EXTENSION);
	}
}
