/*
 * Static helpers for drawing numbers from a digit strip image, splitting strings and building an
 * encrypted score token. loadAssets must run before drawNumber, since it loads the strip and sets
 * the digit size that drawNumber uses.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextUtil {

	private static Image numberImage = null;
	private static byte digitHeight = 0;
	private static byte digitWidth = 0;

	/**
	 * If the image fails to load, numberImage stays null and both digit sizes stay 0. It also
	 * decrypts a built-in string with Core.Cipher into ResultScreen.gameCode.
	 */
	public static void loadAssets() {
		try {
			numberImage = Image.createImage("/img/numbers.png");
			digitHeight = (byte) numberImage.getHeight();
			// ten digits 0-9
			digitWidth = (byte) (numberImage.getWidth() / 10);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		try {
			ResultScreen.gameCode = new String(new Core.Cipher().decrypt("AAAABptt2FJBYdse".getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}

	public static void releaseAssets() {
		numberImage = null;
	}

	/**
	 * draws an integer from the digit image, right-aligned at x;
	 * negative values are drawn as 0.
	 */
	public static void drawNumber(Graphics aGfx, int value, int x, int y, int anchor, 
			boolean dropIntegersIfNegative) {
		if (value < 0) {
			value = 0;
		}
		boolean negative = false;
		String src = "";
		if (value < 0) {
			negative = true;
			src += value + "";
		} else {
			src += value + "";
		}
		
		// The digits end at x: for 305 with 8 px digits and x 100 they go at 76, 84 and 92. Each
		// character minus '0' picks its column in the strip; the last argument is not read.
		int offsX = x - (digitWidth * src.length());
		if (negative) {
			// render minus sign first.
			aGfx.drawRegion(numberImage, 
					12 /* minus sign */ * digitWidth, 0, digitWidth, digitHeight, 0, offsX, y, 20);
		}
		int i = 0;
		int lim = src.length();
		if (negative) {
			i = 1;
		}
		for (; i < lim; ++i) {
			aGfx.drawRegion(numberImage, 
					(src.charAt(i) - 0x30) * digitWidth, 0, digitWidth, digitHeight, 0, offsX + (digitWidth * i), y, 20);
		}
	}

	/**
	 * splits string by detected separator.
	 */
	public static String[] split(String src, String sep) {
		// Splits on every occurrence of sep and keeps empty parts: split("a,,b", ",") gives "a",
		// "", "b", and text without sep gives a one-element array. sep must not be empty, as
		// indexOf of an empty string returns 0 every time.
		Vector v = new Vector();
		int i = src.indexOf(sep);
		String s = src;
		while (i >= 0) {
			s = src.substring(0, i);
			v.addElement(s);
			src = src.substring(i + sep.length());
			i = src.indexOf(sep);
		}
		v.addElement(src); // leftover.
		String[] parts = new String[v.size()];
		if (v.size() > 0) {
			i = 0;
			for (; i < v.size(); ++i) {
				parts[i] = (String) v.elementAt(i);
			}
		}
		return parts;
	}

	/**
	 * Builds "time,0,level,autoClear|key|level", so level 3, autoClear 1 and key K give
	 * "<ms>,0,3,1|K|3", encrypts it with a Cipher keyed from HighScoreClient.decodeConstant() and
	 * returns the bytes as a String in the platform charset.
	 */
	public static String signToken(String aKey, int aLevel, int autoClear) {
		String t = "" + System.currentTimeMillis() + "," + 0L + "," + 
				aLevel + "," + autoClear;
		t += "|" + aKey + "|" + aLevel;
		Core.Cipher c = new Core.Cipher(HighScoreClient.decodeConstant().getBytes());
		byte[] r = c.process(t.getBytes());
		String k = new String(r);
		return k;
	}
}
