/*
 * Retrofit endpoint that POSTs a raw string body to api.php and parses a BaseObject reply.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.BaseObject;

public interface ContactsFavoriteInterface {
    @POST("api.php")
    Call<BaseObject> getCall(@Body String body);
}
