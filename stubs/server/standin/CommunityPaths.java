/*
 * Stand-in for the Norletix identity server's community administration, which
 * can't be had: the paths below /admin/community that
 * CommunityAdministrationStub and the IdentityResolverStub call.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.ICommunity;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequestHandle;
import net.norletix.tpa.objects.identity.admin.impl.Community;
import net.norletix.tpa.objects.identity.admin.impl.CommunityHandle;
import net.norletix.tpa.objects.identity.admin.impl.CommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.objects.identity.admin.impl.Subscription;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.router.ServiceException;

/**
 * Communities with their members and owners, membership requests and
 * invitations, metadata fields and keys.
 */
class CommunityPaths {

	private static final int INVITATION = ICommunityMembershipRequest.CommunityRequestType.Invitation.getCode();
	private static final int REQUEST = ICommunityMembershipRequest.CommunityRequestType.Request.getCode();

	static void register(final StandIn standIn) {
		final Data data = standIn.data;
		final String base = "/admin/community";

		AdminPaths.on(standIn, "POST", base + "/create", call -> {
			Community community = call.read(Community.class);
			String id = data.newId("cm-");
			community.setCommunityUniqueID(id);
			data.communities.put(id, community);
			data.communityOwners.put(id, call.session().userId);
			data.communityMembers.put(id, new LinkedHashSet<String>(List.of(call.session().userId)));
			call.answer(new CommunityHandle(standIn.getURL() + base + "/community/" + id, id), CommunityHandle.class);
		});
		AdminPaths.on(standIn, "POST", base + "/update", call -> {
			Community update = call.read(Community.class);
			Records.merge(owned(call, data, update.getCommunityUniqueID()), update);
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "POST", base + "/deactivatecommunity", call -> {
			data.deactivated.add(owned(call, data, AdminPaths.named(call.read(CommunityHandle.class))).getCommunityUniqueID());
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "GET", base + "/getmycommunities", call -> {
			List<IMembershipGroupHandle> mine = new ArrayList<IMembershipGroupHandle>();
			for (IMembershipGroupHandle community : communitiesOf(data, call.session().userId)) {
				if (given(call.param("communityname")) == null || ((Community) community).getName().equalsIgnoreCase(call.param("communityname"))) {
					mine.add(community);
				}
			}
			call.answer(new Community.Array(Records.page(mine, call.intParam("startRowIndex"), call.intParam("maxRows"))), Community.Array.class);
		});
		AdminPaths.on(standIn, "GET", base + "/getcommunitiesofuser",
				call -> call.answer(new Community.Array(communitiesOf(data, data.user(call.param("userUniqueId")).getName().asString())), Community.Array.class));
		AdminPaths.on(standIn, "GET", base + "/getallpubliccommunities", call -> {
			List<IMembershipGroupHandle> open = new ArrayList<IMembershipGroupHandle>();
			for (Community community : active(data)) {
				if (community.getVisibility() == ICommunity.Visibility.Public) {
					open.add(community);
				}
			}
			call.answer(new Community.Array(open), Community.Array.class);
		});
		AdminPaths.on(standIn, "GET", base + "/getusersincommunity", call -> {
			List<IUserHandle> users = new ArrayList<IUserHandle>();
			for (String id : members(data, call.param("communityUniqueId"))) {
				UserProfile user = data.users.get(id);
				if (user != null && call.param("locationUniqueId").equals(user.locationUniqueID)) {
					users.add(Data.publicUser(user));
				}
			}
			call.answer(new User.Array(users), User.Array.class);
		});
		AdminPaths.on(standIn, "GET", base + "/getusersofcommunity", call -> {
			List<IUserHandle> users = new ArrayList<IUserHandle>();
			for (String id : members(data, call.param("communityUniqueId"))) {
				if (data.users.containsKey(id)) {
					users.add(Data.publicUser(data.users.get(id)));
				}
			}
			call.answer(new User.Array(Records.page(users, call.intParam("startRecord"), call.intParam("maxRecords"))), User.Array.class);
		});
		AdminPaths.on(standIn, "POST", base + "/joincommunity", call -> {
			Community community = community(data, call.param("communityUniqueId"));
			CommunityMembershipRequest request = request(data, community, data.user(call.session().userId), REQUEST);
			request.setMetaDataFields(metaDataFields(call));
			status(request, ICommunity.CommunityMembershipStatus.PendingApproval);
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "GET", base + "/getpendingcommunitymembershiprequests", call -> {
			List<ICommunityMembershipRequestHandle> pending = new ArrayList<ICommunityMembershipRequestHandle>();
			for (CommunityMembershipRequest request : requests(data)) {
				if (request.getStatusId() == ICommunity.CommunityMembershipStatus.PendingApproval.getCode()
						&& call.session().userId.equals(data.communityOwners.get(request.getCommunityUniqueID()))) {
					pending.add(request);
				}
			}
			call.answer(new CommunityMembershipRequest.Array(pending), CommunityMembershipRequest.Array.class);
		});
		AdminPaths.on(standIn, "POST", base + "/approvecommunitymembershiprequest", call -> {
			CommunityMembershipRequest request = Data.find(data.requests, AdminPaths.named(call.read(CommunityMembershipRequest.class)), "request");
			owned(call, data, request.getCommunityUniqueID());
			accept(data, request);
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "POST", base + "/invitetocommunitybyemail", call -> {
			Community community = community(data, call.read(CommunityMembershipRequest.class).getCommunityUniqueID());
			List<UserProfile> users = data.usersWithEmail(call.param("email"));
			CommunityMembershipRequest invitation = invite(call, data, community, users.isEmpty() ? null : users.get(0));
			invitation.setEmailId(call.param("email"));
			call.answer(invitation.getStatusId(), Integer.class);
		});
		AdminPaths.on(standIn, "POST", base + "/invitetocommunitybyuserhandle", call -> {
			Object[] body = call.readEach(CommunityHandle.class, IUserHandle.class);
			Community community = community(data, AdminPaths.named(body[0]));
			call.answer(invite(call, data, community, data.user(AdminPaths.named(body[1]))).getStatusId(), Integer.class);
		});
		AdminPaths.on(standIn, "POST", base + "/acceptcommunityinvitation", call -> {
			CommunityMembershipRequest request = request(data, call);
			if (request.getRequestType() != ICommunityMembershipRequest.CommunityRequestType.Invitation
					|| request.getStatusId() != ICommunity.CommunityMembershipStatus.Invited.getCode()
					|| !call.session().userId.equals(request.getUserName())) {
				throw new ServiceException(403, "Not your open invitation");
			}
			request.setMetaDataFields(metaDataFields(call));
			accept(data, request);
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "GET", base + "/getsentinvitations", call -> {
			List<ICommunityMembershipRequest> sent = new ArrayList<ICommunityMembershipRequest>();
			for (CommunityMembershipRequest request : requests(data)) {
				if (call.session().userId.equals(data.inviters.get(request.getCommunityMembershipRequestUniqueID()))
						&& request.getCommunityUniqueID().equals(call.param("communityUniqueId"))) {
					sent.add(request);
				}
			}
			call.answer(new CommunityMembershipRequest.RequestArray(sent), CommunityMembershipRequest.RequestArray.class);
		});
		AdminPaths.on(standIn, "GET", base + "/getmyinvitations", call -> {
			List<ICommunityMembershipRequest> mine = new ArrayList<ICommunityMembershipRequest>();
			for (CommunityMembershipRequest request : requests(data)) {
				if (request.getRequestType() == ICommunityMembershipRequest.CommunityRequestType.Invitation
						&& call.session().userId.equals(request.getUserName())) {
					mine.add(request);
				}
			}
			call.answer(new CommunityMembershipRequest.RequestArray(mine), CommunityMembershipRequest.RequestArray.class);
		});
		AdminPaths.on(standIn, "POST", base + "/resendinvitation", call -> {
			CommunityMembershipRequest invitation = Data.find(data.requests, AdminPaths.named(call.read(ICommunityMembershipRequestHandle.class)), "invitation");
			if (!call.session().userId.equals(data.inviters.get(invitation.getCommunityMembershipRequestUniqueID()))) {
				throw new ServiceException(403, "Not your invitation");
			}
			if (invitation.getStatusId() != ICommunity.CommunityMembershipStatus.Accepted.getCode()) {
				status(invitation, ICommunity.CommunityMembershipStatus.Invited);
			}
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "POST", base + "/removeuserfromcommunity", call -> {
			Object[] body = call.readEach(CommunityHandle.class, IUserHandle.class);
			Community community = owned(call, data, AdminPaths.named(body[0]));
			if (!members(data, community.getCommunityUniqueID()).remove(AdminPaths.named(body[1]))) {
				throw new ServiceException(404, "No member " + AdminPaths.named(body[1]));
			}
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "GET", base + "/getownedcommunitiesofuser", call -> {
			List<IMembershipGroupHandle> owned = new ArrayList<IMembershipGroupHandle>();
			for (Community community : active(data)) {
				if (call.session().userId.equals(data.communityOwners.get(community.getCommunityUniqueID()))) {
					owned.add(community);
				}
			}
			call.answer(new Community.Array(owned), Community.Array.class);
		});
		AdminPaths.on(standIn, "GET", base + "/getcommunityofcommunityrequest",
				call -> call.answer(community(data, request(data, call).getCommunityUniqueID()), Community.class));
		AdminPaths.on(standIn, "GET", base + "/getsubscriptionofcommunityrequest",
				call -> call.answer(Data.find(data.subscriptions, Records.string(request(data, call), "subscriptionID"), "subscription"), Subscription.class));
		AdminPaths.on(standIn, "GET", base + "/getcommunityrequestuser",
				call -> call.answer(Data.publicUser(data.user(request(data, call).getUserName())), User.class));
		AdminPaths.on(standIn, "GET", base + "/getcommunityrequest/*",
				call -> call.answer(Data.find(data.requests, call.tail(), "request"), CommunityMembershipRequest.class));
		AdminPaths.on(standIn, "GET", base + "/community/*", call -> call.answer(community(data, Data.numbered(data.communities, call.tail())), Community.class));

		AdminPaths.on(standIn, "POST", base + "/createmetadata", call -> {
			MetaDataField field = call.read(MetaDataField.class);
			community(data, Records.string(field, "communityUniqueID"));
			IMetaDataField.MetaDataType type = IMetaDataField.MetaDataType.valueOf(field.getMetaDataType());
			int id = Integer.parseInt(data.newId(""));
			field.setMetaDataFieldID(id);
			field.setMetaDataTypeId(type.getCode());
			data.metaDataFields.put(id, field);
			call.answer(type.getCode(), Integer.class);
		});
		AdminPaths.on(standIn, "POST", base + "/updatemetadata", call -> {
			MetaDataField update = call.read(MetaDataField.class);
			Records.merge(Data.find(data.metaDataFields, (Integer) Records.get(update, "metaDataFieldID"), "metadata field"), update);
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "GET", base + "/getallmetadatafields", call -> {
			List<IMetaDataField> fields = new ArrayList<IMetaDataField>();
			synchronized (data.metaDataFields) {
				for (MetaDataField field : data.metaDataFields.values()) {
					if (call.param("communityUniqueId").equals(Records.string(field, "communityUniqueID"))
							&& call.param("metaDataType").equals(field.getMetaDataType())) {
						fields.add(field);
					}
				}
			}
			call.answer(new MetaDataField.Array(fields), MetaDataField.Array.class);
		});
		AdminPaths.on(standIn, "GET", base + "/getcommunitymetadatafieldbyid",
				call -> call.answer(Data.find(data.metaDataFields, call.intParam("MetaDataFieldID"), "metadata field"), MetaDataField.class));

		AdminPaths.on(standIn, "POST", base + "/generateencryptionkeys", call -> {
			String id = owned(call, data, AdminPaths.named(call.read(CommunityHandle.class))).getCommunityUniqueID();
			data.keys.put("community:" + id, Data.Keys.generate());
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "POST", base + "/getcommunitypublickey",
				call -> call.answer(communityKeys(call, data).publicKey, String.class));
		AdminPaths.on(standIn, "POST", base + "/getcommunityprivatekey",
				call -> call.answer(communityKeys(call, data).privateKey, String.class));
	}

	/** The metadata fields of a request's body. */
	private static List<MetaDataField> metaDataFields(StandIn.Call call) throws Exception {
		List<MetaDataField> fields = new ArrayList<MetaDataField>();
		for (IMetaDataField field : call.read(MetaDataField.Array.class).asList()) {
			fields.add((MetaDataField) field);
		}
		return fields;
	}

	private static String given(String parameter) {
		return parameter == null || parameter.isEmpty() || parameter.equals("null") ? null : parameter;
	}

	static Community community(Data data, String id) throws ServiceException {
		if (data.deactivated.contains(id)) {
			throw new ServiceException(404, "Deactivated community " + id);
		}
		return Data.find(data.communities, id, "community");
	}

	/** A community of the caller; others may not change it. */
	private static Community owned(StandIn.Call call, Data data, String id) throws ServiceException {
		Community community = community(data, id);
		if (!call.session().userId.equals(data.communityOwners.get(id))) {
			throw new ServiceException(403, "Not an owner of " + id);
		}
		return community;
	}

	private static List<Community> active(Data data) {
		List<Community> active = new ArrayList<Community>();
		synchronized (data.communities) {
			for (Community community : data.communities.values()) {
				if (!data.deactivated.contains(community.getCommunityUniqueID())) {
					active.add(community);
				}
			}
		}
		return active;
	}

	static Set<String> members(Data data, String communityId) throws ServiceException {
		community(data, communityId);
		return data.communityMembers.get(communityId);
	}

	private static List<IMembershipGroupHandle> communitiesOf(Data data, String userId) {
		List<IMembershipGroupHandle> communities = new ArrayList<IMembershipGroupHandle>();
		for (Community community : active(data)) {
			if (data.communityMembers.get(community.getCommunityUniqueID()).contains(userId)) {
				communities.add(community);
			}
		}
		return communities;
	}

	private static List<CommunityMembershipRequest> requests(Data data) {
		synchronized (data.requests) {
			return new ArrayList<CommunityMembershipRequest>(data.requests.values());
		}
	}

	private static CommunityMembershipRequest request(Data data, StandIn.Call call) throws ServiceException {
		return Data.find(data.requests, call.param("communityRequestUniqueId"), "request");
	}

	/** A new request of the given type of a user (null: not registered) for a community. */
	private static CommunityMembershipRequest request(Data data, Community community, UserProfile user, int type) {
		CommunityMembershipRequest request = new CommunityMembershipRequest();
		String id = data.newId("r-");
		request.setCommunityMembershipRequestUniqueID(id);
		request.setRequestID(Integer.parseInt(id.substring(2)));
		request.setRequestType(type);
		request.setCommunityUniqueID(community.getCommunityUniqueID());
		request.setCommunityName(community.getName());
		if (user != null) {
			request.setUserName(user.getName().asString());
			request.setEmailId(user.getEmail());
			request.setCompanyName(user.getCompanyName());
			request.setLocationName(user.getLocationName());
		}
		data.requests.put(id, request);
		return request;
	}

	private static CommunityMembershipRequest invite(StandIn.Call call, Data data, Community community, UserProfile user) throws ServiceException {
		CommunityMembershipRequest invitation = request(data, community, user, INVITATION);
		data.inviters.put(invitation.getCommunityMembershipRequestUniqueID(), call.session().userId);
		boolean member = user != null && members(data, community.getCommunityUniqueID()).contains(user.getName().asString());
		status(invitation, member ? ICommunity.CommunityMembershipStatus.Accepted : ICommunity.CommunityMembershipStatus.Invited);
		return invitation;
	}

	private static void status(CommunityMembershipRequest request, ICommunity.CommunityMembershipStatus status) {
		request.setStatusId(status.getCode());
		request.setStatusName(status.name());
	}

	private static void accept(Data data, CommunityMembershipRequest request) throws ServiceException {
		status(request, ICommunity.CommunityMembershipStatus.Accepted);
		members(data, request.getCommunityUniqueID()).add(request.getUserName());
	}

	private static Data.Keys communityKeys(StandIn.Call call, Data data) throws Exception {
		String id = community(data, AdminPaths.named(call.read(CommunityHandle.class))).getCommunityUniqueID();
		if (!data.communityMembers.get(id).contains(call.session().userId)) {
			throw new ServiceException(403, "Not a member of " + id);
		}
		return Data.find(data.keys, "community:" + id, "key of community");
	}
}
