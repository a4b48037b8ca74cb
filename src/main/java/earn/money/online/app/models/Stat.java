/*
 * Holds one recorded visit of a link for the stats list; fields are stored as given, with no
 * parsing or checks.
 */
package earn.money.online.app.models;

/**
 * One click or view of a link.
 */
public class Stat {
    /**
     * The list shows city and country joined as "Paris, France" and the timestamp as an age such
     * as "5 min. ago".
     */
    private String ipAddress, city, country, refURL, timestamp;
    /**
     * Only when this is true does the list show its self-clicked marker.
     */
    private boolean selfClicked;

    public String getIPAddress() {
        return ipAddress;
    }

    public void setIPAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRefURL() {
        return refURL;
    }

    public void setRefURL(String refURL) {
        this.refURL = refURL;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSelfClicked() {
        return selfClicked;
    }

    public void setSelfClicked(boolean selfClicked) {
        this.selfClicked = selfClicked;
    }
}
