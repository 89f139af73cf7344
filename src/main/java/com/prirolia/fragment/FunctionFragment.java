/*
 * Inflates the tab layout and makes the fragment the click listener of its two entry views.
 * onClick starts the matching activity from the host activity, and any other id does nothing.
 */
package com.prirolia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirolia.activities.function.ClassifyControlActivity;
import com.prirolia.activities.function.SceneActivity;
import com.prirolia.system.R;

/**
 * The functions tab of the main screen: entries to the scene list (SceneActivity) and to
 * classified control (ClassifyControlActivity).
 */
public class FunctionFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_function, container, false);
		view.findViewById(R.id.layout_scene).setOnClickListener(this);
		view.findViewById(R.id.layout_classify_control).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_scene:
			startActivity(new Intent(getActivity(), SceneActivity.class));
			break;
		case R.id.layout_classify_control:
			startActivity(new Intent(getActivity(), ClassifyControlActivity.class));
			break;
		default:
			break;
		}
	}
}
