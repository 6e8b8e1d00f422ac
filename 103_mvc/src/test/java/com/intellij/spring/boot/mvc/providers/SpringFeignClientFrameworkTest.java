package com.intellij.spring.boot.mvc.providers;

import com.intellij.microservices.EndpointType;
import com.intellij.microservices.EndpointsProvider;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.presentation.HttpMethodPresentation;
import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.jam.RequestMappingDeclaration;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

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
}
