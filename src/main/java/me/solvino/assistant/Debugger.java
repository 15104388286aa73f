package me.solvino.assistant;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Debugger Assistant class.
 */
public class Debugger {

	/**
	 * Log level
	 */
	@Retention(RetentionPolicy.CLASS)
	@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
	public @interface Level {
		// Each level is a distinct bit, so levels can be combined into a mask.
		int DEBUG = 0x1;
		int INFO = 0x2;
		int WARN = 0x4;
		int ERROR = 0x8;
	}

	/**
	 * Printable log message listener
	 */
	public interface Listener {

		/**
		 * Printable log message
		 *
		 * @param level Log level
		 * @param tag Tag
		 * @param msg Log message
		 * @param th Throwable instance
		 */
		void print(@Level int level,
		           @NonNull String tag, @NonNull String msg, @Nullable Throwable th);

	}

	/**
	 * Gates d, i and w only; e always logs. Package-private so sibling classes can read it without
	 * the getter.
	 */
	static boolean sDebug;
	@NonNull
	static String sTAG = "MixCore";
	@Nullable
	static Listener sListener;

	static {
		// Debug mode is on only when the property exists and, after trimming, is exactly "1"; any
		// other value or a failed read leaves it off.
		String flag = SystemPropertiesAssistant.getProperties(SystemPropertiesAssistant.PROPERTIES_DEBUG);
		sDebug = flag != null && flag.trim().equals("1");
		flag = SystemPropertiesAssistant.getProperties(SystemPropertiesAssistant.PROPERTIES_TAG);
		// The property replaces the default tag whenever a value comes back; a null read keeps
		// "MixCore".
		sTAG = flag != null ? flag : sTAG;
	}

	/**
	 * Throwing here blocks instantiation, even through reflection.
	 */
	private Debugger() throws AssertionError {
		throw new AssertionError();
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 */
	public static void d(@Nullable String msg) {
		// The single-argument overloads drop a null message. The two-argument forms go on to the
		// all-null check in the three-argument method.
		if (msg == null) return;
		d(null, msg, null);
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 */
	public static void e(@Nullable String msg) {
		if (msg == null) return;
		e(null, msg, null);
	}

	/**
	 * Builds "[tag] >> msg". For example, tag "Net" and msg "ok" give "[Net] >> ok". A null tag
	 * gives just "ok", and a null msg gives "[Net] >> ".
	 */
	@NonNull
	private static String getMessage(@Nullable String tag, @Nullable String msg) {
		final StringBuilder builder = new StringBuilder();
		if (tag != null) builder.append("[").append(tag).append("] >> ");
		return builder
				.append(msg == null ? "" : msg)
				.toString();
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 */
	public static void i(@Nullable String msg) {
		if (msg == null) return;
		i(null, msg, null);
	}

	/**
	 * Set log tag of print to logcat.
	 *
	 * @param TAG Log tag
	 */
	public static void setTAG(@Nullable String TAG) {
		// Null restores the default tag rather than leaving it null, keeping the @NonNull contract
		// of getTag.
		if (TAG == null) TAG = "MixCore";
		sTAG = TAG;
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 */
	public static void w(@Nullable String msg) {
		if (msg == null) return;
		w(null, msg, null);
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 */
	public static void d(@Nullable String tag, @Nullable String msg) {
		d(tag, msg, null);
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 */
	public static void e(@Nullable String tag, @Nullable String msg) {
		e(tag, msg, null);
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 */
	public static void i(@Nullable String tag, @Nullable String msg) {
		i(tag, msg, null);
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 */
	public static void w(@Nullable String tag, @Nullable String msg) {
		w(tag, msg, null);
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 * @param t Throwable instance
	 */
	public static void d(@Nullable String msg, @Nullable Throwable t) {
		d(null, msg, t);
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 * @param t Throwable instance
	 */
	public static void e(@Nullable String msg, @Nullable Throwable t) {
		e(null, msg, t);
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 * @param t Throwable instance
	 */
	public static void i(@Nullable String msg, @Nullable Throwable t) {
		i(null, msg, t);
	}

	/**
	 * Output log information.
	 *
	 * @param msg Log message
	 * @param t Throwable instance
	 */
	public static void w(@Nullable String msg, @Nullable Throwable t) {
		w(null, msg, t);
	}

	/**
	 * Output log information.
	 *
	 * @param tag Custom TAG
	 * @param msg Log message
	 * @param t Throwable instance
	 */
	public static void d(@Nullable String tag, @Nullable String msg,
	                     @Nullable Throwable t) {
		// Returns before formatting, so nothing reaches logcat or the listener while debug mode is
		// off.
		if (!sDebug) return;
		// A call with only a tag still logs, as "[tag] >> ".
		if (tag == null && msg == null && t == null) return;
		final String m = getMessage(tag, msg);
		if (t == null) Log.d(sTAG, m);
		else Log.d(sTAG, m, t);
		// The field is read once into a local, so the null check and the call use the same
		// listener.
		final Listener listener = sListener;
		if (listener == null) return;
		// The listener gets the logcat tag sTAG, not the custom tag. The custom tag appears only
		// inside the formatted message.
		listener.print(Level.DEBUG, sTAG, m, t);
	}

	/**
	 * Output log information.
	 *
	 * @param tag Custom TAG
	 * @param msg Log message
	 * @param t Throwable instance
	 */
	public static void e(@Nullable String tag, @Nullable String msg,
	                     @Nullable Throwable t) {
		// Unlike d, i and w, errors are logged whether or not debug mode is on.
		if (tag == null && msg == null && t == null) return;
		final String m = getMessage(tag, msg);
		if (t == null) Log.e(sTAG, m);
		else Log.e(sTAG, m, t);
		final Listener listener = sListener;
		if (listener == null) return;
		listener.print(Level.ERROR, sTAG, m, t);
	}

	/**
	 * Output log information.
	 *
	 * @param tag Custom TAG
	 * @param msg Log message
	 * @param t Throwable instance
	 */
	public static void i(@Nullable String tag, @Nullable String msg,
	                     @Nullable Throwable t) {
		if (!sDebug) return;
		if (tag == null && msg == null && t == null) return;
		final String m = getMessage(tag, msg);
		if (t == null) Log.i(sTAG, m);
		else Log.i(sTAG, m, t);
		final Listener listener = sListener;
		if (listener == null) return;
		listener.print(Level.INFO, sTAG, m, t);
	}

	/**
	 * Output log information.
	 *
	 * @param tag Custom TAG
	 * @param msg Log message
	 * @param t Throwable instance
	 */
	public static void w(@Nullable String tag, @Nullable String msg,
	                     @Nullable Throwable t) {
		if (!sDebug) return;
		if (tag == null && msg == null && t == null) return;
		final String m = getMessage(tag, msg);
		if (t == null) Log.w(sTAG, m);
		else Log.w(sTAG, m, t);
		final Listener listener = sListener;
		if (listener == null) return;
		listener.print(Level.WARN, sTAG, m, t);
	}

	/**
	 * Get log tag of print to logcat.
	 */
	@NonNull
	public static String getTag() {
		return sTAG;
	}

	/**
	 * Is debugger mode?
	 */
	public static boolean isDebug() {
		return sDebug;
	}

	/**
	 * Set debug mode
	 *
	 * @param debug Debugger mode
	 */
	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

}
