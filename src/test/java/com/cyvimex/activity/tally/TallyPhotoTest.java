/*
 * Tests the voucher photo. choosePhotoSource taps the photo, picks camera (row 0) or gallery (row
 * 1) in the dialog, and returns the request the screen started. The test plays the camera or
 * gallery by writing a JPEG with ImageIO and handing the result back with receiveResult. It then
 * checks the thumbnail, the path saved in the pic column, and, from the flow list, the full-size
 * TallyImageActivity.
 */
package com.cyvimex.activity.tally;

import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.AppDriver.start;
import static com.cyvimex.AppDriver.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.cyvimex.AppDriver;
import com.cyvimex.R;

/** A photo from the camera or the gallery is shown small, saved with the voucher and opened full size. */
@RunWith(RobolectricTestRunner.class)
public class TallyPhotoTest {

	@Test
	public void cameraAndGalleryPhotosAreSavedAndOpenFullSize() throws Exception {
		AppDriver.loginDemo(1);
		// the camera app writes where the app asked it to
		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 20));
		ShadowActivity.IntentForResult camera = choosePhotoSource(a, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(0, camera.requestCode);
		// The file named in EXTRA_OUTPUT is where the screen later reads the photo, so the test
		// writes a 640 by 480 image there.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		// The camera result carries no data intent; the screen finds the photo through the path it
		// asked for.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) a.findViewById(R.id.tally_icon)).getDrawable());
		typeOnKeypad(a, a.amountText, "35");
		a.findViewById(R.id.tally_save_btn).performClick();
		assertEquals(shot.getAbsolutePath(), rows("select pic from vouchers").get(0).get("pic"));

		// the gallery answers with the picked picture
		a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 20));
		ShadowActivity.IntentForResult gallery = choosePhotoSource(a, 1);
		assertEquals(Intent.ACTION_GET_CONTENT + " image/* 1", gallery.intent.getAction() + " " + gallery.intent.getType()
				+ " " + gallery.requestCode);
		// The picked file goes next to the camera shot and is returned as a file Uri in the
		// result's data.
		File picked = new File(shot.getParentFile(), "picked.jpg");
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		typeOnKeypad(a, a.amountText, "8");
		a.findViewById(R.id.tally_save_btn).performClick();
		assertEquals(picked.getAbsolutePath(), rows("select pic from vouchers where voucher_id=2").get(0).get("pic"));

		// from the flow list, the edit screen opens the photo full size
		Activity flow = AppDriver.follow(a);
		ListView list = (ListView) flow.findViewById(R.id.main_listview);
		// Clicks every row whose amount is 8; only the second voucher has that amount.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("8".equals(((java.util.Map) list.getAdapter().getItem(i)).get("amount"))) {
				shadowOf(list).performItemClick(i);
			}
		}
		TallyEditActivity edit = (TallyEditActivity) AppDriver.follow(flow);
		edit.findViewById(R.id.tally_icon).performClick();
		TallyImageActivity image = (TallyImageActivity) AppDriver.follow(edit);
		// The edit screen passes the saved path to TallyImageActivity in the image extra.
		assertEquals(picked.getAbsolutePath(), image.getIntent().getStringExtra("image"));
		assertNotNull(((ImageView) image.findViewById(R.id.tally_image)).getDrawable());
	}

	/** Taps the photo and picks a row of the "选择照片" dialog; answers the request the app then makes. */
	private static ShadowActivity.IntentForResult choosePhotoSource(TallyActivity a, int row) {
		a.findViewById(R.id.tally_icon).performClick();
		ListView sources = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		shadowOf(sources).performItemClick(row);
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/**
	 * Depth-first search of the view tree; returns the first ListView met, or null when there is
	 * none.
	 */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = listIn(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
