/*
 * A plain holder for one row of the links list, filled through setters and read by the list
 * adapter. Nothing is checked or defaulted beyond Java's zero, false and null. A new Link is a
 * link row, because divider starts false. A divider row needs only setDivider(true) and
 * setDividerText.
 */
package earn.money.online.app.models;

/**
 * A link row, or a divider row when divider is set.
 */
public class Link {
    /**
     * As the adapter tests show, name and dividerText may carry HTML that is rendered. An empty
     * description hides the description line in the large format.
     */
    private String name, category, description, timeStamp, image, dividerText;
    private int clicks, views;
    /**
     * When browseScreen is set, the adapter tests expect the row's clicks, views and timestamp to
     * be hidden.
     */
    private boolean browseScreen, divider;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** The image's URL, or null for none. */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public boolean isBrowseScreen() {
        return browseScreen;
    }

    public void setBrowseScreen(boolean browseScreen) {
        this.browseScreen = browseScreen;
    }

    public boolean getDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public String getDividerText() {
        return dividerText;
    }

    public void setDividerText(String dividerText) {
        this.dividerText = dividerText;
    }
}
