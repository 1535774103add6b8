/*
 * Starts whatever activity the manifest marks as launcher, without naming it, and prints its
 * class, action bar state, title and the view tree under the content root for a quick look at the
 * first screen.
 */
package p.android.companydatatracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (README's start command): brings up the
 * manifest's launcher activity and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launcher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolved by name from the launch Intent; the cast below assumes the launcher extends
        // AppCompatActivity and has a support action bar.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(type, launch).setup().get();
        System.out.println(type.getSimpleName() + " is up; action bar showing: "
                + activity.getSupportActionBar().isShowing() + ", title \"" + activity.getTitle() + "\"");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Buttons and other TextView subclasses also print their text; other views print only
        // their class name.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            // Depth-first, in child index order, each level indented two more spaces.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
