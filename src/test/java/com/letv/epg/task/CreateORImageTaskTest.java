/*
 * Runs CreateORImageTask on a 200x200 ImageView, waits for it to finish, then decodes the
 * resulting bitmap with ZXing's QR reader. The decoded text must equal the text given to the task.
 */
package com.letv.epg.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateORImageTaskTest {

	@Test
	public void drawsDecodableQrCodeOfTheOrderText() throws Exception {
		ImageView img = new ImageView(RuntimeEnvironment.getApplication());
		// These layout params set the 200-pixel size the drawn bitmap is expected to match.
		img.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
		String text = "https://qr.pay.example/o/20240101?id=42";
		// get blocks until the background work ends; idling the main looper afterwards lets the
		// result be applied to the view.
		new CreateORImageTask(img.getContext(), new ImageView[] { img }).execute(text).get();
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		assertEquals(200, bitmap.getWidth());
		int[] pixels = new int[200 * 200];
		// A row stride of 200 reads all 40000 ARGB pixels, which RGBLuminanceSource turns into
		// luminance values for the binarizer.
		bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
		assertEquals(text, new QRCodeReader().decode(binary).getText());
	}
}
