/*
 * Gives simple programs blocking and callback-style access to the share service. Construction
 * registers a share stub, a Router and an IdentityStub in the process-wide Resources registry,
 * then fetches the share stub back. Every blocking method forwards its arguments to that stub
 * unchanged, and createUToken logs in through the identity stub to obtain the token the other
 * calls need. Each ...Async variant starts a new thread per call, runs the blocking method there,
 * and reports the outcome to an IAsyncCallback on that thread.
 */
package net.norletix.tpa.trushare.impl;

import java.util.List;

import net.norletix.tpa.identity.impl.IdentityStub;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.trushare.IScheduledTime;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.IRouter;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.Router;
import net.norletix.tpa.trushare.IShare;

public class TRUShareSimpleClient {

	/**
	 * Fetched from Resources after registration rather than created here, so it is whatever
	 * instance the registry returns for that class.
	 */
	private ShareSimpleStub share;
	private String truShareURL;
	private String truIdentityURL;

	public TRUShareSimpleClient(String truIdentityURL, String truShareSimpleURL) {
		this.truIdentityURL = truIdentityURL;
		this.truShareURL = truShareSimpleURL;
		// Must run after both URL fields are set, since it reads them, and before the lookup
		// below, which needs the stub already registered.
		initResources();
		share = Resources.getInstance().get(ShareSimpleStub.class);
	}
	
	private void initResources() {
		Resources res = Resources.getInstance();
		// The Router is registered as IRouter, the type that share calls look up at request time.
		// Because the registry is a singleton, these entries are shared with everything in the
		// process that uses Resources.getInstance().
		res.add(new ShareSimpleStub(truShareURL), new Class[] { ShareSimpleStub.class }).add(new Router(), new Class[] { IRouter.class }).add(new IdentityStub(truIdentityURL), new Class[] { IdentityStub.class });
	}

	public IIdentityToken createUToken(String username, String password) throws ServiceException{
		IdentityStub identity = Resources.getInstance().get(IdentityStub.class);
		// The returned token is what every other method here takes as uToken.
		return identity.login(new PasswordCredentials(username, password));
	}
	
	public boolean actionPackage(IIdentityToken uToken, IPackageHandle pkg,
			IShare.ShareActions action, IScheduledTime sched, List<User> recipients)
			throws ServiceException {
		return share.actionPackage(uToken, pkg, action, sched, recipients);

	}

	public void actionPackageAsync(final IIdentityToken uToken, final IPackageHandle pkg, final IShare.ShareActions action, final IScheduledTime sched, final List<User> recipients, final IAsyncCallback<Boolean> asyncCallback) {
		// A fresh thread is started per call, with no pool or limit, and the caller returns at
		// once without waiting for the result.
		new Thread() {

			@Override
			public void run() {
				// onSuccess sits inside the try, so an exception it throws is also caught and
				// handed to onFailure. Catching Throwable also routes Errors to the callback.
				try {
					asyncCallback.onSuccess(actionPackage(uToken, pkg, action, sched, recipients));
				} catch (Throwable e) {
					asyncCallback.onFailure(e);
				}

			}

		}.start();

	}


	public boolean cancelPackageAction(IIdentityToken uToken, IPackageHandle pkg) throws ServiceException {
		return share.cancelPackageAction(uToken, pkg);

	}
	

	public void cancelPackageActionAsyn(final IIdentityToken uToken, final IPackageHandle pkg, final IAsyncCallback<Boolean> asyncCallback) {
		new Thread() {

			@Override
			public void run() {
				try {
					asyncCallback.onSuccess(cancelPackageAction(uToken, pkg));
				} catch (Throwable e) {
					asyncCallback.onFailure(e);
				}

			}

		}.start();

	}
	

	public IPackageList getPackages(IIdentityToken uToken,
			IFilter<IPackage> filter, String type, Long projectId)throws ServiceException {
		return share.getPackages(uToken, filter, type, projectId);
	}

	public void getPackagesAsync(final IIdentityToken uToken, final IFilter<IPackage> filter, final String type, final Long projectId, final IAsyncCallback<IPackageList> asynCallback) {
		new Thread() {

			@Override
			public void run() {
				try {
					asynCallback.onSuccess(getPackages(uToken, filter, type, projectId));
				} catch (Throwable e) {
					asynCallback.onFailure(e);
				}
			}

		}.start();
	}
	public IPackage getPackage(IIdentityToken uToken,
			IPackageHandle packageHandle) throws ServiceException {
		return share.getPackage(uToken, packageHandle);
	}
	public void getPackageAsync(final IIdentityToken uToken, final IPackageHandle packageHandle, final IAsyncCallback<IPackage> asynCallback) {
		new Thread() {

			@Override
			public void run() {
				try {
					asynCallback.onSuccess(getPackage(uToken, packageHandle));
				} catch (Throwable e) {
					asynCallback.onFailure(e);
				}
			}

		}.start();
	}

	public List<IUser> findPartners(IIdentityToken uToken, String CommunityUniqueID,
			String companyname, String locationname, String departmentname, String firstname, String lastname,
			String email, String phone, String supplierCode, String sortExpression, int startRowIndex,
			int maxRecords) throws ServiceException {
		return share.findPartners(uToken, CommunityUniqueID , companyname , locationname , departmentname , firstname ,
				lastname , email , phone , supplierCode , sortExpression , startRowIndex,maxRecords);
	}

	/**
	 * Unlike findPartners, this method takes supplierCode after maxRecords; the call below puts it
	 * back in its synchronous position.
	 */
	public void findPartnersAsync(final IIdentityToken uToken, final String CommunityUniqueID, final String companyname, final String locationname, final String departmentname, final String firstname, 
								  final String lastname, final String email, final String phone, final String sortExpression, final int startRowIndex, final int maxRecords, 
								  final String supplierCode, 
								  final IAsyncCallback<List<IUser>> asynCallback) 
	{
		
		new Thread() {

			@Override
			public void run() {
				try {
						asynCallback.onSuccess(findPartners(uToken, CommunityUniqueID, companyname, locationname, departmentname, firstname, lastname, email, phone, supplierCode, sortExpression, startRowIndex, maxRecords));
					} 
					catch (Throwable e) {
						asynCallback.onFailure(e);
					}
				}
		}.start();
		
	}

	public IPackageHandle createPackage(IIdentityToken uToken,
			IPackageHandle pkg, String type, Long projectId)
			throws ServiceException {
		return share.createPackage(uToken, pkg, type, projectId);
	}
	public void createPackageAsync(final IIdentityToken uToken, final IPackageHandle pkg, final String type, final Long projectId, final IAsyncCallback<IPackageHandle> asynCallback) {
		new Thread() {

			@Override
			public void run() {
				try {
					asynCallback.onSuccess(createPackage(uToken, pkg, type, projectId));
				} catch (Throwable e) {
					asynCallback.onFailure(e);
				}
			}

		}.start();
	}

	public List<IMetaDataField> getSendMetaDataFieldsOfCommunity(IIdentityToken uToken, List<IUserHandle>recipients, String communityUniqueID ) throws ServiceException 
	{
		return share.getSendMetaDataFieldsOfCommunity(uToken, recipients, communityUniqueID );
		
	}
	
	public void getSendMetaDataFieldsOfCommunityAsync(	final IIdentityToken uToken, 
														final List<IUserHandle> recipients, 
														final String communityUniqueID,
														final IAsyncCallback<List<IMetaDataField>> asynCallback) {
		
		new Thread() {

			@Override
			public void run() {
				try {
						asynCallback.onSuccess( getSendMetaDataFieldsOfCommunity(uToken, recipients, communityUniqueID) );
					} 
					catch (Throwable e) 
					{
						asynCallback.onFailure(e);
					}
				}
		}.start();
	}
	
	/**
	 * Receives the outcome of an ...Async call on the worker thread, not the caller's. One method
	 * is called per request, unless onSuccess itself throws, in which case onFailure follows.
	 */
	public interface IAsyncCallback<RETURN> {

		void onSuccess(RETURN result);
		void onFailure(Throwable error);
	}

}
