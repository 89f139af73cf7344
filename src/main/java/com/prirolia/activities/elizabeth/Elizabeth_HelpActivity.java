/*
 * Shows a help list of command entries for one device in a RecyclerView. onCreate reads the
 * device_id extra, calls findView to attach a LinearLayoutManager, then picks one of two builders
 * by the id's first eight characters. localData2 fills elizabeth2BeanList with typed
 * Elizabeth2Bean rows for Elizabeth2HelpAdapter, and localData fills elizabethBeanList with
 * ElizabethBean rows for ElizabethHelpAdapter. Every row's text comes from string resources, so
 * the wording lives in resource files while row order and structure live here. onClick either goes
 * back or forwards the same device_id to Elizabeth_MsgActivity.
 */
package com.prirolia.activities.elizabeth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.Elizabeth2HelpAdapter;
import com.prirolia.adapter.ElizabethHelpAdapter;
import com.prirolia.bean.Elizabeth2Bean;
import com.prirolia.bean.ElizabethBean;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also its own click listener, dispatching by view id; the fields below hold state
 * shared between onCreate, the two builders and onClick.
 */
public class Elizabeth_HelpActivity extends ParActivity implements View.OnClickListener {

	/**
	 * Assigned only in findView; localData and localData2 both call setAdapter on it, so findView
	 * must run before either of them, which onCreate ensures.
	 */
	RecyclerView recyclerView;


	/**
	 * Id taken from the launching Intent; it stays null if the extra is absent, which makes
	 * onCreate leave the screen. onClick forwards it unchanged.
	 */
	String device_id;

	/**
	 * Captured at construction as the activity itself, and used wherever a Context is needed: the
	 * layout manager, both adapters, resource lookups and the Intent.
	 */
	Context context = this;

	/**
	 * Row data for the two layouts; during a given onCreate only one of these lists and its
	 * matching adapter gets filled, chosen by the device_id prefix.
	 */
	List<ElizabethBean> elizabethBeanList = new ArrayList<>();
	List<Elizabeth2Bean> elizabeth2BeanList = new ArrayList<>();
	/**
	 * Each builder call creates its adapter fresh, bound to its own list; the adapter whose layout
	 * was not chosen stays null.
	 */
	ElizabethHelpAdapter adapter;
	Elizabeth2HelpAdapter adapter2;


	/**
	 * The order setContentView, findView, then a builder is required, because each step uses what
	 * the previous one set up: the layout, then the RecyclerView, then its adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elizabeth_help);
		// Any exception while reading the extra is swallowed and device_id stays null, so the null
		// check below covers both a missing extra and a failed read.
		try {
			device_id = getIntent().getStringExtra("device_id");
		} catch (Exception e) {
		}
		// Without an id there is nothing to show or forward, so it calls onBackPressed instead of
		// building any list.
		if (device_id == null) {
			onBackPressed();
		} else {
			findView();
			// Compares the first eight characters with a fixed literal; substring(0, 8) needs
			// device_id to have at least eight characters. An id whose first eight characters
			// match runs localData2; any other id runs localData.
			if("085553F1".equals(device_id.substring(0,8))){
				localData2();
			}else{
				localData();
			}
		}
	}

	/**
	 * Must run after setContentView, since findViewById returns null for a view not in the current
	 * layout. The LinearLayoutManager built with this activity's context lays rows out vertically
	 * by default.
	 */
	public void findView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
	}

	/**
	 * img_return behaves like the back key and txt_right opens Elizabeth_MsgActivity; clicks on
	 * any other id do nothing, because the switch has no default branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_return:
				onBackPressed();
				break;
			case R.id.txt_right:
				// Passes device_id under the same "device_id" key this activity reads in onCreate,
				// so the next screen receives the same identifier.
				Intent intent = new Intent(context, Elizabeth_MsgActivity.class);
				intent.putExtra("device_id", device_id);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Builds 18 ElizabethBean rows in list order and binds them. RespondNum is 1 or 2: rows with 2
	 * also set RespondTwo and RemarksTwo, while rows with 1 set only the One fields. Special is a
	 * per-row boolean handed on to the adapter with the rest of the bean.
	 */
	public void localData() {
		// Clearing first keeps a repeated call from appending a second copy of all 18 rows.
		elizabethBeanList.clear();

		// The first row takes its command text from the yilishabai string rather than a commandN
		// string, and has Special set.
		ElizabethBean elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.yilishabai));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond1));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks1));
		elizabethBeanList.add(elizabethBean);


		// Rows two to seven each carry two responses, so RespondNum is 2 to match the two Respond
		// fields set.
		ElizabethBean elizabethBean2 = new ElizabethBean();
		elizabethBean2.setRespondNum(2);
		elizabethBean2.setSpecial(false);
		elizabethBean2.setCommand(context.getResources().getString(R.string.command1));
		elizabethBean2.setRespondOne(context.getResources().getString(R.string.respond2));
		elizabethBean2.setRespondTwo(context.getResources().getString(R.string.respond3));
		elizabethBean2.setRemarksOne(context.getResources().getString(R.string.remarks2));
		elizabethBean2.setRemarksTwo(context.getResources().getString(R.string.remarks2));
		elizabethBeanList.add(elizabethBean2);

		ElizabethBean elizabethBean3 = new ElizabethBean();
		elizabethBean3.setRespondNum(2);
		elizabethBean3.setSpecial(false);
		elizabethBean3.setCommand(context.getResources().getString(R.string.command2));
		elizabethBean3.setRespondOne(context.getResources().getString(R.string.respond4));
		elizabethBean3.setRespondTwo(context.getResources().getString(R.string.respond5));
		elizabethBean3.setRemarksOne(context.getResources().getString(R.string.remarks2));
		elizabethBean3.setRemarksTwo(context.getResources().getString(R.string.remarks2));
		elizabethBeanList.add(elizabethBean3);


		ElizabethBean elizabethBean4 = new ElizabethBean();
		elizabethBean4.setRespondNum(2);
		elizabethBean4.setSpecial(false);
		elizabethBean4.setCommand(context.getResources().getString(R.string.command3));
		elizabethBean4.setRespondOne(context.getResources().getString(R.string.respond6));
		elizabethBean4.setRespondTwo(context.getResources().getString(R.string.respond7));
		elizabethBean4.setRemarksOne(context.getResources().getString(R.string.remarks3));
		// An empty string, not an unset field, marks the missing second remark here; rows six and
		// seven instead leave RemarksOne empty and put remarks3 in RemarksTwo.
		elizabethBean4.setRemarksTwo("");
		elizabethBeanList.add(elizabethBean4);

		ElizabethBean elizabethBean5 = new ElizabethBean();
		elizabethBean5.setRespondNum(2);
		elizabethBean5.setSpecial(false);
		elizabethBean5.setCommand(context.getResources().getString(R.string.command4));
		elizabethBean5.setRespondOne(context.getResources().getString(R.string.respond8));
		elizabethBean5.setRespondTwo(context.getResources().getString(R.string.respond9));
		elizabethBean5.setRemarksOne(context.getResources().getString(R.string.remarks3));
		elizabethBean5.setRemarksTwo("");
		elizabethBeanList.add(elizabethBean5);

		ElizabethBean elizabethBean6 = new ElizabethBean();
		elizabethBean6.setRespondNum(2);
		elizabethBean6.setSpecial(false);
		elizabethBean6.setCommand(context.getResources().getString(R.string.command5));
		elizabethBean6.setRespondOne(context.getResources().getString(R.string.respond10));
		elizabethBean6.setRespondTwo(context.getResources().getString(R.string.respond11));
		elizabethBean6.setRemarksOne("");
		elizabethBean6.setRemarksTwo(context.getResources().getString(R.string.remarks3));
		elizabethBeanList.add(elizabethBean6);

		ElizabethBean elizabethBean7 = new ElizabethBean();
		elizabethBean7.setRespondNum(2);
		elizabethBean7.setSpecial(false);
		elizabethBean7.setCommand(context.getResources().getString(R.string.command6));
		elizabethBean7.setRespondOne(context.getResources().getString(R.string.respond12));
		elizabethBean7.setRespondTwo(context.getResources().getString(R.string.respond13));
		elizabethBean7.setRemarksOne("");
		elizabethBean7.setRemarksTwo(context.getResources().getString(R.string.remarks3));
		elizabethBeanList.add(elizabethBean7);

		// From here on every row has RespondNum 1 and sets only RespondOne and RemarksOne.
		// RemarksOne is an empty string in rows 8 and 15 to 18, and Special is false only in rows
		// 9 and 10.
		ElizabethBean elizabethBean8 = new ElizabethBean();
		elizabethBean8.setRespondNum(1);
		elizabethBean8.setSpecial(true);
		elizabethBean8.setCommand(context.getResources().getString(R.string.command7));
		elizabethBean8.setRespondOne(context.getResources().getString(R.string.respond14));
		elizabethBean8.setRemarksOne("");
		elizabethBeanList.add(elizabethBean8);

		ElizabethBean elizabethBean9 = new ElizabethBean();
		elizabethBean9.setRespondNum(1);
		elizabethBean9.setSpecial(false);
		elizabethBean9.setCommand(context.getResources().getString(R.string.command8));
		elizabethBean9.setRespondOne(context.getResources().getString(R.string.respond15));
		elizabethBean9.setRemarksOne(context.getResources().getString(R.string.remarks4));
		elizabethBeanList.add(elizabethBean9);

		ElizabethBean elizabethBean10 = new ElizabethBean();
		elizabethBean10.setRespondNum(1);
		elizabethBean10.setSpecial(false);
		elizabethBean10.setCommand(context.getResources().getString(R.string.command9));
		elizabethBean10.setRespondOne(context.getResources().getString(R.string.respond16));
		elizabethBean10.setRemarksOne(context.getResources().getString(R.string.remarks5));
		elizabethBeanList.add(elizabethBean10);

		ElizabethBean elizabethBean11 = new ElizabethBean();
		elizabethBean11.setRespondNum(1);
		elizabethBean11.setSpecial(true);
		elizabethBean11.setCommand(context.getResources().getString(R.string.command10));
		elizabethBean11.setRespondOne(context.getResources().getString(R.string.respond17));
		elizabethBean11.setRemarksOne(context.getResources().getString(R.string.remarks6));
		elizabethBeanList.add(elizabethBean11);

		ElizabethBean elizabethBean12 = new ElizabethBean();
		elizabethBean12.setRespondNum(1);
		elizabethBean12.setSpecial(true);
		elizabethBean12.setCommand(context.getResources().getString(R.string.command11));
		elizabethBean12.setRespondOne(context.getResources().getString(R.string.respond18));
		elizabethBean12.setRemarksOne(context.getResources().getString(R.string.remarks7));
		elizabethBeanList.add(elizabethBean12);

		ElizabethBean elizabethBean13 = new ElizabethBean();
		elizabethBean13.setRespondNum(1);
		elizabethBean13.setSpecial(true);
		elizabethBean13.setCommand(context.getResources().getString(R.string.command12));
		elizabethBean13.setRespondOne(context.getResources().getString(R.string.respond19));
		elizabethBean13.setRemarksOne(context.getResources().getString(R.string.remarks8));
		elizabethBeanList.add(elizabethBean13);

		ElizabethBean elizabethBean14 = new ElizabethBean();
		elizabethBean14.setRespondNum(1);
		elizabethBean14.setSpecial(true);
		elizabethBean14.setCommand(context.getResources().getString(R.string.command13));
		elizabethBean14.setRespondOne(context.getResources().getString(R.string.respond20));
		elizabethBean14.setRemarksOne(context.getResources().getString(R.string.remarks9));
		elizabethBeanList.add(elizabethBean14);

		ElizabethBean elizabethBean15 = new ElizabethBean();
		elizabethBean15.setRespondNum(1);
		elizabethBean15.setSpecial(true);
		elizabethBean15.setCommand(context.getResources().getString(R.string.command14));
		elizabethBean15.setRespondOne(context.getResources().getString(R.string.respond21));
		elizabethBean15.setRemarksOne("");
		elizabethBeanList.add(elizabethBean15);

		ElizabethBean elizabethBean16 = new ElizabethBean();
		elizabethBean16.setRespondNum(1);
		elizabethBean16.setSpecial(true);
		elizabethBean16.setCommand(context.getResources().getString(R.string.command15));
		elizabethBean16.setRespondOne(context.getResources().getString(R.string.respond22));
		elizabethBean16.setRemarksOne("");
		elizabethBeanList.add(elizabethBean16);

		ElizabethBean elizabethBean17 = new ElizabethBean();
		elizabethBean17.setRespondNum(1);
		elizabethBean17.setSpecial(true);
		elizabethBean17.setCommand(context.getResources().getString(R.string.command16));
		elizabethBean17.setRespondOne(context.getResources().getString(R.string.respond23));
		elizabethBean17.setRemarksOne("");
		elizabethBeanList.add(elizabethBean17);

		ElizabethBean elizabethBean18 = new ElizabethBean();
		elizabethBean18.setRespondNum(1);
		elizabethBean18.setSpecial(true);
		elizabethBean18.setCommand(context.getResources().getString(R.string.command17));
		elizabethBean18.setRespondOne(context.getResources().getString(R.string.respond24));
		elizabethBean18.setRemarksOne("");
		elizabethBeanList.add(elizabethBean18);

		// A new adapter is made on each call and replaces any adapter the RecyclerView already
		// had.
		adapter = new ElizabethHelpAdapter(context, elizabethBeanList);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds 48 Elizabeth2Bean rows for Elizabeth2HelpAdapter, each with an int type passed along
	 * with its text. Type 0 appears in rows 1 and 5, type 1 in the 20 numbered command rows, type
	 * 2 in 22 rows that follow commands, and type 3 only in row 4. Type 4 rows 12 and 23 carry a
	 * second text, and type 5 row 40 carries a second and a third. All beans are built first and
	 * added together at the end, so list order comes from the add calls.
	 */
	public void localData2() {
		// Cleared so that a repeated call does not duplicate rows.
		elizabeth2BeanList.clear();

		Elizabeth2Bean elizabeth2Bean1 = new Elizabeth2Bean();
		elizabeth2Bean1.setType(0);
		elizabeth2Bean1.setContent(getResources().getString(R.string.yilishabai_wake));

		Elizabeth2Bean elizabeth2Bean2 = new Elizabeth2Bean();
		elizabeth2Bean2.setType(1);
		// Command rows are numbered by hand: the text is command0, then the number and ": ", then
		// the command string. For example, row 26 is command0 + "10: " + command22. Numbers run
		// from 1 to 20 in row order, so inserting a command means renumbering every later command
		// row.
		elizabeth2Bean2.setContent(getResources().getString(R.string.command0) + "1: " + getResources().getString(R.string.yilishabai));

		Elizabeth2Bean elizabeth2Bean3 = new Elizabeth2Bean();
		elizabeth2Bean3.setType(2);
		elizabeth2Bean3.setContent(getResources().getString(R.string.remarks10));

		Elizabeth2Bean elizabeth2Bean4 = new Elizabeth2Bean();
		elizabeth2Bean4.setType(3);
		elizabeth2Bean4.setContent(getResources().getString(R.string.remarks11));

		Elizabeth2Bean elizabeth2Bean5 = new Elizabeth2Bean();
		elizabeth2Bean5.setType(0);
		elizabeth2Bean5.setContent(getResources().getString(R.string.yilishabai_locall_control));

		Elizabeth2Bean elizabeth2Bean6 = new Elizabeth2Bean();
		elizabeth2Bean6.setType(1);
		elizabeth2Bean6.setContent(getResources().getString(R.string.command0) + "2: " + getResources().getString(R.string.command1));

		Elizabeth2Bean elizabeth2Bean7 = new Elizabeth2Bean();
		elizabeth2Bean7.setType(2);
		elizabeth2Bean7.setContent(getResources().getString(R.string.remarks12));

		Elizabeth2Bean elizabeth2Bean8 = new Elizabeth2Bean();
		elizabeth2Bean8.setType(2);
		elizabeth2Bean8.setContent(getResources().getString(R.string.remarks13));

		Elizabeth2Bean elizabeth2Bean9 = new Elizabeth2Bean();
		elizabeth2Bean9.setType(1);
		elizabeth2Bean9.setContent(getResources().getString(R.string.command0) + "3: " + getResources().getString(R.string.command2));

		Elizabeth2Bean elizabeth2Bean10 = new Elizabeth2Bean();
		elizabeth2Bean10.setType(2);
		elizabeth2Bean10.setContent(getResources().getString(R.string.remarks14));

		Elizabeth2Bean elizabeth2Bean11 = new Elizabeth2Bean();
		elizabeth2Bean11.setType(2);
		elizabeth2Bean11.setContent(getResources().getString(R.string.remarks15));

		// Type 4 rows carry two texts: setContent2 stores a second string alongside the main one.
		Elizabeth2Bean elizabeth2Bean12 = new Elizabeth2Bean();
		elizabeth2Bean12.setType(4);
		elizabeth2Bean12.setContent(getResources().getString(R.string.yilishabai_scene_control));
		elizabeth2Bean12.setContent2(getResources().getString(R.string.remarks16));

		Elizabeth2Bean elizabeth2Bean13 = new Elizabeth2Bean();
		elizabeth2Bean13.setType(1);
		elizabeth2Bean13.setContent(getResources().getString(R.string.command0) + "4: " + getResources().getString(R.string.command18));

		Elizabeth2Bean elizabeth2Bean14 = new Elizabeth2Bean();
		elizabeth2Bean14.setType(2);
		elizabeth2Bean14.setContent(getResources().getString(R.string.remarks17));

		Elizabeth2Bean elizabeth2Bean15 = new Elizabeth2Bean();
		elizabeth2Bean15.setType(1);
		elizabeth2Bean15.setContent(getResources().getString(R.string.command0) + "5: " + getResources().getString(R.string.command19));

		Elizabeth2Bean elizabeth2Bean16 = new Elizabeth2Bean();
		elizabeth2Bean16.setType(2);
		elizabeth2Bean16.setContent(getResources().getString(R.string.remarks18));

		Elizabeth2Bean elizabeth2Bean17 = new Elizabeth2Bean();
		elizabeth2Bean17.setType(1);
		elizabeth2Bean17.setContent(getResources().getString(R.string.command0) + "6: " + getResources().getString(R.string.command20));

		Elizabeth2Bean elizabeth2Bean18 = new Elizabeth2Bean();
		elizabeth2Bean18.setType(2);
		elizabeth2Bean18.setContent(getResources().getString(R.string.remarks19));

		Elizabeth2Bean elizabeth2Bean19 = new Elizabeth2Bean();
		elizabeth2Bean19.setType(1);
		elizabeth2Bean19.setContent(getResources().getString(R.string.command0) + "7: " + getResources().getString(R.string.command12));

		Elizabeth2Bean elizabeth2Bean20 = new Elizabeth2Bean();
		elizabeth2Bean20.setType(2);
		elizabeth2Bean20.setContent(getResources().getString(R.string.remarks20));

		Elizabeth2Bean elizabeth2Bean21 = new Elizabeth2Bean();
		elizabeth2Bean21.setType(1);
		elizabeth2Bean21.setContent(getResources().getString(R.string.command0) + "8: " + getResources().getString(R.string.command7));

		Elizabeth2Bean elizabeth2Bean22 = new Elizabeth2Bean();
		elizabeth2Bean22.setType(2);
		elizabeth2Bean22.setContent(getResources().getString(R.string.remarks21));

		Elizabeth2Bean elizabeth2Bean23 = new Elizabeth2Bean();
		elizabeth2Bean23.setType(4);
		elizabeth2Bean23.setContent(getResources().getString(R.string.yilishabai_dot_control));
		elizabeth2Bean23.setContent2(getResources().getString(R.string.remarks22));

		Elizabeth2Bean elizabeth2Bean24 = new Elizabeth2Bean();
		elizabeth2Bean24.setType(1);
		elizabeth2Bean24.setContent(getResources().getString(R.string.command0) + "9: " + getResources().getString(R.string.command21));

		// From here on every type 2 row joins remarks25 directly to a response string with no
		// separator. Rows 25 to 39 all use respond1; later rows use respond21, respond22,
		// respond25 and off2.
		Elizabeth2Bean elizabeth2Bean25 = new Elizabeth2Bean();
		elizabeth2Bean25.setType(2);
		elizabeth2Bean25.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond1));

		Elizabeth2Bean elizabeth2Bean26 = new Elizabeth2Bean();
		elizabeth2Bean26.setType(1);
		elizabeth2Bean26.setContent(getResources().getString(R.string.command0) + "10: " + getResources().getString(R.string.command22));

		Elizabeth2Bean elizabeth2Bean27 = new Elizabeth2Bean();
		elizabeth2Bean27.setType(2);
		elizabeth2Bean27.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond1));

		Elizabeth2Bean elizabeth2Bean28 = new Elizabeth2Bean();
		elizabeth2Bean28.setType(1);
		elizabeth2Bean28.setContent(getResources().getString(R.string.command0) + "11: " + getResources().getString(R.string.command23));

		Elizabeth2Bean elizabeth2Bean29 = new Elizabeth2Bean();
		elizabeth2Bean29.setType(2);
		elizabeth2Bean29.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond1));

		Elizabeth2Bean elizabeth2Bean30 = new Elizabeth2Bean();
		elizabeth2Bean30.setType(1);
		elizabeth2Bean30.setContent(getResources().getString(R.string.command0) + "12: " + getResources().getString(R.string.command24));

		Elizabeth2Bean elizabeth2Bean31 = new Elizabeth2Bean();
		elizabeth2Bean31.setType(2);
		elizabeth2Bean31.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond1));

		Elizabeth2Bean elizabeth2Bean32 = new Elizabeth2Bean();
		elizabeth2Bean32.setType(1);
		elizabeth2Bean32.setContent(getResources().getString(R.string.command0) + "13: " + getResources().getString(R.string.command25));

		Elizabeth2Bean elizabeth2Bean33 = new Elizabeth2Bean();
		elizabeth2Bean33.setType(2);
		elizabeth2Bean33.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond1));

		Elizabeth2Bean elizabeth2Bean34 = new Elizabeth2Bean();
		elizabeth2Bean34.setType(1);
		elizabeth2Bean34.setContent(getResources().getString(R.string.command0) + "14: " + getResources().getString(R.string.command26));

		Elizabeth2Bean elizabeth2Bean35 = new Elizabeth2Bean();
		elizabeth2Bean35.setType(2);
		elizabeth2Bean35.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond1));

		Elizabeth2Bean elizabeth2Bean36 = new Elizabeth2Bean();
		elizabeth2Bean36.setType(1);
		elizabeth2Bean36.setContent(getResources().getString(R.string.command0) + "15: " + getResources().getString(R.string.command27));

		Elizabeth2Bean elizabeth2Bean37 = new Elizabeth2Bean();
		elizabeth2Bean37.setType(2);
		elizabeth2Bean37.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond1));

		Elizabeth2Bean elizabeth2Bean38 = new Elizabeth2Bean();
		elizabeth2Bean38.setType(1);
		elizabeth2Bean38.setContent(getResources().getString(R.string.command0) + "16: " + getResources().getString(R.string.command28));

		Elizabeth2Bean elizabeth2Bean39 = new Elizabeth2Bean();
		elizabeth2Bean39.setType(2);
		elizabeth2Bean39.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond1));

		// The only type 5 row and the only row with three texts; it sits between command 16 and
		// command 17.
		Elizabeth2Bean elizabeth2Bean40 = new Elizabeth2Bean();
		elizabeth2Bean40.setType(5);
		elizabeth2Bean40.setContent(getResources().getString(R.string.yilishabai_dot_math));
		elizabeth2Bean40.setContent2(getResources().getString(R.string.remarks23));
		elizabeth2Bean40.setContent3(getResources().getString(R.string.remarks24));

		Elizabeth2Bean elizabeth2Bean41 = new Elizabeth2Bean();
		elizabeth2Bean41.setType(1);
		elizabeth2Bean41.setContent(getResources().getString(R.string.command0) + "17: " + getResources().getString(R.string.command14));

		Elizabeth2Bean elizabeth2Bean42 = new Elizabeth2Bean();
		elizabeth2Bean42.setType(2);
		elizabeth2Bean42.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond21));

		Elizabeth2Bean elizabeth2Bean43 = new Elizabeth2Bean();
		elizabeth2Bean43.setType(1);
		elizabeth2Bean43.setContent(getResources().getString(R.string.command0) + "18: " + getResources().getString(R.string.command15));

		Elizabeth2Bean elizabeth2Bean44 = new Elizabeth2Bean();
		elizabeth2Bean44.setType(2);
		elizabeth2Bean44.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond22));

		Elizabeth2Bean elizabeth2Bean45 = new Elizabeth2Bean();
		elizabeth2Bean45.setType(1);
		elizabeth2Bean45.setContent(getResources().getString(R.string.command0) + "19: " + getResources().getString(R.string.command29));

		Elizabeth2Bean elizabeth2Bean46 = new Elizabeth2Bean();
		elizabeth2Bean46.setType(2);
		elizabeth2Bean46.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.respond25));

		Elizabeth2Bean elizabeth2Bean47 = new Elizabeth2Bean();
		elizabeth2Bean47.setType(1);
		elizabeth2Bean47.setContent(getResources().getString(R.string.command0) + "20: " + getResources().getString(R.string.off2));

		Elizabeth2Bean elizabeth2Bean48 = new Elizabeth2Bean();
		elizabeth2Bean48.setType(2);
		elizabeth2Bean48.setContent(getResources().getString(R.string.remarks25)+getResources().getString(R.string.off2));

		// These adds fix the list order the adapter receives; a bean created above but not added
		// here would never reach the adapter.
		elizabeth2BeanList.add(elizabeth2Bean1);
		elizabeth2BeanList.add(elizabeth2Bean2);
		elizabeth2BeanList.add(elizabeth2Bean3);
		elizabeth2BeanList.add(elizabeth2Bean4);
		elizabeth2BeanList.add(elizabeth2Bean5);
		elizabeth2BeanList.add(elizabeth2Bean6);
		elizabeth2BeanList.add(elizabeth2Bean7);
		elizabeth2BeanList.add(elizabeth2Bean8);
		elizabeth2BeanList.add(elizabeth2Bean9);
		elizabeth2BeanList.add(elizabeth2Bean10);
		elizabeth2BeanList.add(elizabeth2Bean11);
		elizabeth2BeanList.add(elizabeth2Bean12);
		elizabeth2BeanList.add(elizabeth2Bean13);
		elizabeth2BeanList.add(elizabeth2Bean14);
		elizabeth2BeanList.add(elizabeth2Bean15);
		elizabeth2BeanList.add(elizabeth2Bean16);
		elizabeth2BeanList.add(elizabeth2Bean17);
		elizabeth2BeanList.add(elizabeth2Bean18);
		elizabeth2BeanList.add(elizabeth2Bean19);
		elizabeth2BeanList.add(elizabeth2Bean20);
		elizabeth2BeanList.add(elizabeth2Bean21);
		elizabeth2BeanList.add(elizabeth2Bean22);
		elizabeth2BeanList.add(elizabeth2Bean23);
		elizabeth2BeanList.add(elizabeth2Bean24);
		elizabeth2BeanList.add(elizabeth2Bean25);
		elizabeth2BeanList.add(elizabeth2Bean26);
		elizabeth2BeanList.add(elizabeth2Bean27);
		elizabeth2BeanList.add(elizabeth2Bean28);
		elizabeth2BeanList.add(elizabeth2Bean29);
		elizabeth2BeanList.add(elizabeth2Bean30);
		elizabeth2BeanList.add(elizabeth2Bean31);
		elizabeth2BeanList.add(elizabeth2Bean32);
		elizabeth2BeanList.add(elizabeth2Bean33);
		elizabeth2BeanList.add(elizabeth2Bean34);
		elizabeth2BeanList.add(elizabeth2Bean35);
		elizabeth2BeanList.add(elizabeth2Bean36);
		elizabeth2BeanList.add(elizabeth2Bean37);
		elizabeth2BeanList.add(elizabeth2Bean38);
		elizabeth2BeanList.add(elizabeth2Bean39);
		elizabeth2BeanList.add(elizabeth2Bean40);
		elizabeth2BeanList.add(elizabeth2Bean41);
		elizabeth2BeanList.add(elizabeth2Bean42);
		elizabeth2BeanList.add(elizabeth2Bean43);
		elizabeth2BeanList.add(elizabeth2Bean44);
		elizabeth2BeanList.add(elizabeth2Bean45);
		elizabeth2BeanList.add(elizabeth2Bean46);
		elizabeth2BeanList.add(elizabeth2Bean47);
		elizabeth2BeanList.add(elizabeth2Bean48);


		// Replaces any adapter on the RecyclerView with a new Elizabeth2HelpAdapter bound to
		// elizabeth2BeanList.
		adapter2 = new Elizabeth2HelpAdapter(context, elizabeth2BeanList);
		recyclerView.setAdapter(adapter2);
		adapter2.notifyDataSetChanged();
	}
}
