/*
 * Adapts an RxJava observer of response envelopes into two callbacks, onSuccess and onFailed. Each
 * callback gets a text summary whose parts are joined by "::". Envelopes from onNext, and error
 * bodies parsed from HTTP exceptions, both go through doResult, which routes by the envelope
 * status. Anything that cannot be read goes to doFailed with a fixed summary. Subclasses receive
 * the subscription through onDisposable, and the stored disposable is released on completion.
 */
package com.veltelor.framework.utils.http.request;

import android.text.TextUtils;

import com.veltelor.framework.bean.LoginBean;
import com.veltelor.framework.utils.GsonUtil;
import com.veltelor.framework.utils.RxBus;
import com.veltelor.framework.utils.UserUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * 观察者
 */
public abstract class RxSubscribe<T> implements Observer<BaseModel<T>> {

    public Disposable disposable;

    public abstract void onDisposable(Disposable disposable);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        onDisposable(d);
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (model != null) {
            doResult(model, null);
        } else {
            doFailed(null);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            System.out.println("throwable=" + e.toString());
            // A non-HTTP error makes this cast throw, and the catch below turns that into
            // doFailed.
            HttpException exception = (HttpException) e;
            ResponseBody body = exception.response().errorBody();
            if (body != null) {
                // An error body that parses as an envelope is handled like a normal result, with
                // the original exception passed along.
                BaseModel model = GsonUtil.fromJson(body.string(), BaseModel.class);
                if (model != null){
                    doResult(model, e);
                    return;
                }
            }
            doFailed(e);
        } catch (Exception exception) {
            exception.printStackTrace();
            doFailed(e);
        }
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public abstract void onSuccess(T response, String comment);

    public abstract void onFailed(Throwable throwable, String comment);

    /*解析正常结果*/
    private void doResult(BaseModel<T> response, Throwable throwable){

        String dataStr = "";
        Map<String,Object> extras = response.extras;
        if (null != extras) dataStr = GsonUtil.toJson(extras);

        String message = response.message;
        // Empty text becomes null, which string concatenation renders as "null"; for example, no
        // message and no extras on status 500 give "null::500::null".
        String tipString = TextUtils.isEmpty(message)?null:message;
        String dataString = TextUtils.isEmpty(dataStr)?null:dataStr;

        int code = response.status;
        if (200 == code){
            onSuccess(response.body, tipString + "::" + dataString);
        }else{
            // These three codes also wipe the stored user data and post a login event before the
            // failure callback runs.
            if (110 == code || 301 == code || 401 == code){
                /*清理用户数据*/
                UserUtil.clearUserData();
                /*发送登录事件*/
                RxBus.getInstance().post(new LoginBean());
            }
            onFailed(throwable, tipString + "::" + code + "::" + dataString);
        }
    }

    /*解析失败*/
    private void doFailed(Throwable throwable){
        onFailed(throwable,"数据返回异常::0::null");
    }

}
