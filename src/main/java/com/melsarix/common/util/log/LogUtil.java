/*
 * Static logging front end over one shared Logger, so every call lands in both the Android log and
 * the same log file. Overloads taking an Object turn the caller's runtime class into a tag, then
 * call the String versions. Only w splits long messages, and printRequestXml sends each line of a
 * request through w.
 */
package com.melsarix.common.util.log;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class LogUtil {

    /**
     * Created once when LogUtil loads; its constructor makes the log directory, starts the writer
     * thread and fixes the file name.
     */
    private static final Logger logger = new Logger();

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    public static void i(Object cls, String msg) {
        String tag = getTag(cls);
        i(tag, msg);
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void d(Object cls, String msg) {
        String tag = getTag(cls);
        d(tag, msg);
    }

    public static void w(Object cls, String msg) {
        String tag = getTag(cls);
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }

    public static void e(Object cls, String msg) {
        String tag = getTag(cls);
        e(tag, msg);
    }

    /**
     * Anonymous classes have an empty simple name, so the full name is used instead: for
     * a.b.Outer$1 the last dot segment is Outer$1, and the part before $ gives Outer.
     */
    private static String getTag(Object cls) {
        String tag = cls.getClass().getSimpleName();
        if (TextUtils.isEmpty(tag)) {
            String[] texts = cls.getClass().getName().split("\\.");
            tag = texts[texts.length - 1].split("\\$")[0];
        }
        return tag;
    }

    public static void printRequestXml(String request) {
        BufferedReader bfReader = null;
        try {
            bfReader = new BufferedReader(new StringReader(request));
            String requestLine = "";
            while ((requestLine = bfReader.readLine()) != null) {
                w("request xml:", "request xml:" + requestLine);
            }
        } catch (IOException e) {
            LogUtil.e(LOG_TAG, e.toString());
        } finally {
            if (bfReader != null) {
                try {
                    bfReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static final String LOG_TAG = "LOG_TAG";

    public static void w(String tag, String msg) {
        if (msg.length() <= 1000) {
            logger.w(tag, msg);
        } else {
            int maxLogSize = 1000;
            // Example: a 2500-character message is logged as [0,1000), [1000,2000) and
            // [2000,2500), because end is clamped to the length.
            for (int i = 0; i * maxLogSize < msg.length(); i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > msg.length() ? msg.length() : end;
                logger.w(tag, msg.substring(start, end));
            }
        }
    }
}
