/*
 * Client-side IShare that turns each operation into a web service request under a base URL and
 * passes it, with the caller's identity token, to the IRouter held by Resources. Each request is
 * an anonymous WebServiceMethod whose overridden hooks build the request payload (createRequest),
 * write the body (serialize) and read the response (parse). One shared CodingHelper encodes and
 * decodes in both directions. Values decoded inside parse leave through one-element arrays or a
 * final list, which the enclosing method reads after call returns.
 */
package net.norletix.tpa.trushare.impl;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.norletix.tpa.content.impl.CodingHelper;
import net.norletix.tpa.content.impl.NullContent;
import net.norletix.tpa.identity.impl.IdentityStub;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.identity.impl.UserHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.trushare.IScheduledTime;
import net.norletix.tpa.objects.trushare.ITemplateList;
import net.norletix.tpa.objects.trushare.ITemplateNamesList;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.pkg.impl.PackageFilter;
import net.norletix.tpa.pkg.impl.PackageHandle;
import net.norletix.tpa.pkg.impl.PackageList;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.pkg.impl.TPAPayload;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.IRouter;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.WebServiceMethod;
import net.norletix.tpa.trushare.IShare;

public class ShareSimpleStub implements IShare {
	/**
	 * One helper per stub, built from the handle, filter, package, user, metadata, action-detail
	 * and template classes that the methods below encode or decode, and shared by every request's
	 * hooks.
	 */
	CodingHelper coding = new CodingHelper(PackageHandle.class,
			PackageFilter.class, PackageList.class,
			TRUSharePackageFilter.class, TPAPackage.class, User.Array.class,
			UserHandle.Array.class, MetaDataField.Array.class,
			PackageActionsDetail.class, ITemplateList.class, ITemplateNamesList.class);

	/**
	 * Endpoint paths that begin with '/' are appended directly, so a base ending in '/' produces
	 * '//' in every request path.
	 */
	private String url;

	public ShareSimpleStub(String url) {
		this.url = url;
	}

	@Override
	public boolean actionPackage(IIdentityToken uToken, IPackageHandle pkg,
			final ShareActions action, IScheduledTime sched,
			final List<User> recipients) throws ServiceException {
		final PackageActionsDetail packageActionDetails = new PackageActionsDetail();
		// A TPAPackage is replaced by its handle; any other argument is cast straight to
		// PackageHandle, so a different IPackageHandle implementation throws ClassCastException.
		packageActionDetails.packageHandle = (PackageHandle) (pkg instanceof TPAPackage ? ((TPAPackage) pkg).getHandle() : pkg);
		packageActionDetails.action = action;
		packageActionDetails.scheduledTime = null;
		packageActionDetails.recipients = recipients;

		Resources.getInstance().get(IRouter.class)
				.call(new WebServiceMethod(url + "/share/actionpackage") {
					@Override
					public IPayloadHandle createRequest(IPackageHandle arg)
							throws PackageException {
						// The action name travels as "trushare.action" metadata, and the
						// recipients become the payload content.
						PayloadTemplate list = new PayloadTemplate()
								.addToMetaDataList("trushare.action",
										action.toString());
						return new TPAPayload(list, coding.serialize(list,
								recipients));
					}

					@Override
					protected void serialize(IPackageHandle arg, OutputStream ostream)
							throws CodingException, PackageException {
						// The body is the whole detail object: handle, action, scheduled time and
						// recipients.
						coding.encode(packageActionDetails, ostream);
					}
				}, uToken, pkg);
		// True means only that call returned without throwing; the response is not examined.
		return true;
	}

	@Override
	public boolean cancelPackageAction(IIdentityToken uToken,
			final IPackageHandle pkg) throws ServiceException {
		final IPackageHandle[] pkgHandles = new IPackageHandle[] { pkg };
		Resources.getInstance().get(IRouter.class)
				.call(new WebServiceMethod(url + "/share/cancelpackageaction") {
					@Override
					protected void serialize(IPackageHandle arg, OutputStream ostream)
							throws CodingException, PackageException {
						// Sends only the handle, unwrapping a TPAPackage first, never the package
						// itself.
						coding.encode(
								pkgHandles[0] instanceof TPAPackage ? ((TPAPackage) pkgHandles[0])
										.getHandle() : pkgHandles[0], ostream);
					}
				}, uToken, pkg);
		return true;
	}

	@Override
	public IPackageList getPackages(IIdentityToken uToken,
			IFilter<IPackage> filter, final String type, final Long projectId) throws ServiceException {
		// These arrays carry the filter into serialize and the decoded list out of parse.
		final IFilter[] filters = { filter };
		final IPackageList[] packageListResult = new IPackageList[1];
		Resources.getInstance().get(IRouter.class).call(
				new WebServiceMethod(url + "/share/getpackages?type=" + IdentityStub.encodeParam(type)
						+ "&projectId=" + projectId) {

					@Override
					public IPayloadHandle createRequest(IPackageHandle arg) {
						PayloadTemplate list = new PayloadTemplate()
								.addToMetaDataList("trushare.type", type)
								.addToMetaDataList("trushare.projectId", String.valueOf(projectId));
						return new TPAPayload(list, NullContent.INSTANCE);
					}

					@Override
					protected IPackageHandle parse(Class<IPackageHandle> clazz,
							InputStream istream) throws CodingException {
						// After a void response the holder stays empty, so getPackages returns
						// null.
						if (isVoid()) {
							return null;
						}
						IPackageList packageList = coding.decode(
								PackageList.class, istream);
						packageListResult[0] = packageList;
						// The list goes out through the holder, so call itself yields no handle
						// here.
						return null;
					}

					@Override
					protected void serialize(IPackageHandle arg, OutputStream ostream)
							throws CodingException, PackageException {
						coding.encode(filters[0], ostream);
					}
				}, uToken, null);
        return packageListResult[0];
		
	}
	
	@Override
	 public ITemplateList getTemplates(IIdentityToken uToken)
			 throws ServiceException {
		// A plain WebServiceMethod with no overrides; the returned package is then deserialized as
		// an ITemplateList, and its content is the result.
		IPackageHandle returnPackage = Resources.getInstance().get(IRouter.class)
				 .call(new WebServiceMethod(this.url + "/share/gettemplates"),
						 uToken, null);
		return this.coding.deserialize(
				 ITemplateList.class, uToken, returnPackage).getContent();
	 }
	 
	 @Override
	 public ITemplateNamesList getWFTemplates(IIdentityToken uToken)
			 throws ServiceException {
		 // Same pattern as getTemplates, but the package is read as a template names list.
		 IPackageHandle returnPackage = Resources.getInstance().get(IRouter.class)
				 .call(new WebServiceMethod(url + "/share/getwftemplates"),
						 uToken, null);
		 return this.coding.deserialize(
				 ITemplateNamesList.class, uToken, returnPackage).getContent();
	 }

	@Override
	public IPackageHandle createPackage(IIdentityToken uToken,
			final IPackageHandle pkg, final String type, final Long projectId) throws ServiceException {
		final IPackageHandle[] pkgHandles = new IPackageHandle[] { pkg };
		return Resources
				.getInstance().get(IRouter.class).call(new WebServiceMethod(
				url + "/share/createpackage?type=" + IdentityStub.encodeParam(type) + "&projectId=" + projectId) {
					@Override
			public IPayloadHandle createRequest(IPackageHandle arg) {
				PayloadTemplate list = new PayloadTemplate();
				return new TPAPayload(list, NullContent.INSTANCE);
			}

			@Override
			protected void serialize(IPackageHandle arg, OutputStream ostream)
					throws CodingException, PackageException {
				// Encodes the handle exactly as passed, without unwrapping a TPAPackage.
				coding.encode(pkgHandles[0], ostream);
			}

			@Override
			protected IPackageHandle parse(Class<IPackageHandle> clazz,
					InputStream istream) throws CodingException {
				// The decoded handle becomes call's return value and so the result of
				// createPackage.
				return coding.decode(
						PackageHandle.class, istream);
			}
		}, uToken, pkg);
	}

	@Override
	public List<IUser> findPartners(IIdentityToken uToken,
			String CommunityUniqueID, String companyname, String locationname,
			String departmentname, String firstname, String lastname,
			String email, String phone, String supplierCode,
			String sortExpression, int startRowIndex, int maxRecords)
			throws ServiceException {
		final User.Array[] foundPartner = new User.Array[1];
		// GET request with every search field in the query string. CommunityUniqueID,
		// startRowIndex and maxRecords are appended without encoding, for example
		// "&startRowIndex=20&maxRecords=10".
		Resources
				.getInstance()
				.get(IRouter.class)
				.call(new WebServiceMethod(
						"GET",
						url
								+ "/Share/findpartners?"
								+

								"CommunityUniqueID="
								+ CommunityUniqueID
								+ ""
								+

								"&companyname="
								+ IdentityStub.encodeParam(companyname)
								+ ""
								+

								"&locationname="
								+ IdentityStub.encodeParam(locationname)
								+ ""
								+

								"&departmentname="
								+ IdentityStub.encodeParam(departmentname)
								+ ""
								+

								"&firstname="
								+ IdentityStub.encodeParam(firstname)
								+ ""
								+

								"&lastname="
								+ IdentityStub.encodeParam(lastname)
								+ ""
								+

								"&email="
								+ IdentityStub.encodeParam(email)
								+ ""
								+

								"&phone="
								+ IdentityStub.encodeParam(phone)
								+ ""
								+

								"&sortExpression="
								+ IdentityStub.encodeParam(sortExpression)
								+ ""
								+

								"&startRowIndex="
								+ startRowIndex
								+ ""
								+

								"&maxRecords="
								+ maxRecords
								+ ""
								+

								"&supplierCode="
								+ IdentityStub.encodeParam(supplierCode)
								+ "") {
					@Override
					public IPayloadHandle createRequest(IPackageHandle arg) {
						PayloadTemplate list = new PayloadTemplate();
						// The request carries empty metadata and null content; every search term
						// is already in the URL.
						return new TPAPayload(list, null);
					}

					@Override
					protected IPackageHandle parse(Class<IPackageHandle> clazz,
							InputStream istream) throws CodingException {
						if (isVoid()) {
							return null;
						}

						User.Array userList = coding.decode(User.Array.class,
								istream);
						foundPartner[0] = userList;
						return null;
					}

				}, uToken, null);
		// A void response returns this empty, mutable list rather than null.
		List<IUser> resolvedUsers = new ArrayList<IUser>();
		// a void response leaves no partner list
		if (foundPartner[0] == null) {
			return resolvedUsers;
		}
		List<IUserHandle> uh = foundPartner[0].asList();
		for (int i = 0; i < uh.size(); i++) {
			// Each decoded handle is cast to IUser, so a handle that is not an IUser throws
			// ClassCastException.
			resolvedUsers.add((IUser) uh.get(i));
		}
		return resolvedUsers;
	}

	@Override
	public List<IMetaDataField> getSendMetaDataFieldsOfCommunity(
			IIdentityToken uToken, List<IUserHandle> recipients,
			final String communityUniqueID) throws ServiceException {
		// Rebuilds each recipient as a name-only UserHandle with null as its first argument, so
		// two recipients become two handles carrying just their names. A null recipients list
		// throws NullPointerException here.
		List<IUserHandle> named = new ArrayList<IUserHandle>();
		for (IUserHandle recipient : recipients) {
			named.add(new UserHandle(null, recipient.getName().asString()));
		}
		final UserHandle.Array userArray = new UserHandle.Array(named);
		final List<IMetaDataField> ret = new ArrayList<IMetaDataField>();
		Resources.getInstance().get(IRouter.class)
				.call(new WebServiceMethod(this.url
						+ "/share/getsendmetadatafieldsofcommunity?communityUniqueID="
						+ communityUniqueID) {

					@Override
					public IPayloadHandle createRequest(IPackageHandle arg)
							throws PackageException {
						PayloadTemplate list = new PayloadTemplate()
								.addToMetaDataList("trushare.communityUniqueID",
										communityUniqueID);
						// The payload content holds the original recipients as a User.Array, while
						// serialize writes the name-only handles.
						return new TPAPayload(list, coding.serialize(list,
								new User.Array(recipients)));
					}

					@Override
					protected void serialize(IPackageHandle arg, final OutputStream ostream)
							throws CodingException, PackageException {
						coding.encode(userArray, ostream);
					}

					@Override
					protected IPackageHandle parse(Class<IPackageHandle> clazz, InputStream istream)
							throws CodingException {
						MetaDataField.Array r = ShareSimpleStub.this.coding
								.decode(MetaDataField.Array.class, istream);
						// A null decode adds nothing, so the method returns an empty list, never
						// null.
						if (r != null)
							ret.addAll(r.asList());
						return null;
					}

				}, uToken, null);
		return ret;
	}

	@Override
	public IPackage getPackage(IIdentityToken uToken, IPackageHandle pkg) throws ServiceException {
		// Unwraps or casts as in actionPackage, then issues a GET to the handle's own URL, not the
		// stub's base URL, and casts whatever call returns to IPackage.
		PackageHandle ph = (PackageHandle) (pkg instanceof TPAPackage ? ((TPAPackage) pkg).getHandle() : pkg);
		return (IPackage) Resources.getInstance().get(IRouter.class)
				.call(new WebServiceMethod("GET", ph.getURL()), uToken, null);
	}
}
