/*
 * Drives LoginActivity through its real views against ApiServer. launch builds the activity from
 * the launcher intent, and login types both fields and clicks. Each test then checks the error
 * dialog, the started activity and stored farmer, or the refusal toast. Server answers arrive
 * asynchronously, so every case except the local validation one uses waitFor before asserting.
 */
package in.solrilio.skuastappleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.solrilio.skuastappleapp.SolrilioSharedPref.SolrilioSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StandInTest {

    private LoginActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private void login(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginbutton).performClick();
    }

    @Test
    public void emptyUsernameShowsError() {
        LoginActivity login = launch();
        // The dialog is read right after the click with no waiting, so empty-username validation
        // must happen before any request is sent.
        login(login, "", "apple123");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Enter a valid username",
                ((TextView) dialog.findViewById(R.id.errormessagedialog)).getText().toString());
    }

    @Test
    public void goodCredentialsOpenDashboardAndStoreFarmer() throws Exception {
        LoginActivity login = launch();
        // The assertions below expect the seed to hold this mobile number and password for farmer
        // 1, named Ravi.
        login(login, "9419000001", "apple123");
        // peek leaves the intent in place so that started can consume it on the next line.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), started(login));
        SolrilioSP sp = new SolrilioSP(app);
        assertEquals("Ravi", sp.GetCurrentUser().getFirstName());
        assertEquals("1", sp.GetCurrentUser().getSolrilioFarmerId());
        // A non-empty stored token shows that the /token call succeeded before the dashboard
        // opened.
        assertFalse(sp.GetToken().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = launch();
        // The username here is an email address and the password does not match.
        login(login, "ravi@example.com", "pear123");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Username / Password!!!!", ShadowToast.getTextOfLatestToast());
        // On refusal the progress bar must be hidden again and no activity started, so the user
        // stays on the login screen.
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
