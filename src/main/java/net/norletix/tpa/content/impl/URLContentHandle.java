/*
 * Content handle that points at a URL and fetches the bytes by HTTP GET when asked, using
 * ConnectionHandler to open a connection for the caller's identity token. Any response other than
 * 200 is raised as a ServiceException carrying that status. I/O errors become 500, and a handle
 * without a URL gives 404.
 */
package net.norletix.tpa.content.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = IContentHandle.class, value = "3")
public class URLContentHandle implements IContentHandle {
	@Tag(1)
	@TagAttributes(loc = TagAttributes.Location.Attribute)
	private String contentUrl;
	
	URLContentHandle() {
	} 
	
	public URLContentHandle(String url) {
		contentUrl=url;
	}
	
	public String getURL() {
		return contentUrl;
	}
	
	public InputStream getInputStream(IIdentityToken uToken) throws ServiceException {
		if(contentUrl != null) {
			try {
				ConnectionHandler handler = new ConnectionHandler(contentUrl);
				HttpURLConnection con = handler.getConnection(uToken,"","GET");
				con.setRequestProperty("accept", "*/*,"+con.getRequestProperty("accept"));
				int responseCode=handler.getResponseCode(con);
				if(responseCode != 200) 
					throw new ServiceException(responseCode, con.getResponseMessage());
				// The caller owns the returned stream and must close it.
				return con.getInputStream();
			} catch(ServiceException e) {
				throw e;
			} catch(IOException e) {
			throw new ServiceException(500, e);
			}
		}
		throw new ServiceException(404,"No content");
	}
	
	public IPayload.PayloadType getType() {
		return IPayload.PayloadType.UrlReference;
	}

}
