package app.ralreto.user;

import android.app.Application;

import app.ralreto.user.api.UserApi;

import c.m;

public class RalretoApplication extends Application {

    private static RalretoApplication instance;

    private static m retrofit;
    private static UserApi apiService;

    public static UserApi getApiService() {
        return apiService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The static fields outlive any single Application object, so the service is built only
        // once per process. getApiService returns null until this has run.
        if (retrofit == null) {
            retrofit = new m.a_2()
                    .a("https://www.gym-service.example/GymApp/")
                    .a(c.a.a.a_2.a())
                    .a();
            apiService = retrofit.a(UserApi.class);
        }
    }
}
