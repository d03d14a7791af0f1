package org.hybridsquad.android.library;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the android-crop-image library's CropHelper (not served by Maven): builds the
 * camera capture intent and the gallery pick-and-crop intent.
 */
public class CropHelper {

	public static Intent buildCaptureIntent(Uri uri) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

	public static Intent buildCropFromGalleryIntent(CropParams params) {
		return new Intent(Intent.ACTION_GET_CONTENT)
				.setType("image/*")
				.putExtra("crop", "true")
				.putExtra("aspectX", 1)
				.putExtra("aspectY", 1)
				.putExtra("outputX", params.outputX)
				.putExtra("outputY", params.outputY)
				.putExtra("scale", true)
				.putExtra("return-data", false)
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}
}
