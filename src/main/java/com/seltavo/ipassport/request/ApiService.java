/*
 * Declares the app's HTTP endpoints as a Retrofit interface: Retrofit generates the
 * implementation, and each relative path is resolved against the base URL of the Retrofit instance
 * that creates it. Form-encoded POSTs write their @Field arguments into the request body in
 * parameter order. GETs write @Query arguments into the query string, and getuserinfo puts its id
 * into the path. Retrofit skips null field and query values. Each method returns an RxJava 1
 * Observable that sends the request when subscribed, emits the reply parsed into the declared bean
 * by that instance's converter, and reports transport or non-2xx failures through onError.
 */
package com.seltavo.ipassport.request;

import com.seltavo.ipassport.Mvp.Bean.Bj_PrescriptionBean;
import com.seltavo.ipassport.Mvp.Bean.DeviceidQueryBean;
import com.seltavo.ipassport.Mvp.Bean.DowncertBase;
import com.seltavo.ipassport.Mvp.Bean.GetEidDeviceBean;
import com.seltavo.ipassport.Mvp.Bean.GetSingData;
import com.seltavo.ipassport.Mvp.Bean.IdentyQueryInfo;
import com.seltavo.ipassport.Mvp.Bean.LoginBean;
import com.seltavo.ipassport.Mvp.Bean.SignDataBean_a;
import com.seltavo.ipassport.Mvp.Bean.SignDataBean_b;
import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.Mvp.Bean.UpdataVersion;
import com.seltavo.ipassport.Mvp.Bean.UserInfoStatus;
import com.seltavo.ipassport.Mvp.Bean.VerifySignBean;
import com.seltavo.ipassport.Mvp.Bean.VersionBean;
import com.seltavo.ipassport.Mvp.Bean.identy_destroy;
import com.seltavo.ipassport.Mvp.Bean.identy_list_query_Base;
import com.seltavo.ipassport.Mvp.Bean.sign_IdentyBase;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Only abstract methods: every call site goes through Retrofit's create, and renaming a method
 * changes nothing on the wire, but renaming a field or path string does.
 */
public interface ApiService {

    /**
     * The one form field pubkey makes the whole body, and the JSON reply is read as LoginBean.
     */
    @FormUrlEncoded
    @POST("auth/uid/v2/")
    Observable<LoginBean> signin(@Field("pubkey") String pubkey);


    /**
     * Five form fields. bizSequenceId, bizTime and contractNo also appear as field names in
     * sign_data_b, so the server receives the same keys on both calls.
     */
    @FormUrlEncoded
    @POST("con/travel/genTravelConToBeSignedForm")
    Observable<SignDataBean_a> sign_data_a(@Field(value = "bizSequenceId") String bizSequenceId, @Field("imageBytesB64") String imageBytesB64,
                                           @Field("fileB64") String fileB64, @Field("bizTime") String bizTime,
                                           @Field("contractNo") String contractNo
    );

    /**
     * SignDataBean_b is also the reply type of query_data_info, so both endpoints must return JSON
     * of the same shape or fields come back null.
     */
    @FormUrlEncoded
    @POST("con/travel/signTravelConForm")
    Observable<SignDataBean_b> sign_data_b(@Field(value = "contractNo") String contractNo, @Field("bizSequenceId") String bizSequenceId,
                                           @Field("p7B64") String p7B64, @Field("bizTime") String bizTime,
                                           @Field("appeIDcode") String appeIDcode
    );

    //请求数据列表
    @FormUrlEncoded
    @POST("con/pub/getConListForm")
    Observable<SignData_c> query_data_list(@Field(value = "appeIDcode") String appeIDcode);

    /**
     * Sends only czNonce; a null argument is dropped, leaving an empty form body.
     */
    @FormUrlEncoded
    @POST("con/pub/getConInfoForm")
    Observable<SignDataBean_b> query_data_info(@Field(value = "czNonce") String czNonce);


    //更新获取最新版本
    @GET("app/info")
    Observable<VersionBean> versionUpdate(@Query("apptype") String apptype);

    /**
     * The id and deviceid pair also leads change_id, identy_upgradecert_a, getDowncer_sign and
     * both revoke overloads.
     */
    @FormUrlEncoded
    @POST("ea/form/cloud/downcert/")
    Observable<DowncertBase> getDowncer_identy(@Field(value = "id") String id,
                                               @Field("deviceid") String deviceid);

    /**
     * Adds eidcode to the id and deviceid pair; the reply shares Bj_PrescriptionBean with
     * getPrescription and revoke.
     */
    @FormUrlEncoded
    @POST("ea/form/idchange/")
    Observable<Bj_PrescriptionBean> change_id(@Field(value = "id") String id,
                                              @Field("deviceid") String deviceid, @Field("eidcode") String eidcode);


    /**
     * Five text fields; photo and video travel inside the form body as strings, not as multipart
     * parts.
     */
    @FormUrlEncoded
    @POST("ea/form/cloud/upgradecert/")
    Observable<sign_IdentyBase> identy_upgradecert_a(@Field(value = "id") String id,
                                                     @Field("deviceid") String deviceid, @Field("eidcode") String eidcode,
                                                     @Field("photo") String photo, @Field("video") String video
    );


    /**
     * The boolean is_attached is written through Retrofit's string conversion, so the body carries
     * the text true or false.
     */
    @FormUrlEncoded
    @POST("ea/form/cloud/sign/")
    Observable<sign_IdentyBase> getDowncer_sign(@Field(value = "id") String id,
                                                @Field("deviceid") String deviceid, @Field("eidcode") String eidcode,
                                                @Field("source_data_b64") String source_data_b64, @Field("is_attached")
                                                        boolean is_attached);


    /**
     * Same path as the next overload. Java picks between them by argument count and the type of
     * isAttached: six arguments with a boolean choose this one.
     */
    @FormUrlEncoded
    @POST("ea/form/revokeCert/")
    Observable<Bj_PrescriptionBean> revoke(@Field(value = "id") String id,
                                           @Field("deviceid") String deviceid,
                                           @Field("eidcode") String eidcode,
                                           @Field("isAttached")
                                                   boolean isAttached,
                                           @Field("signDataB64") String signDataB64,
                                           @Field("sourceDataB64") String sourceDataB64);

    /**
     * Seven arguments with a String isAttached choose this overload, so the caller controls the
     * exact text sent. appId sits between signDataB64 and sourceDataB64 in the body because fields
     * follow parameter order.
     */
    @FormUrlEncoded
    @POST("ea/form/revokeCert/")
    Observable<Bj_PrescriptionBean> revoke(@Field(value = "id") String id,
                                           @Field("deviceid") String deviceid,
                                           @Field("eidcode") String eidcode,
                                           @Field("isAttached")
                                                   String isAttached,
                                           @Field("signDataB64") String signDataB64,
                                           @Field("appId") String appId,
                                           @Field("sourceDataB64") String sourceDataB64
    );


    /**
     * The key here is deviceId in camel case, unlike deviceid in the other endpoints; the server
     * sees the name exactly as written.
     */
    @FormUrlEncoded
    @POST("api/getEidFromDeviceid/")
    Observable<GetEidDeviceBean> getEidDevice(@Field(value = "deviceId") String deviceId);


    /**
     * Plain GET with one query parameter; a null id drops the parameter rather than sending an
     * empty one.
     */
    @GET("ea/form/idinfo")
    Observable<Bj_PrescriptionBean> getPrescription(@Query("id") String id);

    /**
     * Both id and type go in the query string in the order declared.
     */
    @GET("api/getSignData")
    Observable<GetSingData> GetsignData(@Query("id") String id, @Query("type") String type);

    /**
     * All five values are sent as form text, including verifytype.
     */
    @FormUrlEncoded
    @POST("form/api/verifySign")
    Observable<VerifySignBean> Verifysign(@Field(value = "eidcode") String eidcode,
                                          @Field("id") String id, @Field("sign") String sign,
                                          @Field("source") String source, @Field("verifytype") String verifytype);


    //查询签约状体
    @GET("api/getWxUserDetailInfo")
    Observable<UserInfoStatus> GetUserStatus(@Query("eid") String eid);

    //统计deviivid 绑定的人员身份信息
    @GET("form/sign/record/{id}/")
    Observable<IdentyQueryInfo> getuserinfo(@Path("id") String id);

    /**
     * Sends apptype and appId as query parameters; the path has no prefix of its own, so where it
     * lands depends wholly on the base URL.
     */
    @GET("getAppInfo")
    Observable<UpdataVersion> UpdataVersion(@Query("apptype") String apptype, @Query("appId") String appId);

    //客户端SDK设备查询
    @FormUrlEncoded
    @POST("form/sign/identity/sdk/query/")
    Observable<DeviceidQueryBean> get_devceid(@Field(value = "deviceid") String deviceid, @Field("platform") String platform);


    //客户端身份认证信息删除
    @FormUrlEncoded
    @POST("sign/identity/dn/destroy/")
    Observable<identy_destroy> identy_destroy(@Field(value = "eidcode") String eidcode, @Field("app_id") String app_id);

    //客户端身份认证信息查询
    @FormUrlEncoded
    @POST("sign/identity/dn/query/")
    Observable<identy_list_query_Base> identy_list_query(@Field(value = "id_no") String id_no, @Field("user_name") String user_name);


    //升级证书申请

    @FormUrlEncoded
    @POST("api/form/sign/identity/sdk/upgradeCert/")
    Observable<sign_IdentyBase> identy_upgradecert_b(@Field(value = "deviceid") String deviceid,
                                                     @Field("eidcode") String eidcode,
                                                     @Field("photo") String photo, @Field("video") String video,
                                                     @Field("rs") String rs,
                                                     @Field("text") String text);


}
