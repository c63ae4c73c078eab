package net.norletix.annotation;

import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Encapsulates the creation of the used Object Identifiers.
 * 
 * Identifiers starting with '.' are relative to the NORLETIX root. Instances
 * are cached per identifier string.
 * 
 * This class uses the additional annotation @OID to document the
 * entire object identifier tree as nested classes.
 */
public final class ObjectIdentifier
{
	/**
	 * Keyed by the string as passed in. ".1" and its expanded absolute form are separate keys
	 * holding separate but equal instances.
	 */
	private static Map<String,ObjectIdentifier>	OIDS = new Hashtable<String,ObjectIdentifier>();
	public static final String NORLETIX = "1.3.6.1.4.1.35208";
	/**
	 * Must stay below OIDS, because static initializers run in textual order and get() needs the
	 * map.
	 */
	public static final ObjectIdentifier ROCKET = ObjectIdentifier.get(NORLETIX);
	
	//===================================================
	// ObjectIdentifier STATIC try to cache factory
	//===================================================
	public static ObjectIdentifier get(String idOID)
	{
		// The first lookup takes no lock. The second, under the lock, ensures one instance per
		// key.
		ObjectIdentifier oid = OIDS.get(idOID);
		if (oid == null)
		{
			synchronized (OIDS)
			{
				oid = OIDS.get(idOID);
				if (oid == null)
					OIDS.put(idOID, (oid = new ObjectIdentifier(idOID)));
			}
		}
		return oid;
	}
	public static ObjectIdentifier get(byte[] encoded)
	{
		// decode yields the absolute dotted form, so the instance is cached under that string.
		return ObjectIdentifier.get(ObjectIdentifier.decode(encoded));
	}
	
	//===================================================
	// ObjectIdentifier and members
	//===================================================
	private String	id;
	private byte[]	encoded;
	
	private ObjectIdentifier(String idOID)
	{
		// A leading '.' is relative to NORLETIX, so ".4.2" becomes "1.3.6.1.4.1.35208.4.2".
		if (idOID.startsWith("."))
			this.id = (new StringBuilder(NORLETIX)).append(idOID).toString();
		else
			this.id = idOID;
		// Encoded once. encoded() hands out this same array.
		this.encoded = ObjectIdentifier.encode(this.id);
	}
	
	public ObjectIdentifier getSubIdentifier(String idOID)
	{
		// An empty string returns this instance. "5" and ".5" both append the single child arc 5.
		if (idOID.length() == 0)
			return this;
		else if (idOID.charAt(0) == '.')
			return ObjectIdentifier.get((new StringBuilder(this.id)).append(idOID).toString());
		else
			return ObjectIdentifier.get((new StringBuilder(this.id)).append(".").append(idOID).toString());
	}
	
	@Override
	public String toString() {
		return this.id;
	}
	public byte[] encoded() {
		return this.encoded;
	}
	@Override
	public int hashCode() {
		// Hash and equality use only the expanded id, never the string the instance was cached
		// under.
		return this.id.hashCode();
	}
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof ObjectIdentifier)
			return ((ObjectIdentifier)o).id.equals(this.id);
		else
			return false;
	}
	/**
	 * Each arc is base-128 with the high bit set on all bytes but the last. Signed Java bytes make
	 * that bit read as value < 0. Bytes 0x82 0x28 give (2 << 7) | 40 = 296.
	 */
	public static String decode(byte[] encoded)
	{
		StringBuilder builder = new StringBuilder();
		int indx = 0;
		while (indx < encoded.length)
		{
			int value = 0, nid = 0;
			do {
				value = encoded[indx++];
				nid = (nid << 7)|(value & 127);
			} while (value < 0);

			// the first sub identifier carries the first two arcs (x * 40 + y)
			if (builder.length() == 0) {
				// The first arc is capped at 2. 43 gives "1.3", and 100 gives "2.20".
				int id1 = Math.min(nid / 40, 2);
				int id2 = nid - id1 * 40;
				builder.append((new StringBuilder(String.valueOf(id1))).append(".").append(id2).toString());
			} else
				builder.append('.').append(nid);
		}
		return builder.toString();
	}
	
	public static byte[] encode(String oid)
	{
		// Each arc never needs more bytes than it has digits (for example, 2 bytes for values of
		// at least 3 digits), so the string length bounds the output.
		byte encoded[] = new byte[oid.length()];
		int indx = 0, nValue = 0, nFirstArc = -1;
		
		StringTokenizer nTokenizer = new StringTokenizer(oid, ".");
		while (nTokenizer.hasMoreTokens())
		{
			nValue = Integer.parseInt(nTokenizer.nextToken());
			// The first token is only remembered. The second is merged with it into a single sub
			// identifier, so a one-arc string encodes to an empty array.
			if (indx == 0) {
				// the first two arcs are combined into one sub identifier
				if (nFirstArc >= 0) {
					// "1.3" gives 1 * 40 + 3 = 43.
					nValue += (nFirstArc * 40);
					indx += ObjectIdentifier.encodeInt(encoded, indx, nValue);
				} else nFirstArc = nValue;
				continue;
			}
			// encodeInt returns the next free index, not the number of bytes written.
			indx = ObjectIdentifier.encodeInt(encoded, indx, nValue);
		}
		byte ret[] = new byte[indx];
		java.lang.System.arraycopy(encoded, 0, ret, 0, indx);
		return ret;
	}
	/**
	 * Writes the value big-endian in 7-bit groups. 300 becomes 0x82 0x2C, and 35208 becomes 0x82
	 * 0x93 0x08.
	 */
	private static final int encodeInt(byte encoded[], int indx, int nValue)
	{
		if (nValue < 128)
			encoded[indx++] = (byte)(nValue);
		else if (nValue < 16384)
		{
			encoded[indx++] = (byte)(128 | ((nValue >> 7) & 127));
			encoded[indx++] = (byte)(nValue & 127);
		}
		else if (nValue < 2097152)
		{
			encoded[indx++] = (byte)(128 | ((nValue >> 14) & 127));
			encoded[indx++] = (byte)(128 | ((nValue >> 7) & 127));
			encoded[indx++] = (byte)(nValue & 127);
		}
		else if (nValue < 268435456)
		{
			encoded[indx++] = (byte)(128 | ((nValue >> 21) & 127));
			encoded[indx++] = (byte)(128 | ((nValue >> 14) & 127));
			encoded[indx++] = (byte)(128 | ((nValue >> 7) & 127));
			encoded[indx++] = (byte)(nValue & 127);
		}
		else throw new RuntimeException(new StringBuilder("Unsupported: coding Integer ").append(nValue).toString());
		return indx;
	}
	
	//===================================================
	// Object IDENTIFIER TREE TYPES
	//===================================================
	
	/**
	 * <html>
	 * <h5>System Identifier</h5>
	 * <p>Object Identifier (OID) for special System Objects. <br>
	 * The ASN.1 notation relates to the Prefix: { iso(1) org(3) dod(6) internet(1) private(4) enterprise(1) 35208 1 }</p>
	 * </html>			
	 */
	@OID(".1")
	public static class System
	{
		/**
		 * <html>
		 * <h5>System Object Identifier</h5>
		 * <p>Object Identifier (OID) for System Objects</p>
		 * </html>			
		 */
		@OID(".1.1")
		public static class OBJECT { }
		/**
		 * <html>
		 * <h5>System Service Identifier</h5>
		 * <p>Object Identifier (OID) for System Services</p>
		 * </html>			
		 */
		@OID(".1.2")
		public static class SERVICE { }
		/**
		 * <html>
		 * <h5>System Extension Identifier</h5>
		 * <p>Object Identifier (OID) for System Extensions</p>
		 * </html>			
		 */
		@OID(".1.3")
		public static class EXTENSION { }
	}
	
	/**
	 * <html>
	 * <h5>Company Identifier</h5>
	 * <p>Object Identifier (OID) for Company specific Objects.</p>
	 * </html>			
	 */
	@OID(".2")
	public static class Company { }

	/**
	 * <html>
	 * <h5>Customer Identifier</h5>
	 * <p>Object Identifier (OID) for Customer specific Objects.</p>
	 * </html>			
	 */
	@OID(".3")
	public static class Customer { }
	
	/**
	 * <html>
	 * <h5>TRUshare Identifier</h5>
	 * <p>Object Identifier (OID) for TRUshare Objects, Services and Extensions</p>
	 * </html>			
	 */
	@OID(".4")
	public static class TRUshare
	{
		/**
		 * <html>
		 * <h5>TRUshare Object Identifier</h5>
		 * <p>Object Identifier (OID) for TRUshare Objects</p>
		 * </html>			
		 */
		@OID(".4.1")
		public static class OBJECT { }
		/**
		 * <html>
		 * <h5>TRUshare Service Identifier</h5>
		 * <p>Object Identifier (OID) for TRUshare Services</p>
		 * </html>			
		 */
		@OID(".4.2")
		public static class SERVICE { }
		/**
		 * <html>
		 * <h5>TRUshare Extension Identifier</h5>
		 * <p>Object Identifier (OID) for TRUshare Extensions</p>
		 * </html>			
		 */
		@OID(".4.3")
		public static class EXTENSION { }		
	}
	
	/**
	 * <html>
	 * <h5>TRUsend Identifier</h5>
	 * <p>Object Identifier (OID) for TRUsend Objects, Services and Extensions</p>
	 * </html>			
	 */
	@OID(".5")
	public static class TRUsend
	{
		/**
		 * <html>
		 * <h5>TRUsend Object Identifier</h5>
		 * <p>Object Identifier (OID) for TRUsend Objects</p>
		 * </html>			
		 */
		@OID(".5.1")
		public static class OBJECT { }
		/**
		 * <html>
		 * <h5>TRUsend Service Identifier</h5>
		 * <p>Object Identifier (OID) for TRUsend Services</p>
		 * </html>			
		 */
		@OID(".5.2")
		public static class SERVICE { }
		/**
		 * <html>
		 * <h5>TRUsend Extension Identifier</h5>
		 * <p>Object Identifier (OID) for TRUsend Extensions</p>
		 * </html>			
		 */
		@OID(".5.3")
		public static class EXTENSION { }		
	}
	
	/**
	 * <html>
	 * <h5>TRUstream Identifier</h5>
	 * <p>Object Identifier (OID) for TRUstream Objects, Services and Extensions</p>
	 * </html>			
	 */
	@OID(".6")
	public static class TRUstream
	{
		/**
		 * <html>
		 * <h5>TRUstream Object Identifier</h5>
		 * <p>Object Identifier (OID) for TRUstream Objects</p>
		 * </html>			
		 */
		@OID(".6.1")
		public static class OBJECT { }
		/**
		 * <html>
		 * <h5>TRUstream Service Identifier</h5>
		 * <p>Object Identifier (OID) for TRUstream Services</p>
		 * </html>			
		 */
		@OID(".6.2")
		public static class SERVICE { }
		/**
		 * <html>
		 * <h5>TRUstream Extension Identifier</h5>
		 * <p>Object Identifier (OID) for TRUstream Extensions</p>
		 * </html>			
		 */
		@OID(".6.3")
		public static class EXTENSION { }		
	}
	
	/**
	 * <html>
	 * <h5>TRUsync Identifier</h5>
	 * <p>Object Identifier (OID) for TRUsync Objects, Services and Extensions</p>
	 * </html>			
	 */
	@OID(".7")
	public static class TRUsync
	{
		/**
		 * <html>
		 * <h5>TRUsync Object Identifier</h5>
		 * <p>Object Identifier (OID) for TRUsync Objects</p>
		 * </html>			
		 */
		@OID(".7.1")
		public static class OBJECT { }
		/**
		 * <html>
		 * <h5>TRUsync Service Identifier</h5>
		 * <p>Object Identifier (OID) for TRUsync Services</p>
		 * </html>			
		 */
		@OID(".7.2")
		public static class SERVICE { }
		/**
		 * <html>
		 * <h5>TRUsync Extension Identifier</h5>
		 * <p>Object Identifier (OID) for TRUsync Extensions</p>
		 * </html>			
		 */
		@OID(".7.3")
		public static class EXTENSION { }		
	}
	
	/**
	 * <html>
	 * <h5>Monitoring Identifier</h5>
	 * <p>Object Identifier (OID) for Monitoring Objects, Services and Extensions</p>
	 * </html>			
	 */
	@OID(".10")
	public static class Monitoring
	{
		/**
		 * <html>
		 * <h5>Monitoring Object Identifier</h5>
		 * <p>Object Identifier (OID) for Monitoring Objects</p>
		 * </html>			
		 */
		@OID(".10.1")
		public static class OBJECT { }
		/**
		 * <html>
		 * <h5>Monitoring Service Identifier</h5>
		 * <p>Object Identifier (OID) for Monitoring Services</p>
		 * </html>			
		 */
		@OID(".10.2")
		public static class SERVICE { }
		/**
		 * <html>
		 * <h5>Monitoring Extension Identifier</h5>
		 * <p>Object Identifier (OID) for Monitoring Extensions</p>
		 * </html>			
		 */
		@OID(".10.3")
		public static class EXTENSION { }		
	}
}
