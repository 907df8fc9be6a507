package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.HttpConnection;

public class HighScoreClient {
	private short state;
	private String[] pendingUrls;
	private short[] pendingTypes;
	public int[] pendingIds;
	public boolean busy;
	private boolean stopped;
	private InputStream inputStream;
	private HttpConnection connection;
	private Activity game;

	HighScoreClient(Activity paramActivity) {
		this.game = paramActivity;
		this.pendingUrls = new String[2];
		this.pendingUrls[0] = "";
		this.pendingUrls[1] = "";
		this.pendingTypes = new short[2];
		this.pendingTypes[0] = -1;
		this.pendingTypes[1] = -1;
		this.pendingIds = new int[2];
		this.pendingIds[0] = -1;
		this.pendingIds[1] = -1;
		this.busy = false;
		this.stopped = false;
		this.inputStream = null;
		this.connection = null;
	}

	public final void sendScore(int paramInt, short paramShort,
			String paramString) {
		this.state = 0;
		if (queue(paramInt, paramShort, (new StringBuffer())
				.append("http://hs.scores.example/highscore")
				.append(paramString).toString())) {
			startSend();
		}
	}

	public final void sendRequest(short paramShort, String paramString) {
		this.state = 1;
		String str1 = paramString;
		if (queue(-1, paramShort, str1)) {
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
	private boolean queue(int paramInt, short paramShort, String paramString) {
		int i = 0;
		if (this.busy) {
			if (this.state == 1) {
				i = 1;
			} else {
				if (paramString.equals(this.pendingUrls[0])) {
					return false;
				}
				i = 1;
			}
		}
		this.pendingTypes[i] = paramShort;
		this.pendingIds[i] = paramInt;
		this.pendingUrls[i] = paramString;
		if (i == 0) {
			return true;
		}
		// Stopped only once queued: the stopped thread moves slot 1 to the front as it ends.
		if (this.state == 0) {
			stop();
		}
		return false;
	}

	public final void clearPending() {
		String tmp8_6 = "";
		this.pendingUrls[0] = tmp8_6;
		this.pendingUrls[1] = tmp8_6;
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
		} catch (IOException localIOException) {
			String str1 = "Stop()-";
			str1 = (new StringBuffer()).append(str1)
					.append(localIOException.toString()).toString();
		}
	}

	private void startSend() {
		new RequestThread(this).start();
	}

	static String[] getPendingUrls(HighScoreClient paramHighScoreClient) {
		return paramHighScoreClient.pendingUrls;
	}

	static short[] getPendingTypes(HighScoreClient paramHighScoreClient) {
		return paramHighScoreClient.pendingTypes;
	}

	static HttpConnection setConnection(HighScoreClient paramHighScoreClient,
			HttpConnection paramConnection) {
		paramHighScoreClient.connection = paramConnection;
		return paramConnection;
	}

	static HttpConnection getConnection(HighScoreClient paramHighScoreClient) {
		return paramHighScoreClient.connection;
	}

	static boolean isStopped(HighScoreClient paramHighScoreClient) {
		return paramHighScoreClient.stopped;
	}

	// Always resets the stopped flag, whatever value is passed.
	static boolean clearStopped(HighScoreClient paramHighScoreClient,
			boolean paramBoolean) {
		paramHighScoreClient.stopped = false;
		return false;
	}

	static InputStream setInputStream(HighScoreClient paramHighScoreClient,
			InputStream paramInputStream) {
		paramHighScoreClient.inputStream = paramInputStream;
		return paramInputStream;
	}

	static InputStream getInputStream(HighScoreClient paramHighScoreClient) {
		return paramHighScoreClient.inputStream;
	}

	/**
	 * Ends a request. Unless the front request is a plain one (getState 1), the text goes to the
	 * tooltip with timer -1. If screen 9 is current and it is a score request (getState 0), that
	 * screen gets pendingTypes[0] with null. Busy and stopped are always
	 * cleared here.
	 */
	static void finish(HighScoreClient paramHighScoreClient, String paramString) {
		String str1 = paramString;
		HighScoreClient localHighScoreClient = paramHighScoreClient;
		if (getState(paramHighScoreClient) != 1) {
			Tooltip localTooltip = paramHighScoreClient.game.tooltip;
			String str2 = str1;
			localTooltip.setText(str2);
			localTooltip.timer = -1;
		}
		if (Core.Display.app.currentScreen.screenId == 9) {
			Activity localActivity = (Activity) Core.Display.app.currentScreen;
			if (getState(localHighScoreClient) == 0) {
				localActivity
						.onHighScore(localHighScoreClient.pendingTypes[0],
								null);
			}
		}
		localHighScoreClient.busy = false;
		paramHighScoreClient.stopped = false;
	}

	/**
	 * The kind of the request in the front slot: 1 for a plain request (queued with id -1), 0 for a
	 * score. state only tells the kind of the request being queued, which may wait behind another.
	 */
	static short getState(HighScoreClient paramHighScoreClient) {
		return (short) (paramHighScoreClient.pendingIds[0] == -1 ? 1 : 0);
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
