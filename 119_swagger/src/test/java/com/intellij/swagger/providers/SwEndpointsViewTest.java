/*
 * Writes specification files or annotated Java sources into a temporary folder, adds the folder to
 * the project as a module, and asks the registered endpoints providers for groups and their
 * endpoints. Each test disposes of its module in finally, so the next one starts without it. The
 * endpoints helper renders every endpoint as its URL and method, so whole lists can be compared.
 */
package com.intellij.swagger.providers;

import com.intellij.microservices.EndpointsProvider;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.GlobalSearchScopeOption;
import com.intellij.microservices.VisibilityScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.swagger.model.api.SwEndpoint;
import com.intellij.swagger.model.api.SwModelBase;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered endpoints provider lists a project's OpenAPI and Swagger files as groups of the endpoints view, with the operations their JSON schemas confirm. */
class SwEndpointsViewTest {
  /**
   * Under /pets only get and post are expected as operations; parameters, the x-owner extension
   * and fetch are left out.
   */
  private static final String YAML = """
    openapi: 3.0.1
    servers:
      - url: https://api.example.test/v1
    paths:
      /pets:
        get:
          summary: list
        post:
          summary: add
        parameters:
          - name: limit
        x-owner:
          team: pets
        fetch:
          summary: no operation
    """;
  /**
   * A Swagger 2 file with basePath /v2; trace and x-owner under /owners are expected to be
   * dropped.
   */
  private static final String JSON = """
    {"swagger": "2.0", "basePath": "/v2", "paths": {"/owners": {"get": {}, "delete": {}, "trace": {}, "x-owner": {}}}}
    """;

  @Test
  void aProjectSpecificationIsAGroupOfItsOperations(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("119_swagger")).findFirst().orElseThrow();
    assertEquals(List.of(), report.failed, report.toString());
    Project project = Registry.project();
    // The unchecked cast narrows the generic extension list to the Swagger provider's types once
    // it has been picked by class.
    @SuppressWarnings("unchecked")
    EndpointsProvider<SwModelBase, SwEndpoint> provider = Registry.<EndpointsProvider<?, ?>>extensions(EndpointsProvider.class.getName())
      .stream().filter(SwEndpointsProvider.class::isInstance).map(p -> (EndpointsProvider<SwModelBase, SwEndpoint>)p).findFirst().orElseThrow();
    Path spec = Files.writeString(dir.resolve("petstore.yaml"), YAML);
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(spec.toString());
    Path swagger = Files.writeString(dir.resolve("swagger.json"), JSON);
    // The folder becomes a module's content, and the finally block removes it even when an
    // assertion fails.
    Module module = ModuleManager.getInstance(project).newModule("pets", dir);
    try {
      VisibilityScope scope = new VisibilityScope(new GlobalSearchScopeOption(GlobalSearchScope.allScope(project)));
      assertTrue(provider.hasEndpointGroups(project, scope));
      // Only the group whose navigation element lies in petstore.yaml is kept, since the project
      // can hold other groups; a group with no element is skipped before its file is read.
      List<SwModelBase> groups = provider.getEndpointGroups(project, scope).stream()
        .filter(g -> g.getNavigationElement() != null && file.equals(g.getNavigationElement().getContainingFile().getVirtualFile())).toList();
      assertEquals(1, groups.size(), groups.toString());
      EndpointsViewProvider<SwModelBase, SwEndpoint> view = provider.getViewProvider();
      assertTrue(view.isValidGroup(groups.get(0)));
      // The group's location string is the file name.
      assertEquals("petstore.yaml", view.getGroupPresentation(groups.get(0)).getLocationString());
      // the group answers the URL-target key itself
      assertEquals(Boolean.TRUE, view.getGroupData(groups.get(0), EndpointsViewProvider.GROUP_URL_TARGET_INFO.getName()));
      // the operations of each file that its schema confirms: not the parameters, extensions, unknown keys or Swagger 2's "trace"
      assertEquals(List.of("/v1/pets GET", "/v1/pets POST"), endpoints(provider, groups.get(0)));
      // The Swagger 2 group is picked by comparing its file's path with the path that was written.
      SwModelBase swaggerGroup = provider.getEndpointGroups(project, scope).stream().filter(g -> g.getNavigationElement() != null
        && g.getNavigationElement().getContainingFile().getVirtualFile().getPath().equals(swagger.toString())).findFirst().orElseThrow();
      // basePath /v2 goes before /owners in each endpoint.
      assertEquals(List.of("/v2/owners GET", "/v2/owners DELETE"), endpoints(provider, swaggerGroup));
      // no scope option: nothing to search
      assertFalse(provider.hasEndpointGroups(project, new VisibilityScope()));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A class of the user's annotated with the Swagger annotations is a group of the annotation provider, with its operations. */
  @Test
  void anAnnotatedResourceIsAGroupOfItsOperations(@TempDir Path dir) throws Exception {
    // Here only the loading is needed; its report is not checked.
    Launcher.load();
    Project project = Registry.project();
    // Small annotation sources are written under their packages' folders so that the resource
    // class's imports resolve inside the module.
    Path api = Files.createDirectories(dir.resolve("io/swagger/annotations"));
    Files.writeString(api.resolve("Api.java"), "package io.swagger.annotations; public @interface Api { String value() default \"\"; }");
    Files.writeString(api.resolve("ApiOperation.java"), "package io.swagger.annotations; public @interface ApiOperation { String value(); }");
    Path rs = Files.createDirectories(dir.resolve("javax/ws/rs"));
    Files.writeString(rs.resolve("Path.java"), "package javax.ws.rs; public @interface Path { String value(); }");
    Files.writeString(rs.resolve("GET.java"), "package javax.ws.rs; public @interface GET {}");
    // The class's @Api value is expected to give the group's base path "/pets", and the method's
    // @GET and @Path to give the endpoint "/{id} GET".
    Files.writeString(dir.resolve("PetResource.java"), """
      import io.swagger.annotations.*;
      import javax.ws.rs.*;
      @Api("/pets")
      public class PetResource {
        @GET @Path("/{id}") @ApiOperation("one pet")
        public String get(String id) { return id; }
      }
      """);
    @SuppressWarnings("unchecked")
    EndpointsProvider<SwModelBase, SwEndpoint> provider = Registry.<EndpointsProvider<?, ?>>extensions(EndpointsProvider.class.getName())
      .stream().filter(SwAnnotationEndpointsProvider.class::isInstance).map(p -> (EndpointsProvider<SwModelBase, SwEndpoint>)p).findFirst().orElseThrow();
    Module module = ModuleManager.getInstance(project).newModule("pet-resources", dir);
    try {
      // The project scope covers the module's sources, where PetResource lives.
      VisibilityScope scope = new VisibilityScope(new GlobalSearchScopeOption(GlobalSearchScope.projectScope(project)));
      assertTrue(provider.isAvailable(project));
      assertTrue(provider.hasEndpointGroups(project, scope));
      List<SwModelBase> groups = provider.getEndpointGroups(project, scope);
      // Exactly one group is expected, whose first base path is "/pets".
      assertEquals(List.of("/pets"), groups.stream().map(g -> g.getBasePaths().get(0).getUrlString()).toList());
      assertEquals(List.of("/{id} GET"), endpoints(provider, groups.get(0)));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Each endpoint becomes "url METHOD", for example "/v1/pets GET", so lists are compared in
   * order.
   */
  private static List<String> endpoints(EndpointsProvider<SwModelBase, SwEndpoint> provider, SwModelBase group) {
    return provider.getEndpoints(group).stream().map(e -> e.getUrl() + " " + e.getRequestMethod()).toList();
  }
}
