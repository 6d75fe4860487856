/*
 * Holds one route stop as Gson reads it from JSON, with each field filled from the snake_case key
 * in its @SerializedName. @Expose marks the field for a Gson set up to use only exposed fields.
 * Every value, including the coordinates, is kept as a string.
 */
package app.route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteInfo {
    @SerializedName("route_id")
    @Expose
    public String routeId;
    @SerializedName("address_id")
    @Expose
    public String addressId;
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("location")
    @Expose
    public String location;
    @SerializedName("edit_url")
    @Expose
    public String editUrl;
    @SerializedName("route_details_url")
    @Expose
    public String routeDetailsUrl;
    @SerializedName("prev_address_id")
    @Expose
    public String prevAddressId;
    @SerializedName("location_number")
    @Expose
    public String locationNumber;
    @SerializedName("notes")
    @Expose
    public String notes;


    @Override
    public String toString() {
        // Joins only the route id, address id, location and the two URLs, one per line;
        // coordinates, notes, location number and previous address id are left out.
        return " Route Id :" + routeId + " \n Address Id :" + addressId + " \n location :" + location +
                " \n route details url :" + routeDetailsUrl + " \n Edit url :" + editUrl;
    }
}
