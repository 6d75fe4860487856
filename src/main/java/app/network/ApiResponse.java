package app.network;

/**
 * Wrapper for a reply whose payload of type T sits under "response_data".
 */
public class ApiResponse<T> {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("response_data")
    public T data;
}
