/*
 * Robolectric tests of the scene screens against the StandIn server. setUp logs in, waits on
 * StandIn.arrived(53) and rebuilds GlobalData.rooms from roomInfoMap and getInfos: one Room per
 * group with its devices, plus a last empty Room. tearDown clears that list. The tests drive
 * Add_SenceActivity, SaveSenceActivity and SenceAddDeviceActivity, then read the server's scene
 * records through stored. One test sends a CMD36_AddSceneDevice straight through PublicCmdHelper
 * to give a scene a colour lamp's state first.
 */
package com.prirolia.activities.other;

import static com.prirolia.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD36_AddSceneDevice;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.system.R;
import com.prirolia.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Adding a scene, and editing a scene's devices with each device's scene dialog. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditTest {
	private final StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		standIn.start();
		standIn.loginAndLoad();
		// The rooms below are built from roomInfoMap and getInfos only after StandIn has seen
		// message 53.
		await(standIn.arrived(53));
		// The main screen's rooms with their devices; its list ends with the "add room" page.
		GlobalData.rooms.clear();
		// Each Room gets the devices whose groupid equals its group's id; a device whose groupid
		// matches no group ends up in no Room.
		for (GroupInfo g : GlobalData.roomInfoMap.values()) {
			List<Device> devices = new ArrayList<Device>();
			for (Device d : GlobalData.getInfos()) {
				if (g.getGroupid().equals(d.getGroupid())) {
					devices.add(d);
				}
			}
			GlobalData.rooms.add(new Room(0, g.getSortidx(), g.getGroupid(), g.getName(), devices, false));
		}
		// The trailing entry has a null id, an empty name, no devices and sort index 99, so code
		// that walks GlobalData.rooms meets it last.
		GlobalData.rooms.add(new Room(0, 99, null, "", new ArrayList<Device>(), false));
	}

	@After
	public void tearDown() throws Exception {
		// GlobalData.rooms is static, so it is emptied here as well as in setUp, leaving no rooms
		// behind for later test classes.
		GlobalData.rooms.clear();
		standIn.stop();
	}

	/**
	 * Returns the server's device records for one scene; get(0).getCtrlinfo() is the state saved
	 * for its first device.
	 */
	private List<SceneDeviceInfo> stored(String scene) {
		return standIn.server.getState().sceneDevices(StandIn.USER, scene);
	}

	private static SceneMode scene(String id, String name) {
		SceneMode scene = new SceneMode();
		scene.setId(id);
		scene.setName(name);
		return scene;
	}

	@Test
	public void addingASceneStoresItLastAndOpensItsDevices() throws Exception {
		// Order 2 from the intent becomes the new scene's order; the server then lists three
		// scenes with the new one at index 2.
		Add_SenceActivity add = Robolectric.buildActivity(Add_SenceActivity.class, new Intent().putExtra("order", 2)).setup().get();
		((EditText) add.findViewById(R.id.edt_sence_name)).setText("Party");
		((GridView) add.findViewById(R.id.grid_sence_icon)).performItemClick(null, 9, 9);
		// Grid item 9 is picked before save, and the server scene's image number then reads 9.
		add.findViewById(R.id.btn_save).performClick();
		await(standIn.arrived(47));
		// The latest dialog is taken once message 47 has arrived. The scenes and the started
		// activity are read only after that dialog has closed.
		final Dialog wait = ShadowDialog.getLatestDialog();
		await(new StandIn.Condition() {
			public boolean met() {
				return !wait.isShowing();
			}
		});
		List<SceneMode> scenes = standIn.server.getState().scenes(StandIn.USER);
		assertEquals(3, scenes.size());
		assertEquals("Party", scenes.get(2).getName());
		assertEquals(9, scenes.get(2).getImageno());
		assertEquals(2, scenes.get(2).getOrder());
		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals(SaveSenceActivity.class.getName(), next.getComponent().getClassName());
		// SaveSenceActivity gets the new scene as the serializable extra sence_name, matched here
		// by id.
		assertEquals(scenes.get(2).getId(), ((SceneMode) next.getSerializableExtra("sence_name")).getId());
	}

	@Test
	public void editingASceneRemovesADeviceAndChangesAnother() throws Exception {
		SaveSenceActivity edit = Robolectric.buildActivity(SaveSenceActivity.class,
				new Intent().putExtra("sence_name", scene("S1", "Good night"))).setup().get();
		final ListView list = (ListView) edit.findViewById(R.id.choose_device_lv);
		// The list fills from the server after setup, so the test waits for its three rows before
		// it uses rows 1 and 0.
		await(new StandIn.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == 3;
			}
		});
		// The wall switch (second row) leaves the scene.
		list.getAdapter().getView(1, null, list).findViewById(R.id.img_delete).performClick();
		// The delete shows up as message 57. Afterwards S1 keeps one device on the server and the
		// list shows two rows.
		await(standIn.arrived(57));
		assertEquals(1, stored("S1").size());
		assertEquals(2, list.getAdapter().getCount());
		// The ceiling light is now to be switched on: its dialog is the dimmable lamp's.
		list.getAdapter().getView(0, null, list).performClick();
		// The row's click opens the dialog; btn_open then btn_confirm save the new state, and
		// message 59 marks it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_open).performClick();
		dialog.findViewById(R.id.btn_confirm).performClick();
		await(standIn.arrived(59));
		// Only one device is left in S1, so index 0 is the ceiling light, now stored with power
		// on.
		assertTrue(stored("S1").get(0).getCtrlinfo().isPower());
		final String saved = edit.getString(R.string.save_success);
		// The save toast can come after message 59, so it is awaited rather than read at once.
		await(new StandIn.Condition() {
			public boolean met() {
				return saved.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// indexOf(55) is -1, so no message 55, the one that adding a device to a scene produces in
		// the next test, came through while editing.
		assertEquals(-1, standIn.indexOf(55));
	}

	@Test
	public void addingADeviceTakesTheStatePickedInItsDialog() throws Exception {
		SenceAddDeviceActivity add = Robolectric.buildActivity(SenceAddDeviceActivity.class,
				new Intent().putExtra("scene", scene("S2", "Good morning"))
						.putStringArrayListExtra("scene_device_id", new ArrayList<String>())).setup().get();
		// The bedroom's tab shows its page, which lists its air conditioner.
		ViewGroup tabs = (ViewGroup) add.findViewById(R.id.layout_room);
		// Every tab whose text is Bedroom gets clicked; the loop has no break.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i).findViewById(R.id.txt);
			if ("Bedroom".equals(tab.getText().toString())) {
				tab.performClick();
			}
		}
		// ViewPager adds its child pages while it is measured, so the window is measured and laid
		// out at 480 by 480 before pager.getChildCount is read.
		View root = add.getWindow().getDecorView();
		int spec = MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY);
		root.measure(spec, spec);
		root.layout(0, 0, 480, 480);
		ViewPager pager = (ViewPager) add.findViewById(R.id.viewPager);
		ListView page = null;
		int ac = -1;
		// Searches every page's list for the item Air conditioner. page and ac keep the last
		// match; if none is found they stay null and -1, and performItemClick then throws.
		for (int p = 0; p < pager.getChildCount(); p++) {
			ListView candidate = (ListView) pager.getChildAt(p).findViewById(R.id.listView);
			for (int i = 0; i < candidate.getAdapter().getCount(); i++) {
				if ("Air conditioner".equals(candidate.getAdapter().getItem(i))) {
					page = candidate;
					ac = i;
				}
			}
		}
		page.performItemClick(null, ac, ac);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog starts at 26℃, and two taps of btn_temp_up make 28. The server stores 28 - 16
		// = 12, so the stored temperature counts up from 16.
		assertEquals("26℃", ((TextView) dialog.findViewById(R.id.tv_temp)).getText().toString());
		dialog.findViewById(R.id.btn_temp_up).performClick();
		dialog.findViewById(R.id.btn_temp_up).performClick();
		standIn.listen();
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Confirm leads to message 55. The air conditioner is then the first stored device of S2,
		// with power on, and the add screen is finishing.
		await(standIn.arrived(55));
		AirDevice stored = (AirDevice) stored("S2").get(0).getCtrlinfo();
		assertTrue(stored.isPower());
		assertEquals(28 - 16, stored.getTemp());
		assertTrue(add.isFinishing());
	}

	@Test
	public void editingAColourLampsSceneStateKeepsItsColour() throws Exception {
		LightRGBDevice blue = null;
		for (Device d : GlobalData.getInfos()) {
			if ("Colour strip".equals(d.getName())) {
				// A Gson round trip through the Device type makes a separate LightRGBDevice. The
				// colour set below changes only this copy, not the app's object in
				// GlobalData.getInfos.
				blue = (LightRGBDevice) ProtocolUtils.getGson().fromJson(ProtocolUtils.getGson().toJson(d, Device.class), Device.class);
			}
		}
		// Power on with red 0, green 0 and blue 255 is the state sent for S2.
		blue.setPower(true);
		blue.setR(0);
		blue.setG(0);
		blue.setB(255);
		SceneDevice member = new SceneDevice();
		member.setSceneid("S2");
		member.setDevid(blue.getId());
		// The command goes straight through PublicCmdHelper rather than a screen; message 55 marks
		// its arrival before the edit screen is opened.
		PublicCmdHelper.getInstance().sendCmd(new CMD36_AddSceneDevice(member, blue));
		await(standIn.arrived(55));

		SaveSenceActivity edit = Robolectric.buildActivity(SaveSenceActivity.class,
				new Intent().putExtra("sence_name", scene("S2", "Good morning"))).setup().get();
		final ListView list = (ListView) edit.findViewById(R.id.choose_device_lv);
		await(new StandIn.Condition() {
			public boolean met() {
				// The wait is for two rows in S2's list before the first row is opened.
				return list.getAdapter().getCount() == 2;
			}
		});
		// The first row's dialog is confirmed without any change. After message 59 the stored
		// first device must still have red 0 and blue 255.
		list.getAdapter().getView(0, null, list).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		await(standIn.arrived(59));
		LightRGBDevice stored = (LightRGBDevice) stored("S2").get(0).getCtrlinfo();
		assertEquals(0, stored.getR());
		assertEquals(255, stored.getB());
	}
}
