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

  /** The URL of the encoded text (with or without a scheme); null for text that is no URL. */
  public static Url parseEncoded(String url) {
    if (url == null) return null;
    try {
      java.net.URI uri = new java.net.URI(url);
      return new EncodedUrl(url) {
        @Override
        public String getScheme() {
          return uri.getScheme();
        }

        @Override
        public String getAuthority() {
          return uri.getRawAuthority();
        }

        @Override
        public String getPath() {
          return uri.getRawPath() == null ? "" : uri.getRawPath();
        }
      };
    }
    catch (java.net.URISyntaxException e) {
      return null;
    }
  }

  /** The URL of the text; with no scheme, a local file path where asked, else null. Null for text that is no URL. */
  public static Url parse(String url, boolean asLocalIfNoScheme) {
    if (url == null || url.isBlank()) return null;
    int separator = url.indexOf("://");
    if (separator <= 0) {
      return asLocalIfNoScheme ? new LocalFileUrl(url) : null;
    }
    try {
      java.net.URI uri = new java.net.URI(url);
      String scheme = uri.getScheme();
      String path = uri.getPath() == null ? "" : uri.getPath();
      return new EncodedUrl(url) {
        @Override
        public String getScheme() {
          return scheme;
        }

        @Override
        public String getPath() {
          return path;
        }
      };
    }
    catch (java.net.URISyntaxException e) {
      return null;
    }
  }

  /** The URL of text written by the host: with no scheme, a local file path. */
  public static Url parseFromIdea(String url) {
    return parse(url, true);
  }
}
