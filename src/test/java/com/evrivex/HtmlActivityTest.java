/*
 * Covers the HTML editor opened by the main view's second button: colouring while typing, running,
 * saving and uploading a page, downloading drawer examples, retrying a failed download, and the
 * file picker. Some tests point Firebase storage at a temporary folder through the
 * firebase.storage.dir property, and restore clears it afterwards. clean removes the app's /sdcard
 * folders, so each test starts with no saved or downloaded files.
 */
package com.evrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    /**
     * Downloaded example pages must match these files exactly.
     */
    private static final String EXAMPLES = "stubs/storage/Html examples/Downloads/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clean() {
        App.delete(new File("/sdcard/Html compiler khss"));
        App.delete(new File("/sdcard/EvriVexData/Downloads"));
        App.delete(new File("/sdcard/EvriVexData/Urls"));
    }

    @After
    public void restore() {
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void typingHtmlColoursIt() {
        HtmlActivity a = App.open(HtmlActivity.class, R.id.button2);
        EditText editor = a.findViewById(R.id.edittext1);
        String html = "<p class=\"a\">Hi</p><!-- c -->";
        editor.setText(html);
        Editable e = editor.getText();
        // Tag and attribute names share one colour and a quoted value gets another. Comment text
        // gets a third, while '=' and plain text carry no span, so colour returns 0.
        assertEquals(0xFF5C6BC0, colour(e, html.indexOf('p')));
        assertEquals(0xFF5C6BC0, colour(e, html.indexOf("class")));
        assertEquals(0, colour(e, html.indexOf('=')));
        assertEquals(0xFF26A69A, colour(e, html.indexOf("\"a")));
        assertEquals(0, colour(e, html.indexOf("Hi")));
        assertEquals(0xFF9E9E9E, colour(e, html.indexOf(" c ")));
    }

    @Test
    public void fabRunsSavesAndUploadsTheHtml() throws Exception {
        System.setProperty("firebase.storage.dir", tmp.getRoot().getPath());
        HtmlActivity a = App.open(HtmlActivity.class, R.id.button2);
        EditText editor = a.findViewById(R.id.edittext1);
        // The '#' and '%' check that the loaded data URL decodes back to the exact page, and that
        // '#' does not start a fragment.
        String html = "<h1 style=\"color:#c00\">Run me 100%</h1>";
        editor.setText(html);
        a.findViewById(R.id._fab).performClick();
        App.idle();
        Uri run = Uri.parse(shadowOf((WebView) a.findViewById(R.id.webview1)).getLastLoadedUrl());
        assertNull(run.getFragment());
        assertEquals("data:text/html," + html, run.getScheme() + ":" + run.getSchemeSpecificPart());
        assertEquals(View.GONE, editor.getVisibility());
        // A run saves exactly one .html file in the HTML folder, holding the editor text.
        File[] saved = new File("/sdcard/Html compiler khss/HTML").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".html"));
        assertEquals(html, read(saved[0]));
        // The upload keeps the saved file's name under Data/html/temp. Its file Uri must reach
        // both the clipboard and lastUrl.txt.
        File stored = new File(tmp.getRoot(), "Data/html/temp/" + saved[0].getName());
        assertEquals(html, read(stored));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(Uri.fromFile(stored.getAbsoluteFile()).toString(), url);
        assertEquals(url, read(new File("/sdcard/EvriVexData/Urls/lastUrl.txt")));
        // The first back press leaves the preview and shows the editor again; only the second
        // finishes the screen.
        a.onBackPressed();
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerItemsDownloadTheirPageIntoTheEditor() throws Exception {
        HtmlActivity a = App.open(HtmlActivity.class, R.id.button2);
        View nav = a.findViewById(R.id._nav_view);
        TextView status = a.findViewById(R.id.textview1);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // items[i] is the drawer entry that downloads pages[i].
        int[] items = {R.id.imageview3, R.id.imageview18, R.id.imageview22, R.id.imageview27, R.id.imageview30};
        String[] pages = {"helloWorld.html", "My title and heading.html", "mytable.html", "MyListview.html", "Button.html"};
        for (int i = 0; i < items.length; i++) {
            // Notifications are cleared before each click, so the non-empty check below proves
            // that this download posted one.
            nm.cancelAll();
            nav.findViewById(items[i]).performClick();
            App.idle();
            assertEquals(pages[i], read(new File(EXAMPLES + pages[i])), ((EditText) a.findViewById(R.id.edittext1)).getText().toString());
            assertTrue(pages[i], status.getText().toString().startsWith("Download Sucess"));
            assertEquals(View.VISIBLE, status.getVisibility());
            assertFalse(pages[i], shadowOf(nm).getAllNotifications().isEmpty());
        }
        // Five downloads leave five files, so no page overwrote another.
        assertEquals(5, new File("/sdcard/EvriVexData/Downloads/Html").list().length);
        // After 4 s in total the status line must have hidden itself again.
        App.wait(3400);
        App.wait(600);
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void failedDownloadOffersTheDrawerAgain() {
        // Storage points at an empty temporary folder, so the table page cannot be found and the
        // download fails.
        System.setProperty("firebase.storage.dir", tmp.getRoot().getPath());
        HtmlActivity a = App.open(HtmlActivity.class, R.id.button2);
        TextView status = a.findViewById(R.id.textview1);
        a.findViewById(R.id._nav_view).findViewById(R.id.imageview22).performClick();
        App.idle();
        assertEquals("Download fail tap to retry ", status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
        DrawerLayout drawer = a.findViewById(R.id._drawer);
        status.performClick();
        // The drawer opens with an animation, so 60 frames of 16 ms, about a second, are advanced
        // and drawn before isDrawerOpen is checked.
        drawFrames(a);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void pickerLoadsHtmlFilesAndRefusesOthers() throws Exception {
        HtmlActivity a = App.open(HtmlActivity.class, R.id.button2);
        View heading = a.findViewById(R.id._nav_view).findViewById(R.id.textview2);
        File page = tmp.newFile("page.html");
        Files.writeString(page.toPath(), "<b>local</b>");
        heading.performClick();
        // Tapping the drawer heading starts a GET_CONTENT pick with request code 101.
        // receiveResult then hands a file Uri back to the screen as that pick's result.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(page)));
        EditText editor = a.findViewById(R.id.edittext1);
        assertEquals("<b>local</b>", editor.getText().toString());
        File text = tmp.newFile("notes.txt");
        Files.writeString(text.toPath(), "plain");
        heading.performClick();
        pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // A non-.html pick is refused with a toast, and the earlier text stays in the editor.
        assertTrue(App.toasted("Please take .html files"));
        assertEquals("<b>local</b>", editor.getText().toString());
    }

    private static int colour(Editable e, int at) {
        ForegroundColorSpan[] spans = e.getSpans(at, at + 1, ForegroundColorSpan.class);
        // Returns the colour when exactly one span covers the character, otherwise the span count.
        // The expected colours have alpha FF and are therefore negative ints, so they never equal
        // a count.
        return spans.length == 1 ? spans[0].getForegroundColor() : spans.length;
    }

    private static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    private static void drawFrames(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap valid even when the window has no size yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(bitmap));
        }
    }
}
