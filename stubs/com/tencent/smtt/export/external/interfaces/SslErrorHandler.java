// Stand-in for the Tencent X5 (TBS) SDK's SslErrorHandler: decides a page load that met a certificate problem.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /**
     * X5's handler also has proceed().
     */
    void cancel();
}
