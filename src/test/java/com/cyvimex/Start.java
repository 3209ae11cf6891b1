/*
 * Drives the app headlessly from launch, as a user would see it. It starts the replacement server,
 * sets the edition from a system property and builds the welcome activity, then follows each
 * activity that the current one starts. For every screen, show bumps the shared screen counter,
 * prints the visible texts gathered by a depth-first walk, and renders the decor view into a
 * 480x800 PNG. The walk ends when no activity is started or when ten screens have been shown.
 */
package com.cyvimex;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvimex.activity.WelcomeActivity;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.server.ReplacementServer;

/**
 * The start: runs the app as a user would see it. Starts the replacement server, launches WelcomeActivity,
 * lets its timer run, then builds each activity that the app starts in turn, printing each screen's texts and
 * writing a PNG of it under target/screens/. Run with {@code mvn -q test -Dtest=Start [-Dedition=N]}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Screens shown so far. It numbers the printed headers and the PNG names, and caps the walk in
	 * start.
	 */
	private int screen;

	@Test
	public void start() throws Exception {
		// Started before any activity is built.
		ReplacementServer.start();
		// Defaults to edition 1 when no -Dedition is given. A non-numeric value makes parseInt
		// throw and fails the run.
		BaseApplication.edition = Integer.parseInt(System.getProperty("edition", "1"));
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(activity);
		// Advances the main looper five seconds so that work the welcome timer posted runs and
		// starts the next activity.
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The counter includes the welcome screen, so at most ten screens are shown in all. With
		// screen at 9 the loop runs once more, show makes it 10, and the next check stops the
		// loop.
		while (next != null && screen < 10) {
			Class<?> type = Class.forName(next.getComponent().getClassName());
			// Builds the started class with the started Intent itself, so the new activity
			// receives the extras the previous screen put in it.
			activity = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			show(activity);
			// A null result means this screen started nothing, which ends the walk.
			next = shadowOf(activity).getNextStartedActivity();
		}
	}

	private void show(Activity activity) throws Exception {
		// Incremented first, so numbering starts at 1.
		screen++;
		String name = activity.getClass().getSimpleName();
		System.out.println("== screen " + screen + ": " + name);
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.print(texts);
		// An exact measure and layout at 480x800 are needed before draw, so the decor view has a
		// size to draw into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// For example, the third screen in edition 2 as LoginActivity becomes
		// 03-e2-LoginActivity.png, and a later run overwrites it.
		FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-e%d-%s.png", screen,
				BaseApplication.edition, name)));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private void collectTexts(View view, StringBuilder texts) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out. Each text is printed on its own line, indented three spaces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("   ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
