/*
 * Converts bytes to and from standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet with
 * '=' padding. encode can break its output into lines. decode ignores any character outside the
 * alphabet, so text split by encode reads back unchanged. main round-trips random arrays as a
 * timing and correctness check.
 */
package net.norletix.tpa.io;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

public class Base64 {
	private static char[] CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	private static String lineSeparator = System.getProperty("line.separator", "\n");

	/**
	 * Reverse lookup from a character to its 6-bit value; -1 marks the characters that decode
	 * skips.
	 */
	private static int[] MAP = new int[256];

	static {
		for (int i = 0; i < 256; ++i) {
			MAP[i] = -1;
		}
		for (int i = 0; i < CHARACTER.length; ++i) {
			MAP[CHARACTER[i]] = i;
		}
	}

	public static byte[] decode(String s) throws IOException {
		int index = 0;
		int adjust = 0;
		char[] buffer = s.toCharArray();

		// Valid characters are packed to the front of buffer in place, '=' advances index without
		// storing, and whitespace or line separators are dropped. The c < MAP.length test keeps
		// characters above 255 from indexing past the table.
		for (char c : buffer) {
			if (c < MAP.length && MAP[c] >= 0) {
				buffer[index++] = c;
				if (adjust > 0) {
					throw new IOException("extra characters after =");
				}
			}
			else if (c == '=') {
				++index;
				if (adjust >= 2)
					throw new IOException("extra =");
				adjust++;
			}
		}

		int n = adjust > 0 ? index - 4 : index;

		if ((index & 0x03) != 0)
			throw new IOException("Illegal base 64 length: " + index);

		// Each four characters yield three bytes, less one per '='. For example, "TQ==" gives
		// index 4 and adjust 2, so 3*1-2 = 1 byte.
		byte[] result = new byte[3 * (index >> 2) - adjust];

		int o = 0;
		int i = 0;

		while (i < n) {
			int ch0 = MAP[buffer[i++]];
			int ch1 = MAP[buffer[i++]];
			int ch2 = MAP[buffer[i++]];
			int ch3 = MAP[buffer[i++]];

			result[o++] = (byte) ((ch0 << 2) | (ch1 >> 4));
			result[o++] = (byte) ((ch1 << 4) | (ch2 >> 2));
			result[o++] = (byte) ((ch2 << 6) | ch3);
		}

		if (adjust > 0) {
			int ch0 = MAP[buffer[i++]];
			int ch1 = MAP[buffer[i++]];
			result[o++] = (byte) ((ch0 << 2) | (ch1 >> 4));
			if (adjust == 1) {
				int ch2 = MAP[buffer[i++]];
				result[o++] = (byte) ((ch1 << 4) | (ch2 >> 2));
			}
		}

		return result;
	}

	public static String encode(byte[] bytes) {
		return encode(bytes, true);
	}

	public static String encode(byte[] bytes, boolean separateLines) {

		int m = bytes.length % 3;
		int n = bytes.length - m;
		int r = ((bytes.length + 2) / 3) << 2;
		StringBuilder buf = new StringBuilder(r);
		int i = 0;
		int block = 0;

		while (i < n) {
			int b0 = bytes[i++] & 0xff;
			int b1 = bytes[i++] & 0xff;
			int b2 = bytes[i++] & 0xff;

			buf.append(CHARACTER[b0 >> 2]);
			buf.append(CHARACTER[((b0 << 4) & 0x3f) | (b1 >> 4)]);
			buf.append(CHARACTER[((b1 << 2) & 0x3f) | (b2 >> 6)]);
			buf.append(CHARACTER[b2 & 0x3f]);

			// The post-increment compares before counting, so a separator follows every 19th
			// group, giving 76-character lines.
			if (separateLines && block++ == 18) {
				buf.append(lineSeparator);
				block = 0;
			}
		}

		if (m > 0) {

			int b0 = bytes[i++] & 0xff;

			buf.append(CHARACTER[b0 >> 2]);

			if (m == 1) {
				// One leftover byte fills two characters. For example, 77 gives indexes 77>>2 = 19
				// and (77<<4)&0x3f = 16, followed by "==".
				buf.append(CHARACTER[(b0 << 4) & 0x3f]);
				buf.append("==");
			}
			else {
				int b1 = bytes[i++] & 0xff;

				buf.append(CHARACTER[((b0 << 4) & 0x3f) | (b1 >> 4)]);
				buf.append(CHARACTER[(b1 << 2) & 0x3f]);
				buf.append('=');
			}
		}

		return buf.toString();
	}

	public static void main(String[] args) throws IOException {

		final int N = 100000;
		long t = System.currentTimeMillis();

		Random random = new Random();

		for (int i = 0; i < N; ++i) {

			byte[] bytes = new byte[random.nextInt(1000)];

			random.nextBytes(bytes);

			String s1 = Base64.encode(bytes);

			String s2 = s1;

			byte[] decoded = decode(s1);

			if (!s1.equals(s2)) {
				System.out.println("Differ: " + s1 + '\n' + s2);
				return;
			}

			if (!Arrays.equals(bytes, decoded)) {
				System.out.println("Decode failed: " + s1);
			}

		}

		System.out.println(N + ": " + (System.currentTimeMillis() - t) + "ms");
	}

}
