package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.openapi.module.Module;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.web.mvc.views.UrlBasedViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolverFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class WebMvcAutoConfigurationViewResolverFactoryTest {
  @Test
  void unconfiguredModuleGetsOneResolverWithoutPrefixOrSuffix() throws Exception {
    Launcher.load();
    WebMvcAutoConfigurationViewResolverFactory factory = Registry.<ViewResolverFactory>extensions(ViewResolverFactory.class.getName()).stream()
      .filter(WebMvcAutoConfigurationViewResolverFactory.class::isInstance).map(WebMvcAutoConfigurationViewResolverFactory.class::cast)
      .findFirst().orElseThrow();
    Module module = new Module() {};
    Set<ViewResolver> resolvers = factory.createViewResolvers(null, new CommonSpringModel() {
      @Override
      public Module getModule() {
        return module;
      }
    });
    UrlBasedViewResolver resolver = (UrlBasedViewResolver)resolvers.iterator().next();
    assertEquals(1, resolvers.size());
    assertEquals("SpringBoot: WebMvcAutoConfigurationViewResolverFactory", resolver.getID());
    assertSame(module, resolver.getModule());
    assertEquals("", resolver.getPath());
    assertNull(resolver.getPrefix());
    assertNull(resolver.getSuffix());
  }
}
