/*
 * Shows the sweeper's fault help entries in a vertical scrolling list, filled by a help adapter,
 * and goes back to the previous screen when the return image is tapped.
 */
package com.prirolia.activities.sweepfloor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.SweepFloorFaultHelpAdapter;
import com.prirolia.system.R;

public class SweepFloor_Fault_HelpActivity extends ParActivity
{
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sweepfloor_fault_help);

		recyclerView=(RecyclerView) this.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(SweepFloor_Fault_HelpActivity.this));
		SweepFloorFaultHelpAdapter adapter = new SweepFloorFaultHelpAdapter(this);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Only the return image id is handled; any other view id falls through the switch and does
	 * nothing.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.img_return:
			onBackPressed();
			break;

		}
	}
}
