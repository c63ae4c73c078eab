/*
 * Builds new packages and hands them to a subclass for keeping. Each create call makes a fresh
 * header and an empty TPAPackage, lets the package add its first payload from the given source,
 * then passes it to store, whose result is returned to the caller. Subclasses can override the id
 * and originator hooks that fill the header.
 */
package net.norletix.tpa.pkg.factory.impl;

import java.util.ArrayList;

import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;
import net.norletix.tpa.pkg.IPackageFactory;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.pkg.impl.PackageHeader;
import net.norletix.tpa.pkg.impl.TPAPackage;

public abstract class PackageFactory implements IPackageFactory {

	@Override
	public IPackageHandle create(IIdentityToken uToken, IPayloadTemplate template, IContentHandle content)
			throws PackageException {
		// The creator name comes from the token's text, or "anonymous" when no token is given.
		PackageHeader header = new PackageHeader(getOriginator(),
				createId(),
				System.currentTimeMillis(),
				new Name(uToken==null?"anonymous":uToken.toString()),
				null);

		TPAPackage pkg = new TPAPackage(null, header, new ArrayList<>(1));
		// A PackageException from create or store passes through unchanged; any other failure,
		// Errors included, becomes a PackageException with status 400.
		try {
			pkg.create(uToken, template, content);
			return store(uToken, pkg);	
		} catch(PackageException e) {
			throw e;
		} catch(Throwable e) {
			throw new PackageException(400,e);
		}		
	}

	@Override
	public IPackageHandle create(IIdentityToken uToken, IPayloadHandle handle) throws PackageException {
		PackageHeader header = new PackageHeader(getOriginator(),
				createId(),
				System.currentTimeMillis(),
				new Name(uToken==null?"anonymous":uToken.toString()),
				null);

		TPAPackage pkg = new TPAPackage(null, header, new ArrayList<>(1));
		try {
			pkg.create(uToken, handle);
			return store(uToken, pkg);	
		} catch(PackageException e) {
			throw e;
		} catch(Throwable e) {
			throw new PackageException(400,e);
		}		
	}

	/**
	 * Default id, the same value on every call; subclasses override it to give each package its
	 * own id.
	 */
	protected long createId() {
		return -1;
	}

	protected String getOriginator() {
		return "";
	}

	/**
	 * Receives the filled package and returns the handle that callers of create get back; may
	 * throw PackageException.
	 */
	protected abstract IPackageHandle store(IIdentityToken token, TPAPackage pkg) throws PackageException;

}
