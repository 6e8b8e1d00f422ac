/*
 * Two tests run the remote-specification update against the project's Swagger settings. The first
 * serves a small OpenAPI document from the JDK's embedded HTTP server on a free loopback port and
 * adds that URL to the settings. After running the update it checks three results in turn: exactly
 * one new notification with the success text, the merged model's URL strings, and the variants of
 * the Swagger URL resolver factory found among the registered extensions. The second swaps the
 * configured URL list for a single ftp address and puts the original entries back afterwards.
 */
package com.intellij.swagger.remote;

import com.intellij.microservices.url.UrlResolverFactory;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.notification.Notification;
import com.intellij.openapi.project.Project;
import com.intellij.swagger.model.SwaggerMergedModel;
import com.intellij.swagger.model.api.SwUrl;
import com.intellij.swagger.model.remote.RemoteSpecificationModel;
import com.intellij.swagger.providers.SwUrlResolver;
import com.intellij.swagger.settings.SwaggerSettings;
import com.intellij.swagger.settings.UrlInfo;
import com.intellij.psi.search.GlobalSearchScope;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import static org.junit.jupiter.api.Assertions.*;

/** A remote specification named in the settings is downloaded from a local server into the merged model, whose URLs the registered URL resolver offers. */
class RemoteSpecificationTest {
  /**
   * The single server entry carries the /v1 base path, so every expected model URL and resolver
   * variant below starts with v1. The two paths differ only by the {id} template segment.
   */
  private static final String SPEC = """
    openapi: 3.0.1
    servers:
      - url: https://pets.example.test/v1
    paths:
      /pets:
        get:
          summary: list
      /pets/{id}:
        get:
          summary: one
    """;

  @Test
  void aRemoteSpecificationIsDownloadedAndItsUrlsOffered() throws Exception {
    // Fails the test at once if the load report for the 119_swagger part names any failed items.
    // The report's text becomes the failure message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("119_swagger")).findFirst().orElseThrow();
    assertEquals(List.of(), report.failed, report.toString());
    Project project = Registry.project();
    // Port 0 lets the system choose a free port, which is read back through getAddress when the
    // URL is built. A backlog of 0 means the system default.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/api/petstore.yaml", exchange -> {
      byte[] body = SPEC.getBytes(StandardCharsets.UTF_8);
      // A positive length sends a fixed content length equal to the body size, so the whole
      // document is written and the exchange can be closed right after.
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/petstore.yaml";
      SwaggerSettings.Companion.getInstance(project).getState().getRemoteSpecificationUrls().add(new UrlInfo(url));
      // Counted before the update so that the assertion below demands exactly one new
      // notification, whatever earlier tests have left in the registry.
      int shown = Registry.extensions("notifications").size();
      RemoteSpecificationModel.Companion.getInstance(project).updateCachedRemoteSpecifications(true, true);

      List<Notification> notifications = Registry.extensions("notifications");
      assertEquals(shown + 1, notifications.size());
      assertEquals("Remote specification downloaded successfully", notifications.get(notifications.size() - 1).getContent());
      List<String> urls = SwaggerMergedModel.Companion.getInstance(project).getAvailableUrls(GlobalSearchScope.allScope(project))
        .stream().map(SwUrl::getUrlString).toList();
      // Uses containsAll rather than equality, because the all-project scope may also give URLs
      // from other specifications.
      assertTrue(urls.containsAll(List.of("/v1/pets", "/v1/pets/{id}")), urls.toString());

      // Picks the Swagger factory out of all registered URL resolver factories. orElseThrow fails
      // the test when none is registered.
      UrlResolverFactory factory = Registry.<UrlResolverFactory>extensions(UrlResolverFactory.class.getName()).stream()
        .filter(SwUrlResolver.Factory.class::isInstance).findFirst().orElseThrow();
      List<String> variants = StreamSupport.stream(factory.forProject(project).getVariants().spliterator(), false)
        .map(t -> t.getPath().toStringWithStars() + " " + t.getMethods()).toList();
      // a remote specification is read for its paths alone (no operations)
      assertTrue(variants.containsAll(List.of("v1/pets []", "v1/pets/* []")), variants.toString());
    }
    finally {
      // Stops with no grace delay, and also runs when an assertion has failed.
      server.stop(0);
    }
  }

  /** A configured URL that gives no download makes the update report errors, not success. */
  @Test
  void aUrlThatCannotBeDownloadedIsReportedAsAnError() throws Exception {
    // Only the loaded state is needed here; the report is not checked.
    Launcher.load();
    Project project = Registry.project();
    List<UrlInfo> urls = SwaggerSettings.Companion.getInstance(project).getState().getRemoteSpecificationUrls();
    // A copy taken before the settings' live list is cleared, so the finally block can restore the
    // original entries.
    List<UrlInfo> kept = new ArrayList<>(urls);
    urls.clear();
    urls.add(new UrlInfo("ftp://127.0.0.1/api/petstore.yaml"));
    try {
      RemoteSpecificationModel.Companion.getInstance(project).updateCachedRemoteSpecifications(true, true);
      List<Notification> notifications = Registry.extensions("notifications");
      // Only the latest notification is read, so notifications left by other tests do not affect
      // the result.
      assertEquals("Remote specification downloaded with errors", notifications.get(notifications.size() - 1).getContent());
    }
    finally {
      // Restores the settings' own list object in place rather than replacing it, so other holders
      // of that list see the original URLs again.
      urls.clear();
      urls.addAll(kept);
    }
  }
}
