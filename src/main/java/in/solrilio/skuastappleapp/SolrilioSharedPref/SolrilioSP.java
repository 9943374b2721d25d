/*
 * Persists the logged-in farmer, the current support ticket and an access token in one private
 * SharedPreferences file named by SP_NAME, under the keys "user", "ticket" and "accesstoken".
 * Objects are stored as Gson JSON strings and parsed again on each read, so every read returns a
 * new instance.
 */
package in.solrilio.skuastappleapp.SolrilioSharedPref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import in.solrilio.skuastappleapp.SolrilioModel.Farmer.Farmer;
import in.solrilio.skuastappleapp.SolrilioModel.Ticket.SolrilioTicket;

public class SolrilioSP  {
public static  final String SP_NAME = "SolrilioSakoonDetails";
SharedPreferences userLocalDatabase;
public SolrilioSP(Context context){
    userLocalDatabase = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

}
    public void storeCurrentUser(Farmer user) {
        SharedPreferences.Editor spEditor = userLocalDatabase.edit();
        Gson gson = new Gson();
        String json = gson.toJson(user);
        spEditor.putString("user", json);
        // commit writes synchronously, so the value is persisted before the method returns.
        spEditor.commit();
    }

    public Farmer GetCurrentUser() {

        // With nothing stored this reads "", and Gson returns null for empty input, so callers get
        // null before the first storeCurrentUser.
        String userinjson = userLocalDatabase.getString("user", "");
        Gson gson = new Gson();
        Farmer obj = gson.fromJson(userinjson, Farmer.class);
        return obj;
    }

    public void storeCurrentTicket(SolrilioTicket ticket) {
        SharedPreferences.Editor spEditor = userLocalDatabase.edit();
        Gson gson = new Gson();
        String json = gson.toJson(ticket);
        spEditor.putString("ticket", json);
        spEditor.commit();
    }

    public SolrilioTicket GetCurrentTicket() {

        // As with GetCurrentUser, this yields null until storeCurrentTicket has run.
        String ticketinjson = userLocalDatabase.getString("ticket", "");
        Gson gson = new Gson();
        SolrilioTicket obj = gson.fromJson(ticketinjson, SolrilioTicket.class);
        return obj;
    }


    public void storeToken(String token) {
        SharedPreferences.Editor spEditor = userLocalDatabase.edit();
        spEditor.putString("accesstoken", token);
        spEditor.commit();
    }

    public String GetToken()
    {

        // Returns "" rather than null when no token has been stored.
        String token = userLocalDatabase.getString("accesstoken", "");
        return token;
    }

}
