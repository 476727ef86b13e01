/*
 * Retrofit endpoint posting a raw JSON string to api.php, with the reply parsed as LoginObject.
 */
package tw.com.belsanex.JiXiangZu.Other;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.LoginObject;

public interface LoginInterface {

    @POST("api.php")
    Call<LoginObject> getCall(@Body String jsonString);

}
