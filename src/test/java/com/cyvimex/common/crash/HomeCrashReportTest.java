/*
 * Checks the crash path end to end. The test first confirms that CrashHandler is the default
 * handler and plants an old ".cr" file. It then lets a thread throw under a security manager that
 * blocks only that thread's exit. Afterwards it asserts the exit status, that the process was
 * killed, the toast, and that the old file is gone.
 */
package com.cyvimex.common.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import com.cyvimex.server.ReplacementServer;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The crash report: an uncaught exception is sent to saveExeception.do, then the process ends. */
@RunWith(RobolectricTestRunner.class)
public class HomeCrashReportTest {

	/** Stops System.exit on the crashing thread only, keeping the status it asked for. */
	static class ExitTrap extends SecurityManager {
		/**
		 * This must be set before the manager is installed, so that exits from any other thread go
		 * through.
		 */
		Thread crashing;
		int status = -1;

		/**
		 * Left empty so that every other permission passes, including removing this manager
		 * afterwards.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int code) {
			if (Thread.currentThread() == crashing) {
				status = code;
				// Throwing cancels the exit and ends the crashing thread, while keeping the status
				// for the assertion.
				throw new SecurityException("exit " + code);
			}
		}
	}

	static class Crash implements Runnable {
		public void run() {
			throw new IllegalStateException("账本不存在", new NumberFormatException("For input string: \"x\""));
		}
	}

	@Test
	public void anUncaughtExceptionIsReportedAndEndsTheProcess() throws Exception {
		ReplacementServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// installed when the app starts
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		File old = new File(app.getFilesDir(), "1.cr");
		assertTrue(old.createNewFile());

		ExitTrap trap = new ExitTrap();
		trap.crashing = new Thread(new Crash());
		System.setSecurityManager(trap);
		try {
			trap.crashing.start();
			// If the thread is still running after 20 seconds, status stays -1 and the assertion
			// below fails.
			trap.crashing.join(20000);
		} finally {
			// The manager is removed even when joining fails, so later tests can exit normally.
			System.setSecurityManager(null);
		}
		assertEquals(10, trap.status);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("很抱歉,程序出现异常,即将退出.", ShadowToast.getTextOfLatestToast());
		assertFalse(old.exists());
	}
}
