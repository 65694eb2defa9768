package org.evdevel.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory session: reads from one list and writes to another. Server.connect builds a pair on the
 * same two lists, crossed, so what one side writes the other side reads. Attributes live on the
 * session and outlast close().
 */
public class IoSession {
	private final ArrayList<String> in;
	private final ArrayList<String> out;
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	/**
	 * volatile so that close(), which does not lock out, is seen by write.
	 */
	private volatile boolean closed = false;

	public IoSession(ArrayList<String> in, ArrayList<String> out) {
		this.in = in;
		this.out = out;
	}

	/**
	 * Writing to a closed session drops the message.
	 */
	public void write(Object message) {
		synchronized (out) {
			if (!closed) {
				out.add(message.toString());
				out.notifyAll();
			}
		}
	}

	/**
	 * Waits for the next message; throws once the session is closed.
	 */
	public Object nextMessage() throws InterruptedException {
		synchronized (in) {
			while (in.isEmpty() && !closed) {
				in.wait();
			}
			// Once closed, queued messages are no longer returned. Readers leave through the same
			// exception as an interrupt.
			if (closed) {
				throw new InterruptedException("session closed");
			}
			return in.remove(0);
		}
	}

	public void close() {
		// Set before notifying, so a woken reader sees it and stops waiting.
		closed = true;
		synchronized (in) {
			in.notifyAll();
		}
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}
}
