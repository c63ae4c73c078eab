/*
 * Client-side proxy for department administration, built like the company stub: one
 * ConnectionHandler for the given URL and seven codecs created once for one MIME type. Create and
 * update POST a Department body, and the filtered search POSTs a DepartmentFilter. The other calls
 * pass department and user names in the query string, or in the path for the DELETE used by
 * deletion. Handle arguments are checked for null and INamed before a connection opens and are
 * rejected with HTTP 400. Lookups return null on a non-200 status and void calls raise nothing for
 * it. Unexpected exceptions become HTTP 500, except in the String overload of
 * getUsersAssignedToDepartment.
 */
package net.norletix.tpa.identity.admin.impl;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

import net.norletix.tpa.identity.admin.IDepartmentAdministration;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.IDepartment;
import net.norletix.tpa.objects.identity.admin.IDepartmentHandle;
import net.norletix.tpa.objects.identity.admin.impl.Department;
import net.norletix.tpa.objects.identity.admin.impl.DepartmentFilter;
import net.norletix.tpa.objects.identity.admin.impl.DepartmentHandle;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

public class DepartmentAdministrationStub implements IDepartmentAdministration {



	/**
	 * Shared by every method to open connections, read status codes and drain unused reply bodies.
	 */
	ConnectionHandler handler;

	/**
	 * Encodes the bodies for createDepartment and updateDepartment and decodes the reply of
	 * getDepartment.
	 */
	Codec departmentCodec;
	/**
	 * Used only to decode the reply of createDepartment.
	 */
	Codec departmentHandleCodec;
	
	/**
	 * Decodes the Department.Array reply of getDepartments.
	 */
	Codec departmentListCodec;
	Codec departmentFilterCodec;
	/**
	 * userArrayCodec is used only by the String overload of getUsersAssignedToDepartment, while
	 * userListCodec serves the handle-based user lookups; both are built for User.Array.
	 */
	Codec	userArrayCodec;
	Codec userListCodec;
	/**
	 * Decodes the single Company returned by getCompanyOfDepartment.
	 */
	Codec	companyCodec;

	public DepartmentAdministrationStub(String url) {
		// Delegates with CodecFactory.DEFAULT_MIMETYPE for every codec.
		this(CodecFactory.DEFAULT_MIMETYPE, url);
	}

	public DepartmentAdministrationStub(String mimeType, String url) {
		// Each codec below gets a one-element Type array for the class it handles, and all of them
		// share mimeType.
		this.handler = new ConnectionHandler(url);

		this.departmentCodec = CodecFactory.create(mimeType,
				new Type[] {
			Department.class
		});

		this.departmentHandleCodec = CodecFactory.create(mimeType,
				new Type[] {
			DepartmentHandle.class
		});
		
		this.departmentListCodec = CodecFactory.create(mimeType,
				new Type[] {
			Department.Array.class
	});
		
		this.departmentFilterCodec = CodecFactory.create(mimeType,
				new Type[] {
			DepartmentFilter.class
	});

		this.userArrayCodec = CodecFactory.create(mimeType,
				new Type[] {
			User.Array.class
	});
		this.userListCodec = CodecFactory.create(mimeType,
				new Type[] {
			User.Array.class
	});
		this.companyCodec = CodecFactory.create(mimeType,
				new Type[] {
			Company.class
	});
		
	}

	
	@Override
	public IDepartmentHandle createDepartment(IIdentityToken uToken, IDepartment department) throws ServiceException {
	
		// Only the Department class can be encoded by departmentCodec, so other IDepartment
		// implementations are refused with 400 like null.
		if (department == null || !(department instanceof Department)) {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal department: " + (department == null ? "<null>" : department.getClass()
							.getSimpleName()));
		}

		try {
			HttpURLConnection con = this.handler.getConnection(uToken, "/createdepartment", "POST");


			// The body is written before the status is read, because HttpURLConnection sends the
			// request on the first response access and refuses writes after it.
			this.departmentCodec.encode(department, con.getOutputStream());

			// A non-200 status yields null, so a null result means the department was not
			// confirmed.
			if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
				return null;
			} else {

				// The reply is read as a DepartmentHandle through its own codec, not as a full
				// Department.
				return this.departmentHandleCodec.decode(DepartmentHandle.class,
						con.getInputStream());
			}

		} catch (ServiceException e) {
			// ServiceExceptions keep their status; without this clause the Throwable catch below
			// would rewrap them as HTTP 500.
			throw e; // re-throw
		} catch (Throwable t) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
		}
	
	}
	
	
	@Override
	public void updateDepartment(IIdentityToken uToken, IDepartment department) throws ServiceException {
		
		if (department == null || !(department instanceof Department)) {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal department: " + (department == null ? "<null>" : department.getClass()
							.getSimpleName()));
		}

		try {
			HttpURLConnection con = this.handler.getConnection(uToken, "/updatedepartment", "POST");


			this.departmentCodec.encode(department, con.getOutputStream());

			// Only a 200 body is drained through handler.skip; other statuses are neither read nor
			// reported here.
			if (this.handler.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
				this.handler.skip(con.getInputStream());
			}

		} catch (ServiceException e) {
			throw e; // re-throw
		} catch (Throwable t) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
		}
	
	}

	@Override
	public void addRemoveUserFromDepartment(IIdentityToken uToken, IDepartmentHandle departmentHandle,
			IUserHandle userHandle, boolean add) throws ServiceException {
		
		// The department is checked before the user, so when both are invalid only the department
		// error is reported.
		if (departmentHandle == null || !(departmentHandle instanceof INamed)) {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal Department : " + (departmentHandle == null ? "<null>" : departmentHandle.getClass().getSimpleName()));
		} else if (userHandle == null || !(userHandle instanceof INamed)) {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal user: " + (userHandle == null ? "<null>" : userHandle.getClass().getSimpleName()));
		}

		try {
			// Names are concatenated through their toString with no encodeParam step, and add
			// prints as true or false. Names d1 and u7 with add false give
			// ?departmentUniqueID=d1&userUniqueID=u7&add=false.
			HttpURLConnection con = this.handler.getConnection(uToken, "/addremoveuserfromdepartment?"
					+ "departmentUniqueID="+ ((INamed) departmentHandle).getName() 
					+ "&userUniqueID="+ ((INamed) userHandle).getName()+"&add="+add,
					"GET");
			
			if (this.handler.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
				this.handler.skip(con.getInputStream());
			}

		} catch (ServiceException e) {
			throw e; // re-throw
		} catch (Throwable t) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
		}

		
	}

	@Override
	public List<IDepartmentHandle> getDepartments(IIdentityToken uToken, IFilter<IDepartment> searchFilter)
			throws ServiceException {

		// A null filter fails instanceof and is reported as <null> with HTTP 400.
		if (searchFilter instanceof DepartmentFilter) {

			
			
			try {
				HttpURLConnection con = this.handler.getConnection(uToken, "/getdepartments", "POST");


				// The whole DepartmentFilter is posted as the body, unlike the company stub, which
				// sends only paging values for user lists.
				this.departmentFilterCodec.encode(searchFilter, con.getOutputStream());

				if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
					return null;
				} else {
					return this.departmentListCodec.decode(Department.Array.class, 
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
	public IDepartmentHandle getDepartment(IIdentityToken uToken, IDepartmentHandle departmentHandle) throws ServiceException {
		
		if (departmentHandle == null || !(departmentHandle instanceof INamed)) {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal Department : " + (departmentHandle == null ? "<null>" : departmentHandle.getClass().getSimpleName()));
		} 
		
		try {
			// getName().asString() is used directly without encoding, so a handle whose name is
			// null throws inside the try and becomes HTTP 500.
			HttpURLConnection con = this.handler.getConnection(uToken, "/getdepartment?departmentUniqueID="+
					((INamed) departmentHandle).getName().asString(), "GET");


			if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
				return null;
			} else {

				// The full Department is returned as the handle type, which compiles only because
				// Department is assignable to IDepartmentHandle.
				return this.departmentCodec.decode(Department.class, con.getInputStream());

			}
			
			

		} catch (ServiceException e) {
			throw e; // re-throw
		} catch (Throwable t) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
		}
	
	}

	@Override
	public void deleteDepartment(IIdentityToken uToken, IDepartmentHandle departmentHandle) throws ServiceException {
		
		if (departmentHandle == null || !(departmentHandle instanceof INamed)) {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal Department : " + (departmentHandle == null ? "<null>" : departmentHandle.getClass().getSimpleName()));
		} 
		
		try {
			// The department name is the last path segment of a DELETE request, and no body is
			// written.
			HttpURLConnection con = this.handler.getConnection(uToken, "/deletedepartment/" + 
					((INamed) departmentHandle).getName().asString(), "DELETE");

			if (this.handler.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
				this.handler.skip(con.getInputStream());
			}

		} catch (ServiceException e) {
			throw e; // re-throw
		} catch (Throwable t) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
		}
	
	}

	
	
	@Override
	public List<IUserHandle> getUsersNotAssignedToDepartment(IIdentityToken uToken, IDepartmentHandle departmentHandle) throws ServiceException {
		
		if (departmentHandle == null || !(departmentHandle instanceof INamed)) {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal Department : " + (departmentHandle == null ? "<null>" : departmentHandle.getClass().getSimpleName()));
		} 
		
		try {
			HttpURLConnection con = this.handler.getConnection(uToken, "/getUsersNotAssignedToDepartment?departmentUniqueID=" + 
					((INamed) departmentHandle).getName().asString(), "GET");


			if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
				return null;
			} else {
				// The decoded User.Array is exposed as a list of user handles through asList.
				return this.userListCodec.decode(User.Array.class, 
						con.getInputStream()).asList();
			}

		} catch (ServiceException e) {
			throw e; // re-throw
		} catch (Throwable t) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
		}
	
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<IUserHandle> getUsersAssignedToDepartment(IIdentityToken uToken, String departmentUniqueID)
			throws ServiceException {

		
		// Only ServiceException is caught around this body, so runtime failures from the handler
		// propagate unwrapped rather than as HTTP 500.
		try {
			HttpURLConnection con = this.handler.getConnection(uToken, "/GetUsersAssignedToDepartment?departmentUniqueID=" + 
					departmentUniqueID, "GET");


			if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
				return null;
			} else {

				User.Array array = null;
				
				// A decode IOException is the only failure this method converts to HTTP 500.
				try {
					array = this.userArrayCodec.decode(User.Array.class, con.getInputStream());
				} catch (IOException e) {
					throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
				}

				List<IUserHandle>userHandles = array.asList();

				return userHandles; 

			}

		} catch (ServiceException e) {
			throw e;
		}

	}
	
	
	
	@Override
	public List<IUserHandle> getUsersAssignedToDepartment(IIdentityToken uToken, IDepartmentHandle departmentHandle) throws ServiceException {

		if (departmentHandle == null || !(departmentHandle instanceof INamed)) {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal Department : " + (departmentHandle == null ? "<null>" : departmentHandle.getClass().getSimpleName()));
		} 

		try {
			// Same query as the String overload, but the id comes from the checked handle's name
			// and any unexpected failure is wrapped as HTTP 500.
			HttpURLConnection con = this.handler.getConnection(uToken, "/getUsersAssignedToDepartment?departmentUniqueID=" + 
					((INamed) departmentHandle).getName().asString(), "GET");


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
	}
	
	@Override
	public ICompanyHandle getCompanyOfDepartment(IIdentityToken uToken, IDepartmentHandle departmentHandle) throws ServiceException {
		
		
		if (departmentHandle == null || !(departmentHandle instanceof INamed)) {
			throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST,
					"Illegal Department : " + (departmentHandle == null ? "<null>" : departmentHandle.getClass().getSimpleName()));
		} 
		
		try {
			HttpURLConnection con = this.handler.getConnection(uToken, "/getCompanyOfDepartment?departmentUniqueID=" + 
					((INamed) departmentHandle).getName().asString(), "GET");


			if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
				return null;
			} else {
				// The reply is decoded as a full Company and returned as the company handle type.
				return this.companyCodec.decode(Company.class,
						con.getInputStream());
				
			}

		} catch (ServiceException e) {
			throw e; // re-throw
		} catch (Throwable t) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
		}
		
	}


}
