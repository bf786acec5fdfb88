package com.dalnonia.app.utils.compress;

/**
 * Answers per file path whether that file should be compressed; a false result means the file is
 * passed through unchanged.
 */
public interface CompressionPredicate {
    /**
     * 是否压缩
     * @param path 文件路径
     * @return
     */
    boolean apply(String path);
}
