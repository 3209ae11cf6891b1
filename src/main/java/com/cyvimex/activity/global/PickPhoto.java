/*
 * Offers the image_select choices in a list docked at the bottom of the screen. takePhoto launches
 * a camera capture (request code 0), and pickImage launches a JPEG pick from openable content
 * (request code 1). onActivityResult builds a Bitmap, either by reading the returned content Uri
 * fully and decoding it or by taking the camera's data extra. It passes that Bitmap to the static
 * pickCallback when both are non-null, then finishes the activity.
 */
package com.cyvimex.activity.global;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/***
 * 图片选择方式界面<br/>
 * 拍照或从相册选取图片，得到的位图交给回调
 */
public class PickPhoto extends BaseActivity{
	private static PickCallback pickCallback = null;
	private ListView photoList;
	
	/**
	 * Returns null when data is null or BitmapFactory cannot decode it. When options are given,
	 * they are passed through to control decoding.
	 */
	private Bitmap decodeBitmap(byte[] data, BitmapFactory.Options options) {
		Bitmap bm = null;

		if (null != data) {
			if (null != options)
				bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			else
				bm = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return bm;
	}


    private static int maxPhotos = 20;
    
    final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 0);
    }


	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. The finally block closes both
	 * the buffer and the input stream, even when reading throws.
	 */
	private byte[] readAllBytes(InputStream inputStream) throws IOException {
		byte[] buf = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			while (true) {
				int num = inputStream.read(buf);
				if (num == -1) {
					break;
				} else {
					bos.write(buf, 0, num);
				}
			}
			byte[] data = bos.toByteArray();
			return data;
		} finally {
			bos.close();
			inputStream.close();
		}
	}
	
    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT );
        intent.addCategory( Intent.CATEGORY_OPENABLE );
        // The MIME filter limits the picker to image/jpeg items.
        intent.setType("image/jpeg");
        startActivityForResult(intent, 1);
    }

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap image = null;
		// Request code 1 comes from pickImage and 0 from takePhoto. A null result returns before
		// finish(), so the activity stays open.
		if(requestCode==1){
			if (data == null) 
				return;

			try {
				// Any failure while opening, reading or decoding is printed and leaves image null,
				// so no callback is made but the activity still finishes.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				InputStream inputStream = cr.openInputStream(Uri.parse(uri.toString()));
				byte[] buf = readAllBytes(inputStream);
				image = decodeBitmap(buf, null);
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
		}else if(requestCode==0){
			if (data == null) 
				return;	
			Bundle extras = data.getExtras();
			// Without an output Uri, ACTION_IMAGE_CAPTURE returns a small bitmap under the data
			// extra.
			image = (Bitmap) extras.get("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, stream);     
		}
		Logger.log("devlog","--- iPicker="+pickCallback);
		if(pickCallback != null && image != null){
			pickCallback.onPicked(image, "");
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pick_photo_layout);
		
		Window win = this.getWindow();
		// Bottom gravity places the window against the screen's bottom edge.
		win.setGravity(Gravity.BOTTOM);
		photoList  = (ListView) findViewById(android.R.id.list);
		photoList.setAdapter(new ArrayAdapter(context, R.layout.simple_listitem, R.id.text, getResources().getStringArray(R.array.image_select)));
		photoList.setOnItemClickListener(new PhotoItemClickListener(this));
	}
	
}
