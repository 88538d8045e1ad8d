/*
 * Tests the timetable screen opened by the main view's third button. The WebView must get an HTML
 * table as a data URL. The screen must add one database listener that goes away on destroy. The
 * report dialog must send or refuse the typed text. setUp seeds "adm" and "pwd", points storage at
 * a temporary folder, removes the local report folder, and listens on report/users/timetable.
 */
package com.evrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TimetableActivityTest {
    private static final File REPORT = new File("/sdcard/EvriVexData/Login/Data/OFC/RNS/MMC/Reports/report.txt");

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Filled from the listener in setUp, keyed by child key. A change overwrites the entry, so
     * each key holds its record's latest value.
     */
    private final Map<String, Object> pushed = new HashMap<>();
    private SharedPreferences user;

    @Before
    public void setUp() {
        App.delete(new File("/sdcard/EvriVexData/Login/Data/OFC/RNS"));
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        user.edit().putString("adm", "A17").putString("pwd", "Ann").commit();
        FirebaseDatabase.getInstance().getReference("report/users/timetable").addChildEventListener(new ChildEventListener() {
            public void onChildAdded(DataSnapshot s, String p) {
                pushed.put(s.getKey(), s.getValue(null));
            }
            public void onChildChanged(DataSnapshot s, String p) {
                pushed.put(s.getKey(), s.getValue(null));
            }
            public void onChildRemoved(DataSnapshot s) {}
            public void onChildMoved(DataSnapshot s, String p) {}
            public void onCancelled(DatabaseError e) {}
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.storage.dir");
    }

    private void report(String text) {
        App.open(TimetableActivity.class, R.id.button3).findViewById(R.id.textview2).performClick();
        // Opening the report dialog sets "Rptvalue" to "1"; a successful send moves it to "2".
        assertEquals("1", user.getString("Rptvalue", ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup edit = dialog.findViewById(R.id.edit);
        ((TextInputLayout) edit.getChildAt(0)).getEditText().setText(text);
        dialog.findViewById(R.id.button1).performClick();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview1)).getText().toString();
    }

    @Test
    public void loadsTheTimetable() {
        // Reads the database instance's per-path listener lists by reflection, to count the
        // listeners on the timetable path.
        List<ChildEventListener> listeners = ReflectionHelpers.<Map<String, List<ChildEventListener>>>getField(FirebaseDatabase.getInstance(), "listeners").get("report/users/timetable");
        int before = listeners.size();
        WebView web = App.open(TimetableActivity.class, R.id.button3).findViewById(R.id.webview1);
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("data", url.getScheme());
        assertNull(url.getFragment());
        assertTrue(url.getSchemeSpecificPart().startsWith("text/html,<style"));
        assertTrue(url.getSchemeSpecificPart().endsWith("</table>"));
        // Opening adds exactly one listener, and destroying the screen through App.last removes it
        // again.
        assertEquals(before + 1, listeners.size());
        App.last.destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void sendsAReport() throws Exception {
        report("Broken grid");
        String toast = toast();
        assertTrue(toast.startsWith("Sucess sending report 50% \nID = "));
        // The generated key follows "ID = " (5 characters) in the toast. It then locates the
        // database record, the local report and the uploaded copy.
        String key = toast.substring(toast.indexOf("ID = ") + 5);
        App.idle();
        // The stored "adm" becomes "admisson" and "pwd" becomes "name" next to the report text.
        Map<String, Object> row = new HashMap<>();
        row.put("report", "Broken grid");
        row.put("admisson", "A17");
        row.put("name", "Ann");
        assertEquals(row, pushed.get(key));
        assertEquals("2", user.getString("Rptvalue", ""));
        String saved = new String(Files.readAllBytes(REPORT.toPath()));
        // The local report contains the key and ends with the text, and the upload under
        // storage/report/<key> must be identical to it.
        assertTrue(saved.contains(key) && saved.endsWith("Broken grid"));
        assertEquals(saved, new String(Files.readAllBytes(new File(storage.getRoot(), "storage/report/" + key).toPath())));
    }

    @Test
    public void refusesAReportOfTenCharacters() {
        // Idling first delivers pending child events, so before counts them and only a new push
        // can change it.
        App.idle();
        int before = pushed.size();
        // "Too short!" is exactly ten characters and must be refused, so a report needs more than
        // ten.
        report("Too short!");
        App.idle();
        assertTrue(App.toasted("Unable to send report \n= Bad review need morethen 10 char"));
        assertEquals(before, pushed.size());
    }
}
