/*
 * Shows one support ticket and its comment thread. The ticket stored as current in SolrilioSP
 * supplies the subject, description and photo. A Retrofit call fetches that ticket's comments
 * using the stored bearer token. The comments arrive asynchronously and are handed to
 * MyCommentAdapter for the list view, while a failed request only shows a toast. The up arrow
 * opens DashboardActivity.
 */
package in.solrilio.skuastappleapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

import in.solrilio.skuastappleapp.SolrilioAdapters.MyCommentAdapter;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApi;
import in.solrilio.skuastappleapp.SolrilioApi.SolrilioApiInterface;
import in.solrilio.skuastappleapp.SolrilioApplication.MyApplication;
import in.solrilio.skuastappleapp.SolrilioModel.Comment.Comment;
import in.solrilio.skuastappleapp.SolrilioModel.Ticket.SolrilioTicket;
import in.solrilio.skuastappleapp.SolrilioSharedPref.SolrilioSP;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Display_Support_Histrory extends AppCompatActivity {

    Context context;
    SolrilioSP userLocalStore;
    private SolrilioApiInterface solrilioApiInterface;
    LinearLayout first;
    CustomFontTextView beni;
    ListView MyCaseListView;
    private List<Comment> CList;
    private MyCommentAdapter baseAdapter;
    MyApplication myApplication;
    CustomFontTextView suppo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display__support__histrory);
        // Relies on the activity theme supplying an action bar, because getSupportActionBar()
        // returns null when there is none.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = getApplicationContext();
        userLocalStore = new SolrilioSP(context);
        solrilioApiInterface = SolrilioApi.GetSolrilioApi()
                .create(SolrilioApiInterface.class);

        // The request is only built here, for the ticket stored in SolrilioSP. Nothing is sent
        // until it is enqueued below.
        Call<List<Comment>> call = solrilioApiInterface
                .GetFarmerTicketComments(userLocalStore
                        .GetCurrentTicket().getSolrilioFarmerSupportTicketId(),"Bearer "+ userLocalStore.GetToken());
        MyCaseListView = (ListView) findViewById(R.id.MyCaseListView);
        userLocalStore = new SolrilioSP(Display_Support_Histrory.this);
        solrilioApiInterface = SolrilioApi.GetSolrilioApi()
                .create(SolrilioApiInterface.class);
        SmartImageView photoView = (SmartImageView) findViewById(R.id.photo);
        // GetCurrentTicket is read a second time here, so the header matches the ticket whose
        // comments were requested as long as the stored ticket is unchanged between the two reads.
        SolrilioTicket ticket = userLocalStore.GetCurrentTicket();
        CustomFontTextView subjectView = (CustomFontTextView) findViewById(R.id.subject1);
        subjectView.setText(ticket.getSubject());
        CustomFontTextView discView = (CustomFontTextView) findViewById(R.id.disc1);
        discView.setText(ticket.getDisc());
        // Only a photo name of exactly "NoPic.jpg" hides the image view. getPhoto() must not be
        // null, or equals throws. The URL below is still set, but a hidden view stays gone.
        if(ticket.getPhoto().equals("NoPic.jpg"))
        {
            photoView.setVisibility(View.GONE);
        }
        // The image address is a fixed server path followed by the stored photo file name, for
        // example ".../ImageServer/leaf1.jpg".
        photoView.setImageUrl("http://images.orchard.example/ImageServer/"+ticket.getPhoto());

        // CList starts empty but is replaced wholesale by the response body, and the list view has
        // no adapter at all until a response arrives.
        CList = new ArrayList<Comment>();
        // Retrofit on Android runs the request off the main thread and delivers both callbacks on
        // the main thread, so the views can be touched directly inside them.
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call,
                                   Response<List<Comment>> response) {

                // For a non-2xx status Retrofit's body() is null, so the adapter then receives
                // null instead of a list.
                CList = response.body();

                baseAdapter = new MyCommentAdapter(Display_Support_Histrory.this, Display_Support_Histrory.this, CList);
                MyCaseListView.setAdapter(baseAdapter);
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_LONG).show();
            }

        });

    }
    /**
     * Starts DashboardActivity with a plain intent without calling finish(). Returning true marks
     * the up event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(Display_Support_Histrory.this,DashboardActivity.class);

        startActivity(intent);
        return true;
    }
}
