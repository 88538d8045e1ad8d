/*
 * An HTML editor screen with live syntax colouring. The user types markup into edittext1, which is
 * coloured by regex patterns read from hidden TextViews. The floating button previews the markup
 * in webview1, saves a timestamped copy on external storage and uploads it to Firebase Storage,
 * then copies the download URL to the clipboard. The drawer can open a local .html file or fetch
 * sample pages from Firebase Storage into the editor. String flags such as downloadItem,
 * downloadOnly, downloadFailed and previewShown are set by click handlers and read later by the
 * asynchronous task listeners. onCreate calls initialize first and runs initializeLogic only once
 * storage permission is held.
 */
package com.evrivex;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State lives in String flags, not booleans. A flag is on when it holds "1", and "" or "0" mean
 * off, so every check uses equals("1") or a specific item number.
 */
public class HtmlActivity extends AppCompatActivity {
	
	/**
	 * Passed with the picker intent to startActivityForResult and matched again in
	 * onActivityResult to recognise the picker's reply.
	 */
	public final int REQ_CD_HTMLPICKER = 101;
	
	/**
	 * A single timer thread runs every status-line hide task. onDestroy cancels it so the thread
	 * ends with the activity.
	 */
	private Timer _timer = new Timer();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	
	private Toolbar _toolbar;
	private DrawerLayout _drawer;
	private FloatingActionButton _fab;
	private LinearLayout linear1;
	private LinearLayout linear2;
	private EditText edittext1;
	private WebView webview1;
	private TextView regex1;
	private TextView regex2;
	private TextView regex3;
	private TextView regex5;
	private TextView regex4;
	private TextView regex7;
	private TextView regex8;
	private TextView regex6;
	private TextView regex9;
	private TextView regex10;
	private TextView textview1;
	
	/**
	 * Folder for uploaded editor copies. The fab handler adds a child named after the local file,
	 * so each saved copy becomes its own object here.
	 */
	private StorageReference HtmlOnlineStorage = _firebase_storage.getReference("Data/html/temp");
	/**
	 * These listener fields are assigned inside initialize, after the fab click listener that uses
	 * them is built. They are read only when a click arrives, and by then initialize has returned,
	 * so the chained add calls get the real listeners.
	 */
	private OnProgressListener _HtmlOnlineStorage_upload_progress_listener;
	private OnProgressListener _HtmlOnlineStorage_download_progress_listener;
	private OnSuccessListener<UploadTask.TaskSnapshot> _HtmlOnlineStorage_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _HtmlOnlineStorage_download_success_listener;
	private OnSuccessListener _HtmlOnlineStorage_delete_success_listener;
	private OnFailureListener _HtmlOnlineStorage_failure_listener;
	
	/**
	 * Configured in initialize to accept any MIME type and multiple selection. The .html check
	 * happens later in onActivityResult.
	 */
	private Intent HtmlPicker = new Intent(Intent.ACTION_GET_CONTENT);
	private StorageReference download = _firebase_storage.getReference("Downloads");
	private OnProgressListener _download_upload_progress_listener;
	private OnProgressListener _download_download_progress_listener;
	private OnSuccessListener<UploadTask.TaskSnapshot> _download_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _download_download_success_listener;
	private OnSuccessListener _download_delete_success_listener;
	private OnFailureListener _download_failure_listener;
	
	private LinearLayout _drawer_line;
	private LinearLayout _drawer_linear1;
	private LinearLayout _drawer_linear2;
	private ScrollView _drawer_vscroll1;
	private ImageView _drawer_imageview24;
	private LinearLayout _drawer_linear3;
	private TextView _drawer_textview2;
	private LinearLayout _drawer_main_showdownload;
	private LinearLayout _drawer_linear16;
	private LinearLayout _drawer_linear22;
	private LinearLayout _drawer_linear47;
	private LinearLayout _drawer_linear53;
	private TextView _drawer_textview18;
	private LinearLayout _drawer_linear11;
	private LinearLayout _drawer_linear6;
	private LinearLayout _drawer_linear4;
	private LinearLayout _drawer_linear7;
	private ImageView _drawer_imageview1;
	private TextView _drawer_textview3;
	private TextView _drawer_textview5;
	private ImageView _drawer_imageview4;
	private ImageView _drawer_imageview3;
	private LinearLayout _drawer_linear17;
	private LinearLayout _drawer_linear18;
	private LinearLayout _drawer_linear19;
	private LinearLayout _drawer_linear20;
	private LinearLayout _drawer_linear21;
	private ImageView _drawer_imageview16;
	private TextView _drawer_textview8;
	private TextView _drawer_textview9;
	private ImageView _drawer_imageview17;
	private ImageView _drawer_imageview18;
	private LinearLayout _drawer_linear23;
	private LinearLayout _drawer_linear24;
	private LinearLayout _drawer_linear25;
	private LinearLayout _drawer_linear26;
	private LinearLayout _drawer_linear27;
	private ImageView _drawer_imageview20;
	private TextView _drawer_textview10;
	private TextView _drawer_textview11;
	private ImageView _drawer_imageview21;
	private ImageView _drawer_imageview22;
	private LinearLayout _drawer_linear48;
	private LinearLayout _drawer_linear49;
	private LinearLayout _drawer_linear50;
	private LinearLayout _drawer_linear51;
	private LinearLayout _drawer_linear52;
	private ImageView _drawer_imageview25;
	private TextView _drawer_textview21;
	private TextView _drawer_textview22;
	private ImageView _drawer_imageview26;
	private ImageView _drawer_imageview27;
	private LinearLayout _drawer_linear54;
	private LinearLayout _drawer_linear55;
	private LinearLayout _drawer_linear56;
	private LinearLayout _drawer_linear57;
	private LinearLayout _drawer_linear58;
	private ImageView _drawer_imageview28;
	private TextView _drawer_textview23;
	private TextView _drawer_textview24;
	private ImageView _drawer_imageview29;
	private ImageView _drawer_imageview30;
	
	/**
	 * Holds the most recently scheduled hide task. The first task replaces it with a second,
	 * shorter task while it runs.
	 */
	private TimerTask hide;
	
	/**
	 * "1" while the WebView preview is showing and the editor is hidden. onBackPressed clears it.
	 */
	private String previewShown = "";
	private String saveDate = "";
	private String saveTime = "";
	/**
	 * Full path of the last copy written by the fab handler. The upload reads the file back from
	 * this path.
	 */
	private String savedPath = "";
	/**
	 * "1" makes the download success listener only report the file location. Any other value loads
	 * the downloaded file into the editor, except for items "4" and "5", which load regardless.
	 */
	private String downloadOnly = "";
	/**
	 * Number of the drawer sample being fetched, "1" to "5". The progress and success listeners
	 * use it to choose notification text and the local file to read.
	 */
	private String downloadItem = "";
	/**
	 * Set to "1" by the download failure listener. That turns a tap on the status line into a way
	 * to reopen the drawer and pick the item again.
	 */
	private String downloadFailed = "";
	
	/**
	 * Filled by initializeLogic with the entries of the folder where the fab saves copies.
	 */
	private ArrayList<String> files = new ArrayList<>();
	private Calendar savedAt = Calendar.getInstance();
	/**
	 * One animator reused for every slide-out. Its target and values are set again each time
	 * before start.
	 */
	private ObjectAnimator animate = new ObjectAnimator();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.html);
		// Views and listeners are bound before the permission check, because initializeLogic and
		// every listener need them whichever branch runs.
		initialize();
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Request code 100 routes the user's answer to onRequestPermissionsResult, which then
			// finishes setup.
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		}
		else {
			// Permissions are already held, so the rest of setup runs straight away.
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// The request code alone decides. initializeLogic runs for request 100 without looking at
		// grantResults.
		switch (requestCode) {
			case 100:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	/**
	 * Binds every view from the main layout and the drawer, then attaches all click and task
	 * listeners. Nothing here touches storage, which is why it can run before permission is
	 * granted.
	 */
	private void initialize() {
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});
		_fab = findViewById(R.id._fab);
		_drawer = findViewById(R.id._drawer);
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(HtmlActivity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		// syncState makes the toolbar icon match the drawer's current open or closed state.
		_toggle.syncState();
		
		// The drawer layout reuses ids such as linear1 and imageview1 that also exist in the main
		// layout. Searching inside _nav_view returns the drawer's own views rather than the first
		// match in the whole window.
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		edittext1 = findViewById(R.id.edittext1);
		webview1 = findViewById(R.id.webview1);
		// JavaScript is on so scripts inside the previewed markup run, and zoom is allowed on the
		// preview.
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		// The regex views hold pattern source as text. _setHighlight reads them once, so changing
		// their text later does not change the colouring.
		regex1 = findViewById(R.id.regex1);
		regex2 = findViewById(R.id.regex2);
		regex3 = findViewById(R.id.regex3);
		regex5 = findViewById(R.id.regex5);
		regex4 = findViewById(R.id.regex4);
		regex7 = findViewById(R.id.regex7);
		regex8 = findViewById(R.id.regex8);
		regex6 = findViewById(R.id.regex6);
		regex9 = findViewById(R.id.regex9);
		regex10 = findViewById(R.id.regex10);
		textview1 = findViewById(R.id.textview1);
		
		_drawer_linear1 = _nav_view.findViewById(R.id.linear1);
		_drawer_linear2 = _nav_view.findViewById(R.id.linear2);
		_drawer_vscroll1 = _nav_view.findViewById(R.id.vscroll1);
		_drawer_imageview24 = _nav_view.findViewById(R.id.imageview24);
		_drawer_linear3 = _nav_view.findViewById(R.id.linear3);
		_drawer_textview2 = _nav_view.findViewById(R.id.textview2);
		_drawer_main_showdownload = _nav_view.findViewById(R.id.main_showdownload);
		_drawer_linear16 = _nav_view.findViewById(R.id.linear16);
		_drawer_linear22 = _nav_view.findViewById(R.id.linear22);
		_drawer_linear47 = _nav_view.findViewById(R.id.linear47);
		_drawer_linear53 = _nav_view.findViewById(R.id.linear53);
		_drawer_textview18 = _nav_view.findViewById(R.id.textview18);
		_drawer_linear11 = _nav_view.findViewById(R.id.linear11);
		_drawer_line = _nav_view.findViewById(R.id.line);
		_drawer_linear6 = _nav_view.findViewById(R.id.linear6);
		_drawer_linear4 = _nav_view.findViewById(R.id.linear4);
		_drawer_linear7 = _nav_view.findViewById(R.id.linear7);
		_drawer_imageview1 = _nav_view.findViewById(R.id.imageview1);
		_drawer_textview3 = _nav_view.findViewById(R.id.textview3);
		_drawer_textview5 = _nav_view.findViewById(R.id.textview5);
		_drawer_imageview4 = _nav_view.findViewById(R.id.imageview4);
		_drawer_imageview3 = _nav_view.findViewById(R.id.imageview3);
		_drawer_linear17 = _nav_view.findViewById(R.id.linear17);
		_drawer_linear18 = _nav_view.findViewById(R.id.linear18);
		_drawer_linear19 = _nav_view.findViewById(R.id.linear19);
		_drawer_linear20 = _nav_view.findViewById(R.id.linear20);
		_drawer_linear21 = _nav_view.findViewById(R.id.linear21);
		_drawer_imageview16 = _nav_view.findViewById(R.id.imageview16);
		_drawer_textview8 = _nav_view.findViewById(R.id.textview8);
		_drawer_textview9 = _nav_view.findViewById(R.id.textview9);
		_drawer_imageview17 = _nav_view.findViewById(R.id.imageview17);
		_drawer_imageview18 = _nav_view.findViewById(R.id.imageview18);
		_drawer_linear23 = _nav_view.findViewById(R.id.linear23);
		_drawer_linear24 = _nav_view.findViewById(R.id.linear24);
		_drawer_linear25 = _nav_view.findViewById(R.id.linear25);
		_drawer_linear26 = _nav_view.findViewById(R.id.linear26);
		_drawer_linear27 = _nav_view.findViewById(R.id.linear27);
		_drawer_imageview20 = _nav_view.findViewById(R.id.imageview20);
		_drawer_textview10 = _nav_view.findViewById(R.id.textview10);
		_drawer_textview11 = _nav_view.findViewById(R.id.textview11);
		_drawer_imageview21 = _nav_view.findViewById(R.id.imageview21);
		_drawer_imageview22 = _nav_view.findViewById(R.id.imageview22);
		_drawer_linear48 = _nav_view.findViewById(R.id.linear48);
		_drawer_linear49 = _nav_view.findViewById(R.id.linear49);
		_drawer_linear50 = _nav_view.findViewById(R.id.linear50);
		_drawer_linear51 = _nav_view.findViewById(R.id.linear51);
		_drawer_linear52 = _nav_view.findViewById(R.id.linear52);
		_drawer_imageview25 = _nav_view.findViewById(R.id.imageview25);
		_drawer_textview21 = _nav_view.findViewById(R.id.textview21);
		_drawer_textview22 = _nav_view.findViewById(R.id.textview22);
		_drawer_imageview26 = _nav_view.findViewById(R.id.imageview26);
		_drawer_imageview27 = _nav_view.findViewById(R.id.imageview27);
		_drawer_linear54 = _nav_view.findViewById(R.id.linear54);
		_drawer_linear55 = _nav_view.findViewById(R.id.linear55);
		_drawer_linear56 = _nav_view.findViewById(R.id.linear56);
		_drawer_linear57 = _nav_view.findViewById(R.id.linear57);
		_drawer_linear58 = _nav_view.findViewById(R.id.linear58);
		_drawer_imageview28 = _nav_view.findViewById(R.id.imageview28);
		_drawer_textview23 = _nav_view.findViewById(R.id.textview23);
		_drawer_textview24 = _nav_view.findViewById(R.id.textview24);
		_drawer_imageview29 = _nav_view.findViewById(R.id.imageview29);
		_drawer_imageview30 = _nav_view.findViewById(R.id.imageview30);
		
		HtmlPicker.setType("*/*");
		HtmlPicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		// The drawer's text item opens the system picker. The result comes back to
		// onActivityResult under REQ_CD_HTMLPICKER.
		_drawer_textview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivityForResult(HtmlPicker, REQ_CD_HTMLPICKER);
			}
		});
		
		// Setting any WebViewClient makes webview1 load links itself instead of handing them to a
		// browser app. Both overrides only call through.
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
		
		textview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The flag is cleared before the drawer opens. Later taps do nothing until another
				// download fails.
				if (downloadFailed.equals("1")) {
					downloadFailed = "";
					_drawer.openDrawer(GravityCompat.START);
				}
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Shows the green custom toast from _toastPst.
				_toastPst("Running.html");
				edittext1.setVisibility(View.GONE);
				// The editor text is percent-encoded into a data: URL, so "#" and "%" reach the
				// page. The editor is hidden and previewShown is set to "1", so the back button
				// returns to the editor instead of closing.
				webview1.loadUrl(("data:text/html,").concat(Uri.encode(edittext1.getText().toString())));
				previewShown = "1";
				savedAt = Calendar.getInstance();
				// Both formats end in a space, so the saved name takes the form "dd-MM-yy HH:mm:ss
				// .html", with a space before the extension. savedPath keeps the path of the last saved
				// copy.
				saveDate = new SimpleDateFormat(("dd-MM-yy").concat((" "))).format(savedAt.getTime());
				saveTime = new SimpleDateFormat(("HH:mm:ss").concat((" "))).format(savedAt.getTime());
				// Both branches write the same file. The else branch first creates the folder,
				// because writing into a missing directory is not expected to succeed.
				if (FileUtil.isExistFile(("/sdcard/").concat(("Html compiler khss/HTML")))) {
					FileUtil.writeFile(("/sdcard/").concat(("Html compiler khss/HTML").concat(("/").concat(saveDate.concat(saveTime.concat((".html")))))), edittext1.getText().toString());
					savedPath = ("/sdcard/").concat(("Html compiler khss/HTML").concat(("/").concat(saveDate.concat(saveTime.concat((".html"))))));
				}
				else {
					FileUtil.makeDir(("/sdcard/").concat(("Html compiler khss/HTML")));
					FileUtil.writeFile(("/sdcard/").concat(("Html compiler khss/HTML").concat(("/").concat(saveDate.concat(saveTime.concat((".html")))))), edittext1.getText().toString());
					savedPath = ("/sdcard/").concat(("Html compiler khss/HTML").concat(("/").concat(saveDate.concat(saveTime.concat((".html"))))));
				}
				// The object name is the local file name, for example "… .html" under
				// Data/html/temp. Failure, progress and success listeners are chained onto the
				// same upload task.
				HtmlOnlineStorage.child(new File(savedPath).getName()).putFile(Uri.fromFile(new File(savedPath))).addOnFailureListener(_HtmlOnlineStorage_failure_listener).addOnProgressListener(_HtmlOnlineStorage_upload_progress_listener).addOnSuccessListener(_HtmlOnlineStorage_upload_success_listener);
			}
		});
		
		_HtmlOnlineStorage_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				// Percentage of bytes sent, for example 512 of 2048 bytes gives 25.0.
				final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		_HtmlOnlineStorage_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		_HtmlOnlineStorage_upload_success_listener = new OnSuccessListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(UploadTask.TaskSnapshot _param1) {
				// The download URL of the uploaded file goes both to the clipboard and to a text
				// file under EvriVexData/Urls. The folder is created when it is absent.
				final String _downloadUrl = _param1.getDownloadUrl().toString();
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", _downloadUrl));
				// Each upload overwrites lastUrl.txt with the newest URL, so only the latest one
				// is kept there.
				if (FileUtil.isExistFile(("/sdcard/EvriVexData/Urls"))) {
					FileUtil.writeFile(("/sdcard/EvriVexData/Urls").concat(("/lastUrl.txt")), _downloadUrl);
				}
				else {
					FileUtil.makeDir(("/sdcard/EvriVexData/Urls"));
					FileUtil.writeFile(("/sdcard/EvriVexData/Urls").concat(("/lastUrl.txt")), _downloadUrl);
				}
				// Shown after the URL has been copied and written.
				SketchwareUtil.showMessage(getApplicationContext(), "Html stored in our cloud download url availabe at \n/sdcard/EvriVexData/Urls");
			}
		};
		
		_HtmlOnlineStorage_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
				long totalByteCount = taskSnapshot.getTotalByteCount();
				
			}
		};
		
		_HtmlOnlineStorage_delete_success_listener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
				
			}
		};
		
		_HtmlOnlineStorage_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				final String _message = _param1.getMessage();
				
			}
		};
		
		_download_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		// Drives both the status line and the system notification while a drawer sample downloads.
		_download_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				// For example, 1536 of 4096 bytes gives 37.5, and the status reads
				// "Downloading...37.5%" with the full double text.
				textview1.setText(("Downloading...").concat(String.valueOf(_progressValue).concat(("%"))));
				// Separate ifs are used, but downloadItem holds one value, so at most one
				// notification call runs per progress event.
				if (downloadItem.equals("1")) {
					_downloadNotification("Downloading your file", "Downloading My title phara.html ", _progressValue);
				}
				if (downloadItem.equals("2")) {
					_downloadNotification("Downloading your file", "Downloading Helloworld.html", _progressValue);
				}
				if (downloadItem.equals("3")) {
					_downloadNotification("Downloading MyTable.html", "Downloading", _progressValue);
				}
				if (downloadItem.equals("4")) {
					_downloadNotification("Downloading MYLIST.html", "Downloading /sdcard/EvriVexData/Downloads/Html/MyListView_1.0.KbyAlden.html", _progressValue);
				}
				if (downloadItem.equals("5")) {
					_downloadNotification("Downloading Buttons. html", "Downloading /sdcard/EvriVexData/Downloads/Html/Button.html", _progressValue);
				}
			}
		};
		
		// The listeners from here to the failure listener serve the drawer sample downloads that
		// use this set.
		_download_upload_success_listener = new OnSuccessListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(UploadTask.TaskSnapshot _param1) {
				final String _downloadUrl = _param1.getDownloadUrl().toString();
				
			}
		};
		
		_download_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
				long totalByteCount = taskSnapshot.getTotalByteCount();
				// downloadItem, set by the drawer item that started the download, picks
				// which local file is acted on. downloadOnly "1" only reports where the file
				// went, and any other value loads the file into the editor. For items "4" and "5"
				// the file is always loaded.
				if (downloadItem.equals("1")) {
					// Item "1" is handled before the status text and hide timer are set up. Items
					// "2" to "5" are handled after that.
					if (downloadOnly.equals("1")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Downloaded in EvriVexData/Downloads/Html/MyTitleHtml.html");
					}
					else {
						edittext1.setText(FileUtil.readFile("/sdcard/EvriVexData/Downloads/Html/Myparagraph_titleV1.0.html"));
					}
				}
				// The status line text depends only on downloadOnly. Item-specific messages and
				// editor loading come from the per-item blocks.
				if (downloadOnly.equals("1")) {
					textview1.setText("Download sucess to EvriVexData/Downloads/Html");
				}
				else {
					textview1.setText(("Download Sucess Data extracted total Downloaded - ").concat(String.valueOf(totalByteCount)));
				}
				// Two-stage hide. After 3000 ms, textview1 slides down 100 px. About 300 ms later
				// it is hidden and its offset is reset.
				hide = new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the timer thread, so view and animator work is posted
						// back to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The animator was built empty, so target, property and values
								// must be set before start. No duration is set, so the animator's
								// default is used.
								animate.setTarget(textview1);
								animate.setPropertyName(("translationY"));
								animate.setFloatValues(0,100);
								animate.setInterpolator(new LinearInterpolator());
								animate.start();
								hide = new TimerTask() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												textview1.setVisibility(View.GONE);
												// Putting translationY back to 0 means the next
												// download that makes the status visible shows it in
												// place, not 100 px lower.
												textview1.setTranslationY(0);
												animate.cancel();
											}
										});
									}
								};
								// The inner task fires 300 ms after the slide starts.
								_timer.schedule(hide, 300);
							}
						});
					}
				};
				// The status message stays readable for three seconds before the hide sequence
				// begins.
				_timer.schedule(hide, 3000);
				if (downloadItem.equals("2")) {
					if (downloadOnly.equals("1")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Downloaded in EvriVexData/Downloads/Html/helloworld.Html");
					}
					else {
						edittext1.setText(FileUtil.readFile("/sdcard/EvriVexData/Downloads/Html/helloworld.html"));
					}
				}
				if (downloadItem.equals("3")) {
					if (downloadOnly.equals("1")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Downloaded in EvriVexData/Downloads/Html/mytable.Html");
					}
					else {
						edittext1.setText(FileUtil.readFile("/sdcard/EvriVexData/Downloads/Html/mytable.html"));
					}
				}
				if (downloadItem.equals("4")) {
					edittext1.setText(FileUtil.readFile("/sdcard/EvriVexData/Downloads/Html/MyListView_1.0.KbyAlden.html"));
				}
				if (downloadItem.equals("5")) {
					edittext1.setText(FileUtil.readFile("/sdcard/EvriVexData/Downloads/Html/Button.html"));
				}
			}
		};
		
		_download_delete_success_listener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
				
			}
		};
		
		// Shows the error text, asks the user to tap to retry and arms downloadFailed, so the
		// status-line tap reopens the drawer.
		_download_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				final String _message = _param1.getMessage();
				SketchwareUtil.showMessage(getApplicationContext(), _message);
				textview1.setText("Download fail tap to retry ");
				downloadFailed = "1";
			}
		};
		
		// Drawer item for the helloworld sample, item "2". Its local copy goes to
		// EvriVexData/Downloads/Html, which initializeLogic creates.
		_drawer_imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_drawer.closeDrawer(GravityCompat.START);
				// Selects the helloworld target for both progress and success handling.
				// downloadOnly "0" makes the success listener load the file into the editor.
				downloadItem = "2";
				downloadOnly = "0";
				// Listeners are added after getFile has started. A Play services Task still calls
				// listeners added after it has finished, so a fast download does not lose its
				// callbacks.
				_firebase_storage.getReferenceFromUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/Html%20examples%2FDownloads%2FhelloWorld.html?alt=media&token=YOUR_DOWNLOAD_TOKEN").getFile(new File("/sdcard/EvriVexData/Downloads/Html/helloworld.html")).addOnSuccessListener(_download_download_success_listener).addOnFailureListener(_download_failure_listener).addOnProgressListener(_download_download_progress_listener);
				// The status line may be GONE from initializeLogic or an earlier hide task, so it
				// is shown again for the new progress text.
				textview1.setVisibility(View.VISIBLE);
			}
		});
		
		// Drawer item for the title and heading sample, item "1", saved as
		// Myparagraph_titleV1.0.html and loaded into the editor on success.
		_drawer_imageview18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_drawer.closeDrawer(GravityCompat.START);
				downloadItem = "1";
				downloadOnly = "0";
				_firebase_storage.getReferenceFromUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/Html%20examples%2FDownloads%2FMy%20title%20and%20heading.html?alt=media&token=YOUR_DOWNLOAD_TOKEN").getFile(new File("/sdcard/EvriVexData/Downloads/Html/Myparagraph_titleV1.0.html")).addOnSuccessListener(_download_download_success_listener).addOnFailureListener(_download_failure_listener).addOnProgressListener(_download_download_progress_listener);
				textview1.setVisibility(View.VISIBLE);
			}
		});
		
		// Drawer item for the table sample, item "3", loaded from mytable.html on success.
		_drawer_imageview22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_drawer.closeDrawer(GravityCompat.START);
				downloadItem = "3";
				downloadOnly = "0";
				_firebase_storage.getReferenceFromUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/Html%20examples%2FDownloads%2Fmytable.html?alt=media&token=YOUR_DOWNLOAD_TOKEN").getFile(new File("/sdcard/EvriVexData/Downloads/Html/mytable.html")).addOnSuccessListener(_download_download_success_listener).addOnFailureListener(_download_failure_listener).addOnProgressListener(_download_download_progress_listener);
				textview1.setVisibility(View.VISIBLE);
			}
		});
		
		_drawer_imageview27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Starting the download before setting downloadItem still works, because
				// task listeners are delivered later on the main thread, after this click handler
				// has returned. This item and the next leave downloadOnly at whatever the
				// previous download set.
				_firebase_storage.getReferenceFromUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/Html%20examples%2FDownloads%2FMyListview.html?alt=media&token=YOUR_DOWNLOAD_TOKEN").getFile(new File("/sdcard/EvriVexData/Downloads/Html/MyListView_1.0.KbyAlden.html")).addOnSuccessListener(_download_download_success_listener).addOnFailureListener(_download_failure_listener).addOnProgressListener(_download_download_progress_listener);
				downloadItem = "4";
				textview1.setVisibility(View.VISIBLE);
				_drawer.closeDrawer(GravityCompat.START);
			}
		});
		
		// Drawer item for the button sample, item "5". downloadOnly is not reset here. The success
		// listener loads Button.html anyway, and only the status wording follows the old flag
		// value.
		_drawer_imageview30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_drawer.closeDrawer(GravityCompat.START);
				downloadItem = "5";
				_firebase_storage.getReferenceFromUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/Html%20examples%2FDownloads%2FButton.html?alt=media&token=YOUR_DOWNLOAD_TOKEN").getFile(new File("/sdcard/EvriVexData/Downloads/Html/Button.html")).addOnSuccessListener(_download_download_success_listener).addOnFailureListener(_download_failure_listener).addOnProgressListener(_download_download_progress_listener);
				textview1.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Runs only once storage access has been requested. It works on external-storage folders and
	 * attaches the highlighter.
	 */
	private void initializeLogic() {
		// The status line starts hidden. Download handlers show it again.
		textview1.setVisibility(View.GONE);
		// This must run after initialize, because the watcher reads pattern text from the regex
		// views bound there.
		_setHighlight(edittext1);
		// Same folder the fab saves into, so files lists the editor's saved copies.
		FileUtil.listDir("/sdcard/Html compiler khss/HTML", files);
		// getFile writes into this folder, so it is created up front when absent.
		if (!FileUtil.isExistFile("/sdcard/EvriVexData/Downloads/Html")) {
			FileUtil.makeDir("/sdcard/EvriVexData/Downloads/Html");
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			// Multiple selections arrive as ClipData items and a single one as getData. Each URI
			// is turned into a file path before the extension check.
			case REQ_CD_HTMLPICKER:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// Only the first chosen path is checked and loaded. The check is case-sensitive,
				// so "page.HTML" and "page.htm" are both rejected.
				if (_filePath.get(0).endsWith(".html")) {
					_drawer.closeDrawer(GravityCompat.START);
					// Replacing the editor text fires the highlighter, so the loaded file is
					// coloured at once.
					edittext1.setText(FileUtil.readFile(_filePath.get(0)));
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Please take .html files");
				}
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared timer thread and drops any pending hide task.
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// Back works in three stages: close an open drawer, then leave the preview and show the
		// editor, then finish.
		if (_drawer.isDrawerOpen(GravityCompat.START)) {
			_drawer.closeDrawer(GravityCompat.START);
		}
		else {
			if (previewShown.equals("1")) {
				// The editor is shown again over the preview. webview1 keeps the loaded page.
				edittext1.setVisibility(View.VISIBLE);
				previewShown = "";
			}
			else {
				finish();
			}
		}
	}
	
	/**
	 * Attaches a watcher that recolours the whole text after every change. The seven patterns are
	 * compiled once when the watcher is built, and some join the text of two or three regex views
	 * into one pattern source. Invalid pattern text makes Pattern.compile throw
	 * PatternSyntaxException here, at attachment time.
	 */
	private void _setHighlight(final TextView _editText) {
		_editText.addTextChangedListener(new TextWatcher() {
			ColorScheme keywords1 = new ColorScheme(Pattern.compile(regex1.getText().toString().concat(regex2.getText().toString())), 0xFF5C6BC0);
			ColorScheme keywords2 = new ColorScheme(Pattern.compile(regex3.getText().toString().concat(regex4.getText().toString().concat(regex5.getText().toString()))), 0xFF42A5F5);
			ColorScheme keywords3 = new ColorScheme(Pattern.compile(regex6.getText().toString()), 0xFF26A69A);
			ColorScheme keywords4 = new ColorScheme(Pattern.compile(regex7.getText().toString()), 0xFF5C6BC0);
			ColorScheme keywords5 = new ColorScheme(Pattern.compile(regex9.getText().toString()), 0xFFFF1744);
			ColorScheme keywords6 = new ColorScheme(Pattern.compile(regex10.getText().toString()), 0xFF9E9E9E);
			ColorScheme keywords7 = new ColorScheme(Pattern.compile(regex8.getText().toString()), 0xFF26A69A);
			
			// Array order is the order in which colours are applied on each pass.
			final ColorScheme[] schemes = new ColorScheme[]{keywords1, keywords2, keywords3, keywords4, keywords5, keywords6, keywords7};
			
			public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,
			int before, int count) {
			}
			// The cost grows with the whole text length on each keystroke, because every pattern
			// is run over the entire Editable, not just the changed range.
			public void afterTextChanged(Editable e) {
				// Old colour spans are dropped first. Without this, every keystroke would add
				// another span over the same characters.
				removeSpans(e, ForegroundColorSpan.class);
				for (ColorScheme scheme : schemes) {
					Matcher m = scheme.pattern.matcher(e);
					while (m.find()){
						// For keywords4 the span stops one character early, so the last matched
						// character keeps the default colour. A match over offsets 10 to 15 is
						// coloured 10 to 14.
						if(scheme ==keywords4){
							e.setSpan(new ForegroundColorSpan(scheme.color), m.start(), m.end() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else{
							e.setSpan(new ForegroundColorSpan(scheme.color), m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				
			}
			
			// Gets every span of the given type across the full text and removes each one. This
			// includes any ForegroundColorSpan, not only those added by this watcher.
			void removeSpans(Editable e, Class<? extends CharacterStyle> type) {
				CharacterStyle[] spans = e.getSpans(0, e.length(), type);
				for (CharacterStyle span : spans) {
					e.removeSpan(span);
				}
			}
			
			/**
			* Used to associate a color to a given pattern
			*/
			class ColorScheme {
				final Pattern pattern;
				final int color;
				
				/**
				 * Pairs a compiled pattern with an ARGB colour. Every colour passed in starts with
				 * 0xFF and is fully opaque.
				 */
				ColorScheme(Pattern pattern, int color) {
					this.pattern = pattern;
					this.color = color;
				}
			}
			
		});
	}
	private void _notification_Downld(final String _title, final String _msg) {
	}
	
	
	/**
	 * Each call builds a new notification with a determinate bar out of 100. The double is
	 * truncated by the cast, so 37.5 shows as 37. The fixed id 1 makes every call replace the one
	 * notification instead of adding another.
	 */
	private void _downloadNotification(final String _title, final String _message, final double _progress) {
		{
			Notification.Builder n  = new Notification.Builder(HtmlActivity.this)
			.setSmallIcon(R.drawable.ic_noti)
			.setContentTitle(_title)
			.setContentText(_message)
			.setProgress(100, (int) _progress, false);
			
			NotificationManager notificationManager =
			(NotificationManager) getSystemService(
			Context.NOTIFICATION_SERVICE);
			
			notificationManager.notify(1 , n.build());
		}
	}
	
	
	/**
	 * Builds a long toast from the toastp layout with a green rounded background. show only queues
	 * the toast, so the text, font and background set after it in this same call are already in
	 * place when it appears.
	 */
	private void _toastPst(final String _message) {
		LayoutInflater inflater = getLayoutInflater(); View layout =
		inflater.inflate((R.layout.toastp), findViewById(R.id.toastlinear1)); Toast toast =
		Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG); toast.setView(layout);
		
		toast.show();
		
		LinearLayout linear = layout.findViewById(R.id.toastlinear1);
		
		TextView text = layout.findViewById(R.id.textview1);
		text.setText(_message);
		text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		text.setTextSize(13); GradientDrawable mLinear =
		new GradientDrawable();
		// The stroke is 1 px and transparent, so only the fill colour and the 15 px corner radius
		// are visible.
		mLinear.setColor(0xFF2E7D32); mLinear.setStroke(1, Color.TRANSPARENT);
		mLinear.setCornerRadius(15);
		linear.setBackground(mLinear);
		
	} private void _toastNgt(final String _message) {
		// Same layout and flow as _toastPst, but with a dark red background and the cross image in
		// imageview1.
		LayoutInflater inflater = getLayoutInflater(); View layout =
		inflater.inflate((R.layout.toastp), findViewById(R.id.toastlinear1)); Toast toast =
		Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG); toast.setView(layout);
		
		toast.show();
		
		LinearLayout linear = layout.findViewById(R.id.toastlinear1);
		
		TextView text = layout.findViewById(R.id.textview1);
		text.setText(_message);
		text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
		text.setTextSize(13); ImageView img =
		layout.findViewById(R.id.imageview1); img.setImageResource(R.drawable.ic_cross);
		GradientDrawable mLinear = new
		GradientDrawable(); mLinear.setColor(0xFFB71C1C);
		mLinear.setStroke(1, Color.TRANSPARENT); mLinear.setCornerRadius(15);
		linear.setBackground(mLinear);
		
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
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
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
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Width in pixels from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
