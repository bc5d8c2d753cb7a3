/*
 * Turns a click on the task plan list into opening the record form for that task.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.TaskPlanBean;

/**
 * Opens the patient record form for the clicked task, with that task's id.
 */
class TaskPlanItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentTaskPlanList fragment;

	TaskPlanItemClickListener(FragmentTaskPlanList fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has a header row, so position 1 is the first task.
		TaskPlanBean task = fragment.taskList.get(position - 1);
		// The id is stored on the fragment before openPatientRecord is called, because that method
		// takes no argument.
		fragment.taskId = task.getId();
		fragment.openPatientRecord();
	}
}
