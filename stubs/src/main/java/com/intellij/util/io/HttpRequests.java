// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** A small HTTP client over the JDK's URLConnection. */
public class HttpRequests {
  public static RequestBuilder request(String url) {
    return new RequestBuilder(url);
  }

  /** A POST request whose body the processor writes. */
  public static RequestBuilder post(String url, String contentType) {
    RequestBuilder builder = new RequestBuilder(url);
    builder.myContentType = contentType;
    return builder;
  }

  /**
   * This stub ignores includeHeaders and never adds response headers to the message.
   */
  public static String createErrorMessage(IOException e, Request request, boolean includeHeaders) {
    return "Cannot download '" + request.myUrl + "': " + e.getMessage();
  }

  /** Sets up a connection before it is made. */
  public interface ConnectionTuner {
    void tune(URLConnection connection) throws IOException;
  }

  public interface RequestProcessor<T> {
    T process(Request request) throws IOException;
  }

  public static class RequestBuilder extends com.intellij.util.io.RequestBuilder {
    private final String myUrl;
    private String myAccept;
    private String myUserAgent;
    private String myContentType;

    public RequestBuilder() {
      this(null);
    }

    RequestBuilder(String url) {
      myUrl = url;
    }

    public File saveToFile(File file, ProgressIndicator indicator) throws IOException {
      return connect(request -> request.saveToFile(file, indicator));
    }

    public RequestBuilder accept(String mimeType) {
      myAccept = mimeType;
      return this;
    }

    public RequestBuilder userAgent(String userAgent) {
      myUserAgent = userAgent;
      return this;
    }

    /**
     * The indicator is ignored here, as in saveToFile and the Request readers, so no progress is
     * reported and no cancellation is checked.
     */
    public String readString(ProgressIndicator indicator) throws IOException {
      return connect(Request::readString);
    }

    /**
     * No status check runs here, unlike the platform, which throws HttpStatusException for an
     * error response before the processor is called.
     */
    public <T> T connect(RequestProcessor<T> processor) throws IOException {
      URLConnection connection = new URL(myUrl).openConnection();
      if (myAccept != null) connection.setRequestProperty("Accept", myAccept);
      if (myUserAgent != null) connection.setRequestProperty("User-Agent", myUserAgent);
      if (myConnectTimeout >= 0) connection.setConnectTimeout(myConnectTimeout);
      if (myReadTimeout >= 0) connection.setReadTimeout(myReadTimeout);
      if (myTuner != null) myTuner.tune(connection);
      if (myContentType != null) {
        ((java.net.HttpURLConnection)connection).setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", myContentType);
        connection.setDoOutput(true);
      }
      return processor.process(new Request(myUrl, connection));
    }

    /** As connect, giving the error value (and logging the fault where a logger is given) where the request fails. */
    public <T> T connect(RequestProcessor<T> processor, T errorValue, com.intellij.openapi.diagnostic.Logger logger) {
      try {
        return connect(processor);
      }
      catch (IOException e) {
        if (logger != null) logger.warn(e.getMessage(), e);
        return errorValue;
      }
    }
  }

  public static class Request {
    private final String myUrl;
    private final URLConnection myConnection;

    Request(String url, URLConnection connection) {
      myUrl = url;
      myConnection = connection;
    }

    public URLConnection getConnection() throws IOException {
      return myConnection;
    }

    public BufferedReader getReader() throws IOException {
      return getReader(null);
    }

    public BufferedReader getReader(ProgressIndicator indicator) throws IOException {
      // This stub always decodes as UTF-8, while the platform takes the charset from the
      // response's content type.
      return new BufferedReader(new InputStreamReader(myConnection.getInputStream(), StandardCharsets.UTF_8));
    }

    public void write(String data) throws IOException {
      try (java.io.OutputStream out = myConnection.getOutputStream()) {
        out.write(data.getBytes(StandardCharsets.UTF_8));
      }
    }

    public String readString(ProgressIndicator indicator) throws IOException {
      return readString();
    }

    public String readString() throws IOException {
      try (InputStream in = myConnection.getInputStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    }

    public File saveToFile(File file, ProgressIndicator indicator) throws IOException {
      Files.createDirectories(file.toPath().toAbsolutePath().getParent());
      try (InputStream in = myConnection.getInputStream()) {
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      return file;
    }
  }

  /** An HTTP answer with an error status. */
  public static class HttpStatusException extends IOException {
    private final int myStatusCode;
    private final String myUrl;

    public HttpStatusException(String message, int statusCode, String url) {
      super(message);
      myStatusCode = statusCode;
      myUrl = url;
    }

    public int getStatusCode() {
      return myStatusCode;
    }

    public String getUrl() {
      return myUrl;
    }
  }

  public static RequestBuilder request(com.intellij.util.Url url) {
    return request(url.toExternalForm());
  }
}
