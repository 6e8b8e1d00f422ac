/*
 * Runs the V2 connector, runtime instance and agent against an HttpServer on loopback that
 * imitates the V2 API and its token endpoint. The handler answers fixed organizations, spaces,
 * domains, quota and services. It keeps the space's apps and the last created app in maps, and
 * records each request line so tests can check calls that leave no state behind. Sign-in goes
 * through /v2/info, which names the token endpoint, then a password grant that yields token-1;
 * every other route needs that token as a bearer token. The tests cover paged listing, a
 * manifest-driven deployment that replaces an existing app, a refused sign-in, an unknown space
 * and a missing service.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.intellij.javaee.cloudfoundry.CFVersion;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFSpacesDomain;
import com.intellij.javaee.cloudfoundry.cloud.CFConnector;
import com.intellij.javaee.cloudfoundry.cloud.CFDeploymentConfiguration;
import com.intellij.javaee.cloudfoundry.cloud.CFManifest;
import com.intellij.javaee.cloudfoundry.cloud.CFServerConfiguration;
import com.intellij.javaee.cloudfoundry.cloud.CFServerRuntimeInstanceV2;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.runtime.log.LoggingHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Connects and deploys through the connector, the V2 runtime and its agent against a small Cloud Foundry server
 * on this machine that answers the API calls from what the test keeps.
 */
class CFCloudAgentV2ImplTest {
  private static final ObjectMapper JSON = new ObjectMapper();
  private HttpServer server;
  private String api;
  /**
   * Request lines with the full URI, query included, which the deploy tests search for exact
   * calls.
   */
  private final List<String> calls = new CopyOnWriteArrayList<>();
  /**
   * Apps of space-1 by name, served by its summary and its name lookup. A test may plant an
   * earlier app here before deploying.
   */
  private final Map<String, Map<String, Object>> apps = new LinkedHashMap<>();
  /**
   * Body of the app created by POST, later given the route resource and whether the bits arrived.
   * The assertions read it.
   */
  private final Map<String, Object> createdApp = new LinkedHashMap<>();

  @BeforeEach
  void startServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
    api = "http://localhost:" + server.getAddress().getPort();
  }

  @AfterEach
  void stopServer() {
    server.stop(0);
  }

  /**
   * Wraps an entity in the V2 shape: metadata holding the guid, next to the entity.
   */
  private static Map<String, Object> resource(String guid, Map<String, Object> entity) {
    return Map.of("metadata", Map.of("guid", guid), "entity", entity);
  }

  /**
   * One page of results. A null next_url marks the last page; a path points to the next one.
   */
  private static Map<String, Object> page(String next, Map<?, ?>... resources) {
    Map<String, Object> page = new LinkedHashMap<>();
    page.put("resources", List.of(resources));
    page.put("next_url", next);
    return page;
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    // toString keeps the query string, so the routes below match path and query together, for
    // example q=name:acme.
    String uri = exchange.getRequestURI().toString();
    byte[] request = exchange.getRequestBody().readAllBytes();
    calls.add(method + " " + uri);
    Object answer;
    int status = 200;
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (uri.equals("/v2/info")) {
      // The token endpoint is read from info, so the token request comes back to this server under
      // /uaa.
      answer = Map.of("token_endpoint", api + "/uaa");
    }
    else if (uri.equals("/uaa/oauth/token")) {
      String form = new String(request, StandardCharsets.UTF_8);
      // The client must authenticate by Basic auth as cf with an empty secret.
      boolean client = ("Basic " + Base64.getEncoder().encodeToString("cf:".getBytes())).equals(auth);
      // The form is URL-encoded, so the @ in the username arrives as %40.
      if (client && form.contains("username=dev%40example.com") && form.contains("password=secret")) {
        answer = Map.of("access_token", "token-1");
      }
      else {
        status = 401;
        answer = Map.of("error", "unauthorized");
      }
    }
    else if (!"Bearer token-1".equals(auth)) {
      // Everything else needs the bearer token from the grant; any other header gets 401.
      status = 401;
      answer = Map.of();
    }
    else if (uri.equals("/v2/organizations?q=name:acme")) {
      answer = page(null, resource("org-1", Map.of("name", "acme")));
    }
    else if (uri.equals("/v2/organizations")) {
      // The full listing spans two pages. The test counts two organizations, which shows the
      // client follows next_url.
      answer = page("/v2/organizations?page=2", resource("org-1", Map.of("name", "acme")));
    }
    else if (uri.equals("/v2/organizations?page=2")) {
      answer = page(null, resource("org-2", Map.of("name", "other")));
    }
    else if (uri.equals("/v2/organizations/org-1/spaces?q=name:dev")) {
      answer = page(null, resource("space-1", Map.of("name", "dev")));
    }
    else if (uri.startsWith("/v2/organizations/org-1/spaces?q=name:")) {
      // Any other space name in org-1 finds nothing, which is how connecting to space qa fails.
      answer = page(null);
    }
    else if (uri.equals("/v2/organizations/org-1/spaces")) {
      answer = page(null, resource("space-1", Map.of("name", "dev")), resource("space-2", Map.of("name", "prod")));
    }
    else if (uri.equals("/v2/organizations/org-2/spaces")) {
      answer = page(null);
    }
    else if (uri.equals("/v2/organizations/org-1")) {
      // The organization points to a quota whose memory_limit of 512 caps the memory choices.
      answer = resource("org-1", Map.of("name", "acme", "quota_definition_guid", "quota-1"));
    }
    else if (uri.equals("/v2/quota_definitions/quota-1")) {
      answer = resource("quota-1", Map.of("memory_limit", 512));
    }
    else if (uri.equals("/v2/spaces/space-1/summary")) {
      // The summary lists every stored app, with its current state.
      answer = Map.of("apps", new ArrayList<>(apps.values()));
    }
    else if (uri.startsWith("/v2/spaces/space-1/apps?q=name:")) {
      // The name is the text after the first colon, for example shop from q=name:shop. The guid is
      // app- plus the name, app-shop, which the delete route below takes apart again.
      String name = uri.substring(uri.indexOf(':') + 1);
      answer = apps.containsKey(name) ? page(null, resource("app-" + name, Map.of("name", name))) : page(null);
    }
    else if (uri.equals("/v2/apps") && method.equals("POST")) {
      // putAll merges the body into createdApp, so the route and bits entries added later land in
      // the same map the test inspects.
      createdApp.putAll(JSON.readValue(request, Map.class));
      // The space listing gets its own stopped record, separate from the body, and it replaces any
      // earlier record with that name.
      apps.put((String)createdApp.get("name"), new LinkedHashMap<>(Map.of("name", createdApp.get("name"), "state", "STOPPED")));
      // Every created app gets the guid app-1, which the start, bits and route-binding paths use.
      answer = resource("app-1", createdApp);
    }
    else if (uri.equals("/v2/domains")) {
      // There are two domains, so the expected domain-2 for eu.apps.test shows the manifest domain
      // is matched by name, not by position.
      answer = page(null, resource("domain-1", Map.of("name", "apps.test")), resource("domain-2", Map.of("name", "eu.apps.test")));
    }
    else if (uri.equals("/v2/routes")) {
      // Echoes the route body under guid route-1 and stores the whole resource on createdApp; the
      // test compares its entity.
      answer = resource("route-1", JSON.readValue(request, Map.class));
      createdApp.put("route", answer);
    }
    else if (uri.equals("/v2/spaces/space-1/service_instances?q=name:db")) {
      // db exists but cache does not, which is what causes the missing-service failure.
      answer = page(null, resource("service-1", Map.of("name", "db")));
    }
    else if (uri.equals("/v2/spaces/space-1/service_instances?q=name:cache")) {
      answer = page(null);
    }
    else if (uri.equals("/v2/apps/app-1") && method.equals("PUT")) {
      // Updates the space listing's record, not createdApp, with the requested state and one
      // running instance, so later summaries show the app running.
      Map<String, Object> app = apps.get(createdApp.get("name"));
      app.put("state", JSON.readValue(request, Map.class).get("state"));
      app.put("running_instances", 1);
      answer = resource("app-1", app);
    }
    else if (uri.equals("/v2/apps/app-1/bits")) {
      String body = new String(request, StandardCharsets.ISO_8859_1);
      // ISO-8859-1 maps each byte to one char, so both checks work whatever the upload's bytes
      // are: the form field named application and the file text.
      createdApp.put("bits", body.contains("name=\"application\"") && body.contains("WAR-CONTENT"));
      answer = Map.of();
    }
    else if (method.equals("DELETE") && uri.startsWith("/v2/apps/app-")) {
      // Takes the name between app- and the query, for example shop from app-shop?recursive=true.
      // The URI must carry a query, because without one indexOf returns -1 and substring throws.
      apps.remove(uri.substring("/v2/apps/app-".length(), uri.indexOf('?')));
      // A null answer means no body, sent with status 204.
      answer = null;
      status = 204;
    }
    else if (method.equals("PUT") || method.equals("POST")) {
      // Any other PUT or POST, such as route or service binding, succeeds with an empty object, so
      // only the call log shows it happened.
      answer = Map.of();
    }
    else {
      // Unknown GETs answer 404, with the URI in the description.
      status = 404;
      answer = Map.of("description", "unknown " + uri);
    }
    byte[] response = answer == null ? new byte[0] : JSON.writeValueAsBytes(answer);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    // A length of -1 tells HttpServer that no body follows, which a 204 needs; otherwise the exact
    // byte count is sent.
    exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
    if (response.length > 0) exchange.getResponseBody().write(response);
    exchange.close();
  }

  /**
   * Organization acme and space dev are the only names the handler's lookups answer with results.
   */
  private CFServerConfiguration configuration(String password) {
    CFServerConfiguration configuration = new CFServerConfiguration();
    configuration.setVersion(CFVersion.V2);
    configuration.setApiUrl(api);
    configuration.setEmail("dev@example.com");
    configuration.setPasswordSafe(password);
    configuration.setOrganization("acme");
    configuration.setSpace("dev");
    return configuration;
  }

  /**
   * Turns either connection callback into the future's value: a runtime instance or the error
   * text.
   */
  private static class Connection implements ServerConnector.ConnectionCallback<CFDeploymentConfiguration> {
    final CompletableFuture<Object> result = new CompletableFuture<>();

    @Override
    public void connected(ServerRuntimeInstance<CFDeploymentConfiguration> serverRuntimeInstance) {
      result.complete(serverRuntimeInstance);
    }

    @Override
    public void errorOccurred(String errorMessage) {
      result.complete(errorMessage);
    }
  }

  private Object connect(CFServerConfiguration configuration) throws Exception {
    Connection connection = new Connection();
    new CFConnector(configuration, new ServerTaskExecutor() {}).connect(connection);
    // Fails after 60 seconds instead of hanging if no callback arrives.
    return connection.result.get(60, TimeUnit.SECONDS);
  }

  @Test
  void connectsAndDeploysAnApplication(@TempDir Path dir) throws Exception {
    CFServerRuntimeInstanceV2 runtime = (CFServerRuntimeInstanceV2)connect(configuration("secret"));

    CFSpacesDomain spaces = runtime.getSpacesDomain();
    // The two organizations come from two pages.
    assertEquals(2, spaces.getOrganizations().length);
    assertEquals("acme", spaces.getOrganizations()[0].getName());
    // acme's spaces come back in the server's order, dev then prod.
    assertArrayEquals(new String[]{"dev", "prod"}, spaces.getOrganizations()[0].getSpaces());
    // Choices double from 64 and stop at the quota's 512.
    assertArrayEquals(new Integer[]{64, 128, 256, 512}, runtime.getAppSettingsRange().getMemoryChoices());

    Path war = dir.resolve("shop.war");
    Files.writeString(war, "WAR-CONTENT");
    Path manifest = dir.resolve("manifest.yml");
    // The manifest sets memory 256M, a host, a domain, one service and one environment variable,
    // and each one is checked against what reaches the server.
    Files.writeString(manifest, """
      applications:
      - name: shop
        memory: 256M
        host: shop
        domain: eu.apps.test
        services: [db]
        env: {MODE: prod}
      """);
    CFDeploymentConfiguration deployment = new CFDeploymentConfiguration();
    CFManifest cfManifest = new CFManifest(manifest.toString());
    cfManifest.setCurrentApplication("shop");
    deployment.setManifest(cfManifest);
    // Plants an existing shop, so the deployment must delete it first, as the DELETE assertion
    // below checks.
    apps.put("shop", new LinkedHashMap<>(Map.of("name", "shop", "state", "STARTED")));

    StringBuilder log = new StringBuilder();
    CompletableFuture<String> outcome = new CompletableFuture<>();
    runtime.deploy(task(deployment, war.toFile()), logManager(log), new ServerRuntimeInstance.DeploymentOperationCallback() {
      @Override
      public Deployment succeeded(DeploymentRuntime deploymentRuntime) {
        outcome.complete("succeeded");
        return null;
      }

      @Override
      public void errorOccurred(String errorMessage) {
        outcome.complete(errorMessage);
      }
    });
    assertEquals("succeeded", outcome.get(60, TimeUnit.SECONDS));

    // The existing app is deleted by the guid from its name lookup, app-shop, with recursive=true.
    assertTrue(calls.contains("DELETE /v2/apps/app-shop?recursive=true"), "the earlier deployment is removed first");
    assertEquals("space-1", createdApp.get("space_guid"));
    // 256M in the manifest reaches the server as memory 256.
    assertEquals(256, createdApp.get("memory"));
    assertEquals(Map.of("MODE", "prod"), createdApp.get("environment_json"));
    // The route joins host shop to domain-2, which is the guid of eu.apps.test, in space-1.
    assertEquals(Map.of("domain_guid", "domain-2", "space_guid", "space-1", "host", "shop"), ((Map<?, ?>)createdApp.get("route")).get("entity"));
    // Route binding and service binding leave no state in the handler, so only the call log shows
    // them.
    assertTrue(calls.contains("PUT /v2/apps/app-1/routes/route-1"));
    assertTrue(calls.contains("POST /v2/service_bindings"));
    assertEquals(true, createdApp.get("bits"));
    // The availability URL is the host followed by the manifest domain.
    assertEquals("Application is available at http://shop.eu.apps.test\n", log.toString());
  }

  @Test
  void reportsRefusedSignInAndMissingServices(@TempDir Path dir) throws Exception {
    Object refused = connect(configuration("wrong"));
    // A wrong password makes the token endpoint answer 401, and that code must appear in the error
    // text.
    assertTrue(refused instanceof String && ((String)refused).contains("401"), String.valueOf(refused));

    CFServerConfiguration unknownSpace = configuration("secret");
    unknownSpace.setSpace("qa");
    // An unknown space ends the connect, with the exception's toString as the error message.
    assertEquals("java.lang.IllegalArgumentException: Space not found: qa", connect(unknownSpace));

    CFServerRuntimeInstanceV2 runtime = (CFServerRuntimeInstanceV2)connect(configuration("secret"));
    Path war = dir.resolve("shop.war");
    Files.writeString(war, "WAR-CONTENT");
    Path manifest = dir.resolve("manifest.yml");
    // A manifest asking for no route and for the service cache, which the server does not have.
    Files.writeString(manifest, "applications:\n- name: shop\n  no-route: true\n  services: [cache]\n");
    CFDeploymentConfiguration deployment = new CFDeploymentConfiguration();
    deployment.setManifest(new CFManifest(manifest.toString()));
    CompletableFuture<String> outcome = new CompletableFuture<>();
    // Only errorOccurred is overridden, so succeeded must have a default in the callback
    // interface.
    runtime.deploy(task(deployment, war.toFile()), logManager(new StringBuilder()), new ServerRuntimeInstance.DeploymentOperationCallback() {
      @Override
      public void errorOccurred(String errorMessage) {
        outcome.complete(errorMessage);
      }
    });
    assertEquals("java.lang.IllegalArgumentException: Service not found: cache", outcome.get(60, TimeUnit.SECONDS));
    // The missing service stops the deployment before any upload, so no bits request is made.
    assertFalse(calls.contains("PUT /v2/apps/app-1/bits"));
  }

  /**
   * Wraps a configuration and a file as a DeploymentTask; the V1 test uses it too.
   */
  static DeploymentTask<CFDeploymentConfiguration> task(CFDeploymentConfiguration configuration, File file) {
    DeploymentSource source = new DeploymentSource() {
      @Override
      public File getFile() {
        return file;
      }

      @Override
      public String getPresentableName() {
        return file.getName();
      }
    };
    return new DeploymentTask<>() {
      @Override
      public DeploymentSource getSource() {
        return source;
      }

      @Override
      public CFDeploymentConfiguration getConfiguration() {
        return configuration;
      }
    };
  }

  /**
   * The returned log manager's handler appends both plain text and hyperlink URLs to one buffer in
   * print order, so a test compares the whole log as a single string.
   */
  static DeploymentLogManager logManager(StringBuilder log) {
    return () -> new LoggingHandler() {
      @Override
      public void print(String text) {
        log.append(text);
      }

      @Override
      public void printHyperlink(String url) {
        log.append(url);
      }
    };
  }
}
