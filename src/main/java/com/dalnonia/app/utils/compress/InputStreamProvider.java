package com.dalnonia.app.utils.compress;

import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流
 */

public interface InputStreamProvider {
    /**
     * 获取输入流
     * @return
     * @throws IOException
     */
    InputStream open() throws IOException;

    /**
     * 输入流路径
     * @return
     */
    String getPath();
}
