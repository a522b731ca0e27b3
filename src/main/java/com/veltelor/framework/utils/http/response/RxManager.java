/*
 * Collects subscriptions in one composite so that clear can dispose all of them together.
 */
package com.veltelor.framework.utils.http.response;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * RxJava管理者类
 */
public class RxManager {

    public CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        // Once disposed, the composite disposes anything added later at once, so this manager
        // cannot be reused after clear.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

}
