/*
 * Runs the registration form. It checks the fields in a fixed order, and at the first failure it
 * shows an error dialog and focuses that field. It then builds a Farmer from the inputs and posts
 * it with CreateFarmer. The progress bar is shown while the request runs and acts as the busy
 * flag, so another tap only shows "Please Wait". The outcome is read from the returned Farmer:
 * success shows a dialog whose button ends the process, and any other result shows a toast or an
 * error dialog. The up arrow opens LoginActivity.
 */
package in.solrilio.skuastappleapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApi;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApiInterface;
import in.solrilio.skuastappleapp.SolrilioModel.Farmer.Farmer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistraionActivity extends AppCompatActivity {

    private SolrilioApiInterface solrilioApiInterface;
    EditText EmailAddress;
    EditText PhoneNumber;
    EditText FirstName;
    EditText LastName;
    EditText Password;
    EditText RePassword;
    TextView Register;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registraion);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CustomFontTextView registration = (CustomFontTextView) findViewById(R.id.regbutton);
        registration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistraionActivity.this, LoginActivity.class);
                startActivity(intent);
            }

        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before Register is used on the next line, because it assigns Register and every
        // field the validation reads.
        initialiseControls();
        Register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();
                } else {
                    // The checks stop at the first failure, in this order: first name non-blank,
                    // trimmed phone exactly 10 characters, email pattern, trimmed password at
                    // least 6 characters, then an exact match with the confirmation. Last name is
                    // never checked and may be empty.
                    if (FirstName.getText().toString().trim().length() == 0) {
                        ShowErrorDialog("Enter A Valid First Name");
                        FirstName.requestFocus();
                    } else if (PhoneNumber.getText().toString().trim().length() != 10) {
                        ShowErrorDialog("Enter A Valid Mobile Number");
                        PhoneNumber.requestFocus();
                    } else if (!isValidEmail(EmailAddress.getText().toString())) {
                        ShowErrorDialog("Please enter a valid email address");
                        EmailAddress.requestFocus();
                    } else if (Password.getText().toString().trim().length() < 6) {
                        ShowErrorDialog("Password Must be at least 6 characters long.");
                        Password.requestFocus();
                    } else if (!Password.getText().toString().equals(RePassword.getText().toString())) {
                        ShowErrorDialog("Password &  Confirm Password Must Be Same");
                        RePassword.requestFocus();
                    } else {
                        // The Farmer gets the raw field text, and Pass1 carries the password.
                        final Farmer f = new Farmer();
                        f.setFirstName(FirstName.getText().toString());
                        f.setLastName(LastName.getText().toString());
                        f.setMobile(PhoneNumber.getText().toString());
                        f.setEmail(EmailAddress.getText().toString());
                        f.setPass1(Password.getText().toString());
                        solrilioApiInterface = SolrilioApi.GetSolrilioApi().create(SolrilioApiInterface.class);
                        // Making the bar visible before enqueueing is what blocks repeat taps
                        // until a callback sets it back to GONE.
                        progressBar.setVisibility(View.VISIBLE);
                        // The header value is just "Bearer " with no token after it.
                        Call<Farmer> call = solrilioApiInterface.CreateFarmer("Bearer ", f);
                        call.enqueue(new Callback<Farmer>() {
                            @Override
                            public void onResponse(Call<Farmer> call, Response<Farmer> response) {
                                progressBar.setVisibility(View.GONE);
                                Farmer u = response.body();
                                String result = u == null ? null : u.getMiddleName();
                                // The server reports success as "Done" in middleName. Any other
                                // value is shown to the user as the message; an error status or a
                                // missing value shows the status message.
                                if ("Done".equals(result)) {
                                    ShowSuccessDialog("Registration Successfull\nIt has been sent for approval! you will be  notified on your mobile and email");
                                } else {
                                    // When result is null, the status message is appended with no
                                    // space. For example, a 500 reply with message "Internal
                                    // Server Error" shows "Some Error OccuredInternal Server
                                    // Error".
                                    Toast.makeText(getApplicationContext(), result == null ? "Some Error Occured" + response.message() : result, Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<Farmer> call, Throwable t) {
                                // Reached on network or conversion failure. Hiding the bar lets
                                // the user submit again.
                                progressBar.setVisibility(View.GONE);
                                ShowErrorDialog("Could Not Connect To Server! Please Try Again Later");
                                RePassword.requestFocus();
                            }

                        });

                    }
                }

            }

        });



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
     * Built like ShowErrorDialog but from the success layout, and tapping outside does not close
     * it.
     */
    public void ShowSuccessDialog(String Message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.successpopup);
        dialog.setCanceledOnTouchOutside(false);

        TextView errormessage = (TextView) dialog.findViewById(R.id.errormessagedialog);
        errormessage.setText(Message);
// if button is clicked, end the app's process
        TextView dialogButton = (TextView) dialog.findViewById(R.id.ca);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.show();
    }

    /**
     * Creates the API interface and binds every form view. onCreate relies on this having run
     * before it attaches the Register listener.
     */
    private void initialiseControls() {

        solrilioApiInterface = SolrilioApi.GetSolrilioApi().create(SolrilioApiInterface.class);
        FirstName = (EditText) findViewById(R.id.fname);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        LastName = (EditText) findViewById(R.id.lname);
        EmailAddress = (EditText) findViewById(R.id.email);
        PhoneNumber = (EditText) findViewById(R.id.contact);
        Password = (EditText) findViewById(R.id.password);
        RePassword = (EditText) findViewById(R.id.repassword);
        Register = (TextView) findViewById(R.id.regbutton);

    }
    /**
     * Starts LoginActivity with a plain intent without calling finish(). Returning true marks the
     * up event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(RegistraionActivity.this,LoginActivity.class);

        startActivity(intent);
        return true;
    }
}
