/*
 * Client-side implementation of the location administration interface that turns each call into
 * one HTTP request to the service at the given URL. The constructor builds a connection handler
 * and one codec per payload type for a single MIME type. Each method checks its arguments, opens a
 * connection through the handler, may encode a request body, and decodes the response with the
 * matching codec. Queries return null when the status is not 200, ServiceExceptions pass through
 * unchanged, and any other failure becomes a ServiceException with status 500.
 */
package net.norletix.tpa.identity.admin.impl;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

import net.norletix.tpa.identity.admin.ILocationAdministration;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.impl.LocationFilter;
import net.norletix.tpa.objects.identity.admin.impl.UserFilter;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.Location;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

public class LocationAdministrationStub implements ILocationAdministration {

	/**
	 * Shared by all methods; every connection and every status code is obtained through this
	 * handler.
	 */
	ConnectionHandler handler;
	Codec locationCodec;
	Codec locationHandleCodec;
	Codec locationListCodec;
	Codec locationFilterCodec;
	Codec userFilterCodec;
	Codec userListCodec;
	Codec companyCodec;

	public LocationAdministrationStub(String url) {
		this(CodecFactory.DEFAULT_MIMETYPE, url);
	}

	/**
	 * Each codec is created once for the given MIME type and one root type, then reused by every
	 * call; list responses use the Array wrapper types, which asList turns into a List.
	 */
	public LocationAdministrationStub(String mimeType, String url) {
		handler = new ConnectionHandler(url);
		locationCodec = CodecFactory.create(mimeType,
				new Type[] { Location.class });
		locationHandleCodec = CodecFactory.create(mimeType,
				new Type[] { Location.class });
		locationListCodec = CodecFactory.create(mimeType,
				new Type[] { Location.Array.class });
		locationFilterCodec = CodecFactory.create(mimeType,
				new Type[] { LocationFilter.class });
		userFilterCodec = CodecFactory.create(mimeType,
				new Type[] { UserFilter.class });
		userListCodec = CodecFactory.create(mimeType,
				new Type[] { User.Array.class });
		companyCodec = CodecFactory.create(mimeType,
				new Type[] { Company.class });
	}

	@Override
	public List<ILocationHandle> getLocations(IIdentityToken uToken,
			IFilter<ILocation> searchFilter) throws ServiceException {
		// The filter is encoded with a codec built for LocationFilter, so only that class is
		// accepted; null also fails the instanceof test and is reported as "<null>" with status
		// 400.
		if (!(searchFilter instanceof LocationFilter)) {
			throw new ServiceException(
					400,
					"Illegal serach filter: "
							+ (searchFilter == null ? "<null>" : searchFilter.getClass().getSimpleName()));
		}
		try {
			HttpURLConnection con = handler.getConnection(uToken,
					"/getlocations", "POST");
			// The body must be written before the status is read, because an HttpURLConnection
			// sends the request when its response is first asked for and accepts no body after
			// that.
			locationFilterCodec.encode(searchFilter, con.getOutputStream());
			// Any status other than 200 yields null rather than an exception, so callers must
			// check for null.
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			return locationListCodec.decode(
					Location.Array.class, con.getInputStream()).asList();
		} catch (ServiceException se) {
			// Rethrown as is, so a status set by the handler or codec is not replaced by the
			// generic 500 below.
			throw se;
		} catch (Throwable t) {
			// Any other failure, such as an I/O error or a runtime exception from a codec, is
			// wrapped with status 500.
			throw new ServiceException(500, t);
		}
	}

	@Override
	public void updateLocation(IIdentityToken uToken, ILocation loc)
			throws ServiceException {
		// Only the Location class matches the codec, so any other ILocation implementation is
		// rejected with 400 before a connection is opened.
		if (loc == null || !(loc instanceof Location)) {
			throw new ServiceException(
					400,
					"Illegal department: "
							+ (loc == null ? "<null>" : loc.getClass().getSimpleName()));
		}
		try {
			HttpURLConnection con = handler.getConnection(uToken,
					"/updatelocation", "POST");
			locationCodec.encode(loc, con.getOutputStream());
			// On 200 the response body is consumed through the handler and discarded; for any
			// other status the method still returns normally without reading it.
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

	@Override
	public List<IUserHandle> getLocationUsers(IIdentityToken uToken,
			ILocationHandle lHand, IFilter<IUser> searchFilter)
			throws ServiceException {
		// The handle must implement INamed because its name identifies the location in the query
		// string.
		if (lHand == null || !(lHand instanceof INamed)) {
			throw new ServiceException(
					400,
					"Illegal location: "
							+ (lHand == null ? "<null>" : lHand.getClass().getSimpleName()));
		}
		if (searchFilter == null || !(searchFilter instanceof UserFilter)) {
			throw new ServiceException(
					400,
					"Illegal search filter: "
							+ (searchFilter == null ? "<null>" : searchFilter.getClass().getSimpleName()));
		}
		try {
			// The name object is appended by string concatenation, while the user filter travels
			// in the POST body.
			HttpURLConnection con = handler
					.getConnection(
							uToken,
							"/getlocationusers?locationUniqueId="
									+ ((INamed) lHand).getName(), "POST");
			userFilterCodec.encode(searchFilter, con.getOutputStream());
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			return userListCodec.decode(User.Array.class,
					con.getInputStream()).asList();
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

	@Override
	public ILocationHandle getUserLocation(IIdentityToken uToken,
			IUserHandle userHandle) throws ServiceException {
		// The user's name, through asString, becomes the userUniqueID parameter of a GET request
		// that has no body.
		if (userHandle == null || !(userHandle instanceof INamed)) {
			throw new ServiceException(
					400,
					"Illegal User: "
							+ (userHandle == null ? "<null>" : userHandle.getClass().getSimpleName()));
		}
		try {
			HttpURLConnection con = handler
					.getConnection(
							uToken,
							"/getUserLocation?userUniqueID="
									+ ((INamed) userHandle).getName()
											.asString(), "GET");
			// With nothing to write, the status is read right after the connection is opened.
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			return locationCodec.decode(Location.class,
					con.getInputStream());
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

	@Override
	public List<ILocationHandle> getLocationsOfCompany(IIdentityToken uToken,
			ICompanyHandle companyHandle) throws ServiceException {
		if (companyHandle == null || !(companyHandle instanceof INamed)) {
			throw new ServiceException(
					400,
					"Illegal location: "
							+ (companyHandle == null ? "<null>" : companyHandle.getClass().getSimpleName()));
		}
		try {
			HttpURLConnection con = handler
					.getConnection(
							uToken,
							"/getLocationsOfCompany?companyUniqueID="
									+ ((INamed) companyHandle).getName()
											.asString(), "GET");
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			// Uses the same list codec as getLocations, so both expect the same Location.Array
			// response.
			return locationListCodec.decode(
					Location.Array.class, con.getInputStream()).asList();
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

	@Override
	public ICompanyHandle getCompanyOfLocation(IIdentityToken uToken,
			ILocationHandle locationHandle) throws ServiceException {
		if (locationHandle == null || !(locationHandle instanceof INamed)) {
			throw new ServiceException(
					400,
					"Illegal location: "
							+ (locationHandle == null ? "<null>" : locationHandle.getClass().getSimpleName()));
		}
		try {
			HttpURLConnection con = handler
					.getConnection(
							uToken,
							"/getCompanyOfLocation?locationUniqueID="
									+ ((INamed) locationHandle).getName()
											.asString(), "GET");
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			return companyCodec.decode(Company.class,
					con.getInputStream());
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

	@Override
	public ILocationHandle getLocation(IIdentityToken uToken,
			ILocationHandle locationHandle) throws ServiceException {
		if (locationHandle == null || !(locationHandle instanceof INamed)) {
			throw new ServiceException(
					400,
					"Illegal location: "
							+ (locationHandle == null ? "<null>" : locationHandle.getClass().getSimpleName()));
		}
		try {
			// Sends the location name as locationUniqueID and decodes a full Location, returned
			// typed as a handle.
			HttpURLConnection con = handler
					.getConnection(
							uToken,
							"/GetLocation?locationUniqueID="
									+ ((INamed) locationHandle).getName()
											.asString(), "GET");
			if (handler.getResponseCode(con) != 200) {
				return null;
			}
			return locationCodec.decode(Location.class,
					con.getInputStream());
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

}
