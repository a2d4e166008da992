/*
 * Robolectric tests of library helpers against the test application context: per-file download
 * progress, file store round trips, the signed auth parameter, UTF-8 stream reading and the image
 * loader's view tag.
 */
package com.alrinor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;


import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.net.ApiParams;
import com.alrinor.library.net.Signer;
import com.alrinor.library.util.FileStore;
import com.alrinor.library.util.StreamUtils;
import com.alrinor.library.util.download.DownloadLogDao;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadLogKeepsProgressPerFile() {
        DownloadLogDao dao = new DownloadLogDao(context);
        // An unknown file reports size -1 but downloaded size 0.
        assertEquals(-1, dao.getFileSize("a.apk"));
        assertEquals(0, dao.getDownloadedSize("a.apk"));
        dao.saveFileSize(1000, "a.apk");
        dao.saveDownloadedSize(400, "a.apk");
        // The second save replaces the first: progress is the latest value, not a sum.
        dao.saveDownloadedSize(700, "a.apk");
        // A new DAO reads the size back, so the log is not held in the instance.
        assertEquals(1000, new DownloadLogDao(context).getFileSize("a.apk"));
        assertEquals(700, dao.getDownloadedSize("a.apk"));
        // Entries are keyed by file name; b.apk sees none of a.apk's progress.
        assertEquals(0, dao.getDownloadedSize("b.apk"));
    }

    @Test
    public void fileStoreReadsBackWhatItWrote() throws Exception {
        FileStore store = new FileStore(context);
        assertFalse(store.fileExists("cache.json"));
        // A missing file loads as null rather than throwing.
        assertNull(store.getContent("cache.json").load());
        store.writeFile("cache.json", "{\"datas\":[]}");
        assertTrue(store.fileExists("cache.json"));
        assertEquals("{\"datas\":[]}", store.getContent("cache.json").load());
        // A file just written is not expired under limit 1.
        assertFalse(store.isExpired("cache.json", 1));
    }

    @Test
    public void authTurnsBackIntoTheSignedString() throws Exception {
        LinkedHashMap params = new LinkedHashMap();
        params.put("m", "AppDrug");
        params.put("type", "list");
        // The LinkedHashMap keeps m before type, so the signed string has a fixed order; auth
        // comes back first, apiid second.
        ArrayList result = ApiParams.buildParams(params, context);
        BasicNameValuePair auth = (BasicNameValuePair) result.get(0);
        BasicNameValuePair apiid = (BasicNameValuePair) result.get(1);
        assertEquals("auth", auth.getName());
        // The auth value must be printable ASCII only.
        assertTrue(auth.getValue().matches("[\\x20-\\x7e]+"));
        String raw = Signer.decrypt(auth.getValue(), context.getString(R.string.auth_key));
        // Decrypted with the app's auth key it begins with a fixed prefix, then the params in
        // insertion order and IMEI, and ends with a numeric time.
        assertTrue(raw, raw.startsWith("jzabc&m=AppDrug&type=list&IMEI="));
        assertTrue(raw, raw.matches(".*&time=\\d+$"));
        assertEquals(context.getString(R.string.app_id), apiid.getValue());
    }

    @Test
    public void aStreamReadsWholeCharactersAcrossItsBuffer() throws Exception {
        // 4095 one-byte characters put the three UTF-8 bytes of the first Chinese character across
        // the 4096-byte boundary, so a reader that decodes each chunk alone would break it.
        String text = "x".repeat(4095) + "中文";
        assertEquals(text, StreamUtils.readStream(new ByteArrayInputStream(text.getBytes("UTF-8"))));
    }

    @Test
    public void anImageAddressWithoutAnExtensionLoads() {
        ImageView view = new ImageView(context);
        // The address has no file extension; only the view's tag is checked, and no download is
        // awaited.
        ImageLoader.getInstance().displayImage("http://localhost:18080/avatar", view, 0);
        assertEquals("http://localhost:18080/avatar", view.getTag());
    }
}
