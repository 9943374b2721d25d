/*
 * Follows the ticket screens against ApiServer. Each test logs in with loginAs, taps a dashboard
 * entry, and builds PendingIssueActivity from the intent that tap started. It then waits for the
 * list's adapter and renders rows with getView to read their texts. The tests cover a pending list
 * and its Up navigation, an empty list, the incomplete list, a failed request, and a ticket's
 * history with and without a photo.
 */
package in.solrilio.skuastappleapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TicketTest extends StandInTest {

    /** Taps the dashboard's entry for a status and opens the ticket list it starts. */
    private PendingIssueActivity openList(int entry) {
        // A fresh dashboard is built each time, and the status sent depends on which entry is
        // clicked.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(entry).performClick();
        return Robolectric.buildActivity(PendingIssueActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    private static ListAdapter listed(android.app.Activity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.MyCaseListView);
        // Waiting for a non-null adapter treats its arrival as the end of loading.
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFarmersTicketsOfAStatus() throws Exception {
        loginAs("9419000001", "apple123");
        PendingIssueActivity list = openList(R.id.pending);
        ListAdapter tickets = listed(list);
        assertEquals("Pending Support Requests", list.getTitle().toString());
        assertEquals(View.GONE, list.findViewById(R.id.pbar).getVisibility());
        // These counts and texts come from the seed's tickets for farmer 1 with the pending
        // status.
        assertEquals(2, tickets.getCount());
        // A null convertView makes the adapter build a new row, which is read here without a
        // ListView.
        View row = tickets.getView(0, null, null);
        // Per these expectations, inumber shows the subject, iname the ticket code, and ptype the
        // status.
        assertEquals("Scab on fruit", text(row, R.id.inumber));
        assertEquals("SFA-102", text(row, R.id.iname));
        assertEquals("Pending", text(row, R.id.ptype));
        assertEquals("SFA-103", text(tickets.getView(1, null, null), R.id.iname));

        list.onSupportNavigateUp();
        assertEquals(DashboardActivity.class.getName(), started(list));
    }

    @Test
    public void emptyAndFailedLists() throws Exception {
        // The counts below expect this seed farmer to have no pending tickets and one incomplete
        // one.
        loginAs("9419000003", "walnut77");
        assertEquals(0, listed(openList(R.id.pending)).getCount());

        PendingIssueActivity incomplete = openList(R.id.incomplete);
        assertEquals("Incomplete Requests", incomplete.getTitle().toString());
        assertEquals(1, listed(incomplete).getCount());

        // With the server stopped, the request fails: the screen must show the "Fail" toast and
        // hide its bar.
        server.stop();
        PendingIssueActivity failed = openList(R.id.pending);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, failed.findViewById(R.id.pbar).getVisibility());
    }

    /** Taps a listed ticket and opens the history screen it starts. */
    private Display_Support_Histrory openHistory(int entry, int position) throws Exception {
        PendingIssueActivity list = openList(entry);
        // This time the row gets the ListView as its parent before its listitem view is clicked.
        View row = listed(list).getView(position, null, (ListView) list.findViewById(R.id.MyCaseListView));
        row.findViewById(R.id.listitem).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Display_Support_Histrory.class, intent).setup().get();
    }

    @Test
    public void showsATicketsHistory() throws Exception {
        loginAs("9419000001", "apple123");
        Display_Support_Histrory history = openHistory(R.id.pending, 0);
        // Texts are read from the activity's content root, which holds the whole layout.
        View screen = history.findViewById(android.R.id.content);
        assertEquals("Scab on fruit", text(screen, R.id.subject1));
        assertEquals("Dark spots on the fruit of the Delicious trees.", text(screen, R.id.disc1));
        // The first pending ticket has a photo in the seed, so the photo view must be visible.
        assertEquals(View.VISIBLE, history.findViewById(R.id.photo).getVisibility());
        ListAdapter comments = listed(history);
        assertEquals(2, comments.getCount());
        View first = comments.getView(0, null, null);
        assertEquals("Dr. Wani", text(first, R.id.commentby));
        assertEquals("2026-11-02", text(first, R.id.commentdate));
        assertEquals("Spray captan at 0.2% now and again after 15 days.", text(first, R.id.commenttext));
        assertEquals("First spray done.", text(comments.getView(1, null, null), R.id.commenttext));

        // Up from the history screen returns to the dashboard, not to the ticket list.
        history.onSupportNavigateUp();
        assertEquals(DashboardActivity.class.getName(), started(history));
    }

    @Test
    public void ticketWithoutPhotoHidesIt() throws Exception {
        loginAs("9419000001", "apple123");
        Display_Support_Histrory history = openHistory(R.id.incomplete, 0);
        assertEquals("Leaves turning yellow", text(history.findViewById(android.R.id.content), R.id.subject1));
        // This incomplete ticket has no photo, so the photo view must be GONE.
        assertEquals(View.GONE, history.findViewById(R.id.photo).getVisibility());
        assertEquals(1, listed(history).getCount());
    }
}
