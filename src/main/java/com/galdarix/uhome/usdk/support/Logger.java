/*
 * Static logger that sends each line to logcat and, depending on its level, into an in-memory
 * buffer that is later appended to a file on external storage. error, info, warn and debug check
 * their switches, and appendToBuffer starts a BufferFlusher thread once the buffer reaches the
 * limit. That thread calls writeBufferToFile, which drains the buffer into uSDKClient.log and
 * rotates the file by size. setLevel maps a level constant onto configure, which sets the
 * switches. All state is static, and writeBufferToFile turns debug and error file output off when
 * storage is not mounted or nearly full.
 */
package com.galdarix.uhome.usdk.support;

import android.os.Environment;
import android.util.Log;

import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * 独立线程写文件
 * 线程结束条件：
 * 写完后
 * 或者writeLog2File中Environment.getExternalStorageState()返回不ok的状态
 */
public class Logger {


    /**
     * The ToLogcat flags send lines to Log and the ToFile flags send them to the buffer. configure
     * and the storage checks in writeBufferToFile change them at run time.
     */
    protected static boolean debugToLogcat = true;
    protected static boolean infoToLogcat = true;
    protected static boolean warnToLogcat = true;
    protected static boolean errorToLogcat = true;
    protected static boolean debugToFile = false;
    protected static boolean warnToFile = false;
    protected static boolean infoToFile = false;
    protected static boolean errorToFile = false;


    /**
     * The flush threshold counts buffered characters, not bytes: at 4096 characters or more, a
     * flusher thread is started.
     */
    private static int bufferLimit = 1024 * 4;

    //4M
    private static int maxFileSize = 1024 * 1024 * 4;

    //500M
    private static float minFreeSpace = 500.0F;

    /**
     * Pending file output. StringBuffer's synchronized methods let several logging threads append
     * at once, while writeBufferToFile drains it under the class lock.
     */
    private static StringBuffer buffer;

    protected static String logDirName = "haier_logs";

    protected static String logFileName = "uSDKClient.log";
    protected static String oldLogFileName = logFileName + ".old";


    private static final String TAG = "uSDKClient";


    private static SimpleDateFormat dateFormat;

    static {
        buffer = new StringBuffer();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    protected  static File getLogDir(){
        return  new File(Environment.getExternalStorageDirectory(),"uHomeSDK");
    }
    /**
     * Error and debug build the caller prefix first, so the buffer receives the same prefixed line
     * that logcat gets. A null content is dropped before any work.
     */
    public static void error(String content) {
        if (content == null) {
            return;
        }

        String message = buildPrefix("ERROR");

        message += "[" + content + "]";

        if (errorToFile) {
            appendToBuffer("E", message);
        }

        if (errorToLogcat) {
            Log.e(TAG, message);

        }

    }

    /**
     * Info and warn put the bare content, without prefix, into the buffer. They build the prefix
     * only when logcat output is on, which avoids the stack walk otherwise.
     */
    public static void info(String content) {
        if (content == null) {
            return;

        }

        if (infoToFile) {
            appendToBuffer("I", content);
        }


        if (infoToLogcat) {
            String message = buildPrefix("INFO");

            message += "[" + content + "]";
            Log.i(TAG, message);

        }

    }

    public static void warn(String content) {
        if (content == null) {
            return;

        }
        if (warnToFile) {
            appendToBuffer("W", content);
        }

        if (warnToLogcat) {
            String message = buildPrefix("WRONG");

            message += "[" + content + "]";
            Log.w(TAG, message);

        }

    }

    public static void debug(String content) {
        if (content == null) {
            return;
        }

        String message = buildPrefix("DEBUG");

        message += "[" + content + "]";

        if (debugToFile) {
            appendToBuffer("D", message);
        }

        if (debugToLogcat) {
            Log.d(TAG, message);
        }
    }


    /**
     * stackTrace[2] is the caller of error/info/warn/debug (0 is this method, 1 the log method).
     * Calling this through one more wrapper would report the wrong location.
     */
    private static String buildPrefix(String logLevel) {
        String message = null;

        // A fresh Throwable captures the current call stack. With fewer than three frames the
        // prefix stays null.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace != null && stackTrace.length >= 3) {
            message = "[uSDKClient][" + currentTimestamp() +
                    "][" +
                    logLevel +
                    "][" + stackTrace[2].getFileName() +
                    " : " +
                    stackTrace[2].getLineNumber() +
                    "  " +
                    stackTrace[2].getMethodName() +
                    "]";
        }

        return message;
    }

    /**
     * Each append that leaves the buffer at or above the limit starts another flusher. For
     * example, three quick appends past 4096 characters start three threads, and the lock in
     * writeBufferToFile lets only the first find enough content to write.
     */
    private static void appendToBuffer(String type, String content) {
        buffer.append(content).append("\n");
        if (buffer.length() >= bufferLimit) {
            BufferFlusher flusher = new BufferFlusher();
            flusher.start();

        }

    }

    /**
     * Synchronized on the class, so flusher threads run one at a time. The limit is rechecked
     * under the lock unless force is set, so a flusher arriving after an earlier one emptied the
     * buffer does nothing.
     */
    static synchronized void writeBufferToFile(boolean force) {

        if (force || buffer.length() >= bufferLimit) {

            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // As with too little space, debug and error stop going to the file, so the
                // buffer stops growing.
                debugToFile = false;
                errorToFile = false;
                warn("write log to file fail,because sdcard not mounted.");
                return;
            }
            // The figure is in megabytes. Utils reports 0 when the storage query throws, which
            // also falls below the 500 MB floor and turns file logging off.
            float freeSize = Utils.getFreeSdcardSize();
            if (freeSize < minFreeSpace) {
                //当空间不足时停止后续debug和error日志写文件
                debugToFile = false;
                errorToFile = false;
                warn("write log to file fail,because sdcard free size is " + freeSize);
                return;
            }

            // The log file lives in the uHomeSDK directory of external storage.
            File dir = Logger.getLogDir();
            File file = new File(dir, logFileName);
            // The buffer is snapshotted and the snapshot cleared before any file work, so content
            // is lost if the directory or file cannot be created. Entries appended meanwhile stay.
            String content = buffer.toString();
            buffer.delete(0,content.length());

            FileWriter fileWriter = null;
            try {
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        return;
                    }

                }

                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        return;
                    }

                } else {
                    // Once the file reaches 4,194,304 bytes, any earlier .old file is deleted, the
                    // current file is renamed to it, and an empty uSDKClient.log is created for
                    // this write.
                    if (file.length() >= maxFileSize) {
                        File oldFile = new File(Logger.getLogDir(), Logger.oldLogFileName);
                        oldFile.delete();
                        file.renameTo(oldFile);
                    }
                    file = new File(Logger.getLogDir(), Logger.logFileName);
                    if (!file.exists()) {
                        if (!file.createNewFile()) {
                            return;

                        }
                    }


                }

                // Append mode adds the snapshot to the end of the file, using the platform default
                // charset.
                fileWriter = new FileWriter(file, true);

                fileWriter.write(content);
                fileWriter.flush();

            } catch (Exception e) {

                // Logging the failure through error puts it back into the buffer if error file
                // output is on. Any flusher started then waits for this lock.
                Logger.error("Logger.writeLog2File catch exception--->" + Utils.stackTraceToString(e));
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        //doNothing
                    }

                }

            }

        }
    }

    /**
     * 配置日志输出开关
     */
    protected static void configure(boolean infoAndWarnToLogcat, boolean debugToLogcat, boolean errorToLogcat, boolean writeToFile) {

        // infoAndWarnToLogcat drives both info and warn. File output is set here only for debug
        // and error, from writeToFile.
        Logger.errorToLogcat = errorToLogcat;
        Logger.infoToLogcat = infoAndWarnToLogcat;
        Logger.warnToLogcat = infoAndWarnToLogcat;
        Logger.debugToLogcat = debugToLogcat;
        Logger.debugToFile = writeToFile;
        Logger.errorToFile = writeToFile;
        // If a directory named a.b exists on external storage, every logcat switch is forced on
        // and debug and warn file output off, overriding the arguments. Error file output keeps
        // the value just set.
        File abDir = new File(Environment.getExternalStorageDirectory(), "a.b");
        if (abDir.exists()) {
            Logger.errorToLogcat = true;
            Logger.infoToLogcat = true;
            Logger.warnToLogcat = true;
            Logger.debugToLogcat = true;
            Logger.debugToFile = false;
            Logger.warnToFile = false;
            Logger.warn("进入备用日志模式......哼哼哼哼......");
        }

    }

    /**
     * NONE turns all four logcat switches and file output off. DEBUG turns every logcat switch on.
     * ERROR keeps info, warn and error on logcat but not debug. Any other level leaves the
     * switches unchanged, and the a.b override in configure still applies to the three handled
     * ones.
     */
    public static void setLevel(uSDKLogLevelConst level,boolean writeToFile) {
        switch (level) {
            case USDK_LOG_NONE:
                Logger.configure(false, false, false, false);
                break;
            case USDK_LOG_DEBUG:
                Logger.configure(true, true, true, writeToFile);
                break;
            case USDK_LOG_ERROR:
                Logger.configure(true, false, true, writeToFile);
                break;
        }
    }

    /**
     * Formats the current local time with the shared yyyy-MM-dd HH:mm:ss.SSS pattern for the line
     * prefix.
     */
    protected static String currentTimestamp() {
        GregorianCalendar gc = new GregorianCalendar();
        // SimpleDateFormat is not thread-safe, and several threads log.
        synchronized (dateFormat) {
            return dateFormat.format(gc.getTime());
        }
    }
}
