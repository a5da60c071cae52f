package app.ralreto.user;

import android.app.Application;

import app.ralreto.user.api.UserApi;

import retrofit2.Retrofit;

public class RalretoApplication extends Application {

    private static RalretoApplication instance;

    private static Retrofit retrofit;
    private static UserApi apiService;

    public static UserApi getApiService() {
        return apiService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The static fields outlive any single Application object, so the service is built only
        // once per process. getApiService returns null until this has run. The system property
        // ralreto.baseUrl points the app at another backend, such as the stand-in on this machine.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("ralreto.baseUrl", "https://www.gym-service.example/GymApp/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(UserApi.class);
        }
    }
}
