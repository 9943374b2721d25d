package in.solrilio.skuastappleapp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void emptyUsernameShowsError() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("in.solrilio.skuastappleapp");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        login.findViewById(R.id.loginbutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Enter a valid username",
                ((TextView) dialog.findViewById(R.id.errormessagedialog)).getText().toString());
    }
}
