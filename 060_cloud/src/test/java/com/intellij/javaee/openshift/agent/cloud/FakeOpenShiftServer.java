/*
 * Binds an HTTP server to a port chosen by the system and sends every path through one handler
 * that looks up replies by a "METHOD path" key. Canned replies live in two maps filled by on, and
 * each incoming request is appended to a list that requests filters. All three are guarded by the
 * instance lock, because the handler runs on the server's thread while the test thread calls on
 * and requests. The constructor registers the discovery replies and starts the server, so getUrl
 * works right after construction. close stops it at once.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small OpenShift REST endpoint on 127.0.0.1 for tests: answers the client's API discovery, serves the
 * responses that a test puts in by method and path, answers 404 to anything else, and records each request.
 * It gives the current user only to the token "secret".
 */
public class FakeOpenShiftServer implements AutoCloseable {
  /**
   * One recorded request. path excludes the query string, body is decoded as UTF-8, and
   * authorization is the first Authorization header or null.
   */
  public static final class Request {
    public final String method;
    public final String path;
    public final String body;
    public final String authorization;

    Request(String method, String path, String body, String authorization) {
      this.method = method;
      this.path = path;
      this.body = body;
      this.authorization = authorization;
    }
  }

  private final HttpServer myServer;
  /**
   * The reply body and the status share a key such as "GET /api/v1". on writes both, so every key
   * in myResponses also has a code.
   */
  private final Map<String, String> myResponses = new HashMap<>();
  private final Map<String, Integer> myCodes = new HashMap<>();
  private final List<Request> myRequests = new ArrayList<>();

  public FakeOpenShiftServer() throws IOException {
    // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
    myServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Version and API discovery replies. A test can replace any of them by calling on with the
    // same method and path.
    on("GET", "/version", "{\"major\":\"1\",\"minor\":\"5\",\"gitVersion\":\"v1.5.2\"}");
    on("GET", "/version/openshift", "{\"major\":\"3\",\"minor\":\"5\",\"gitVersion\":\"v3.5.0\"}");
    on("GET", "/api", "{\"kind\":\"APIVersions\",\"versions\":[\"v1\"]}");
    on("GET", "/oapi", "{\"kind\":\"APIVersions\",\"versions\":[\"v1\"]}");
    on("GET", "/apis", "{\"kind\":\"APIGroupList\",\"groups\":[]}");
    // These resource lists tell the client which kinds each API serves: pods and services under
    // /api/v1, and projects, users, project requests and templates under /oapi/v1.
    on("GET", "/api/v1", "{\"kind\":\"APIResourceList\",\"groupVersion\":\"v1\",\"resources\":[" +
                         "{\"name\":\"pods\",\"namespaced\":true,\"kind\":\"Pod\"}," +
                         "{\"name\":\"services\",\"namespaced\":true,\"kind\":\"Service\"}]}");
    on("GET", "/oapi/v1", "{\"kind\":\"APIResourceList\",\"groupVersion\":\"v1\",\"resources\":[" +
                          "{\"name\":\"projects\",\"namespaced\":false,\"kind\":\"Project\"}," +
                          "{\"name\":\"users\",\"namespaced\":false,\"kind\":\"User\"}," +
                          "{\"name\":\"projectrequests\",\"namespaced\":false,\"kind\":\"ProjectRequest\"}," +
                          "{\"name\":\"templates\",\"namespaced\":true,\"kind\":\"Template\"}," +
                          "{\"name\":\"processedtemplates\",\"namespaced\":true,\"kind\":\"Template\"}]}");
    // The current user. The handler swaps this for a 401 unless the bearer token is the accepted
    // one.
    on("GET", "/oapi/v1/users/~", "{\"kind\":\"User\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"dev\"}}");
    // A single context at "/" matches every path, so every lookup goes through this handler.
    myServer.createContext("/", exchange -> {
      // The body is read in full first, so it is recorded even for paths that get a 404.
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
      String response;
      int code;
      // Recording and lookup happen under the same lock that on and requests use.
      synchronized (this) {
        myRequests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body,
                                   exchange.getRequestHeaders().getFirst("Authorization")));
        response = myResponses.get(key);
        // An unknown key gets 404. A known key gets the code registered with it, for example 201
        // for a POST set up with that code.
        code = response == null ? 404 : myCodes.get(key);
        // The last recorded request is the one just added. For example, the header "Bearer wrong"
        // turns the user lookup into a 401 Unauthorized Status.
        if (key.equals("GET /oapi/v1/users/~") && !"Bearer secret".equals(myRequests.get(myRequests.size() - 1).authorization)) {
          response = "{\"kind\":\"Status\",\"apiVersion\":\"v1\",\"status\":\"Failure\",\"reason\":\"Unauthorized\",\"code\":401}";
          code = 401;
        }
      }
      // Only the 404 case reaches here with a null response, and it gets a NotFound Status body.
      if (response == null) {
        response = "{\"kind\":\"Status\",\"apiVersion\":\"v1\",\"status\":\"Failure\",\"reason\":\"NotFound\",\"code\":404}";
      }
      byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // The content length is the UTF-8 byte count rather than the string length, so non-ASCII
      // replies are framed correctly.
      exchange.sendResponseHeaders(code, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    myServer.start();
  }

  public String getUrl() {
    // The port is read from the bound address, which is the one the system picked.
    return "http://127.0.0.1:" + myServer.getAddress().getPort();
  }

  public FakeOpenShiftServer on(String method, String path, String json) {
    return on(method, path, 200, json);
  }

  /**
   * Registering the same method and path again replaces the earlier reply and code. Returns this
   * so calls can be chained.
   */
  public synchronized FakeOpenShiftServer on(String method, String path, int code, String json) {
    myResponses.put(method + " " + path, json);
    myCodes.put(method + " " + path, code);
    return this;
  }

  /**
   * Returns a new list of the requests that match exactly, in arrival order, so the caller can
   * read it while the server keeps recording.
   */
  public synchronized List<Request> requests(String method, String path) {
    List<Request> result = new ArrayList<>();
    for (Request request : myRequests) {
      if (request.method.equals(method) && request.path.equals(path)) result.add(request);
    }
    return result;
  }

  /** One project "demo" with a service "web" that selects one pod. */
  public FakeOpenShiftServer withDemoProject(String podPhase) {
    // Project demo with resourceVersion 7 and the label team=a.
    on("GET", "/oapi/v1/projects",
       "{\"kind\":\"ProjectList\",\"apiVersion\":\"v1\",\"items\":[{\"kind\":\"Project\",\"apiVersion\":\"v1\"," +
       "\"metadata\":{\"name\":\"demo\",\"resourceVersion\":\"7\",\"labels\":{\"team\":\"a\"}}}]}");
    on("GET", "/api/v1/namespaces/demo/services",
       "{\"kind\":\"ServiceList\",\"apiVersion\":\"v1\",\"items\":[{\"kind\":\"Service\",\"apiVersion\":\"v1\"," +
       "\"metadata\":{\"name\":\"web\",\"namespace\":\"demo\"},\"spec\":{\"ports\":[{\"port\":8080}]," +
       "\"selector\":{\"app\":\"web\"},\"clusterIP\":\"172.30.0.1\"}}]}");
    // The caller's phase is placed straight into the JSON string. The pod's label app=web matches
    // the service selector above.
    on("GET", "/api/v1/namespaces/demo/pods",
       "{\"kind\":\"PodList\",\"apiVersion\":\"v1\",\"items\":[{\"kind\":\"Pod\",\"apiVersion\":\"v1\"," +
       "\"metadata\":{\"name\":\"web-1\",\"namespace\":\"demo\",\"labels\":{\"app\":\"web\"}}," +
       "\"spec\":{\"containers\":[{\"name\":\"web\",\"image\":\"nginx\"}]}," +
       "\"status\":{\"phase\":\"" + podPhase + "\",\"podIP\":\"10.1.0.2\"}}]}");
    return this;
  }

  @Override
  public void close() {
    // A delay of 0 stops the server without waiting for open exchanges, and the port then stops
    // answering; the unreachable-server test relies on this.
    myServer.stop(0);
  }
}
