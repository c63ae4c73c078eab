/*
 * Client-side proxy for a remote community administration service, implementing
 * ICommunityAdministration over HTTP. Each call asks the shared ConnectionHandler for a connection
 * built from the caller's token, a path with an optional query string, and GET or POST. It then
 * writes a request body with one of the codecs built in the constructor, checks the response code,
 * and either decodes the body or discards it. Query methods return null when the handler reports a
 * code other than 200. ServiceExceptions pass through unchanged, and any other Throwable is
 * wrapped as a 500 ServiceException.
 */
package net.norletix.tpa.identity.admin.impl;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

import net.norletix.tpa.identity.admin.ICommunityAdministration;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.identity.impl.IdentityStub;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMembershipGroup;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.ICommunity;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequestHandle;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.identity.admin.impl.Community;
import net.norletix.tpa.objects.identity.admin.impl.CommunityHandle;
import net.norletix.tpa.objects.identity.admin.impl.CommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.impl.CommunityMembershipRequestHandle;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.objects.identity.admin.impl.Subscription;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.identity.impl.UserHandle;
import net.norletix.tpa.router.ServiceException;

public class CommunityAdministrationStub implements ICommunityAdministration{
	
	 /**
	  * Opens every connection for this stub against the base URL given to the constructor; each
	  * method passes the caller's token so the handler can attach it to the request.
	  */
	 public ConnectionHandler handler;

	 /**
	  * Each codec is bound to one payload type for the mime type chosen at construction and is
	  * reused by every call that sends or receives that type.
	  */
	 Codec communityCodec;
	 Codec communityHandleCodec;
	 Codec communityListCodec;
	 Codec userListCodec;
	 Codec metadataFieldListCodec;
	 Codec communityMemberShipRequestCodec;
	 Codec communityMemberShipRequestHandleCodec;
	 Codec communityMemberShipRequestHandleListCodec;
	 Codec communityMemberShipRequestListCodec;
	 Codec intCodec ;
	 Codec stringCodec;
	 Codec metaDataFieldCodec;
	 Codec subscriptionCodec;
	 Codec userCodec;
	 
	 /**
	   * @param url The base URI of the service to connect to.
	   */
	  public CommunityAdministrationStub(String url)
	  {
	    // Delegates with the factory's default mime type, so both constructors end up with the
	    // same set of codecs.
	    this(CodecFactory.DEFAULT_MIMETYPE, url);
	  }
	    
	  /**
	   * @param mimeType the identifier of the type of encoding to use to convert the data.
	   * @param url The base URI of the service to connect to.
	   */
	  public CommunityAdministrationStub(String mimeType, String url)
	  {
	    handler = new ConnectionHandler(url);		
		
		// All codecs are created eagerly here. Each encode or decode call later must use the class
		// its codec was built for; for example, communityCodec only handles Community.
		this.communityCodec = CodecFactory.create(mimeType, new Type [] {Community.class});
		this.communityHandleCodec = CodecFactory.create(mimeType, new Type [] {CommunityHandle.class});
		// List payloads use the nested Array wrapper classes. Methods call asList on the decoded
		// wrapper to return the List the interface declares.
		this.communityListCodec = CodecFactory.create(mimeType, new Type [] {Community.Array.class});
		this.userListCodec = CodecFactory.create(mimeType, new Type [] {User.Array.class});
		this.metadataFieldListCodec = CodecFactory.create(mimeType, new Type [] {MetaDataField.Array.class});
		this.communityMemberShipRequestCodec = CodecFactory.create(mimeType, new Type [] {CommunityMembershipRequest.class});
		this.communityMemberShipRequestHandleCodec = CodecFactory.create(mimeType, new Type [] {CommunityMembershipRequestHandle.class});
		this.communityMemberShipRequestHandleListCodec = CodecFactory.create(mimeType, new Type [] {CommunityMembershipRequest.Array.class});
		this.communityMemberShipRequestListCodec = CodecFactory.create(mimeType, new Type [] {CommunityMembershipRequest.RequestArray.class});
		this.intCodec = CodecFactory.create(mimeType, new Type [] {Integer.class});
		this.stringCodec = CodecFactory.create(mimeType, new Type [] {String.class});
		this.metaDataFieldCodec = CodecFactory.create(mimeType, new Type [] {MetaDataField.class});
		this.subscriptionCodec = CodecFactory.create(mimeType, new Type [] {Subscription.class});
		// Built with both User and UserHandle, so the same codec can encode a user handle as a
		// request body and decode a full User from GetCommunityRequestUser.
		this.userCodec = CodecFactory.create(mimeType, new Type [] {User.class, UserHandle.class});
		
	  }

	@Override
	public IMembershipGroupHandle create(IIdentityToken token, IMembershipGroup community)  throws ServiceException {
		// Only the concrete Community class is accepted because communityCodec was built for it
		// alone. Any other implementation, or null, fails with 400, and the message names the
		// rejected class or "<null>".
		if(community == null || !(community instanceof Community)) 
		      throw new ServiceException(400, "Illegal community: " + (community == null ? "<null>" : community.getClass().getSimpleName())); 
		try 
		    {
		      HttpURLConnection con = handler.getConnection(token,"/create" ,"POST");
		      // The body must be written before the response code is read, because reading the
		      // code sends the request and the body can no longer be added.
		      communityCodec.encode(community, con.getOutputStream());

		      // A code other than 200 yields null rather than an exception, so callers must
		      // null-check the returned handle.
		      if(handler.getResponseCode(con) != 200)
		    	  return null;


		      return communityHandleCodec.decode(CommunityHandle.class, con.getInputStream());
		    }
		    catch(ServiceException re)
		    {
		      // This catch comes before the Throwable catch so that ServiceExceptions raised by
		      // the handler or by validation keep their own status codes. Without it they would be
		      // rewrapped as 500.
		      throw re;
		    }
		    catch(Throwable t)
		    {
		      // IOExceptions, codec failures and runtime errors such as ClassCastException or
		      // NullPointerException all end up here and surface as a 500 ServiceException
		      // carrying the original cause.
		      throw new ServiceException(500, t);
		    }		
	}

	@Override
	public void update(IIdentityToken token, IMembershipGroup community) throws ServiceException {
		// Uses the same concrete-class rule as create, since the same Community codec writes the
		// body.
		if(community == null || !(community instanceof Community)) 
		      throw new ServiceException(400, "Illegal community: " + (community == null ? "<null>" : community.getClass().getSimpleName())); 
		try 
		   {
		     HttpURLConnection con = handler.getConnection(token, "/update", "POST");
		     communityCodec.encode(community, con.getOutputStream());

		     if(handler.getResponseCode(con) == 200)
		    	 handler.skip(con.getInputStream());
		   }
		   catch(ServiceException re)
		   {
		     throw re;
		   }
		   catch(Throwable t)
		   {
		     throw new ServiceException(500, t);
		   }			
	}

	@Override
	public void deactivateCommunity(IIdentityToken token, IMembershipGroupHandle communityHandle) throws ServiceException {
		// The handle must be the concrete CommunityHandle because communityHandleCodec serialises
		// it as the request body.
		if(communityHandle == null || !(communityHandle instanceof CommunityHandle)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName())); 
		try 
		   {
		     HttpURLConnection con = handler.getConnection(token, "/deactivatecommunity", "POST");
		     // The whole handle travels in the POST body; the path carries no identifier.
		     communityHandleCodec.encode(communityHandle, con.getOutputStream());

		     if(handler.getResponseCode(con) == 200)
		    	 	handler.skip(con.getInputStream());
		   }
		   catch(ServiceException re)
		   {
		     throw re;
		   }
		   catch(Throwable t)
		   {
		     throw new ServiceException(500, t);
		   }		
	}

	@Override
	public List<IMembershipGroupHandle> getMyCommunities(IIdentityToken token,
			String virtualNetworkName, String companyName,
			String sortExpression, int pageSize, int pageStartIndex)
			throws ServiceException {
		
		try 
		    {
		      // Strings pass through IdentityStub.encodeParam, while the two ints are appended as
		      // decimal text. For example, pageSize 20 and pageStartIndex 40 add
		      // "&startRowIndex=40&maxRows=20". virtualNetworkName is sent under the parameter
		      // name communityname.
		      HttpURLConnection con = handler.getConnection(token, "/getmycommunities?communityname=" + IdentityStub.encodeParam(virtualNetworkName) + "&companyName=" 
		    			 + IdentityStub.encodeParam(companyName) + "&startRowIndex="+ pageStartIndex + "&maxRows=" + pageSize, "GET");

		      if(handler.getResponseCode(con) != 200)
		    	  return null;


		      // The server returns full Community objects, which are handed back typed as
		      // IMembershipGroupHandle.
		      return communityListCodec.decode(Community.Array.class, con.getInputStream()).asList();
		    }
		    catch(ServiceException re)
		    {
		      throw re;
		    }
		    catch(Throwable t)
		    {
		      throw new ServiceException(500, t);
		    }		
	}

	@Override
	public List<IMembershipGroupHandle> getCommunitiesOfUser(IIdentityToken token, IUserHandle userHandle)
			throws ServiceException {
		try 
	    {
	      // There is no null check here, so a null userHandle throws NullPointerException at
	      // getName, and the Throwable catch turns that into a 500.
	      HttpURLConnection con = handler.getConnection(token, "/getcommunitiesofuser?userUniqueId=" +userHandle.getName(), "GET");

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      return communityListCodec.decode(Community.Array.class, con.getInputStream()).asList();
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }
	}

	@Override
	public List<IMembershipGroupHandle> getAllPublicCommunities(IIdentityToken token)
			throws ServiceException {
		try 
	    {
	      // The request carries no parameters beyond the token; the list decoding and the
	      // null-on-non-200 rule match getMyCommunities.
	      HttpURLConnection con = handler.getConnection(token, "/getallpubliccommunities" , "GET");

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      return communityListCodec.decode(Community.Array.class, con.getInputStream()).asList();
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }
	}

	@Override
	public List<IUserHandle> getUsersInCommunity(IIdentityToken token, ILocationHandle locationHandle,
			IMembershipGroupHandle communityHandle) throws ServiceException {
		// INamed is required because its getName supplies the unique id placed in the query
		// string. A null handle also fails instanceof, so null is rejected with 400 here.
		if(!(locationHandle instanceof INamed)) 
		      throw new ServiceException(400, "Illegal location handle: " + (locationHandle == null ? "<null>" : locationHandle.getClass().getSimpleName())); 
		
		if(!(communityHandle instanceof INamed)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName())); 
		
		try 
	    {
	      // Both ids travel only in the query string, and this GET sends no body.
	      HttpURLConnection con = handler.getConnection(token, "/getusersincommunity?locationUniqueId=" + ((INamed)locationHandle).getName() +
	    		  "&communityUniqueId=" + ((INamed)communityHandle).getName()  , "GET");

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      // Decoded through the User array wrapper, so each element is a full User returned as an
	      // IUserHandle.
	      return userListCodec.decode(User.Array.class, con.getInputStream()).asList();
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }
	}

	@Override
	public void joinCommunity(IIdentityToken token, IMembershipGroupHandle communityHandle,
			MetaDataField.Array metaDataFields) throws ServiceException {
		// The community is identified only by its name in the query string, so any INamed handle
		// is accepted, not just CommunityHandle.
		if(!(communityHandle instanceof INamed)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName()));
		try 
	    {
	      HttpURLConnection con = handler.getConnection(token, "/joincommunity?communityUniqueId="+((INamed)communityHandle).getName(), "POST");
	      // The metadata field wrapper is the entire POST body; it is passed to the codec as given
	      // by the caller.
	      metadataFieldListCodec.encode(metaDataFields, con.getOutputStream());		  

	      if(handler.getResponseCode(con) == 200)
	  	  	handler.skip(con.getInputStream());
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }
		
	}

	@Override
	public List<ICommunityMembershipRequestHandle> getPendingCommunityMembershipRequests(IIdentityToken token)
			throws ServiceException {
		try 
	    {
	      HttpURLConnection con = handler.getConnection(token, "/getpendingcommunitymembershiprequests","GET");

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      // Decoded with the CommunityMembershipRequest.Array wrapper; its asList supplies the
	      // handle list.
	      return communityMemberShipRequestHandleListCodec.decode(CommunityMembershipRequest.Array.class, con.getInputStream()).asList();
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }		
	}

	@Override
	public void approveCommunityMembershipRequest(IIdentityToken token, ICommunityMembershipRequest request)
			throws ServiceException {
		// The concrete CommunityMembershipRequest class is required because
		// communityMemberShipRequestCodec was built for that type.
		if(!(request instanceof CommunityMembershipRequest)) 
		      throw new ServiceException(400, "Illegal request: " + (request == null ? "<null>" : request.getClass().getSimpleName()));
		try 
	    {
	      HttpURLConnection con = handler.getConnection(token, "/approvecommunitymembershiprequest","POST");
	      communityMemberShipRequestCodec.encode(request, con.getOutputStream());

	      if(handler.getResponseCode(con) == 200)
	    	  	handler.skip(con.getInputStream());
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }	
	}

	@Override
	public ICommunity.CommunityMembershipStatus inviteToCommunityByEmail(IIdentityToken token, ICommunityMembershipRequest communityMemberRequest,
			String email) throws ServiceException {
		
		// The parameter already has this interface type, so instanceof is false only for null. In
		// practice this rejects a null request with 400.
		if(!(communityMemberRequest instanceof ICommunityMembershipRequest)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityMemberRequest == null ? "<null>" : communityMemberRequest.getClass().getSimpleName()));
		try 
	    {
	      // Only the email goes in the query string, URL-encoded by encodeParam. The request
	      // object itself is written as the POST body.
	      HttpURLConnection con = handler.getConnection(token, "/invitetocommunitybyemail?email=" + IdentityStub.encodeParam(email),"POST");
	      communityMemberShipRequestCodec.encode(communityMemberRequest, con.getOutputStream());

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      // The server replies with an integer code, which byCode maps to a membership status.
	      return ICommunity.CommunityMembershipStatus.byCode(intCodec.decode(Integer.class, con.getInputStream()));
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }		
	}

	@Override
	public ICommunity.CommunityMembershipStatus inviteToCommunityByUserHandle(IIdentityToken token,
			IMembershipGroupHandle communityHandle, IUserHandle userHandle) throws ServiceException {
		
		// INamed supplies the community id for the query string; null fails this test and gets
		// 400.
		if(!(communityHandle instanceof INamed)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName()));
		
		// Since userHandle already has type IUserHandle, this only rejects null. A non-null handle
		// that is not INamed fails the cast below, and the ClassCastException becomes a 500.
		if(!(userHandle instanceof IUserHandle)) 
		      throw new ServiceException(400, "Illegal user handle: " + (userHandle == null ? "<null>" : userHandle.getClass().getSimpleName()));
		
		try 
	    {
	      HttpURLConnection con = handler.getConnection(token, "/inviteToCommunityByUserHandle?communityUniqueId=" 
	      									+((INamed)communityHandle).getName() + "&userUniqueId=" +((INamed)userHandle).getName(),"POST");
		  // The body is the community handle followed by the user handle, each written in turn by
		  // its own codec. Swapping these two lines changes the order the server reads them in.
		  communityHandleCodec.encode(communityHandle, con.getOutputStream());
		  userCodec.encode(userHandle, con.getOutputStream());

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      // The reply is decoded as an integer status code, the same way as in
	      // inviteToCommunityByEmail.
	      return ICommunity.CommunityMembershipStatus.byCode(intCodec.decode(Integer.class, con.getInputStream()));
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }	
		
	}

	@Override
	public void acceptCommunityInvitation(IIdentityToken token,
			ICommunityMembershipRequestHandle requestHandle,
			List<IMetaDataField> metaFieldValues) throws ServiceException {
		if(!(requestHandle instanceof INamed)) 
		      throw new ServiceException(400, "Illegal community membership request handle: " + (requestHandle == null ? "<null>" : requestHandle.getClass().getSimpleName()));
		try 
	    {
	      // The request handle's name is the only identifier sent, and it goes in the query
	      // string.
	      HttpURLConnection con = handler.getConnection(token, "/AcceptCommunityInvitation?communityRequestUniqueId=" + ((INamed)requestHandle).getName(), "POST"); 
	      // The caller's plain List is wrapped in MetaDataField.Array because
	      // metadataFieldListCodec only encodes that wrapper type.
	      metadataFieldListCodec.encode(new MetaDataField.Array(metaFieldValues), con.getOutputStream());

	      if(handler.getResponseCode(con) == 200)
	    	  	handler.skip(con.getInputStream());
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }		
	}

	@Override
	public List<ICommunityMembershipRequest> getSentInvitations(IIdentityToken token,
			IMembershipGroupHandle communityHandle) throws ServiceException {
		
		// Only the concrete CommunityHandle passes, although the id is then read through INamed.
		if(!(communityHandle instanceof CommunityHandle)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName()));
		try 
	    {
	      HttpURLConnection con = handler.getConnection(token, "/getsentinvitations?communityUniqueId=" + ((INamed)communityHandle).getName(),"GET");

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      // Invitations are decoded with the RequestArray wrapper and its dedicated codec, giving
	      // full request objects rather than handles.
	      return communityMemberShipRequestListCodec.decode(CommunityMembershipRequest.RequestArray.class, con.getInputStream()).asList();
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }		
	}

	@Override
	public List<ICommunityMembershipRequest> getMyInvitations(IIdentityToken token)
			throws ServiceException {
		try 
	    {
	      HttpURLConnection con = handler.getConnection(token, "/getmyinvitations","GET");

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      // Uses the same RequestArray decoding as getSentInvitations; the token alone identifies
	      // whose invitations are returned.
	      return communityMemberShipRequestListCodec.decode(CommunityMembershipRequest.RequestArray.class, con.getInputStream()).asList();
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }		
	}

	@Override
	public void resendInvitation(IIdentityToken token, ICommunityMembershipRequestHandle requestHandle)
			throws ServiceException {
		
		// The concrete handle class is required because communityMemberShipRequestHandleCodec
		// writes it as the POST body.
		if(requestHandle == null || !(requestHandle instanceof CommunityMembershipRequestHandle)) 
		      throw new ServiceException(400, "Illegal community handle: " + (requestHandle == null ? "<null>" : requestHandle.getClass().getSimpleName())); 
		try 
		   {
		     HttpURLConnection con = handler.getConnection(token,"/resendinvitation", "POST");
		     communityMemberShipRequestHandleCodec.encode(requestHandle, con.getOutputStream());

		     if(handler.getResponseCode(con) == 200)
		    	 handler.skip(con.getInputStream());
		   }
		   catch(ServiceException re)
		   {
		     throw re;
		   }
		   catch(Throwable t)
		   {
		     throw new ServiceException(500, t);
		   }
	}


	// not implemented by this stub
	@Override
	public void addUserToCommunity(IIdentityToken token, IMembershipGroupHandle communityHandle, IUserHandle userHandle)
			throws ServiceException {
		// Always fails with status 501 and names this class and method; nothing is sent to the
		// server.
		throw new ServiceException(501, this.getClass().getSimpleName() + "." + "addUserToCommunity");
		
	}

	@Override
	public void removeUserFromCommunity(IIdentityToken token, IMembershipGroupHandle communityHandle, IUserHandle userHandle)
			throws ServiceException {
		// Both checks require concrete classes because the community handle and the user handle
		// are written with codecs bound to those types.
		if(!(communityHandle instanceof CommunityHandle)) 
			throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName()));
		
		if(!(userHandle instanceof UserHandle)) 
			throw new ServiceException(400, "Illegal user handle: " + (userHandle == null ? "<null>" : userHandle.getClass().getSimpleName()));
		
		try 
	    {
		  HttpURLConnection con = handler.getConnection(token, "/RemoveUserFromCommunity","POST");
		  communityHandleCodec.encode(communityHandle, con.getOutputStream());
		  // The user handle is appended after the community handle in the same body; userCodec
		  // accepts it because it was built with UserHandle.
		  userCodec.encode(userHandle, con.getOutputStream());

	      if(handler.getResponseCode(con) != 200)
	    	  throw new ServiceException(400,this.getClass().getSimpleName() + "." + "removeUserFromCommunity");
	    	  
	      	// Runs only on success and discards the response body.
	      	handler.skip(con.getInputStream());
	      
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }	
		
	}

	@Override
	public List<IMetaDataField> getAllMetaDataFields(IIdentityToken token, IMembershipGroupHandle communityHandle,
			IMetaDataField.MetaDataType metaDataType) throws ServiceException {
		
		if(communityHandle == null || !(communityHandle instanceof CommunityHandle)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName())); 
		try 
	    {
	      // metaDataType is appended through its string form, so a null type puts the text "null"
	      // in the query. The community id comes from INamed.getName.
	      HttpURLConnection con = handler.getConnection(token, "/GetAllMetaDataFields?communityUniqueId="+((INamed)communityHandle).getName()+"&metaDataType="+metaDataType,"GET");

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      // Decoded with the same wrapper codec that joinCommunity and acceptCommunityInvitation
	      // use for sending field lists.
	      return metadataFieldListCodec.decode(MetaDataField.Array.class, con.getInputStream()).asList();
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }		
	}

	@Override
	public void generateEncryptionKeys(IIdentityToken token, IMembershipGroupHandle communityHandle)
			throws ServiceException {
		
		if(communityHandle == null || !(communityHandle instanceof CommunityHandle)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName())); 
		try 
		   {
		     // The handle is posted in the body; on success the reply is discarded, so the
		     // generated keys must be fetched through the two getters below.
		     HttpURLConnection con = handler.getConnection(token, "/generateencryptionkeys","POST");
			  communityHandleCodec.encode(communityHandle, con.getOutputStream());

		     if(handler.getResponseCode(con) == 200)
		    	 handler.skip(con.getInputStream());
		   }
		   catch(ServiceException re)
		   {
		     throw re;
		   }
		   catch(Throwable t)
		   {
		     throw new ServiceException(500, t);
		   }
		
	}

	@Override
	public String getCommunityPublicKey(IIdentityToken token, IMembershipGroupHandle communityHandle)
			throws ServiceException {
		if(communityHandle == null || !(communityHandle instanceof CommunityHandle)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName())); 
		try 
		   {
		     // POST is used so that the handle can travel in the body. The key comes back as a
		     // single String through stringCodec, or null when the code is not 200.
		     HttpURLConnection con = handler.getConnection(token, "/getcommunitypublickey","POST");
		     communityHandleCodec.encode(communityHandle, con.getOutputStream());

		     if(handler.getResponseCode(con) != 200)
		    	 return null;
		     
		     return stringCodec.decode(String.class, con.getInputStream());
		   }
		   catch(ServiceException re)
		   {
		     throw re;
		   }
		   catch(Throwable t)
		   {
		     throw new ServiceException(500, t);
		   }
	}

	@Override
	public String getCommunityPrivateKey(IIdentityToken token, IMembershipGroupHandle communityHandle)
			throws ServiceException {
		
		if(communityHandle == null || !(communityHandle instanceof CommunityHandle)) 
		      throw new ServiceException(400, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName())); 
		try 
		   {
		     // Follows the same sequence as getCommunityPublicKey, differing only in the path.
		     HttpURLConnection con = handler.getConnection(token, "/getcommunityprivatekey","POST");
		     communityHandleCodec.encode(communityHandle, con.getOutputStream());

		     if(handler.getResponseCode(con) != 200)
		    	 return null;
		     
		     return stringCodec.decode(String.class, con.getInputStream());
		   }
		   catch(ServiceException re)
		   {
		     throw re;
		   }
		   catch(Throwable t)
		   {
		     throw new ServiceException(500, t);
		   }
	}

	@Override
	public List<IMembershipGroupHandle> getOwnedCommunitiesOfUser(IIdentityToken token)
			throws ServiceException {
		try 
	    {
	      // The owner is taken from the token alone; the reply is decoded like the other community
	      // lists.
	      HttpURLConnection con = handler.getConnection(token, "/GetOwnedCommunitiesOfUser","GET");

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      return communityListCodec.decode(Community.Array.class, con.getInputStream()).asList();
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }		
	}

	@Override
	public IMetaDataField GetCommunityMetaDataFieldByID(IIdentityToken token, int MetaDataFieldID)
			throws ServiceException {
		try 
	    {
	      // The int is sent as decimal text; for example, id 7 gives "?MetaDataFieldID=7".
	      HttpURLConnection con = handler.getConnection(token, "/GetCommunityMetaDataFieldByID?MetaDataFieldID="+Integer.toString(MetaDataFieldID),"GET");

	      if(handler.getResponseCode(con) != 200)
	    	  return null;


	      return metaDataFieldCodec.decode(MetaDataField.class, con.getInputStream());
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }		
	}

	@Override
	public ICommunity GetCommunityofCommunityRequest(IIdentityToken token, String communityRequestUniqueID)
			throws ServiceException {
		try 
	    {
	      // The id is appended without encoding, so a null id produces the text "null" in the
	      // query.
	      HttpURLConnection con = handler.getConnection(token, "/GetCommunityofCommunityRequest?communityRequestUniqueId="+communityRequestUniqueID,"GET");

	      if(handler.getResponseCode(con) != 200){
	    	  return null;
	      }

	      // The full Community object is decoded with communityCodec and returned as ICommunity.
	      return communityCodec.decode(Community.class, con.getInputStream());
	      
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }
		
	}

	@Override
	public ISubscription GetSubscriptionOfCommunityRequest(IIdentityToken token, String communityRequestUniqueID)
			throws ServiceException {
		try 
	    {
	      HttpURLConnection con = handler.getConnection(token, "/GetSubscriptionofCommunityRequest?communityRequestUniqueId="+communityRequestUniqueID,"GET");

	      if(handler.getResponseCode(con) != 200){
	    	  return null;
	      }
	      
	      // Decoded with the Subscription codec and returned as ISubscription, or null on a code
	      // other than 200.
	      return subscriptionCodec.decode(Subscription.class, con.getInputStream());
	      
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }
	}

	@Override
	public IUserHandle GetCommunityRequestUser(IIdentityToken token, String communityRequestUniqueID)
			throws ServiceException {
		try 
	    {
	      HttpURLConnection con = handler.getConnection(token, "/GetCommunityRequestUser?communityRequestUniqueId="+communityRequestUniqueID,"GET");

	      if(handler.getResponseCode(con) != 200){
	    	  return null;
	      }
	      
	      // Decoded as a full User and returned through its IUserHandle interface.
	      return userCodec.decode(User.class, con.getInputStream());
	      
	    }
	    catch(ServiceException re)
	    {
	      throw re;
	    }
	    catch(Throwable t)
	    {
	      throw new ServiceException(500, t);
	    }
	}

	
	@Override
	public IMetaDataField.MetaDataType CreateMetaData(IIdentityToken token, IMetaDataField metadatafields)
			throws ServiceException {

		// Only the concrete MetaDataField class is accepted, because metaDataFieldCodec writes it
		// as the body.
		if(metadatafields == null || !(metadatafields instanceof MetaDataField)) 
		      throw new ServiceException(400, "Illegal metadata field: " + (metadatafields == null ? "<null>" : metadatafields.getClass().getSimpleName())); 
		try 
		   {
		     HttpURLConnection con = handler.getConnection(token, "/CreateMetaData","POST");
		     metaDataFieldCodec.encode(metadatafields, con.getOutputStream());

		     if(handler.getResponseCode(con) != 200)
		    	 return null;
		     
		     // The server replies with an integer that byCode maps to a MetaDataType, which is
		     // what this method returns.
		     return IMetaDataField.MetaDataType.byCode(intCodec.decode(Integer.class, con.getInputStream()));
		   }
		   catch(ServiceException re)
		   {
		     throw re;
		   }
		   catch(Throwable t)
		   {
		     throw new ServiceException(500, t);
		   }
	}

	@Override
	public void UpdateMetaData(IIdentityToken token, IMetaDataField metadatafields) throws ServiceException {
		// Uses the same validation and body encoding as CreateMetaData, but the reply is discarded
		// rather than decoded.
		if(metadatafields == null || !(metadatafields instanceof MetaDataField)) 
		      throw new ServiceException(400, "Illegal metadata field: " + (metadatafields == null ? "<null>" : metadatafields.getClass().getSimpleName())); 
		try 
		   {
		     HttpURLConnection con = handler.getConnection(token, "/UpdateMetaData","POST");
		     metaDataFieldCodec.encode(metadatafields, con.getOutputStream());

		     // On success the body is consumed and discarded. On any other code the method returns
		     // without error, unless the handler throws.
		     if(handler.getResponseCode(con) == 200)
		    	 handler.skip(con.getInputStream());
		   }
		   catch(ServiceException re)
		   {
		     throw re;
		   }
		   catch(Throwable t)
		   {
		     throw new ServiceException(500, t);
		   }	
	}

}
