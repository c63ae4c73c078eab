/*
 * Stand-in for the TRUshare server and the package repository, which can't be
 * had: the share paths below /trushare that ShareSimpleStub (its own bodies)
 * and ShareStub (the ServiceData envelope) call, and GET on a package's own
 * URL below /repository.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.norletix.tpa.content.impl.CodingHelper;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.impl.Department;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.identity.impl.UserHandle;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.trushare.ITemplateList;
import net.norletix.tpa.objects.trushare.ITemplateNamesList;
import net.norletix.tpa.objects.trushare.IWorkflowTemplate;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.impl.MetaDataList;
import net.norletix.tpa.pkg.impl.PackageFilter;
import net.norletix.tpa.pkg.impl.PackageHandle;
import net.norletix.tpa.pkg.impl.PackageHeader;
import net.norletix.tpa.pkg.impl.PackageList;
import net.norletix.tpa.pkg.impl.PackagePayload;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.impl.ServiceData;
import net.norletix.tpa.trushare.IShare;
import net.norletix.tpa.trushare.impl.PackageActionsDetail;
import net.norletix.tpa.trushare.impl.TemplateList;
import net.norletix.tpa.trushare.impl.TemplateNamesList;

import org.codehaus.jettison.json.JSONObject;
import org.codehaus.jettison.json.JSONTokener;

/**
 * Packages created and shared, the actions taken on them and their
 * recipients, templates and partners.
 */
class SharePaths {

	static void register(final StandIn standIn) {
		final Data data = standIn.data;
		final String base = "/trushare/share";

		AdminPaths.on(standIn, "POST", base + "/actionpackage", call -> {
			String body = call.text();
			ServiceData envelope = envelope(body);
			IShare.ShareActions action;
			List<IUserHandle> recipients;
			IPackageHandle target;
			if (envelope != null) {
				IPayload request = request(envelope);
				action = IShare.ShareActions.valueOf(request.getMetaData().get("trushare.action"));
				recipients = new CodingHelper(User.Array.class).deserialize(User.Array.class, null, request).asList();
				target = envelope.getPackage();
			} else {
				PackageActionsDetail detail = StandIn.decode(PackageActionsDetail.class, body);
				action = detail.action;
				recipients = new ArrayList<IUserHandle>(detail.recipients);
				target = detail.packageHandle;
			}
			List<String> ids = new ArrayList<String>();
			for (IUserHandle recipient : recipients) {
				ids.add(data.user(AdminPaths.named(recipient)).getName().asString());
			}
			Data.Stored stored = visible(call, data, target);
			stored.actions.add(new Data.Action(call.session().userId, action, ids));
			call.answer(stored.pkg, TPAPackage.class);
		});
		AdminPaths.on(standIn, "POST", base + "/cancelpackageaction", call -> {
			String body = call.text();
			ServiceData envelope = envelope(body);
			Data.Stored stored = visible(call, data, envelope != null ? envelope.getPackage() : StandIn.decode(IPackageHandle.class, body));
			Data.Action last = null;
			synchronized (stored.actions) {
				for (Data.Action action : stored.actions) {
					if (!action.cancelled && action.by.equals(call.session().userId)) {
						last = action;
					}
				}
			}
			if (last == null) {
				throw new ServiceException(404, "No action to cancel on " + stored.id);
			}
			last.cancelled = true;
			call.answer(stored.pkg, TPAPackage.class);
		});
		AdminPaths.on(standIn, "POST", base + "/getpackages", call -> {
			String body = call.text();
			ServiceData envelope = envelope(body);
			IMetaDataList request = envelope == null ? null : request(envelope).getMetaData();
			PackageFilter filter = envelope == null ? StandIn.decode(PackageFilter.class, body) : new PackageFilter();
			String type = envelope == null ? call.param("type") : request.get("trushare.type");
			String project = envelope == null ? call.param("projectId") : request.get("trushare.projectId");
			List<TPAPackage> found = new ArrayList<TPAPackage>();
			for (Data.Stored stored : visible(call, data)) {
				if (type.equals(stored.type) && (project.equals("0") || project.equals("null") || project.equals(stored.project)) && filter.matches(stored.pkg)) {
					found.add(stored.pkg);
				}
			}
			answer(call, envelope, new PackageList(found), PackageList.class, IPackageList.class);
		});
		AdminPaths.on(standIn, "POST", base + "/gettemplates", call -> {
			Set<String> types = new LinkedHashSet<String>();
			for (Data.Stored stored : visible(call, data)) {
				types.add(stored.type);
			}
			answer(call, envelope(call.text()), new TemplateList(new ArrayList<String>(types)), TemplateList.class, ITemplateList.class);
		});
		AdminPaths.on(standIn, "POST", base + "/getwftemplates", call -> {
			List<String> names = new ArrayList<String>();
			for (IWorkflowTemplate template : data.workflowTemplates) {
				names.add(template.getTempltName());
			}
			answer(call, envelope(call.text()), new TemplateNamesList(names), TemplateNamesList.class, ITemplateNamesList.class);
		});
		AdminPaths.on(standIn, "POST", base + "/createpackage", call -> {
			String body = call.text();
			ServiceData envelope = envelope(body);
			IMetaDataList request = envelope == null ? null : request(envelope).getMetaData();
			IPackageHandle received = envelope == null ? StandIn.decode(IPackageHandle.class, body) : envelope.getPackage();
			Data.Stored stored = received instanceof TPAPackage && ((TPAPackage) received).isTransient()
					? store(standIn, (TPAPackage) received, call.session().userId) : visible(call, data, received);
			stored.type = envelope == null ? call.param("type") : request.get("trushare.type");
			stored.project = envelope == null ? call.param("projectId") : request.get("trushare.projectId");
			((MetaDataList) stored.pkg.getHeader().getMetaData()).add("trushare.type", stored.type).add("trushare.projectId", stored.project);
			if (envelope == null) {
				call.answer(stored.pkg.getHandle(), PackageHandle.class);
			} else {
				call.answer(stored.pkg, TPAPackage.class);
			}
		});
		AdminPaths.on(standIn, "GET", base + "/findpartners", call -> call.answer(partners(call, data, name -> call.param(name)), User.Array.class));
		AdminPaths.on(standIn, "POST", base + "/findpartners", call -> {
			IMetaDataList request = request(envelope(call.text())).getMetaData();
			answer(call, new ServiceData(null, null), partners(call, data, name -> request.get("trushare." + name)), User.Array.class, User.Array.class);
		});
		AdminPaths.on(standIn, "POST", base + "/getsendmetadatafieldsofcommunity", call -> {
			String body = call.text();
			ServiceData envelope = envelope(body);
			List<IUserHandle> recipients;
			String community;
			if (envelope != null) {
				IPayload request = request(envelope);
				community = request.getMetaData().get("trushare.communityUniqueID");
				recipients = new CodingHelper(User.Array.class).deserialize(User.Array.class, null, request).asList();
			} else {
				community = call.param("communityUniqueID");
				recipients = StandIn.decode(UserHandle.Array.class, body).asList();
			}
			Set<String> members = CommunityPaths.members(data, community);
			for (IUserHandle recipient : recipients) {
				if (!members.contains(AdminPaths.named(recipient))) {
					throw new ServiceException(400, AdminPaths.named(recipient) + " is not a member of " + community);
				}
			}
			List<IMetaDataField> fields = new ArrayList<IMetaDataField>();
			synchronized (data.metaDataFields) {
				for (MetaDataField field : data.metaDataFields.values()) {
					if (community.equals(Records.string(field, "communityUniqueID"))) {
						fields.add(field);
					}
				}
			}
			answer(call, envelope, new MetaDataField.Array(fields), MetaDataField.Array.class, MetaDataField.Array.class);
		});
	}

	/** The ServiceData envelope of a body, or null if the body is not one. */
	static ServiceData envelope(String body) throws Exception {
		Object json = new JSONTokener(body).nextValue();
		if (json instanceof JSONObject && (((JSONObject) json).has("Request") || ((JSONObject) json).has("Pkg"))) {
			return StandIn.decode(ServiceData.class, body);
		}
		return null;
	}

	/** The request payload of an envelope. */
	static IPayload request(ServiceData envelope) throws ServiceException {
		if (envelope == null || envelope.getRequest() == null) {
			throw new ServiceException(400, "No request");
		}
		return (IPayload) envelope.getRequest().get(null);
	}

	/**
	 * Answers a value as it is, or in an envelope call as the one payload of a
	 * package, its content class named by the given type.
	 */
	static void answer(StandIn.Call call, ServiceData envelope, Object value, Class<?> type, Class<?> contentClass) throws Exception {
		if (envelope == null) {
			call.answer(value, type);
			return;
		}
		PayloadTemplate template = new PayloadTemplate();
		TPAPackage result = new TPAPackage(null, new PackageHeader("trushare", -1, System.currentTimeMillis(), new Name(call.session().userId), null),
				new ArrayList<PackagePayload>());
		result.create(null, template, new CodingHelper(contentClass).serialize(template, contentClass, value));
		call.answer(result, TPAPackage.class);
	}

	/** Keeps a new package in the repository under a URL of its own. */
	static Data.Stored store(StandIn standIn, TPAPackage received, String creator) {
		Data.Stored stored = new Data.Stored(standIn.data.newId("pkg-"), creator);
		MetaDataList metaData = new MetaDataList();
		IMetaDataList receivedMetaData = received.getHeader() == null ? null : received.getHeader().getMetaData();
		if (receivedMetaData != null) {
			for (String label : receivedMetaData.getLabels()) {
				metaData.add(label, receivedMetaData.get(label));
			}
		}
		stored.pkg = new TPAPackage(new PackageHandle(standIn.getURL() + "/repository/" + stored.id), new PackageHeader(
				received.getHeader() == null ? "" : received.getHeader().getOriginator(), Long.parseLong(stored.id.substring(4)),
				System.currentTimeMillis(), new Name(creator), metaData), received.payloads);
		standIn.data.packages.put(stored.id, stored);
		return stored;
	}

	/** The packages the caller may see. */
	static List<Data.Stored> visible(StandIn.Call call, Data data) throws ServiceException {
		List<Data.Stored> visible = new ArrayList<Data.Stored>();
		synchronized (data.packages) {
			for (Data.Stored stored : data.packages.values()) {
				if (stored.isVisibleTo(call.session().userId)) {
					visible.add(stored);
				}
			}
		}
		return visible;
	}

	static Data.Stored visible(StandIn.Call call, Data data, String id) throws ServiceException {
		Data.Stored stored = Data.find(data.packages, id, "package");
		if (!stored.isVisibleTo(call.session().userId)) {
			throw new ServiceException(403, "Not your package: " + id);
		}
		return stored;
	}

	/** The stored package a handle (or a package with its handle) points to. */
	static Data.Stored visible(StandIn.Call call, Data data, IPackageHandle handle) throws ServiceException {
		IPackageHandle own = handle instanceof TPAPackage ? ((TPAPackage) handle).getHandle() : handle;
		if (!(own instanceof PackageHandle) || ((PackageHandle) own).getURL() == null) {
			throw new ServiceException(400, "No package handle");
		}
		String url = ((PackageHandle) own).getURL();
		return visible(call, data, url.substring(url.lastIndexOf('/') + 1));
	}

	/** The other users that the given search parameters match. */
	static User.Array partners(StandIn.Call call, Data data, Function<String, String> parameter) throws ServiceException {
		String community = given(parameter.apply("CommunityUniqueID"));
		String department = given(parameter.apply("departmentname"));
		List<User> partners = new ArrayList<User>();
		synchronized (data.users) {
			for (UserProfile user : data.users.values()) {
				String id = user.getName().asString();
				if (!id.equals(call.session().userId) && (community == null || CommunityPaths.members(data, community).contains(id))
						&& (department == null || inDepartment(data, department, id))
						&& matches(parameter, "companyname", user.getCompanyName()) && matches(parameter, "locationname", user.getLocationName())
						&& matches(parameter, "firstname", user.getFirstName()) && matches(parameter, "lastname", user.getLastName())
						&& matches(parameter, "email", user.getEmail()) && matches(parameter, "phone", user.getPhone())) {
					partners.add(Data.publicUser(user));
				}
			}
		}
		String sort = given(parameter.apply("sortExpression"));
		if (sort != null) {
			partners.sort(Comparator.comparing(user -> String.valueOf(Records.get(user, Character.toLowerCase(sort.charAt(0)) + sort.substring(1)))));
		}
		List<IUserHandle> page = new ArrayList<IUserHandle>(Records.page(partners, Integer.parseInt(parameter.apply("startRowIndex")),
				Integer.parseInt(parameter.apply("maxRecords"))));
		return new User.Array(page);
	}

	private static String given(String value) {
		return value == null || value.isEmpty() || value.equals("null") ? null : value;
	}

	private static boolean matches(Function<String, String> parameter, String name, String value) {
		String wanted = given(parameter.apply(name));
		return wanted == null || wanted.equalsIgnoreCase(value);
	}

	private static boolean inDepartment(Data data, String departmentName, String user) {
		synchronized (data.departments) {
			for (Department department : data.departments.values()) {
				if (departmentName.equalsIgnoreCase(department.getDepartmentName())
						&& data.departmentUsers.get(department.getDepartmentUniqueID()).contains(user)) {
					return true;
				}
			}
		}
		return false;
	}
}
