/*
 * Client-side proxy for company administration calls. Each method opens a request through one
 * ConnectionHandler built from the given URL. POST calls write a codec-encoded body; GET calls put
 * names and paging values into the query string or path. The reply is then decoded with a codec
 * built for the expected type. Each method first checks the concrete type of its filter, company
 * or handle argument and rejects a mismatch or null with HTTP 400 before any connection is opened.
 * Lookups return null on a non-200 status, and unexpected failures are wrapped as HTTP 500
 * ServiceExceptions.
 */
package net.norletix.tpa.identity.admin.impl;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

import net.norletix.tpa.identity.admin.ICompanyAdministration;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.identity.impl.IdentityStub;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.ICompany;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.impl.CompanyFilter;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

public class CompanyAdministrationStub implements ICompanyAdministration {


	/**
	 * Built from the constructor's URL and used by every method to open connections, read status
	 * codes and drain replies.
	 */
	ConnectionHandler handler;

	/**
	 * Decodes User.Array replies for getUsersOfCompany.
	 */
	Codec userListCodec;
	/**
	 * Used both to encode updateCompany bodies and to decode single-company replies.
	 */
	Codec	companyCodec;
	/**
	 * Decodes Company.Array replies for getCompanies.
	 */
	Codec companyListCodec;
	/**
	 * Encodes the CompanyFilter body that getCompanies posts.
	 */
	Codec	companyFilterCodec;

	public CompanyAdministrationStub(String url) {
		// Delegates with CodecFactory.DEFAULT_MIMETYPE, so all four codecs use the default format.
		this(CodecFactory.DEFAULT_MIMETYPE, url);
	}

	public CompanyAdministrationStub(String mimeType, String url) {
		this.handler = new ConnectionHandler(url);
		
		// Each codec gets a one-element Type array naming the single class it handles; all share
		// mimeType, so request bodies and replies use one format.
		this.companyCodec = CodecFactory.create(mimeType,
				new Type[]{
						Company.class
				});
		this.userListCodec = CodecFactory.create(mimeType,
				new Type[] {
			User.Array.class
	});
		this.companyListCodec = CodecFactory.create(mimeType,
				new Type[] {
			Company.Array.class
	});

		this.companyFilterCodec = CodecFactory.create(mimeType,
				new Type[] {
			CompanyFilter.class
	});

	}

	@Override
	public List<ICompanyHandle> getCompanies(IIdentityToken uToken, IFilter<ICompany> searchFilter) throws ServiceException {
		// A null filter also fails instanceof, so it lands in the 400 branch with the text <null>.
		if (searchFilter instanceof CompanyFilter) {

			try {
				HttpURLConnection con = this.handler.getConnection(uToken, "/getcompanies", "POST");


				// The body has to be written before the status is read, because HttpURLConnection
				// sends the request on the first response access and refuses later writes.
				this.companyFilterCodec.encode(searchFilter, con.getOutputStream());

				if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
					// A non-200 status yields null rather than an exception, so callers must treat
					// null as failure.
					return null;
				} else {
					// The decoded Company.Array is exposed as a list of company handles through
					// asList.
					return this.companyListCodec.decode(Company.Array.class, 
					      con.getInputStream()).asList();
				}

			} catch (ServiceException e) {
				// ServiceExceptions keep their own status code; without this clause the Throwable
				// catch below would rewrap them as HTTP 500.
				throw e; // re-throw
			} catch (Throwable t) {
				// Any other failure, such as an I/O or decoding error, becomes HTTP 500 with the
				// cause attached.
				throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
			}

		} else {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal serach filter: " + (searchFilter == null ? "<null>" : searchFilter.getClass().getSimpleName()));
		}
	}

	@Override
	public void updateCompany(IIdentityToken uToken, ICompany comp) throws ServiceException {
		
		// Only the Company class can be encoded by companyCodec, so null or any other ICompany
		// implementation gets HTTP 400.
		if (comp instanceof Company) {

			try {
				HttpURLConnection con = this.handler.getConnection(uToken, "/updateCompany", "POST");

				this.companyCodec.encode(comp, con.getOutputStream());

				// A 200 reply body is handed to handler.skip and discarded; this method itself
				// raises nothing on a non-200 status.
				if (this.handler.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
					this.handler.skip(con.getInputStream());
				}

			} catch (ServiceException e) {
				throw e; // re-throw
			} catch (Throwable t) {
				throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
			}

		} else {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal serach filter: " + (comp == null ? "<null>" : comp.getClass().getSimpleName()));
		}		
	}

	@Override
	public ICompanyHandle getCompanyOfUser(IIdentityToken uToken, IUserHandle userHandle) throws ServiceException {
		if (userHandle != null && userHandle instanceof INamed) {

			try {
				// String.valueOf turns a null name into the text null; the result goes through
				// IdentityStub.encodeParam as the userUniqueID query value.
				HttpURLConnection con = this.handler.getConnection(uToken, "/getCompanyOfUser?userUniqueID=" + IdentityStub.encodeParam(String.valueOf(((INamed)userHandle).getName())) , "GET");


				if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
					return null;
				} else {	
					return this.companyCodec.decode(Company.class, con.getInputStream());					
				}

			} catch (ServiceException e) {
				throw e; // re-throw
			} catch (Throwable t) {
				throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
			}

		} else {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal user: " + (userHandle == null ? "<null>" : userHandle.getClass().getSimpleName()));
		}
	}
	
	@Override
	public List<IUserHandle> getUsersOfCompany(IIdentityToken uToken,IFilter<ICompany> searchFilter,
			ICompanyHandle companyHandle) throws ServiceException {
		
		if (searchFilter instanceof CompanyFilter) {
			CompanyFilter companyFilter=(CompanyFilter) searchFilter;

			try {
				// companyHandle is not checked first, so a null handle or one not implementing
				// INamed throws inside the try and surfaces as HTTP 500, not 400. Only paging
				// comes from the filter: startRecord 20 and maxRecords 10 append
				// &startRecord=20&maxRecords=10.
				HttpURLConnection con = this.handler.getConnection(uToken, "/getUsersOfCompany?companyUniqueID=" + IdentityStub.encodeParam(String.valueOf(((INamed) companyHandle).getName()))+
						"&startRecord=" + companyFilter.getStartRecord() + "&maxRecords=" + companyFilter.getMaxRecords(), "GET");


				if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
					return null;
				} else {

					return this.userListCodec.decode(User.Array.class, 
						      con.getInputStream()).asList();
				}

			} catch (ServiceException e) {
				throw e; // re-throw
			} catch (Throwable t) {
				throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
			}

		} else {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal serach filter: " + (searchFilter == null ? "<null>" : searchFilter.getClass().getSimpleName()));
		}
	}

	
	@Override
	public ICompanyHandle getCompany(IIdentityToken uToken,
			ICompanyHandle companyHandle) throws ServiceException {

		if (companyHandle == null || !(companyHandle instanceof INamed)) {
			
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal Company : " + (companyHandle == null ? "<null>" : companyHandle.getClass().getSimpleName()));
		}
		
		try {
			// The name becomes a path segment, and every + in the encoded value is replaced by
			// %20, so an encoded A+B is requested as /Company/A%20B.
			HttpURLConnection con = this.handler.getConnection(uToken, "/Company/" + IdentityStub.encodeParam(String.valueOf(((INamed) companyHandle).getName())).replace("+", "%20"), "GET");

			if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
				return null;
			} else {

				return this.companyCodec.decode(Company.class, con.getInputStream());

			}

		} catch (ServiceException e) {
			throw e; // re-throw
		} catch (Throwable t) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
		}
	}


}
