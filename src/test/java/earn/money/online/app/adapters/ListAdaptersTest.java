/*
 * Checks what LinksListAdapter, PayoutListAdapter and StatAdapter put on screen. Models are built
 * with fixed values and timestamps a few minutes before now. show() hosts an adapter in a
 * RecyclerView on one activity and returns every bound row. Assertions then read texts,
 * visibilities, sizes and fonts by view id. Timestamps are written in the default time zone, so
 * now minus 5 or 120 minutes reads as "5 min. ago" or "2 hr. ago".
 */
package earn.money.online.app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import earn.money.online.app.R;
import earn.money.online.app.models.Link;
import earn.money.online.app.models.Payout;
import earn.money.online.app.models.Stat;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each adapter in a RecyclerView with a LinearLayoutManager, as the README's example hosts it. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * Every test shares this plain activity, both as context and as host of the list.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static String minutesAgo(int minutes) {
        // The product is a long, so large minute counts cannot overflow int. The format matches
        // the models' "yyyy-MM-dd HH:mm:ss".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private View[] show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets layout run so every row is bound. findViewHolderForAdapterPosition gives
        // null for a row that was not laid out, so a tested list must fit on the screen.
        shadowOf(Looper.getMainLooper()).idle();
        View[] rows = new View[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.findViewHolderForAdapterPosition(i).itemView;
        }
        return rows;
    }

    private float sp(int size) {
        // getTextSize reports pixels, so expected sp sizes are converted with the same display
        // metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * The fixed 12 clicks, 34 views and a 5-minute-old timestamp give the expected "12 Clicks",
     * "34 Views" and "5 min. ago".
     */
    private static Link link(String name, String description, String image, boolean browseScreen) {
        Link link = new Link();
        link.setName(name);
        link.setCategory("Shopping");
        link.setDescription(description);
        link.setTimeStamp(minutesAgo(5));
        link.setImage(image);
        link.setClicks(12);
        link.setViews(34);
        link.setBrowseScreen(browseScreen);
        return link;
    }

    @Test
    public void linksShowDividerAndLinkRows() throws Exception {
        File png = File.createTempFile("link", ".png");
        png.deleteOnExit();
        // A 4×4 RGB PNG in a temp file gives the image loader a real file URI to load.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Link divider = new Link();
        divider.setDivider(true);
        divider.setDividerText("<b>Today</b>");
        // The rows are a divider whose HTML shows as "Today", a link with no image, and a
        // browse-screen link with the image.
        View[] rows = show(new LinksListAdapter(activity, Arrays.asList(divider,
                link("My &amp; shop", "", null, false), link("Browse", "", png.toURI().toString(), true))));

        assertEquals("Today", text(rows[0], R.id.name));
        assertEquals("My & shop", text(rows[1], R.id.name));
        assertEquals("Shopping", text(rows[1], R.id.category));
        assertEquals("5 min. ago", text(rows[1], R.id.timestamp));
        assertEquals("12 Clicks", text(rows[1], R.id.numClicks));
        assertEquals("34 Views", text(rows[1], R.id.numViews));
        // A null image hides the image view.
        assertEquals(View.GONE, visibility(rows[1], R.id.feedImage1));
        // the two-argument adapter keeps the regular title
        assertEquals(sp(18), ((TextView) rows[1].findViewById(R.id.name)).getTextSize(), 0.01);

        ImageView image = rows[2].findViewById(R.id.feedImage1);
        // Up to 100 rounds of a real 50 ms sleep plus 50 ms of looper time, about 5 s, for the
        // image to arrive.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            // Picasso hands finished images on in 200 ms batches, timed by Robolectric's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        // The browse-screen row hides its counts and timestamp.
        assertEquals(View.GONE, visibility(rows[2], R.id.numClicks));
        assertEquals(View.GONE, visibility(rows[2], R.id.numViews));
        assertEquals(View.GONE, visibility(rows[2], R.id.timestamp));
    }

    @Test
    public void largeLinksShowTheirDescriptionInTheBoldFont() {
        // The three-argument form with 0 gives a 24 sp bold title and a description line, where
        // the two-argument form keeps 18 sp.
        View[] rows = show(new LinksListAdapter(activity, Arrays.asList(
                link("Shop", "Best <i>deals</i>", null, false), link("Empty", "", null, false)), 0));

        TextView name = rows[0].findViewById(R.id.name);
        assertEquals(sp(24), name.getTextSize(), 0.01);
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSansBold.ttf"), name.getTypeface());
        assertEquals("Best deals", text(rows[0], R.id.description));
        assertEquals(View.VISIBLE, visibility(rows[0], R.id.description));
        // An empty description hides the line.
        assertEquals(View.GONE, visibility(rows[1], R.id.description));
    }

    @Test
    public void aReusedLinkRowShowsTheImageAndDescriptionOfItsNewLink() {
        LinksListAdapter adapter = new LinksListAdapter(activity, Arrays.asList(
                link("Empty", "", null, false), link("Shop", "Best deals", "file:///link.png", false)), 0);
        // One holder, built directly with view type 1, is bound first to the row with no image and
        // an empty description, then to the row with both. The views hidden by the first bind must
        // therefore come back.
        LinksListAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 1);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);

        assertEquals(View.VISIBLE, visibility(holder.itemView, R.id.feedImage1));
        assertEquals(View.VISIBLE, visibility(holder.itemView, R.id.description));
    }

    private static Payout payout(String amount, String status, String requestDate, String payoutDate) {
        Payout payout = new Payout();
        payout.setAmount(amount);
        payout.setStatus(status);
        payout.setRequestDate(requestDate);
        payout.setPayoutDate(payoutDate);
        return payout;
    }

    @Test
    public void payoutsShowAmountStatusAndDates() {
        View[] rows = show(new PayoutListAdapter(activity, Arrays.asList(
                payout("25.00", "Pending", minutesAgo(5), "0000-00-00 00:00:00"),
                payout("10.50", "Paid", minutesAgo(120), minutesAgo(3)))));

        // The amount gets a "$" prefix, and the all-zero payout date shows as "-" instead of an
        // age.
        assertEquals("$25.00", text(rows[0], R.id.amount));
        assertEquals("Pending", text(rows[0], R.id.status));
        assertEquals("5 min. ago", text(rows[0], R.id.timestamp_requested));
        assertEquals("-", text(rows[0], R.id.timestamp));
        assertEquals("$10.50", text(rows[1], R.id.amount));
        // 120 minutes reads as "2 hr. ago".
        assertEquals("2 hr. ago", text(rows[1], R.id.timestamp_requested));
        assertEquals("3 min. ago", text(rows[1], R.id.timestamp));
    }

    private static Stat stat(String ip, String city, String refURL, boolean selfClicked) {
        Stat stat = new Stat();
        stat.setIPAddress(ip);
        stat.setCity(city);
        stat.setCountry("France");
        stat.setRefURL(refURL);
        stat.setTimestamp(minutesAgo(5));
        stat.setSelfClicked(selfClicked);
        return stat;
    }

    @Test
    public void statsShowWhereEachClickCameFrom() {
        // The first stat is self-clicked and has a referrer; the second is not, and its referrer
        // is empty.
        View[] rows = show(new StatAdapter(activity, Arrays.asList(
                stat("127.0.0.1", "Paris", "https://example.com/page", true), stat("127.0.0.2", "Lyon", "", false))));

        assertEquals("127.0.0.1", text(rows[0], R.id.ip_address));
        assertEquals("Paris, France", text(rows[0], R.id.country_name));
        assertEquals("https://example.com/page", text(rows[0], R.id.ref_url));
        assertEquals("5 min. ago", text(rows[0], R.id.timestamp));
        // Only the self-clicked row shows the marker.
        assertEquals(View.VISIBLE, visibility(rows[0], R.id.self_clicked));
        assertEquals("Lyon, France", text(rows[1], R.id.country_name));
        assertEquals(View.GONE, visibility(rows[1], R.id.self_clicked));
    }
}
