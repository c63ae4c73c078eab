/*
 * Client stub for profile administration that maps each call to one HTTP request through a shared
 * connection handler. Codecs for a plain string, a user profile and three Array wrapper types are
 * built once for one MIME type. Posting calls encode a body and discard the response on 200, while
 * reading calls decode it and return null for any status other than 200. A ServiceException passes
 * through unchanged and any other failure is wrapped with status 500.
 */
package net.norletix.tpa.identity.admin.impl;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

import net.norletix.tpa.identity.admin.IProfileAdministration;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.admin.ILanguage;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;
import net.norletix.tpa.objects.identity.admin.ITimeZone;
import net.norletix.tpa.objects.identity.admin.IUserProfile;
import net.norletix.tpa.objects.identity.admin.impl.Language;
import net.norletix.tpa.objects.identity.admin.impl.SecretQuestion;
import net.norletix.tpa.objects.identity.admin.impl.TimeZone;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;
import net.norletix.tpa.router.ServiceException;

public class ProfileAdministrationStub implements IProfileAdministration {

	ConnectionHandler handler;
	Codec stringCodec;
	Codec userprofileCodec;
	Codec timezoneListCodec;
	Codec languageListCodec;
	Codec secretQuestionListCodec;

	public ProfileAdministrationStub(String url) {
		this(CodecFactory.DEFAULT_MIMETYPE, url);
	}

	/**
	 * Each list codec decodes an Array wrapper type, which the getters turn into a List with
	 * asList.
	 */
	public ProfileAdministrationStub(String mimeType, String url) {
		handler = new ConnectionHandler(url);
		stringCodec = CodecFactory.create(mimeType,
				new Type[] { String.class });
		userprofileCodec = CodecFactory.create(mimeType,
				new Type[] { UserProfile.class });
		timezoneListCodec = CodecFactory.create(mimeType,
				new Type[] { TimeZone.Array.class });
		languageListCodec = CodecFactory.create(mimeType,
				new Type[] { Language.Array.class });
		secretQuestionListCodec = CodecFactory.create(mimeType,
				new Type[] { SecretQuestion.Array.class });
	}

	/**
	 * The password is passed unchanged to the string codec and written as the whole POST body.
	 */
	public void changeUserPassword(IIdentityToken uToken, String passWord)
			throws ServiceException {
		try {
			HttpURLConnection con = handler.getConnection(uToken,
					"/changeuserpassword", "POST");
			stringCodec.encode(passWord, con.getOutputStream());
			// On 200 the response body is consumed and discarded; for any other status the method
			// returns normally without reading it.
			if (handler.getResponseCode(con) == 200) {
				handler.skip(con.getInputStream());
			}
			return;
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

	/**
	 * The request carries no parameters beyond the token, so the profile returned depends only on
	 * it.
	 */
	public IUserProfile getMyProfile(IIdentityToken uToken)
			throws ServiceException {
		try {
			HttpURLConnection con = handler.getConnection(uToken,
					"/getmyprofile", "GET");
			// Read directly after opening, since a GET here has no request body to write first.
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			return userprofileCodec.decode(UserProfile.class,
					con.getInputStream());
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

	public void updateUserProfile(IIdentityToken uToken,
			IUserProfile userProfile) throws ServiceException {
		// Only UserProfile matches the codec, so other implementations and null are rejected with
		// 400 before any request.
		if (!(userProfile instanceof UserProfile)) {
			throw new ServiceException(
					400,
					"Illegal profile: "
							+ (userProfile == null ? "<null>" : userProfile.getClass().getSimpleName()));
		}
		try {
			HttpURLConnection con = handler.getConnection(uToken,
					"/updateuserprofile", "POST");
			userprofileCodec.encode(userProfile, con.getOutputStream());
			if (handler.getResponseCode(con) == 200) {
				handler.skip(con.getInputStream());
			}
			return;
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

	/**
	 * Time zones, languages and secret questions are fetched the same way: a bodyless GET, null on
	 * a status other than 200, and the decoded Array converted to a List.
	 */
	public List<ITimeZone> getTimeZones(IIdentityToken uToken)
			throws ServiceException {
		try {
			HttpURLConnection con = handler.getConnection(uToken,
					"/gettimezones", "GET");
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			return timezoneListCodec.decode(
					TimeZone.Array.class, con.getInputStream()).asList();
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

	public List<ILanguage> getLanguages(IIdentityToken uToken)
			throws ServiceException {
		try {
			HttpURLConnection con = handler.getConnection(uToken,
					"/getlanguages", "GET");
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			return languageListCodec.decode(
					Language.Array.class, con.getInputStream()).asList();
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

	public List<ISecretQuestion> getSecretQuestions(IIdentityToken uToken)
			throws ServiceException {
		try {
			HttpURLConnection con = handler.getConnection(uToken,
					"/getsecretquestions", "GET");
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			return secretQuestionListCodec.decode(
					SecretQuestion.Array.class, con.getInputStream())
					.asList();
		} catch (ServiceException se) {
			// Keeps the status from the handler or codec instead of replacing it with 500.
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

}
