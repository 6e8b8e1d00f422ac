// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Urls {
  /** The text is taken as already encoded; parameters added later are encoded. */
  public static Url newFromEncoded(String url) {
    return new EncodedUrl(url);
  }

  public static Url newLocalFileUrl(com.intellij.openapi.vfs.VirtualFile file) {
    return new LocalFileUrl(file.getPath());
  }

  private static class EncodedUrl implements Url {
    private final String myText;

    EncodedUrl(String text) {
      myText = text;
    }

    @Override
    public Url addParameters(Map<String, String> parameters) {
      if (parameters.isEmpty()) return this;
      StringBuilder text = new StringBuilder(myText);
      char separator = myText.indexOf('?') < 0 ? '?' : '&';
      for (Map.Entry<String, String> entry : parameters.entrySet()) {
        text.append(separator).append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
          .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), StandardCharsets.UTF_8));
        separator = '&';
      }
      return new EncodedUrl(text.toString());
    }

    @Override
    public String toString() {
      return myText;
    }
  }
}
