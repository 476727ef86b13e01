/*
 * Retrofit service used by netWorkSaveInfo to post the profile JSON string to api.php.
 */
package tw.com.belsanex.JiXiangZu.Other;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.BaseObject;

public interface SaveInfoInterface {
    @POST("api.php")
    Call<BaseObject> getCall(@Body String jsonString);
}
