/*
 * Sends each message to the Android log and also queues a formatted line for a background thread
 * that appends it to a text file. The file sits under FileUtil.LOG_ROOT and is named from the time
 * this Logger was built, so each instance writes its own file. All writes run on one
 * HandlerThread, so lines are appended in the order they were sent.
 */
package com.melsarix.common.util.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.melsarix.common.util.DateUtil;
import com.melsarix.common.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger {

    private Handler handler;

    private static final String LOG_TAG = "Logger";

    public Logger() {
        File file = new File(FileUtil.LOG_ROOT);
        if (!file.exists()) {
            file.mkdirs();
        }
        // getLooper below needs this thread to be running, so start must come first.
        HandlerThread handlerThread = new HandlerThread(LOG_TAG);
        handlerThread.start();

        Looper looper = handlerThread.getLooper();

        File logFile = new File(file, DateUtil.getCurrent("yyyy-MM-dd-HH-mm-ss") + ".txt");

        handler = new LogHandler(looper, logFile);
    }

    private void writeLog(String tag, String level, String msg) {
        Message message = new Message();
        // Example line: "<time>:  W/MainActivity:  hello". The time is taken when the line is
        // queued, not when it is written.
        message.obj = DateUtil.getCurrentTime() + ":  " + level + "/" + tag + ":  " + msg;
        handler.sendMessage(message);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
        writeLog(tag, "I", msg);
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
        writeLog(tag, "D", msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
        writeLog(tag, "W", msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
        writeLog(tag, "E", msg);
    }

    static class LogHandler extends Handler {

        private File file;

        public LogHandler(Looper looper, File file) {
            super(looper);
            this.file = file;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (file != null) {
                String message = msg.obj.toString();
                BufferedWriter bufferedWriter = null;
                try {
                    // Opens the file in append mode for each message and closes it in finally, so
                    // every line is written out before the next message is handled.
                    bufferedWriter = new BufferedWriter(new FileWriter(file, true), 1024);
                    bufferedWriter.write(message);
                    bufferedWriter.newLine();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.toString());
                } finally {
                    FileUtil.closeQuietly(bufferedWriter);
                }
            }
        }

    }

}
