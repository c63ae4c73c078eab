/*
 * Holds one workflow activity's values: id, name and status, plus an optional description and
 * comments, under numbered @Tag annotations. No constructor here sets the assignee or date fields,
 * so they stay null unless set some other way. Each getter returns its field as stored, except
 * that a missing assignee id comes back as 0.
 */
package net.norletix.tpa.trushare.impl;

import java.util.Date;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.trushare.IWorkflowNodeId;
import net.norletix.tpa.objects.trushare.WorkflowState;

@RelativeOID(base = IWorkflowNodeId.class, value="1")
public class Activity implements IWorkflowNodeId {

	@Tag(1)
	private long id;

	@Tag(2)
	private Long asignneeUserId;

	@Tag(3)
	private String asigneeName;

	@Tag(4)
	private String name;

	@Tag(5)
	private Date actualCompletionDate;

	@Tag(6)
	private Date estCompletionDate;

	@Tag(7)
	private Date startDate;

	@Tag(8)
	private WorkflowState status;

	@Tag(9)
	private String description;

	@Tag(10)
	private String comments;

	/**
	 * Leaves every field at its default: id is 0 and all the other fields are null.
	 */
	protected Activity() {
	}

	public Activity(long id, String name, WorkflowState status) {
		this.id = id;
		this.name = name;
		this.status = status;
	}

	public Activity(long id, String name, String description,
			WorkflowState status, String comments) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.status = status;
		this.comments = comments;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getdescription() {
		return description;
	}

	@Override
	public WorkflowState getStatus() {
		return status;
	}

	public String getComments() {
		return comments;
	}

	@Override
	public long getAsignneeUserId() {
		// Auto-unboxing a null Long would throw NullPointerException, so an unset assignee is
		// reported as 0.
		return asignneeUserId == null ? 0 : asignneeUserId;
	}

	@Override
	public String getAsigneeName() {
		return asigneeName;
	}

	@Override
	public Date getActualCompletionDate() {
		return actualCompletionDate;
	}

	@Override
	public Date getEstCompletionDate() {
		return estCompletionDate;
	}

	@Override
	public Date getStartDate() {
		return startDate;
	}

}
