/*
 * Only access_token is mapped, by that exact key, and Gson ignores the other keys in the answer.
 */
package in.solrilio.skuastappleapp.SolrilioModel.Token;

/**
 * The token endpoint's answer, read by Gson.
 */
public class TokenResponse {
    String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
