package com.ralvarex.exception;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The uncaught-exception handler of the app: writes the stack trace to a file in the cache
 * directory, hands the cause and the file to the observer, then lets the default handler end
 * the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private CrashProcessObserver observer;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, CrashProcessObserver observer) {
        this.context = context.getApplicationContext();
        this.observer = observer;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            File file = new File(context.getCacheDir(), "crash-" + System.currentTimeMillis() + ".log");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(trace.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (observer != null) {
                observer.showExceptionUI(String.valueOf(ex.getMessage()));
                observer.post2Server(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * Told of each crash: the cause to show, and the file with its stack trace to report.
     */
    public interface CrashProcessObserver {
        void showExceptionUI(String cause);

        void post2Server(File file);
    }
}
