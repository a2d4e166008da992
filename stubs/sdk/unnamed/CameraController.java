// Stand-in for the zxing Android camera (camera.CameraManager), a device: its preview frame shows the code named by the
// system property "scan.code" (rendered as a QR code), or nothing when that is unset.
package unnamed;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;

public class CameraController {

	private static final int SIZE = 240;
	private boolean open;

	public CameraController(Context context) {
	}

	public boolean isOpen() {
		return open;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		open = true;
	}

	public void closeDriver() {
		open = false;
	}

	public void setTorch(boolean on) {
	}

	// one preview frame (Y plane), null when the camera is closed or sees no code
	public LuminanceSource requestFrame() {
		String code = System.getProperty("scan.code");
		if (!open || code == null) {
			return null;
		}
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, SIZE, SIZE);
			byte[] y = new byte[SIZE * SIZE];
			for (int row = 0; row < SIZE; row++) {
				for (int col = 0; col < SIZE; col++) {
					y[row * SIZE + col] = matrix.get(col, row) ? 0 : (byte) 255;
				}
			}
			return new PlanarYUVLuminanceSource(y, SIZE, SIZE, 0, 0, SIZE, SIZE, false);
		} catch (WriterException e) {
			return null;
		}
	}
}
