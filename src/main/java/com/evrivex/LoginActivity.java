/*
 * Shows a sign-in screen with a chooser and two panels: one joins a typed ID with a shown domain
 * suffix, the other takes a full email. Both sign in through Firebase Authentication and open
 * MainviewActivity on success. onCreate binds views and builds every listener through initialize,
 * then runs initializeLogic once storage permissions are held or the permission request returns. A
 * "sucess6" flag in the "user" preferences lets later launches skip straight to the main screen.
 * The ID sign-in also adds an entry to a text log under the app's files directory, and a nested
 * ring view draws the waiting indicator.
 */
package com.evrivex;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends AppCompatActivity {

    /**
     * One Timer serves both the delayed navigation after ID sign-in and the back-press reset.
     * onDestroy cancels it so no pending task fires after the activity is gone.
     */
    private Timer _timer = new Timer();
    /**
     * Holds whichever task was scheduled last; both onBackPressed and the ID sign-in listener
     * overwrite it.
     */
    private TimerTask timerTask;

    private Toolbar _toolbar;

    private LinearLayout linear1;
    private LinearLayout buttins;
    private LinearLayout students_login;
    private LinearLayout linear5;
    private TextView textview8;
    private Button button1;
    private Button button2;
    private LinearLayout linear3;
    private TextView emailDomain;
    private TextView textview1;
    private EditText edittext1;
    private TextView textview2;
    private EditText edittext2;
    private LinearLayout load;
    private Button button3;
    private LinearLayout linear4;
    private TextView textview3;
    private TextView signup_std;
    private TextView textview4;
    private EditText edittext3;
    private TextView textview5;
    private EditText edittext4;
    private Button button4;
    private LinearLayout linear6;
    private TextView textview6;
    private TextView textview7;

    /**
     * Private preferences file "user". Its "sucess6" key set to "yes" marks a completed sign-in
     * and is read by initializeLogic.
     */
    private SharedPreferences user;
    /**
     * Used by the email panel. stdAuth is filled from the same FirebaseAuth.getInstance() call in
     * initialize.
     */
    private FirebaseAuth auth;
    private OnCompleteListener<AuthResult> _auth_create_user_listener;
    private OnCompleteListener<AuthResult> _auth_sign_in_listener;
    private FirebaseAuth stdAuth;
    private OnCompleteListener<AuthResult> _stdAuth_create_user_listener;
    private OnCompleteListener<AuthResult> _stdAuth_sign_in_listener;
    private OnCompleteListener<Void> _stdAuth_reset_password_listener;
    private OnCompleteListener<Void> _auth_reset_password_listener;
    private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
    private ChildEventListener _studentsRef_child_listener;
    /**
     * Node "user/std". The child listener built in initialize, once attached, turns each child
     * into an entry of studentLogins.
     */
    private DatabaseReference studentsRef = _firebase.getReference("user/std");
    private HashMap<String, Object> studentRecord = new HashMap<>();

    /**
     * Set on ID sign-in success to the typed password with every "A" replaced by "#"; for example
     * "AbA1" becomes "#b#1".
     */
    private String passwordEncrypted = "";
    /**
     * "1" while either panel is open and "" while the chooser shows. onBackPressed uses it to
     * choose between closing a panel and the exit sequence.
     */
    private String loginMode = "";
    /**
     * Counts back presses inside a 500 ms window. Reaching 2 finishes the activity, and the timer
     * task puts it back to 0.
     */
    private double backPressCount = 0;
    /**
     * The whole log text to write: savedChangeLog plus the entry for this attempt, stored to
     * amNowssl.Kdhs.
     */
    private String changeLog = "";
    /**
     * The previous log contents read from amNowssl.Kdhs, so a new entry is appended and the old
     * text is kept.
     */
    private String savedChangeLog = "";

    /**
     * Each entry is the admission value, "æ", then the password, as built in onChildAdded.
     */
    private ArrayList<String> studentLogins = new ArrayList<>();
    /**
     * One intent is reused for every navigation; setClass changes only its target before each
     * startActivity.
     */
    private Intent navigationIntent = new Intent();
    /**
     * Reset at each ID sign-in completion, so the date and the time in one log entry come from a
     * single instant.
     */
    private Calendar loginTime = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.login);
        initialize();
        // Both checks compare against PERMISSION_DENIED, so initializeLogic runs at once only when
        // read and write are both granted. Otherwise both permissions are requested under code 100
        // and the screen is set up in onRequestPermissionsResult.
        if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
                initializeLogic();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        100);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
        super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);

        // Code 100 runs initializeLogic whatever the user chose, because _grantResults is never
        // inspected; the panels get set up either way.
        switch (_requestCode) {
            case 100:
                initializeLogic();
                break;
            default:
                break;
        }
    }

    /**
     * Binds views, installs click handlers and builds the Firebase completion listeners. It must
     * run before initializeLogic and before any button press, since those read the fields it
     * fills.
     */
    private void initialize() {
        _toolbar = findViewById(R.id._toolbar);
        setSupportActionBar(_toolbar);
        // The toolbar's up arrow calls onBackPressed, so it follows the same close-panel or exit
        // rules as the hardware back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        _toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        linear1 = findViewById(R.id.linear1);
        buttins = findViewById(R.id.buttins);
        students_login = findViewById(R.id.students_login);
        linear5 = findViewById(R.id.linear5);
        textview8 = findViewById(R.id.textview8);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        linear3 = findViewById(R.id.linear3);
        // The view with id "at" supplies the suffix that button3 appends to the typed ID to form
        // the sign-in email.
        emailDomain = findViewById(R.id.at);
        textview1 = findViewById(R.id.textview1);
        edittext1 = findViewById(R.id.edittext1);
        textview2 = findViewById(R.id.textview2);
        edittext2 = findViewById(R.id.edittext2);
        load = findViewById(R.id.load);
        button3 = findViewById(R.id.button3);
        linear4 = findViewById(R.id.linear4);
        textview3 = findViewById(R.id.textview3);
        signup_std = findViewById(R.id.signup_std);
        textview4 = findViewById(R.id.textview4);
        edittext3 = findViewById(R.id.edittext3);
        textview5 = findViewById(R.id.textview5);
        edittext4 = findViewById(R.id.edittext4);
        button4 = findViewById(R.id.button4);
        linear6 = findViewById(R.id.linear6);
        textview6 = findViewById(R.id.textview6);
        textview7 = findViewById(R.id.textview7);
        user = getSharedPreferences("user", Context.MODE_PRIVATE);
        auth = FirebaseAuth.getInstance();
        stdAuth = FirebaseAuth.getInstance();

        // Opens the ID panel and hides the chooser. loginMode "1" makes the next back press return
        // to the chooser.
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                students_login.setVisibility(View.VISIBLE);
                buttins.setVisibility(View.GONE);
                loginMode = "1";
            }
        });

        // Opens the email panel. It sets the same loginMode value, so back handling treats both
        // panels alike.
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linear5.setVisibility(View.VISIBLE);
                buttins.setVisibility(View.GONE);
                loginMode = "1";
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edittext2.getText().toString().length() > 0) {
                    // The listener is registered with the activity as scope, so under the Task API
                    // it is removed if the activity stops before sign-in completes.
                    stdAuth.signInWithEmailAndPassword(edittext1.getText().toString().concat(emailDomain.getText().toString()), edittext2.getText().toString()).addOnCompleteListener(LoginActivity.this, _stdAuth_sign_in_listener);
                } else {
                    _toastNgt("Fail to login with this ID");
                }
            }
        });

        signup_std.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigationIntent.setClass(getApplicationContext(), StdSignupActivity.class);
                startActivity(navigationIntent);
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The email must have more than 2 characters and the password at least one; for
                // example "a@b" (3 characters) with password "x" passes.
                if (edittext3.getText().toString().length() > 2 && edittext4.getText().toString().length() > 0) {
                    auth.signInWithEmailAndPassword(edittext3.getText().toString(), edittext4.getText().toString()).addOnCompleteListener(LoginActivity.this, _auth_sign_in_listener);
                } else {
                    _toastNgt("Error ");
                }
            }
        });

        textview7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Two custom toasts are queued one after the other: first the red one, then the
                // green one.
                _toastNgt("Unverified accounts are creating directly from console so please contact with us... \nsupport@devstudio.example");
                _toastPst("You are eligible for this service");
            }
        });

        // Only onChildAdded does work; the changed, moved, removed and cancelled handlers read
        // their arguments and discard them.
        _studentsRef_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);

                // The value is serialised to JSON and parsed back into a new map. With Gson's
                // default map handling, numeric values come back as Double, so a stored 1234 turns
                // into "1234.0" when converted with toString.
                studentRecord = new Gson().fromJson(new Gson().toJson(_childValue), new TypeToken<HashMap<String, Object>>() {
                }.getType());
                // Admission number and password joined by "æ"
                studentLogins.add(studentRecord.get("admisson").toString().concat("æ".concat(studentRecord.get("password").toString())));
            }

            @Override
            public void onChildChanged(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);

            }

            @Override
            public void onChildMoved(DataSnapshot _param1, String _param2) {

            }

            @Override
            public void onChildRemoved(DataSnapshot _param1) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);

            }

            @Override
            public void onCancelled(DatabaseError _param1) {
                final int _errorCode = _param1.getCode();
                final String _errorMessage = _param1.getMessage();

            }
        };

        _auth_create_user_listener = new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                final boolean _success = task.isSuccessful();
                final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";

            }
        };

        // On success it marks the session in preferences, opens the main screen and finishes. On
        // failure it shows the exception message in a red toast.
        _auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                final boolean _success = task.isSuccessful();
                final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
                if (_success) {
                    _toastPst("Login acceased ");
                    navigationIntent.setClass(getApplicationContext(), MainviewActivity.class);
                    // commit writes synchronously, so the flag is on disk before navigation.
                    // initializeLogic reads it on the next launch.
                    user.edit().putString("sucess6", "yes").commit();
                    startActivity(navigationIntent);
                    finish();
                } else {
                    _toastNgt(_errorMessage);
                }
            }
        };

        _auth_reset_password_listener = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                final boolean _success = task.isSuccessful();

            }
        };

        _stdAuth_create_user_listener = new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                final boolean _success = task.isSuccessful();
                final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";

            }
        };

        // Handles the ID sign-in result. Success shows the spinner and schedules navigation; both
        // outcomes build a log entry and then rewrite the four files below.
        _stdAuth_sign_in_listener = new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                final boolean _success = task.isSuccessful();
                final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
                loginTime = Calendar.getInstance();
                // Re-reads the log at completion time rather than relying on the value loaded in
                // initializeLogic, so the entry is appended to the latest saved text.
                savedChangeLog = FileUtil.readFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/amNowssl.Kdhs"));
                if (_success) {
                    _toastPst("");
                    load.setVisibility(View.VISIBLE);
                    _toastPst("Login successfull");
                    user.edit().putString("sucess6", "yes").commit();
                    // Navigation waits while the ring in "load" is visible. runOnUiThread is
                    // needed because Timer tasks run on the timer's own thread, not the UI thread.
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    navigationIntent.setClass(getApplicationContext(), MainviewActivity.class);
                                    startActivity(navigationIntent);
                                    finish();
                                }
                            });
                        }
                    };
                    // The delay comes from SketchwareUtil.getRandom(3000, 5000), in milliseconds.
                    // The file writes below run synchronously before this delay can end.
                    _timer.schedule(timerTask, SketchwareUtil.getRandom(3000, 5000));
                    passwordEncrypted = edittext2.getText().toString().replace("A", "#");
                    // Entry layout: separator, "Date : " with dd-MM-yyyy, "\nTime:" with hh:mm:ss,
                    // then "Admisson number " with no space before it. "hh" is the 12-hour clock
                    // without a marker, so 14:05:09 is written as 02:05:09.
                    changeLog = savedChangeLog.concat("\n-------------------------\nChange log  of \nDate : ".concat(
                            (new SimpleDateFormat("dd-MM-yyyy")).format(loginTime.getTime()).concat("\nTime:".concat(
                                    (new SimpleDateFormat("hh:mm:ss")).format(loginTime.getTime()).concat("Admisson number ".concat(
                                            edittext1.getText().toString().concat(" Has tried to login in your device and successfully logins to your device \n-----------------------------------\nChange log data was auto gen on your LoginActivity \n----------------------------------".concat(
                                                    "\nCHANGE LOG : UPDATED ON ".concat(
                                                            (new SimpleDateFormat("dd-MM-yyyy")).format(loginTime.getTime()).concat("\n ***************************************\n"))))))))));
                } else {
                    _toastNgt("Fail to login with this ID");
                    _toastNgt(_errorMessage);
                    // Same layout as the success entry, but with "Unsuccessfully" and a shorter
                    // closing line of asterisks.
                    changeLog = savedChangeLog.concat("\n-------------------------\nChange log  of \nDate : ".concat(
                            (new SimpleDateFormat("dd-MM-yyyy")).format(loginTime.getTime()).concat("\nTime:".concat(
                                    (new SimpleDateFormat("hh:mm:ss")).format(loginTime.getTime()).concat("Admisson number ".concat(
                                            edittext1.getText().toString().concat(" Has tried to login in your device and Unsuccessfully logins to your device \n-----------------------------------\nChange log data was auto gen on your LoginActivity \n----------------------------------".concat(
                                                    "\nCHANGE LOG : UPDATED ON ".concat(
                                                            (new SimpleDateFormat("dd-MM-yyyy")).format(loginTime.getTime()).concat("\n************************************"))))))))));
                }
                // Both branches write the same four files: LoGData.txt (fixed text with the typed
                // ID twice), Continue.Kdhs, amNowssl.Kdhs (the log) and SSLNOTE.txt. The else
                // branch first creates the directory so the writes have a parent.
                if (FileUtil.isExistFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes"))) {
                    FileUtil.writeFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/LoGData.txt"), "VersionKBs=HighN'EffortEz\nVersion=1.6(6)\nKite=VCss\nHIGH-VERSIONV@msate\nSoftwarEXvalue=ManUterSba\nUserInterface=G:Mn:A:r:15550100000\nClassTeachers=Nill\nPrincipal=Anna-m\nOctaCoreNS\nIssuedBy-DevStudio\nBusStatus=KNN\nAdmissonNumber=".concat(edittext1.getText().toString().concat("\nPassword(Encyprt)= #5=8$2\"3!6':52/2=2/5'5?5?5\"5\"$5'5!2!2@@@@@@@@@".concat("www.school.example/app\ndevstudio.example/password/admisson=".concat(edittext1.getText().toString().concat("&Sector=Amsigor&Orgin=".concat(FileUtil.getPackageDataDir(getApplicationContext()))))))));
                    FileUtil.writeFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/Continue.Kdhs"), "ReqVal=MMMX");
                    // Only this file carries state from one attempt to the next, since each write
                    // replaces its contents with savedChangeLog plus the new entry.
                    FileUtil.writeFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/amNowssl.Kdhs"), changeLog);
                    FileUtil.writeFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/SSLNOTE.txt"), "OpenSsl= AFCS29:894\nINR=199/month PaidByDevStudio\nAcess=Difined\nSeesee\nSslId=AMMS-58-4664-IN-WXCA94919159HHSHOZHISGEBE\nURL= portal.school.example\nAcessUrl= access.school.example\nPassword= ***********************************@*5*\nMainOrgin= Kerala.school.gov.in\nUrlPublic= Not public\n");
                } else {
                    FileUtil.makeDir(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes"));
                    FileUtil.writeFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/LoGData.txt"), "VersionKBs=HighN'EffortEz\nVersion=1.6(6)\nKite=VCss\nHIGH-VERSIONV@msate\nSoftwarEXvalue=ManUterSba\nUserInterface=G:Mn:A:r:15550100000\nClassTeachers=Nill\nPrincipal=Anna-m\nOctaCoreNS\nIssuedBy-DevStudio\nBusStatus=KNN\nAdmissonNumber=".concat(edittext1.getText().toString().concat("\nPassword(Encyprt)= #5=8$2\"3!6':52/2=2/5'5?5?5\"5\"$5'5!2!2@@@@@@@@@".concat("www.school.example/app\ndevstudio.example/password/admisson=".concat(edittext1.getText().toString().concat("&Sector=Amsigor&Orgin=".concat(FileUtil.getPackageDataDir(getApplicationContext()))))))));
                    FileUtil.writeFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/Continue.Kdhs"), "ReqVal=MMMX");
                    FileUtil.writeFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/amNowssl.Kdhs"), changeLog);
                    FileUtil.writeFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/SSLNOTE.txt"), "OpenSsl= AFCS29:894\nINR=199/month PaidBy DevStudio\nAcess=Difined\nSeesee\nSslId=AMMS-58-4664-IN-WXCA94919159HHSHOZHISGEBE\nURL= portal.school.example\nAcessUrl= access.school.example\nPassword= ***********************************@*5*\nMainOrgin= Kerala.school.gov.in\nUrlPublic= Not public\n");
                }
            }
        };

        _stdAuth_reset_password_listener = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                final boolean _success = task.isSuccessful();

            }
        };
    }

    /**
     * Sets fonts, hides both panels and the spinner so only the chooser shows, and adds the ring
     * view. It redirects at once when a prior sign-in was recorded.
     */
    private void initializeLogic() {
        setTitle("");
        button1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        button2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        students_login.setVisibility(View.GONE);
        linear5.setVisibility(View.GONE);
        textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        edittext1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        edittext2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        button3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        signup_std.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        edittext3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        textview5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        edittext4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        load.setVisibility(View.GONE);
        button4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        textview6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        textview7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        textview8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
        // finish only marks the activity to close, so the statements below still run once after
        // the redirect starts.
        if (user.getString("sucess6", "").equals("yes")) {
            navigationIntent.setClass(getApplicationContext(), MainviewActivity.class);
            startActivity(navigationIntent);
            finish();
        }
        // This method never starts the ring's rotation, so it draws a fixed 75% arc until
        // something calls animateIndeterminate.
        LoginActivity.ColorfulRingProgressView colorfulRingProgressView = new LoginActivity.ColorfulRingProgressView(LoginActivity.this);
        load.addView(colorfulRingProgressView);
        // Loads the previous log only when the directory exists. Otherwise savedChangeLog stays ""
        // until the sign-in listener reads it again.
        if (FileUtil.isExistFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/"))) {
            savedChangeLog = FileUtil.readFile(getFilesDir().getPath().concat("/EvriVexData/Login/Data/OFC/LogData/SchoolRes/amNowssl.Kdhs"));
        }
        // Removes three other flag keys from the same preferences file; "sucess6", the one checked
        // above, is left in place.
        user.edit().remove("sucess").commit();
        user.edit().remove("sucess1").commit();
        user.edit().remove("sucess5").commit();
    }

    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel the Timer rejects new tasks, so nothing may schedule on _timer once the
        // activity is destroyed.
        _timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // With a panel open, back closes both panels and shows the chooser again instead of
        // counting toward exit.
        if (loginMode.equals("1")) {
            students_login.setVisibility(View.GONE);
            linear5.setVisibility(View.GONE);
            buttins.setVisibility(View.VISIBLE);
            loginMode = "";
        } else {
            // An empty message is shown on every press outside a panel, before the counting logic.
            SketchwareUtil.showMessage(getApplicationContext(), "");
            // Trace: a press at 0 ms sets 1 and schedules a reset; a press at 300 ms makes 2 and
            // finishes. If the second press comes after 500 ms the count is already 0, so it
            // starts a new window.
            if (backPressCount == 0) {
                backPressCount = 1;
                SketchwareUtil.showMessage(getApplicationContext(), "Press again to exit");
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                backPressCount = 0;
                            }
                        });
                    }
                };
                // The task posts the reset to the UI thread, so backPressCount is only written on
                // that thread.
                _timer.schedule(timerTask, 500);
            } else {
                backPressCount++;
            }
            if (backPressCount == 2) {
                finish();
            }
        }
    }

    /**
     * Green confirmation toast. It shares the toastp layout with _toastNgt but keeps the layout's
     * own image, while _toastNgt swaps in a cross icon.
     */
    private void _toastPst(final String _msg) {
        View layout = getLayoutInflater().inflate(R.layout.toastp, findViewById(R.id.toastlinear1));
        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        LinearLayout backdrop = layout.findViewById(R.id.toastlinear1);
        TextView tv = layout.findViewById(R.id.textview1);
        tv.setText(_msg);
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        tv.setTextSize(13);
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        // Background #2e7d32 with a 15 px corner radius; the transparent 1 px stroke leaves the
        // outline invisible.
        gradientDrawable1.setColor(Color.parseColor("#2e7d32"));
        gradientDrawable1.setStroke(1, Color.TRANSPARENT);
        gradientDrawable1.setCornerRadius(15);
        backdrop.setBackground(gradientDrawable1);

    }


    /**
     * Red error toast. Text, font and size match _toastPst; only the colour and the icon differ.
     */
    private void _toastNgt(final String _msg) {
        View layout = getLayoutInflater().inflate(R.layout.toastp, findViewById(R.id.toastlinear1));
        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        LinearLayout backdrop = layout.findViewById(R.id.toastlinear1);
        TextView tv = layout.findViewById(R.id.textview1);
        tv.setText(_msg);
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
        tv.setTextSize(13);
        ImageView img = layout.findViewById(R.id.imageview1);
        img.setImageResource(R.drawable.ic_cross);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        // Background #B71C1C, with the same radius and invisible stroke as the green toast.
        gradientDrawable1.setColor(Color.parseColor("#B71C1C"));
        gradientDrawable1.setStroke(1, Color.TRANSPARENT);
        gradientDrawable1.setCornerRadius(15);
        backdrop.setBackground(gradientDrawable1);
    }

    private void _libs() {
    }

    @Deprecated
    public void showMessage(String _s) {
        Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
    }

    @Deprecated
    public int getLocationX(View _v) {
        // getLocationInWindow fills index 0 with x and index 1 with y, relative to the window and
        // not the screen.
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
     * Inclusive range: nextInt(max - min + 1) + min, so (3, 5) gives nextInt(3) plus 3, which is
     * 3, 4 or 5. If max is less than min, nextInt receives a value under 1 and throws
     * IllegalArgumentException.
     */
    @Deprecated
    public int getRandom(int _min, int _max) {
        Random random = new Random();
        return random.nextInt(_max - _min + 1) + _min;
    }

    /**
     * Keeps only positions whose checked flag is true, in the order of the sparse array's keys,
     * each converted to double.
     */
    @Deprecated
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<Double>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions();
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx))
                _result.add((double) _arr.keyAt(_iIdx));
        }
        return _result;
    }

    /**
     * Converts dp to pixels using display density; at density 2, an input of 16 gives 32.0.
     */
    @Deprecated
    public float getDip(int _input) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
    }

    @Deprecated
    public int getDisplayWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Deprecated
    public int getDisplayHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Draws a full background circle in mBgColor, then a gradient arc sweeping 3.6 × mPercent
     * degrees from mStartAngle. mOval and mShader are built in onSizeChanged and must exist before
     * onDraw or the colour setters run.
     */
    public static class ColorfulRingProgressView extends View {
        private Paint mPaint;
        /**
         * Expected range is 0 to 100, since 100 maps to a 360-degree sweep; 75 gives 270 degrees.
         */
        private float mPercent = 75;
        private int mBgColor = 0xFFFFFFFF;
        /**
         * Stroke width in pixels
         */
        private float mStrokeWidth;
        /**
         * Canvas angles run clockwise from 3 o'clock, so the constructor's 270 starts the arc at
         * 12 o'clock.
         */
        private float mStartAngle = 0;
        private RectF mOval;


        private int mFgColorStart = 0xFF4CAF50;
        private int mFgColorEnd = 0xFF4CAF50;
        /**
         * A vertical gradient from the oval's top edge to its bottom edge. It is rebuilt whenever
         * the oval or either end colour changes.
         */
        private LinearGradient mShader;
        private ObjectAnimator animator;
        private Context mContext;

        public ColorfulRingProgressView(Context context) {
            super(context);
            this.mContext = context;
            mBgColor = 0xFFFFFFFF;
            mFgColorStart = mFgColorEnd = 0xFF4CAF50;
            mPercent = 75;
            // Overrides the field initialiser of 0 so the arc starts at the top.
            mStartAngle = 270;
            mStrokeWidth = dp2px(8.f);
            init();
        }

        private void init() {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        /**
         * Rounds to the nearest pixel by adding 0.5 before truncation; 8 dp at density 3 gives
         * 24.5, which becomes 24.
         */
        private int dp2px(float dp) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The shader is cleared first so the background circle uses the plain colour; once a
            // shader is set, it replaces the paint colour for the arc.
            mPaint.setShader(null);
            mPaint.setColor(mBgColor);
            canvas.drawArc(mOval, 0, 360, false, mPaint);
            mPaint.setShader(mShader);
            canvas.drawArc(mOval, mStartAngle, 3.6f * mPercent, false, mPaint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            updateOval();
            // Creating the shader here keeps the gradient matched to the new oval bounds after
            // every size change.
            mShader = new LinearGradient(mOval.left, mOval.top, mOval.left, mOval.bottom, mFgColorStart, mFgColorEnd, Shader.TileMode.MIRROR);
        }

        public float getPercent() {
            return mPercent;
        }

        public void setPercent(float percent) {
            mPercent = percent;
            refreshTheLayout();
        }

        public float getStrokeWidth() {
            return mStrokeWidth;
        }

        public void setStrokeWidth(float strokeWidth) {
            this.mStrokeWidth = strokeWidth;
            mPaint.setStrokeWidth(strokeWidth);
            updateOval();
            refreshTheLayout();
        }

        /**
         * Insets the oval by the padding and by the full stroke width on each side. For example, a
         * 100×100 view with no padding and a 24 px stroke gives RectF(24, 24, 76, 76).
         */
        private void updateOval() {
            int drawableWidth = getPaddingLeft() + getPaddingRight();
            int drawableHeight = getPaddingBottom() + getPaddingTop();
            mOval = new RectF(getPaddingLeft() + mStrokeWidth, getPaddingTop() + mStrokeWidth, getPaddingLeft() + getWidth() - drawableWidth - mStrokeWidth, getPaddingTop() + getHeight() - drawableHeight - mStrokeWidth);
        }

        public void setStrokeWidthDp(float dp) {
            mStrokeWidth = dp2px(dp);
            mPaint.setStrokeWidth(mStrokeWidth);
            updateOval();
            refreshTheLayout();
        }

        /**
         * invalidate redraws the view; requestLayout also asks for a new measure and layout pass.
         */
        public void refreshTheLayout() {
            invalidate();
            requestLayout();
        }

        public int getFgColorStart() {
            return mFgColorStart;
        }

        /**
         * Reads mOval, so calling it before the first onSizeChanged or a stroke-width setter
         * throws NullPointerException.
         */
        public void setFgColorStart(int fgColorStart) {
            mFgColorStart = fgColorStart;
            mShader = new LinearGradient(mOval.left, mOval.top, mOval.left, mOval.bottom, mFgColorStart, mFgColorEnd, Shader.TileMode.MIRROR);
            refreshTheLayout();
        }

        public int getFgColorEnd() {
            return mFgColorEnd;
        }

        public void setFgColorEnd(int fgColorEnd) {
            mFgColorEnd = fgColorEnd;
            mShader = new LinearGradient(mOval.left, mOval.top, mOval.left, mOval.bottom, mFgColorStart, mFgColorEnd, Shader.TileMode.MIRROR);
            refreshTheLayout();
        }

        public float getStartAngle() {
            return mStartAngle;
        }

        /**
         * Stores 270 plus the argument, so setStartAngle(0) gives the top position. getStartAngle
         * returns the stored value, offset included.
         */
        public void setStartAngle(float startAngle) {
            mStartAngle = 270 + startAngle;
            refreshTheLayout();
        }

        /**
         * Starts an endless rotation of the ring.
         */
        public void animateIndeterminate() {
            animateIndeterminate(800, new AccelerateDecelerateInterpolator());
        }

        /**
         * Starts an endless rotation of the ring with the given duration and interpolator.
         */
        public void animateIndeterminate(int duration, TimeInterpolator interpolator) {
            // The animator calls setStartAngle with values from the stored angle to that angle
            // plus 360. Each value gains the 270 offset again, yet the sweep still covers one full
            // turn per cycle.
            animator = ObjectAnimator.ofFloat(this, "startAngle", getStartAngle(), getStartAngle() + 360);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            animator.setDuration(duration);
            // INFINITE with RESTART jumps back to the start value after each turn, so the ring
            // keeps turning until stopAnimateIndeterminate cancels it.
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.start();
        }

        /**
         * Stops the rotation started by animateIndeterminate.
         */
        public void stopAnimateIndeterminate() {
            // Setting animator to null makes a repeated stop call harmless, and a later
            // animateIndeterminate builds a fresh animator.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }
}
