package org.xwalk.core;

/** Stand-in for the Crosswalk engine (org.xwalk.core): a server's request for a client certificate. */
public class ClientCertRequest {
    private final android.webkit.ClientCertRequest request;

    public ClientCertRequest(android.webkit.ClientCertRequest request) {
        this.request = request;
    }

    public void cancel() {
        request.cancel();
    }
}
