package app.photo;

import android.content.Intent;

/**
 * Receives an intent with the start id of the service command that brought it.
 */
public interface IntentDispatcher {
    void dispatch(Intent intent, int startId);
}
