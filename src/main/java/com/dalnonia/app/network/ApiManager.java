package com.dalnonia.app.network;

import android.content.Intent;

import com.common.base.BasePresenter;
import com.common.beans.AppResult;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.constant.Constant;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit service of the app server and runs its requests for the presenters.
 * <p>
 * Base URL: the System property "api.base" if set, else Constant.DOMAINS (a '/' is added when the
 * property lacks the trailing one). Every request carries two headers, "userId" (the stored
 * appUserID, 0 when none) and "accessToken" (the stored token, "" when none).
 * <p>
 * Result codes, the same for CommonResult.resultCode and AppResult.code:
 * SUCCESS_CODE 0 (callers compare resultCode with 0), NOT_LOGIN_CODE 401 (the user must log in),
 * anything else is a failure. A network or parse error is handed to failure() as a new result with
 * ERROR_CODE -1 and the error's message.
 */
public class ApiManager {

    public static final int SUCCESS_CODE = 0;
    public static final int NOT_LOGIN_CODE = 401;
    public static final int ERROR_CODE = -1;

    /**
     * Built once when the class loads, so "api.base" is read only then; setting the property later
     * does not change this service's URL.
     */
    public static ApiService apiSercive = createService();

    private static ApiManager instance;

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    private static String baseUrl() {
        String base = System.getProperty("api.base", Constant.DOMAINS);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }

    private static ApiService createService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Read on every request rather than when the client is built, so a token
                        // stored after login applies to the next call without rebuilding the
                        // service.
                        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
                        String token = sp.getString("asscessTokenValue");
                        // header() replaces any header of the same name the caller already set.
                        Request request = chain.request().newBuilder()
                                .header("userId", String.valueOf(sp.getInt("appUserID")))
                                .header("accessToken", token == null ? "" : token)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Runs a request whose reply is a CommonResult: start() now, then on the main thread
     * success / login screen / failure as described at the top of this class. doInAsync runs on the
     * IO thread before success.
     */
    public <T extends CommonResult> void doRequestTOBriviTor(final BasePresenter<?, ?>.AbsHttpCallBack<T> callBack,
                                                             Observable<? extends T> observable) {
        request(callBack, observable, false);
    }

    /**
     * The same as doRequestTOBriviTor for the account calls, whose reply is an AppResult (code
     * instead of resultCode).
     */
    public <T extends AppResult> void doRequest(final BasePresenter<?, ?>.AbsHttpCallBack<T> callBack,
                                                Observable<? extends T> observable) {
        request(callBack, observable, true);
    }

    /**
     * The public entry points bound T to AppResult or CommonResult, so this cast holds for every
     * result that reaches it.
     */
    private static int codeOf(Object result) {
        return result instanceof AppResult ? ((AppResult) result).getCode() : ((CommonResult) result).getResultCode();
    }

    /**
     * appResult picks the same envelope type the caller's T is bound to, which is what lets
     * onError's unchecked cast hold.
     */
    private static Object errorResult(boolean appResult, String message) {
        if (appResult) {
            AppResult error = new AppResult();
            error.setCode(ERROR_CODE);
            error.setMessage(message);
            return error;
        }
        CommonResult error = new CommonResult();
        error.setResultCode(ERROR_CODE);
        error.setMessage(message);
        return error;
    }

    @SuppressWarnings("unchecked")
    private <T> void request(final BasePresenter<?, ?>.AbsHttpCallBack<T> callBack,
                             Observable<? extends T> observable, final boolean appResult) {
        // Called right away on the caller's thread, before the request is sent.
        callBack.start();
        observable.subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T result) throws Exception {
                        // This runs on the IO thread, only for successful replies, and before
                        // success() on the main thread. An exception thrown in doInAsync goes to
                        // onError, so the callback gets failure() instead of success().
                        if (codeOf(result) == SUCCESS_CODE) {
                            callBack.doInAsync(result);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T result) {
                        int code = codeOf(result);
                        if (code == SUCCESS_CODE) {
                            callBack.success(result);
                        } else if (code == NOT_LOGIN_CODE) {
                            if (!callBack.needNotGoLogin()) {
                                goLogin();
                            }
                        } else {
                            callBack.failure(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() may be null, so the error result's message can be null.
                        callBack.failure((T) errorResult(appResult, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context, not from an activity.
     */
    private static void goLogin() {
        Intent intent = new Intent(XGKPapplication.instance(), UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XGKPapplication.instance().startActivity(intent);
    }
}
