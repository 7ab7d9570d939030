/*
 * Shared base for the app's server-backed models: it holds the common id, name, price and poster
 * fields and derives remote and cached poster locations from them. Subclasses override
 * getModelName to supply the API prefix that like and doPay join with an action suffix, so the
 * base prefix is empty. Liking posts an attach or detach request and flips is_liked from the
 * reply. Purchasing runs checkOpenidAndPurchase, then purchase, which chains an openid check into
 * doPay; doPay requests a pay configuration and hands it to the WeChat SDK. deepCopy clones the
 * model by serializing it through memory.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.R;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.view.common.SPLoading;

import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SPBaseModel implements Serializable {

    // 模型Id
    public int id;
    // 模型名称
    public String name;
    // 模型描述
    public String description;
    // 原价格
    public int price;
    // 模型海报
    public String poster;
    // 是否收藏
    public boolean is_liked;

    public int viewColumn;
    public int viewType;

    /**
     * 海报图地址，本地已有则返回本地文件
     */
    public String getPosterUrl(String style) {

        if (SPUtils.fileExist(getPosterLocalPath(style))) {
            return "file://" + getPosterLocalPath(style);
        }
        return SPApplication.app().apiBase() + "img/" + poster + "!" + style;
    }

    /**
     * 本地海报图地址
     */
    public String getPosterLocalPath(String style) {

        String parent = SPUtils.storagePath("Images");
        // The file name is the MD5 of the remote poster URL plus .jpg, so each poster and style
        // pair maps to one stable cache file under the Images storage directory.
        String file = SPUtils.getMd5String(SPApplication.app().apiBase() + "img/" + poster + "!" + style) + ".jpg";
        return parent + file;
    }

    public String[] getPosterLocalPathInfo(String style) {
        String parent = SPUtils.storagePath("Images");
        // Returns the directory and the file name separately for downloaders that take them apart;
        // the name is the MD5 of getPosterUrl(style) plus .jpg.
        String file = SPUtils.getMd5String(getPosterUrl(style)) + ".jpg";
        return new String[] { parent, file };
    }

    public String getModelName() {

        // Empty here; subclasses return their API prefix, which like and doPay prepend to the
        // action name.
        return "";
    }

    public String toJson() {

        return SPApi.getGson().toJson(this);
    }

    /**
     * 喜欢模型
     */
    public void like(SPResponse.BooleanCallback callback) {
        like(callback, true);
    }

    /**
     * 喜欢模型带toast
     */
    public void like(SPResponse.BooleanCallback callback, boolean toast) {

        String action = getModelName() + (is_liked ? ".detach" : ".attach");
        SPApi.post(SPResponse.class, action)
                .addParam("relation[name]", "liked_users")
                .addParam("relation[id]", SPUtils.getUserId())
                .addParam("relation[model_id]", id)
                .onOne(response -> {
                    // rc 1 means the server applied the change, so the local flag is flipped to
                    // match; any rc other than 1 or -2 leaves is_liked unchanged and never calls
                    // the callback.
                    if (response.rc == 1) {
                        is_liked = !is_liked;

                        if (toast) {
                            if (is_liked) {
                                SPUtils.showSuccess(R.string.liked);
                            } else {
                                SPUtils.showInfo(R.string.canceled);
                            }
                        }
                        callback.onComplete(is_liked);

                    } else if (response.rc == -2) {
                        // rc -2: liked already (elsewhere), so the model is marked liked as on rc 1.
                        is_liked = true;
                        if (toast) SPUtils.showSuccess(R.string.liked);
                        callback.onComplete(is_liked);
                    }
                });
    }

    public String getAbsoluteId() {

        // Joins the runtime class name and the id, e.g. an SPBook with id 42 gives SPBook_42, so
        // equal ids of different model types do not collide.
        return getClass().getSimpleName() + "_" + id;
    }

    public SPBaseModel deepCopy() {
        SPBaseModel result = new SPBaseModel();
        try {
            // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，
            // 而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(this);
            // 将流序列化成对象
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // Every field reachable from the object must be serializable; if writing or reading
            // fails, the exception is swallowed and the default-constructed instance is returned,
            // with id 0 and null strings.
            result = (SPBaseModel) in.readObject();
        } catch (Exception ignored) {
        }

        return result;
    }

    public void checkOpenidAndPurchase() {

        SPLoading.getInstance().show();
        SPApi.post(Boolean.class, "user@user.require-wechat")
                .onOne(response -> {
                    // A false reply means no WeChat binding is required, so payment proceeds;
                    // otherwise the user is asked to bind and no purchase starts, and onComplete
                    // hides the loading indicator in both cases.
                    if (!response) {
                        purchase();
                    } else {
                        SPUtils.showBindDialog("wechat", R.string.purchase_require_wechat);
                    }
                })
                .onComplete(boolResponse -> {
                    SPLoading.getInstance().hide();
                });
    }

    /**
     * 购买对象
     */
    public void purchase() {

        // checkOpenid has to emit before doPay is subscribed; the loading indicator is shown on
        // subscribe and hidden once the chain terminates, which depends on doPay completing its
        // emitter.
        Observable.create(SPApi::checkOpenid)
                .flatMap(response -> Observable.create(this::doPay))
                .doOnSubscribe(disposable -> SPLoading.getInstance().show())
                .doFinally(() -> SPLoading.getInstance().hide())
                .subscribe();

        SPLoading.getInstance().show();
    }

    public void doPay(ObservableEmitter<Boolean> emitter) {

        String action = getModelName() + ".purchase";
        SPApi.post(SPPayConfig.class, action)
                .addParam("method", "app-wepay")
                .addParam("id", id)
                .onOne(response -> {
                    // A null pay config skips the payment request, but the emitter is still
                    // completed in onComplete.
                    if(response != null){
                        PayReq request = new PayReq();
                        request.partnerId = response.partnerid;
                        request.prepayId = response.prepayid;
                        request.appId = response.appid;
                        request.nonceStr = response.noncestr;
                        request.sign = response.sign;
                        // The timestamp is converted to a string for the request, extData carries
                        // the model prefix, and packageValue is a fixed literal.
                        request.timeStamp = response.timestamp + "";
                        request.extData = getModelName();
                        request.packageValue = "Sign=WXPay";
                        SPApplication.app().wechatApi.sendReq(request);
                    }
                })
                .onComplete(response -> {
                    // Completing the emitter lets the purchase chain finish and hide the loading
                    // indicator whether or not the server accepted the order; a reply with rc
                    // other than 1 then shows the server's message.
                    emitter.onNext(true);
                    emitter.onComplete();

                    if(response.rc != 1) {
                        SPUtils.showError(response.msg);
                    }
                });
    }

    public String getShareWebLink() {

        // Default share link; SPBook overrides it to add the book id.
        return "https://www.media.example/";
    }
}
