/*
 * Declares the IWorkflow package service, with fourteen operations over workflows, workflow
 * packages and users. Each operation carries one of the fourteen METHOD_ID constants and takes an
 * identity token and a package handle named listHandle first. Most other inputs, including XML,
 * dates, result limits and user details, are passed as Strings. Results are booleans, package
 * handles, a package list or workflow structures, and every operation declares ServiceException.
 */
package net.norletix.tpa.trushare;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.TagValue;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.trushare.IWorkflowStruct;
import net.norletix.tpa.objects.trushare.IWorkflowTemplateList;
import net.norletix.tpa.router.ServiceException;

/**
 * Relative OID "2" under the TRUshare service base, next to IShare's "1".
 */
@RelativeOID(base = ObjectIdentifier.TRUshare.SERVICE.class, value = "2")
public interface IWorkflow extends PackageService
{
	/** Method ID for method createWF(). */
	public final static int METHOD_ID_CREATE_WORKFLOW = 1;
	/** Method ID for method updateWF(). */
	public final static int METHOD_ID_UPDATE_WORKFLOW = 2;
	/** Method ID for method getWF(). */
	public final static int METHOD_ID_GET_WORKFLOW_INFO = 3;
	/** Method ID for method nodeAction(). */
	public final static int METHOD_ID_NODE_ACTION = 4;
	/** Method ID for method cancel(). */
	public final static int METHOD_ID_CANCEL_WORKFLOW_PROCESS = 5;
	/** Method ID for method getWFTemplates(). */
	public final static int METHOD_ID_GET_WORKFLOW_TEMPLATES = 6;
	/** Method ID for method getWFs(). */
	public final static int METHOD_ID_GET_WORKFLOWS_TEMPLATE = 7;
	/** Method ID for method createPackage(). */
	public final static int METHOD_ID_CREATE_PACKAGE = 8;
	/** Method ID for method updatePackage(). */
	public final static int METHOD_ID_UPDATE_PACKAGE = 9;
	/** Method ID for method deletePackage(). */
	public final static int METHOD_ID_DELETE_PACKAGE = 10;
	/** Method ID for method getPackages(). */
	public final static int METHOD_ID_GET_PACKAGES = 11;
	/** Method ID for method addUser(). */
	public final static int METHOD_ID_ADD_USERS = 12;
	/** Method ID for method updateUser(). */
	public final static int METHOD_ID_UPDATE_USERS = 13;
	/** Method ID for method deleteUser(). */
	public final static int METHOD_ID_DELETE_USER = 14;
	
	/**
	 * Tags run from 1 to 5, one more than each constant's ordinal: Start is ordinal 0 with tag 1,
	 * and Reevaluate is ordinal 4 with tag 5.
	 */
	public enum WorkflowAction
	{
		@TagValue(1)
		Start,
		@TagValue(2)
		Forward,
		@TagValue(3)
		Accept,
		@TagValue(4)
		Reject,
		@TagValue(5)
		Reevaluate
	}
	
	/**
	 * Returns a workflow structure, as getWF does, rather than a boolean or a package handle.
	 */
	@MethodId(METHOD_ID_CREATE_WORKFLOW)
	public IWorkflowStruct createWF(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String templateXML,
			String lang,
			String projectName,
			String owner,
			String description,
			String metaDataFields) throws ServiceException;
	
	@MethodId(METHOD_ID_UPDATE_WORKFLOW)
	public boolean updateWF(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String workflowXml,
			String description,
			String actionUsers,
			String lang) throws ServiceException;
	
	/**
	 * The query is a free String, so the signature places no restriction on its form.
	 */
	@MethodId(METHOD_ID_GET_WORKFLOW_INFO)
	public IWorkflowStruct getWF(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String query) throws ServiceException;
	
	/**
	 * The action is passed as a String, not as a WorkflowAction value, so the signature itself
	 * does not restrict it to those constants.
	 */
	@MethodId(METHOD_ID_NODE_ACTION)
	public boolean nodeAction(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String action,
			String info,
			String receivers,
			String addparam,
			String uri) throws ServiceException;
	
	/**
	 * cancelType is also taken by deletePackage, and uri is also taken by nodeAction.
	 */
	@MethodId(METHOD_ID_CANCEL_WORKFLOW_PROCESS)
	public boolean cancel(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String cancelType,
			String uri) throws ServiceException;
	
	@MethodId(METHOD_ID_GET_WORKFLOW_TEMPLATES)
	public IWorkflowTemplateList getWFTemplates(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle) throws ServiceException;
	
	/**
	 * The wildcard return type lets implementations return a list of any IWorkflowStruct subtype.
	 * Callers can read its elements as IWorkflowStruct but cannot add to the list, except null.
	 * The date filter is a String.
	 */
	@MethodId(METHOD_ID_GET_WORKFLOWS_TEMPLATE)
	public List<? extends IWorkflowStruct> getWFs(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String date) throws ServiceException;
	
	/**
	 * createPackage and updatePackage both return a package handle. Only updatePackage takes a
	 * templateId, given as a boxed Long that a caller can pass as null.
	 */
	@MethodId(METHOD_ID_CREATE_PACKAGE)
	public IPackageHandle createPackage(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String name,
			String description,
			String npp,
			String edx,
			String minfin,
			String worksheets) throws ServiceException;
	
	@MethodId(METHOD_ID_UPDATE_PACKAGE)
	public IPackageHandle updatePackage(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String name,
			Long templateId,
			String description,
			String worksheets) throws ServiceException;
	
	/**
	 * selection appears here and in getPackages, both as free Strings.
	 */
	@MethodId(METHOD_ID_DELETE_PACKAGE)
	public boolean deletePackage(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String selection,
			String cancelType) throws ServiceException;
	
	/**
	 * maxresult is a String here, unlike the Long limit in IShare.getPackages.
	 */
	@MethodId(METHOD_ID_GET_PACKAGES)
	public IPackageList getPackages(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String maxresult,
			String selection) throws ServiceException;
	
	/**
	 * addUser takes email and telNr, which updateUser lacks; updateUser instead takes a fullname.
	 */
	@MethodId(METHOD_ID_ADD_USERS)
	public boolean addUser(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String form,
			String firstname,
			String lastname,
			String email,
			String telNr,
			String picture) throws ServiceException;
	
	@MethodId(METHOD_ID_UPDATE_USERS)
	public boolean updateUser(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String form,
			String firstname,
			String lastname,
			String fullname,
			String picture) throws ServiceException;
	
	/**
	 * A user is removed by a single receiver String, not by the name fields used to add them.
	 */
	@MethodId(METHOD_ID_DELETE_USER)
	public boolean deleteUser(
			IIdentityToken tokenHandle,
			IPackageHandle listHandle,
			String receiver) throws ServiceException;
}
