/*
 * Runs the app's launch path against a stub server that runs as a separate process, whose URL
 * arrives in the api.base property. It writes a text report to target/start.txt and PNG
 * screenshots into target/. It first launches logged out, then signs up a new user through the
 * server's own calls and follows user 2. The SMS code for the sign-up is read from the server's
 * log, whose path is in the start.serverLog property. It then launches again and walks the three
 * main tabs, describing and photographing each. settle advances the main looper frame by frame
 * with real sleeps, so OkHttp's threads can deliver results. describe flattens a view tree into
 * its visible texts and list sizes.
 */
package com.jalrodex.xiaopa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the README's start command runs it, against stubs/server running as a process
 * (api.base): the launcher and each screen it reaches, with what it shows, logged out and then as a
 * new user; PNGs of the main screen under target/ and what it saw in target/start.txt. Not part of the test suite (its name is no
 * test's): run it through ./start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartRun {

    /**
     * Used to find the launcher intent and to resolve each intent to its activity class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null when the run is not started through ./start, and start() then fails with a hint.
     */
    private final String base = System.getProperty("api.base");
    private PrintStream report;

    @Test
    public void start() throws Exception {
        assertNotNull("run ./start (api.base names the server)", base);
        // Auto-flush writes each line at once, so the report keeps what was seen even if the run
        // fails later; the target directory must already exist.
        report = new PrintStream(new FileOutputStream("target/start.txt"), true, "UTF-8");
        report.println("== logged out");
        shot(launch(), "start-logged-out.png");

        // The last eight digits of the clock, e.g. 1234567890123 % 100000000 = 67890123, give
        // phone 13967890123, so each run gets a different number.
        String phone = String.format("139%08d", System.currentTimeMillis() % 100000000);
        // Has the server send a code, which it prints to its log for smsCode to find.
        call("/user_user/code?countryCode=86&phone=" + phone);
        // smsCode yields null if no log line matches; the result's user object carries the userId
        // and sign.
        JsonObject user = call("/user_user/register?countryCode=86&phone=" + phone + "&code=" + smsCode(phone)
                + "&name=" + "小葩" + "&gender=2&studentType=3&schoolId=3&schoolYear=2017").getAsJsonObject("user");
        // Stores the credentials as the app's logged-in user, so the second launch runs signed in.
        UserConfig.setUserInfo(user.get("userId").getAsString(), user.get("sign").getAsString());
        // call returns null unless the HTTP status is 2xx, so the note about following is added
        // only then.
        report.println("== signed up as 小葩 (" + phone + ", 第一中学)"
                + (call("/user_friends/follow?followed=2&sign=" + UserConfig.getSign()) != null ? ", following 小红" : ""));
        Activity main = launch();
        // The nickname text's parent stands for the side menu, and all visible texts under it are
        // logged.
        report.println("side menu: " + describe((View) main.findViewById(R.id.tv_nickname).getParent()));
        ViewPager pager = main.findViewById(R.id.vp_main);
        // These names only label the screenshots; the logged tab titles come from the adapter.
        String[] names = {"focus", "discover", "sameschool"};
        for (int i = 0; i < names.length; i++) {
            pager.setCurrentItem(i);
            // Lets the newly selected tab load its data and images before it is described.
            settle();
            report.println("tab " + pager.getAdapter().getPageTitle(i) + ": "
                    + describe(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()));
            shot(main, "start-main-" + names[i] + ".png");
        }
    }

    /** Starts the launcher activity and follows what each screen starts, as far as the main screen. */
    private Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(intent);
        // Advancing two seconds of looper time runs whatever the launcher posted with a delay,
        // such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        intent = shadowOf(activity).getNextStartedActivity();
        // Logs the started intent's data URI, and whether the launcher has finished itself.
        report.println("after 2 s: " + intent.getData() + (activity.isFinishing() ? ", splash finished" : ""));
        return open(intent);
    }

    private Activity open(Intent intent) throws Exception {
        // Resolving through the package manager also works for intents that carry only an action
        // or data and no class.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        settle();
        // Logs the simple class name: "a.b.MainActivity" gives "MainActivity".
        report.println("screen " + name.substring(name.lastIndexOf('.') + 1) + ": " + describe(activity.getWindow().getDecorView()));
        return activity;
    }

    /** Lets the calls and images in flight arrive, frame by frame (images fade in). */
    private static void settle() throws InterruptedException {
        // Sixty rounds give about one second of 16 ms frames on the looper and three seconds of
        // real time for network threads to post results.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(50);
        }
    }

    /** The texts on screen, and the lists with their sizes. */
    private static String describe(View view) {
        List<String> shown = new ArrayList<>();
        describe(view, shown);
        return String.join(" | ", shown);
    }

    private static void describe(View view, List<String> shown) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped. A list's rows appear between its opener and "]", e.g. "[list of
        // 2: | a | b | ]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            shown.add("[list of " + ((RecyclerView) view).getAdapter().getItemCount() + ":");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), shown);
            }
        }
        if (view instanceof RecyclerView) {
            shown.add("]");
        }
    }

    private void shot(Activity activity, String name) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; the class qualifiers set 360x720 dp at
        // xhdpi, which is 720x1440 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        report.println("screenshot target/" + name);
    }

    /**
     * Returns the body's result object only for an HTTP 2xx response and null otherwise; the
     * status code inside the body is not read.
     */
    private JsonObject call(String pathAndQuery) throws IOException {
        Request request = new Request.Builder().url(base + pathAndQuery).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("result") : null;
        }
    }

    /** The server prints the SMS it sends: "[sms] +86 PHONE 验证码 CODE". */
    private static String smsCode(String phone) throws IOException {
        String code = null;
        // Reads the whole log and keeps the last matching line, so the newest code wins when
        // several were sent; the code is the text after the last space.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.serverLog")), StandardCharsets.UTF_8)) {
            if (line.startsWith("[sms]") && line.contains(phone)) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        // Null when no line names the phone.
        return code;
    }
}
