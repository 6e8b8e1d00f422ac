// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.Charset;

public class EncodingManager {
  private static final EncodingManager instance = new EncodingManager();

  public static EncodingManager getInstance() {
    return instance;
  }

  /** The file's encoding: the stand-in keeps none per file, so the default one. */
  public Charset getEncoding(VirtualFile file, boolean useParentDefaults) {
    return Charset.defaultCharset();
  }

  public java.nio.charset.Charset getDefaultCharset() {
    return java.nio.charset.Charset.defaultCharset();
  }
}
