/*
 * Helpers for a random integer in a closed range and for a short toast.
 */
package com.evrivex;

import android.content.Context;
import android.widget.Toast;

import java.util.Random;

public class SketchwareUtil {
	
	public static int getRandom(int min, int max) {
		Random random = new Random();
		// nextInt(max - min + 1) gives 0..max-min, so min=3 and max=5 yields 3, 4 or 5.
		return random.nextInt(max - min + 1) + min;
	}
	
	public static void showMessage(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}
	
}
