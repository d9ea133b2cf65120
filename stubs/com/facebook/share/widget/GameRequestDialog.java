/*
 * Stand-in for the Facebook SDK's GameRequestDialog (com.facebook.share.widget), written from this
 * app's callers. It can always be shown; showing a request reports success to the registered
 * callback on the main thread, as when the user sends the request.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    private static final String TAG = "GameRequestDialog";

    private final Activity activity;
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        Log.d(TAG, activity.getClass().getSimpleName() + " sends \"" + content.getTitle() + "\": " + content.getMessage());
        final FacebookCallback<Result> registeredCallback = callback;
        if (registeredCallback == null) {
            return;
        }
        // Always reports success on the next main-looper turn, so onCancel and onError never fire.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                registeredCallback.onSuccess(new Result());
            }
        });
    }

    public static final class Result {
        private Result() {
        }
    }
}
