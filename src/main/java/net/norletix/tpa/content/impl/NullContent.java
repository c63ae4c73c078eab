/*
 * Content handle standing for no content: the shared INSTANCE reports direct bytes and hands out a
 * fresh empty stream on every call. Readers therefore see end of stream at once rather than an
 * error.
 */
package net.norletix.tpa.content.impl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = IContentHandle.class, value = "2")
public class NullContent implements IContentHandle {
	public static final NullContent INSTANCE = new NullContent();

	@Tag(1)
	private boolean hasContent = false;

	public IPayload.PayloadType getType() {
		return IPayload.PayloadType.DirectBytes;
	}

	public InputStream getInputStream(IIdentityToken uToken) throws ServiceException {
		return new ByteArrayInputStream(new byte[0]);
	}
}
