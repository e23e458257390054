/*
 * Declares a Retrofit GET call that fetches one video by id from me/videos, sending the caller's
 * Authorization header and parsing the reply into VimeoVideoModel.
 */
package com.selriren.content.classic.vimeo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface GetVimeoVideoApiInterface {
    @GET("me/videos/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<VimeoVideoModel> getVimeoVideoFiles(@Header("Authorization") String userKey, @Path("id") String videoId);
}
