/*
 * Workflow states, each tagged with a numeric TagValue running 0 to 9 in declaration order.
 */
package net.norletix.tpa.objects.trushare;

import net.norletix.annotation.TagValue;

public enum WorkflowState {
	@TagValue(0)Blocked,	
	@TagValue(1)Assigned,	
	@TagValue(2)Active,	
	@TagValue(3)Completed,	
	@TagValue(4)Forwarded,	
	@TagValue(5)Started,	
	@TagValue(6)Pending,	
	@TagValue(7)Cancelled,	
	@TagValue(8)Running,	
	@TagValue(9)Suspended
}
