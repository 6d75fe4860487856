/*
 * Declares a Retrofit form POST that sends a route's address status and device id, with the
 * server's route data coming back wrapped in ApiResponse.
 */
package app.network;

import app.route.RouteInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AddressApi {

    /**
     * Each parameter goes out as a form-encoded field under its Field name.
     */
    @FormUrlEncoded
    @POST("m_update_addr_status")
    Call<ApiResponse<RouteInfo>> updateAddressStatus(@Field("route_id") String route_id,
                                                      @Field("address_id") String address_id,
                                                      @Field("status") String status,
                                                      @Field("device_id_cookie") String device_id_cookie);
}
