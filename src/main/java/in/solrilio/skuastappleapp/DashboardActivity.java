/*
 * Each dashboard entry is wired the same way: its tap starts PendingIssueActivity and passes the
 * entry's status text as the "status" extra.
 */
package in.solrilio.skuastappleapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Screen after login. Each entry opens PendingIssueActivity for one ticket status.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ShowTicketsOnClick(R.id.incomplete, "Not Seen yet");
        ShowTicketsOnClick(R.id.pending, "Pending");
    }

    /**
     * The cast requires the layout's view with this id to be a CustomFontTextView, or onCreate
     * fails. The status string is passed verbatim, so it must match what PendingIssueActivity
     * reads.
     */
    private void ShowTicketsOnClick(int viewId, final String status) {
        CustomFontTextView entry = (CustomFontTextView) findViewById(viewId);
        entry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, PendingIssueActivity.class);
                intent.putExtra("status", status);
                startActivity(intent);
            }

        });
    }
}
