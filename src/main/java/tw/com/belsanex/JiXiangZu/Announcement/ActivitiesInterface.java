package tw.com.belsanex.JiXiangZu.Announcement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.ActivitiesObject;

public interface ActivitiesInterface {
    @POST("api.php")
    Call<ActivitiesObject> getCall(@Body String json);
}
