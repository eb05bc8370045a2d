/*
 * Stores and retrieves text strings as UTF-8 files in the app's private internal storage, keyed by
 * file name. setCache replaces the named file with the content's bytes, and getCache reads the
 * whole file back into one string. Both methods use only the Context given at construction. I/O
 * failures are swallowed rather than thrown, and a missing file reads as an empty string.
 */
package com.sollano.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.Intrinsics;

/// <summary>文件缓存类</summary>
public final class FileCacheUtil {
    private Context context;

    /**
     * A null context is rejected here, so every later call can dereference it.
     */
    public FileCacheUtil(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /// <summary>获取缓存</summary>
    /// <param name="cacheFileName">缓存文件名称</param>
    public final String getCache(String cacheFileName) {
        Intrinsics.checkNotNullParameter(cacheFileName, "cacheFileName");
        StringBuffer sBuf = new StringBuffer();
        // getFileStreamPath resolves the name in the same private files directory that
        // openFileInput and openFileOutput use, so a missing file is skipped without attempting to
        // open it.
        File file = this.context.getFileStreamPath(cacheFileName);
        if (file != null && file.exists()) {
            FileInputStream stream = null;
            try {
                stream = this.context.openFileInput(cacheFileName);
                Charset charset = Charsets.UTF_8;
                Reader inputReader = new InputStreamReader(stream, charset);
                BufferedReader reader;
                // An InputStreamReader is never a BufferedReader, so this always wraps it with an
                // 8192-char buffer.
                if (inputReader instanceof BufferedReader) {
                    reader = (BufferedReader) inputReader;
                } else {
                    reader = new BufferedReader(inputReader, 8192);
                }

                String content;
                try {
                    StringWriter writer = new StringWriter();
                    char[] chars = new char[8192];
                    // Each pass copies at most 8192 chars until read returns -1; a 20000-char file
                    // could arrive as chunks of 8192, 8192 and 3616.
                    while (true) {
                        int read = reader.read(chars);
                        if (read < 0) {
                            break;
                        }
                        writer.write(chars, 0, read);
                    }
                    content = writer.toString();
                    Intrinsics.checkNotNullExpressionValue(content, "buffer.toString()");
                } catch (Throwable readError) {
                    // close the reader, keeping the original error as the cause
                    CloseableKt.closeFinally(reader, readError);
                    throw readError;
                }
                CloseableKt.closeFinally(reader, null);
                // Content is appended only after the whole file has been read, so a failure
                // mid-read leaves sBuf empty and the method returns an empty string.
                sBuf.append(content);
            } catch (Exception e) {
                // read failures yield whatever has been collected so far
            } finally {
                // Closing here also covers failures that occur before the reader is built; errors
                // from close are ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        String result = sBuf.toString();
        Intrinsics.checkNotNullExpressionValue(result, "sBuf.toString()");
        return result;
    }

    /// <summary>设置缓存</summary>
    /// <param name="content">缓存内容</param>
    /// <param name="cacheFileName">缓存文件名称</param>
    public final void setCache(String content, String cacheFileName) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(cacheFileName, "cacheFileName");
        FileOutputStream stream = null;

        try {
            // MODE_PRIVATE truncates any existing file, so each call replaces the cached content
            // instead of appending to it.
            stream = this.context.openFileOutput(cacheFileName, Context.MODE_PRIVATE);
            Intrinsics.checkNotNull(stream);
            Charset charset = Charsets.UTF_8;
            // Encoding as UTF-8 matches the charset that getCache decodes with.
            byte[] bytes = content.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            stream.write(bytes);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // The stream stays null if opening it failed, so only an opened stream is closed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

        }
    }
}
