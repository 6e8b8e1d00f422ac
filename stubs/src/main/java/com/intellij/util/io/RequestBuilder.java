// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.io.IOException;

/** A request to be made; {@link HttpRequests#request} hands out the working one. */
public class RequestBuilder {
  public RequestBuilder accept(String mimeType) {
    return this;
  }

  public RequestBuilder userAgent(String userAgent) {
    return this;
  }

  public <T> T connect(HttpRequests.RequestProcessor<T> processor) throws IOException {
    return null;
  }

  public File saveToFile(File file, ProgressIndicator indicator) throws IOException {
    return file;
  }
}
