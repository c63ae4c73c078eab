/*
 * Client-side implementation of IIdentity that sends each identity operation to a remote server
 * over HTTP through one shared ConnectionHandler. Every remote method follows the same sequence:
 * open a connection for a path and verb, passing the caller's token (or null for login),
 * optionally encode a request body, read the response code, log the timing at debug level, then
 * decode or drain the response stream and close it in a finally block. Login turns the returned
 * token string into a SimpleIdentityToken and may import service definitions into the shared
 * Resources. User keys are generated locally and stored through the key store field, while system
 * and community keys are requested from the server.
 */
package net.norletix.tpa.identity.impl;

import com.tierconnect.mfx.keymanagement.KeyException;
import com.tierconnect.mfx.keymanagement.KeyPair;
import com.tierconnect.mfx.keymanagement.KeyService;
import com.tierconnect.mfx.keymanagement.generation.KeyInfo;
import com.tierconnect.mfx.keymanagement.generation.KeyOptions;
import com.tierconnect.mfx.keymanagement.keystore.KeyStoreException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.IIdentity;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILog;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.ICredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMachineInfo;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;
import net.norletix.tpa.objects.identity.admin.impl.SecretQuestion;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.identity.impl.UserHandle;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.resources.Services;
import net.norletix.tpa.router.ServiceException;

/**
 * This implementation of {@link IIdentity} is a logical Java stub to the
 * Norletix identity server. Even though it is technically not a stub (it is a
 * real implementation), it sends all its data off to an external process.
 * 
 */
public class IdentityStub implements IIdentity {
	/**
	 * POJO object "useless in itself" useful to encode data to send to the
	 * identity server.
	 * 
	 * 
	 */
	public static class WhoIs {
		/**
		 * Holds the toString() form of the queried token, which is what the server receives in the
		 * whois body.
		 */
		@Tag(1)
		String authenticationToken;

		protected WhoIs() {
		}

		/**
		 * A null token fails here with a NullPointerException, which whois catches and rethrows as
		 * a 500 ServiceException.
		 */
		WhoIs(IIdentityToken aToken) {
			authenticationToken = aToken.toString();
		}

		public String getAuthenticationToken() {
			return authenticationToken;
		}
	}

	/**
	 * A connection to the remote identity server.
	 */
	private ConnectionHandler identityURL;
	/**
	 * Key store built for the same server URL; it receives locally generated user keys and serves
	 * key reads, backups and restores.
	 */
	private IKeyStore mIKeyStore;
	/**
	 * Codec for the secret-question array returned by ForgotUNStep1, created once for the
	 * constructor's MIME type.
	 */
	Codec secretQuestionListCodec;

	/**
	 * Uses the codec factory's default MIME type for all request and response bodies.
	 */
	public IdentityStub(String auth) {
		this(CodecFactory.DEFAULT_MIMETYPE, auth);

	}

	/**
	 * The MIME type selects the codecs used by the connection handler and for secret questions,
	 * and the same URL backs both the connection handler and the key store.
	 */
	public IdentityStub(String mimeType, String authURL) {
		identityURL = new ConnectionHandler(mimeType, authURL);
		mIKeyStore = new TRUCoreKeyStore(authURL);
		secretQuestionListCodec = CodecFactory.create(mimeType, SecretQuestion.Array.class);

	}

	/**
	 * Copies the whole stream into memory in 1024-byte chunks until read returns a non-positive
	 * count, then decodes the bytes with the platform default charset; the caller still owns the
	 * stream and closes it.
	 */
	protected String readFully(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int len = 0;
		while ((len = is.read(buf)) > 0)
			os.write(buf, 0, len);
		return new String(os.toByteArray());
	}
	
	/**
	 * Parses a bracketed, comma-separated list whose items each carry one delimiter character at
	 * both ends: the brackets are removed, and then one character is cut from each end of every
	 * trimmed item, so ["ab", "c"] becomes ab and c. Null input, input shorter than two
	 * characters, and brackets with only whitespace inside all give an empty list.
	 */
	protected List<String> stringToList(String listStr){
		List<String> returnList = new ArrayList<String>();
		if(listStr == null || listStr.length() < 2){
			return returnList;
		}
		listStr = listStr.substring(1, listStr.length() - 1);
		if(listStr.trim().length() == 0){
			return returnList;
		}
		for(String str: listStr.split(",")){
			str = str.trim();
			str = str.substring(1, str.length() - 1);
			returnList.add(str);
		}
		return returnList;
	}

	// URL-encodes a query parameter value; null stays null
	public static String encodeParam(String value) {
		// Uses form encoding in UTF-8, so a space becomes + and & becomes %26.
		return value == null ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
	

	/**
	 * Posts the credentials to /login and builds the identity token from either a response header
	 * or the response body.
	 */
	public IIdentityToken login(ICredentials creds) throws ServiceException {
		InputStream is = null;
		try {

			long startTime = System.currentTimeMillis();
			// No token is passed because the caller is not yet authenticated.
			HttpURLConnection hc = identityURL.getConnection(null, "/login",
					"POST");
			identityURL.getCodec(ICredentials.class).encode(creds,
					hc.getOutputStream());
			int responseCode = identityURL.getResponseCode(hc);
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name("TrucoreIdentity"),
						Severity.Debug, "TrucoreIdentity login " + responseCode
								+ " "
								+ (System.currentTimeMillis() - startTime)
								+ "ms", "login", this.getClass().getName()
								+ ": " + this.getClass().getPackage().getName()));

			// When this header is present it carries the token, and the body is read as service
			// definitions rather than as the token.
			String auth = hc.getHeaderField("x-norletix-usertoken");
			is = hc.getInputStream();
			// Without the header, the token has to come from the body of a 200 response; any other
			// code fails before anything is decoded.
			if (auth == null) {
				if (responseCode != 200)
					throw new ServiceException(
							500,
							"Unsupported return code: " + responseCode);
				auth = identityURL.getCodec(String.class).decode(String.class,
						is);
			} else {
				if (responseCode == 200) {
					// On success the decoded services are imported into the shared Resources; a
					// null result is skipped.
					Services s = identityURL.getCodec(Services.class).decode(
							Services.class, is);
					if (s != null)
						s.importServices(Resources.getInstance());
				}
			}

			if (auth != null) {
				// The token string's bytes become the native form of a new SimpleIdentityToken,
				// built through resolve.
				return resolve(auth.getBytes());
			}

			// Reached only when there was no header and the body decoded to null.
			throw new ServiceException(500,
					"Unsupported identity: " + hc.getURL());

		} catch (ServiceException se) {
			// ServiceExceptions pass through unchanged so their codes are kept; any other
			// Throwable becomes a 500 that wraps the cause.
			throw se;
		} catch (Throwable e) {
			throw new ServiceException(500, e);
		} finally {
			// Errors from closing are ignored so they cannot replace the returned token or the
			// exception already thrown.
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
	 * Sends a GET to /logout with the token. The response code is only logged and the body is
	 * opened and then closed unread, so a failure shows up only when opening the stream throws,
	 * which HttpURLConnection does for error codes.
	 */
	public void logout(IIdentityToken uToken) throws ServiceException {
		InputStream is = null;
		try {

			long startTime = System.currentTimeMillis();
			HttpURLConnection hc = identityURL.getConnection(uToken, "/logout",
					"GET");

			int responseCode = identityURL.getResponseCode(hc);
			
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name("TrucoreIdentity"),
						Severity.Debug, "TrucoreIdentity logout "
								+ responseCode + " "
								+ (System.currentTimeMillis() - startTime)
								+ "ms", "login", this.getClass().getName()
								+ ":" + this.getClass().getPackage().getName()));

			is = hc.getInputStream();
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable e) {
			// Only the message is kept here, whereas login wraps the cause itself.
			throw new ServiceException(500,
					e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
	 * Asks the server who owns the token input, authenticating the request with aRequest; input
	 * travels inside a WhoIs body.
	 */
	public IUserHandle whois(IIdentityToken aRequest, IIdentityToken input)
			throws ServiceException {
		InputStream is = null;
		try {

			long startTime = System.currentTimeMillis();
			HttpURLConnection hc = identityURL.getConnection(aRequest,
					"/whois", "POST");

			identityURL.getCodec(WhoIs.class).encode(new WhoIs(input),
					hc.getOutputStream());
			int responseCode = identityURL.getResponseCode(hc);
			
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name("TrucoreIdentity"),
						Severity.Debug, "TrucoreIdentity whois "
								+ responseCode + " "
								+ (System.currentTimeMillis() - startTime)
								+ "ms", "login", this.getClass().getName()
								+ ":" + this.getClass().getPackage().getName()));

			is = hc.getInputStream();

			// Any code other than 200 is rejected before the body is decoded as a user handle.
			if (responseCode != 200)
				throw new ServiceException(500,
						"Unsupported return code: " + responseCode);

			return identityURL.getCodec(IUserHandle.class).decode(
					IUserHandle.class, is);

		} catch (ServiceException se) {
			throw se;
		} catch (Throwable e) {
			throw new ServiceException(500,
					e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
	 * Finds a user by name by sending a UserHandle built with a null first argument and the name
	 * as text; a 200 body is decoded into a handle.
	 */
	public IUserHandle lookup(IIdentityToken aRequest, Name name)
			throws ServiceException {
		InputStream is = null;
		try {

			long startTime = System.currentTimeMillis();
			HttpURLConnection hc = identityURL.getConnection(aRequest, "/Lookup",
					"POST");
			
			identityURL.getCodec(UserHandle.class).encode(new UserHandle(null, name.asString()),
					hc.getOutputStream());
			int responseCode = identityURL.getResponseCode(hc);
			
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name("TrucoreIdentity"),
						Severity.Debug, "TrucoreIdentity whois "
								+ responseCode + " "
								+ (System.currentTimeMillis() - startTime)
								+ "ms", "login", this.getClass().getName()
								+ ":" + this.getClass().getPackage().getName()));

			is = hc.getInputStream();

			if (responseCode != 200)
				throw new ServiceException(500,
						"Unsupported return code: " + responseCode);

			return identityURL.getCodec(IUserHandle.class).decode(
					IUserHandle.class, is);

		} catch (ServiceException se) {
			throw se;
		} catch (Throwable e) {
			throw new ServiceException(500,
					e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
	 * Wraps raw token bytes locally without calling the server; null input gives null.
	 */
	public IIdentityToken resolve(byte[] nativeFormat) {
		return nativeFormat == null ? null : new SimpleIdentityToken(nativeFormat);
	}

	/**
	 * Returns the server's expiry value for the token. Every Throwable is swallowed, including a
	 * NullPointerException from logging a null token, so all failures end in the 0 fallback.
	 */
	public long validUntil(IIdentityToken aRequest) {
		InputStream is = null;
		try {
			long startTime = System.currentTimeMillis();
			HttpURLConnection hc = identityURL.getConnection(aRequest,
					"/validuntil", "GET");
			int responseCode = identityURL.getResponseCode(hc);
			
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name(aRequest.toString()),
						Severity.Debug,
						"TrucoreIdentity  validUntil " + " "
								+ aRequest.toString() + " " + responseCode
								+ " " + (System.currentTimeMillis() - startTime)
								+ "ms", "validUntil",
						this.getClass().getName() + ":"
								+ this.getClass().getPackage().getName()));

			is = hc.getInputStream();
			if (responseCode == 200)
				return identityURL.getCodec(Long.class).decode(Long.class, is);

		} catch (Throwable e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
				}
			}
		}
		// Zero is the single fallback for non-200 codes, connection failures and decoding failures
		// alike.
		return 0l;
	}

	/**
	 * Always fails with code 501 and names this class and method.
	 */
	public Certificate createLicense(IIdentityToken uToken,
			IMachineInfo machineInfo) throws ServiceException {
		throw new ServiceException(501,
				this.getClass().getSimpleName() + ".createLicense");
	}

	/**
	 * User keys are generated locally and saved through the key store, while System and Community
	 * keys are delegated to the server's /createkey endpoint. Checked failures become
	 * RuntimeException because this signature declares no exceptions.
	 */
	@Override
	public void CreateKey(IIdentityToken uToken, IKeyData keyInput) {
		KeyService keyService = new KeyService();
		KeyType keyType = keyInput.getKeyType();
		// A key type with no case does nothing, and a null type throws NullPointerException at the
		// switch.
		switch (keyType) {
		case User: // create User key
			// we have to get the user from the uToken to get the username.
			User user = getUser(uToken);
			// The new key is identified by the user's name.
			KeyInfo keyInfo = new KeyInfo(user.getName().toString());
			KeyOptions keyOptions = new KeyOptions();
			keyOptions.addTotalLength(true);
			keyOptions.setRecordVersion((short) 1);
			keyOptions.setCookie(0xdeadbabe);
			keyOptions.setSoftwareVersion((short) 1);
			keyOptions.setKeyVersion((short) 1);
			// The creation time is stored as whole seconds since the epoch, narrowed to int; for
			// example 1,700,000,000,500 ms gives 1,700,000,000.
			keyOptions.setCreationDate((int) (System.currentTimeMillis() / 1000));
			KeyPair keyPair = null;
			try {
				keyPair = keyService.create(keyInfo.getKeyID(), keyInfo,
						keyOptions);

			} catch (KeyException e) {
				throw new RuntimeException(e);
			} catch (KeyStoreException e) {
				throw new RuntimeException(e);
			}
			// The private key's encrypted bytes and hex text are attached to keyInput, and that
			// same keyInput is then passed to both store calls.
			EncryptionKey encryptionKey = new EncryptionKey();

			encryptionKey.setKeyBytes(keyPair.getPrivateKey()
					.getEncryptedKey());
			encryptionKey.setKeyString(keyPair.getPrivateKey()
					.getHexEncodedKey());
			keyInput.setKey(encryptionKey);
			mIKeyStore.SavePrivateKey(uToken, keyInput);
			mIKeyStore.SavePublicKey(uToken, keyInput);
			break;
		case System: // system key is created by the identity server
			try {
				this.createKey(uToken, keyInput);
			} catch (ServiceException e) {
				throw new RuntimeException(e);
			}
			break;
		case Community: // community key is created by the identity server
			try {
				this.createKey(uToken, keyInput);
			} catch (ServiceException e) {
				throw new RuntimeException(e);
			}
			break;
		}
	}

	/**
	 * Posts the key data to /createkey and succeeds only on a 200 response; the response body is
	 * opened but never read.
	 */
	private void createKey(IIdentityToken uToken, IKeyData keyInfo) throws ServiceException {
		InputStream is = null;
		try {
			long startTime = System.currentTimeMillis();
			HttpURLConnection hc = identityURL.getConnection(uToken, "/createkey",
					"POST");
			identityURL.getCodec(IKeyData.class).encode(keyInfo,
					hc.getOutputStream());
			int responseCode = identityURL.getResponseCode(hc);
			
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name("TrucoreIdentity"),
						Severity.Debug, "TrucoreIdentity login " + responseCode
								+ " "
								+ (System.currentTimeMillis() - startTime)
								+ "ms", "createkey", this.getClass().getName()
								+ ":" + this.getClass().getPackage().getName()));

			is = hc.getInputStream();

			if (responseCode != 200)
				throw new ServiceException(500,
						"Unsupported return code: " + responseCode);

		} catch (ServiceException se) {
			throw se;
		} catch (Throwable e) {
			throw new ServiceException(500, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
				}
			}
		}
	}

	@Override
	public EncryptionKey GetPublicKey(IIdentityToken uToken, IKeyData keyInfo) {
		// Served entirely by the key store; this class makes no server call for key reads.
		return (mIKeyStore.GetPublicKey(uToken, keyInfo));
	}

	@Override
	public EncryptionKey GetPrivateKey(IIdentityToken uToken, IKeyData keyInfo) {
		return (mIKeyStore.GetPrivateKey(uToken, keyInfo));
	}

	@Override
	public void CreatePrivateKeyBackup(IIdentityToken uToken, String filepath) {
		// Backup and restore both delegate to the key store with the given file path unchanged.
		mIKeyStore.CreatePrivateKeyBackup(uToken, filepath);
	}

	@Override
	public void RestorePrivateKey(IIdentityToken uToken, String filepath) {
		mIKeyStore.RestorePrivateKey(uToken, filepath);
	}

	/**
	 * Requires a SimpleIdentityToken, since any other token type fails the cast with
	 * ClassCastException. On first use it asks whois about the token itself and caches the handle,
	 * cast to User, on the token. If the answer is null nothing is effectively cached, and the
	 * next call asks again.
	 */
	public User getUser(IIdentityToken uToken) {
		SimpleIdentityToken sIT = (SimpleIdentityToken) uToken;
		if (sIT.getUser() == null) {
			User user = null;
			try {
				user = (User) whois(uToken, uToken);
			} catch (ServiceException e) {
				throw new RuntimeException(e);
			}
			sIT.setUser(user);
		}
		return sIT.getUser();
	}

	/**
	 * Sends the user name as an encoded query parameter and returns the whole response body as
	 * text; the response code is only logged.
	 */
	@Override
	public String ForgotPasswordStep1(IIdentityToken uToken, String userName) throws ServiceException {
		InputStream is = null;
		try {

			long startTime = System.currentTimeMillis();
			HttpURLConnection hc = identityURL.getConnection(uToken, "/ForgotPasswordStep1?userName=" + encodeParam(userName),
					"GET");
			int responseCode = identityURL.getResponseCode(hc);
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name("TrucoreIdentity"),
						Severity.Debug, "TrucoreIdentity logout "
								+ responseCode + " "
								+ (System.currentTimeMillis() - startTime)
								+ "ms", "login", this.getClass().getName()
								+ ":" + this.getClass().getPackage().getName()));

			is = hc.getInputStream();
			return readFully(is);
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500,
					t.getMessage());
		} finally {
			// Unlike the methods above, a failure to close the stream here is reported as a 500
			// ServiceException.
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
					throw new ServiceException(500,
							t.getMessage());
				}
			}
		}
	}

	@Override
	public void ForgotPasswordStep2(IIdentityToken uToken, String userName, String secretAnswer, String newPassword) throws ServiceException {
		InputStream is = null;
		try {

			long startTime = System.currentTimeMillis();
			HttpURLConnection hc = identityURL.getConnection(uToken, "/ForgotPasswordStep2", "POST");
			hc.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			// Each value is encoded first so that & or = inside a value cannot split the form; for
			// example, a password a&b is sent as a%26b.
			hc.getOutputStream().write(("userName=" + encodeParam(userName) + 
					"&secreteAnswer=" + encodeParam(secretAnswer) + "&newPassword=" + encodeParam(newPassword)).getBytes(StandardCharsets.UTF_8));
			int responseCode = identityURL.getResponseCode(hc);
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name("TrucoreIdentity"),
						Severity.Debug, "TrucoreIdentity logout "
								+ responseCode + " "
								+ (System.currentTimeMillis() - startTime)
								+ "ms", "login", this.getClass().getName()
								+ ":" + this.getClass().getPackage().getName()));

			is = hc.getInputStream();
			return;
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500,
					t.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
					throw new ServiceException(500,
							t.getMessage());
				}
			}
		}
	}

	@Override
	public List<ISecretQuestion> ForgotUNStep1(IIdentityToken uToken, String userEmail) throws ServiceException {
		InputStream is = null;
		try {

			long startTime = System.currentTimeMillis();
			HttpURLConnection hc = identityURL.getConnection(uToken, "/ForgotUNStep1?userEmail=" + encodeParam(userEmail), "GET");
			int responseCode = identityURL.getResponseCode(hc);
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name("TrucoreIdentity"),
						Severity.Debug, "TrucoreIdentity logout "
								+ responseCode + " "
								+ (System.currentTimeMillis() - startTime)
								+ "ms", "login", this.getClass().getName()
								+ ":" + this.getClass().getPackage().getName()));
			is = hc.getInputStream();
			SecretQuestion.Array arr = secretQuestionListCodec.decode(SecretQuestion.Array.class, is);
			return arr.asList();
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500,
					t.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
					throw new ServiceException(500,
							t.getMessage());
				}
			}
		}
	}

	@Override
	public List<String> ForgotUNStep2(IIdentityToken uToken, String userEmail, int secretQuestionID, String secretAnswer)
			throws ServiceException {
		InputStream is = null;
		try {
			long startTime = System.currentTimeMillis();
			HttpURLConnection hc = identityURL.getConnection(uToken, "/ForgotUNStep2", "POST");
			hc.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			hc.getOutputStream().write(("userEmail=" + encodeParam(userEmail) + 
					"&secreteQuestionID=" + secretQuestionID + "&secreteAnswer=" + encodeParam(secretAnswer)).getBytes(StandardCharsets.UTF_8));
			int responseCode = identityURL.getResponseCode(hc);
			ILog lg = Resources.getInstance().get(ILog.class);
			if (lg != null && lg.isEnabled(Severity.Debug))
				lg.log(new LogEntry(new Name("TrucoreIdentity"),
						Severity.Debug, "TrucoreIdentity logout "
								+ responseCode + " "
								+ (System.currentTimeMillis() - startTime)
								+ "ms", "login", this.getClass().getName()
								+ ":" + this.getClass().getPackage().getName()));
			is = hc.getInputStream();
			return stringToList(readFully(is));
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500,
					t.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
					throw new ServiceException(500,
							t.getMessage());
				}
			}
		}
	}
}
