// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.io.IOException;

public class HttpRequests {
  public static RequestBuilder request(String url) {
    return new RequestBuilder();
  }

  public static class RequestBuilder {
    public File saveToFile(File file, ProgressIndicator indicator) throws IOException {
      return file;
    }
  }
}
