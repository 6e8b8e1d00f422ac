// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.io.IOException;

/** A request to be made; {@link HttpRequests#request} hands out the working one. */
public class RequestBuilder {
  protected int myConnectTimeout = -1;
  protected int myReadTimeout = -1;
  protected HttpRequests.ConnectionTuner myTuner;

  public RequestBuilder connectTimeout(int timeout) {
    myConnectTimeout = timeout;
    return this;
  }

  public RequestBuilder readTimeout(int timeout) {
    myReadTimeout = timeout;
    return this;
  }

  public RequestBuilder tuner(HttpRequests.ConnectionTuner tuner) {
    myTuner = tuner;
    return this;
  }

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

  public RequestBuilder productNameAsUserAgent() {
    return userAgent("devtool");
  }

  /** Connects, and fails where the server answers with an error; the answer's code where it is HTTP. */
  public int tryConnect() throws IOException {
    return connect(request -> {
      java.net.URLConnection connection = request.getConnection();
      connection.connect();
      if (connection instanceof java.net.HttpURLConnection http) {
        int code = http.getResponseCode();
        if (code >= 400) throw new HttpRequests.HttpStatusException("HTTP " + code + " " + http.getResponseMessage(), code, http.getURL().toString());
        return code;
      }
      return 0;
    });
  }

  public String readString(com.intellij.openapi.progress.ProgressIndicator indicator) throws IOException {
    return connect(HttpRequests.Request::readString);
  }

  /** The stand-in follows the connection's own redirects. */
  public RequestBuilder redirectLimit(int redirectLimit) {
    return this;
  }

  /** The stand-in keeps the connection's own host-name check. */
  public RequestBuilder hostNameVerifier(javax.net.ssl.HostnameVerifier verifier) {
    return this;
  }
}
