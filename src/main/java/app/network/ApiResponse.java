package app.network;

/**
 * Wrapper for a reply whose payload of type T sits under "response_data".
 */
public class ApiResponse<T> {

    @c.b.d.b0.a_2
    @c.b.d.b0.c_2("response_data")
    public T data;
}
