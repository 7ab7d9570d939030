package cn.dalvetor.music.helper;

import android.os.Handler;
import android.os.Looper;

import cn.dalvetor.music.R;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPPaginate;
import cn.dalvetor.music.model.SPResponse;
import cn.dalvetor.music.model.SPViewModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SP screens' server calls. SPApi.post(Type, "module@controller.action") builds a request that is sent
 * by itself once the chain is built (addParam…, then one of onOne/onAll/onList, then onComplete): a form POST
 * to {base}api/module/controller/action with the headers user-id and app-token. The reply is the envelope
 * {rc, msg, data} (SPResponse), rc 1 is success; callbacks run on the main thread, onComplete last and always.
 */
public class SPApi<T> {
    // (own interfaces, so that a raw SPApi still hands on a list or a page)
    public interface AllCallback<T> {
        void onAll(ArrayList<T> list);
    }

    public interface ListCallback<T> {
        void onList(SPPaginate<T> paginate);
    }

    private static final Type VIEW_MODEL_LIST = new TypeToken<ArrayList<SPBaseModel>>() {}.getType();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Gson gson;
    private static OkHttpClient client;

    private final Class<T> type;
    private final String route;
    private final Map<String, String> params = new LinkedHashMap<>();
    private SPCallback<T> one;
    private AllCallback<T> all;
    private ListCallback<T> list;
    private SPCompleteCallback complete;

    private SPApi(Class<T> type, String route) {
        this.type = type;
        this.route = route;
        // sent after the caller has finished the chain
        MAIN.post(() -> EXECUTOR.execute(this::send));
    }

    public static <T> SPApi<T> post(Class<T> type, String route) {
        return new SPApi<>(type, route);
    }

    /** The one Gson of the SP screens; lists of SPBaseModel go through SPViewModel.Deserializer. */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().registerTypeAdapter(VIEW_MODEL_LIST, new SPViewModel.Deserializer()).create();
        }
        return gson;
    }

    /** Emits true when the account has WeChat bound (needed to pay), else asks to bind it. */
    public static void checkOpenid(ObservableEmitter<Object> emitter) {
        post(Boolean.class, "user@user.require-wechat")
                .onOne(required -> {
                    if (required) {
                        SPUtils.showBindDialog("wechat", R.string.purchase_require_wechat);
                    } else {
                        emitter.onNext(true);
                    }
                })
                .onComplete(response -> emitter.onComplete());
    }

    public SPApi<T> addParam(String key, Object value) {
        if (value != null) params.put(key, text(value));
        return this;
    }

    public SPApi<T> addParam(Map<?, ?> values) {
        if (values != null) {
            for (Map.Entry<?, ?> e : values.entrySet()) addParam(String.valueOf(e.getKey()), e.getValue());
        }
        return this;
    }

    // Gson reads JSON numbers as doubles: 6.0 goes out as 6
    private static String text(Object value) {
        if (value instanceof Double && (Double) value % 1 == 0) return String.valueOf(((Double) value).longValue());
        return String.valueOf(value);
    }

    /** data as one T (for SPResponse: the whole envelope, whatever rc is). */
    public SPApi<T> onOne(SPCallback<T> callback) {
        one = callback;
        return this;
    }

    /** data as a JSON array of T. */
    public SPApi<T> onAll(AllCallback<T> callback) {
        all = callback;
        return this;
    }

    /** data as a page {data, current_page, last_page, total}. */
    public SPApi<T> onList(ListCallback<T> callback) {
        list = callback;
        return this;
    }

    public SPApi<T> onComplete(SPCompleteCallback callback) {
        complete = callback;
        return this;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        }
        return client;
    }

    /** The address of a route: "user@user.send-sms" is {base}api/user/user/send-sms. */
    public static String url(String route) {
        String[] parts = route.split("@", 2);
        int dot = parts[1].lastIndexOf('.');
        return SPApplication.app().apiBase() + "api/" + parts[0] + "/" + parts[1].substring(0, dot) + "/" + parts[1].substring(dot + 1);
    }

    private void send() {
        SPResponse response;
        JsonElement data = null;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            String token = SPUtils.getLocalData("app_token");
            Request request = new Request.Builder().url(url(route)).post(form.build())
                    .header("user-id", String.valueOf(SPUtils.getUserId()))
                    .header("app-token", token == null ? "" : token)
                    .build();
            try (Response http = client().newCall(request).execute()) {
                JsonObject envelope = new JsonParser().parse(http.body().string()).getAsJsonObject();
                response = getGson().fromJson(envelope, SPResponse.class);
                data = envelope.get("data");
            }
        } catch (Exception e) {
            response = new SPResponse();
            response.rc = 0;
            response.msg = e.getMessage();
        }
        final SPResponse result = response;
        final JsonElement body = data;
        MAIN.post(() -> deliver(result, body));
    }

    @SuppressWarnings("unchecked")
    private void deliver(SPResponse response, JsonElement data) {
        if (one != null && type == SPResponse.class) {
            one.onSuccess((T) response);
        } else if (response.rc == 1) {
            Gson gson = getGson();
            if (one != null) {
                one.onSuccess(data == null || data.isJsonNull() ? null : gson.fromJson(data, type));
            }
            if (all != null && data != null && data.isJsonArray()) {
                Type listType = type == SPViewModel.class ? VIEW_MODEL_LIST : TypeToken.getParameterized(ArrayList.class, type).getType();
                all.onAll(gson.fromJson(data, listType));
            }
            if (list != null && data != null && data.isJsonObject()) {
                list.onList(gson.fromJson(data, TypeToken.getParameterized(SPPaginate.class, type).getType()));
            }
        }
        if (complete != null) complete.onComplete(response);
    }
}
