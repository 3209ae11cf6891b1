/*
 * Shows the image whose file path arrives in the "image" extra, decoding it as a sampled bitmap in
 * onCreate and recycling that bitmap in onDestroy so its memory is released with the screen.
 */
package com.cyvimex.activity.tally;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.UiUtil;

public class TallyImageActivity extends BaseActivity {

	private String imagePath = null;
	private Bitmap bitmap;
	private ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tally_image);
		imageView = (ImageView) this.findViewById(R.id.tally_image);
		
		imagePath = this.getIntent().getStringExtra("image");
		bitmap = UiUtil.decodeSampledBitmap(imagePath);
		// A path that does not decode leaves the image view empty.
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		}
	}
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	/**
	 * 销毁资源
	 */
	@Override
	protected void onDestroy() {
		if(bitmap!=null){
			bitmap.recycle();
		}
		super.onDestroy();
	}
	
}
