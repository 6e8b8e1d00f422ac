/*
 * Project service that holds one shared variable store. Response handlers write to it, and it
 * lives as long as the service, so values carry from one request to the next.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The variables that response handlers of a project set with client.global, kept across requests.
 */
public class HttpRequestGlobalContext {
  private final HttpClientVariables myGlobal = new HttpClientVariables();

  @NotNull
  public static HttpRequestGlobalContext getInstance(@NotNull Project project) {
    // There is one instance per project, made and kept by the service manager.
    return ServiceManager.getService(project, HttpRequestGlobalContext.class);
  }

  @NotNull
  public HttpClientVariables getGlobal() {
    return myGlobal;
  }

  /**
   * The names of the global variables that response handlers set.
   */
  @NotNull
  public Set<String> getAllVariables() {
    return myGlobal.names();
  }

  /**
   * What scripts see as client.global.
   */
  public static class HttpClientVariables {
    /**
     * Insertion-ordered, so names come back in the order they were first set. Setting an existing
     * name again keeps its position.
     */
    private final Map<String, String> myVariables = new LinkedHashMap<>();

    /**
     * A null value is stored as an entry. The name still appears in names(), while get returns
     * null for it.
     */
    public synchronized void set(@NotNull String name, @Nullable String value) {
      myVariables.put(name, value);
    }

    @Nullable
    public synchronized String get(@NotNull String name) {
      return myVariables.get(name);
    }

    public synchronized boolean isEmpty() {
      return myVariables.isEmpty();
    }

    public synchronized void clear(@NotNull String name) {
      myVariables.remove(name);
    }

    public synchronized void clearAll() {
      myVariables.clear();
    }

    /**
     * Returns a copy made under the lock, so callers can iterate it while scripts set or clear
     * variables.
     */
    synchronized Set<String> names() {
      return new LinkedHashSet<>(myVariables.keySet());
    }
  }
}
