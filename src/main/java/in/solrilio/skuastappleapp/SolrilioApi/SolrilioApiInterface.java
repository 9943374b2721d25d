/*
 * Retrofit declarations for the farmer backend. A form-encoded password-grant login returns a
 * TokenResponse. The other calls take that access token in an Authorization header and send a
 * fixed SolrilioAPIKey header built from CID. Paths resolve against the base of whichever Retrofit
 * instance creates the interface: FarmerBL uses the token client for getLoginResponse and the
 * /api/ client for GetFarmer.
 */
package in.solrilio.skuastappleapp.SolrilioApi;

import in.solrilio.skuastappleapp.SolrilioModel.Comment.Comment;
import in.solrilio.skuastappleapp.SolrilioModel.Farmer.Farmer;
import in.solrilio.skuastappleapp.SolrilioModel.Ticket.SolrilioTicket;
import in.solrilio.skuastappleapp.SolrilioModel.Token.TokenResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SolrilioApiInterface {

    String CID="YOUR_SOLRILIO_API_KEY";

    /**
     * FarmerBL passes "password" as grant_type.
     */
    @FormUrlEncoded
    @POST("token")
    Call<TokenResponse> getLoginResponse(@Field("username") String username,@Field("password") String password,@Field("grant_type") String granttype);

    /**
     * Against the /api/ base, this resolves to api/API/Farmer/GetFarmer. The token argument is
     * sent exactly as given, so callers add the "Bearer " prefix themselves.
     */
    @GET("API/Farmer/GetFarmer")
    @Headers("SolrilioAPIKey: "+ CID +"")
    Call<Farmer> GetFarmer(@Query("username") String username, @Query("password") String password, @Header("Authorization") String token);

    @GET("API/Farmer/GetFarmerTicketList")
    @Headers("SolrilioAPIKey: "+ CID +"")
    Call<List<SolrilioTicket>> GetFarmerSupportList(@Query("farmerid") long farmerid, @Query("Status") String Status, @Header("Authorization") String token);

    @GET("API/Farmer/GetFarmerTicketComments")
    @Headers("SolrilioAPIKey: "+ CID +"")
    Call<List<Comment>> GetFarmerTicketComments(@Query("ticketid") long ticketid, @Header("Authorization") String token);

    @GET("API/Farmer/UpdateAndroidToken")
    @Headers("SolrilioAPIKey: "+ CID +"")
    Call<String> UpdateAndroidToken(@Query("farmerid") long farmerid, @Query("androidid") String androidid, @Header("Authorization") String token);

    /**
     * This path has no API/ segment, so against the /api/ base it resolves to
     * api/Farmer/CreateFarmer.
     */
    @POST("Farmer/CreateFarmer")
    @Headers("SolrilioAPIKey: "+ CID +"")
    Call<Farmer> CreateFarmer(@Header("Authorization") String token, @Body Farmer farmer);

    @POST("API/Farmer/CreateTicket")
    @Headers("SolrilioAPIKey: "+ CID +"")
    Call<SolrilioTicket> CreateTicket(@Header("Authorization") String token, @Body SolrilioTicket postincidentsbean);
}
