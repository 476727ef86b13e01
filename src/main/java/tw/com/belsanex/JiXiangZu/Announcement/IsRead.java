/*
 * Retrofit POST to api.php that sends a raw JSON string body and returns a BaseObject.
 */
package tw.com.belsanex.JiXiangZu.Announcement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.BaseObject;

public interface IsRead {
    @POST("api.php")
    Call<BaseObject> getCall(@Body String requestBody);
}
