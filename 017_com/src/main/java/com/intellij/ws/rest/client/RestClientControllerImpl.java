/*
 * Sends one RestClientRequest with a fresh Apache HttpClient, reports the outcome to a listener,
 * and records the request in the project's history. onGoButtonClick runs send either inline or on
 * a pooled thread. send builds the cookie store, headers and body, and executes the request. It
 * then returns a RestClientResponse, or reports an error and returns null. The history entry is
 * added after send returns, whatever its outcome.
 */
package com.intellij.ws.rest.client;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.ws.http.request.run.HttpRequestHistoryManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends a request with the Apache HTTP client: its method, URL, headers, body (the text, then the files named)
 * and cookies. The listener gets the response or the error, and the request goes to the history.
 */
public class RestClientControllerImpl {
  private final Project myProject;

  public RestClientControllerImpl(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Sends the request, on a pooled thread when asked, else on the calling one.
   */
  public void onGoButtonClick(@NotNull RestClientRequest request, boolean inBackground, @NotNull RestClientResponseListener listener) {
    // The history entry is added even when send fails. In that case the response passed to it is
    // null.
    Runnable send = () -> addToHistory(myProject, request, send(request, listener));
    if (inBackground) {
      // Listener callbacks and the history entry then happen on the pooled thread, and this method
      // returns without waiting for the request.
      ApplicationManager.getApplication().executeOnPooledThread(send);
    }
    else {
      send.run();
    }
  }

  @Nullable
  private static RestClientResponse send(@NotNull RestClientRequest request, @NotNull RestClientResponseListener listener) {
    ResponseCookieStore cookieStore = new ResponseCookieStore();
    for (Cookie cookie : request.getBiscuits()) {
      cookieStore.addCookie(cookie);
    }
    // Filling the store with the request's cookies also recorded them in the list, so the list is
    // emptied here. Afterwards it holds only cookies added while the request runs, which are the
    // ones the response sets.
    cookieStore.myResponseCookies.clear();
    // The client, and the response below, are closed when their blocks end, including on errors.
    try (CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(cookieStore).build()) {
      RequestBuilder builder = RequestBuilder.create(request.httpMethod).setUri(request.getURL());
      for (Pair<String, String> header : request.getHeaders()) {
        // Headers are sent in list order, and a name listed twice is sent twice.
        builder.addHeader(header.first, header.second);
      }
      byte[] body = getBody(request);
      // An empty body, meaning no text and no files, sends no entity at all.
      if (body.length > 0) {
        builder.setEntity(new ByteArrayEntity(body));
      }
      try (CloseableHttpResponse response = client.execute(builder.build())) {
        HttpEntity entity = response.getEntity();
        // A response without an entity is treated as empty text content. Otherwise the content is
        // decoded with the charset the entity declares, or UTF-8 when it declares none.
        ContentType contentType = entity == null ? ContentType.DEFAULT_TEXT : ContentType.getOrDefault(entity);
        String content = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        StringBuilder headerText = new StringBuilder();
        for (Header header : response.getAllHeaders()) {
          // The map keeps header order but keeps only the last value of a repeated name, while
          // headerText keeps one line per header. Example: two Set-Cookie headers give two lines
          // in the text but one map entry holding the second value.
          headers.put(header.getName(), header.getValue());
          headerText.append(header.getName()).append(": ").append(header.getValue()).append('\n');
        }
        listener.onResponse(headerText.toString(), content, contentType.getMimeType(), response.getStatusLine().toString());
        // Cookies are reported after the response, and only when the request keeps cookies and the
        // server set at least one.
        if (request.config.isSaveCookies() && !cookieStore.myResponseCookies.isEmpty()) {
          listener.onSetCookies(cookieStore.myResponseCookies);
        }
        return new RestClientResponse(response.getStatusLine(), contentType, headers, content);
      }
    }
    catch (IOException | RuntimeException e) {
      // Covers failures anywhere in the try block, including reading a body file, an invalid URI,
      // or a RuntimeException thrown by the listener itself. Nothing is rethrown.
      listener.onErrorResponse(e);
      return null;
    }
  }

  private static byte @NotNull [] getBody(@NotNull RestClientRequest request) throws IOException {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // The body is the request text as UTF-8, followed by each file's bytes in list order, with no
    // separator. Example: text "a=" and one file holding "1" give the bytes of "a=1".
    body.write(request.textToSend.getBytes(StandardCharsets.UTF_8));
    for (String file : request.filesToSend) {
      // Each file is read whole into memory. A missing file throws IOException, which send reports
      // as an error response.
      body.write(Files.readAllBytes(Path.of(file)));
    }
    return body.toByteArray();
  }

  /**
   * Keeps the request, and the response when there is one, in the project's history.
   */
  protected void addToHistory(@NotNull Project project, @NotNull RestClientRequest request, @Nullable RestClientResponse response) {
    // This method is overridable. It is called after every send, with a null response when the
    // send failed.
    HttpRequestHistoryManager.getInstance(project).addToHistory(request, response);
  }

  /**
   * A cookie store that also notes the cookies added to it since it was filled from the request.
   */
  private static class ResponseCookieStore extends BasicCookieStore {
    /**
     * Records every cookie passed to addCookie, in order, whether or not the store replaced an
     * earlier one.
     */
    private final List<Cookie> myResponseCookies = new ArrayList<>();

    @Override
    public synchronized void addCookie(Cookie cookie) {
      // Synchronized like BasicCookieStore's own method, so the store and the list are updated
      // together under the store's lock.
      super.addCookie(cookie);
      myResponseCookies.add(cookie);
    }
  }
}
