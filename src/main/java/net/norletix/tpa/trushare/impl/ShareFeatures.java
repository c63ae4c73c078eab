/*
 * Implements IShare with fixed answers and never reads an argument or keeps state. Boolean
 * operations return false, calls that return one object return null, and list lookups return empty
 * lists. The six package and template methods carry @MethodId numbers 1 to 6, not in declaration
 * order: getPackages is 3 and createPackage is 6. findPartners, getPackage and
 * getSendMetaDataFieldsOfCommunity carry no @MethodId.
 */
package net.norletix.tpa.trushare.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.annotation.MethodId;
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
import net.norletix.tpa.trushare.IShare;

public class ShareFeatures implements IShare {
	@Override
	@MethodId(1)
	public boolean actionPackage(IIdentityToken uToken, IPackageHandle pkg,
			ShareActions action, IScheduledTime sched, List<User> recipients) {
		// Reports failure for every call, whatever the token, action or recipients.
		return false;
	}

	@Override
	@MethodId(2)
	public boolean cancelPackageAction(IIdentityToken uToken, IPackageHandle pkg) {
		return false;
	}
	
	@Override
	@MethodId(4)
	public ITemplateList getTemplates(IIdentityToken uToken) {
		return null;
	}
	
	@Override
	@MethodId(5)
	public ITemplateNamesList getWFTemplates(IIdentityToken uToken) {
		return null;
	}

	/**
	 * The order of the two annotations has no effect; the id is still 6.
	 */
	@MethodId(6)
	@Override
	public IPackageHandle createPackage(IIdentityToken uToken,
			IPackageHandle pkg, String type, Long projectId) {
		return null;
	}

	@Override
	@MethodId(3)
	public IPackageList getPackages(IIdentityToken uToken,
			IFilter<IPackage> filter, String type, Long projectId) {
		return null;
	}

	@Override
	public List<IUser> findPartners(IIdentityToken uToken,
			String CommunityUniqueID, String companyname, String locationname,
			String departmentname, String firstname, String lastname,
			String email, String phone, String supplierCode,
			String sortExpression, int startRowIndex, int maxRecords)
			throws ServiceException {
		// Collections.emptyList is immutable, so a caller that adds to the returned list gets
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

	@Override
	public IPackage getPackage(IIdentityToken uToken, IPackageHandle pkg)
	        throws ServiceException {
		return null;
	}

	@Override
	public List<IMetaDataField> getSendMetaDataFieldsOfCommunity(
	        IIdentityToken uToken, List<IUserHandle> recipients,
	        String communityUniqueID) throws ServiceException {
		// Returns the same immutable empty list, whatever recipients or community are passed.
		return Collections.emptyList();
	}
}
