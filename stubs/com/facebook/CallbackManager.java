/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook), written from this app's callers.
 * The stand-in dialogs answer their callbacks directly and start no activity, so no activity
 * result ever belongs to a manager: onActivityResult reports that it handled nothing.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
