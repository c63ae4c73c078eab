/*
 * Declares the IShare package service, with nine operations numbered 1 to 9 by literal method IDs.
 * Each takes an identity token first and declares ServiceException. The operations work on
 * packages, templates and partners, and actionPackage picks what to do through the ShareActions
 * enum.
 */
package net.norletix.tpa.trushare;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.TagValue;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.trushare.IScheduledTime;
import net.norletix.tpa.objects.trushare.ITemplateList;
import net.norletix.tpa.objects.trushare.ITemplateNamesList;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.router.ServiceException;

/**
 * Relative OID "1" under the TRUshare service base; IWorkflow uses "2".
 */
@RelativeOID(base = ObjectIdentifier.TRUshare.SERVICE.class, value = "1")
public interface IShare extends PackageService
{
	/**
	 * Tag values run from 0 to 5 in declaration order, so each constant's tag equals its ordinal;
	 * for example, Forward is ordinal 3 with tag 3.
	 */
	public enum ShareActions
	{
		@TagValue(0)
		Send,
		@TagValue(1)
		DelaySend,
		@TagValue(2)
		ReSend,
		@TagValue(3)
		Forward,
		@TagValue(4)
		Download,
		@TagValue(5)
		Error
	}
	
	/**
	 * The list holds the concrete User class, whereas findPartners returns the interface type
	 * IUser.
	 */
	@MethodId(1)
	boolean actionPackage(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			ShareActions action,
			IScheduledTime scheduledTime,
			List<User> userInfoSources) throws ServiceException;
	
	@MethodId(2)
	boolean cancelPackageAction(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle) throws ServiceException;
	
	/**
	 * limit is a boxed Long, so a caller can pass null.
	 */
	@MethodId(3)
	IPackageList getPackages(
			IIdentityToken tokenHandle,
			IFilter<IPackage> filter,
			String qualifier,
			Long limit) throws ServiceException;
	
	@MethodId(4)
	ITemplateList getTemplates(
			IIdentityToken tokenHandle) throws ServiceException;
	
	@MethodId(5)
	ITemplateNamesList getWFTemplates(
			IIdentityToken tokenHandle) throws ServiceException;
	
	@MethodId(6)
	IPackageHandle createPackage(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle,
			String name,
			Long templateId) throws ServiceException;
	
	/**
	 * maxResults and page are primitive ints and cannot be null; every other search field is a
	 * String.
	 */
	@MethodId(7)
	List<IUser> findPartners(
			IIdentityToken tokenHandle,
			String templateId,
			String searchCriteria,
			String fullName,
			String form,
			String city,
			String postcode,
			String country,
			String street,
			String email,
			String telephoneNumber,
			int maxResults,
			int page) throws ServiceException;
	
	@MethodId(8)
	List<IMetaDataField> getSendMetaDataFieldsOfCommunity(
			IIdentityToken tokenHandle,
			List<IUserHandle> identityUsers,
			String lang) throws ServiceException;
	
	/**
	 * Returns the package itself rather than a handle to it, unlike createPackage.
	 */
	@MethodId(9)
	IPackage getPackage(
			IIdentityToken tokenHandle,
			IPackageHandle packageHandle) throws ServiceException;
}
