/*
 * Lists the current farmer's support tickets for one status. The status is passed in the intent
 * extra "status" and also sets the screen title. The farmer id and bearer token come from
 * SolrilioSP, the request is enqueued once, and the returned tickets go to MyCaseListAdapter. The
 * progress bar is hidden on both success and failure, and the up arrow opens DashboardActivity.
 */
package in.solrilio.skuastappleapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import in.solrilio.skuastappleapp.SolrilioAdapters.MyCaseListAdapter;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApi;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApiInterface;
import in.solrilio.skuastappleapp.SolrilioApplication.MyApplication;
import in.solrilio.skuastappleapp.SolrilioModel.Ticket.SolrilioTicket;
import in.solrilio.skuastappleapp.SolrilioSharedPref.SolrilioSP;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingIssueActivity extends AppCompatActivity {
    Context context;
    SolrilioSP userLocalStore;
    private SolrilioApiInterface solrilioApiInterface;
    LinearLayout first;
    CustomFontTextView beni;
    ListView MyCaseListView;
    private List<SolrilioTicket> CList;
    private MyCaseListAdapter baseAdapter;
    MyApplication myApplication;
    CustomFontTextView suppo;
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_issue);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = getApplicationContext();
        userLocalStore = new SolrilioSP(context);
        pbar = (ProgressBar)findViewById(R.id.pbar);
        solrilioApiInterface = SolrilioApi.GetSolrilioApi().create(SolrilioApiInterface.class);
        // The "status" extra must be present, because a null value makes status.equals throw. The
        // same string is sent to the server as the list filter.
        String status = getIntent().getStringExtra("status");
        // For example, "Not Seen yet" gives the title "Incomplete Requests", while "Closed" gives
        // "Closed Support Requests".
        if(status.equals("Not Seen yet"))
        {
            setTitle("Incomplete Requests");

        }
        else
        {
            setTitle(status+" Support Requests");
        }

        // The farmer id is stored as text and parsed to a long, so a non-numeric id throws here
        // before any request is built.
        Call<List<SolrilioTicket>> call = solrilioApiInterface.GetFarmerSupportList(Long.parseLong(userLocalStore.GetCurrentUser().getSolrilioFarmerId()),status,"Bearer "+ userLocalStore.GetToken());
        MyCaseListView = (ListView) findViewById(R.id.MyCaseListView);
        userLocalStore = new SolrilioSP(PendingIssueActivity.this);
        solrilioApiInterface = SolrilioApi.GetSolrilioApi()
                .create(SolrilioApiInterface.class);

        CList = new ArrayList<SolrilioTicket>();

        call.enqueue(new Callback<List<SolrilioTicket>>() {
            @Override
            public void onResponse(Call<List<SolrilioTicket>> call,
                                   Response<List<SolrilioTicket>> response) {
                // The bar is hidden before the body is read. For a non-2xx status Retrofit's
                // body() is null, and the adapter then receives null.
                pbar.setVisibility(View.GONE);
                CList = response.body();
                baseAdapter = new MyCaseListAdapter(PendingIssueActivity.this, PendingIssueActivity.this, CList);
                MyCaseListView.setAdapter(baseAdapter);
            }

            @Override
            public void onFailure(Call<List<SolrilioTicket>> call, Throwable t) {
                // On a network or conversion failure the bar is still hidden, so the screen does
                // not keep showing progress.
                pbar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_LONG).show();
            }

        });

    }
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(PendingIssueActivity.this, DashboardActivity.class);
        startActivity(intent);
        return true;
    }
}
