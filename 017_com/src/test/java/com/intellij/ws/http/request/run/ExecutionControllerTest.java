/*
 * Runs one parsed request end to end against an in-process JDK HttpServer and checks what the
 * console shows. The run helper wraps the first request in a fixed pointer, builds an
 * HttpRunRequestInfo, hands it with a new HttpSingleResponseConsole to an
 * HttpClientExecutionController, and returns the console text once execute returns. Each test
 * either starts a server on a port the system picks, or picks a port where nothing listens. A
 * started server is stopped in finally.
 */
package com.intellij.ws.http.request.run;

import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.run.console.HttpSingleResponseConsole;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.*;

class ExecutionControllerTest {
  /** The file that the part's factory parses from the text, with the registered parser definition. */
  private static HttpRequestPsiFile parse(String text) {
    try {
      host.Launcher.load();
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return (HttpRequestPsiFile)HttpRequestPsiFactory.createDummyFile(host.Registry.project(), text);
  }

  private static String run(String text, HttpRequestVariableSubstitutor substitutor) throws Exception {
    PsiElement file = parse(text);
    HttpRequest request = PsiTreeUtil.getChildrenOfTypeAsList(file, HttpRequestBlock.class).get(0).getRequest();
    // An anonymous pointer that only hands back the request already parsed, so the controller
    // works on that exact element.
    SmartPsiElementPointer<HttpRequest> pointer = new SmartPsiElementPointer<>() {
      @Override
      public HttpRequest getElement() {
        return request;
      }
    };
    HttpRunRequestInfo info = HttpRunRequestInfo.create(request, pointer, substitutor);
    HttpSingleResponseConsole console = new HttpSingleResponseConsole();
    // A CopyOnWriteArrayList stays correct even if the completion callback runs on a thread other
    // than the test's.
    List<String> finished = new CopyOnWriteArrayList<>();
    // The assertion right after requires that execute return only once the run has finished and
    // the completion callback has run exactly once.
    HttpClientExecutionController.create(Registry.project(), info, new HttpClientRequestProcessHandler(), console,
                                         () -> finished.add("done"), true).execute();
    assertEquals(List.of("done"), finished);
    return console.getText();
  }

  /** The job: a request of a file is sent, the console shows the response, and the response handler's tests run on it. */
  @Test
  void requestIsSentAndItsResponseShownAndHandled() throws Exception {
    Launcher.load();
    List<String> received = new CopyOnWriteArrayList<>();
    // Port 0 lets the system choose a free port. A backlog of 0 means the system default.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/items", exchange -> {
      // Each request is logged as one string: method, URI, the first Cookie header (null if
      // absent) and the body read as UTF-8.
      received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Cookie") + " " +
                   new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] body = "{\"id\": 7}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // The exact body length is declared before the body is written.
      exchange.sendResponseHeaders(201, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      String host = "localhost:" + server.getAddress().getPort();
      // The handler script declares two tests. created passes because the server answers 201; id
      // fails because the body holds 7, not 8.
      String text = run("POST http://{{host}}/items\nCookie: session=abc\nContent-Type: application/json\n\n{\"name\": \"x\"}\n\n" +
                        "> {% client.test('created', function() { client.assert(response.status === 201, 'not created'); });\n" +
                        "client.test('id', function() { client.assert(response.body.id === 8, 'wrong id'); }); %}\n",
                        Map.of("host", host)::get);
      // Exactly one request arrives, with {{host}} replaced by the server address, the Cookie
      // header passed on and the JSON body unchanged.
      assertEquals(List.of("POST /items session=abc {\"name\": \"x\"}"), received);
      // The console text holds the status line, the response body and each test result, together
      // with the failure message of the failed test.
      assertTrue(text.contains("HTTP/1.1 201 Created"), text);
      assertTrue(text.contains("{\"id\": 7}"), text);
      assertTrue(text.contains("Test 'created' passed"), text);
      assertTrue(text.contains("Test 'id' failed: wrong id"), text);
    }
    finally {
      server.stop(0);
    }
  }

  /** The run forces responses in place, so one over the size limit is still shown in the console. */
  @Test
  void largeResponseIsShownInPlaceWhenForced() throws Exception {
    // The body is 1048576 a characters followed by end, so the text aend occurs only where the
    // last a meets the tail. Finding it shows the body was shown to its end.
    byte[] body = ("a".repeat(1048576) + "end").getBytes(StandardCharsets.UTF_8);
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/big", exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      // The substitutor returns null for every name; this URL holds no placeholders anyway.
      assertTrue(run("GET http://localhost:" + server.getAddress().getPort() + "/big\n", name -> null).contains("aend"));
    }
    finally {
      server.stop(0);
    }
  }

  /** A request that cannot be sent shows the error, and still finishes. */
  @Test
  void unreachableServerShowsTheError() throws Exception {
    Launcher.load();
    int port;
    // Binding to port 0 yields a free port. Closing the socket then leaves nothing listening there
    // when the request is sent.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    // run still asserts that the completion callback ran, so a failed connection must end the run
    // as well.
    String text = run("GET http://localhost:" + port + "/x\n", name -> null);
    // The console holds the connection error text and no HTTP status line, since no response
    // arrived.
    assertTrue(text.contains("Connect"), text);
    assertFalse(text.contains("HTTP/1.1"), text);
  }
}
