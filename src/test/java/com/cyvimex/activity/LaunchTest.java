/*
 * Checks where the welcome screen's timer routes for a given edition and stored preferences.
 * launch sets the edition, builds the welcome activity, advances the looper three seconds and
 * returns the class name of the activity it started. Preferences written through prefs stay in the
 * same application, so later launches in the same test see earlier settings.
 */
package com.cyvimex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.activity.other.HelperTeacherActivity;
import com.cyvimex.activity.other.PasswordVerifyActivity;
import com.cyvimex.activity.other.UserGuideActivity;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.util.PreferenceStore;

/** The launch: the welcome screen's timer routes to the screen that fits the stored state and edition. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private String launch(int edition) {
		BaseApplication.edition = edition;
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// If nothing was started within the three seconds, getNextStartedActivity returns null and
		// this line throws.
		return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
	}

	private PreferenceStore prefs() {
		return PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstStartOfEditionOneOpensTheTutorialOtherEditionsTheGuide() {
		// Nothing has marked the first open as done, so both launches are first starts and differ
		// only by edition.
		assertEquals(HelperTeacherActivity.class.getName(), launch(1));
		assertEquals(UserGuideActivity.class.getName(), launch(2));
	}

	@Test
	public void aSetPinAsksForItAndAKnownUserGoesToLogin() {
		prefs().markFirstOpenDone();
		prefs().setUsername("demo");
		// Even after the first open is done, the user name "demo" still routes to the guide.
		assertEquals(UserGuideActivity.class.getName(), launch(1));
		prefs().setUsername("alice");
		assertEquals(LoginActivity.class.getName(), launch(1));
		prefs().setLockState(true);
		// With the lock state set, the PIN screen wins over the known user, who otherwise goes to
		// login.
		assertEquals(PasswordVerifyActivity.class.getName(), launch(1));
	}
}
