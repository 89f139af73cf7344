/*
 * Keeps a local SQLite cache for a smart-home app: devices of several kinds, rooms, stored logins,
 * lock credentials, router passwords, a camera layout and app key/value properties. Callers take
 * the single helper from getInstance and call its synchronized save, get and delete methods. Each
 * of these gets a handle through getDatabase, runs its SQL, and calls close() in a finally block,
 * so the next call opens the database again. Devices are sent to per-kind tables by their numeric
 * type code, and switch states are packed into bitmasks. Readers use select * with fixed column
 * indexes, so the column order in onCreate is a contract that every reader and writer depends on.
 */
package com.prirolia.databaseutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.bean.PlaceholderBean;
import com.prirolia.bean.Room;
import com.prirolia.bean.Router;
import com.prirolia.bean.User;
import com.prirolia.protocol.object.NetInfo;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One helper object serves the whole process, so every caller shares the same open-helper state
 * and the same cached database handle.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Set once by getInstance. getDatabase reads it instead of this, which works because the
	 * private constructor means any DBHelper object comes from getInstance.
	 */
	private static DBHelper instance;
	private final static String databaseName = "VanhiSystem.db";
	/**
	 * Raising this number makes the platform call onUpgrade on existing installs, and onUpgrade
	 * discards all stored rows.
	 */
	private final static int version = 4;
	/**
	 * Cached handle reused by getDatabase until it is found closed; the close() calls at the end
	 * of each operation are what close it.
	 */
	private SQLiteDatabase database;
	/** 打开的数据库数量 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	private DBHelper(Context context) {
		super(context, databaseName, null, version);
	}

	/**
	 * Synchronized on the class so two threads making the first call cannot create two helpers.
	 * Only the context given on the first call is used; contexts passed later are ignored.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}

	/**
	 * Runs when the database file does not exist yet, and again from onUpgrade. IF NOT EXISTS
	 * keeps each statement harmless if a table is already there. Readers index columns by position
	 * (getString(0), getInt(5) and so on), so a column inserted in the middle of a CREATE shifts
	 * every later index used by that table's getter and setter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The id is AUTOINCREMENT, but saveRouter always supplies its own id, computed as
		// MAX(id)+1 when the router has none.
		String createRouterTable = "CREATE TABLE IF NOT EXISTS RouterTable (id INTEGER PRIMARY KEY AUTOINCREMENT ,routerName varchar(255),routerPas varchar(255))";
		db.execSQL(createRouterTable);

		// One password per lock id; saveLockDevicePas overwrites it on the same id through INSERT
		// OR REPLACE.
		String createLockDeviceTable = "CREATE TABLE IF NOT EXISTS LockDeviceTable (id varchar(255) PRIMARY KEY ,pass varchar(255))";
		db.execSQL(createLockDeviceTable);

		// isset holds 0 for true and 1 for false, and img_url may be NULL when the bean had an
		// empty URL.
		String createCameraPlaceTable = "CREATE TABLE IF NOT EXISTS CameraPlaceTable (id varchar(255) PRIMARY KEY,isset INTEGER ,str_uid varchar(255),num INTEGER,place INTEGER,img_url varchar(255))";
		db.execSQL(createCameraPlaceTable);

		// Column 5, isInitialRoom, uses the same inverted flag: 0 means the room is an initial
		// room.
		String createRoomTable = "CREATE TABLE IF NOT EXISTS RoomTable (id varchar(255) PRIMARY KEY, sortidx INTEGER , roomResId INTEGER ,roomName varchar(255),roomImg varchar(255),isInitialRoom INTEGER,userId varchar(255))";
		db.execSQL(createRoomTable);

		// Column positions 0 to 36 match the args indexes in saveAir and the getInt/getFloat
		// indexes in getAir one for one.
		String createSystemAirTable = "CREATE TABLE IF NOT EXISTS AirTable(id varchar(255) PRIMARY KEY,pid varchar(255),name varchar(255),place varchar(255) ,version Integer , type Integer , online INTEGER , iscenter INTEGER,power1 INTEGER,power2 INTEGER ,way INTEGER, group_code INTEGER , mode INTEGER ,temp INTEGER ,speed INTEGER ,direct INTEGER,adirect INTEGER,mdirect INTEGER,ckhour INTEGER,timeon INTEGER,timeoff INTEGER,keyval INTEGER,sysflag INTEGER,tmstate7 INTEGER,tmstate3 INTEGER,ckminute INTEGER,roomtemp INTEGER,ttpower FLOAT ,group_id varchar(64),kw FLOAT,voltage FLOAT, coeff FLOAT,current FLOAT,apmac varchar(64),devip varchar(64),subtype INTEGER,userId varchar(255))";
		db.execSQL(createSystemAirTable);

		// Shared prefix id..way (positions 0 to 10) matches the other device tables;
		// camera-specific columns start at position 11 with sn.
		String createCameraTable = "CREATE TABLE IF NOT EXISTS CameraTable(id varchar(14) PRIMARY KEY ,pid varchar(14),name varchar(255) ,place varchar(255) ,version Integer , type Integer , online INTEGER , iscenter INTEGER, power1 INTEGER,power2 INTEGER ,way INTEGER, sn varchar(20),pwd varchar(255) ,wifi_ssid varchar(255),wifi_psk varchar(255),wifi_pwd varchar(255),net_ip varchar(255),net_mask varchar(255),net_getway varchar(255),net_dns varchar(255),fps INTEGER,quality INTEGER,group_id varchar(64),apmac varchar(64),devip varchar(64),subtype INTEGER,userId varchar(255))";
		db.execSQL(createCameraTable);

		// In this table subtype sits at position 11, right after way. The other device tables put
		// it near the end, so getRGBLight reads it from a different index than the other getters.
		String createRGBLightTable = "CREATE TABLE IF NOT EXISTS RGBLightTable(id varchar(14) PRIMARY KEY ,pid varchar(14),name varchar(255) , place varchar(255) , version Integer, type Integer , online INTEGER , iscenter INTEGER , power1 INTEGER,power2 INTEGER ,way INTEGER,subtype INTEGER,brightness1 INTEGER,colortemp INTEGER, brightness2 INTEGER,freq INTEGER ,mode Integer,r Integer,g Integer,b Integer,reserve Integer,group_id varchar(64),apmac varchar(64), devip varchar(64) ,userId varchar(255))";
		db.execSQL(createRGBLightTable);

		String createCLightTable = "CREATE TABLE IF NOT EXISTS CLightTable(id varchar(14) PRIMARY KEY ,pid varchar(14),name varchar(255) , place varchar(255) ,version Integer , type Integer , online INTEGER , iscenter INTEGER , power1 INTEGER,power2 INTEGER , way INTEGER, light INTEGER ,group_id varchar(64),apmac varchar(64),devip varchar(64) ,subtype INTEGER, userId varchar(255))";
		db.execSQL(createCLightTable);

		String createCWLightTable = "CREATE TABLE IF NOT EXISTS CWLightTable(id varchar(14) PRIMARY KEY ,pid varchar(14),name varchar(255) , place varchar(255) ,version Integer , type Integer , online INTEGER , iscenter INTEGER , power1 INTEGER,power2 INTEGER , way INTEGER, brightness INTEGER, colortemp INTEGER , mode INTEGER,group_id varchar(64),apmac varchar(64),devip varchar(64), subtype INTEGER, userId varchar(255))";
		db.execSQL(createCWLightTable);

		// Holds every type code that saveAllDevice routes to saveBasicDevice. devdata (position
		// 14) is filled only for the types that saveBasicDevice casts to TranDevice or SafeDevice.
		String createBasicDeviceTable = "CREATE TABLE IF NOT EXISTS BasicDeviceTable(id varchar(14) PRIMARY KEY ,pid varchar(14),name varchar(255), place varchar(255) ,version Integer , type Integer , online INTEGER , iscenter INTEGER, power1 INTEGER,power2 INTEGER, way INTEGER,apmac varchar(64),devip varchar(64) ,group_id varchar(64) ,devdata varchar(255), subtype INTEGER,userId varchar(255))";
		db.execSQL(createBasicDeviceTable);

		// Rows are linked to their lock by device_id, which getLockSN filters on, while deletion
		// goes by the row's own id.
		String createLockSNTable = "CREATE TABLE IF NOT EXISTS LockSNTable(id varchar(255) PRIMARY KEY , sn varchar(11),name varchar(255),device_id varchar(20))";
		db.execSQL(createLockSNTable);

		String createLockSNIDTable = "CREATE TABLE IF NOT EXISTS LockSNIDTable(id varchar(255) PRIMARY KEY , sn_id varchar(20), name varchar(255),device_id varchar(20))";
		db.execSQL(createLockSNIDTable);
		
		// property is UNIQUE, so INSERT OR REPLACE on an existing key deletes the old row and
		// inserts a new one with a fresh AUTOINCREMENT id. Callers should look values up by key,
		// not by id.
		String createSystemPropertiesTable = "CREATE TABLE IF NOT EXISTS SystemProperties (id INTEGER PRIMARY KEY AUTOINCREMENT,property varchar(255) UNIQUE,value varchar(255))";
		db.execSQL(createSystemPropertiesTable);
		
		// The primary key is devid alone. Saving the same devid for a second userId therefore
		// replaces the first user's row instead of adding a second row.
		String createNormalTable = "CREATE TABLE IF NOT EXISTS NormalTable(devid varchar(14) PRIMARY KEY,devorder INTEGER,userId varchar(255))";
		db.execSQL(createNormalTable);
		
		// isremember stores 0 for true and 1 for false, matching the other flag columns.
		String createUserTable = "CREATE TABLE IF NOT EXISTS UserTable(userid varchar(14) PRIMARY KEY,username varchar(255) ,userpwd varchar(255), isremember INTEGER)";
		db.execSQL(createUserTable);
	}

	/**
	 * Any version change throws away all cached data. Every table that onCreate makes is dropped,
	 * and then onCreate builds the current schema empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String drop_Router_sqlStatement = "DROP TABLE IF EXISTS RouterTable";
		String drop_Room_sqlStatement = "DROP TABLE IF EXISTS RoomTable";
		String drop_LockDevice_sqlStatement = "DROP TABLE IF EXISTS LockDeviceTable";
		String drop_CameraPlaceTable_sqlStatement = "DROP TABLE IF EXISTS CameraPlaceTable";
		String drop_sysProperties_sqlStatement = "DROP TABLE IF EXISTS SystemProperties";

		String drop_CameraTable_sqlStatement = "DROP TABLE IF EXISTS CameraTable";
		String drop_RGBLightTable_sqlStatement = "DROP TABLE IF EXISTS RGBLightTable";
		String drop_CLightTable_sqlStatement = "DROP TABLE IF EXISTS CLightTable";
		String drop_BasicDeviceTable_sqlStatement = "DROP TABLE IF EXISTS BasicDeviceTable";
		String drop_LockSNTable_sqlStatement = "DROP TABLE IF EXISTS LockSNTable";
		String drop_LockSNIDTable_sqlStatement = "DROP TABLE IF EXISTS LockSNIDTable";
		String drop_CWLightTable_sqlStatement = "DROP TABLE IF EXISTS CWLightTable";
		String drop_NormalTable_sqlStatement = "DROP TABLE IF EXISTS NormalTable";
		String drop_UserTable_sqlStatement = "DROP TABLE IF EXISTS UserTable";
		String drop_AirTable_sqlStatement = "DROP TABLE IF EXISTS AirTable";
		

		// DROP ... IF EXISTS lets this run even when an older schema never had a given table.
		db.execSQL(drop_LockDevice_sqlStatement);
		db.execSQL(drop_Router_sqlStatement);
		db.execSQL(drop_sysProperties_sqlStatement);
		db.execSQL(drop_Room_sqlStatement);
		db.execSQL(drop_CameraPlaceTable_sqlStatement);

		db.execSQL(drop_CameraTable_sqlStatement);
		db.execSQL(drop_RGBLightTable_sqlStatement);
		db.execSQL(drop_CLightTable_sqlStatement);
		db.execSQL(drop_BasicDeviceTable_sqlStatement);
		db.execSQL(drop_LockSNTable_sqlStatement);
		db.execSQL(drop_LockSNIDTable_sqlStatement);
		db.execSQL(drop_CWLightTable_sqlStatement);
		db.execSQL(drop_NormalTable_sqlStatement);
		db.execSQL(drop_UserTable_sqlStatement);
		db.execSQL(drop_AirTable_sqlStatement);
		
		// Recreates all tables inside the same upgrade transaction that the open helper started.
		onCreate(db);
	}

	/**
	 * Lazily opens a writable handle and reuses it until it is found closed. Because most
	 * operations call close() when they finish, in practice each operation gets a new handle here.
	 * Callers must not keep the returned object across calls.
	 */
	public SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			database = instance.getWritableDatabase();
		}
		return database;
	}

	/**
	 * super.close() closes the helper's open database, which is why getDatabase checks isOpen()
	 * rather than only null. The rest of the method works on mOpenCounter and the cached handle.
	 */
	@Override
	public synchronized void close() {

		super.close();
		if (mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			database.close();

		}
	}

	/**
	 * Accepts null so callers need not check whether a query produced a cursor.
	 */
	public synchronized void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 添加路由器密码时，获取最大的id
	 */
	public synchronized int getMaxRouterId() {
		// Starts at 0 so that a failing query still yields 0, which makes the next id computed by
		// saveRouter equal to 1.
		int num = 0;
		try {
			SQLiteDatabase database = getDatabase();
			// MAX over an empty table still returns one row holding NULL, and getInt reads NULL as
			// 0. An empty table gives 0 and a table with ids 1, 2 and 5 gives 5.
			Cursor cusCursor = database
					.rawQuery("SELECT MAX(id) FROM RouterTable", null);
			if (cusCursor.moveToNext() && cusCursor.getCount() > 0) {
				num = cusCursor.getInt(0);
			}
			closeCursor(cusCursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing here means a caller such as saveRouter, which runs this first, gets a newly
			// opened handle from its own getDatabase call.
			close();
		}
		return num;
	}

	/**
	 * 添加本地设备时，获取最大的id
	 */
	public synchronized int getMaxLocalDeviceId() {
		// Returns 0 when there are no rows or when the query throws, since the exception is only
		// printed.
		int num = 0;
		try {
			SQLiteDatabase database = getDatabase();
			Cursor cusCursor = database
					.rawQuery("SELECT MAX(id) FROM LocalDeviceTable", null);
			if (cusCursor.moveToNext() && cusCursor.getCount() > 0) {
				num = cusCursor.getInt(0);
			}
			closeCursor(cusCursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return num;
	}

	/**
	 * 删除不同种类的设备
	 * @param device
	 */
	public synchronized void delDevice(Device device) {

		// getDatabase is outside the try block, so a failure to open the database propagates to
		// the caller instead of being printed.
		SQLiteDatabase database = getDatabase();
		try {
			// The type code decides which table holds the row. The case groups mirror the routing
			// in saveAllDevice, so a new device type has to be added to both switches.
			int devicetype = device.getType();
			switch (devicetype) {

			// Type 0x01 and the large group below both delete from BasicDeviceTable; they are kept
			// as separate cases but behave the same.
			case 0x01:{
				database.delete("BasicDeviceTable", "id=?", new String[] { device.getId(), });
			}
			break;
			case 0x02 :
			case 0x03 :
			case 0x07 :
			case 0x08 :
			case 0x09:
			case 0x10:
			case 0x12:
			case 0x14:
			case 0x15:
			case 0x17 :
			case 0x18 :
			case 0x19 :
			case 0x1A :
			case 0x1C :
			case 0x1E :
			case 0x20 :
			case 0x23 :
			case 0x24 :
			case 0x27 :
			case 0x28 :
				database.delete("BasicDeviceTable", "id=?", new String[] { device.getId(), });
				break;
				
			case 0x04://调光设备
					database.delete("CLightTable", "id=?",new String[] { device.getId() });
					break;
			case 0x06:// RGBLimited
			case 0x0B:
			case 0x0C:
			case 0x0F:
				database.delete("RGBLightTable", "id=?",new String[] { device.getId() });
				break;
			case 0x0A:
				database.delete("AirTable", "id=?", new String[] { device.getId() });
				break;
			case 0x0D:// CWLimited
				database.delete("CWLightTable", "id=?", new String[] { device.getId() });
				break;
			case 0xFF:
				database.delete("CameraTable", "id=?", new String[] { device.getId() });
				break;
			// Types with no case delete nothing and raise no error.
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * 保存锁的密码数据
	 * @param id :该锁的设备的id
	 * @param pas :该锁的密码
	 */
	public synchronized void saveLockDevicePas(String id, String pas) {

		try {
			// INSERT OR REPLACE keyed on id, so saving again for the same lock overwrites its
			// password.
			String sql = "INSERT OR REPLACE INTO LockDeviceTable (id,pass) VALUES (?,?)";
			SQLiteDatabase database = getDatabase();
			Object[] args = new Object[] { id, pas };
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * 获取该锁的密码数据
	 */
	public synchronized String getLockDevicePas(String id) {
		// Returns the empty string, not null, when the lock has no stored password or the query
		// fails.
		String str = "";
		try {
			SQLiteDatabase database = getDatabase();
			Cursor cursor = database.rawQuery(
					"select * from LockDeviceTable where id=?",
					new String[] { id });
			// Returns on the first matching row; since id is the primary key there can be at most
			// one.
			while (cursor.moveToNext()) {
				// Column 1 is pass in the LockDeviceTable layout (id, pass).
				str = cursor.getString(1);
				closeCursor(cursor);
				return str;
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return str;
	}

	// 主要外部调用的函数
	/**
	 * 保存所有智能设备到本地数据库
	 * @param arrayList :所有智能设备
	 */
	public synchronized void saveAllDevice(List<Device> arrayList,String userId) {
		// A null userId makes the whole call a no-op. Every device row is tagged with the user so
		// the getters can filter by it.
		if(userId!=null){
			// There is no try block here. A device whose class does not match its type code makes
			// the cast throw ClassCastException out of this loop, leaving earlier devices saved
			// and later ones unsaved.
			for (int i = 0; i < arrayList.size(); i++) {
				Device device = arrayList.get(i);
				int devicetype = device.getType();
				// Routes by type code to the table-specific saver. Each saver opens and closes the
				// database on its own, so a list of n devices opens and closes it n times.
				switch (devicetype) {
				case 0x01:{
					saveBasicDevice(device,userId);
				}
				break;
				case 0x02 :
				case 0x03 :
				case 0x07 :
				case 0x08 :
				case 0x09:
				case 0x10:
				case 0x12:
				case 0x14:
				case 0x15:
				case 0x17 :
				case 0x18 :
				case 0x19 :
				case 0x1A :
				case 0x1C :
				case 0x1E :
				case 0x20 :
				case 0x23 :
				case 0x24 :
				case 0x27 :
				case 0x28 :
					saveBasicDevice(device,userId);
					break;
				case 0x04:
					// The cast requires every device with type 0x04 to be a LightCDevice instance.
					// The same holds for the other casts below with their own classes.
					LightCDevice lightcdevice = (LightCDevice) device;
					saveCLight(lightcdevice,userId);// 保存调光设备 LightAtom
					break;

				case 0x06:// 保存RGB设备 limitedAtom
				case 0x0B:
				case 0x0C:
				case 0x0F:
					saveRGBLight((LightRGBDevice) device,userId);
					break;
				case 0x0A:// 保存系统 空调
					saveAir((AirTypeADevice) device,userId);
					break;
				case 0x0D:// 保存CW设备,色温
					saveCWLight((LightCWDevice) device,userId);
					break;
				case 0xFF:// 保存摄像头
					saveCamera((CameraDevice) device,userId);
					break;
				// Unknown type codes are skipped without saving or reporting anything.
				default:break;
				}
			}
		}
		
	}

	/**
	 * 获取数据库中所有智能设备
	 */
	public synchronized List<Device> getAllDevice(String userId) {
		// The result is built in table order: dimmable, colour-temperature, RGB, cameras, air
		// conditioners, then basic devices. The order callers see comes from this grouping, not
		// from any saved position.
		List<Device> list_all = new ArrayList<Device>();
		// A null userId returns an empty list rather than null.
		if(userId!=null){
			List<LightCDevice> list_c = getCLight(userId);
			for (LightCDevice lightCDevice : list_c) {
				list_all.add(lightCDevice);
			}
			List<LightCWDevice> list_cw = getCWLight(userId);
			for (LightCWDevice lightCWDevice : list_cw) {
				list_all.add(lightCWDevice);
			}
			List<LightRGBDevice> list_rgb = getRGBLight(userId);
			for (LightRGBDevice lightRGBDevice : list_rgb) {
				list_all.add(lightRGBDevice);
			}
			List<CameraDevice> list_camera = getCamera(userId);
			for (CameraDevice cameraDevice : list_camera) {
				list_all.add(cameraDevice);
			}
			List<AirTypeADevice> list_air = getAir(userId);
			for (AirTypeADevice airTypeADevice : list_air) {
				list_all.add(airTypeADevice);
			}
			List<Device> list_basic = getBasicDevice(userId);
			for (Device device : list_basic) {
				list_all.add(device);
			}
		}
		return list_all;
	}

	public synchronized void saveNormalDevice(NormalDevice normaldevice,String userId) {
		if(userId!=null){
			// As with the other savers, getDatabase sits outside the try block, so a failure to
			// open the database reaches the caller.
			SQLiteDatabase database = getDatabase();
			try {
				// Replacement is by devid only (the primary key), so the userId written here
				// overwrites any earlier owner of the same devid.
				String sql = "INSERT OR REPLACE INTO NormalTable(devid,devorder,userId) VALUES (?,?,?)";
				Object[] args = new Object[] { normaldevice.getDevid(),normaldevice.getOrder(),userId};
				database.execSQL(sql, args);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}
	}
	
	public synchronized List<NormalDevice> getAllNormalDevice(String userId) {
		// Starts as null and becomes an empty list once the database opens. If getDatabase throws,
		// the method returns null.
		List<NormalDevice> list_device = null;
		if(userId!=null){
			
			try {
				SQLiteDatabase database = getDatabase();
				list_device = new ArrayList<NormalDevice>();
				// The filter is by userId, but the order of rows is whatever SQLite returns;
				// devorder is read back, not used for sorting.
				Cursor cursor = database.rawQuery("select * from NormalTable where userId = ?",new String[]{userId});
				while (cursor.moveToNext()) {
					NormalDevice bean = new NormalDevice();
					bean.setDevid(cursor.getString(0));
					bean.setOrder(cursor.getInt(1));
					list_device.add(bean);
				}
				closeCursor(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}else{
			// A null userId gives an empty list, never null.
			list_device = new ArrayList<NormalDevice>();
		}
		return list_device;
	}
	
	public synchronized void delNormalDevice(String id,String userId) {
		if(userId!=null){
			SQLiteDatabase database = getDatabase();
			try {
				// Both devid and userId must match, so deleting under another user removes
				// nothing.
				database.delete("NormalTable", "devid=? and userId=?", new String[] { id,userId });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}
	}

	/**
	 * 保存子设备中的门锁ID
	 * @param deviceId :子设备ID
	 */
	public synchronized void saveLockSNID(DeviceSNID deviceId) {

		SQLiteDatabase database = getDatabase();
		try {
			// Keyed on the entry's own id; device_id ties the entry to its lock for lookups by
			// getLockSNID.
			String sql = "INSERT OR REPLACE INTO LockSNIDTable(id,sn_id,name,device_id) VALUES (?,?,?,?)";
			Object[] args = new Object[] { deviceId.getId(), deviceId.getSnId(),deviceId.getName(),deviceId.getDevice_id() };
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * 获取子设备中的门锁ID
	 * @param deviceId :门锁ID
	 */
	public synchronized List<DeviceSNID> getLockSNID(String deviceId) {

		// Returns an empty list when the lock has no entries or when the query throws.
		List<DeviceSNID> list_device_snid = new ArrayList<DeviceSNID>();
		try {
			SQLiteDatabase database = getDatabase();
			// Column order read below is id, sn_id, name, device_id, as declared in LockSNIDTable.
			Cursor cursor = database.rawQuery("select * from LockSNIDTable where  device_id = ?",new String[]{deviceId});
			while (cursor.moveToNext()) {
				DeviceSNID devicesnid = new DeviceSNID();
				devicesnid.setId(cursor.getString(0));
				devicesnid.setSnId(cursor.getString(1));
				devicesnid.setName(cursor.getString(2));
				devicesnid.setDevice_id(cursor.getString(3));
				list_device_snid.add(devicesnid);
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list_device_snid;
	}

	/**
	 * 删除本地子设备中的门锁ID
	 * @param id :门锁ID
	 */
	public synchronized void delLockSNID(String id) {

		try {
			SQLiteDatabase database = getDatabase();
			// Deletes by entry id, not by the lock's device_id, so only one entry goes at a time.
			database.delete("LockSNIDTable", "id=?", new String[] { id, });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * 保存锁的管理员账号
	 * @param device ：子设备ID
	 */
	public synchronized void savaLockSN(DeviceSN device) {

		SQLiteDatabase database = getDatabase();
		try {
			// Same pattern as saveLockSNID, but against LockSNTable with the sn column.
			String sql = "INSERT OR REPLACE INTO LockSNTable(id,sn,name,device_id) VALUES (?,?,?,?)";
			Object[] args = new Object[] { device.getId(),device.getSn(), device.getName(), device.getDevice_id() };
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 *得到该子设备的所有管理员账号
	 *@param deviceId :locker device's id
	 */
	public synchronized List<DeviceSN> getLockSN(String deviceId) {

		List<DeviceSN> list_device_sn = new ArrayList<DeviceSN>();
		try {
			SQLiteDatabase database = getDatabase();
			// Filters by the owning lock; the indexes 0 to 3 follow LockSNTable's declared order.
			Cursor cursor = database.rawQuery("select * from LockSNTable where device_id = ?",new String[] { deviceId });
			while (cursor.moveToNext()) {
				DeviceSN devicesn = new DeviceSN();
				devicesn.setId(cursor.getString(0));
				devicesn.setSn(cursor.getString(1));
				devicesn.setName(cursor.getString(2));
				devicesn.setDevice_id(cursor.getString(3));
				list_device_sn.add(devicesn);
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list_device_sn;
	}

	/**
	 * 删除lock的管理员ID
	 * @param id ：lock device's id
	 */
	public synchronized void delLockSN(String id) {

		try {
			SQLiteDatabase database = getDatabase();
			// Removes one entry by its own id; the lock's other entries stay.
			database.delete("LockSNTable", "id=?", new String[] { id, });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * 保存基础设备到数据库
	 * @param device：设备的信息
	 * @param userId:用户Id
	 */
	public synchronized void saveBasicDevice(Device device,String userId) {
		SQLiteDatabase database = getDatabase();
		try {
			// The 17 placeholders line up with args[0] to args[16] in the same order as the column
			// list. Slots never assigned, such as version (args[4]), stay null and are stored as
			// NULL.
			String sql = "INSERT OR REPLACE INTO BasicDeviceTable (id,pid,name,place,version,type,online,iscenter,power1,power2,way,apmac,devip,group_id,devdata,subtype,userId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			Object[] args = new Object[17];
			args[0] = device.getId();
			// A null pid simply leaves args[1] null, so the assignment inside the if changes
			// nothing for null input.
			if (device.getPid() != null) {
				args[1] = device.getPid();
			}

			args[2] = device.getName();
			args[3] = device.getPlace();
			args[5] = device.getType();
			// online is written as 1 on every save rather than taken from the device.
			args[6] = 1;
			// iscenter is stored inverted, 0 for a centre device and 1 otherwise. getBasicDevice
			// maps 0 back to true.
			if (device.isIscenter()) {
				args[7] = 0;
			} else {
				args[7] = 1;
			}
			// Packs on/off states into two bitmasks. The list index j gives the bit, and the way
			// number picks the mask: ways below 8 go into power1 at bit j, others into power2 at
			// bit j-8. For three ways with index 0 and 2 on, power1 = 1 + 4 = 5, power2 = 0 and
			// way = 3. Math.pow returns a double, and the compound += narrows it back to int.
			if (device.getPowers() != null) {
				List<Power> list_power = device.getPowers();
				int power1 = 0;
				int power2 = 0;
				for (int j = 0; j < list_power.size(); j++) {
					Power power = list_power.get(j);
					if (power.getWay() < 8) {
						if (power.isOn()) {
							power1 += Math.pow(2, j);
						}
					} else {
						if (power.isOn()) {
							power2 += Math.pow(2, j - 8);
						}
					}
				}
				// The way column holds the number of channels; readers use it as the loop bound
				// when rebuilding Power entries.
				args[10] = list_power.size();
				args[8] = power1;
				args[9] = power2;
			}
			// Without net info, apmac and devip stay NULL; readers then build a NetInfo from null
			// strings.
			if (device.getNetinfo() != null) {
				NetInfo netinfo = device.getNetinfo();
				args[11] = netinfo.getApmac();
				args[12] = netinfo.getDevip();
			}
			args[13] = device.getGroupid();
			// These type codes must be TranDevice instances and 0x1A must be a SafeDevice, or the
			// cast throws. That exception is caught below, so the row is not written. Other types
			// leave devdata NULL.
			if (device.getType() == 0x14||device.getType() == 0x15||device.getType() == 0x17||device.getType() == 0x19
					||device.getType() == 0x1C||device.getType() == 0x1E||device.getType() == 0x20||device.getType() == 0x23||device.getType() == 0x24
					||device.getType() == 0x27||device.getType() == 0x28) {
				TranDevice tranDevice = (TranDevice) device;
				args[14] = tranDevice.getDevdata();
			}else if(device.getType() == 0x1A){
				SafeDevice safeDevice = (SafeDevice) device;
				args[14] = safeDevice.getDevdata();
			}
			
			args[15] = device.getSubtype();
			args[16] = userId;
			database.execSQL(sql, args);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

	}

	/**
	 * 从数据库中获取所有的基础设备
	 */
	public synchronized List<Device> getBasicDevice(String userId) {
		// Null until the database opens, so a failed open returns null instead of an empty list.
		List<Device> list_device = null;

		try {
			SQLiteDatabase database = getDatabase();
			list_device = new ArrayList<Device>();
			// Unlike the save path, a null userId is not rejected here; a row only matches when
			// its stored userId equals the argument.
			Cursor cursor = database.rawQuery("select * from BasicDeviceTable where userId=?",new String[]{userId});
			while (cursor.moveToNext()) {
				// Column 5 is type. It picks which class is built, and any type code without a
				// case below is skipped without being added.
				int type = cursor.getInt(5);
				switch (type) {
				// Plain devices are always reported offline and get their Power list rebuilt from
				// the bitmasks. The other branches below do not rebuild powers.
				case 0x01:case 0x02:case 0x03:case 0x07:case 0x08:case 0x09:case 0x10:case 0x18:
					Device bean = new Device();
					bean.setId(cursor.getString(0));
					bean.setPid(cursor.getString(1));
					bean.setName(cursor.getString(2));
					bean.setPlace(cursor.getString(3));
					bean.setType(cursor.getInt(5));
					bean.setOnline(false);
					if (cursor.getInt(7) == 0) {
						bean.setIscenter(true);
					} else {
						bean.setIscenter(false);
					}
					List<Power> list_power = new ArrayList<Power>();
					int way = cursor.getInt(10);
					// Decodes the masks written by saveBasicDevice. With way = 3 and power1 = 5, i
					// = 0 sees bit 1 and is on, i = 1 sees bit 2 and is off, i = 2 sees bit 4 and
					// is on. Indexes of 8 and above read bit i-8 of power2.
					for (int i = 0; i < way; i++) {
						Power power = new Power();
						power.setWay(i);
						if (i < 8) {
							int power1 = cursor.getInt(8);
							if (((1 << i) & power1) >= 1) {
								power.setOn(true);
							} else {
								power.setOn(false);
							}
						} else {
							int power2 = cursor.getInt(9);
							if (((1 << (i - 8)) & power2) >= 1) {
								power.setOn(true);
							} else {
								power.setOn(false);
							}
						}
						list_power.add(power);
					}
					bean.setPowers(list_power);
					// The last NetInfo argument is always false here; the same pattern repeats in
					// every getter that builds a NetInfo.
					NetInfo netInfo = new NetInfo(bean.getId(),
							cursor.getString(11), cursor.getString(12), false);
					bean.setNetinfo(netInfo);
					bean.setGroupid(cursor.getString(13));
					bean.setSubtype(cursor.getInt(15));
					list_device.add(bean);
					break;
				// Transparent-transmission devices read online from column 6, where 0 means
				// online. The savers in this class write 1 there, so rows they saved come back
				// offline.
				case 0x12:case 0x14:case 0x17:case 0x1C:case 0x1E:case 0x20:case 0x23:case 0x24:
				case 0x27:case 0x28:
					TranDevice tranDevice = new TranDevice();
					tranDevice.setId(cursor.getString(0));
					tranDevice.setPid(cursor.getString(1));
					tranDevice.setName(cursor.getString(2));
					tranDevice.setPlace(cursor.getString(3));
					tranDevice.setType(cursor.getInt(5));
					if (cursor.getInt(6) == 0) {
						tranDevice.setOnline(true);
					} else {
						tranDevice.setOnline(false);
					}

					if (cursor.getInt(7) == 0) {
						tranDevice.setIscenter(true);
					} else {
						tranDevice.setIscenter(false);
					}
					NetInfo netInfo1 = new NetInfo(tranDevice.getId(),
							cursor.getString(11), cursor.getString(12), false);
					tranDevice.setNetinfo(netInfo1);
					tranDevice.setGroupid(cursor.getString(13));
					// devdata comes back only for these types and 0x1A, matching the types whose
					// devdata saveBasicDevice writes.
					tranDevice.setDevdata(cursor.getString(14));
					tranDevice.setSubtype(cursor.getInt(15));
					list_device.add(tranDevice);
					break;
				// Type 0x15 is rebuilt as LockDoorDevice and type 0x19 below as GateLockDevice;
				// neither restores devdata or powers.
				case 0x15:
					LockDoorDevice lockDoorDevice = new LockDoorDevice();
					lockDoorDevice.setId(cursor.getString(0));
					lockDoorDevice.setPid(cursor.getString(1));
					lockDoorDevice.setName(cursor.getString(2));
					lockDoorDevice.setPlace(cursor.getString(3));
					lockDoorDevice.setType(cursor.getInt(5));
					if (cursor.getInt(6) == 0) {
						lockDoorDevice.setOnline(true);
					} else {
						lockDoorDevice.setOnline(false);
					}
					if (cursor.getInt(7) == 0) {
						lockDoorDevice.setIscenter(true);
					} else {
						lockDoorDevice.setIscenter(false);
					}
					NetInfo netInfo2 = new NetInfo(lockDoorDevice.getId(),
							cursor.getString(11), cursor.getString(12), false);
					lockDoorDevice.setNetinfo(netInfo2);
					lockDoorDevice.setGroupid(cursor.getString(13));
					lockDoorDevice.setSubtype(cursor.getInt(15));
					list_device.add(lockDoorDevice);
					break;
				case 0x19:
					GateLockDevice gateLockDevice = new GateLockDevice();
					gateLockDevice.setId(cursor.getString(0));
					gateLockDevice.setPid(cursor.getString(1));
					gateLockDevice.setName(cursor.getString(2));
					gateLockDevice.setPlace(cursor.getString(3));
					gateLockDevice.setType(cursor.getInt(5));
					if (cursor.getInt(6) == 0) {
						gateLockDevice.setOnline(true);
					} else {
						gateLockDevice.setOnline(false);
					}
					if (cursor.getInt(7) == 0) {
						gateLockDevice.setIscenter(true);
					} else {
						gateLockDevice.setIscenter(false);
					}
					NetInfo netInfo4 = new NetInfo(gateLockDevice.getId(),
							cursor.getString(11), cursor.getString(12), false);
					gateLockDevice.setNetinfo(netInfo4);
					gateLockDevice.setGroupid(cursor.getString(13));
					gateLockDevice.setSubtype(cursor.getInt(15));
					list_device.add(gateLockDevice);
					break;
				// Type 0x1A is the only safe type, and it restores devdata like the transparent
				// devices.
				case 0x1A:
					SafeDevice safeDevice = new SafeDevice();
					safeDevice.setId(cursor.getString(0));
					safeDevice.setPid(cursor.getString(1));
					safeDevice.setName(cursor.getString(2));
					safeDevice.setPlace(cursor.getString(3));
					safeDevice.setType(cursor.getInt(5));
					if (cursor.getInt(6) == 0) {
						safeDevice.setOnline(true);
					} else {
						safeDevice.setOnline(false);
					}
					if (cursor.getInt(7) == 0) {
						safeDevice.setIscenter(true);
					} else {
						safeDevice.setIscenter(false);
					}
					NetInfo netInfo5 = new NetInfo(safeDevice.getId(),
							cursor.getString(11), cursor.getString(12), false);
					safeDevice.setNetinfo(netInfo5);
					safeDevice.setGroupid(cursor.getString(13));
					safeDevice.setDevdata(cursor.getString(14));
					safeDevice.setSubtype(cursor.getInt(15));
					list_device.add(safeDevice);
					break;
				}

			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		// Contains only rows for this user whose type has a case above.
		return list_device;
	}

	/**
	 * 将调光设备录入数据库
	 * @param device
	 */
	public synchronized void saveCLight(LightCDevice device,String userId) {
		SQLiteDatabase database = getDatabase();
		try {
			// 17 placeholders in column order; the light level sits at args[11], and group_id
			// comes before apmac and devip in this table, unlike BasicDeviceTable.
			String sql = "INSERT OR REPLACE INTO CLightTable(id,pid,name,place,version,type,online,iscenter,power1,power2,way,light,group_id,apmac,devip,subtype,userId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			Object[] args = new Object[17];
			args[0] = device.getId();
			if (device.getPid() != null) {
				args[1] = device.getPid();
			}
			args[2] = device.getName();
			args[3] = device.getPlace();
			args[5] = device.getType();
			// Same fixed online value and inverted iscenter flag as saveBasicDevice.
			args[6] = 1;
			if (device.isIscenter()) {
				args[7] = 0;
			} else {
				args[7] = 1;
			}
			// Packs channel states into bitmasks with the list index as the bit position, as in
			// saveBasicDevice.
			if (device.getPowers() != null) {
				List<Power> list_power = device.getPowers();
				int power1 = 0;
				int power2 = 0;
				for (int j = 0; j < list_power.size(); j++) {
					Power power = list_power.get(j);
					if (power.getWay() < 8) {
						if (power.isOn()) {
							power1 += Math.pow(2, j);
						}
					} else {
						if (power.isOn()) {
							power1 += Math.pow(2, j - 8);
						}
					}
				}
				args[10] = list_power.size();
				args[8] = power1;
				args[9] = power2;
			}
			// Light level goes in column 11; getCLight reads it back with getInt(11).
			args[11] = device.getLight();
			args[12] = device.getGroupid();
			if (device.getNetinfo() != null) {
				args[13] = device.getNetinfo().getApmac();
				args[14] = device.getNetinfo().getDevip();
			}
			args[15] = device.getSubtype();
			args[16] = userId;
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 *  获取数据库中的所有调光设备
	 */
	public synchronized List<LightCDevice> getCLight(String userId) {
		// Null until the database opens; a failed open makes getAllDevice receive null for this
		// kind.
		List<LightCDevice> list_device = null;
		try {
			SQLiteDatabase database = getDatabase();
			list_device = new ArrayList<LightCDevice>();
			// Rows are filtered by user; indexes 11 to 15 below follow CLightTable's order (light,
			// group_id, apmac, devip, subtype).
			Cursor cursor = database.rawQuery("select * from CLightTable where userId = ?",new String[]{userId});
			while (cursor.moveToNext()) {
				LightCDevice bean = new LightCDevice();
				bean.setId(cursor.getString(0));
				bean.setPid(cursor.getString(1));
				bean.setName(cursor.getString(2));
				bean.setPlace(cursor.getString(3));
				bean.setType(cursor.getInt(5));
				// Stored devices always start offline; live status has to come from elsewhere.
				bean.setOnline(false);

				if (cursor.getInt(7) == 0) {
					bean.setIscenter(true);
				} else {
					bean.setIscenter(false);
				}
				List<Power> list_power = new ArrayList<Power>();
				int way = cursor.getInt(10);
				// Rebuilds one Power per stored channel, numbering ways 0 to way-1 whatever way
				// numbers were saved.
				for (int i = 0; i < way; i++) {
					Power power = new Power();
					power.setWay(i);
					if (way < 8) {
						int power1 = cursor.getInt(8);
						if (((1 << i) & power1) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					} else {
						int power2 = cursor.getInt(9);
						if (((1 << (i - 8)) & power2) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					}
					list_power.add(power);
				}
				bean.setPowers(list_power);
				bean.setLight(cursor.getInt(11));
				bean.setGroupid(cursor.getString(12));
				NetInfo netInfo = new NetInfo(bean.getId(),
						cursor.getString(13), cursor.getString(14), false);
				bean.setNetinfo(netInfo);
				bean.setSubtype(cursor.getInt(15));
				list_device.add(bean);
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list_device;
	}

	/**
	 * 保存色温灯设备到数据库
	 * @param device
	 */
	public synchronized void saveCWLight(LightCWDevice device,String userId) {
		SQLiteDatabase database = getDatabase();
		try {
			// 19 placeholders; brightness, colortemp and mode fill positions 11 to 13 before
			// group_id, apmac, devip, subtype and userId.
			String sql = "INSERT OR REPLACE INTO CWLightTable(id,pid,name,place,version,type,online,iscenter,power1,power2,way,brightness,colortemp,mode,group_id,apmac,devip ,subtype,userId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			Object[] args = new Object[19];
			args[0] = device.getId();
			if (device.getPid() != null) {
				args[1] = device.getPid();
			}
			args[2] = device.getName();
			args[3] = device.getPlace();
			args[5] = device.getType();
			// online is again written as the constant 1, and iscenter is stored inverted.
			args[6] = 1;
			if (device.isIscenter()) {
				args[7] = 0;
			} else {
				args[7] = 1;
			}
			// Channel states are packed into bitmask integers with one bit per list index.
			if (device.getPowers() != null) {
				List<Power> list_power = device.getPowers();
				int power1 = 0;
				int power2 = 0;
				for (int j = 0; j < list_power.size(); j++) {
					Power power = list_power.get(j);
					if (power.getWay() < 8) {
						if (power.isOn()) {
							power1 += Math.pow(2, j);
						}
					} else {
						if (power.isOn()) {
							power1 += Math.pow(2, j - 8);
						}
					}
				}
				args[10] = list_power.size();
				args[8] = power1;
				args[9] = power2;
			}
			// The colour-temperature fields are copied as they are; getCWLight reads them back
			// from the same positions 11, 12 and 13.
			args[11] = device.getBrightness();
			args[12] = device.getColortemp();
			args[13] = device.getMode();
			args[14] = device.getGroupid();
			if (device.getNetinfo() != null) {
				args[15] = device.getNetinfo().getApmac();
				args[16] = device.getNetinfo().getDevip();
			}
			args[17] = device.getSubtype();
			args[18] = userId;
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Mirror of saveCWLight: reads CWLightTable for one user and returns null only if the database
	 * cannot be opened.
	 */
	public synchronized List<LightCWDevice> getCWLight(String userId) {
		List<LightCWDevice> list_device = null;
		try {
			SQLiteDatabase database = getDatabase();
			list_device = new ArrayList<LightCWDevice>();
			Cursor cursor = database.rawQuery("select * from CWLightTable where userId = ?",new String[]{userId});
			while (cursor.moveToNext()) {
				LightCWDevice bean = new LightCWDevice();
				bean.setId(cursor.getString(0));
				bean.setPid(cursor.getString(1));
				bean.setName(cursor.getString(2));
				bean.setPlace(cursor.getString(3));
				bean.setType(cursor.getInt(5));
				bean.setOnline(false);
				if (cursor.getInt(7) == 0) {
					bean.setIscenter(true);
				} else {
					bean.setIscenter(false);
				}
				List<Power> list_power = new ArrayList<Power>();
				// The way count read from column 10 bounds the loop; with zero or NULL there, the
				// device gets an empty Power list.
				int way = cursor.getInt(10);
				for (int i = 0; i < way; i++) {
					Power power = new Power();
					power.setWay(i);
					if (way < 8) {
						int power1 = cursor.getInt(8);
						if (((1 << i) & power1) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					} else {
						int power2 = cursor.getInt(9);
						if (((1 << (i - 8)) & power2) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					}
					list_power.add(power);
				}
				bean.setPowers(list_power);
				// Positions 11 to 17 here follow the column list used by saveCWLight.
				bean.setBrightness(cursor.getInt(11));
				bean.setColortemp(cursor.getInt(12));
				bean.setMode(cursor.getInt(13));
				bean.setGroupid(cursor.getString(14));
				NetInfo netInfo = new NetInfo(bean.getId(),
						cursor.getString(15), cursor.getString(16), false);
				bean.setNetinfo(netInfo);
				bean.setSubtype(cursor.getInt(17));
				list_device.add(bean);
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list_device;
	}

	/**
	 * 将RGB设备录入数据库
	 * @param device
	 */
	public synchronized void saveRGBLight(LightRGBDevice device,String userId) {
		SQLiteDatabase database = getDatabase();
		try {
			// 25 placeholders; subtype is at position 11 in this table, ahead of the colour
			// fields, so the arg indexes differ from the other savers.
			String sql = "INSERT OR REPLACE INTO RGBLightTable(id ,pid ,name , place ,version , type, online , iscenter , power1 ,power2 ,way, subtype,brightness1,colortemp,brightness2,freq, mode,r,g,b,reserve,group_id,apmac,devip,userId ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			Object[] args = new Object[25];
			args[0] = device.getId();
			if (device.getPid() != null) {
				args[1] = device.getPid();
			}
			args[2] = device.getName();
			args[3] = device.getPlace();
			// version is written as the constant 1 for RGB lights, and getRGBLight loads it into
			// firmver.
			args[4] = 1;
			args[5] = device.getType();
			args[6] = 1;
			if (device.isIscenter()) {
				args[7] = 0;
			} else {
				args[7] = 1;
			}
			// Same bitmask packing of channel states as the other savers.
			if (device.getPowers() != null) {
				List<Power> list_power = device.getPowers();
				int power1 = 0;
				int power2 = 0;
				for (int j = 0; j < list_power.size(); j++) {
					Power power = list_power.get(j);
					if (power.getWay() < 8) {
						if (power.isOn()) {
							power1 += Math.pow(2, j);
						}
					} else {
						if (power.isOn()) {
							power1 += Math.pow(2, j - 8);
						}
					}
				}
				args[10] = list_power.size();
				args[8] = power1;
				args[9] = power2;
			}
			// subtype, then the brightness, colour-temperature, frequency, mode, r, g, b and
			// reserve values fill positions 11 to 20 in RGBLightTable order.
			args[11] = device.getSubtype();
			args[12] = device.getBrightness1();
			args[13] = device.getColortemp();
			args[14] = device.getBrightness2();
			args[15] = device.getFreq();
			args[16] = device.getMode();
			args[17] = device.getR();
			args[18] = device.getG();
			args[19] = device.getB();
			args[20] = device.getReserve();
			args[21] = device.getGroupid();
			if (device.getNetinfo() != null) {
				NetInfo netinfo = device.getNetinfo();
				args[22]=netinfo.getApmac();
				args[23]=netinfo.getDevip();
			}
			args[24] = userId;
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Reads RGBLightTable for one user using the table's own column positions, which differ from
	 * the other light tables after way.
	 */
	public synchronized List<LightRGBDevice> getRGBLight(String userId) {
		List<LightRGBDevice> list_device = null;
		try {
			SQLiteDatabase database = getDatabase();
			list_device = new ArrayList<LightRGBDevice>();
			Cursor cursor = database.rawQuery("select * from RGBLightTable where userId = ?",new String[]{userId});
			while (cursor.moveToNext()) {
				LightRGBDevice bean = new LightRGBDevice();
				bean.setId(cursor.getString(0));
				bean.setPid(cursor.getString(1));
				bean.setName(cursor.getString(2));
				bean.setPlace(cursor.getString(3));
				// Column 4 (version) is read into firmver; rows from saveRGBLight hold 1 there.
				bean.setFirmver(cursor.getInt(4));
				bean.setType(cursor.getInt(5));
				bean.setOnline(false);
				if (cursor.getInt(7) == 0) {
					bean.setIscenter(true);
				} else {
					bean.setIscenter(false);
				}
				List<Power> list_power = new ArrayList<Power>();
				int way = cursor.getInt(10);
				for (int i = 0; i < way; i++) {
					Power power = new Power();
					power.setWay(i);
					if (way < 8) {
						int power1 = cursor.getInt(8);
						if (((1 << i) & power1) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					} else {
						int power2 = cursor.getInt(9);
						if (((1 << (i - 8)) & power2) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					}
					list_power.add(power);
				}
				bean.setPowers(list_power);
				// subtype comes from column 11 here, not from the end of the row as in the other
				// getters.
				bean.setSubtype(cursor.getInt(11));
				bean.setBrightness1(cursor.getInt(12));
				bean.setColortemp(cursor.getInt(13));
				bean.setBrightness2(cursor.getInt(14));
				bean.setFreq(cursor.getInt(15));
				bean.setMode(cursor.getInt(16));
				bean.setR(cursor.getInt(17));
				bean.setG(cursor.getInt(18));
				bean.setB(cursor.getInt(19));
				bean.setReserve(cursor.getInt(20));
				bean.setGroupid(cursor.getString(21));
				// NetInfo is built from apmac and devip only when the new bean does not already
				// carry one.
				if(bean.getNetinfo()==null){
					NetInfo netInfo = new NetInfo(bean.getId(),
							cursor.getString(22), cursor.getString(23), false);
					bean.setNetinfo(netInfo);
				}
				
				list_device.add(bean);
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list_device;
	}

	/**
	 * 保存空调设备到本地数据库
	 * @param device
	 */
	public synchronized void saveAir(AirTypeADevice device,String userId) {

		SQLiteDatabase database = getDatabase();
		try {
			// 37 placeholders; args indexes 0 to 36 follow this column list exactly. ttpower, kw,
			// voltage, coeff and current are the FLOAT columns.
			String sql = "INSERT OR REPLACE INTO AirTable(id,pid,name,place,version,type,online,iscenter,power1,power2,way,group_code,mode,temp,speed,direct,adirect,mdirect,ckhour,timeon,timeoff,keyval,sysflag,tmstate7,tmstate3,ckminute,roomtemp,ttpower,group_id,kw,voltage,coeff,current,apmac,devip,subtype,userId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			Object[] args = new Object[37];
			args[0] = device.getId();
			if (device.getPid() != null) {
				args[1] = device.getPid();
			}
			args[2] = device.getName();
			args[3] = device.getPlace();
			args[5] = device.getType();
			// online is stored as 1 and iscenter inverted, as in the other savers.
			args[6] = 1;
			if (device.isIscenter()) {
				args[7] = 0;
			} else {
				args[7] = 1;
			}
			// Channel states are packed into bitmasks using the list index as the bit.
			if (device.getPowers() != null) {
				List<Power> list_power = device.getPowers();
				int power1 = 0;
				int power2 = 0;
				for (int j = 0; j < list_power.size(); j++) {
					Power power = list_power.get(j);
					if (power.getWay() < 8) {
						if (power.isOn()) {
							power1 += Math.pow(2, j);
						}
					} else {
						if (power.isOn()) {
							power1 += Math.pow(2, j - 8);
						}
					}
				}
				args[10] = list_power.size();
				args[8] = power1;
				args[9] = power2;
			}
			// A group of 0 leaves args[11] null, so group_code is stored as NULL; getAir's
			// getInt(11) turns that back into 0.
			if (device.getGroup() != 0) {
				args[11] = device.getGroup();
			}
			args[12] = device.getMode();
			args[13] = device.getTemp();
			args[14] = device.getSpeed();
			args[15] = device.getDirect();
			args[16] = device.getAdirect();
			args[17] = device.getMdirect();
			args[18] = device.getCkhour();
			args[19] = device.getTimeon();
			args[20] = device.getTimeoff();
			args[21] = device.getKeyval();
			args[22] = device.getSysflag();
			args[23] = device.getTmstate7();
			args[24] = device.getTmstate3();
			args[25] = device.getCkminute();
			args[26] = device.getRoomtemp();
			args[27] = device.getTtpower();
			args[28] = device.getGroupid();
			args[29] = device.getKw();
			args[30] = device.getVoltage();
			args[31] = device.getCoeff();
			args[32] = device.getCurrent();
			// Without net info, apmac and devip are stored as NULL.
			if (device.getNetinfo() != null) {
				args[33] = device.getNetinfo().getApmac();
				args[34] = device.getNetinfo().getDevip();
			}
			args[35] = device.getSubtype();
			args[36] = userId;
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * 从数据库获取所有的空调设备
	 */
	public synchronized List<AirTypeADevice> getAir(String userId) {

		// Null until the database opens; otherwise a possibly empty list of this user's air
		// conditioners.
		List<AirTypeADevice> list_device = null;
		try {
			SQLiteDatabase database = getDatabase();
			list_device = new ArrayList<AirTypeADevice>();
			// Indexes 11 to 35 below follow AirTable's order. kw, voltage, coeff and current are
			// read with getFloat to keep their fractions.
			Cursor cursor = database.rawQuery("select * from AirTable where userId = ?",new String[]{userId});
			while (cursor.moveToNext()) {
				AirTypeADevice bean = new AirTypeADevice();
				bean.setId(cursor.getString(0));
				bean.setPid(cursor.getString(1));
				bean.setName(cursor.getString(2));
				bean.setPlace(cursor.getString(3));
				bean.setType(cursor.getInt(5));
				// Devices loaded from the cache are marked offline regardless of column 6.
				bean.setOnline(false);
				if (cursor.getInt(7) == 0) {
					bean.setIscenter(true);
				} else {
					bean.setIscenter(false);
				}
				List<Power> list_power = new ArrayList<Power>();
				int way = cursor.getInt(10);
				for (int i = 0; i < way; i++) {
					Power power = new Power();
					power.setWay(i);
					if (way < 8) {
						int power1 = cursor.getInt(8);
						if (((1 << i) & power1) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					} else {
						int power2 = cursor.getInt(9);
						if (((1 << (i - 8)) & power2) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					}
					list_power.add(power);
				}
				bean.setPowers(list_power);
				bean.setGroup(cursor.getInt(11));
				bean.setMode(cursor.getInt(12));
				bean.setTemp(cursor.getInt(13));
				bean.setSpeed(cursor.getInt(14));
				bean.setDirect(cursor.getInt(15));
				bean.setAdirect(cursor.getInt(16));
				bean.setMdirect(cursor.getInt(17));
				bean.setCkhour(cursor.getInt(18));
				bean.setTimeon(cursor.getInt(19));
				bean.setTimeoff(cursor.getInt(20));
				bean.setKeyval(cursor.getInt(21));
				bean.setSysflag(cursor.getInt(22));
				bean.setTmstate7(cursor.getInt(23));
				bean.setTmstate3(cursor.getInt(24));
				bean.setCkminute(cursor.getInt(25));
				bean.setRoomtemp(cursor.getInt(26));
				bean.setTtpower(cursor.getInt(27));
				bean.setGroupid(cursor.getString(28));
				bean.setKw(cursor.getFloat(29));
				bean.setVoltage(cursor.getFloat(30));
				bean.setCoeff(cursor.getFloat(31));
				bean.setCurrent(cursor.getFloat(32));
				NetInfo netInfo = new NetInfo(bean.getId(),
						cursor.getString(33), cursor.getString(34), false);
				bean.setNetinfo(netInfo);
				bean.setSubtype(cursor.getInt(35));
				list_device.add(bean);
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list_device;
	}

	/**
	 * 保存摄像头设备到本地
	 * @param device
	 */
	public synchronized void saveCamera(CameraDevice device,String userId) {
		SQLiteDatabase database = getDatabase();
		try {
			// 27 placeholders; camera fields fill positions 11 to 21, then group_id, apmac, devip,
			// subtype and userId.
			String sql = "INSERT OR REPLACE INTO CameraTable(id,pid,name,place,version,type,online,iscenter,power1,power2 ,way, sn,pwd ,wifi_ssid,wifi_psk,wifi_pwd,net_ip,net_mask,net_getway,net_dns,fps,quality,group_id,apmac,devip,subtype,userId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			Object[] args = new Object[27];
			args[0] = device.getId();
			// pid is written even when null, which stores NULL; the outcome matches the null
			// checks in the other savers.
			args[1] = device.getPid();
			args[2] = device.getName();
			args[3] = device.getPlace();
			args[5] = device.getType();
			args[6] = 1;
			if (device.isIscenter()) {
				args[7] = 0;
			} else {
				args[7] = 1;
			}
			// Same bitmask packing of channel states as the other savers.
			if (device.getPowers() != null) {
				List<Power> list_power = device.getPowers();
				int power1 = 0;
				int power2 = 0;
				for (int j = 0; j < list_power.size(); j++) {
					Power power = list_power.get(j);
					if (power.getWay() < 8) {
						if (power.isOn()) {
							power1 += Math.pow(2, j);
						}

					} else {
						if (power.isOn()) {
							power1 += Math.pow(2, j - 8);
						}
					}
				}
				args[10] = list_power.size();
				args[8] = power1;
				args[9] = power2;
			}
			// Camera credentials and network settings are copied as plain column values in the
			// order of the column list.
			args[11] = device.getSn();
			args[12] = device.getPwd();
			args[13] = device.getWifi_ssid();
			args[14] = device.getWifi_psk();
			args[15] = device.getWifi_pwd();
			args[16] = device.getNet_ip();
			args[17] = device.getNet_mask();
			args[18] = device.getNet_getway();
			args[19] = device.getNet_dns();
			args[20] = device.getFps();
			args[21] = device.getQuality();
			args[22] = device.getGroupid();
			if (device.getNetinfo() != null) {
				NetInfo netinfo = device.getNetinfo();
				args[23] = netinfo.getApmac();
				args[24] = netinfo.getDevip();
			}
			args[25] = device.getSubtype();
			args[26] = userId;
			// The catch below is empty, so a failed camera save leaves no trace in the log.
			database.execSQL(sql, args);

		} catch (Exception e) {
		} finally {
			close();
		}

	}

	/**
	 * 从本地数据库获取摄像头信息
	 */
	public synchronized List<CameraDevice> getCamera(String userId) {
		// Null until the database opens; otherwise this user's cameras.
		List<CameraDevice> list_device = null;
		try {
			SQLiteDatabase database = getDatabase();
			list_device = new ArrayList<CameraDevice>();
			Cursor cursor = database.rawQuery("select * from CameraTable where userId = ?",new String[]{userId});
			while (cursor.moveToNext()) {
				CameraDevice bean = new CameraDevice();
				bean.setId(cursor.getString(0));
				bean.setPid(cursor.getString(1));
				bean.setName(cursor.getString(2));
				bean.setPlace(cursor.getString(3));
				// iscenter (column 7) and apmac/devip (columns 23 and 24) are not read back, so
				// loaded cameras keep the bean's defaults for those.
				bean.setType(cursor.getInt(5));
				bean.setOnline(false);
				List<Power> list_power = new ArrayList<Power>();
				int way = cursor.getInt(10);
				for (int i = 0; i < way; i++) {
					Power power = new Power();
					power.setWay(i);
					if (way < 8) {
						int power1 = cursor.getInt(8);
						if (((1 << i) & power1) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					} else {
						int power2 = cursor.getInt(9);
						if (((1 << (i - 8)) & power2) >= 1) {
							power.setOn(true);
						} else {
							power.setOn(false);
						}
					}
					list_power.add(power);
				}
				bean.setPowers(list_power);
				bean.setSn(cursor.getString(11));
				bean.setPwd(cursor.getString(12));
				bean.setWifi_ssid(cursor.getString(13));
				bean.setWifi_psk(cursor.getString(14));
				bean.setWifi_pwd(cursor.getString(15));
				bean.setNet_ip(cursor.getString(16));
				bean.setNet_mask(cursor.getString(17));
				bean.setNet_getway(cursor.getString(18));
				bean.setNet_dns(cursor.getString(19));
				bean.setFps(cursor.getInt(20));
				bean.setQuality(cursor.getInt(21));
				bean.setGroupid(cursor.getString(22));
				// subtype is at position 25 in CameraTable, after group_id, apmac and devip.
				bean.setSubtype(cursor.getInt(25));
				list_device.add(bean);
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list_device;
	}

	/**
	 * 存储路由器账号密码
	 * @param router
	 */
	public synchronized void saveRouter(Router router) {

		try {
			// A negative Id marks a new router. It gets MAX(id)+1, for example 6 when the highest
			// stored id is 5, and the value is written back into the passed object. getMaxRouterId
			// closes the database before this method reopens it.
			if (router.Id < 0) {
				router.Id = getMaxRouterId() + 1;
			}
			// An existing Id makes INSERT OR REPLACE overwrite that row.
			String sql = "INSERT OR REPLACE INTO RouterTable (id,routerName,routerPas) VALUES (?,?,?)";
			SQLiteDatabase database = getDatabase();
			Object[] args = new Object[] { router.Id, router.routerName,
					router.routerPas };
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * 获取路由器管理员账号密码
	 */
	public synchronized Router getRouterPas(String routerName) {
		// Returns null when no row has this name or the query throws.
		Router router;

		try {
			SQLiteDatabase database = getDatabase();
			Cursor cursor = database.rawQuery(
					"select * from RouterTable where routerName = ?",
					new String[] { routerName });
			// Returns the first matching row; routerName is not unique, so with duplicates the
			// first row SQLite returns wins.
			while (cursor.moveToNext()) {
				router = new Router();
				router.Id = cursor.getInt(0);
				router.routerName = cursor.getString(1);
				router.routerPas = cursor.getString(2);
				closeCursor(cursor);
				return router;
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return null;
	}
	
	/**
	 * 保存APP的属性值
	 * @param key：属性名
	 * @param value：属性值
	 */
	public synchronized void saveSystemProperty(String key,String value){
		try {
			SQLiteDatabase database = getDatabase();
			// Replacement happens on the UNIQUE property column, giving one row per key.
			String sql = "INSERT OR REPLACE INTO SystemProperties(property, value) VALUES (?,?)";
			String[] args = new String[] { key, value };
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}
	
	/**
	 * 获取APP的属性
	 * @param key：属性名
	 */
	public synchronized String getSystemProperty(String key){
		// Returns the stored value, or null when the key is absent or the query fails. A stored
		// NULL value also comes back as null.
		try {
			SQLiteDatabase database = getDatabase();
			Cursor cursor = database.query("SystemProperties", new String[]{"value"}, "property=?", new String[]{key}, null, null, null);
			while (cursor.moveToNext()) {
				String value = cursor.getString(0);
				closeCursor(cursor);
				return value;
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return null;
	}
	
	/**
	 * 获取数据库中所有的房间类
	 */
	public synchronized List<Room> getRooms(String userId) {
		// Null until the database opens; rows are ordered by sortidx ascending.
		List<Room> roomList = null;

		try {
			SQLiteDatabase database = getDatabase();
			roomList = new ArrayList<Room>();
			Cursor cursor = database.rawQuery("select * from RoomTable where userId = ? order by sortidx ",new String[]{userId});
			while (cursor.moveToNext()) {
				Room room = new Room();
				room.setId(cursor.getString(0));
				room.setSortidx(cursor.getInt(1));
				room.setResId(cursor.getInt(2));
				room.setRoomName(cursor.getString(3));
				// Column 5 stores 0 for an initial room; column 4 (roomImg) is not read.
				room.setInitialRoom(cursor.getInt(5) == 0);
				// Rows whose id is null are left out of the result.
				if(room!=null&&room.getId()!=null){
					roomList.add(room);
				}
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return roomList;
	}
	
	/**
	 * 保存一个房间到数据库
	 * @param room
	 */
	public synchronized void saveRoom(Room room,String userId) {
		// A null room or a room without an id is ignored, because id is the primary key.
		if(room!=null&&room.getId()!=null){
			SQLiteDatabase database = getDatabase();
			
			try {
				String sql = "INSERT OR REPLACE INTO RoomTable (id,sortidx,roomResId,roomName,roomImg,isInitialRoom,userId) VALUES (?,?,?,?,?,?,?)";
				Object[] args = new Object[7];
				args[0] = room.getId();
				args[1] = room.getSortidx();
				args[2] = room.getResId();
				args[3] = room.getRoomName();
				// The room bitmap value is bound into the roomImg column; getRooms does not read
				// that column back.
				args[4] = room.getRoomBitmap();
				// isInitialRoom is stored inverted, 0 for true, matching getRooms.
				if (room.isInitialRoom()) {
					args[5] = 0;
				} else {
					args[5] = 1;
				}
				args[6] = userId;
				database.execSQL(sql, args);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}
	}
	
	/**
	 * 根据房间Id删除该房间
	 * @param room
	 */
	public synchronized int deleteRoom(Room room) {
		// Returns the number of rows deleted, 0 when nothing matched or when the delete threw,
		// since the catch is empty.
		int result = 0;
		SQLiteDatabase database = getDatabase();
		try {
			String whereClause = "id = ?";
			String[] whereArgs = new String[] { room.getId() };
			result = database.delete("RoomTable", whereClause, whereArgs);
		} catch (Exception e) {
		} finally {
			close();
		}
		return result;
	}

	/**
	 * 保存所有的Cameras排布图到数据库
	 * @param list_camera_place
	 */
	public synchronized void saveCameraPlaces(
			ArrayList<PlaceholderBean> list_camera_place) {
		// Each bean becomes one INSERT OR REPLACE keyed on its id. An exception stops the loop,
		// keeping rows already written and skipping the rest, and the empty catch hides it.
		SQLiteDatabase database = getDatabase();
		try {
			for (int i = 0; i < list_camera_place.size(); i++) {
				String sql = "INSERT OR REPLACE INTO CameraPlaceTable (id,isset,str_uid,num,place,img_url) VALUES (?,?,?,?,?,?)";
				PlaceholderBean bean = list_camera_place.get(i);
				Object[] args = new Object[6];
				args[0] = bean.getId();
				// isset is stored inverted, 0 for true, matching getCameraPlaces.
				if (bean.isIsset()) {
					args[1] = 0;
				} else {
					args[1] = 1;
				}
				args[2] = bean.getStr_uid();
				args[3] = bean.getNum();
				args[4] = bean.getPlace();
				// A null or empty URL leaves args[5] null, so img_url is stored as NULL and comes
				// back as null, not "".
				if(bean.getImg_url()!=null&&!bean.getImg_url().equals("")){
                    args[5] = bean.getImg_url();
				}

				database.execSQL(sql, args);
			}
		} catch (Exception e) {
		} finally {
			close();
		}
	}
	
	/**
	 * 从数据库获取所有的Cameras排布图
	 */
	public synchronized List<PlaceholderBean> getCameraPlaces() {
		// Null until the database opens; otherwise every stored placeholder, with no user filter
		// and no set order.
		List<PlaceholderBean> list_camera_place = null;
		try {
			SQLiteDatabase database = getDatabase();
			list_camera_place = new ArrayList<PlaceholderBean>();
			Cursor cursor = database.rawQuery(
					"select * from CameraPlaceTable", new String[] {});
			while (cursor.moveToNext()) {
				PlaceholderBean bean = new PlaceholderBean();
				bean.setId(cursor.getString(0));
				// Undoes the inverted flag: column 1 equal to 0 means the slot is set.
				if (cursor.getInt(1) == 0) {
					bean.setIsset(true);
				} else {
					bean.setIsset(false);
				}
				bean.setStr_uid(cursor.getString(2));
				bean.setNum(cursor.getInt(3));
				bean.setPlace(cursor.getInt(4));
				bean.setImg_url(cursor.getString(5));
				list_camera_place.add(bean);
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return list_camera_place;
	}
	
	/**
	 * 在数据库中更新Camera的排布图
	 * @param list_camera_place
	 * @param clickPos
	 */
	public synchronized void updateCameraPlaces(
			ArrayList<PlaceholderBean> list_camera_place, int clickPos) {
		// Updates only the row at clickPos, which must be a valid index. An invalid index throws
		// inside the try and is swallowed, so nothing changes.
		SQLiteDatabase database = getDatabase();
		try {
			ContentValues cv = new ContentValues();
			// Flag inversion matches saveCameraPlaces: isset true is written as 0.
			if (list_camera_place.get(clickPos).isIsset()) {
				cv.put("isset", 0);
			} else {
				cv.put("isset", 1);
			}
			cv.put("str_uid", list_camera_place.get(clickPos).getStr_uid());
			cv.put("num", list_camera_place.get(clickPos).getNum());
			cv.put("place", list_camera_place.get(clickPos).getPlace());
			cv.put("img_url", list_camera_place.get(clickPos).getImg_url());
			// update does not insert, so a bean whose id has no stored row changes nothing.
			database.update("CameraPlaceTable", cv, "id = ?",
					new String[] { list_camera_place.get(clickPos).getId() });
		} catch (Exception e) {
		} finally {
			close();
		}

	}
	
	/**
	 * 将用户信息保存到数据库，显示在登录框
	 * @param data
	 */
	public synchronized void saveUser(User data) {
		SQLiteDatabase database = getDatabase();
		try {
			// Keyed on userid; saving the same user again replaces the name, password and remember
			// flag.
			String sql = "INSERT OR REPLACE INTO UserTable(userid,username,userpwd,isremember)VALUES (?,?,?,?)";
			Object[] args = new Object[4];
			args[0] = data.getUserId();
			args[1] = data.getUsername();
			args[2] = data.getPassword();
			// isremember stores 0 for true, matching getUser.
			if (data.isRemember()) {
				args[3] = 0;
			} else {
				args[3] = 1;
			}
			database.execSQL(sql, args);
		} catch (Exception e) {
		} finally {
			close();
		}

	}
	
	/**
	 * 获取所有的用户信息，进行autoCompleteTextView
	 */
	public synchronized List<User> getUser() {
		// Null until the database opens; otherwise every stored user with no filter.
		List<User> list_user = null;
		try {
			SQLiteDatabase database = getDatabase();
			list_user = new ArrayList<User>();
			Cursor cursor = database.rawQuery("select * from UserTable",new String[] {});
			while (cursor.moveToNext()) {
				User bean = new User();
				bean.setUserId(cursor.getString(0));
				bean.setUsername(cursor.getString(1));
				bean.setPassword(cursor.getString(2));
				// Undoes the inverted remember flag: 0 means remember.
				if (cursor.getInt(3) == 0) {
					bean.setRemember(true);
				} else {
					bean.setRemember(false);
				}
				list_user.add(bean);
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list_user;
	}
	
	/**
	 * 根据id删除用户的所有信息
	 * @param id
	 */
	public synchronized int delUser(String id) {
		// Returns the number of deleted rows, 0 when none matched or when the delete failed
		// silently.
		int result = 0;
		SQLiteDatabase database = getDatabase();
		try {
			String whereClause = "userid = ?";
			String[] whereArgs = new String[] { id };
			// Deletes only from UserTable; device, room and normal rows tagged with this userId
			// are not touched here.
			result = database.delete("UserTable", whereClause, whereArgs);
		} catch (Exception e) {
		} finally {
			close();
		}
		return result;
	}
}
