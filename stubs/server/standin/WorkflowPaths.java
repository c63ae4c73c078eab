/*
 * Stand-in for the TRUshare workflow server, which can't be had: the paths
 * below /trushare/workflow that WorkflowStub calls with the ServiceData
 * envelope.
 */
package standin;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.trushare.IWorkflowStruct;
import net.norletix.tpa.objects.trushare.IWorkflowTemplate;
import net.norletix.tpa.objects.trushare.IWorkflowTemplateList;
import net.norletix.tpa.objects.trushare.WorkflowState;
import net.norletix.tpa.pkg.impl.MetaDataList;
import net.norletix.tpa.pkg.impl.PackageHeader;
import net.norletix.tpa.pkg.impl.PackageList;
import net.norletix.tpa.pkg.impl.PackagePayload;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.impl.ServiceData;
import net.norletix.tpa.trushare.IWorkflow;
import net.norletix.tpa.trushare.impl.Activity;
import net.norletix.tpa.trushare.impl.WorkflowInstance;
import net.norletix.tpa.trushare.impl.WorkflowStructList;
import net.norletix.tpa.trushare.impl.WorkflowTemplateList;

/**
 * Workflow templates and instances with their activities and states, the
 * packages of a workflow and the users it manages.
 */
class WorkflowPaths {

	/** What a workflow call asks: its envelope and the request's metadata. */
	interface Handler {
		void handle(StandIn.Call call, ServiceData envelope, IMetaDataList request) throws Exception;
	}

	static void on(StandIn standIn, String operation, Handler handler) {
		AdminPaths.on(standIn, "POST", "/trushare/workflow/" + operation, call -> {
			ServiceData envelope = SharePaths.envelope(call.text());
			handler.handle(call, envelope, SharePaths.request(envelope).getMetaData());
		});
	}

	static void register(final StandIn standIn) {
		final Data data = standIn.data;

		on(standIn, "getwftemplates", (call, envelope, request) -> SharePaths.answer(call, envelope,
				new WorkflowTemplateList(data.workflowTemplates), WorkflowTemplateList.class, IWorkflowTemplateList.class));
		on(standIn, "createwf", (call, envelope, request) -> {
			String template = request.get("trushare.wftempltName");
			boolean known = false;
			for (IWorkflowTemplate t : data.workflowTemplates) {
				known |= t.getTempltName().equals(template);
			}
			if (!known) {
				throw new ServiceException(404, "No workflow template " + template);
			}
			long id = Long.parseLong(data.newId(""));
			List<Activity> activities = new ArrayList<Activity>();
			activities.add(new Activity(id * 10 + 1, "Submit", null, WorkflowState.Active, null));
			activities.add(new Activity(id * 10 + 2, template, null, WorkflowState.Pending, null));
			Map<String, String> notes = new Hashtable<String, String>();
			notes.put("template", template);
			notes.put("parent", request.get("trushare.parentId"));
			notes.put("owner", call.session().userId);
			WorkflowInstance workflow = new WorkflowInstance(id, request.get("trushare.wfInsName"), request.get("trushare.wfInsDes"),
					WorkflowState.Started, activities, notes);
			data.workflows.put(id, workflow);
			SharePaths.answer(call, envelope, workflow, WorkflowInstance.class, IWorkflowStruct.class);
		});
		on(standIn, "getwf", (call, envelope, request) -> SharePaths.answer(call, envelope, workflow(data, request), WorkflowInstance.class, IWorkflowStruct.class));
		on(standIn, "updatewf", (call, envelope, request) -> {
			WorkflowInstance workflow = workflow(data, request);
			Records.set(workflow, "name", request.get("trushare.wfInsName"));
			Records.set(workflow, "description", request.get("trushare.wfInsDes"));
			workflow.getNotes().put("update", request.get("trushare.wfobjUp"));
			done(call);
		});
		on(standIn, "nodeaction", (call, envelope, request) -> {
			WorkflowInstance workflow = workflow(data, request);
			List<Activity> activities = activities(workflow);
			Activity activity = null;
			for (Activity a : activities) {
				if (String.valueOf(a.getId()).equals(request.get("trushare.wfActInsId"))) {
					activity = a;
				}
			}
			if (activity == null) {
				throw new ServiceException(404, "No activity " + request.get("trushare.wfActInsId"));
			}
			Records.set(activity, "comments", request.get("trushare.comment"));
			switch (IWorkflow.WorkflowAction.valueOf(request.get("trushare.action"))) {
			case Start:
			case Reevaluate:
				state(activity, WorkflowState.Active, null);
				state(workflow, WorkflowState.Running, null);
				break;
			case Accept:
			case Forward:
				state(activity, WorkflowState.Completed, new Date());
				int next = activities.indexOf(activity) + 1;
				if (next < activities.size()) {
					state(activities.get(next), WorkflowState.Active, null);
					state(workflow, WorkflowState.Running, null);
				} else {
					state(workflow, WorkflowState.Completed, null);
				}
				break;
			case Reject:
				state(activity, WorkflowState.Blocked, null);
				state(workflow, WorkflowState.Suspended, null);
				break;
			}
			done(call);
		});
		on(standIn, "cancel", (call, envelope, request) -> {
			WorkflowInstance workflow = workflow(data, request);
			state(workflow, WorkflowState.Cancelled, null);
			workflow.getNotes().put("cancel", request.get("trushare.note"));
			done(call);
		});
		on(standIn, "getwfs", (call, envelope, request) -> {
			List<IWorkflowStruct> found = new ArrayList<IWorkflowStruct>();
			synchronized (data.workflows) {
				for (WorkflowInstance workflow : data.workflows.values()) {
					if (workflow.getNotes().get("template").equals(request.get("trushare.wftempltName"))) {
						found.add(workflow);
					}
				}
			}
			SharePaths.answer(call, envelope, new WorkflowStructList(found), WorkflowStructList.class, WorkflowStructList.class);
		});

		on(standIn, "createpackage", (call, envelope, request) -> {
			IPackageHandle pkg = envelope.getPackage();
			TPAPackage received = pkg instanceof TPAPackage ? (TPAPackage) pkg
					: new TPAPackage(null, new PackageHeader("trushare", -1, System.currentTimeMillis(), null, null), new ArrayList<PackagePayload>());
			Data.Stored stored = SharePaths.store(standIn, received, call.session().userId);
			stored.type = request.get("trushare.type");
			stored.project = request.get("trushare.pid");
			((MetaDataList) stored.pkg.getHeader().getMetaData()).add("trushare.type", stored.type).add("trushare.parentId", stored.project)
					.add("trushare.name", request.get("trushare.name")).add("trushare.description", request.get("trushare.description"));
			call.answer(stored.pkg, TPAPackage.class);
		});
		on(standIn, "updatepackage", (call, envelope, request) -> {
			Data.Stored stored = workflowPackage(call, data, request);
			((MetaDataList) stored.pkg.getHeader().getMetaData()).add("trushare.name", request.get("trushare.newName"))
					.add("trushare.description", request.get("trushare.newDesc"));
			call.answer(stored.pkg, TPAPackage.class);
		});
		on(standIn, "deletepackage", (call, envelope, request) -> {
			data.packages.remove(workflowPackage(call, data, request).id);
			done(call);
		});
		on(standIn, "getpackages", (call, envelope, request) -> {
			List<TPAPackage> found = new ArrayList<TPAPackage>();
			for (Data.Stored stored : SharePaths.visible(call, data)) {
				if (request.get("trushare.type").equals(stored.type) && request.get("trushare.parentId").equals(stored.project)) {
					found.add(stored.pkg);
				}
			}
			SharePaths.answer(call, envelope, new PackageList(found), PackageList.class, IPackageList.class);
		});

		on(standIn, "adduser", (call, envelope, request) -> {
			String login = request.get("trushare.loginname");
			if (data.userNamed(login) != null) {
				throw new ServiceException(409, "User exists: " + login);
			}
			UserProfile user = new UserProfile();
			user.setName(new Name(data.newId("u-")));
			user.setUsername(login).setPassword(request.get("trushare.password"));
			data.users.put(user.getName().asString(), names(user, request));
			data.history("adduser", user, call.session().userId);
			done(call);
		});
		on(standIn, "updateuser", (call, envelope, request) -> {
			names(managed(data, request.get("trushare.loginname")), request);
			done(call);
		});
		on(standIn, "deleteuser", (call, envelope, request) -> {
			data.users.remove(managed(data, request.get("trushare.loginName")).getName().asString());
			done(call);
		});
	}

	/** Answers a workflow call that gives back nothing. */
	private static void done(StandIn.Call call) throws Exception {
		call.answer(new TPAPackage(null, new PackageHeader("trushare", -1, System.currentTimeMillis(), new Name(call.session().userId), null),
				new ArrayList<PackagePayload>()), TPAPackage.class);
	}

	private static WorkflowInstance workflow(Data data, IMetaDataList request) throws ServiceException {
		try {
			return Data.find(data.workflows, Long.valueOf(request.get("trushare.wfInsId")), "workflow");
		} catch (NumberFormatException e) {
			throw new ServiceException(400, "No workflow id");
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Activity> activities(WorkflowInstance workflow) {
		return (List<Activity>) workflow.getNodes();
	}

	private static void state(Object record, WorkflowState state, Date completed) {
		Records.set(record, "status", state);
		if (completed != null) {
			Records.set(record, "actualCompletionDate", completed);
		}
	}

	/** The package of a workflow call, by the id in its header. */
	private static Data.Stored workflowPackage(StandIn.Call call, Data data, IMetaDataList request) throws ServiceException {
		Data.Stored stored = SharePaths.visible(call, data, "pkg-" + request.get("trushare.packageId"));
		if (!request.get("trushare.type").equals(stored.type)) {
			throw new ServiceException(404, "No package " + request.get("trushare.packageId") + " of type " + request.get("trushare.type"));
		}
		return stored;
	}

	private static UserProfile managed(Data data, String login) throws ServiceException {
		UserProfile user = data.userNamed(login);
		if (user == null) {
			throw new ServiceException(404, "No user " + login);
		}
		return user;
	}

	private static UserProfile names(UserProfile user, IMetaDataList request) {
		user.setFirstName(request.get("trushare.firstname")).setLastName(request.get("trushare.lastname")).setEmail(request.get("trushare.email"))
				.setCompanyName(request.get("trushare.companyname"));
		return user;
	}
}
