/*
 * A Retrofit interface that POSTs a string body to api.php and parses the reply into a
 * GroupObject.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.GroupObject;

//取得群組資料的api
public interface SearchGroup {
    @POST("api.php")
    Call<GroupObject> getCall(@Body String groupObject);
}
