package me.solvino.assistant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

/**
 * Static-only holder that forwards events to a single replaceable proxy.
 */
public final class LogEventAssistant {

	/**
	 * Log event proxy
	 */
	public interface Proxy {

		/**
		 * Log event
		 *
		 * @param code Event code
		 * @param key Event value
		 * @param params Extra, can be null
		 */
		void event(int code, @NonNull String key, @Nullable ArrayMap<String, Object> params);
	}

	private LogEventAssistant() throws AssertionError {
		throw new AssertionError();
	}

	/**
	 * Responsible for setting up an extension of the event proxy class.
	 */
	@Nullable
	private static Proxy sProxy;

	/**
	 * Log event. The main and slave interface.
	 *
	 * @param code Event code
	 * @param key Event tag (example: Page name, Button)
	 * @param params Extra for event (example: button function)
	 */
	public static void event(final int code,
	                         @Nullable final String key, @Nullable final ArrayMap<String, Object> params) {
		// A null key is dropped before the proxy is consulted.
		if (key == null) return;
		// Read once, so a concurrent setProxy(null) cannot cause a null call here.
		final Proxy proxy = sProxy;
		// With no proxy set, the event is neither forwarded nor logged.
		if (proxy == null) return;
		proxy.event(code, key, params);
		// Checked first so the log string is only built in debug mode.
		if (!Debugger.isDebug()) return;
		Debugger.i("EventLog", "Key: " + key + ", Params: " + params);
	}

	/**
	 * Set proxy for process events.
	 *
	 * @param proxy Proxy instance
	 */
	public static void setProxy(@Nullable Proxy proxy) {
		sProxy = proxy;
	}

}
