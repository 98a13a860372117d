/*
 * Single callback that receives a file path and may throw IOException.
 */
package com.draletor.ariana.interfaces;

import java.io.IOException;

public interface OnAudioDownloadFinished {
    void audioDownloadFinished(String filePath) throws IOException;
}
