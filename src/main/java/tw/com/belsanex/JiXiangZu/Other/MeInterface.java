package tw.com.belsanex.JiXiangZu.Other;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.MeObject;

/**
 * 會員中心介面
 */
public interface MeInterface {

    //網路請求-會員資料
    @POST("api.php")
    Call<MeObject> getCall(@Body String jsonString);

}
