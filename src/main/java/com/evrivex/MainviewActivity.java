/*
 * Menu screen: it inflates the mainview layout and wires three buttons that launch AppsActivity,
 * HtmlActivity and TimetableActivity.
 */
package com.evrivex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainviewActivity extends AppCompatActivity {
	
	private Button button1;
	private Button button2;
	private Button button3;
	
	/**
	 * One Intent object serves all three buttons. setClass replaces its target component right
	 * before each startActivity call.
	 */
	private Intent navigationIntent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.mainview);
		// initialize must run after setContentView, because findViewById finds nothing before the
		// layout is inflated.
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);
		button3 = findViewById(R.id.button3);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				navigationIntent.setClass(getApplicationContext(), AppsActivity.class);
				startActivity(navigationIntent);
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				navigationIntent.setClass(getApplicationContext(), HtmlActivity.class);
				startActivity(navigationIntent);
			}
		});
		
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				navigationIntent.setClass(getApplicationContext(), TimetableActivity.class);
				startActivity(navigationIntent);
			}
		});
	}
	
	private void initializeLogic() {
	}
	
}
