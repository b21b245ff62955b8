/*
 * File helpers for downloads: one checks whether a path exists on disk, the other streams a
 * response body into the BaseConfig download folder and reports success as a boolean.
 */
package com.valrovo.lingjiao.base.tools;

import android.content.Context;
import android.os.Handler;

import com.valrovo.lingjiao.base.config.BaseConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 文件是否已下载
     */
    public static boolean fileisDownload(String path) {
        // A null path counts as not downloaded instead of reaching the File constructor.
        if (path == null) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 把下载的内容写到 BaseConfig.FILE_DOWNLOAD + fileName。
     * 调用方自己向 handler 发送完成消息，这里不发送
     */
    public static boolean writeResponseBodyToDisk(Context context, ResponseBody body, String fileName, Handler handler) {
        File dir = new File(BaseConfig.FILE_DOWNLOAD);
        if (!dir.exists()) {
            // mkdirs also creates missing parents; its result is not checked, so a failure shows
            // up as an IOException when the file is opened.
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 4096-byte chunks; a 10000-byte body goes as 4096, 4096 and 1808 bytes,
            // then read returns -1 and the loop ends.
            byte[] buffer = new byte[4096];
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write error returns false, and a partly written file may stay on disk.
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
