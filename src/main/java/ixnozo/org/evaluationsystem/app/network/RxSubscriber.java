/*
 * Base subscriber that passes each emitted item to handleResult and reports errors as a long toast
 * plus a debug log.
 */
package ixnozo.org.evaluationsystem.app.network;

import android.util.Log;

import rx.Subscriber;

import ixnozo.org.evaluationsystem.app.utils.ToastUtils;

public abstract class RxSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Subclasses that override onError call super to keep this toast.
        ToastUtils.LongToast(e.toString());
        Log.d("RxError:", e.toString());
    }

    @Override
    public void onNext(T t) {
        handleResult(t);
    }


    public abstract void handleResult(T result);
}
