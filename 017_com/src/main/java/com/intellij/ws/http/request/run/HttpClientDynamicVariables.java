package com.intellij.ws.http.request.run;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The variables written {{$name}} whose value the client makes anew for each request.
 */
public final class HttpClientDynamicVariables {
  private static final List<String> NAMES = List.of("uuid", "timestamp", "isoTimestamp", "randomInt");

  private HttpClientDynamicVariables() {
  }

  @NotNull
  public static List<String> getAllNames() {
    return NAMES;
  }
}
