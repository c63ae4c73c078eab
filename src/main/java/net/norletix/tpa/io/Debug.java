/*
 * Provides optional byte-level tracing for codec traffic. When globalLog is null, every method
 * does nothing and debug returns the stream unchanged. Once it is set, debug wraps streams so each
 * byte read or written is also copied to the log, and print, println and show write to it
 * directly. Errors from the log are swallowed so they never disturb the wrapped stream.
 */
package net.norletix.tpa.io;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class Debug {

	public static OutputStream globalLog = null;

	public static InputStream debug(InputStream istream) {
		return (globalLog == null) ? istream : new LogInputStream(globalLog, istream);
	}

	public static OutputStream debug(OutputStream ostream) {
		return (globalLog == null) ? ostream : new LogOutputStream(globalLog, ostream);
	}

	private static class LogOutputStream extends FilterOutputStream {

		OutputStream log;

		protected LogOutputStream(OutputStream log, OutputStream out) {
			super(out);
			this.log = log;
		}

		/**
		 * Only write(int) is overridden, but FilterOutputStream routes array writes through it
		 * byte by byte, so those are logged too.
		 */
		public void write(int b) throws IOException {
			try { log.write(b); } catch (Throwable e) { }
			super.write(b);
		}

		public void flush() throws IOException {
			try { log.flush(); } catch (Throwable e) { }
			super.flush();
		}

		/**
		 * A newline is logged on close to separate one stream's traffic from the next.
		 */
		public void close() throws IOException {
			try {
				log.write('\n');
				log.flush();
			} catch (Throwable e) { }
			super.close();
		}

	}

	private static class LogInputStream extends FilterInputStream {

		OutputStream log;

		protected LogInputStream(OutputStream log, InputStream in) {
			super(in);
			this.log = log;
		}


		public int read() throws IOException {
			int n = super.read();
			if (n >= 0) {
				try { log.write(n); } catch (Throwable e) { }
			}
			return n;
		}

		public int read(byte[] b) throws IOException {
			// Reads from in directly because FilterInputStream.read(byte[]) calls read(b, off,
			// len), which would log the same bytes twice.
			int n = in.read(b);
			if (n > 0) {
				try { log.write(b, 0, n); } catch (Throwable e) { }
			}
			return n;
		}

		public int read(byte[] b, int off, int len) throws IOException {
			int n = super.read(b, off, len);
			if (n > 0) {
				try { log.write(b, off, n); } catch (Throwable e) { }
			}
			return n;
		}

		public void close() throws IOException {
			try {
				log.write('\n');
				log.flush();
			} catch (Throwable e) { }
			super.close();
		}

	}

	public static void println() { if (globalLog != null) { try { globalLog.write('\n'); } catch (Throwable e) { } } }
	/**
	 * Encodes with the platform default charset.
	 */
	public static void print(String s) { if (globalLog != null) { try { globalLog.write(s.getBytes()); } catch (Throwable e) { } } }

	public static void show(Throwable e) {
		if (globalLog != null) {
			PrintWriter pw = new PrintWriter(globalLog);
			e.printStackTrace(pw);
			pw.flush();
		}
	}

}
