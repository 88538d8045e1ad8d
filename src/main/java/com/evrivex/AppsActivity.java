/*
 * Shows a store-style detail page for one of two hard-coded apps, filling its icon, screenshots,
 * texts and coin counts once storage permissions are settled. onCreate binds every view in
 * initialize and then either fills the page at once or first asks for read and write storage
 * access; the permission callback fills it afterwards. The choice of app is kept in shownApp, and
 * initializeLogic branches on it to pick image addresses and strings. Tapping the install button
 * runs a shared bounce flip animation. The deprecated helpers at the end are small standalone
 * utilities that none of the other methods call.
 */
package com.evrivex;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;
import java.util.Random;

public class AppsActivity extends AppCompatActivity {
	
	
	private LinearLayout linear1;
	private ScrollView vscroll1;
	private LinearLayout linear2;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private ImageView imageview2;
	private ImageView icon;
	private LinearLayout linear3;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private TextView textview4;
	private TextView whatsnew;
	private LinearLayout lnr_htmlcomp;
	private HorizontalScrollView hscroll1;
	private ImageView imageview9;
	private TextView app_bame;
	private Button install_m;
	private TextView version;
	private TextView offeredby;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private ImageView imageview16;
	private TextView avl_coin;
	private ImageView imageview17;
	private TextView view_coin;
	private TextView o_app_1;
	private Button o_app_1_install;
	private LinearLayout linear8;
	private ImageView src_1;
	private ImageView src_2;
	private ImageView src_3;
	
	/**
	 * The same storage instance supplies the reference below, so both point at one default storage
	 * bucket.
	 */
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	
	/**
	 * Held as a double and compared with 1 and 2 in initializeLogic; any other value leaves the
	 * page content unset.
	 */
	private double shownApp = 0;
	/**
	 * A single animator shared by every tap; _setAnimation reconfigures target, property and
	 * values on each call before starting it.
	 */
	private ObjectAnimator anim = new ObjectAnimator();
	
	/**
	 * Points at the "download" folder of the default bucket; the listener fields below are built
	 * in initialize for tasks on this reference.
	 */
	private StorageReference downloadRes = _firebase_storage.getReference("download");
	private OnProgressListener _downloadRes_upload_progress_listener;
	private OnProgressListener _downloadRes_download_progress_listener;
	private OnSuccessListener<UploadTask.TaskSnapshot> _downloadRes_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _downloadRes_download_success_listener;
	private OnSuccessListener _downloadRes_delete_success_listener;
	private OnFailureListener _downloadRes_failure_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.apps);
		initialize();
		// initialize has already bound the views, so initializeLogic can be called here. The page
		// is filled only when neither permission is reported denied; otherwise the dialog is
		// raised with request code 100 and filling waits for onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// Request code 100 matches the request made in onCreate. initializeLogic runs for it
		// without reading _grantResults, so the page is filled whether or not access was granted.
		switch (_requestCode) {
			case 100:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	private void initialize() {
		
		// Each lookup must match an id in R.layout.apps, which is set just before this runs; an id
		// missing from the layout gives null and fails later when the view is used.
		linear1 = findViewById(R.id.linear1);
		vscroll1 = findViewById(R.id.vscroll1);
		linear2 = findViewById(R.id.linear2);
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		imageview2 = findViewById(R.id.imageview2);
		icon = findViewById(R.id.icon);
		linear3 = findViewById(R.id.linear3);
		linear6 = findViewById(R.id.linear6);
		linear7 = findViewById(R.id.linear7);
		textview4 = findViewById(R.id.textview4);
		whatsnew = findViewById(R.id.whatsnew);
		lnr_htmlcomp = findViewById(R.id.lnr_htmlcomp);
		hscroll1 = findViewById(R.id.hscroll1);
		imageview9 = findViewById(R.id.imageview9);
		app_bame = findViewById(R.id.app_bame);
		install_m = findViewById(R.id.install_m);
		version = findViewById(R.id.version);
		offeredby = findViewById(R.id.offeredby);
		linear9 = findViewById(R.id.linear9);
		linear10 = findViewById(R.id.linear10);
		imageview16 = findViewById(R.id.imageview16);
		avl_coin = findViewById(R.id.avl_coin);
		imageview17 = findViewById(R.id.imageview17);
		view_coin = findViewById(R.id.view_coin);
		o_app_1 = findViewById(R.id.o_app_1);
		o_app_1_install = findViewById(R.id.o_app_1_install);
		linear8 = findViewById(R.id.linear8);
		src_1 = findViewById(R.id.src_1);
		src_2 = findViewById(R.id.src_2);
		src_3 = findViewById(R.id.src_3);
		
		// Each tap restarts the same shared animator on the install button and does nothing else.
		install_m.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_setAnimation(anim, install_m);
			}
		});
		
		_downloadRes_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
			}
		};
		
		_downloadRes_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
			}
		};
		
		_downloadRes_upload_success_listener = new OnSuccessListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(UploadTask.TaskSnapshot _param1) {
				String _downloadUrl= _param1.getDownloadUrl().toString();
			}
		};
		
		_downloadRes_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				long _totalByteCount = _param1.getTotalByteCount();
			}
		};
		
		_downloadRes_delete_success_listener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
				
			}
		};
		
		_downloadRes_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				String _message = _param1.getMessage();
			}
		};
	}
	
	/**
	 * Needs the views bound by initialize. Sets fonts first, then fills texts and images for the
	 * app chosen in shownApp. Glide loads the images asynchronously into the ImageViews, so the
	 * texts show before the pictures arrive.
	 */
	private void initializeLogic() {
		// Pick one of the two showcased apps at random
		shownApp = SketchwareUtil.getRandom(1, 2);
		// Each call loads the font asset anew.
		app_bame.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/rggr.ttf"), Typeface.BOLD);
		install_m.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		offeredby.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fuente1.ttf"), Typeface.NORMAL);
		version.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fuente1.ttf"), Typeface.NORMAL);
		o_app_1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/light.ttf"), Typeface.NORMAL);
		o_app_1_install.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/rggr.ttf"), Typeface.BOLD);
		whatsnew.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/light.ttf"), Typeface.NORMAL);
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		view_coin.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		avl_coin.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		// First app: its icon plus three screenshots go into icon and src_1 to src_3, followed by
		// version, publisher, the cross-promoted app name, the title and the coin counts.
		if (shownApp == 1) {
			Glide.with(getApplicationContext()).load(Uri.parse("https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/download%2FbDuDRct0qVncSnrrxf-xa3iO1NKnmIGWJhV3fW2cg2Ilx-96F3M9d63jGQUZ-ggh8l4%3Dw185.png?alt=media&token=YOUR_STORAGE_TOKEN")).into(icon);
			Glide.with(getApplicationContext()).load(Uri.parse("https://image.winudf.com/v2/image/Y29tLmNoemFwcHMubWFpbGluZm9fc2NyZWVuXzJfMTUxNTcwNTk2MF8wNjY/screen-2.jpg?h=800&fakeurl=1&type=.jpg")).into(src_1);
			Glide.with(getApplicationContext()).load(Uri.parse("https://image.winudf.com/v2/image/Y29tLmNoemFwcHMubWFpbGluZm9fc2NyZWVuXzFfMTUxNTcwNTk1OV8wNDA/screen-1.jpg?h=800&fakeurl=1&type=.jpg")).into(src_2);
			Glide.with(getApplicationContext()).load(Uri.parse("https://image.winudf.com/v2/image/Y29tLmNoemFwcHMubWFpbGluZm9fc2NyZWVuXzBfMTUxNTcwNTk1OV8wMDc/screen-0.jpg?h=800&fakeurl=1&type=.jpg")).into(src_3);
			version.setText("1.6.1.B");
			offeredby.setText("Northwind Studio");
			o_app_1.setText("MY BROWSER APK ");
			app_bame.setText("MAIL INFO ");
			// The change list is one string split into lines with \n, so the TextView shows one
			// item per line.
			whatsnew.setText("- Get Gmail Info \n- Get Location (Pro) \n- UI updated \n- Purchase of pro is disabled \nWeather you can use Coupons \n- Bug fixed \n- Android Oreo is supported");
			avl_coin.setText("35");
			view_coin.setText("5");
		}
		else {
			// Second app, checked separately so a value other than 1 or 2 fills nothing.
			if (shownApp == 2) {
				Glide.with(getApplicationContext()).load(Uri.parse("https://image.winudf.com/v2/image/Y29tLm15YnJvd3Nlci5saXRlX2ljb25fMTUxMTA1Njk4Nl8wNjQ/icon.png?w=130&fakeurl=1&type=.png")).into(icon);
				Glide.with(getApplicationContext()).load(Uri.parse("https://image.winudf.com/v2/image/Y29tLm15YnJvd3Nlci5saXRlX3NjcmVlbl8xXzE1MTEwNTY5ODhfMDk1/screen-1.jpg?h=800&fakeurl=1&type=.jpg")).into(src_1);
				Glide.with(getApplicationContext()).load(Uri.parse("https://image.winudf.com/v2/image/Y29tLm15YnJvd3Nlci5saXRlX3NjcmVlbl8yXzE1MTEwNTY5ODlfMDY3/screen-2.jpg?h=800&fakeurl=1&type=.jpg")).into(src_2);
				Glide.with(getApplicationContext()).load(Uri.parse("https://image.winudf.com/v2/image/Y29tLm15YnJvd3Nlci5saXRlX2ljb25fMTUxMTA1Njk4Nl8wNjQ/icon.png?w=130&fakeurl=1&type=.png")).into(src_3);
				version.setText("1.12.1");
				avl_coin.setText("300");
				offeredby.setText("Northwind Studio");
				o_app_1.setText("PROPELLER ADS");
				app_bame.setText("MY BROWSER ");
				whatsnew.setText("\u2022 Sync Across Devices - seamlessly access and open tabs and bookmarks from your laptop, phone or tablet\u00a0\n\u2022 Save Data - reduce mobile data usage by up to 50% while browsing\u00a0\n\u2022 Faster Browsing - choose from search results that instantly appear as you type and quickly access previously visited pages\u00a0\n\u2022 Translate - easily read web pages in any language\u00a0\n\u2022 Privacy - use Incognito mode to browse without saving your history");
				view_coin.setText("30");
			}
		}
	}
	
	/**
	 * Only forwards to the superclass; no request code is handled here.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Animates scaleX from -1 to 1 over 1000 ms. The view starts mirrored and passes through zero
	 * width, and the bounce interpolator makes it overshoot and settle back at its normal width.
	 */
	private void _setAnimation (final ObjectAnimator _animator, View _view) {
		_animator.setTarget(_view);
		_animator.setPropertyName("scaleX");
		_animator.setFloatValues(-1,1);
		_animator.setDuration(1000);
		_animator.setInterpolator(new BounceInterpolator());
		_animator.start();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context and a short duration, so the toast does not depend on this
		// activity staying alive.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, in pixels relative to the
		// window.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		// nextInt(bound) returns 0 to bound-1, so adding _min gives an inclusive range; with _min
		// 1 and _max 2 the bound is 2 and the result is 1 or 2. If _max is less than _min the
		// bound is not positive and nextInt throws IllegalArgumentException.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can keep positions that are now false after being unchecked, so each
		// value is tested. Positions are returned as doubles in the array's key order. Android
		// returns null here when the list's choice mode is none.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Scales a dp value by the screen density; at density 2.0 an input of 16 gives 32.0
		// pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// The current display width in pixels, read from the resources' display metrics, so it
		// follows the present orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		// The matching height in pixels from the same display metrics.
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
