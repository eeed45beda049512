/*
 * Keeps one process-wide Application in a volatile static field: init and setApplication both
 * store it, and getApplication returns whatever was stored last.
 */
package com.quavatro.ingkee.base.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.NonNull;

public final class ApplicationHolder {

    @SuppressLint("StaticFieldLeak")
    private static volatile Application application = null;

    public static void init(Application application) {
        setApplication(application);
    }

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }


    /**
     * Marked NonNull, yet it returns null until init or setApplication has run.
     */
    @NonNull
    public static Application getApplication() {
        return application;
    }

}
