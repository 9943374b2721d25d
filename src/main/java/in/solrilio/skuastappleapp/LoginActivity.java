/*
 * Runs the login screen. It checks that the username and password are non-blank, encrypts both
 * with the application's SiteSecret, and passes them with the progress bar to FarmerBL.GetToken.
 * It then sends an UpdateAndroidToken request for the user stored in SolrilioSP. The progress bar
 * serves as the busy flag: a click while it is not GONE only shows "Please Wait". Each time the
 * screen is created or resumed, intialise rebinds the fields and clears the stored token. A second
 * button opens registration, and two helpers show error or success messages in custom dialogs.
 */
package in.solrilio.skuastappleapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import in.solrilio.skuastappleapp.Encription.SolrilioEncription;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApi;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApiInterface;
import in.solrilio.skuastappleapp.SolrilioApplication.MyApplication;
import in.solrilio.skuastappleapp.SolrilioBL.Farmer.FarmerBL;
import in.solrilio.skuastappleapp.SolrilioSharedPref.SolrilioSP;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    EditText username;
    EditText password;
    MyApplication myApplication;
    ProgressBar progressBar;
    SolrilioSP userLocalStore;
    private SolrilioApiInterface solrilioApiInterface;

    /**
     * onPostResume runs after every resume, including the first one following onCreate. This means
     * the stored token is wiped again whenever the user comes back to this screen.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
//initialize the items here
        intialise();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Keeps the soft keyboard closed when the screen first appears, even though the username
        // field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        intialise();
        CustomFontTextView login = (CustomFontTextView) findViewById(R.id.loginbutton);
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The blank checks use the trimmed text, but the untrimmed text is what gets
                // encrypted. For example, " bob " passes the check and is sent with its spaces.
                if (username.getText().toString().trim().length() == 0) {
                    ShowErrorDialog("Enter a valid username");
                    username.requestFocus();
                } else if (password.getText().toString().trim().length() == 0) {
                    ShowErrorDialog("Enter a valid password");
                    password.requestFocus();
                } else {

                    myApplication = (MyApplication) getApplicationContext();
                    try {
                        // A new login starts only when the bar is GONE. Any other visibility,
                        // VISIBLE or INVISIBLE, counts as busy and falls through to the "Please
                        // Wait" toast.
                        if (progressBar.getVisibility() == View.GONE) {
                            // Each value gets its own SolrilioEncription instance, but both use
                            // the same SiteSecret from MyApplication.
                            String encryptedUsername = new SolrilioEncription().encrypt(username.getText().toString(), myApplication.SiteSecret);
                            String encryptedPassword = new SolrilioEncription().encrypt(password.getText().toString(), myApplication.SiteSecret);
                            FarmerBL farmerBL = new FarmerBL(LoginActivity.this);
                            farmerBL.GetToken(encryptedUsername, encryptedPassword, progressBar);
                            // The androidid parameter of UpdateAndroidToken is always sent as an
                            // empty string.
                            String androidId = "";
                            solrilioApiInterface = SolrilioApi.GetSolrilioApi().create(SolrilioApiInterface.class);
                            userLocalStore = new SolrilioSP(getApplicationContext());
                            // The user id and token are read from SolrilioSP at this moment. A
                            // non-numeric id makes Long.parseLong throw, and the catch below
                            // swallows it.
                            Call<String> call = solrilioApiInterface.UpdateAndroidToken(Long.parseLong(userLocalStore.GetCurrentUser().getSolrilioFarmerId()), androidId, "Bearer " + userLocalStore.GetToken());
                            // Both callbacks are empty, so whether UpdateAndroidToken succeeds or
                            // fails has no effect on this screen.
                            call.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {

                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {

                                }

                            });
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception exception) {
                    }
                }}

        });
        // Opens RegistraionActivity on top of this screen without finishing it.
        CustomFontTextView registration = (CustomFontTextView) findViewById(R.id.regbutton);
        registration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistraionActivity.class);
                startActivity(intent);
            }

        });

    }

    /**
     * Called from both onCreate and onPostResume, so it must be repeatable. It only re-finds views
     * and overwrites the stored token with null, which gives the same outcome on every run.
     */
    private void intialise() {

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        myApplication = (MyApplication) getApplicationContext();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Clear any stored token
        SolrilioSP sp = new SolrilioSP(getApplicationContext());
        sp.storeToken(null);
    }

    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Builds a new untitled dialog from R.layout.errorpopup on every call. Tapping outside does
     * not close it; the R.id.ca view dismisses it.
     */
    public void ShowErrorDialog(String Message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.errorpopup);
        dialog.setCanceledOnTouchOutside(false);

        TextView errormessage = (TextView) dialog.findViewById(R.id.errormessagedialog);
        errormessage.setText(Message);
// if button is clicked, close the custom dialog
        TextView dialogButton = (TextView) dialog.findViewById(R.id.ca);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Built like ShowErrorDialog but from the success layout. Its button finishes this activity
     * first and then dismisses the dialog.
     */
    public void ShowSuccessDialog(String Message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.successpopup);
        dialog.setCanceledOnTouchOutside(false);

        TextView errormessage = (TextView) dialog.findViewById(R.id.errormessagedialog);
        errormessage.setText(Message);
// if button is clicked, close the custom dialog
        TextView dialogButton = (TextView) dialog.findViewById(R.id.ca);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        // Returning true lets the menu inflated from menu_login be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // The settings item is consumed with no action. Every other item is passed to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
