// Stand-in for the Tencent X5 (TBS) SDK's SslError: the certificate problem a page load met.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
