/*
 * Tests RegistraionActivity against ApiServer. openFromLogin clicks the login screen's register
 * button and builds the form from the intent that click started, so every test also covers that
 * navigation. fill enters a fixed name and password with the given mobile and email, then submits.
 * The tests cover a successful registration followed by a login, the rejections from the form and
 * from the server, and Up navigation.
 */
package in.solrilio.skuastappleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends StandInTest {

    private RegistraionActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.regbutton).performClick();
        return Robolectric.buildActivity(RegistraionActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void fill(RegistraionActivity form, String mobile, String email) {
        ((EditText) form.findViewById(R.id.fname)).setText("Gulzar");
        ((EditText) form.findViewById(R.id.lname)).setText("Dar");
        ((EditText) form.findViewById(R.id.contact)).setText(mobile);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText("saffron5");
        ((EditText) form.findViewById(R.id.repassword)).setText("saffron5");
        form.findViewById(R.id.regbutton).performClick();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.errormessagedialog)).getText().toString();
    }

    @Test
    public void registeredFarmerAwaitsApproval() throws Exception {
        RegistraionActivity form = openFromLogin();
        fill(form, "9419000010", "gulzar@example.com");
        waitFor(() -> form.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // ApiServer stores a new farmer with approved set to false, so a login with the same
        // credentials during this server's life gets the awaiting-approval answer.
        assertTrue(dialogText().startsWith("Registration Successfull"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("gulzar@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("saffron5");
        login.findViewById(R.id.loginbutton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("User Not Active"));
    }

    @Test
    public void rejectedForms() throws Exception {
        RegistraionActivity form = openFromLogin();
        // A nine-digit mobile is rejected by the form before any request is sent, so the dialog is
        // read at once.
        fill(form, "941900001", "gulzar@example.com");
        assertEquals("Enter A Valid Mobile Number", dialogText());

        // The seed already holds this mobile number, so ApiServer returns the clash message in
        // middleName and the app shows it as a toast.
        fill(form, "9419000001", "gulzar@example.com");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Mobile Number Already Registered", ShadowToast.getTextOfLatestToast());

        // The token client's base URL lacks the api/ segment that ApiServer routes registration
        // under, so this attempt gets an error answer.
        SolrilioApi.retrofit = SolrilioApi.retrofitForToken;
        fill(form, "9419000010", "gulzar@example.com");
        // The test waits on the progress bar rather than on a toast because the previous toast is
        // still the latest one and would satisfy a toast check at once.
        waitFor(() -> form.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Some Error Occured"));

        // With the server stopped the connection itself fails, which the app reports in the error
        // dialog rather than a toast.
        server.stop();
        fill(form, "9419000010", "gulzar@example.com");
        waitFor(() -> form.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Could Not Connect To Server! Please Try Again Later", dialogText());
    }

    @Test
    public void upReturnsToLogin() {
        RegistraionActivity form = openFromLogin();
        form.onSupportNavigateUp();
        assertEquals(LoginActivity.class.getName(), started(form));
    }
}
