/*
 * Declares one POST to api.php that sends a JSON string as the body and parses the reply as a
 * MemberObject.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.MemberObject;

public interface ContactsInterface {
    //json格式
    @POST("api.php")
    Call<MemberObject> getCall(@Body String jsonObject);
}
