/*
 * Wraps android.util.Log and System.out with verbose, debug, info, warn and error methods, which
 * do nothing unless enabled is true. When enabled, each prepends a prefix naming the calling
 * class, method and line, read from the current thread's stack trace. The Throwable-only overloads
 * log that prefix after a level marker such as [e], together with the stack trace. error(String)
 * splits long messages across several lines.
 */
package com.elnofen.hai360.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 类说明： 用于记录日志
 */
public final class Logger {
	public static final String TAG = "Logger";
	
	/**
	 * A fixed frame index, correct only when a public logging method calls buildLogPrefix
	 * directly; any extra call layer in between shifts which frame is reported.
	 */
	private static final int STACK_DEPTH = 5; // 调用日志方法的代码在堆栈中的位置
	/**
	 * Nothing in this class sets it, so while it is false every method returns without output.
	 */
	private static boolean enabled = false; // 是否显示日志信息
	
	/**
	 * 控制台详细信息
	 */
	public static void verbose(Object obj) {
		if(enabled) {
			System.out.println(buildLogPrefix() + obj);
		}
	}
	
	public static void verbose(Throwable t) {
		if(enabled) {
			t.printStackTrace();
		}
	}
	
	/**
	 * 冗余信息（较多无用的信息）
	 */
	public static void verbose(String message) {
		if(enabled) {
			Log.v(TAG, buildLogPrefix() + message);
		}
	}
	
	public static void verbose(String tag, String message) {
		if(enabled) {
			Log.v(tag, buildLogPrefix() + message);
		}
	}
	
	public static void verbose(String tag, String message, Throwable t) {
		if(enabled) {
			Log.v(tag, buildLogPrefix() + message, t);
		}
	}
	
	public static void verbose2(Throwable t) {
		if(enabled) {
			Log.v(TAG, "[v]" + buildLogPrefix(), t);
		}
	}
	
	/**
	 * 调试信息（重要事件的输出，如变量的输出等）
	 */
	public static void debug(String message) {
		// Only this overload skips null or empty messages; the others log them.
		if(enabled && !TextUtils.isEmpty(message)) {
			Log.d(TAG, buildLogPrefix() + message);
		}
	}
	
	public static void debug(String tag, String message) {
		if(enabled) {
			Log.d(tag, buildLogPrefix() + message);
		}
	}
	
	public static void debug(String tag, String message, Throwable t) {
		if(enabled) {
			Log.d(tag, buildLogPrefix() + message, t);
		}
	}
	
	public static void debug(Throwable t) {
		if(enabled) {
			Log.d(TAG, "[d]" + buildLogPrefix(), t);
		}
	}
	
	/**
	 * 信息（用于指出程序的运行过程）
	 */
	public static void info(String message) {
		if(enabled) {
			Log.i(TAG, buildLogPrefix() + message);
		}
	}
	
	public static void info(String tag, String message) {
		if(enabled) {
			Log.i(tag, buildLogPrefix() + message);
		}
	}
	
	public static void info(String tag, String message, Throwable t) {
		if(enabled) {
			Log.i(tag, buildLogPrefix() + message, t);
		}
	}
	
	public static void info(Throwable t) {
		if(enabled) {
			Log.i(TAG, "[i]" + buildLogPrefix(), t);
		}
	}
	
	/**
	 * 警告信息（表明可能存在问题）
	 */
	public static void warn(String message) {
		if(enabled) {
			Log.w(TAG, buildLogPrefix() + message);
		}
	}
	
	public static void warn(String tag, String message) {
		if(enabled) {
			Log.w(tag, buildLogPrefix() + message);
		}
	}
	
	public static void warn(String tag, String message, Throwable t) {
		if(enabled) {
			Log.w(tag, buildLogPrefix() + message, t);
		}
	}
	
	public static void warn(Throwable t) {
		if(enabled) {
			Log.w(TAG, "[w]" + buildLogPrefix(), t);
		}
	}
	
	/**
	 * 错误信息（表明错误发生，程序的某一部分功能无法完成）
	 */
	public static void error(String message) {
		if(enabled) {
			// Example: with a 40-character prefix and a 9000-character message, the first line
			// logs 3960 characters so prefix plus text is 4000, and the remaining 5040 go to a
			// recursive call that splits again. A null message throws here.
			if(message.length() >= 4000) {
				Log.e(TAG, buildLogPrefix() + message.substring(0, 4000 - buildLogPrefix().length()));
				error(message.substring(4000 - buildLogPrefix().length()));		// 递归多次输出错误信息
			} else {
				Log.e(TAG, buildLogPrefix() + message);
			}
		}
	}
	
	public static void error(String tag, String message) {
		if(enabled) {
			Log.e(tag, buildLogPrefix() + message);
		}
	}
	
	public static void error(String tag, String message, Throwable t) {
		if(enabled) {
			Log.e(tag, buildLogPrefix() + message, t);
		}
	}
	
	public static void error(Throwable t) {
		if(enabled) {
			Log.e(TAG, "[e]" + buildLogPrefix(), t);
		}
	}
	
	private static int getLineNumber2() {
		return Thread.currentThread().getStackTrace()[STACK_DEPTH].getLineNumber();
	}
	
	private static String getClassName() {
		String fileName = Thread.currentThread().getStackTrace()[STACK_DEPTH].getFileName();
		// Drops the last five characters, the ".java" extension, so "HttpUtils.java" becomes
		// "HttpUtils".
		return fileName.substring(0, fileName.length() - 5);
	}
	
	private static String getMethodName2() {
		return Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName();
	}
	
	private static String buildLogPrefix() {
		return new StringBuilder("[").append(getClassName()).append(".")
									 .append(getMethodName2()).append("() - Line:")
									 .append(getLineNumber2()).append("]: ")
									 .toString();
	}
	
}
