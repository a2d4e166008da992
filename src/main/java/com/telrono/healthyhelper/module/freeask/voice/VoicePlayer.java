/*
 * Downloads the voice file for a URL on a background thread into a cache directory. The file is
 * named by the URL's MD5, so VoicePlayer2 can find the local copy and play it instead of
 * streaming.
 */
package com.telrono.healthyhelper.module.freeask.voice;

import android.content.Context;

import com.alrinor.library.util.Md5;
import com.alrinor.library.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 语音回答的预加载：后台把语音文件下载到缓存目录，播放时优先使用
 */
public class VoicePlayer {

    private Context context;

    public VoicePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    // 语音url对应的缓存文件
    static File getCacheFile(Context context, String url) {
        // VoicePlayer2 calls this same method, so both sides derive the same path, and a given URL
        // always maps to the same file.
        return new File(StorageUtils.getAppDir(context, "voice", false), Md5.md5(url) + ".amr");
    }

    public void preload(final String url) {
        final File file = getCacheFile(context, url);
        if (file.exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download goes to a .tmp sibling and is renamed only at the end. Because of
                // this, a half-downloaded file never passes the exists() checks here or in
                // VoicePlayer2, which treat any existing file as complete.
                File tmpFile = new File(file.getPath() + ".tmp");
                try {
                    InputStream input = new URL(url).openStream();
                    OutputStream output = new FileOutputStream(tmpFile);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    output.close();
                    input.close();
                    tmpFile.renameTo(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure removes the partial temp file and leaves no cache file behind,
                    // so a later preload tries again.
                    tmpFile.delete();
                }
            }
        }).start();
    }
}
