package net.norletix.tpa.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	private Utils() {
	}

	/**
	 * Reads the stream to its end and returns its content decoded with the
	 * given charset.
	 */
	public static String readFully(InputStream istream, String charsetName) throws IOException {
		// The stream is read to its end but left open; the caller closes it.
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = istream.read(buffer)) >= 0) {
			ostream.write(buffer, 0, n);
		}
		return ostream.toString(charsetName);
	}
}
