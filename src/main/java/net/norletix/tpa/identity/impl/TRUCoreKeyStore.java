package net.norletix.tpa.identity.impl;

import com.tierconnect.mfx.keymanagement.KeyException;
import com.tierconnect.mfx.keymanagement.KeyService;
import com.tierconnect.mfx.keymanagement.PrivateKey;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import net.norletix.core.typedef.DeclarationException;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILog;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.ServiceException;

/**
 * This class encapsulates the functionality of storing and retrieving keys 
 * from an external Key Store.
 *
 */
public class TRUCoreKeyStore implements IKeyStore {

	/**
	 * Built from the mime type and the key store URL. Every request in this class goes through it.
	 */
	ConnectionHandler connectionHandler = null;

	/**
	 * Initializing the Keystore with an external keystore url address.
	 * @param url The external keystore url address
	 */
	public TRUCoreKeyStore(String url){
		// Uses the codec factory's default mime type.
		this(CodecFactory.DEFAULT_MIMETYPE,url);
	}

	public TRUCoreKeyStore(String mimeType,final String url) {
		connectionHandler = new ConnectionHandler(mimeType,url);
	}

	/**
	 * Saves the user private key Info as an encoded key in file system. This is now used as a secondary storage to remember keys on client.
	 * @param uToken The user token.
	 * @param keyInfo The key details.
	 */
	@Override
	public void SavePrivateKey(IIdentityToken uToken, IKeyData keyInfo)
	{
		FileOutputStream fileout = null;
		try {
			// Only User keys are written locally. UserPrivateKeyOnServer reaches the default
			// branch. All the exceptions are rethrown as RuntimeException by the catch below.
			KeyType keyType = keyInfo.getKeyType();
			switch (keyType)
			{
			case User:
				String keysDir = GetPrivateKeysDir();
				// The directory is created before the stream is opened, because FileOutputStream
				// does not create parent directories.
				if (!new File(keysDir).isDirectory()) {
					new File(keysDir).mkdirs();
				}

				fileout = new FileOutputStream((GetPrivateKeyFilePath(uToken)));
				byte[] preFinalPrivateKey = keyInfo.getKey().getKeyBytes();
				// The file holds the upper-cased user name in UTF-8, then the key bytes. For
				// example, name "ab" with a 16-byte key gives 18 bytes, starting with 'A','B'.
				// GetPrivateKey reads the whole file back, prefix included.
				byte[] keyIDArray = getUser(uToken).getName()
						.asString().toUpperCase().getBytes("UTF-8");
				byte[] finalPrivateKey = new byte[preFinalPrivateKey.length + keyIDArray.length];
				System.arraycopy(keyIDArray, 0, finalPrivateKey, 0,
						keyIDArray.length);
				System.arraycopy(preFinalPrivateKey, 0, finalPrivateKey,
						keyIDArray.length, preFinalPrivateKey.length);
				fileout.write(finalPrivateKey, 0, finalPrivateKey.length);
				break;
			case Community:
				throw new ServiceException(500, "Not Supported.");
			case System:
				throw new ServiceException(500, "Not Supported.");
			default:
				throw new ServiceException(500, "Invalid KeyType");
			}
		}
		catch (Exception x) {
			throw new RuntimeException(x);
		}
		finally	{{
			// Close errors are ignored once the write has been attempted.
			if (fileout != null)
				try {
					fileout.close();
				} catch (IOException e) {
				}}}
	}

	/* Gets the string representing the bytes.
	 * @param bytes The byte array to be converted into a string.
	 * @return The string representation of the byte array.
	 */
	public String hexString(byte bytes[]) {
		// Produces two upper-case hex digits per byte, high nibble first. The & 0x0f drops the
		// sign extension from >>. For byte 0xAF (-81), -81 >> 4 is -6, masked to 10, giving "AF".
		StringBuilder result = new StringBuilder(bytes.length * 2); // 2
		// chars/byte
		for (int i = 0; i < bytes.length; i++) {
			int c = (bytes[i] >> 4) & 0x0f;
			result.append((char) (c >= 10 ? c + 'A' - 10 : c + '0'));
			c = (int) bytes[i] & 0x0f;
			result.append((char) (c >= 10 ? c + 'A' - 10 : c + '0'));
		}
		return result.toString();
	}

	/**
	 * Saves the user public key for a specific user in external keystore.
	 * @param uToken The user token.
	 * @param keyInfo The key details of the public key.
	 */
	private void saveUserPublicKey(IIdentityToken uToken, IKeyData keyInfo)	{
		HttpURLConnection con;
		InputStream istream = null;
		try {
			long startTime = System.currentTimeMillis();
			// Posts the encoded key data. The response body is not read.
			con = connectionHandler.getConnection(uToken,"/SaveUserPublicKey", "POST");
			// Write request
			connectionHandler.getCodec(IKeyData.class).encode(keyInfo, con.getOutputStream());
			int responseCode = connectionHandler.getResponseCode(con);
			ILog log = Resources.getInstance().get(ILog.class);
			if (log!= null && log.isEnabled(Severity.Debug))
			{
				log.log(new LogEntry(new Name("TrucoreIdentity"), Severity.Debug, new StringBuffer("TrucoreIdentity login ")
				.append(responseCode).append(" ").append(System.currentTimeMillis() - startTime).append("ms").toString(),"SaveUserPublicKey",""+this.getClass().getName()+":"+this.getClass().getPackage().getName()));
			}
			istream = con.getInputStream();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new ServiceException(500,"Unsupported return code: " + responseCode);
			}
		} catch (Throwable e) {
			// Any failure, including a non-200 code, is rethrown unchecked.
			throw new RuntimeException(e);
		}
		finally
		{
			if (istream!=null) {try{istream.close();}catch (Throwable ignore) {}}
		}	
	}

	/**
	 * Calls the service to persist the public key of a user in external identity store.
	 */
	@Override
	public void SavePublicKey(IIdentityToken uToken, IKeyData keyInfo)	{
		// Only User keys are sent. A null key type throws NullPointerException at the switch.
		KeyType keyType = keyInfo.getKeyType();
		try {
			switch (keyType)
			{
			case User:
				saveUserPublicKey(uToken, keyInfo);
				break;
			case Community:
				throw new ServiceException(500, "Not Supported.");
			case System:
				throw new ServiceException(500, "Not Supported.");
			default:
				throw new ServiceException(500, "Invalid KeyType");
			}
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}

	/**
   * Allows a user to query this identity for another user.
   *
   * @param	uToken The user token of the user that is making the query.
   * @param	userToken The user token of the user that is being queried.
   *
   * @return	The user handle of the queried user.
   *
   * @throws	ServiceException If the request fails.
   */
	private IUserHandle whois(IIdentityToken uToken, final IIdentityToken userToken) throws ServiceException
	{
		HttpURLConnection con;
		InputStream istream = null;
		try {
			long startTime = System.currentTimeMillis();
			con = connectionHandler.getConnection(uToken,"/whois","POST");
			connectionHandler.getCodec(IdentityStub.WhoIs.class).encode(new IdentityStub.WhoIs(userToken), con.getOutputStream());
			int responseCode = connectionHandler.getResponseCode(con);
			ILog log = Resources.getInstance().get(ILog.class);
			if (log!= null && log.isEnabled(Severity.Debug))
			{
				log.log(new LogEntry(new Name("TrucoreIdentity"), Severity.Debug, new StringBuffer("TrucoreIdentity whois ")
				.append(responseCode).append(" ").append(System.currentTimeMillis() - startTime).append("ms").toString(),"login",""+this.getClass().getName()+":"+this.getClass().getPackage().getName()));
			}
			istream = con.getInputStream();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				return connectionHandler.getCodec(IUserHandle.class).decode(IUserHandle.class, istream);
			}
			else {
				throw new ServiceException(500,"Unsupported return code: " + responseCode);
			}
		} 
		catch (ServiceException e) {
			throw e;
		} catch (Throwable t) {
			throw new ServiceException(500,t.getMessage());
		}
		finally
		{
			if (istream!=null)  {try{istream.close();}catch (Throwable ignore) {}}
		}	
	}

	/**
	 * Used to obtain User handle based on identity token.
	 * @param uToken The user token.
	 * @return User handle containing the user details.
	 */
	public User getUser(IIdentityToken uToken)	{
		// The token must be a SimpleIdentityToken, or this throws ClassCastException. The user
		// found is cached on the token, so only the first call makes the whois request.
		SimpleIdentityToken token = (SimpleIdentityToken)uToken;
		if (token.getUser()==null)	{
			User user = null;
			try	{
				// The caller asks about itself. The decoded handle must be a User.
				user = (User) whois(uToken,uToken);
			}
			catch (ServiceException e) {
				throw new RuntimeException(e);
			}
			token.setUser(user);
		}
		return token.getUser();
	}

	/**
	 * Gets the directory where user private keys are stored on the client machine.
	 * @return The directory where user private keys are stored on the client machine.
	 */
	private String GetPrivateKeysDir()
	{
		return "c:/User/NGPKeys";
	}

	/**
	 * Gets the Private Key File path on the client machine.
	 * @param uToken The user token.
	 * @return The Private Key File path on the client machine.
	 */
	private String GetPrivateKeyFilePath(IIdentityToken uToken)
	{
		// The file name embeds the user name as is, for example "bob" gives NgpPrivatebob.key.
		// Only the stored prefix is upper-cased.
		String fileName = String.format("NgpPrivate%s.key",getUser(uToken).getName().asString());
		File keysDir = new File(GetPrivateKeysDir());
		File keyFile = new File(keysDir, fileName);
		try {
			// Rejects names whose canonical parent is not the keys directory, such as names
			// containing "../" or separators.
			if (!keysDir.getCanonicalFile().equals(keyFile.getCanonicalFile().getParentFile()))
				throw new IllegalArgumentException("Invalid private key file name: " + fileName);
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid private key file name: " + fileName, e);
		}
		return GetPrivateKeysDir() + "/" + fileName;
	}

	/**
	 * This method is used to get the private key from the Key store.
	 * @param uToken The user token.
	 * @param keyInfo The key details.
	 * @return The private key, or null if it could not be retrieved.
	 */
	private String getPrivateKey(IIdentityToken uToken, IKeyData keyInfo)
	{
		HttpURLConnection con;
		InputStream istream = null;
		try
		{
			long startTime = System.currentTimeMillis();
			con = connectionHandler.getConnection(uToken,"/GetPrivateKey","POST");
			connectionHandler.encode(keyInfo, con);
			int responseCode = connectionHandler.getResponseCode(con);
			ILog log = Resources.getInstance().get(ILog.class);
			if (log!= null && log.isEnabled(Severity.Debug))
			{
				log.log(new LogEntry(new Name(uToken.toString()), Severity.Debug, new StringBuffer("TrucoreIdentity ").append(" validUntil ").append(" ").append(uToken.toString()).append(" ")
						.append(responseCode).append(" ").append(System.currentTimeMillis() - startTime).append("ms").toString(),"GetPrivateKey",""+this.getClass().getName()+":"+this.getClass().getPackage().getName()));
			}
			istream = con.getInputStream();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// The string is decoded as is. Callers strip the double quotes.
				return connectionHandler.getCodec(String.class).decode(String.class, istream);
			}
			else {
				throw new ServiceException(500,"Unsupported return code: " + responseCode);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			if (istream!=null) {try{istream.close();}catch (Throwable ignore) {}}
		}	
		return null;
	}

	/**
	 * This method returns the EncryptionKey object based on the given user token and the key type.
	 * This gives the private key.
	 * @param uToken The user token.
	 * @param keyInfo The key details.
	 * @return The EncryptionKey object for the given key type.
	 */
	@Override
	public EncryptionKey GetPrivateKey(IIdentityToken uToken, IKeyData keyInfo)	{
		// User keys come from the local file. Every other known type is fetched from the server.
		// Returns null when nothing was found.
		KeyType keyType = keyInfo.getKeyType();
		String privateKey="";
		EncryptionKey key = new EncryptionKey();
		switch (keyType)
		{
		case User:
			String filePath = GetPrivateKeyFilePath(uToken);
			// A missing file or read error leaves the key empty, so the method returns null.
			if (new File(filePath).exists())
			{
				try {
					key.setKeyBytes(ReadAllBytes(filePath));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case Community:
			privateKey = getPrivateKey(uToken, keyInfo);
			// Removes every double quote from the server string, not only the enclosing pair.
			if (privateKey != null) privateKey  = privateKey.replace("\"", "");
			key.setKeyString(privateKey);
			break;
		case System:
			privateKey = getPrivateKey(uToken, keyInfo);
			if (privateKey != null) privateKey  = privateKey.replace("\"", "");
			key.setKeyString(privateKey);
			break;
		case UserPrivateKeyOnServer:
			privateKey = getPrivateKey(uToken, keyInfo);
			if (privateKey != null) privateKey  = privateKey.replace("\"", "");
			key.setKeyString(privateKey);
			break;
		default:
			try {
				throw new ServiceException(400, "Invalid KeyType");
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}
		// Callers such as CreatePrivateKeyBackup rely on null meaning "no key".
		if (key.KeyString == null && key.KeyBytes == null) return null;
		return key;
	}

	/**
	 * This method is used to get the public key from Key store.
	 * @param uToken The user token.
	 * @param keyInfo The key details.
	 * @return The public key.
	 */
	private String getPublicKey(IIdentityToken uToken, IKeyData keyInfo)	{
		HttpURLConnection con;
		InputStream istream = null;
		try
		{
			long startTime = System.currentTimeMillis();
			con = connectionHandler.getConnection(uToken,"/GetPublicKey","POST");
			// keyInfo must be a KeyData. Otherwise the cast failure is caught below and the method
			// returns null.
			KeyData kd = (KeyData)keyInfo;
			connectionHandler.encode(kd, con);
			int responseCode = connectionHandler.getResponseCode(con);
			ILog log = Resources.getInstance().get(ILog.class);
			if (log!= null && log.isEnabled(Severity.Debug))
			{
				log.log(new LogEntry(new Name(uToken.toString()), Severity.Debug, new StringBuffer("TrucoreIdentity ").append(" validUntil ").append(" ").append(uToken.toString()).append(" ")
						.append(responseCode).append(" ").append(System.currentTimeMillis() - startTime).append("ms").toString(),"GetPublicKey",""+this.getClass().getName()+":"+this.getClass().getPackage().getName()));
			}
			istream = con.getInputStream();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				EncryptionKey encryptionKey = connectionHandler.getCodec(EncryptionKey.class).decode(EncryptionKey.class, istream);
				// Only KeyString is returned. Any key bytes in the response are dropped.
				return encryptionKey.KeyString;
			}
			else {
				throw new ServiceException(500,"Unsupported return code: " + responseCode);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		finally
		{
			if (istream!=null) {try{istream.close();}catch (Throwable ignore) {}}
		}	
		return null;
	}

	@Override
	public EncryptionKey GetPublicKey(IIdentityToken uToken, IKeyData keyInfo)	{
		String key = getPublicKey(uToken, keyInfo);
		// A null or empty response becomes null before the quotes are stripped.
		if (key == null || key.equals("")) return null;
		key = key.replace("\"", "");
		EncryptionKey encKey = new EncryptionKey();
		encKey.setKeyString(key);
		return encKey;
	}

	@Override
	public void CreatePrivateKeyBackup(IIdentityToken uToken, final String backupFilePath) {
		// The backup is always made from the locally stored User key.
		KeyData keyInfo = new KeyData();
		keyInfo.setKeyType(KeyType.User);
		EncryptionKey key = GetPrivateKey(uToken, keyInfo);
		if (key == null)
			try {
				throw new DeclarationException("Private key does not exist for the user.");
			} catch (DeclarationException e) {
				throw new RuntimeException(e);
			}
		KeyService keyService = new KeyService();
		byte[] backupKey = null;

		try {
			// Passes the key file contents as read, including the user name prefix.
			PrivateKey privateKey  = keyService.createPrivateKey(getUser(uToken).getName().asString(), key.KeyBytes);
			backupKey = keyService.convertKeyForBackup(privateKey);
		} catch (KeyException e) {
			throw new RuntimeException(e);
		}

		// The path is checked after conversion, so a missing key is reported before a bad path.
		if (backupFilePath == null || backupFilePath.equals(""))
			try {
				throw new DeclarationException("backupFilePath is null or empty.");
			} catch (DeclarationException e) {
				throw new RuntimeException(e);
			}

		File fileInfo = null;
		try {
			fileInfo = new File(backupFilePath);
			// A path that cannot be created is reported as "Invalid backupFilePath" rather than as
			// a write error.
			if (!fileInfo.exists())
				fileInfo.createNewFile();
		}
		catch (Exception ex) {
			try {
				throw new DeclarationException("Invalid backupFilePath");
			} catch (DeclarationException e) {
				throw new RuntimeException(e);
			}
		}
		WriteAllBytes(backupFilePath, backupKey);
	}

	@Override
	public void RestorePrivateKey(IIdentityToken uToken, String backupFilePath) {
		byte[] backupKey = null;
		try {
			backupKey = ReadAllBytes(backupFilePath);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		KeyService keyService = new KeyService();
		PrivateKey privateKey = null;
		try {
			privateKey = keyService.getPrivateKeyFromBackup(getUser(uToken).getName().asString(), backupKey);
		} catch (KeyException e) {
			throw new RuntimeException(e);
		}
		KeyData keyData = new KeyData();
		keyData.setKeyType(KeyType.User);
		EncryptionKey ek = new EncryptionKey();
		ek.setKeyBytes(privateKey.getEncryptedKey());
		keyData.setKey(ek);
		SavePrivateKey(uToken, keyData);
	}

	/**
	 * A missing file throws FileNotFoundException. Otherwise the file is read in 1024-byte chunks
	 * until end of stream.
	 */
	private byte[] ReadAllBytes(String filename) throws IOException {
		File f = new File(filename);
		if (!f.exists())
			throw new FileNotFoundException(filename);
		ByteArrayOutputStream bos = new ByteArrayOutputStream((int)f.length());
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(f));
			int buf_size = 1024;
			byte[] buffer = new byte[buf_size];
			int len = 0;
			while(-1 != (len = in.read(buffer,0,buf_size)))
				bos.write(buffer,0,len);
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally{
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bos.close();
		}
	}

	/**
	 * Overwrites the file. Any IO failure is rethrown as RuntimeException.
	 */
	private void WriteAllBytes(String filePath, byte [] data) {
		try (FileOutputStream fileout = new FileOutputStream(filePath)) {
			fileout.write(data);
		} catch (FileNotFoundException e) {
			try {
				throw e;
			} catch (FileNotFoundException e1) {
				throw new RuntimeException(e1);
			}
		} catch (IOException e) {
			try {
				throw e;
			} catch (IOException e1) {
				throw new RuntimeException(e1);
			}
		}
	}
}
