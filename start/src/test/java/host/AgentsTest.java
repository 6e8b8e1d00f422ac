/*
 * Each test starts a small HTTP server that replays canned JSON keyed by method and path. It then
 * calls Launcher.load and drives one agent against that server: the Docker agent taken from
 * Registry by its extension name, and the OpenShift connector built by OSCloudType from a
 * RemoteServer whose configuration points at the server. Each test reads one result back through
 * the agent's own API, a container id or a project name. The server is stopped in finally, so a
 * failed assertion does not leave its port bound.
 */
package host;

import com.intellij.docker.agent.DockerAgent;
import com.intellij.docker.agent.DockerAgentConfig;
import com.intellij.docker.agent.DockerAgentImpl;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Authentication;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.javaee.openshift.cloud.OS3CloudConfiguration;
import com.intellij.javaee.openshift.cloud.OS3ServerRuntimeInstance;
import com.intellij.javaee.openshift.cloud.OSCloudType;
import com.intellij.javaee.openshift.cloud.OSDeploymentConfiguration;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Docker and OpenShift agents on the start's one class path, each against a small server on 127.0.0.1. */
class AgentsTest {
  /** Answers "METHOD path" (a Docker API version prefix dropped) from the map, anything else with 404. */
  private static HttpServer serve(Map<String, String> replies) throws IOException {
    // Port 0 lets the system pick a free port, and the tests read the real one back with
    // getAddress().getPort(); backlog 0 means the system default.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // A leading version segment is dropped, e.g. GET /v1.41/containers/json becomes the key "GET
      // /containers/json". The pattern is anchored to /v1.<digits>/, so OpenShift paths such as
      // /api/v1 stay as they are, and getPath leaves out any query string.
      String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replaceFirst("^/v1\\.[0-9]+/", "/");
      // An unknown request still gets a JSON object, a Status body with code 404, so a client that
      // parses every reply is given something it can read.
      String reply = replies.getOrDefault(key, "{\"kind\":\"Status\",\"code\":404}");
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // The status uses the same containsKey test as the body, and the length is the exact byte
      // count, so the reply carries a fixed Content-Length.
      exchange.sendResponseHeaders(replies.containsKey(key) ? 200 : 404, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    return server;
  }

  @Test
  void dockerAgentListsTheEngineContainers() throws Exception {
    // The engine answers ping, version and the container and image listings; the single container
    // with id c1 is what the assertion looks for.
    HttpServer engine = serve(Map.of(
      "GET /_ping", "OK",
      "GET /version", "{\"ApiVersion\":\"1.41\",\"Version\":\"20.10.0\"}",
      "GET /containers/json", "[{\"Id\":\"c1\",\"Names\":[\"/web\"],\"Image\":\"nginx\",\"State\":\"running\"}]",
      "GET /images/json", "[]"));
    try {
      Launcher.load();
      // Takes the first DockerAgent extension and casts it to the implementation, so the test
      // fails with a ClassCastException if some other agent is registered first.
      DockerAgentImpl agent = (DockerAgentImpl)Registry.<DockerAgent>extensions(DockerAgent.class.getName()).get(0);
      List<String> errors = new ArrayList<>();
      agent.connect(new DockerAgentConfig() {
        @Override
        public String getApiUrl() {
          return "tcp://127.0.0.1:" + engine.getAddress().getPort();
        }

        @Override
        public String getCertificatesPath() {
          return null;
        }
      }, new CloudAgentLogger() {}, errors::add);

      assertEquals("c1", agent.getApplications()[0].getContainerId(), errors.toString());
    }
    finally {
      // stop(0) shuts the server down without waiting for open exchanges.
      engine.stop(0);
    }
  }

  @Test
  void openShiftAgentListsTheProjects() throws Exception {
    // The master answers API discovery (/api, /oapi, /apis and both v1 resource lists), the
    // current user through users/~, a project list holding only demo, and an empty service list
    // for demo.
    HttpServer master = serve(Map.of(
      "GET /api", "{\"kind\":\"APIVersions\",\"versions\":[\"v1\"]}",
      "GET /oapi", "{\"kind\":\"APIVersions\",\"versions\":[\"v1\"]}",
      "GET /apis", "{\"kind\":\"APIGroupList\",\"groups\":[]}",
      "GET /api/v1", "{\"kind\":\"APIResourceList\",\"groupVersion\":\"v1\",\"resources\":[" +
                     "{\"name\":\"services\",\"namespaced\":true,\"kind\":\"Service\"}]}",
      "GET /oapi/v1", "{\"kind\":\"APIResourceList\",\"groupVersion\":\"v1\",\"resources\":[" +
                      "{\"name\":\"projects\",\"namespaced\":false,\"kind\":\"Project\"}," +
                      "{\"name\":\"users\",\"namespaced\":false,\"kind\":\"User\"}]}",
      "GET /oapi/v1/users/~", "{\"kind\":\"User\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"dev\"}}",
      "GET /oapi/v1/projects", "{\"kind\":\"ProjectList\",\"apiVersion\":\"v1\",\"items\":[{\"kind\":\"Project\"," +
                               "\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"demo\"}}]}",
      "GET /api/v1/namespaces/demo/services", "{\"kind\":\"ServiceList\",\"apiVersion\":\"v1\",\"items\":[]}"));
    try {
      Launcher.load();
      OS3CloudConfiguration configuration = new OS3CloudConfiguration();
      configuration.setLibraServer("http://127.0.0.1:" + master.getAddress().getPort());
      configuration.setAuthentication(OS3Authentication.Token);
      // The stub server never reads request headers, so any token is accepted.
      configuration.setTokenSafe("secret");
      List<Object> connected = new ArrayList<>();
      // The cast gives the connector the deployment configuration type that the callback below is
      // typed with; it is unchecked, hence the suppression.
      @SuppressWarnings("unchecked")
      ServerConnector<OSDeploymentConfiguration> connector = (ServerConnector<OSDeploymentConfiguration>)OSCloudType.getInstance()
        .createConnector(new RemoteServer<>() {
          @Override
          public OS3CloudConfiguration getConfiguration() {
            return configuration;
          }
        }, new ServerTaskExecutor() {});
      // Both outcomes go into one list, the instance on success and the message on failure. The
      // asserts read it right after connect returns, so they rely on the callback having run by
      // then.
      connector.connect(new ServerConnector.ConnectionCallback<>() {
        @Override
        public void connected(ServerRuntimeInstance<OSDeploymentConfiguration> instance) {
          connected.add(instance);
        }

        @Override
        public void errorOccurred(String errorMessage) {
          connected.add(errorMessage);
        }
      });

      // On failure, connected.toString() puts the error message into the assertion output.
      assertTrue(connected.get(0) instanceof OS3ServerRuntimeInstance, connected.toString());
      List<OS3Project> projects = ((OS3ServerRuntimeInstance)connected.get(0)).getProjects();
      assertEquals("demo", projects.get(0).getName());
    }
    finally {
      // Runs even when an assertion above fails, so the server's thread and port are released.
      master.stop(0);
    }
  }
}
