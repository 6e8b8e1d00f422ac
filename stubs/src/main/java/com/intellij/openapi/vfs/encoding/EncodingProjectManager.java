// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.project.Project;

import java.nio.charset.Charset;

public class EncodingProjectManager {
  private static final EncodingProjectManager instance = new EncodingProjectManager();

  public static EncodingProjectManager getInstance(Project project) {
    return instance;
  }

  public Charset getDefaultCharset() {
    return Charset.defaultCharset();
  }
}
