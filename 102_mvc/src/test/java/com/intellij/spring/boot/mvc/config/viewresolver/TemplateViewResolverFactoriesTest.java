/*
 * Tests the Spring Boot view-resolver factories registered by the 102_mvc part. It checks that all
 * of them load, and what the Groovy and FreeMarker factories give for a module with no
 * configuration. It also checks that every listed factory returns nothing for a bare model.
 */
package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.openapi.module.Module;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.web.mvc.views.UrlBasedViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolverFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class TemplateViewResolverFactoriesTest {
  /**
   * Returns the first registered factory of the given class, and throws if none is registered.
   */
  private static <T> T factory(Class<T> type) {
    return Registry.<ViewResolverFactory>extensions(ViewResolverFactory.class.getName()).stream()
      .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
  }

  @Test
  void unconfiguredModuleFallsBackToEachEnginesDefaults() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("102_mvc")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    // Six objects must be created for this part, and none may fail.
    assertEquals(6, report.created.size(), report.toString());
    // An empty anonymous module, returned by the model, stands for a module with no configuration
    // at all.
    Module module = new Module() {};
    CommonSpringModel model = new CommonSpringModel() {
      @Override
      public Module getModule() {
        return module;
      }
    };

    // Groovy templates before Spring Boot 1.3: the fixed prefix and the ".tpl" suffix
    Set<ViewResolver> groovy = factory(GroovyTemplateAutoConfigurationViewResolverFactory.class).createViewResolvers(null, model);
    UrlBasedViewResolver resolver = (UrlBasedViewResolver)groovy.iterator().next();
    assertEquals(1, groovy.size());
    assertEquals("SpringBoot: GroovyTemplateAutoConfigurationViewResolverFactory", resolver.getID());
    assertEquals("classpath:/templates/", resolver.getPrefix());
    assertEquals(".tpl", resolver.getSuffix());

    // FreeMarker makes one resolver per template loader path, and none is configured
    assertTrue(factory(FreemarkerWebAutoConfigurationViewResolverFactory.class).createViewResolvers(null, model).isEmpty());
  }

  @Test
  void modelWithoutModuleGetsNoResolvers() throws Exception {
    Launcher.load();
    // Each of the five listed factories is checked in turn, and the class name labels any failure.
    for (Class<? extends SpringBootAutoConfigurationViewResolverFactoryBase> type : List.of(
      ThymeleafWebMvcAutoConfigurationViewResolverFactory.class, MustacheAutoConfigurationViewResolverFactory.class,
      GroovyTemplateAutoConfigurationViewResolverFactory.class, FreemarkerWebAutoConfigurationViewResolverFactory.class,
      WebMvcAutoConfigurationViewResolverFactory.class)) {
      // A bare anonymous model overrides no method, and each factory must answer it with an empty
      // set.
      assertTrue(factory(type).createViewResolvers(null, new CommonSpringModel() {}).isEmpty(), type.getSimpleName());
    }
  }
}
