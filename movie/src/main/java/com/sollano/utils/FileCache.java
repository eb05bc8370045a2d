/*
 * Stores and retrieves UTF-8 text in the app's private files, looked up by file name. Both methods
 * open the file through the constructor's context. They print and swallow I/O errors and close
 * their stream in finally, so callers never see a checked exception.
 */
package com.sollano.utils;

import kotlin.text.Charsets;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileCache {

    /**
     * Replaces the file's whole contents with the text. A null content throws NullPointerException
     * from getBytes, which no catch handles.
     */
    public final void writeCache(String content, String cacheFileName) {
        FileOutputStream fout = null;
        try {
            // Mode 0 is MODE_PRIVATE: the file is created or truncated, never appended to.
            fout = this.context.openFileOutput(cacheFileName, 0);
            byte[] bt = content.getBytes(Charsets.UTF_8);
            fout.write(bt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the full file text, or an empty string when the file is missing or reading fails
     * before the text is appended.
     */
    public final String readCache(String cacheFileName) {
        FileInputStream fin = null;
        StringBuffer sBuf = new StringBuffer();
        try {
            fin = this.context.openFileInput(cacheFileName);
            String txt;
            // read the whole file as text, closing the reader afterwards
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(fin, Charsets.UTF_8), 8192)) {
                StringBuilder text = new StringBuilder();
                char[] chunk = new char[8192];
                int count;
                // Reads in 8192-char chunks until read returns -1 at end of file, appending only
                // the count actually read each time.
                while ((count = reader.read(chunk)) != -1) {
                    text.append(chunk, 0, count);
                }
                txt = text.toString();
            }
            sBuf.append(txt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        String data = sBuf.toString();
        return data;
    }

    private Context context;

    public FileCache(Context context) {
        this.context = context;
    }
}
