/*
 * Inherits StandInTest's setup, so ApiServer is running and the Retrofit clients point at it
 * before start runs. start looks up the launcher activity through the manifest's launch intent
 * instead of naming a class, and runs it through its lifecycle with setup. It then walks the whole
 * view tree from the window's decor view.
 */
package in.solrilio.skuastappleapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start, not a test: with the API server stand-in running on its seed, it starts the
 * manifest's launcher activity through its launcher intent and prints what the screen shows.
 * Run it with the README's start command.
 */
public class AppStart extends StandInTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("API server stand-in: " + server.url());
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children, since nothing under
        // it is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested first because it is also a TextView.
        if (view instanceof EditText) {
            System.out.println("  field [" + ((EditText) view).getText() + "] hint: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + (view.isClickable() ? "button: " : "text: ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
