/*
 * Checks the HTTP client tab of the endpoints side panel. Fake targets with a single scheme and a
 * fixed path are put into a data context as the current selection. The tab from the one registered
 * panel provider must be available when an https target is selected beside a ws one, and not for
 * ws alone or for nothing. A second test reads the tab's button and label texts from the bundle.
 */
package com.intellij.ws.http.request.microservices.endpoints;

import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.endpoints.EndpointsSidePanel;
import com.intellij.microservices.endpoints.EndpointsSidePanelProvider;
import com.intellij.microservices.url.Authority;
import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ws.rest.client.RestClientBundle;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HttpClientTabTest {
  /**
   * The targets have no authorities and no methods, so only the scheme differs between them.
   */
  private static UrlTargetInfo target(String scheme) {
    return new UrlTargetInfo() {
      @Override public List<String> getSchemes() { return List.of(scheme); }
      @Override public List<Authority> getAuthorities() { return List.of(); }
      @Override public UrlPath getPath() { return new UrlPath(List.of(new UrlPath.PathSegment.Exact("feed"))); }
      @Override public Set<String> getMethods() { return Set.of(); }
    };
  }

  /**
   * Answers only the URL target info key, with the given targets as a list; any other key gets
   * null.
   */
  private static DataContext selection(UrlTargetInfo... targets) {
    return new DataContext() {
      @Override
      public Object getData(String dataId) {
        return EndpointsViewProvider.URL_TARGET_INFO.getName().equals(dataId) ? List.of(targets) : null;
      }
    };
  }

  /** The registered tab offers itself for selected endpoints that take HTTP requests, and not for WebSocket ones or none. */
  @Test
  void tabIsAvailableForHttpEndpointsOnly() throws Exception {
    Launcher.load();
    List<EndpointsSidePanelProvider> providers = Registry.extensions(EndpointsSidePanelProvider.class.getName());
    // Exactly one side panel provider must be registered, and the tab is created from it for the
    // project.
    assertEquals(1, providers.size());
    EndpointsSidePanel tab = providers.get(0).create(Registry.project());

    assertTrue(tab.isAvailable(selection(target("ws://"), target("https://"))));
    assertFalse(tab.isAvailable(selection(target("ws://"))));
    // An empty selection is an empty list rather than null, and it must also leave the tab
    // unavailable.
    assertFalse(tab.isAvailable(selection()));
  }

  /** The tab's editor takes its submit button's and result panel's texts from the part's bundle. */
  @Test
  void editorTextsAreInTheBundle() {
    assertEquals("Submit Request", RestClientBundle.message("http.request.endpoints.tab.submit.request.action.text"));
    assertEquals("Submit Requests", RestClientBundle.message("http.request.endpoints.tab.submit.requests.action.text"));
    // For the empty panel label only non-emptiness is checked, not the wording.
    assertFalse(RestClientBundle.message("http.request.endpoints.tab.run.empty.panel.label").isEmpty());
  }
}
