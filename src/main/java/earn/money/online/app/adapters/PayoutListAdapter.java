/*
 * Shows a list of Payout records in a RecyclerView, one payout_item row per record with a single
 * view type. onBindViewHolder writes the amount with a dollar prefix and the status. It then turns
 * the request date and the payout date into relative times. A payout whose date is the all-zero
 * placeholder shows "-" instead of a time.
 */
package earn.money.online.app.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import earn.money.online.app.R;
import earn.money.online.app.models.Payout;
import earn.money.online.app.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayoutListAdapter extends RecyclerView.Adapter<PayoutListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<Payout> postItems = new ArrayList<>();
    Boolean isAdLoaded = false;

    private int lastPosition = -1;
    private int layout=1;

    private Activity activity;

    /**
     * The list is kept by reference, so rows only update after the caller changes it and then
     * calls one of the adapter's notify methods.
     */
    public PayoutListAdapter(Activity activity, List<Payout> postItems) {
        this.activity = activity;
        this.postItems = postItems;
    }

    public PayoutListAdapter(Activity activity, List<Payout> postItems, int layout) {
        this.activity = activity;
        this.postItems = postItems;
        this.layout = layout;
    }

    @Override
    public PayoutListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // Every position gets the same layout and ViewHolderPost, matching the constant 1 from
        // getItemViewType.
        View v = null;
        ViewHolder holder = null;

            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.payout_item, parent, false);
            holder=new ViewHolderPost(v,viewType,activity);

        return holder;
    }

    @Override
    public void onBindViewHolder(PayoutListAdapter.ViewHolder holder, int position) {

        Payout item = postItems.get(position);

            ViewHolderPost h=(ViewHolderPost)holder;
            // The dollar sign is prefixed to the converted amount, e.g. an amount of "5.00" shows
            // as $5.00.
            h.amount.setText("$"+Utils.HtmlText(item.getAmount()));
            h.status.setText(Utils.HtmlText(item.getStatus()));

            // get time
            long startDate = 0;
            long approveDate=0;
            // Both dates share one try block. If the request date fails to parse, the payout date
            // is not parsed either and both stay 0, giving times since the Unix epoch. If only the
            // payout date fails, the request time is still set.
            try {
                String dateString = item.getRequestDate();
                String dateString2 = item.getPayoutDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(dateString);
                startDate = date.getTime();

                Date date2 = sdf.parse(dateString2);
                approveDate = date2.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            CharSequence timeAgo= DateUtils.getRelativeTimeSpanString(startDate, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

            h.timestamp_requested.setText(timeAgo);

            CharSequence timeAgo2= DateUtils.getRelativeTimeSpanString(approveDate, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
            Log.d("TAG",item.getRequestDate());
            Log.d("TAG",item.getPayoutDate());
            // The check uses the raw string rather than approveDate, so rows with that placeholder
            // show "-" whatever time was computed for it.
            if(item.getPayoutDate().equals("0000-00-00 00:00:00"))
            {
                h.timestamp.setText("-");
            }else{
                h.timestamp.setText(timeAgo2);
            }


    }


    @Override
    public int getItemCount() {
        return postItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not payout identities, so they shift when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void onClick(View v) {
        }


    }

    public class ViewHolderPost extends ViewHolder implements View.OnClickListener {
        TextView amount;
        TextView timestamp;
        TextView timestamp_requested;
        TextView status;
        Context context;


        /**
         * Registers itself as the row's click listener and caches the four text views filled in
         * onBindViewHolder.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public ViewHolderPost(View itemView, int ViewType, Context c) {
            super(itemView);

            context=c;

            itemView.setClickable(true);
            itemView.setOnClickListener(this);


            amount = itemView.findViewById(R.id.amount);
            timestamp = itemView.findViewById(R.id.timestamp);
            timestamp_requested = itemView.findViewById(R.id.timestamp_requested);
            status = itemView.findViewById(R.id.status);

        }

        @Override
        public void onClick(View v) {
        }
    }


}
