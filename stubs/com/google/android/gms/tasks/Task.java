// Stand-in for Google Play services' Task, as the Remote Config stand-in returns it: already complete.
package com.google.android.gms.tasks;

public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** Adds a listener for completion; the task is complete, so it is told at once. */
    public Task<T> a(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
