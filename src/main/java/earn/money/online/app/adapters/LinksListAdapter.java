/*
 * Feeds a RecyclerView from a list of Link models in which some entries are section dividers and
 * the rest are posts. getItemViewType maps each entry to 0 for a divider or 1 for a post, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then casts back by
 * that same type to fill the row. Post rows take their styling from the display format stored in
 * the app's preferences together with the layout value passed to the constructor, and show the
 * link's age as relative time.
 */
package earn.money.online.app.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import earn.money.online.app.R;
import earn.money.online.app.app.AppController;
import earn.money.online.app.models.Link;
import earn.money.online.app.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LinksListAdapter extends RecyclerView.Adapter<LinksListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<Link> postItems = new ArrayList<>();
    Boolean isAdLoaded = false;

    private int lastPosition = -1;
    private int layout=1;

    private Activity activity;

    /**
     * Leaves layout at its default of 1, which keeps "large" posts in their plain style.
     */
    public LinksListAdapter(Activity activity, List<Link> postItems) {
        this.activity = activity;
        this.postItems = postItems;
    }

    /**
     * Passing a layout of 0 or less turns on the bold, enlarged name and the description line for
     * the "large" format.
     */
    public LinksListAdapter(Activity activity, List<Link> postItems, int layout) {
        this.activity = activity;
        this.postItems = postItems;
        this.layout = layout;
    }

    @Override
    public LinksListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // Only types 0 and 1 are handled, and getItemViewType returns nothing else, so a holder is
        // always created.
        View v = null;
        ViewHolder holder = null;
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listview_item, parent, false);
            holder=new ViewHolderPost(v,viewType,activity);
        }
        else if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_divider, parent, false);
            holder=new ViewHolderDivider(v,viewType, activity);
        }
        return holder;
    }

    /**
     * The list is shared by reference with the caller, so position indexes the same list that
     * getItemCount measures.
     */
    @Override
    public void onBindViewHolder(LinksListAdapter.ViewHolder holder, int position) {

        Link item = postItems.get(position);

        // The holder's type was fixed when it was created for this position's type, so the cast
        // below matches.
        if(holder.getItemViewType()==1){
            ViewHolderPost h=(ViewHolderPost)holder;
            h.name.setText(Utils.HtmlText(item.getName()));
            h.category.setText(Utils.HtmlText(item.getCategory()));

            String postFormat=AppController.getInstance().getPrefManger().getPostDisplayFormat();
            // Only "large" changes anything, and only when layout is 0 or less. "medium", "small"
            // and any other value leave the row as inflated.
            switch (postFormat) {
                case "large":
                    if (layout > 0) {

                    } else {
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSansBold.ttf");
                        h.name.setTypeface(font);
                        h.name.setTextSize(24);
                        // getDescription must be non-null here, since length() is called on it; an
                        // empty description hides the line.
                        if (item.getDescription().length() > 0) {
                            h.description.setText(Utils.HtmlText(item.getDescription()));
                            h.description.setVisibility(View.VISIBLE);
                        } else
                            h.description.setVisibility(View.GONE);

                    }
                    break;
                case "medium":
                    break;
                case "small":
                    break;
            }

            // parse the link's timestamp
            long startDate = 0;
            // If the timestamp is not in yyyy-MM-dd HH:mm:ss form, startDate stays 0 and the row
            // shows time since the Unix epoch rather than failing. The string is read in the
            // device's default time zone.
            try {
                String dateString = item.getTimeStamp();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(dateString);
                startDate = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // SECOND_IN_MILLIS is the smallest unit shown. A link stamped 30 seconds ago therefore
            // reads in seconds, while one stamped 90 minutes ago reads in hours, with unit names
            // abbreviated.
            CharSequence timeAgo= DateUtils.getRelativeTimeSpanString(startDate, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

            h.timestamp.setText(timeAgo);
            // Picasso loads the image asynchronously into the view, while a null image URL hides
            // the view instead.
            if (item.getImage() != null) {
                // load the link's image
                h.postImageView.setVisibility(View.VISIBLE);
                Picasso.with(activity).load(item.getImage())
                        .into(h.postImageView);
            } else {
                h.postImageView.setVisibility(View.GONE);

            }
            // The numClicks and numViews string resources serve as format patterns for the counts,
            // and the formatted result goes through Utils.HtmlText like the other texts.
            h.numClicks.setText(Utils.HtmlText(String.format(activity.getString(R.string.numClicks),item.getClicks())));
            h.numViews.setText(Utils.HtmlText(String.format(activity.getString(R.string.numViews),item.getViews())));


            // Browse-screen links hide the click count, view count and timestamp.
            if(item.isBrowseScreen()){
                h.numClicks.setVisibility(View.GONE);
                h.numViews.setVisibility(View.GONE);
                h.timestamp.setVisibility(View.GONE);
            }
        }
        else if(holder.getItemViewType()==0){
            ViewHolderDivider h=(ViewHolderDivider)holder;
            // Divider rows show only the divider text, since none of the post fields apply.
            h.name.setText(Utils.HtmlText(item.getDividerText()));
        }

    }


    @Override
    public int getItemCount() {
        return postItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed above a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // getDivider decides the type: true gives 0 (divider) and false gives 1 (post).
        Link item = postItems.get(position);
        return (item.getDivider()) ? 0 : 1;
    }

    /**
     * Common base so the adapter can be typed on one holder class while creating two kinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void onClick(View v) {
        }


    }

    public class ViewHolderPost extends ViewHolder implements View.OnClickListener {
        TextView name;
        TextView category;
        TextView description;
        TextView timestamp;
        TextView numClicks;
        TextView numViews;

        Context context;

        LinearLayout ll;

        ImageView postImageView,icon_lock;


        /**
         * Registers itself as the row's click listener and caches the text and image views that
         * onBindViewHolder fills.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public ViewHolderPost(View itemView, int ViewType, Context c) {
            super(itemView);

            context=c;

            itemView.setClickable(true);
            itemView.setOnClickListener(this);


            name = itemView.findViewById(R.id.name);
            category = itemView.findViewById(R.id.category);
            description = itemView.findViewById(R.id.description);
            timestamp = itemView.findViewById(R.id.timestamp);
            postImageView = itemView.findViewById(R.id.feedImage1);
            numClicks = itemView.findViewById(R.id.numClicks);
            numViews = itemView.findViewById(R.id.numViews);

        }

        @Override
        public void onClick(View v) {
        }
    }

    public class ViewHolderDivider extends ViewHolder implements View.OnClickListener {
        TextView name;

        Context context;

        /**
         * Divider rows are made non-clickable and hold only the name view.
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
