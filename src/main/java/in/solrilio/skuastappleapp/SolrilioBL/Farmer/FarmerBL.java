/*
 * Runs login as two chained asynchronous calls. GetToken posts the credentials to the token
 * endpoint, saves the access token in SolrilioSP, and then calls Authenticate. Authenticate
 * fetches the Farmer record with the same credentials and the bearer token. On success the farmer
 * is stored and DashboardActivity starts in a fresh task. Every failure path hides the supplied
 * ProgressBar and shows a Toast. Only GetToken makes the bar visible.
 */
package in.solrilio.skuastappleapp.SolrilioBL.Farmer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import in.solrilio.skuastappleapp.DashboardActivity;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApi;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApiInterface;
import in.solrilio.skuastappleapp.SolrilioModel.Farmer.Farmer;
import in.solrilio.skuastappleapp.SolrilioModel.Token.TokenResponse;
import in.solrilio.skuastappleapp.SolrilioSharedPref.SolrilioSP;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FarmerBL {

    Context context;
    // Api Stuff
    private SolrilioApiInterface solrilioApiInterface;

    SolrilioSP userLocalStore;
    public FarmerBL(Context context) {
        this.context = context;
        this.userLocalStore = new SolrilioSP(this.context);

    }

    public void GetToken(final String username, final String password, final ProgressBar bar){
        solrilioApiInterface = SolrilioApi.GetSolrilioApiForToken().create(SolrilioApiInterface.class);
        bar.setVisibility(View.VISIBLE);
        Call<TokenResponse> call = solrilioApiInterface.getLoginResponse(username, password,"password");
        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // Only an exact 200 proceeds; any other status is reported as invalid credentials.
                if (response.code()==200) {
                    TokenResponse tokenResponse = response.body();
                    userLocalStore.storeToken(tokenResponse.getAccess_token());
                    // The token passed on is read back from the store that was just written.
                    Authenticate(userLocalStore.GetToken(), username, password, bar);
                }else{
                    bar.setVisibility(View.GONE);
                    Toast.makeText(context,"Invalid Username / Password!!!!",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                bar.setVisibility(View.GONE);
                Toast.makeText(context,"Fail"+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    public void Authenticate(String auth, final String username, final String password, final ProgressBar bar){
        solrilioApiInterface = SolrilioApi.GetSolrilioApi().create(SolrilioApiInterface.class);
        Call<Farmer> call= solrilioApiInterface.GetFarmer(username,password,"Bearer "+auth);
        call.enqueue(new Callback<Farmer>() {
            @Override
            public void onResponse(Call<Farmer> call, Response<Farmer> response) {
                // The bar is hidden as soon as any response arrives, before the result is
                // inspected.
                bar.setVisibility(View.GONE);
                if (response.code()==200){
                    try {
                        Farmer u= response.body();
                        // Stored before the checks below, so an invalid or inactive result still
                        // overwrites the stored user.
                        userLocalStore.storeCurrentUser(u);
                        // The server reports rejected logins through the FirstName text rather
                        // than the status code. A null body or FirstName throws here and is caught
                        // below.
                        if (u.getFirstName().equals("Invalid Username / Password")){
                            Toast.makeText(context, "Invalid Username / Password!", Toast.LENGTH_LONG).show();
                        }
                        else if(u.getFirstName().contains("User Not Active"))
                        {
                            Toast.makeText(context, u.getFirstName(), Toast.LENGTH_LONG).show();
                        }
                        else{
                            Intent i= new Intent(context,DashboardActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // setFlags replaces the flags set on the two lines above, so the final
                            // flags are NEW_TASK | CLEAR_TASK. This clears the existing back
                            // stack, and NEW_TASK lets a non-Activity context start the screen.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(i);
                        }
                    }catch (Exception ex){
                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else{
                    // The message is appended without a space; for example, "Not Found" shows as
                    // "Some Error OccuredNot Found".
                    Toast.makeText(context,"Some Error Occured"+response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Farmer> call, Throwable t) {
                bar.setVisibility(View.GONE);
                // For example, a timeout message "timeout" shows as "Failtimeout".
                Toast.makeText(context,"Fail"+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
}
