// Stand-in for the runtime-permission helper (AndPermission): a request paused to explain it.
package com.permission;

public interface Rationale {
    /** Goes on with the request. */
    void resume();

    /** Drops the request; the listener hears onFailed. */
    void cancel();
}
