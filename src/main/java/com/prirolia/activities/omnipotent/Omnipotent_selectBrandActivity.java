/*
 * Builds a plain text list from the serialized BrandResult and finishes with the tapped Brand as
 * the result. Leaving by the return button finishes with no result set.
 */
package com.prirolia.activities.omnipotent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.system.R;
import com.prirolia.ykan.model.Brand;
import com.prirolia.ykan.model.BrandResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand picker of the matching screen: lists the brands of "brandResult" under the title "name"
 * and returns the tapped one as "data".
 */
public class Omnipotent_selectBrandActivity extends ParActivity implements View.OnClickListener {

	/**
	 * Starts empty, so a missing brandResult leaves both lists empty and gives no item to tap.
	 */
	private List<Brand> brands = new ArrayList<Brand>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omnipotent_select_brand);
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("name"));
		BrandResult brandResult = (BrandResult) getIntent().getSerializableExtra("brandResult");
		// Names are added in brand order, so a list position indexes brands directly.
		List<String> names = new ArrayList<String>();
		if (brandResult != null) {
			brands = brandResult.getRs();
			for (Brand brand : brands) {
				names.add(brand.getName());
			}
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_omnipotent_brand, R.id.txt_name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The Brand goes into the extra as it is, so putExtra must accept it as
				// Serializable or Parcelable.
				data.putExtra("data", brands.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			// Finishing without setResult leaves the result at RESULT_CANCELED, so the caller gets
			// no data.
			finish();
			break;
		default:
			break;
		}
	}
}
