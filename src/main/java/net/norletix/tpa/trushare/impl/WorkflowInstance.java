/*
 * Serializable record of one workflow run: its id, name, description, state, notes, and the
 * activities that make up its nodes. Each field carries a tag from 1 to 6, and the class is
 * registered with relative OID 2 under IWorkflowStruct. Values are set only through the
 * constructors and read through the interface getters. Lists and maps are stored and returned by
 * reference.
 */
package net.norletix.tpa.trushare.impl;

import java.util.List;
import java.util.Map;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.trushare.IWorkflowNodeId;
import net.norletix.tpa.objects.trushare.IWorkflowStruct;
import net.norletix.tpa.objects.trushare.WorkflowState;

@RelativeOID(base=IWorkflowStruct.class, value="2")
public class WorkflowInstance implements IWorkflowStruct {
	@Tag(value=1)
	List<Activity> activities;
	/**
	 * @uml.property  name="id"
	 */
	@Tag(value=2)
	private long id;
	/**
	 * @uml.property  name="name"
	 */
	@Tag(value=3)
	private String name;
	/**
	 * @uml.property  name="status"
	 */
	@Tag(value=4)
	private WorkflowState status;
	/**
	 * @uml.property  name="description"
	 */
	@Tag(value=5)
	private String description;
	/**
	 * @uml.property  name="notes"
	 */
	@Tag(value=6)
	private Map<String, String> notes;
	
	/** Protected constructor for serialization */
	protected WorkflowInstance()
	{
		
	}
	
	/**
	 * Leaves description and notes null; use the six-argument form when those values are known.
	 */
	public WorkflowInstance(long id, String name, WorkflowState state, List<Activity> activities)
	{
		this.id = id;
		this.name = name;
		this.status = state;
		this.activities = activities;
	}
	
	public WorkflowInstance(long id, String name, String description, WorkflowState state, List<Activity> activities, Map<String, String> notes
							)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.status = state;
		this.activities = activities;
		this.notes = notes;
	}

	/**
	 * @uml.property  name="id"
	 */
	@Override
	public long getId()
	{
		return this.id;
	}

	/**
	 * @uml.property  name="name"
	 */
	@Override
	public String getName()
	{
		return this.name;
	}

	/**
	 * @uml.property  name="description"
	 */
	@Override
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * @uml.property  name="notes"
	 */
	@Override
	public Map<String, String> getNotes()
	{
		return this.notes;
	}

	/**
	 * @uml.property  name="status"
	 */
	@Override
	public WorkflowState getState()
	{
		return this.status;
	}

	@Override
	public List<? extends IWorkflowNodeId> getNodes()
	{
		// Returns the stored activity list itself as node identifiers, so changes a caller makes
		// to it reach this instance.
		return this.activities;
	}

}
