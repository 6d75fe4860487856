/*
 * A generic wrapper whose payload Gson reads from the response_data key.
 */
package app.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @Expose
    @SerializedName("response_data")
    public T data;
}
