/*
 * Runs the V1 connector, runtime instance and agent against an HttpServer on the loopback
 * interface that imitates a V1 API. The server keeps two in-memory maps, apps and services, both
 * keyed by name. Each test signs in through connect, which returns the runtime instance on success
 * or the error text on failure. The handler records every request line and rejects any call that
 * lacks the token issued at sign-in, so each later call shows the agent sends that token. The
 * assertions then read the maps to see what the agent wrote.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.intellij.javaee.cloudfoundry.CFDeploymentType;
import com.intellij.javaee.cloudfoundry.CFVersion;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomain;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceConfigWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceWrapperImpl;
import com.intellij.javaee.cloudfoundry.cloud.CFConnector;
import com.intellij.javaee.cloudfoundry.cloud.CFDeploymentConfiguration;
import com.intellij.javaee.cloudfoundry.cloud.CFServerConfiguration;
import com.intellij.javaee.cloudfoundry.cloud.CFServerRuntimeInstanceV1;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Connects, manages services and deploys through the connector, the V1 runtime and its agent against a small
 * Cloud Foundry V1 server on this machine.
 */
class CFCloudAgentV1ImplTest {
  private static final ObjectMapper JSON = new ObjectMapper();
  private HttpServer server;
  private String api;
  /**
   * Method and raw path of each request, in arrival order. The list is thread-safe because it is
   * appended on the server's threads.
   */
  private final List<String> calls = new CopyOnWriteArrayList<>();
  /**
   * Application records by name, as the agent sent them, plus the state, bits and runningInstances
   * entries the handler adds. Insertion order makes the /apps listing follow creation order.
   */
  private final Map<String, Map<String, Object>> apps = new LinkedHashMap<>();
  /**
   * Service instances by name, listed in creation order.
   */
  private final Map<String, Map<String, Object>> services = new LinkedHashMap<>();

  @BeforeEach
  void startServer() throws IOException {
    // Port 0 lets the system choose a free port, which is read back to build api. Binding to
    // loopback keeps the server on this machine.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
    api = "http://localhost:" + server.getAddress().getPort();
    // Seeds one service, so the account already has a service before the agent connects.
    services.put("old-db", Map.of("name", "old-db", "type", "database", "vendor", "mysql", "version", "5.1", "tier", "free"));
  }

  @AfterEach
  void stopServer() {
    server.stop(0);
  }

  @SuppressWarnings("unchecked")
  private synchronized void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    // The raw path keeps the e-mail's @ percent-encoded as %40, which is the form the token route
    // below matches.
    String uri = exchange.getRequestURI().getRawPath();
    byte[] request = exchange.getRequestBody().readAllBytes();
    calls.add(method + " " + uri);
    Object answer = Map.of();
    int status = 200;
    // Sign-in gives token-1 only for the password secret. Any other password gets 403 with a
    // description, and the wrong-password test looks for 403 in the error text.
    if (uri.equals("/users/dev%40example.com/tokens")) {
      boolean right = "secret".equals(JSON.readValue(request, Map.class).get("password"));
      status = right ? 200 : 403;
      answer = right ? Map.of("token", "token-1") : Map.of("description", "login failed");
    }
    else if (!"token-1".equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
      // Every other route requires the Authorization header to equal the bare token, with no
      // scheme prefix.
      status = 403;
    }
    else if (uri.equals("/info")) {
      // A memory limit of 1024, which the test expects as the largest memory choice.
      answer = Map.of("limits", Map.of("memory", 1024));
    }
    else if (uri.equals("/info/services")) {
      // Offers are nested by type, then vendor, then version, with tiers as a map keyed by tier
      // name.
      answer = Map.of("database", Map.of("mysql", Map.of("5.1", Map.of(
        "vendor", "mysql", "version", "5.1", "type", "database", "description", "MySQL database", "tiers", Map.of("free", Map.of())))));
    }
    else if (uri.equals("/services") && method.equals("GET")) {
      answer = new ArrayList<>(services.values());
    }
    else if (uri.equals("/services")) {
      Map<String, Object> service = JSON.readValue(request, Map.class);
      // The posted body is stored as it came, so the test can read fields such as tier from it.
      services.put((String)service.get("name"), service);
    }
    else if (uri.startsWith("/services/") && method.equals("DELETE")) {
      services.remove(uri.substring("/services/".length()));
    }
    else if (uri.equals("/apps") && method.equals("GET")) {
      answer = new ArrayList<>(apps.values());
    }
    else if (uri.equals("/apps")) {
      Map<String, Object> app = JSON.readValue(request, Map.class);
      // A new app is stored as STOPPED. The later PUT replaces the whole record with the agent's
      // body, so the STARTED state the test checks must come from the agent.
      app.put("state", "STOPPED");
      apps.put((String)app.get("name"), app);
    }
    else if (uri.equals("/apps/shop/application")) {
      // The upload only records whether the body contains the file's text. ISO-8859-1 turns each
      // byte into one char, so the marker is found whatever bytes surround it.
      apps.get("shop").put("bits", new String(request, StandardCharsets.ISO_8859_1).contains("WAR-CONTENT"));
    }
    else if (uri.equals("/apps/shop") && method.equals("GET")) {
      answer = apps.get("shop");
    }
    else if (uri.equals("/apps/shop") && method.equals("PUT")) {
      Map<String, Object> app = JSON.readValue(request, Map.class);
      // The replacing record gets one running instance, so the app also looks running after the
      // agent starts it.
      app.put("runningInstances", 1);
      apps.put("shop", app);
    }
    else if (uri.startsWith("/apps/") && method.equals("DELETE")) {
      // Deleting an app that does not exist answers 404.
      status = apps.remove(uri.substring("/apps/".length())) == null ? 404 : 200;
    }
    else {
      // Any other route answers 404 with an empty JSON object.
      status = 404;
    }
    byte[] response = JSON.writeValueAsBytes(answer);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    // The exact body length is sent. Even the empty object serializes to two bytes, so a body is
    // always written.
    exchange.sendResponseHeaders(status, response.length);
    exchange.getResponseBody().write(response);
    exchange.close();
  }

  private Object connect(String password) throws Exception {
    CFServerConfiguration configuration = new CFServerConfiguration();
    configuration.setVersion(CFVersion.V1);
    configuration.setApiUrl(api);
    configuration.setEmail("dev@example.com");
    configuration.setPasswordSafe(password);
    CompletableFuture<Object> result = new CompletableFuture<>();
    new CFConnector(configuration, new ServerTaskExecutor() {}).connect(new ServerConnector.ConnectionCallback<>() {
      @Override
      public void connected(ServerRuntimeInstance<CFDeploymentConfiguration> serverRuntimeInstance) {
        result.complete(serverRuntimeInstance);
      }

      @Override
      public void errorOccurred(String errorMessage) {
        result.complete(errorMessage);
      }
    });
    // The result is either a ServerRuntimeInstance or the error text, so callers cast it or check
    // what they got.
    return result.get(60, TimeUnit.SECONDS);
  }

  @Test
  void managesServicesOfTheAccount() throws Exception {
    // A wrong password must fail the connection, with the server's 403 somewhere in the message.
    assertTrue(String.valueOf(connect("wrong")).contains("403"));
    CFServerRuntimeInstanceV1 runtime = (CFServerRuntimeInstanceV1)connect("secret");
    // Memory choices double from 64 up to the server's limit: 64, 128, 256, 512 and then 1024.
    assertArrayEquals(new Integer[]{64, 128, 256, 512, 1024}, runtime.getAppSettingsRange().getMemoryChoices());

    // There is exactly one offer, built from the single type, vendor, version and tier in
    // /info/services.
    CFServiceConfigWrapper offer = runtime.getServicesDomain().getAvailableServiceConfigs()[0];
    assertEquals("database mysql 5.1 MySQL database free",
                 String.join(" ", offer.getType(), offer.getVendor(), offer.getVersion(), offer.getDescription(), offer.getTiers()[0].getType()));
    CFAppServicesDomain existing = runtime.getAppServicesDomain();
    assertEquals("old-db", existing.getAvailableServices()[0].getName());
    // A service the server already listed is not marked new.
    assertFalse(existing.getAvailableServices()[0].isNew());

    // Sets a domain that lists only new-db, marked new. Afterwards the server must hold only
    // new-db: old-db, which is missing from the list, is deleted, and new-db is created with its
    // tier.
    runtime.setAppServicesDomain(new CFAppServicesDomainImpl(List.<CFServiceWrapper>of(
      new CFServiceWrapperImpl(true, "new-db", "free", "database", "mysql", "5.1"))));
    assertEquals(List.of("new-db"), new ArrayList<>(services.keySet()));
    assertEquals("free", services.get("new-db").get("tier"));
  }

  @Test
  void deploysAnApplication(@TempDir Path dir) throws Exception {
    CFServerRuntimeInstanceV1 runtime = (CFServerRuntimeInstanceV1)connect("secret");
    // Named shop, the only application name the handler's per-app routes accept.
    Path war = dir.resolve("shop");
    Files.writeString(war, "WAR-CONTENT");
    CFDeploymentConfiguration deployment = new CFDeploymentConfiguration();
    // SPRING_WEB must reach the server as the staging model spring.
    deployment.setType(CFDeploymentType.SPRING_WEB);
    deployment.setDomain("apps.test");
    CFAppServicesImpl appServices = new CFAppServicesImpl();
    // Binds the seeded old-db, which must then appear in the app's services list.
    appServices.setServiceNames(new ArrayList<>(List.of("old-db")));
    deployment.setAppServices(appServices);

    StringBuilder log = new StringBuilder();
    CompletableFuture<String> outcome = new CompletableFuture<>();
    // Reuses the V2 test's helpers, which wrap the file as the deployment source and collect
    // printed log text into one buffer.
    runtime.deploy(CFCloudAgentV2ImplTest.task(deployment, war.toFile()), CFCloudAgentV2ImplTest.logManager(log),
                   new ServerRuntimeInstance.DeploymentOperationCallback() {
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

    Map<String, Object> app = apps.get("shop");
    assertNotNull(app, String.valueOf(apps.keySet()));
    assertEquals(Map.of("model", "spring"), app.get("staging"));
    assertEquals(List.of("apps.test"), app.get("uris"));
    assertEquals(List.of("old-db"), app.get("services"));
    assertEquals("STARTED", app.get("state"));
    assertEquals(true, app.get("bits"));
    assertEquals("Application is available at http://apps.test\n", log.toString());
  }
}
