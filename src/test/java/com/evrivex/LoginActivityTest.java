/*
 * Drives LoginActivity's choice buttons, back-press exit, student signup and sign-in, staff
 * sign-in and the contact link. It checks toasts, the "user" preferences and the log files a
 * student login writes. Each instance takes a fresh admission number from System.nanoTime, so
 * accounts made in other tests cannot collide. SHARED_LOGS is removed before each test so that the
 * check that nothing is logged there starts from an absent folder.
 */
package com.evrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String SHARED_LOGS = "/sdcard/EvriVexData/Login/Data/OFC/LogData/SchoolRes/";
    /**
     * A successful login must write its logs under the app's private files directory, while the
     * same path on /sdcard stays absent.
     */
    private final String logs = RuntimeEnvironment.getApplication().getFilesDir() + "/EvriVexData/Login/Data/OFC/LogData/SchoolRes/";
    private final SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    private final String adm = "A" + System.nanoTime();

    @Before
    public void clearLogs() {
        App.delete(new File(SHARED_LOGS));
    }

    @Test
    public void choiceBackAndPressAgainToExit() throws InterruptedException {
        LoginActivity login = App.start();
        // Back from the student form restores the choice buttons, and a further back only warns.
        // After 700 ms a press counts as a first press again, and only a second press right after
        // it finishes the screen.
        login.findViewById(R.id.button1).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.students_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.buttins).getVisibility());
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.buttins).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.students_login).getVisibility());
        login.onBackPressed();
        assertTrue(App.toasted("Press again to exit"));
        App.wait(700);
        login.onBackPressed();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void studentSignsUpThenSignsIn() throws InterruptedException {
        LoginActivity login = signUp("pass1");
        // studentLogins is read by reflection and must still be empty right after signup.
        List<String> students = ReflectionHelpers.getField(login, "studentLogins");
        assertTrue(students.isEmpty());
        assertEquals(adm, user.getString("adm", ""));
        signIn(login, "pass1");
        assertTrue(App.toasted("Login successfull"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.load).getVisibility());
        assertEquals("yes", user.getString("sucess6", ""));
        // A successful student login writes LoGData.txt with the admission number, and
        // Continue.Kdhs with exactly "ReqVal=MMMX". It also writes SSLNOTE.txt, and amNowssl.Kdhs
        // with a success line.
        assertTrue(FileUtil.readFile(logs + "LoGData.txt").contains("AdmissonNumber=" + adm));
        assertEquals("ReqVal=MMMX", FileUtil.readFile(logs + "Continue.Kdhs"));
        assertTrue(FileUtil.isExistFile(logs + "SSLNOTE.txt"));
        assertTrue(FileUtil.readFile(logs + "amNowssl.Kdhs").contains(adm + " Has tried to login in your device and successfully"));
        assertFalse(new File(SHARED_LOGS).exists());
        // The move to the main view is delayed, so it is expected to have started only after 5.1
        // s.
        App.wait(5100);
        App.follow(login, MainviewActivity.class);
    }

    @Test
    public void wrongPasswordFailsAndLogsEachTry() {
        LoginActivity login = signUp("pass1");
        signIn(login, "wrong");
        signIn(login, "wrong");
        assertTrue(App.toasted("Fail to login with this ID"));
        assertTrue(App.toasted("The password is wrong for " + adm + "@std.school.example."));
        assertEquals("", user.getString("sucess6", ""));
        // An empty password must end with the generic failure toast as the latest one, not the
        // wrong-password message.
        signIn(login, "");
        assertEquals("Fail to login with this ID", lastToast());
        assertEquals(3, FileUtil.readFile(logs + "amNowssl.Kdhs").split("Unsuccessfully").length);
    }

    @Test
    public void staffSignIn() {
        // The staff account is created directly through Firebase Auth, so only signing in is
        // exercised.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("staff" + adm + "@school.example", "secret");
        LoginActivity login = App.start();
        login.findViewById(R.id.button2).performClick();
        // An address of "ab" and an empty password both give the "Error " toast, and a wrong
        // password gives the Auth message. Only the right one stores "sucess6" and opens the main
        // view.
        staff(login, "ab", "secret");
        assertTrue(App.toasted("Error "));
        staff(login, "staff" + adm + "@school.example", "");
        assertEquals("Error ", lastToast());
        staff(login, "staff" + adm + "@school.example", "bad");
        assertTrue(App.toasted("The password is wrong for staff" + adm + "@school.example."));
        staff(login, "staff" + adm + "@school.example", "secret");
        assertTrue(App.toasted("Login acceased "));
        assertEquals("yes", user.getString("sucess6", ""));
        App.follow(login, MainviewActivity.class);
    }

    @Test
    public void contactShowsBothMessages() {
        // Tapping the contact text shows two toasts in turn.
        App.start().findViewById(R.id.textview7).performClick();
        assertTrue(App.toasted("Unverified accounts are creating directly from console so please contact with us... \nsupport@devstudio.example"));
        assertTrue(App.toasted("You are eligible for this service"));
    }

    @Test
    public void rememberedLoginOpensTheMainView() {
        // With the flag already set, LoginActivity must finish itself and start MainviewActivity
        // without any input.
        user.edit().putString("sucess6", "yes").commit();
        LoginActivity login = App.start();
        assertTrue(login.isFinishing());
        App.follow(login, MainviewActivity.class);
    }

    private LoginActivity signUp(String password) {
        LoginActivity login = App.start();
        // Signup runs in StdSignupActivity, which finishes only after account creation succeeded,
        // so the isFinishing check confirms the account exists.
        login.findViewById(R.id.signup_std).performClick();
        StdSignupActivity signup = App.follow(login, StdSignupActivity.class);
        ((TextView) signup.findViewById(R.id.edittext1)).setText(adm);
        ((TextView) signup.findViewById(R.id.edittext2)).setText(password);
        signup.findViewById(R.id.button1).performClick();
        App.idle();
        assertTrue(signup.isFinishing());
        return login;
    }

    private static String lastToast() {
        // Reads the message from the custom toast layout, so it works only when the latest toast
        // has that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview1)).getText().toString();
    }

    private void signIn(LoginActivity login, String password) {
        // button1 opens the student form, so signIn works whether or not the form is already
        // showing.
        login.findViewById(R.id.button1).performClick();
        ((TextView) login.findViewById(R.id.edittext1)).setText(adm);
        ((TextView) login.findViewById(R.id.edittext2)).setText(password);
        login.findViewById(R.id.button3).performClick();
        App.idle();
    }

    private void staff(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.edittext3)).setText(email);
        ((TextView) login.findViewById(R.id.edittext4)).setText(password);
        login.findViewById(R.id.button4).performClick();
        App.idle();
    }
}
