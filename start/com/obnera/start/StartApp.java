/*
 * Runs one start of the app under Robolectric and prints what each screen shows. start() first
 * serves the data folder on a port the system picks and puts that address in a system property. It
 * then registers what the app binds to from outside, builds the activity the launcher intent
 * resolves to, and steps the main looper until that activity starts another. The second activity
 * is built from the recorded intent and run for 50 steps. show prints and draws each screen, plus
 * a dialog only when it is showing over that same activity. The finally block stops the server on
 * every path, including the early return.
 */
package com.obnera.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.android.vending.billing.BillingServiceStandIn;
import com.facebook.internal.FacebookInitProvider;
import com.obnera.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way a device would, in Robolectric as its host, against the API server
 * stand-in (apiserver.ApiServer serving stubs/apiserver/data on a free localhost port):
 * STrackerApp from the manifest, then the launcher activity through the launcher intent, with the
 * billing stand-in bound to the billing intent and the main looper run until the launcher opens
 * the next activity, which is then started. Each screen's visible texts, tabs and connection dots
 * are printed and drawn to target/start/NAME.png. Only the host's part is done here.
 *
 * Run: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The action and package must match the intent the app binds with; otherwise the registration
     * below is never matched.
     */
    private static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String BILLING_PACKAGE = "com.android.vending";

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; port() reads back the one actually bound.
        ApiServer server = ApiServer.start(0, Paths.get("stubs/apiserver/data"));
        // Set before any activity is built, so it is already in place when the app starts.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        System.out.println("START api server at " + System.getProperty("api.base.url"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("START application " + app.getClass().getName());

            // What the device does besides the app: the manifest provider and the Play billing service.
            Robolectric.setupContentProvider(FacebookInitProvider.class);
            // Maps the bind intent to this component and binder, so a bindService call with it is
            // handed the BillingServiceStandIn instance.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(BILLING_BIND).setPackage(BILLING_PACKAGE),
                    new ComponentName(BILLING_PACKAGE, "com.android.vending.billing.InAppBillingService"),
                    new BillingServiceStandIn(app, "STracker VIP (monthly)", 4990000L, "USD"));

            Intent launch = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // resolveActivity returns null when no launcher activity is declared, and the next
            // line would then throw NullPointerException.
            ResolveInfo resolved = app.getPackageManager().resolveActivity(launch, 0);
            // Makes the intent explicit, so the activity receives the same component its class is
            // built from.
            launch.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
            ActivityController<? extends Activity> launcherController = Robolectric
                    .buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), launch)
                    .setup();
            Activity launcher = launcherController.get();
            // Five steps are 500 ms of looper time and about 100 ms of real time.
            run(5);
            show("launcher", launcher);

            Intent next = null;
            // At most 600 steps: 60 s of looper clock and about 12 s of real sleeping.
            for (int i = 0; i < 600 && next == null; i++) {
                run(1);
                // getNextStartedActivity removes the intent it returns, so each started activity
                // is seen once.
                next = shadowOf(launcher).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("START the launcher opened no activity (finishing: " + launcher.isFinishing() + ")");
                show("launcher-end", launcher);
                // The finally block still stops the server on this early return.
                return;
            }
            System.out.println("START launcher opened " + next.getComponent().getClassName()
                    + " (launcher finishing: " + launcher.isFinishing() + ")");

            // The launcher is paused before the next activity is built; it is stopped and
            // destroyed only if it called finish, and otherwise stays paused.
            launcherController.pause();
            ActivityController<? extends Activity> mainController = Robolectric
                    .buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup();
            if (launcher.isFinishing()) {
                launcherController.stop().destroy();
            }
            // Fifty steps give 5 s of looper clock for the main screen's requests and answers.
            run(50);
            show("main", mainController.get());
        } finally {
            server.stop();
            System.out.println("START requests received: " + server.requests().size());
        }
    }

    /** Lets io threads answer and runs the main looper, advancing its clock 100 ms per step. */
    private static void run(int steps) throws InterruptedException {
        // The real sleep lets background threads run, because idleFor only moves the looper's
        // clock and runs the tasks that become due.
        for (int i = 0; i < steps; i++) {
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("START screen " + name + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root);
        png(name, root);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is tracked across the whole run, so showing and ownership are checked
        // before it is attributed to this screen.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("START dialog over " + name);
            dump(dialog.getWindow().getDecorView());
            png(name + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    private static void dump(View view) {
        // isShown covers all ancestors, so a hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Tabs are printed as a list and their children are not walked, so their labels are not
        // printed twice.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                View custom = tab.getCustomView();
                // A tab with a custom view uses that view's label; otherwise the tab's own text is
                // used.
                TextView label = custom == null ? null : custom.findViewById(R.id.tv_social_name);
                View dot = custom == null ? null : custom.findViewById(R.id.indicator_connection);
                System.out.println("  tab " + i + (tabs.getSelectedTabPosition() == i ? " [current]" : "")
                        + ": " + (label != null ? label.getText() : tab.getText())
                        + (dot != null ? ", dot " + drawableName(dot) : ""));
            }
            return;
        }
        // getGlobalVisibleRect is false for views clipped entirely off screen, so only visible
        // texts are printed.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + idName(view) + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            // getResourceEntryName throws when the id is not a resource id, such as an id
            // generated at run time; the class name is used instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    private static String drawableName(View view) {
        Drawable background = view.getBackground();
        if (background == null) {
            return "none";
        }
        // This is 0 when the drawable was not inflated from a resource, and then the drawable's
        // class name is printed.
        int res = shadowOf(background).getCreatedFromResId();
        return res != 0 ? view.getResources().getResourceEntryName(res) : background.getClass().getSimpleName();
    }

    private static void png(String name, View root) throws Exception {
        // createBitmap rejects a zero width or height, so a view that was never laid out is
        // skipped.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("START " + name + " has no size, no picture");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode is what makes this draw real pixels into the
        // bitmap.
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/" + name + ".png");
        // Creates target/start if it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("START picture " + out.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
