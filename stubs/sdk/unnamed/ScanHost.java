// Stand-in for the zxing Android app's CaptureActivity contract: what the decoder asks of the scanning screen.
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.android.ViewfinderView;

public interface ScanHost {

	void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

	void refreshViewfinder();

	ViewfinderView getViewfinderView();

	CameraController getCameraManager();
}
