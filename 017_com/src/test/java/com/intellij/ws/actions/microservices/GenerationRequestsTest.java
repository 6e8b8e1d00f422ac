/*
 * Checks how endpoint descriptions become HTTP request generation requests. The first test passes
 * four fake targets to getGenerationRequestsFromUrlTargetInfos. It expects the http targets of one
 * host to share a single request, the WebSocket target to land among the context errors and the
 * CONNECT-only target among the URL errors. The second test builds a path context from resolve
 * requests directly. It expects entries with the same path to merge their hosts and methods, while
 * another path yields only an error.
 */
package com.intellij.ws.actions.microservices;

import com.intellij.microservices.url.Authority;
import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.microservices.url.references.UrlPathContext;
import com.intellij.microservices.url.UrlResolveRequest;
import com.intellij.openapi.project.Project;
import com.intellij.ws.actions.generation.HttpRequestPresentableError;
import com.intellij.ws.actions.generation.HttpRequestUrlPathInfo;
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest;
import com.intellij.ws.actions.generation.PartialResult;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class GenerationRequestsTest {
  /**
   * Builds a minimal target with exactly one exact authority; each getter hands back the given
   * value as it is.
   */
  private static UrlTargetInfo target(List<String> schemes, String host, UrlPath path, Set<String> methods) {
    return new UrlTargetInfo() {
      @Override public List<String> getSchemes() { return schemes; }
      @Override public List<Authority> getAuthorities() { return List.of(new Authority.Exact(host)); }
      @Override public UrlPath getPath() { return path; }
      @Override public Set<String> getMethods() { return methods; }
    };
  }

  /**
   * Wraps the segments into a UrlPath in the order given.
   */
  private static UrlPath path(UrlPath.PathSegment... segments) {
    return new UrlPath(List.of(segments));
  }

  @Test
  void endpointsOfOneHostBecomeOneRequestAndTheRestAreErrors() {
    Project project = Registry.project();
    // The variable segment is expected to come out as {{id}} in the generated URL, as asserted
    // below.
    UrlTargetInfo users = target(List.of("http://"), "api", path(new UrlPath.PathSegment.Exact("users"), new UrlPath.PathSegment.Variable("id")), Set.of("GET"));
    // The UNDEFINED segment is expected to become {{$placeholder}}, and the empty method set to
    // expand into the eight methods listed below.
    UrlTargetInfo orders = target(List.of("http://"), "api", path(new UrlPath.PathSegment.Exact("orders"), UrlPath.PathSegment.UNDEFINED), Set.of());
    UrlTargetInfo socket = target(List.of("ws://"), "api", path(new UrlPath.PathSegment.Exact("feed")), Set.of());
    // Only CONNECT is declared, and the assertions expect this target among the invalid URL
    // errors.
    UrlTargetInfo connect = target(List.of("http://"), "api", path(new UrlPath.PathSegment.Exact("tunnel")), Set.of("CONNECT"));

    FromUrlTargetInfosConversionResult result =
      HttpRequestMicroservicesUtil.getGenerationRequestsFromUrlTargetInfos(project, List.of(users, orders, socket, connect));

    assertEquals(1, result.getGenerationRequests().size());
    HttpRequestUrlsGenerationRequest request = result.getGenerationRequests().get(0);
    assertEquals(List.of("http://api"), request.getContext().getAuthoritiesWithScheme());
    assertEquals(List.of(new HttpRequestUrlPathInfo("/users/{{id}}", List.of("GET")),
                         new HttpRequestUrlPathInfo("/orders/{{$placeholder}}", List.of("GET", "POST", "PUT", "DELETE", "PATCH", "HEAD", "OPTIONS", "TRACE"))),
                 request.getUrls());
    assertEquals(1, result.getInvalidContextsErrors().size());
    assertSame(socket, result.getInvalidContextsErrors().get(0).getUrlTargetInfo());
    assertEquals(1, result.getInvalidUrlsErrors().size());
    assertSame(connect, result.getInvalidUrlsErrors().get(0).getUrlTargetInfo());
  }

  @Test
  void requestsOfOnePathMergeTheirHostsAndMethodsAndKeepTheErrorsOfOthers() {
    Project project = Registry.project();
    UrlPath a = path(new UrlPath.PathSegment.Exact("a"));
    UrlPath b = path(new UrlPath.PathSegment.Exact("b"));
    UrlPathContext context = new UrlPathContext(List.of(
      new UrlResolveRequest("http://", "h1", a, "GET"),
      new UrlResolveRequest("http://", "h1", a, "GET"),
      new UrlResolveRequest("http://", "h2", a, "POST"),
      new UrlResolveRequest("ws://", "h1", b, null)));

    List<PartialResult<HttpRequestUrlsGenerationRequest, HttpRequestPresentableError>> results =
      HttpRequestMicroservicesUtil.generationRequestsFromUrlPathContext(project, context);

    assertEquals(2, results.size());
    HttpRequestUrlsGenerationRequest merged = results.get(0).getValue();
    // Hosts keep the order in which they first appear, h1 before h2, and GET is listed once
    // despite the duplicate entry.
    assertEquals(List.of("http://h1", "http://h2"), merged.getContext().getAuthoritiesWithScheme());
    assertEquals(List.of(new HttpRequestUrlPathInfo("/a", List.of("GET", "POST"))), merged.getUrls());
    assertEquals(List.of(), results.get(0).getErrors());
    // The second result carries no value, only its single error.
    assertNull(results.get(1).getValue());
    assertEquals(1, results.get(1).getErrors().size());
  }
}
