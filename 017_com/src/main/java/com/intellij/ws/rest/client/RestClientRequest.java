package com.intellij.ws.rest.client;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A request as the client sends it: method, URL, headers, body text, the files whose content follows the
 * text, cookies, and how the run is kept.
 */
public class RestClientRequest {
  public String httpMethod = "GET";
  public String urlBase = "";
  public String textToSend = "";
  public final List<String> filesToSend = new ArrayList<>();
  public final Config config = new Config();
  private final List<Pair<String, String>> myHeaders = new ArrayList<>();
  private final List<Cookie> myBiscuits = new ArrayList<>();

  /**
   * Whether the response is kept in the history, and whether cookies are kept between requests.
   */
  public static class Config {
    private boolean myLogResponse = true;
    private boolean mySaveCookies = true;

    public boolean isLogResponse() {
      return myLogResponse;
    }

    public void setLogResponse(boolean logResponse) {
      myLogResponse = logResponse;
    }

    public boolean isSaveCookies() {
      return mySaveCookies;
    }

    public void setSaveCookies(boolean saveCookies) {
      mySaveCookies = saveCookies;
    }
  }

  @NotNull
  public String getURL() {
    return urlBase;
  }

  public void addHeader(@NotNull String name, @NotNull String value) {
    myHeaders.add(Pair.create(name, value));
  }

  @NotNull
  public List<Pair<String, String>> getHeaders() {
    return myHeaders;
  }

  /**
   * The values of the headers of that name, in order, ignoring case; null when there is none.
   */
  @Nullable
  public List<String> getHeadersValue(@NotNull String name) {
    List<String> values = new ArrayList<>();
    for (Pair<String, String> header : myHeaders) {
      if (header.first.equalsIgnoreCase(name)) values.add(header.second);
    }
    return values.isEmpty() ? null : values;
  }

  public void deleteHeader(@NotNull String name) {
    myHeaders.removeIf(header -> header.first.equalsIgnoreCase(name));
  }

  public void addBiscuit(@NotNull Cookie cookie) {
    myBiscuits.add(cookie);
  }

  @NotNull
  public List<Cookie> getBiscuits() {
    return myBiscuits;
  }
}
