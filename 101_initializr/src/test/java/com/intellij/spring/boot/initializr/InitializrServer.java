/*
 * Test HTTP server on the loopback address and a free port. It records each request's URI and
 * Accept header, then passes the request path to the test's function. A non-null Response is sent
 * with status 200 and its headers; a null one gets a 404 with no body. Tests close the server to
 * stop it.
 */
package com.intellij.spring.boot.initializr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** A local stand-in for the Initializr service on 127.0.0.1; it answers each path with what the test gives. */
final class InitializrServer implements AutoCloseable {
  record Response(String contentType, Map<String, String> headers, byte[] body) {
  }

  final List<URI> requests = new ArrayList<>();
  final List<String> acceptHeaders = new ArrayList<>();
  private final HttpServer myServer;

  InitializrServer(Function<String, Response> responses) throws IOException {
    // Port 0 lets the system choose a free port, which url() reads back.
    myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    myServer.createContext("/", exchange -> answer(exchange, responses));
    myServer.start();
  }

  private void answer(HttpExchange exchange, Function<String, Response> responses) throws IOException {
    // The handler runs on the server's thread, so both lists are appended under a single lock.
    synchronized (this) {
      requests.add(exchange.getRequestURI());
      acceptHeaders.add(exchange.getRequestHeaders().getFirst("Accept"));
    }
    Response response = responses.apply(exchange.getRequestURI().getPath());
    if (response == null) {
      // A length of -1 means no response body is sent.
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    exchange.getResponseHeaders().add("Content-Type", response.contentType());
    response.headers().forEach(exchange.getResponseHeaders()::add);
    // The exact body length is declared before the body is written.
    exchange.sendResponseHeaders(200, response.body().length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(response.body());
    }
  }

  String url() {
    return "http://127.0.0.1:" + myServer.getAddress().getPort();
  }

  static byte[] metadata() throws IOException {
    try (InputStream in = InitializrServer.class.getResourceAsStream("/initializr/metadata.json")) {
      return in.readAllBytes();
    }
  }

  @Override
  public void close() {
    myServer.stop(0);
  }
}
