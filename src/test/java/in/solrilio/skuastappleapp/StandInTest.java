/*
 * Base for the tests that talk to ApiServer. Before each test it parses the seed afresh and starts
 * a new server on a free port, so registrations and tokens never carry over between tests. It then
 * replaces SolrilioApi's two static Retrofit clients, and after each test it stops the server. The
 * helpers run the main looper until async answers land, read the next started activity, and log in
 * without the UI.
 */
package in.solrilio.skuastappleapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import apistandin.ApiServer;

import in.solrilio.skuastappleapp.Encription.SolrilioEncription;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApi;
import in.solrilio.skuastappleapp.SolrilioApplication.MyApplication;
import in.solrilio.skuastappleapp.SolrilioBL.Farmer.FarmerBL;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Starts the API server stand-in with the seed in stubs/ and points SolrilioApi's clients at it,
 * built as SolrilioApi builds them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected MyApplication app;
    protected ApiServer server;

    @Before
    public void startStandIn() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The server gets the app's SiteSecret so it can decrypt what SolrilioEncription produced.
        server = new ApiServer(Paths.get("stubs/seed.json"), app.SiteSecret);
        // retrofit serves the api/ routes and retrofitForToken the root, where /token lives. Both
        // are reassigned before every test, so a test that repoints one affects only itself.
        SolrilioApi.retrofit = new Retrofit.Builder()
                .baseUrl(server.url() + "api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SolrilioApi.retrofitForToken = new Retrofit.Builder()
                .baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Runs the main looper until the answers that done waits for have arrived. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten seconds from now; past that the loop fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        // Idling once first runs any work already queued on the main thread before the first
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads, such as HTTP calls, time to finish, and idle
            // then runs the callbacks they posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The class name of the next activity that from started. */
    static String started(Activity from) {
        // getNextStartedActivity consumes the intent it returns, so a second call sees the next
        // one. When nothing was started it gives null, and this line throws.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in through FarmerBL as LoginActivity does, so SolrilioSP holds the farmer and token. */
    void loginAs(String username, String password) throws Exception {
        // The detached ProgressBar is passed only so that its visibility can signal completion;
        // waitFor returns once it is GONE.
        ProgressBar bar = new ProgressBar(app);
        // Both values are encrypted with the site secret, which is the form ApiServer's findFarmer
        // decrypts.
        new FarmerBL(app).GetToken(new SolrilioEncription().encrypt(username, app.SiteSecret),
                new SolrilioEncription().encrypt(password, app.SiteSecret), bar);
        waitFor(() -> bar.getVisibility() == View.GONE);
    }
}
