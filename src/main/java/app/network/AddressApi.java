package app.network;

import app.route.RouteInfo;

import i.d0.l;

public interface AddressApi {

    /**
     * Each argument goes out under the key named in its annotation, and the reply's data is the
     * route.
     */
    @i.d0.d_2
    @l("m_update_addr_status")
    i.b_2<ApiResponse<RouteInfo>> updateAddressStatus(@i.d0.b_2("route_id") String route_id,
                                                      @i.d0.b_2("address_id") String address_id,
                                                      @i.d0.b_2("status") String status,
                                                      @i.d0.b_2("device_id_cookie") String device_id_cookie);
}
