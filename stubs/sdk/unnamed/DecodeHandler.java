// Stand-in for the zxing Android app's CaptureActivityHandler/DecodeThread: takes preview frames from the camera and
// decodes them with zxing core until one holds a code, then hands the result to the host.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.Map;

public class DecodeHandler extends Handler {

	private final ScanHost host;
	private final CameraController camera;
	private final MultiFormatReader reader = new MultiFormatReader();

	public DecodeHandler(ScanHost host, Collection<BarcodeFormat> formats, Map<DecodeHintType, ?> hints,
			String charset, CameraController camera) {
		super(Looper.getMainLooper());
		this.host = host;
		this.camera = camera;
		sendEmptyMessage(0);
	}

	@Override
	public void handleMessage(Message msg) {
		LuminanceSource frame = camera.requestFrame();
		if (frame != null) {
			try {
				host.handleDecode(reader.decode(new BinaryBitmap(new HybridBinarizer(frame))), null, 1f);
				return;
			} catch (ReaderException e) {
				// no code in this frame
			}
		}
		if (camera.isOpen()) {
			sendEmptyMessageDelayed(0, 500);
		}
	}

	public void quitSynchronously() {
		removeMessages(0);
	}
}
