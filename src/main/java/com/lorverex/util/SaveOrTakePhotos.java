/*
 * Writes a bitmap as name.png into a haierwater folder on external storage, creating the folder if
 * needed. An IOException from opening or closing the file reaches the caller, and the finally
 * block closes the stream even when compress throws.
 */
package com.lorverex.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveOrTakePhotos {
	//保存头像，文件名为手机号
	public static void saveMyBitmap(String name, Bitmap bitmap) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "haierwater");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		try {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
