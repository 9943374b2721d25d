/*
 * Adapts a Comment list for a ListView, reading the list passed to the constructor directly
 * without copying it. getCount and getItem index into that list. getView inflates a row only when
 * it gets no recycled view, and it keeps the row's three TextViews in a ViewHolder stored as the
 * view's tag.
 */
package in.solrilio.skuastappleapp.SolrilioAdapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.solrilio.skuastappleapp.R;
import in.solrilio.skuastappleapp.SolrilioModel.Comment.Comment;

import java.util.List;

/**
 * Lists a ticket's comments, one row each: who wrote it, when, and its text.
 */
public class MyCommentAdapter extends BaseAdapter {

    Context context;
    List<Comment> commentList;
    Activity main;

    public MyCommentAdapter(Activity main, Context context, List<Comment> bean) {
        this.main = main;
        this.context = context;
        this.commentList = bean;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder, so only a new row is inflated and looked
        // up with findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout_ attributes on the row's root XML
            // element are not applied.
            convertView = inflater.inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.by = (TextView) convertView.findViewById(R.id.commentby);
            viewHolder.date = (TextView) convertView.findViewById(R.id.commentdate);
            viewHolder.text = (TextView) convertView.findViewById(R.id.commenttext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The texts are set on every call, for new and recycled rows alike, so a reused row never
        // keeps an earlier comment's text. A null field shows as empty text.
        Comment bean = (Comment) getItem(position);
        viewHolder.by.setText(bean.getCommentBy());
        viewHolder.date.setText(bean.getCommentDate());
        viewHolder.text.setText(bean.getComment());
        return convertView;
    }

    /**
     * Caches a row's views so scrolling does not repeat the findViewById lookups.
     */
    private class ViewHolder {
        TextView by;
        TextView date;
        TextView text;
    }
}
