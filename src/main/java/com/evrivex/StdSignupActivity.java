/*
 * Student signup: a click creates a Firebase Auth account whose email is the typed admission
 * number followed by the email_domain string. On success it pushes an admission and password
 * record under user/std, stores both values in the "user" preferences, toasts and closes the
 * screen. On failure it only toasts the Auth error and stays open.
 */
package com.evrivex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class StdSignupActivity extends AppCompatActivity {
	
	private EditText edittext1;
	private EditText edittext2;
	private Button button1;
	
	private SharedPreferences user;
	private FirebaseAuth stdAuth;
	/**
	 * Assigned in initialize after the click listener is set. This works because the field is only
	 * read when the button is clicked, by which time it holds the listener.
	 */
	private OnCompleteListener<AuthResult> _stdAuth_create_user_listener;
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private String admission = "";
	private String password = "";
	private HashMap<String, Object> stdMap = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.std_signup);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		edittext1 = findViewById(R.id.edittext1);
		edittext2 = findViewById(R.id.edittext2);
		button1 = findViewById(R.id.button1);
		user = getSharedPreferences("user", Activity.MODE_PRIVATE);
		stdAuth = FirebaseAuth.getInstance();
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				admission = edittext1.getText().toString();
				password = edittext2.getText().toString();
				// Bound to this activity, so the Tasks API removes the listener in onStop and a
				// result arriving later is not handled here.
				stdAuth.createUserWithEmailAndPassword(admission.concat(getString(R.string.email_domain)), password).addOnCompleteListener(StdSignupActivity.this, _stdAuth_create_user_listener);
			}
		});
		
		_stdAuth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				// The message is "" when the task carries no exception, so the failure toast can
				// be blank.
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				if (_success) {
					stdMap = new HashMap<>();
					stdMap.put("admisson", admission);
					stdMap.put("password", password);
					// push() creates a child with a newly generated key on each success, so two
					// signups make two records instead of overwriting one.
					DatabaseReference stdRef = _firebase.getReference("user/std").push();
					stdRef.updateChildren(stdMap);
					// Both values are written with commit, which completes before finish() closes
					// the screen.
					user.edit().putString("adm", admission).commit();
					user.edit().putString("pwd", password).commit();
					SketchwareUtil.showMessage(getApplicationContext(), "Signup successful");
					finish();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), _errorMessage);
				}
			}
		};
	}
	
	private void initializeLogic() {
	}
	
}
