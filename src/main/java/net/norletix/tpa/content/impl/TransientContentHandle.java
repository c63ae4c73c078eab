/*
 * Content handle that holds its bytes in memory, as produced by CodingHelper.serialize. Each
 * getInputStream call opens a new stream over the same array, so the content can be read more than
 * once.
 */
package net.norletix.tpa.content.impl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = IContentHandle.class, value = "4")
public class TransientContentHandle implements IContentHandle {
	@Tag(1)
	@TagAttributes(loc = TagAttributes.Location.BinaryData)
	private byte[] data;

	/**
	 * The no-argument constructor leaves data null, in which case getInputStream fails with 404.
	 */
	TransientContentHandle() {
	}

	public TransientContentHandle(byte[] data) {
		this.data = data;
	}

	public InputStream getInputStream(IIdentityToken uToken) throws ServiceException {
		if (data != null)
			return new ByteArrayInputStream(data);
		throw new ServiceException(404, "No content");
	}

	public IPayload.PayloadType getType() {
		return IPayload.PayloadType.DirectBytes;
	}
}
