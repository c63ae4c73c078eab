/*
 * Base implementation of the workflow interface in which every method throws a ServiceException
 * with code 501 instead of doing any work. A subclass can override just the operations it supports
 * and inherit this rejection for the rest. The message is the runtime class's simple name joined
 * to the method name, so a subclass that leaves getWF alone reports its own name, as in
 * "SubclassName.getWF", not the adapter's. No method returns normally, and the class holds no
 * state.
 */
package net.norletix.tpa.trushare.impl;

import java.util.List;

import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.trushare.IWorkflowStruct;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.trushare.IWorkflow;

/**
 * Default workflow implementation that rejects every call with status 501; override to add functionality.
 *
 */
public class WorkflowAdapter
		implements IWorkflow
{

	@Override
	public IPackageHandle createPackage(IIdentityToken uToken, IPackageHandle pkg, String type, String pid, String name, String description, String comment,
			String jsonAttributes)
			throws ServiceException
	{
		// getClass() is evaluated on the actual object, which is why a subclass's name, not
		// WorkflowAdapter, appears in the message when one is in use.
		throw new ServiceException(501, this.getClass().getSimpleName() + ".createPackage");
	}

	@Override
	public IPackageHandle updatePackage(IIdentityToken uToken, IPackageHandle pkg, String type, Long packageId, String newName, final String newDesc)
			throws ServiceException
	{
		// All arguments, including the final newDesc, are ignored; only the method name reaches
		// the exception.
		throw new ServiceException(501, this.getClass().getSimpleName() + ".updatePackage");
	}

	@Override
	public boolean deletePackage(IIdentityToken uToken, IPackageHandle pkg, String type, String packageId)
			throws ServiceException
	{
		// Declared to return boolean, but no value is ever produced; callers see only the
		// exception.
		throw new ServiceException(501, this.getClass().getSimpleName() + ".deletePackage");
	}

	@Override
	public IPackageList getPackages(IIdentityToken uToken, IPackageHandle pkg, String type, String parentId) throws ServiceException
	{
		throw new ServiceException(501, this.getClass().getSimpleName() + ".getPackages");
	}

	@Override
	public boolean addUser(IIdentityToken uToken, IPackageHandle pkg, String firstName, String lastName, String email, String loginName, String password, String companyName) throws ServiceException
	{
		throw new ServiceException(501, this.getClass().getSimpleName() + ".addUser");
	}

	@Override
	public boolean updateUser(IIdentityToken uToken, IPackageHandle pkg, String newfirstName, String newlastName, String newemail, String loginName, String companyName) throws ServiceException
	{
		throw new ServiceException(501, this.getClass().getSimpleName() + ".updateUser");
	}

	@Override
	public boolean deleteUser(IIdentityToken uToken, IPackageHandle pkg, String loginName) throws ServiceException
	{
		throw new ServiceException(501, this.getClass().getSimpleName() + ".deleteUser");
	}

	@Override
	public IWorkflowStruct createWF(IIdentityToken uToken, IPackageHandle pkg, String wftempltName, String parentId, String wfInsName, String wfInsDes, String mngObjDefnName, String jsonAttributes)
			throws ServiceException
	{
		// No workflow structure is created or returned; the 501 code is the only signal a caller
		// gets.
		throw new ServiceException(501, this.getClass().getSimpleName() + ".createWF");
	}

	@Override
	public boolean updateWF(IIdentityToken uToken, IPackageHandle pkg, String wfInsId, String wfInsName, String wfInsDes, String objUp) throws ServiceException
	{
		throw new ServiceException(501, this.getClass().getSimpleName() + ".updateWF");
	}

	@Override
	public IWorkflowStruct getWF(IIdentityToken uToken, IPackageHandle pkg, String wfInsId) throws ServiceException
	{
		throw new ServiceException(501, this.getClass().getSimpleName() + ".getWF");
	}

	@Override
	public List<IWorkflowStruct> getWFs(IIdentityToken uToken, IPackageHandle pkg, String wftempltName) throws ServiceException
	{
		// Returns nothing, not even an empty list, so a caller testing for support must catch the
		// 501 exception.
		throw new ServiceException(501, this.getClass().getSimpleName() + ".getWFs");
	}

	@Override
	public WorkflowTemplateList getWFTemplates(IIdentityToken uToken, IPackageHandle pkg) throws ServiceException
	{
		throw new ServiceException(501, this.getClass().getSimpleName() + ".getWFTemplates");
	}

	@Override
	public boolean nodeAction(IIdentityToken uToken, IPackageHandle pkg, String wfInsId, String wfActInsId, String action, String comment, String jsonAttributes) throws ServiceException
	{
		// The message names the method, so a caller can tell which unsupported operation it
		// reached.
		throw new ServiceException(501, this.getClass().getSimpleName() + ".nodeAction");
	}

	@Override
	public boolean cancel(IIdentityToken uToken, IPackageHandle pkg, String wfInsId, String note) throws ServiceException
	{
		// Like every other method here, it ignores its arguments, wfInsId and note included.
		throw new ServiceException(501, this.getClass().getSimpleName() + ".cancel");
	}

}
