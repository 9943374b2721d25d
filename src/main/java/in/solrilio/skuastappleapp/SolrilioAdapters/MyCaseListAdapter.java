/*
 * Binds a list of SolrilioTicket objects to rows inflated from item_mycases, with one row per
 * ticket showing its subject, its id with an "SFA-" prefix, and its current status. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag. Each row's listitem layout gets a
 * click listener that saves the tapped ticket to SolrilioSP and then starts
 * Display_Support_Histrory. The intent carries no extras, so the saved ticket is the only per-row
 * data handed to that screen.
 */
package in.solrilio.skuastappleapp.SolrilioAdapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import in.solrilio.skuastappleapp.Display_Support_Histrory;
import in.solrilio.skuastappleapp.SolrilioApplication.MyApplication;
import in.solrilio.skuastappleapp.SolrilioModel.Ticket.SolrilioTicket;
import in.solrilio.skuastappleapp.SolrilioSharedPref.SolrilioSP;
import in.solrilio.skuastappleapp.R;

import java.util.List;

public class MyCaseListAdapter extends BaseAdapter{

    Context context;
    /**
     * Held by reference, so getCount and getItem always read the list's current contents.
     */
    List<SolrilioTicket> incidentList;
    Activity main;
    MyApplication myApplication;
    RatingBar ratingbar;
    Typeface fonts1, fonts2;
    SolrilioSP userLocalStore;
    public MyCaseListAdapter(Activity main,Context context, List<SolrilioTicket> bean) {
        this.main=main;
        this.context=context;
        this.incidentList =bean;
        // The cast requires the manifest's application class to be MyApplication; otherwise
        // construction throws ClassCastException.
        this.myApplication=(MyApplication) this.context.getApplicationContext();
        this.userLocalStore = new SolrilioSP(this.context);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return incidentList.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return incidentList.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever items are inserted or removed
        // above a row.
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // the holder pattern is used to make the list smooth (via saving references)
        if (convertView == null) {
            // get layout from xml file
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the root element's layout_ attributes from the XML are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.item_mycases, null);
            viewHolder = new ViewHolder();
            viewHolder.IncidentNumber = (TextView) convertView
                    .findViewById(R.id.inumber);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.iname);
            viewHolder.ptype = (TextView)
                    convertView.findViewById(R.id.ptype);
            // Storing the holder lets a recycled convertView skip the findViewById lookups in the
            // else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SolrilioTicket bean =(SolrilioTicket) getItem(position);
        viewHolder.IncidentNumber.setText(bean.getSubject());
        // For example, a ticket id of 42 is shown as SFA-42.
        viewHolder.name.setText("SFA-"+Integer.toString(bean.getSolrilioFarmerSupportTicketId()));
        viewHolder.ptype.setText(bean.getCurrentStatus());
        LinearLayout l=(LinearLayout) convertView.findViewById(R.id.listitem);
        // The listener is replaced on every bind, so a recycled row always opens the ticket now at
        // its position. Bean is final so the anonymous class can capture it.
        l.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                userLocalStore.storeCurrentTicket(bean);
                Intent i = new Intent(context.getApplicationContext(), Display_Support_Histrory.class);
                context.startActivity(i);

            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView IncidentNumber;
        TextView name;
        TextView ptype;
    }
}
