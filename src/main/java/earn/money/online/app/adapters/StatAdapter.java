/*
 * Lists Stat records in a RecyclerView, one list_history_clicksviews row per record with a single
 * view type. Each row shows the IP address, city and country, referring URL, and a relative time
 * parsed from the stat's timestamp. It also shows a marker only when the record is flagged as
 * self-clicked. The formatting helper Utils.HtmlText is applied to each text field before display.
 */
package earn.money.online.app.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import earn.money.online.app.R;
import earn.money.online.app.models.Stat;
import earn.money.online.app.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatAdapter extends RecyclerView.Adapter<StatAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<Stat> postItems = new ArrayList<>();
    Boolean isAdLoaded = false;

    private int lastPosition = -1;
    private int layout=1;

    private Activity activity;

    /**
     * Keeps the caller's list by reference, so getItemCount and onBindViewHolder always see its
     * current contents.
     */
    public StatAdapter(Activity activity, List<Stat> postItems) {
        this.activity = activity;
        this.postItems = postItems;
    }

    public StatAdapter(Activity activity, List<Stat> postItems, int layout) {
        this.activity = activity;
        this.postItems = postItems;
        this.layout = layout;
    }

    @Override
    public StatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View v = null;
        ViewHolder holder = null;

        // All positions use the same layout and ViewHolderPost, matching the constant 1 from
        // getItemViewType.
        v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_history_clicksviews, parent, false);
        holder=new ViewHolderPost(v,viewType,activity);

        return holder;
    }

    @Override
    public void onBindViewHolder(StatAdapter.ViewHolder holder, int position) {

        Stat item = postItems.get(position);

        ViewHolderPost h=(ViewHolderPost)holder;
        h.ip_address.setText(Utils.HtmlText(item.getIPAddress()));
        // City and country are joined before HTML conversion, e.g. "Lyon" and "France" become
        // "Lyon, France".
        h.country_name.setText(Utils.HtmlText(item.getCity()+", "+item.getCountry()));
        h.ref_url.setText(Utils.HtmlText(item.getRefURL()));

        // parse the stat's timestamp
        long startDate = 0;
        // A timestamp not in yyyy-MM-dd HH:mm:ss form leaves startDate at 0, so the row shows time
        // since the Unix epoch. Parsing uses the device's default time zone.
        try {
            String dateString = item.getTimestamp();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(dateString);
            startDate = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        CharSequence timeAgo= DateUtils.getRelativeTimeSpanString(startDate, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

        h.timestamp.setText(timeAgo);
        // Visibility is set on both branches, so a recycled row that showed the marker for an
        // earlier stat hides it again.
        if(item.isSelfClicked())
            h.self_clicked.setVisibility(View.VISIBLE);
        else
            h.self_clicked.setVisibility(View.GONE);


    }


    @Override
    public int getItemCount() {
        return postItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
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
        TextView ip_address;
        TextView country_name;
        TextView timestamp;
        TextView self_clicked;
        TextView ref_url;
        Context context;


        /**
         * Registers itself as the row's click listener and caches the five text views filled in
         * onBindViewHolder.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public ViewHolderPost(View itemView, int ViewType, Context c) {
            super(itemView);

            context=c;

            itemView.setClickable(true);
            itemView.setOnClickListener(this);


            country_name = itemView.findViewById(R.id.country_name);
            ip_address = itemView.findViewById(R.id.ip_address);
            timestamp = itemView.findViewById(R.id.timestamp);
            self_clicked = itemView.findViewById(R.id.self_clicked);
            ref_url = itemView.findViewById(R.id.ref_url);

        }

        @Override
        public void onClick(View v) {
        }
    }

    public class ViewHolderDivider extends ViewHolder implements View.OnClickListener {
        TextView name;

        Context context;

        /**
         * Divider rows are made non-clickable and keep only the name view.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public ViewHolderDivider(View itemView, int ViewType, Context c) {
            super(itemView);

            context=c;

            itemView.setClickable(false);

            name = itemView.findViewById(R.id.name);

        }

        @Override
        public void onClick(View v) {
        }
    }
}
