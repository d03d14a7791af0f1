package org.hybridsquad.android.library;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the android-crop-image library's CropParams (not served by Maven): the size of the
 * cropped picture and the file it is written to.
 */
public class CropParams {
	public int outputX = 300;
	public int outputY = 300;
	public Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.jpg"));
}
