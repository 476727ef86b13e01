/*
 * Retrofit service that posts a raw JSON string to api.php and parses a BaseObject reply.
 */
package tw.com.belsanex.JiXiangZu.Other;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.BaseObject;

public interface ReactionInterface {
    @POST("api.php")
    Call<BaseObject> getCall(@Body String jsonString);
}
