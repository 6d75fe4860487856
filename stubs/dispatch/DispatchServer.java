// Stand-in for the dispatch server's address API, which cannot be had here. An HTTP server on
// 127.0.0.1 (okhttp's MockWebServer) that holds the routes it is given and answers
// m_update_addr_status from them: it sets the named stop's status, then answers with the first
// stop still pending (or a null location once none is), and 404 for an unknown route or address.
package dispatch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class DispatchServer extends Dispatcher {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();

    public static class Stop {
        public final String addressId;
        public final String location;
        public final String notes;
        public final String latitude;
        public final String longitude;
        public final String editUrl;
        public String status = "pending";

        public Stop(String addressId, String location, String notes, String latitude, String longitude, String editUrl) {
            this.addressId = addressId;
            this.location = location;
            this.notes = notes;
            this.latitude = latitude;
            this.longitude = longitude;
            this.editUrl = editUrl;
        }
    }

    private static class Route {
        final String routeDetailsUrl;
        final List<Stop> stops;

        Route(String routeDetailsUrl, List<Stop> stops) {
            this.routeDetailsUrl = routeDetailsUrl;
            this.stops = stops;
        }
    }

    public synchronized void addRoute(String routeId, String routeDetailsUrl, Stop... stops) {
        routes.put(routeId, new Route(routeDetailsUrl, new ArrayList<>(Arrays.asList(stops))));
    }

    /** Starts serving on 127.0.0.1 and returns the base URL for the address API. */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server.url("/").toString();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if (!"POST".equals(request.getMethod()) || !"/m_update_addr_status".equals(request.getPath())) {
            return new MockResponse().setResponseCode(404);
        }
        Map<String, String> form = parseForm(request.getBody().clone().readUtf8());
        Route route = routes.get(form.get("route_id"));
        Stop named = null;
        for (int i = 0; route != null && i < route.stops.size(); i++) {
            if (route.stops.get(i).addressId.equals(form.get("address_id"))) {
                named = route.stops.get(i);
            }
        }
        if (named == null) {
            return new MockResponse().setResponseCode(404);
        }
        named.status = form.get("status");

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("route_id", form.get("route_id"));
        data.put("route_details_url", route.routeDetailsUrl);
        data.put("location", null);
        String prevAddressId = null;
        for (int i = 0; i < route.stops.size(); i++) {
            Stop stop = route.stops.get(i);
            if ("done".equals(stop.status)) {
                prevAddressId = stop.addressId;
            } else if ("pending".equals(stop.status)) {
                data.put("address_id", stop.addressId);
                data.put("latitude", stop.latitude);
                data.put("longitude", stop.longitude);
                data.put("location", stop.location);
                data.put("notes", stop.notes);
                data.put("edit_url", stop.editUrl);
                data.put("location_number", String.valueOf(i + 1));
                data.put("prev_address_id", prevAddressId);
                break;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("response_data", data);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(reply));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }
}
