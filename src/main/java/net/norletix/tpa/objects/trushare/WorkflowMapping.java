package net.norletix.tpa.objects.trushare;

import java.util.List;

/**
 * WorkflowMapping associates a user with workflow nodes.
 */
public class WorkflowMapping {

	long usrId;

	public long getUsrId() {
		return usrId;
	}

	/**
	 * The Long is unboxed into a primitive, so passing null throws NullPointerException.
	 */
	public void setUsrId(Long usrId) {
		this.usrId = usrId;
	}
	
	List<IWorkflowNodeId> nodes;
	
}
