/*
 * Client-side implementation of the share service that turns each call into a web-service request
 * under the configured base URL and sends it through the IRouter held in the shared Resources
 * registry. Requests carry their parameters as "trushare.*" metadata entries and, where needed, a
 * body serialized by the CodingHelper. Responses come back as package handles, which the same
 * helper decodes into lists and typed objects. The router is looked up on every call, so one must
 * be registered in Resources before any method runs. Besides its helper and URL, the stub keeps no
 * state.
 */
package net.norletix.tpa.trushare.impl;

import java.util.ArrayList;
import java.util.List;

import net.norletix.tpa.content.impl.CodingHelper;
import net.norletix.tpa.content.impl.NullContent;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.trushare.IScheduledTime;
import net.norletix.tpa.objects.trushare.ITemplateList;
import net.norletix.tpa.objects.trushare.ITemplateNamesList;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.pkg.impl.PackageHandle;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.pkg.impl.TPAPayload;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.IRouter;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.WebServiceMethod;
import net.norletix.tpa.trushare.IShare;

public class ShareStub implements IShare {

	/**
	 * Encodes request bodies and decodes responses; it is built with the types that the methods
	 * below serialize or deserialize, from scheduled times through to metadata field arrays.
	 */
	CodingHelper coding;
	/**
	 * Base address; each endpoint is this value plus a fixed path such as "/share/gettemplates".
	 */
	private String url;

	public ShareStub(String url) {
		coding = new CodingHelper(IScheduledTime.class, IPackageList.class, ITemplateList.class, ITemplateNamesList.class, User.Array.class, MetaDataField.Array.class);
		this.url = url;
	}

	public boolean actionPackage(final IIdentityToken uToken, IPackageHandle pkg,
			final ShareActions action, final IScheduledTime sched, final List<User> recipients)  throws ServiceException  {
	
		// Looked up per call rather than stored, so whichever router is registered at call time is
		// the one used.
		IRouter router = Resources.getInstance().get(IRouter.class);
		router.call(
				new WebServiceMethod(this.url + "/share/actionpackage") {

					// Builds the request: the action's string form goes into the "trushare.action"
					// metadata entry and the recipients form the body.
					public IPayloadHandle createRequest(IPackageHandle arg) throws PackageException {
						PayloadTemplate content = new PayloadTemplate().addToMetaDataList("trushare.action", action.toString());
												
						// The recipient list is copied into a list of user handles so it can be
						// wrapped in a User.Array; an empty list yields an empty array.
						return new TPAPayload(content, coding.serialize(content, new User.Array(new ArrayList<IUserHandle>(recipients))));
					}
				}
				, uToken, pkg);
		// Reached only when the router call returns without throwing; failures surface as
		// ServiceException, never as false.
		return true;
	}

	public boolean cancelPackageAction(final IIdentityToken uToken,IPackageHandle pkg)  throws ServiceException  {
		IRouter router = Resources.getInstance().get(IRouter.class);
		// No request override here: the call carries only the token and the package handle.
		router.call(
				new WebServiceMethod(this.url + "/share/cancelpackageaction")
				, uToken, pkg);
		return true;
	}

	public IPackageList getPackages(final IIdentityToken uToken, IFilter<IPackage> filter, final String type, final Long projectId)  throws ServiceException  {
		IRouter router = Resources.getInstance().get(IRouter.class);
		IPackageHandle returnPackage = router.call(
				new WebServiceMethod(this.url + "/share/getpackages") {
					public IPayloadHandle createRequest(IPackageHandle arg) {
						// Both values travel as text; projectId 42 becomes "42", and a null
						// projectId becomes the text "null" because String.valueOf(Object) is
						// used.
						PayloadTemplate content = new PayloadTemplate().addToMetaDataList("trushare.type", type).addToMetaDataList("trushare.projectId", String.valueOf(projectId));
						// Parameters travel only as metadata, so the body is the empty
						// NullContent.
						return new TPAPayload(content, NullContent.INSTANCE);
					}
				},
				 uToken, null);
			
		// The response package is decoded as an IPackageList using the caller's token, and its
		// content is returned.
		return coding.deserialize(IPackageList.class, uToken, returnPackage).getContent();
	}

	public IPackage getPackage(IIdentityToken uToken,
			IPackageHandle pkg) throws ServiceException {
		IRouter router = Resources.getInstance().get(IRouter.class);
		// A TPAPackage is first unwrapped to its handle. The handle must be a PackageHandle, whose
		// URL is fetched with a plain GET, and the result is cast to IPackage. Any other handle
		// type or result type therefore ends in a ClassCastException.
		return (IPackage) router.call(new WebServiceMethod("GET", ((PackageHandle) (pkg instanceof TPAPackage ? ((TPAPackage) pkg).getHandle() : pkg)).getURL()), uToken, null);
	}

	public ITemplateList getTemplates(final IIdentityToken uToken)  throws ServiceException  {
		IRouter router = Resources.getInstance().get(IRouter.class);
		// Sends nothing beyond the token; the reply is decoded as a template list.
		IPackageHandle returnPackage = router.call(
				new WebServiceMethod(this.url + "/share/gettemplates"),
				 uToken, null);
	
		return coding.deserialize(ITemplateList.class, uToken, returnPackage).getContent();
	}

	@Override
	public ITemplateNamesList getWFTemplates(
			final IIdentityToken uToken) throws ServiceException {
		
		IRouter router = Resources.getInstance().get(IRouter.class);
		// Same request-then-decode sequence as getTemplates, written as one expression and
		// decoding an ITemplateNamesList instead.
		return coding.deserialize(	ITemplateNamesList.class, 
														uToken, 
														router.call(
																	new WebServiceMethod(this.url + "/share/getwftemplates"),
																	uToken, null)).getContent();
	}
	

	public IPackageHandle createPackage(final IIdentityToken uToken, final IPackageHandle pkg, final String type, final Long projectId)  throws ServiceException  {
		IRouter router = Resources.getInstance().get(IRouter.class);
		// The router's handle is returned as is, without decoding; pkg is the package sent along
		// with the request.
		return router.call(
				new WebServiceMethod(this.url + "/share/createpackage") {

					public IPayloadHandle createRequest(IPackageHandle arg) {
						PayloadTemplate content = new PayloadTemplate().addToMetaDataList("trushare.type", type).addToMetaDataList("trushare.projectId", String.valueOf(projectId));
						return new TPAPayload(content, NullContent.INSTANCE);
					}
					
				},
				 uToken, pkg);
	}

	public List<IUser> findPartners(final IIdentityToken uToken, final String CommunityUniqueID,
			final String companyname, final String locationname, final String departmentname,
			final String firstname, final String lastname, final String email,final String phone,
			final String supplierCode, final String sortExpression,
			final int startRowIndex, final int maxRecords)  throws ServiceException  {

				IRouter router = Resources.getInstance().get(IRouter.class);
				IPackageHandle returnPackage = router.call(
						new WebServiceMethod(this.url + "/share/findpartners") {

							public IPayloadHandle createRequest(IPackageHandle pkg) {
								// Each search field becomes one metadata entry. Ints are
								// converted, so startRowIndex 20 and maxRecords 50 are sent as
								// "20" and "50", and a null string is sent as "null".
								PayloadTemplate template = new PayloadTemplate()
									.addToMetaDataList("trushare.CommunityUniqueID", String.valueOf(CommunityUniqueID))
									.addToMetaDataList("trushare.companyname", String.valueOf(companyname))
									.addToMetaDataList("trushare.locationname", String.valueOf(locationname))
									.addToMetaDataList("trushare.departmentname", String.valueOf(departmentname))
									.addToMetaDataList("trushare.firstname", String.valueOf(firstname))
									.addToMetaDataList("trushare.lastname", String.valueOf(lastname))
									.addToMetaDataList("trushare.email", String.valueOf(email))
									.addToMetaDataList("trushare.phone", String.valueOf(phone))
									.addToMetaDataList("trushare.supplierCode", String.valueOf(supplierCode))
									.addToMetaDataList("trushare.sortExpression", String.valueOf(sortExpression))
									.addToMetaDataList("trushare.startRowIndex", String.valueOf(startRowIndex))
									.addToMetaDataList("trushare.maxRecords", String.valueOf(maxRecords));
								return new TPAPayload(template, null);
							}
							
						},
						 uToken, null);
				
					// The reply holds only user handles. Each is resolved to a full IUser with the
					// same token, one lookup per user, keeping the reply's order.
					List<IUserHandle> users = coding.deserialize(User.Array.class, uToken, returnPackage).getContent().asList();
					List<IUser> resolvedUsers = new ArrayList<IUser>(users.size());
					for (IUserHandle user : users) {
						resolvedUsers.add(user.get(uToken));
					}
					
					return resolvedUsers;
	}

	public List<IMetaDataField> getSendMetaDataFieldsOfCommunity(final IIdentityToken uToken, final List<IUserHandle> recipients, final String communityUniqueID)  throws ServiceException  {
		// Only each recipient's name is forwarded: fresh User objects carrying just the name are
		// built before the call, so the request body holds no other recipient data.
		final List<IUserHandle> named = new ArrayList<IUserHandle>();
		for (IUserHandle recipient : recipients) {
			named.add(new User().setName(recipient.getName()));
		}
		IRouter router = Resources.getInstance().get(IRouter.class);
		IPackageHandle returnPackage = router.call(
				new WebServiceMethod(this.url + "/share/getsendmetadatafieldsofcommunity") {

                            public IPayloadHandle createRequest(IPackageHandle pkg) throws PackageException {
								PayloadTemplate template = new PayloadTemplate().addToMetaDataList("trushare.communityUniqueID", communityUniqueID);
								
								// The community identifier goes in metadata, and the name-only
								// users are serialized as the body.
								return new TPAPayload(template, coding.serialize(template, new User.Array(named)));
							}
							
						},
						 uToken, null);
			
			// Decodes the reply as an array of metadata fields and returns it as a list.
			return coding.deserialize(MetaDataField.Array.class, uToken, returnPackage).getContent().asList();
	}



}
