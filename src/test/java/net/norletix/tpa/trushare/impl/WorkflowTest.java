package net.norletix.tpa.trushare.impl;

import static net.norletix.tpa.Refusal.assertRefused;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.norletix.tpa.StandInTest;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.trushare.IWorkflowNodeId;
import net.norletix.tpa.objects.trushare.IWorkflowStruct;
import net.norletix.tpa.objects.trushare.IWorkflowTemplate;
import net.norletix.tpa.objects.trushare.WorkflowState;
import net.norletix.tpa.pkg.IPackage;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorkflowTest extends StandInTest {

	static IIdentityToken ada;
	static WorkflowStub workflows;

	@BeforeClass
	public static void loginAda() throws Exception {
		ada = login("ada", "analytical");
		workflows = new WorkflowStub(standIn.getURL() + "/trushare");
	}

	@Test
	public void workflowsMoveThroughTheirActivities() throws Exception {
		List<String> templates = new ArrayList<String>();
		// The order is fixed: Approval before Review, the same names ShareTest expects.
		for (IWorkflowTemplate template : workflows.getWFTemplates(ada, null).getTemplates()) {
			templates.add(template.getTempltName());
		}
		assertEquals(List.of("Approval", "Review"), templates);

		// The id is numeric here, but every later call takes it as a string.
		IWorkflowStruct created = workflows.createWF(ada, null, "Approval", "0", "Invoice", "Approve invoice 17", "invoice", "{}");
		String id = String.valueOf(created.getId());
		assertEquals(WorkflowState.Started, created.getState());
		// The last argument is kept in the workflow's notes under the key "update".
		workflows.updateWF(ada, null, id, "Invoice 17", "Approve it", "amount=100");
		IWorkflowStruct workflow = workflows.getWF(ada, null, id);
		assertEquals("Invoice 17", workflow.getName());
		assertEquals("amount=100", workflow.getNotes().get("update"));

		List<? extends IWorkflowNodeId> nodes = workflow.getNodes();
		assertEquals(0, nodes.get(0).getAsignneeUserId());
		// Node ids come from the earlier fetch and must stay the same across fetches. Accepting
		// node 0 completes it, activates node 1 and sets the workflow Running; accepting node 1
		// completes the workflow.
		workflows.nodeAction(ada, null, id, String.valueOf(nodes.get(0).getId()), "Accept", "fine", "{}");
		workflow = workflows.getWF(ada, null, id);
		assertEquals(WorkflowState.Running, workflow.getState());
		assertEquals(WorkflowState.Completed, workflow.getNodes().get(0).getStatus());
		assertEquals(WorkflowState.Active, workflow.getNodes().get(1).getStatus());
		workflows.nodeAction(ada, null, id, String.valueOf(nodes.get(1).getId()), "Accept", "approved", "{}");
		assertEquals(WorkflowState.Completed, workflows.getWF(ada, null, id).getState());

		String review = String.valueOf(workflows.createWF(ada, null, "Review", "0", "Code", "Review the code", "code", "{}").getId());
		// The count is 1 only while this is the sole Review workflow created against this server.
		assertEquals(1, workflows.getWFs(ada, null, "Review").size());
		workflows.cancel(ada, null, review, "not needed");
		assertEquals(WorkflowState.Cancelled, workflows.getWF(ada, null, review).getState());
		// An unknown template name gives 404.
		assertRefused(404, () -> workflows.createWF(ada, null, "Nothing", "0", "x", "x", "x", "{}"));
	}

	@Test
	public void packagesOfAWorkflow() throws Exception {
		IPackage report = (IPackage) workflows.createPackage(ada, null, "report", "7", "Q1", "Quarter one", "first draft", "{}");
		// The name is stored in header metadata as trushare.name, and the header id is the key for
		// the update and delete below.
		assertEquals("Q1", report.getHeader().getMetaData().get("trushare.name"));
		long id = report.getHeader().getId();
		IPackage updated = (IPackage) workflows.updatePackage(ada, null, "report", id, "Q1 final", "Quarter one, final");
		assertEquals("Q1 final", updated.getHeader().getMetaData().get("trushare.name"));
		// The project argument filters: "7" finds the report and "8" finds none.
		assertEquals(1, workflows.getPackages(ada, null, "report", "7").get(ada).size());
		assertEquals(0, workflows.getPackages(ada, null, "report", "8").get(ada).size());
		workflows.deletePackage(ada, null, "report", String.valueOf(id));
		assertEquals(0, workflows.getPackages(ada, null, "report", "7").get(ada).size());
	}

	@Test
	public void usersOfAWorkflow() throws Exception {
		// The user added here can log in. updateUser is keyed by the username "mary", and after
		// deleteUser the same login is refused with 403.
		workflows.addUser(ada, null, "Mary", "Somerville", "mary@example.org", "mary", "astro", "Analytical Engines");
		IIdentityToken mary = identity.login(new PasswordCredentials("mary", "astro"));
		workflows.updateUser(ada, null, "Mary", "Fairfax", "mary@example.org", "mary", "Analytical Engines");
		assertEquals("Fairfax", ((User) identity.whois(mary, mary)).getLastName());
		workflows.deleteUser(ada, null, "mary");
		assertRefused(403, () -> identity.login(new PasswordCredentials("mary", "astro")));
	}
}
