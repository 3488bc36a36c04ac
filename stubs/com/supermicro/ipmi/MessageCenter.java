// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.Observable;

/**
 * Passes progress messages of the library to whoever observes it. Each notification carries a
 * {@link ClassMessage}.
 */
public class MessageCenter extends Observable {

	/**
	 * One message: the class name of its sender and its text.
	 */
	public static class ClassMessage {

		public String from;

		public String content;

		public ClassMessage(String from, String content) {
			this.from = from;
			this.content = content;
		}
	}

	private static MessageCenter instance;

	public static synchronized MessageCenter getInstance() {
		if (instance == null) {
			instance = new MessageCenter();
		}
		return instance;
	}

	/**
	 * Posts a message without a sender; its from is empty.
	 */
	public void put(String content) {
		post(new ClassMessage("", content));
	}

	/**
	 * Posts a message; from is the full class name of the sender.
	 */
	public void put(Object sender, String content) {
		post(new ClassMessage(sender == null ? "" : sender.getClass().getName(), content));
	}

	private synchronized void post(ClassMessage message) {
		setChanged();
		notifyObservers(message);
	}
}
