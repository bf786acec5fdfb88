package com.dalnonia.app.utils.compress;

import java.io.File;

/**
 * 压缩监听器
 */

public interface OnCompressListener {
    /**
     * 开始压缩
     */
    void onStart();

    /**
     * 压缩成功
      * @param file
     */
    void onSuccess(File file);

    /**
     * 压缩失败
     * @param e
     */
    void onError(Throwable e);
}
