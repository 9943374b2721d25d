/*
 * Lazily builds and caches two Retrofit clients that both use Gson conversion. One is rooted at
 * the /api/ base for data endpoints, and the other at the host root for the token endpoint.
 */
package in.solrilio.skuastappleapp.SolrilioApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SolrilioApi {

    public static final String BASE_URL = "https://api.orchard.example/api/";
    public static final String BASE_URL_FOR_TOKEN = "https://api.orchard.example/";

    /**
     * Both fields stay null until the matching getter is first called, and after that the same
     * instance is returned every time.
     */
    public static Retrofit retrofit = null;
    public static Retrofit retrofitForToken = null;


    public static Retrofit GetSolrilioApi() {
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Relative paths such as "token" resolve against the host root here, not against /api/.
     */
    public static Retrofit GetSolrilioApiForToken() {
        if (retrofitForToken==null) {
            retrofitForToken = new Retrofit.Builder()
                    .baseUrl(BASE_URL_FOR_TOKEN)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitForToken;
    }
}
