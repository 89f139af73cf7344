/*
 * Callers check with hasPermissions, start a request with requestPermissions, and forward the
 * activity's onRequestPermissionsResult arguments here together with the objects to notify. Each
 * receiver that implements PermissionCallbacks is told which permissions were granted and which
 * were denied. When nothing was denied, each receiver's no-argument methods annotated with the
 * matching code are run by reflection.
 */
package com.prirolia.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for them, sorts the answer into granted and denied for the caller's
 * PermissionCallbacks, and when all were granted runs the caller's method marked
 * AfterPermissionGranted with the request code.
 */
public class EasyPermissions {

	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		// An empty perms list gives true.
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Asks for perms; rationale is what the user is told the permissions are for. */
	public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
		ActivityCompat.requestPermissions(activity, perms, requestCode);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		// grantResults is read at the same index, so it must be at least as long as permissions.
		// Empty arrays leave both lists empty, and nothing is called.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object receiver : receivers) {
			if (!granted.isEmpty() && receiver instanceof PermissionCallbacks) {
				((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
			}
			if (!denied.isEmpty() && receiver instanceof PermissionCallbacks) {
				((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
			}
			// Needs every permission granted and at least one present: two granted and one denied
			// runs nothing. The check applies to every receiver, with or without
			// PermissionCallbacks.
			if (!granted.isEmpty() && denied.isEmpty()) {
				runAnnotatedMethods(receiver, requestCode);
			}
		}
	}

	/** Whether the user said "don't ask again" for one of perms. */
	public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
					&& !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
				return true;
			}
		}
		return false;
	}

	private static void runAnnotatedMethods(Object receiver, int requestCode) {
		// Walks from the receiver's class up to, but not including, Object; getDeclaredMethods
		// together with setAccessible reaches private methods as well.
		for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
				if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
					try {
						method.setAccessible(true);
						method.invoke(receiver);
					} catch (Exception e) {
						// Any reflection failure, including an exception thrown by the method
						// itself, comes out as a RuntimeException that names the method.
						throw new RuntimeException("Cannot run " + method.getName(), e);
					}
				}
			}
		}
	}
}
