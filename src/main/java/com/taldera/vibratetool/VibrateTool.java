/*
 * Bridges Android features to a Unity game, finding the Unity activity and the messaging entry
 * point by reflection on UnityPlayer. getActivity supplies the context for showToast and
 * StartShock, and showToast also sends a fixed message back to Unity through callUnity.
 */
package com.taldera.vibratetool;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VibrateTool {
	private Activity _unityActivity;
	
	// Gets the unity activity
	Activity getActivity() {
		// Cached after the first successful lookup; if reflection fails, null is returned and the
		// lookup is retried on the next call.
		if (_unityActivity == null) {
			try {
				Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
				
				Field actField = cls.getDeclaredField("currentActivity");
				// currentActivity is static, so the argument passed to get is ignored.
				_unityActivity = (Activity)actField.get(cls);
			}
			catch (ClassNotFoundException cnfe) {}
			catch (IllegalAccessException iae) {}
			catch (NoSuchFieldException nsfe) {}
		}
		
		return _unityActivity;
	}
	
	// Calls a method in Unity
	boolean callUnity(String objectName, String functionName, String param) {
		try {
			Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");

			Method cb = cls.getMethod("UnitySendMessage", String.class, String.class, String.class);
			// UnitySendMessage is static, so the first invoke argument is ignored; the three
			// strings are passed through as object name, function name and payload.
			cb.invoke(cls, objectName, functionName, param);
		}
		catch (ClassNotFoundException cnfe) { return false; }
		catch (NoSuchMethodException nsme) { return false; }
		catch (IllegalAccessException iae) { return false; }
		catch (InvocationTargetException ite) { return false; }

		return true;
	}
	
	// Show toast
	public boolean showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		
		// The callUnity result is ignored, so showToast returns true even when Unity is absent.
		callUnity("Main Camera", "FromAndroid", "hello unity i'm android");
		
		return true;
	}
	
	public void StartShock(long[] pattern, int repeat)
	{
		
		// pattern alternates wait and vibrate durations in milliseconds, and repeat is the index
		// to loop from or -1 to play once; for example {0, 200, 100, 200} with -1 buzzes 200 ms,
		// pauses 100 ms, buzzes 200 ms and stops.
		Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate
		vibrator.vibrate(pattern, repeat);
	}
}
