/*
 * Callback that maps a given file path to a new file name.
 */
package com.dalnonia.app.utils.compress;

public interface OnRenameListener {
    /**
     * 重命名文件名称
     */
    String rename(String filePath);
}
