/*
 * Stream, cursor and file helpers that log failures through one shared logger. copyAndCloseStream
 * adds closing on top of copyStream. Both close methods log close errors and swallow them, so they
 * never replace an exception already in flight.
 */
package com.soltario.jiangdou.utils;

import android.database.Cursor;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;

/**输入输出流的工具类方法*/
public class IOUtils {
    private static final Logger LOG = LogFactory.getLogger("IOUtils");
    private static final int BUFFER_SIZE = 4096;

    /**
     * Returns the number of bytes copied. A failed read or write is logged and thrown on, so a
     * cut-off copy is never taken for a whole one. Neither stream is closed here.
     */
    public static long copyStream(InputStream ins, OutputStream outs) throws IOException {
        long cnt = 0;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = 0;
            // Each read fills at most BUFFER_SIZE bytes and only len bytes are written; a
            // 10000-byte stream might arrive as 4096, 4096 and 1808, giving cnt 10000.
            while ((len = ins.read(buffer, 0, BUFFER_SIZE)) != -1) {
                outs.write(buffer, 0, len);
                cnt += len;
            }
        } catch (Exception e) {
            LOG.error("copyStream failed", e);
            // Rethrowing the Exception compiles under throws IOException because the try block can
            // only throw IOException or unchecked exceptions.
            throw e;
        }
        return cnt;
    }

    public static long copyAndCloseStream(InputStream ins, OutputStream outs) throws IOException {
        try {
            return copyStream(ins, outs);
        } finally {
            IOUtils.close(ins);
            IOUtils.close(outs);
        }
    }

    public static void close(Closeable... close) {
        // Null entries are skipped and each close is tried on its own, so one failure does not
        // leave later streams open.
        for (Closeable close2 : close) {
            if (close2 != null) {
                try {
                    close2.close();
                } catch (IOException e) {
                    LOG.error("close failed", e);
                }
            }
        }
    }

    public static void close(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LOG.error("close failed", e);
            }
        }
    }

    /**
     * Returns true when the file already exists or creation did not throw; it returns false only
     * when createNewFile throws IOException.
     */
    public static boolean createFile(File file) {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LOG.error("createFile failed", e);
                return false;
            }
        }
        return true;
    }
}
