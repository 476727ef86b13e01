/*
 * Retrofit multipart upload to upload_iOS.php: one path_status text part plus a list of file
 * parts, each named by its own Part, answered with GetPictureUrlObject.
 */
package tw.com.belsanex.JiXiangZu.Other;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import tw.com.belsanex.JiXiangZu.Object.GetPictureUrlObject;

public interface GetPictureUrl {

    @Multipart
    @POST("upload_iOS.php")
    Call<GetPictureUrlObject> uploadFile (@Part ("path_status") RequestBody path,
                                          @Part List<MultipartBody.Part> filePart);

}
