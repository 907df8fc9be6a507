package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.HttpConnection;

public class HighScoreClient {
	private short state;
	private String[] pendingUrls;
	private short[] pendingTypes;
	public int[] pendingPages;
	public boolean busy;
	private boolean stopped;
	private InputStream inputStream;
	private HttpConnection connection;
	private PortalScreen owner;

	HighScoreClient(PortalScreen owner) {
		this.owner = owner;
		this.pendingUrls = new String[2];
		this.pendingUrls[0] = "";
		this.pendingUrls[1] = "";
		this.pendingTypes = new short[2];
		this.pendingTypes[0] = -1;
		this.pendingTypes[1] = -1;
		this.pendingPages = new int[2];
		this.pendingPages[0] = -1;
		this.pendingPages[1] = -1;
		this.busy = false;
		this.stopped = false;
		this.inputStream = null;
		this.connection = null;
	}

	public final void sendScore(int page, short type,
			String query) {
		this.state = 0;
		if (queue(page, type, (new StringBuffer())
				.append("http://hs.scores.example/highscore")
				.append(query).toString())) {
			startSend();
		}
	}

	public final void sendRequest(short type, String url) {
		this.state = 1;
		if (queue(-1, type, url)) {
			startSend();
		}
	}

	/**
	 * Slot 0 holds the request sent now and slot 1 holds one that arrives while busy. The method
	 * returns true only when slot 0 was filled, which is the only case where the caller starts a
	 * thread. The caller has already set state, so the check below tests the new request's kind. A
	 * score whose URL matches slot 0 is dropped. Any other score goes to slot 1 and stops the
	 * running transfer.
	 */
	private boolean queue(int page, short type, String url) {
		int slot = 0;
		if (this.busy) {
			if (this.state == 1) {
				slot = 1;
			} else {
				if (url.equals(this.pendingUrls[0])) {
					return false;
				}
				slot = 1;
			}
		}
		this.pendingTypes[slot] = type;
		this.pendingPages[slot] = page;
		this.pendingUrls[slot] = url;
		if (slot == 0) {
			return true;
		}
		// Stopped only once queued: the stopped thread moves slot 1 to the front as it ends.
		if (this.state == 0) {
			stop();
		}
		return false;
	}

	public final void clearPending() {
		this.pendingUrls[0] = "";
		this.pendingUrls[1] = "";
		stop();
	}

	/**
	 * Does nothing unless busy. It sets the stopped flag read through isStopped, then closes the
	 * connection before the stream. An IOException from closing is swallowed.
	 */
	public final void stop() {
		try {
			if (this.busy) {
				this.stopped = true;
				if (this.connection != null) {
					// Cleared before closing: the woken thread may already have opened the next request.
					HttpConnection localConnection = this.connection;
					this.connection = null;
					localConnection.close();
				}
				if (this.inputStream != null) {
					this.inputStream.close();
					this.inputStream = null;
				}
			}
			return;
		} catch (IOException e) {
		}
	}

	private void startSend() {
		new RequestThread(this).start();
	}

	static String[] getPendingUrls(HighScoreClient client) {
		return client.pendingUrls;
	}

	static short[] getPendingTypes(HighScoreClient client) {
		return client.pendingTypes;
	}

	static HttpConnection setConnection(HighScoreClient client,
			HttpConnection connection) {
		client.connection = connection;
		return connection;
	}

	static HttpConnection getConnection(HighScoreClient client) {
		return client.connection;
	}

	static boolean isStopped(HighScoreClient client) {
		return client.stopped;
	}

	// Always resets the stopped flag, whatever value is passed.
	static boolean clearStopped(HighScoreClient client,
			boolean value) {
		client.stopped = false;
		return false;
	}

	static InputStream setInputStream(HighScoreClient client,
			InputStream inputStream) {
		client.inputStream = inputStream;
		return inputStream;
	}

	static InputStream getInputStream(HighScoreClient client) {
		return client.inputStream;
	}

	/**
	 * Ends a request. Unless the front request is a plain one (getState 1), the text goes to the
	 * tooltip with timer -1. If screen 9 is current and it is a score request (getState 0), that
	 * screen gets pendingTypes[0] with null. Busy and stopped are always
	 * cleared here.
	 */
	static void finish(HighScoreClient client, String message) {
		if (getState(client) != 1) {
			Tooltip tooltip = client.owner.tooltip;
			tooltip.setText(message);
			tooltip.timer = -1;
		}
		if (Core.Display.app.currentScreen.screenId == 9) {
			PortalScreen activity = (PortalScreen) Core.Display.app.currentScreen;
			if (getState(client) == 0) {
				activity
						.onHighScore(client.pendingTypes[0],
								null);
			}
		}
		client.busy = false;
		client.stopped = false;
	}

	/**
	 * The kind of the request in the front slot: 1 for a plain request (queued with page -1), 0 for a
	 * score. state only tells the kind of the request being queued, which may wait behind another.
	 */
	static short getState(HighScoreClient client) {
		return (short) (client.pendingPages[0] == -1 ? 1 : 0);
	}

	public HighScoreClient() {
	}

	/**
	 * Returns null if UTF-8 is unsupported.
	 */
	public static String decodeConstant() {
		String s = "AAAAEJ0csPozfEkcBA954EG1lkQ=";
		try {
			Core.Cipher cipher = new Core.Cipher();
			byte abyte0[] = cipher.decrypt(s.getBytes("UTF-8"));
			String s2 = new String(abyte0, "UTF-8");
			return s2;
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
		}
		return null;
	}
}
