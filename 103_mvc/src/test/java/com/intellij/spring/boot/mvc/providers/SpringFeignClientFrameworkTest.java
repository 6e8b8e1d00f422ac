package com.intellij.spring.boot.mvc.providers;

import com.intellij.microservices.EndpointType;
import com.intellij.microservices.EndpointsProvider;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.ProjectScopeOption;
import com.intellij.microservices.VisibilityScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.microservices.presentation.HttpMethodPresentation;
import com.intellij.navigation.ItemPresentation;
import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.jam.RequestMappingDeclaration;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class SpringFeignClientFrameworkTest {
  @Test
  @SuppressWarnings("unchecked")
  void feignEndpointGivesItsRowAndUrlTarget() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("103_mvc")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    assertEquals(4, report.created.size(), report.toString());
    EndpointsProvider<SpringBeanPointer<?>, SpringFeignMappingItem> framework =
      Registry.<EndpointsProvider<SpringBeanPointer<?>, SpringFeignMappingItem>>extensions(EndpointsProvider.class.getName()).stream()
        .filter(SpringFeignClientFramework.class::isInstance).findFirst().orElseThrow();
    assertEquals(EndpointType.CLIENT, framework.getEndpointType());

    PsiMethod method = new PsiMethod() {};
    RequestMappingDeclaration<PsiMethod> declaration = new RequestMappingDeclaration<>() {
      @Override
      public PsiMethod getPsiElement() {
        return method;
      }
    };
    SpringFeignMappingItem item = new SpringFeignMappingItem("users/{id}", declaration, new RequestMethod[]{RequestMethod.GET, RequestMethod.POST});
    SpringBeanPointer<?> client = new SpringBeanPointer<>() {};
    EndpointsViewProvider<SpringBeanPointer<?>, SpringFeignMappingItem> view = framework.getViewProvider();

    HttpMethodPresentation row = (HttpMethodPresentation)view.getEndpointPresentation(client, item);
    assertEquals("/users/{id}", row.getPresentableText());
    assertEquals("GET|POST", row.getHttpMethod());

    List<UrlTargetInfo> targets = (List<UrlTargetInfo>)view.getEndpointData(client, item, EndpointsViewProvider.URL_TARGET_INFO.getName());
    UrlTargetInfo target = targets.get(0);
    assertEquals("/users/{id}", target.getPath().getPresentation(new UrlPath.PathSegmentRenderer() {}));
    assertInstanceOf(UrlPath.PathSegment.Variable.class, target.getPath().getSegments().get(2));
    assertEquals(Set.of("GET", "POST"), target.getMethods());
    assertTrue(target.getAuthorities().isEmpty());
    assertSame(method, target.resolveToPsiElement());
    // any other key is the element's common data, which the stand-in does not have
    assertNull(view.getEndpointData(client, item, "other"));
  }

  @Test
  void usersFeignClientListsItsMappedMethods(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path feign = Files.createDirectories(dir.resolve("org/springframework/cloud/openfeign"));
    Files.writeString(feign.resolve("FeignClient.java"), "package org.springframework.cloud.openfeign; public @interface FeignClient { String value(); }");
    Path bootstrap = Files.createDirectories(dir.resolve("org/springframework/cloud/bootstrap"));
    Files.writeString(bootstrap.resolve("BootstrapApplicationListener.java"), "package org.springframework.cloud.bootstrap; public class BootstrapApplicationListener {}");
    Path demo = Files.createDirectories(dir.resolve("demo"));
    Files.writeString(demo.resolve("UserClient.java"), """
      package demo;
      import org.springframework.cloud.openfeign.FeignClient;
      import org.springframework.web.bind.annotation.GetMapping;
      import org.springframework.web.bind.annotation.RequestMapping;
      import org.springframework.web.bind.annotation.RequestMethod;
      @FeignClient("users")
      @RequestMapping("/api")
      public interface UserClient {
        @GetMapping("/users/{id}") String user(String id);
        @RequestMapping(value = {"/users", "/people"}, method = RequestMethod.POST) String create(String user);
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("feign-client", dir);
    try {
      EndpointsProvider<SpringBeanPointer<?>, SpringFeignMappingItem> framework =
        Registry.<EndpointsProvider<SpringBeanPointer<?>, SpringFeignMappingItem>>extensions(EndpointsProvider.class.getName()).stream()
          .filter(SpringFeignClientFramework.class::isInstance).findFirst().orElseThrow();
      assertTrue(framework.isAvailable(Registry.project()));
      List<SpringBeanPointer<?>> clients = framework.getEndpointGroups(Registry.project(), new VisibilityScope(new ProjectScopeOption(Registry.project())));
      assertEquals(1, clients.size());
      ItemPresentation header = framework.getViewProvider().getGroupPresentation(clients.get(0));
      assertEquals("/api UserClient", header.getPresentableText() + " " + header.getLocationString());
      List<String> rows = framework.getEndpoints(clients.get(0)).stream().map(item -> {
        HttpMethodPresentation row = (HttpMethodPresentation)framework.getViewProvider().getEndpointPresentation(clients.get(0), item);
        return row.getHttpMethod() + " " + row.getPresentableText();
      }).toList();
      assertEquals(List.of("GET /users/{id}", "POST /users", "POST /people"), rows);
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
