/*
 * Declares the member-facing HTTP endpoints as a Retrofit interface. Each method binds a relative
 * path, resolved against the client's base URL, to either URL query parameters (GET) or a
 * form-encoded body (POST), and names the model class the reply is converted into. Calling a
 * method sends nothing by itself: it returns a Call that must be run with execute() or enqueue(),
 * and a Call runs only once, so a retry needs clone(). Most write endpoints reply with
 * ImageResponse. Three paths are each shared by two methods that differ only in which fields they
 * send.
 */
package app.ralreto.user.api;

import app.ralreto.user.model.AchievementResponse;
import app.ralreto.user.model.ActivityResponse;
import app.ralreto.user.model.AppVersionResponse;
import app.ralreto.user.model.ArticleListResponse;
import app.ralreto.user.model.AttendanceResponse;
import app.ralreto.user.model.BloodPressureResponse;
import app.ralreto.user.model.CategoryListResponse;
import app.ralreto.user.model.CategoryResponse;
import app.ralreto.user.model.CountryListResponse;
import app.ralreto.user.model.CustomerResponse;
import app.ralreto.user.model.DietResponse;
import app.ralreto.user.model.ExerciseResponse;
import app.ralreto.user.model.FeesResponse;
import app.ralreto.user.model.FoodResponse;
import app.ralreto.user.model.GymCategoriesResponse;
import app.ralreto.user.model.GymSearchResponse;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.model.ProteinResponse;
import app.ralreto.user.model.SleepResponse;
import app.ralreto.user.model.StateListResponse;
import app.ralreto.user.model.WaterIntakeResponse;
import app.ralreto.user.model.WeightCategoriesResponse;
import app.ralreto.user.model.WeightHistoryResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations, so a typo in a path or
 * field name only shows up when the request is sent.
 */
public interface UserApi {

    /**
     * The countries in this reply carry the country_id that is later sent to getStateListByCountry
     * and completeUserSignUp.
     */
    @GET("api/country-list")
    Call<CountryListResponse> getCountryList();

    /**
     * The member id is appended to the URL, for example api/user-info?member_id=42. The reply is
     * parsed into AppVersionResponse, the same type userSignIn returns.
     */
    @GET("api/user-info")
    Call<AppVersionResponse> getUserInfo(@Query("member_id") String member_id);

    /**
     * Coordinates go out as strings, so the caller sets their format and precision, for example
     * ?latitude=10.5&longitude=20.25. The reply signals success with status rather than error.
     */
    @GET("api/nearby-gym")
    Call<GymSearchResponse> getNearbyGyms(@Query("latitude") String lat, @Query("longitude") String lng);

    /**
     * achieve_date is sent exactly as the caller formats it, because nothing here converts dates.
     */
    @FormUrlEncoded
    @POST("api/add-member-target")
    Call<ImageResponse> addMemberTarget(
            @Field("member_id")   String member_id,
            @Field("title")       String title,
            @Field("achieve_date") String achieve_date);

    /**
     * time_slot and date pass through as plain strings, alongside the partner and member ids.
     */
    @FormUrlEncoded
    @POST("api/book-appointment")
    Call<ImageResponse> bookAppointment(
            @Field("partner_id") String partner_id,
            @Field("member_id")  String member_id,
            @Field("time_slot")  String time_slot,
            @Field("date")       String date);

    /**
     * Credentials and the three device fields go out in one form body. The reply is
     * AppVersionResponse, as with getUserInfo.
     */
    @FormUrlEncoded
    @POST("api/user-signin")
    Call<AppVersionResponse> userSignIn(
            @Field("email")    String email,
            @Field("password") String password,
            @Field("device_id") String device_id,
            @Field("device_type") String device_type,
            @Field("device_token") String device_token);

    /**
     * Updates the record whose id goes out as "id". Shares its path with addMemberExerciseLog,
     * which omits "id".
     */
    @FormUrlEncoded
    @POST("api/add-member-exercise")
    Call<ImageResponse> addMemberExercise(
            @Field("id") String id,
            @Field("member_id") String memberId,
            @Field("type") String type,
            @Field("title") String title,
            @Field("exercise_description") String description,
            @Field("day") String days
    );

    /**
     * Same pattern: updates the entry whose id goes out as "id". addMemberFoodLog posts to this
     * path without "id".
     */
    @FormUrlEncoded
    @POST("api/add-member-food")
    Call<ImageResponse> addMemberFood(
            @Field("id") String id,
            @Field("member_id") String memberId,
            @Field("type") String type,
            @Field("title") String title,
            @Field("day") String days,
            @Field("time") String time,
            @Field("description") String description
    );


    /**
     * Shares api/user-signup with completeUserSignUp, but sends no customer_id and is parsed into
     * CustomerResponse instead of ImageResponse.
     */
    @FormUrlEncoded
    @POST("api/user-signup")
    Call<CustomerResponse> userSignUp(
            @Field("name")         String name,
            @Field("email")        String email,
            @Field("phone")        String phone,
            @Field("gender")       String gender,
            @Field("password")     String password,
            @Field("device_id")    String device_id,
            @Field("device_type")  String device_type,
            @Field("device_token") String device_token);

    @FormUrlEncoded
    @POST("api/user-signup")
    Call<ImageResponse> completeUserSignUp(
            @Field("customer_id")      String customer_id,
            @Field("name")             String name,
            @Field("email")            String email,
            @Field("phone")            String phone,
            @Field("gender")           String gender,
            @Field("secondary_phone")  String secondary_phone,
            @Field("dob")              String dob,
            @Field("weight")           String weight,
            @Field("address")          String address,
            @Field("address2")         String address2,
            @Field("city")             String city,
            @Field("zip")              String zip,
            @Field("state")            String state,
            @Field("state_id")         String state_id,
            @Field("country")          String country,
            @Field("country_id")       String country_id,
            @Field("device_id")        String device_id,
            @Field("device_type")      String device_type,
            @Field("device_token")     String device_token);

    /**
     * Parsed into GymCategoriesResponse, whose list sits under data.sub_category.
     * getYogaCategories uses the same model.
     */
    @GET("api/get-gym-categories")
    Call<GymCategoriesResponse> getGymCategories();

    /**
     * Member-scoped GET whose reply is parsed into ActivityResponse.
     */
    @GET("api/member-activity-info")
    Call<ActivityResponse> getMemberActivityInfo(@Query("member_id") String member_id);

    /**
     * Weight travels as a string. getMemberWeight reads entries back as weight and date strings.
     */
    @FormUrlEncoded
    @POST("api/add-member-weight")
    Call<ImageResponse> addMemberWeight(
            @Field("member_id") String memberId,
            @Field("weight") String weight);

    /**
     * bp and pulse are sent as separate fields and come back the same way in BloodPressureResponse
     * records, together with time and date.
     */
    @FormUrlEncoded
    @POST("api/add-member-blood-pressure")
    Call<ImageResponse> addMemberBloodPressure(
            @Field("member_id") String memberId,
            @Field("bp") String bp,
            @Field("pulse") String pulse);

    /**
     * The amount and its unit are sent separately, so no unit conversion happens on this side.
     */
    @FormUrlEncoded
    @POST("api/add-member-water")
    Call<ImageResponse> addMemberWater(
            @Field("member_id") String memberId,
            @Field("water_intake") String waterIntake,
            @Field("unit") String unit,
            @Field("time") String time);

    /**
     * Adds a new entry on the same path as addMemberExercise, without an id field. Calling
     * addMemberExercise with a null id produces the same form body, because Retrofit leaves null
     * fields out.
     */
    @FormUrlEncoded
    @POST("api/add-member-exercise")
    Call<ImageResponse> addMemberExerciseLog(
            @Field("member_id") String memberId,
            @Field("type") String type,
            @Field("title") String title,
            @Field("exercise_description") String description,
            @Field("day") String days);

    /**
     * Counterpart of addMemberFood without id. It sends the value as day, while FoodResponse
     * entries read it back from a days key.
     */
    @FormUrlEncoded
    @POST("api/add-member-food")
    Call<ImageResponse> addMemberFoodLog(
            @Field("member_id")   String memberId,
            @Field("type")        String type,
            @Field("title")       String title,
            @Field("day")         String days,
            @Field("time")        String time,
            @Field("description") String description);

    /**
     * Unlike the exercise and food calls, one method serves both cases. id comes last, and a null
     * id is omitted from the body.
     */
    @FormUrlEncoded
    @POST("api/add-member-protein")
    Call<ImageResponse> addMemberProtein(
            @Field("member_id")        String memberId,
            @Field("brand_name")       String brandName,
            @Field("protein_category") String proteinCategory,
            @Field("description")      String description,
            @Field("weight")           String weight,
            @Field("per_scoop_serving")String perScoopServing,
            @Field("taking_with")      String takingWith,
            @Field("id")               String id);

    /**
     * Shares GymCategoriesResponse with getGymCategories, so both replies are read through
     * getData().getSubCategory().
     */
    @GET("api/get-yoga-categories")
    Call<GymCategoriesResponse> getYogaCategories();

    @GET("api/member-diet-info")
    Call<DietResponse> getMemberDietInfo(@Query("member_id") String member_id);

    /**
     * image is a String form field, so the picture must already be text before the call. The whole
     * value travels inside the form body.
     */
    @FormUrlEncoded
    @POST("api/update-user-photo")
    Call<ImageResponse> updateUserPhoto(
            @Field("member_id") String member_id,
            @Field("image") String image);

    /**
     * Hours and time go as separate strings. getMemberSleep reads them back as SleepResponse.
     */
    @FormUrlEncoded
    @POST("api/add-member-sleep")
    Call<ImageResponse> addMemberSleep(
            @Field("member_id")   String memberId,
            @Field("sleep_hours") String sleepHours,
            @Field("sleep_time")  String sleepTime);

    /**
     * Reply holds groups of CategoryItem trees in CategoryListResponse.
     */
    @GET("api/get-all-categories")
    Call<CategoryListResponse> getAllCategories();

    /**
     * Reply lists each record's attendance and date as strings in AttendanceResponse.
     */
    @GET("api/get-member-attendance-info")
    Call<AttendanceResponse> getMemberAttendanceInfo(@Query("member_id") String member_id);

    /**
     * This path uses underscores where the others use hyphens, and the member is sent as
     * customer_id. Both strings must match the server exactly.
     */
    @FormUrlEncoded
    @POST("api/member_join_partner")
    Call<ImageResponse> memberJoinPartner(
            @Field("customer_id") String customer_id,
            @Field("partner_id")  String partner_id);

    /**
     * The feedback text goes in the form body together with the member and partner ids.
     */
    @FormUrlEncoded
    @POST("api/send-feedback")
    Call<ImageResponse> sendFeedback(
            @Field("member_id")  String member_id,
            @Field("partner_id") String partner_id,
            @Field("feedback")   String feedback);

    /**
     * The groups in this reply hold CategoryNode trees, not CategoryItem.
     */
    @GET("api/get-all-weight-categories")
    Call<WeightCategoriesResponse> getAllWeightCategories();

    /**
     * Reply type is AchievementResponse. Targets are written with addMemberTarget.
     */
    @GET("api/get-member-target")
    Call<AchievementResponse> getMemberTarget(@Query("member_id") String member_id);

    /**
     * Weight-loss and weight-gain categories share CategoryResponse and differ only in path.
     */
    @GET("api/get-weight-loss-categories")
    Call<CategoryResponse> getWeightLossCategories();

    /**
     * Returns ExerciseRecord entries whose id can be passed back to addMemberExercise to update
     * that entry.
     */
    @GET("api/get-member-exercise")
    Call<ExerciseResponse> getMemberExercise(@Query("member_id") String member_id);

    @GET("api/get-weight-gain-categories")
    Call<CategoryResponse> getWeightGainCategories();

    /**
     * Each member-scoped GET from here on takes member_id as a query parameter and reads back the
     * history written by the matching add-member POST.
     */
    @GET("api/get-member-blood-pressure")
    Call<BloodPressureResponse> getMemberBloodPressure(@Query("member_id") String member_id);

    @GET("api/get-member-weight")
    Call<WeightHistoryResponse> getMemberWeight(@Query("member_id") String member_id);

    @GET("api/get-member-water")
    Call<WaterIntakeResponse> getMemberWater(@Query("member_id") String member_id);

    @GET("api/get-member-sleep")
    Call<SleepResponse> getMemberSleep(@Query("member_id") String member_id);

    @GET("api/get-member-protein")
    Call<ProteinResponse> getMemberProtein(@Query("member_id") String member_id);

    @GET("api/get-member-food")
    Call<FoodResponse> getMemberFood(@Query("member_id") String member_id);

    /**
     * Fee records keep the amount and the currency symbol as separate strings in FeesResponse.
     */
    @GET("api/member-fees-info")
    Call<FeesResponse> getMemberFeesInfo(@Query("member_id") String member_id);

    /**
     * A lookup sent as a form POST rather than a GET. country_id comes from CountryListResponse.
     */
    @FormUrlEncoded
    @POST("api/state-list-by-country")
    Call<StateListResponse> getStateListByCountry(@Field("country_id") String country_id);

    /**
     * The email goes into the URL as a query parameter, which Retrofit percent-encodes, so @
     * becomes %40.
     */
    @GET("api/forgot_password")
    Call<ImageResponse> forgotPassword(@Query("email") String email);

    /**
     * Keyed by partner_id rather than member_id, and parsed into ArticleListResponse.
     */
    @GET("api/get-marketing-notification")
    Call<ArticleListResponse> getMarketingNotification(@Query("partner_id") String partner_id);
}
