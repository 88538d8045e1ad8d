/*
 * Shows a fixed class timetable in a WebView and lets the user send an error report. onCreate
 * wires the views and Firebase listeners in initialize, then runs initializeLogic directly when
 * neither storage permission is denied, or after the permission request with code 100 returns.
 * Tapping textview2 opens a dialog. A report longer than 10 characters is pushed to the Realtime
 * Database, written to a text file on external storage, and uploaded to Firebase Storage under the
 * same push key. A counter in the "user" preferences is bumped for each sent report, and the green
 * and red toast helpers show progress and failures.
 */
package com.evrivex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class TimetableActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private WebView webview1;
	private TextView textview1;
	private TextView textview2;
	
	/**
	 * Private "user" preferences, opened in initialize. Supply Rptvalue (the report counter) and
	 * the adm and pwd values copied into each report.
	 */
	private SharedPreferences user;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	
	private String report = "";
	private HashMap<String, Object> reportMap = new HashMap<>();
	private double er = 0;
	/**
	 * Every report is pushed as a new child under this database path, and the child listener is
	 * attached here too.
	 */
	private DatabaseReference reportsRef = _firebase.getReference("report/users/timetable");
	/**
	 * Uploaded report files go under this storage folder, named by the report's database push key.
	 */
	private StorageReference allsto = _firebase_storage.getReference("storage/report");
	private ChildEventListener _reportsRef_child_listener;
	private OnProgressListener<UploadTask.TaskSnapshot> _allsto_upload_progress_listener;
	private OnProgressListener<FileDownloadTask.TaskSnapshot> _allsto_download_progress_listener;
	private OnSuccessListener<UploadTask.TaskSnapshot> _allsto_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _allsto_download_success_listener;
	private OnSuccessListener _allsto_delete_success_listener;
	private OnFailureListener _allsto_failure_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.timetable);
		initialize();
		// Compares with PERMISSION_DENIED, so the timetable loads only when both checks pass.
		// Otherwise the same two permissions are requested with code 100, and
		// onRequestPermissionsResult picks that code up.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// Matches only on the request code and ignores _grantResults, so initializeLogic runs
		// whether or not the user granted the permissions.
		if (_requestCode == 100) {
			initializeLogic();
		}
	}
	
	/**
	 * Must run before initializeLogic, which uses webview1, textview1 and textview2 bound here. It
	 * also attaches the database child listener that onDestroy later removes.
	 */
	private void initialize() {
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				onBackPressed();
			}
		});
		
		vscroll1 = findViewById(R.id.vscroll1);
		linear1 = findViewById(R.id.linear1);
		webview1 = findViewById(R.id.webview1);
		// JavaScript and zoom are set here, while the built-in zoom controls are set up in
		// initializeLogic.
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		user = getSharedPreferences("user", Activity.MODE_PRIVATE);
		
		webview1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView _param1, String _param2, Bitmap _param3) {
				super.onPageStarted(_param1, _param2, _param3);
			}
			
			@Override
			public void onPageFinished(WebView _param1, String _param2) {
				super.onPageFinished(_param1, _param2);
			}
		});
		
		// Each tap builds a new dialog with a new input field, so no text carries over between
		// openings.
		textview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Report counter starts at 1 and is kept as a string
				if (user.getString("Rptvalue", "").equals("")) {
					user.edit().putString("Rptvalue", String.valueOf((long)(Double.parseDouble("1")))).commit();
				}
				
				// From here on, textview1 and linear1 are locals from the report layout and hide
				// the activity fields of the same names.
				final AlertDialog dialog1 = new AlertDialog.Builder(TimetableActivity.this).create();
				LayoutInflater inflater = getLayoutInflater();
				View dialogLayout = inflater.inflate(R.layout.report, null);
				dialog1.setView(dialogLayout);
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// A transparent window lets the rounded white background on linear1 (radius 50) be
				// the only visible outline of the dialog.
				dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				
				final TextView textview1 = dialogLayout.findViewById(R.id.textview1);
				final Button button1 = dialogLayout.findViewById(R.id.button1);
				textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.BOLD);
				button1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				final LinearLayout linear1 = dialogLayout.findViewById(R.id.linear1);
				final LinearLayout edit = dialogLayout.findViewById(R.id.edit);
				// The colour filter multiplies the button's own background by the blue, and it is
				// applied only on Lollipop and newer.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					button1.getBackground().setColorFilter(Color.parseColor("#039BE5"), PorterDuff.Mode.MULTIPLY);
					button1.setTextColor(Color.WHITE);
				}
				GradientDrawable gd8 = new GradientDrawable();
				gd8.setCornerRadius(50);
				gd8.setColor(Color.WHITE);
				linear1.setBackground(gd8);
				// The floating-label input is built in code and added to the edit container, with
				// the text field nested inside its TextInputLayout.
				final TextInputLayout mytextlayout = new TextInputLayout(TimetableActivity.this);
				mytextlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				edit.addView(mytextlayout);
				final TextInputEditText mytext = new TextInputEditText(TimetableActivity.this);
				mytext.setHint("Enter your error");
				// Returns true only for the Done action, so Done counts as consumed and the
				// default Done handling does not run. Every other action falls through.
				mytext.setOnEditorActionListener(new TextView.OnEditorActionListener() { @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent e) { return (actionId == EditorInfo.IME_ACTION_DONE); } });
				mytext.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mytextlayout.addView(mytext);
				mytext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
				mytext.setTextSize(12);
				// The field is read when the button is pressed, not while typing, and the dialog
				// stays open when the report is too short.
				button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						report = mytext.getText().toString();
						// The report needs at least 11 characters. For example, "abcdefghij" (10
						// chars) is rejected with the red toast, while "abcdefghijk" (11) is sent.
						if (report.length() > 10) {
							reportMap = new HashMap<>();
							reportMap.put("report", report);
							reportMap.put("admisson", user.getString("adm", ""));
							reportMap.put("name", user.getString("pwd", ""));
							// Parses the stored counter as a double, adds one and stores it back
							// as a whole-number string, so "1" becomes "2". It relies on the
							// earlier tap handler having set the counter when it was empty.
							user.edit().putString("Rptvalue", String.valueOf((long)(Double.parseDouble(user.getString("Rptvalue", "")) + Double.parseDouble("1")))).commit();
							// push() creates a new unique child key on the client. The same key is
							// reused for the toast, the file text and the storage file name.
							final DatabaseReference reportRef = reportsRef.push();
							// The write runs asynchronously, and only a failure is reported,
							// through the shared red toast listener.
							reportRef.updateChildren(reportMap).addOnFailureListener(_allsto_failure_listener);
							// Shown right after the write is started, so it appears before the
							// database confirms anything.
							_toastPst("Sucess sending report 50% \nID = ".concat(reportRef.getKey()));
							dialog1.dismiss();
							// Both branches write the same text. The else branch first creates the
							// Reports directory so the write has a folder to go into.
							if (FileUtil.isExistFile("/sdcard/EvriVexData/Login/Data/OFC/RNS/MMC/Reports")) {
								// The file text starts with the already-incremented counter,
								// followed by the push key and the report text.
								FileUtil.writeFile("/sdcard/EvriVexData/Login/Data/OFC/RNS/MMC/Reports/".concat("report.txt"), user.getString("Rptvalue", "").concat("Report as you mentned is below with area\nID = (DATABASE)".concat(reportRef.getKey().concat("\nReport is == \n".concat(report)))));
							}
							else {
								FileUtil.makeDir("/sdcard/EvriVexData/Login/Data/OFC/RNS/MMC/Reports");
								FileUtil.writeFile("/sdcard/EvriVexData/Login/Data/OFC/RNS/MMC/Reports/".concat("report.txt"), user.getString("Rptvalue", "").concat("Report as you mentned is below with area\nID = (DATABASE)".concat(reportRef.getKey().concat("\nReport is == \n".concat(report)))));
							}
							// The file written just above is uploaded under the push key. Failures
							// show a red toast, and each progress event shows a green toast with
							// the percentage.
							allsto.child(reportRef.getKey()).putFile(Uri.fromFile(new File("/sdcard/EvriVexData/Login/Data/OFC/RNS/MMC/Reports/report.txt"))).addOnFailureListener(_allsto_failure_listener).addOnProgressListener(_allsto_upload_progress_listener).addOnSuccessListener(_allsto_upload_success_listener);
						}
						else {
							_toastNgt("Unable to send report \n= Bad review need morethen 10 char");
						}
					}
				});
				dialog1.show();
			}
		});
		
		// Each callback reads the snapshot's key and value into locals. The listener exists only
		// between initialize and onDestroy.
		_reportsRef_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		reportsRef.addChildEventListener(_reportsRef_child_listener);
		
		_allsto_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() { 
			@Override 
			public void onProgress(UploadTask.TaskSnapshot _param1) { 
				// The percentage comes from bytes sent over total bytes. For example, 512 of 2048
				// bytes gives 25.0, and it is shown unformatted as "25.0".
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount(); 
				_toastPst(String.valueOf(_progressValue));
				
			} 
		}; 
		
		_allsto_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() { 
			@Override 
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) { 
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount(); 
				
				
			} 
		}; 
		
		// Runs when an upload completes and reads the uploaded file's download URL from the
		// snapshot.
		_allsto_upload_success_listener = new OnSuccessListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(UploadTask.TaskSnapshot _param1) {
				final String _downloadUrl = _param1.getDownloadUrl().toString();
				
			}
		};
		
		_allsto_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				long _length = _param1.getTotalByteCount();
				
				
			}
		};
		
		_allsto_delete_success_listener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
				
			}
		};
		
		// Shared by the database write and the storage upload, and it shows the exception message
		// in the red toast.
		_allsto_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				final String _message = _param1.getMessage();
				_toastNgt(_message);
			}
		};
	}
	
	/**
	 * Runs at most once per creation, either from onCreate or from the permission result.
	 */
	private void initializeLogic() {
		setTitle("");
		webview1.getSettings().setBuiltInZoomControls(true);
		webview1.getSettings().setDisplayZoomControls(false);
		// The table HTML is passed inline as a data URL. Uri.encode percent-escapes it, so
		// characters like '#' in the colours and the spaces are not taken as URL syntax. The page
		// shows a header spanning six columns, a row of period labels, and one row each for Monday
		// to Thursday and for Friday.
		webview1.loadUrl("data:text/html,".concat(Uri.encode("<style type=\"text/css\">\n.tg  {border-collapse:collapse;border-spacing:0;border-color:#999;}\n.tg td{font-family:Arial, sans-serif;font-size:14px;padding:10px 5px;border-style:solid;border-width:1px;overflow:hidden;word-break:normal;border-color:#999;color:#444;background-color:#F7FDFA;}\n.tg th{font-family:Arial, sans-serif;font-size:14px;font-weight:normal;padding:10px 5px;border-style:solid;border-width:1px;overflow:hidden;word-break:normal;border-color:#999;color:#fff;background-color:#26ADE4;}\n.tg .tg-c3ow{border-color:inherit;text-align:center;vertical-align:top}\n.tg .tg-us36{border-color:inherit;vertical-align:top}\n.tg .tg-ydyv{background-color:#D2E4FC;border-color:inherit;text-align:right;vertical-align:top}\n.tg .tg-ov9q{background-color:#D2E4FC;border-color:inherit;vertical-align:top}\n.tg .tg-dvpl{border-color:inherit;text-align:right;vertical-align:top}\n.tg .tg-g3ac{background-color:#D2E4FC;font-family:\"Trebuchet MS\", Helvetica, sans-serif !important;;border-color:inherit;vertical-align:top}\n</style>\n<table class=\"tg\">\n  <tr>\n    <th class=\"tg-c3ow\" colspan=\"6\">TIME TABLE</th>\n    <th class=\"tg-us36\"></th>\n    <th class=\"tg-us36\"></th>\n    <th class=\"tg-us36\"></th>\n    <th class=\"tg-us36\"></th>\n    <th class=\"tg-us36\"></th>\n  </tr>\n  <tr>\n    <td class=\"tg-ov9q\">No</td>\n    <td class=\"tg-ov9q\">DAYS </td>\n    <td class=\"tg-ov9q\">1 p</td>\n    <td class=\"tg-ov9q\">2 p</td>\n    <td class=\"tg-ov9q\">3 p</td>\n    <td class=\"tg-ov9q\">4 p</td>\n    <td class=\"tg-ov9q\">5 p </td>\n    <td class=\"tg-ov9q\">6 p</td>\n    <td class=\"tg-ov9q\">7 p</td>\n    <td class=\"tg-ov9q\">8 p</td>\n    <td class=\"tg-ov9q\">9 p</td>\n  </tr>\n  <tr>\n    <td class=\"tg-us36\">1</td>\n    <td class=\"tg-us36\">mon - thu </td>\n    <td class=\"tg-dvpl\">8:50 - 9:50</td>\n    <td class=\"tg-dvpl\">9:50 - 10:30</td>\n    <td class=\"tg-dvpl\">10:30 - 11:10</td>\n    <td class=\"tg-dvpl\">11:25 - 12:05</td>\n    <td class=\"tg-us36\">12:05 - 12:50 </td>\n    <td class=\"tg-us36\">1:30 - 2:10</td>\n    <td class=\"tg-us36\">2:10 - 2:50</td>\n    <td class=\"tg-us36\">3:00 - 3:40</td>\n    <td class=\"tg-us36\">3:40 - 4:00</td>\n  </tr>\n  <tr>\n    <td class=\"tg-ov9q\">2</td>\n    <td class=\"tg-ov9q\">Friday</td>\n    <td class=\"tg-ydyv\">8:50 - 9:40</td>\n    <td class=\"tg-ydyv\">9:40 - 10:20 </td>\n    <td class=\"tg-ydyv\">10:20 - 11:00 </td>\n    <td class=\"tg-ydyv\">11:10 - 11:50</td>\n    <td class=\"tg-ov9q\">11:50 - 12:30</td>\n    <td class=\"tg-ov9q\">2:00 - 2:50</td>\n    <td class=\"tg-ov9q\">2:50 - 3:40 </td>\n    <td class=\"tg-ov9q\">3:50 - 4:30 </td>\n    <td class=\"tg-g3ac\">No <br>Period</td>\n  </tr>\n</table>")));
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener attached in initialize, so the database stops delivering events to
		// a destroyed activity.
		reportsRef.removeEventListener(_reportsRef_child_listener);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	/**
	 * Inflates the custom toastp layout into a long toast, then sets the message, font and a green
	 * rounded background on the inflated view.
	 */
	private void _toastPst(final String _msg) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.toastp, findViewById(R.id.toastlinear1));
		Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		toast.setView(view);toast.show();
		final LinearLayout linear1 = view.findViewById(R.id.toastlinear1);
		final TextView textview1 = view.findViewById(R.id.textview1);
		textview1.setText(_msg);textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);textview1.setTextSize(13);
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#2e7d32"));gd.setStroke(1, Color.TRANSPARENT);gd.setCornerRadius(15);
		linear1.setBackground(gd);
	}
	
	
	/**
	 * Same steps as _toastPst, but with a dark red background and the cross icon set on
	 * imageview1.
	 */
	private void _toastNgt(final String _msg) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.toastp, findViewById(R.id.toastlinear1));
		Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		toast.setView(view);toast.show();
		final LinearLayout linear1 = view.findViewById(R.id.toastlinear1);
		final TextView textview1 = view.findViewById(R.id.textview1);
		textview1.setText(_msg);textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);textview1.setTextSize(13);
		final ImageView cross = view.findViewById(R.id.imageview1);
		cross.setImageResource(R.drawable.ic_cross);
		GradientDrawable gd1 = new GradientDrawable();
		gd1.setColor(Color.parseColor("#B71C1C"));gd1.setStroke(1, Color.TRANSPARENT);gd1.setCornerRadius(15);
		linear1.setBackground(gd1);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
	
	/**
	 * Both bounds are included. For example, min 3 and max 5 gives nextInt(3), which is 0 to 2,
	 * plus 3, so the result is 3, 4 or 5.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns only the positions whose checked flag is true, in the sparse array's key order, each
	 * widened to a double.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts a dp value to pixels using the current display density. For example, 10 dp at
	 * density 2.0 gives 20.0 pixels.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
