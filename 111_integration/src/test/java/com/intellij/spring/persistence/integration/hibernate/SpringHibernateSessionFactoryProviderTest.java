/*
 * Checks that the Hibernate session factory provider registered with the host turns session
 * factory beans of a module's Spring file sets into persistence packages of a Hibernate facet. The
 * test writes minimal Spring and Hibernate sources, a configuration class and a beans XML into a
 * temporary folder, and creates a module over that folder. It asks the provider for packages
 * twice: once before the module has any Spring facet state, and again after a saved FacetManager
 * state is loaded. The module is disposed in a finally block, so it leaves the shared project even
 * when an assertion fails.
 */
package com.intellij.spring.persistence.integration.hibernate;

import com.intellij.facet.FacetManager;
import com.intellij.hibernate.facet.HibernateFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.persistence.extensions.PersistencePackagesProvider;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.spring.persistence.integration.jpa.SpringAnnoJpaPersistenceUnit;
import com.intellij.spring.persistence.integration.jpa.SpringXmlJpaPersistenceUnit;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SpringHibernateSessionFactoryProviderTest {
  /**
   * Resolves the relative path against dir and creates any missing parent folders before writing.
   * It returns the written file, so callers can use its URI in the facet state.
   */
  private static Path write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }

  /**
   * The session factory beans of a module's Spring file sets (a concrete XML bean and a {@code @Bean} method of a
   * configuration class) become its Hibernate facet's packages, once the module has a Spring facet: here one saved with
   * the module, whose file sets are read back when it is opened.
   */
  @Test
  void sessionFactoryBeansOfTheSpringFileSetsBecomePackages(@TempDir Path dir) throws Exception {
    // The host is loaded before the extension list is read. The lookup keeps only a
    // SpringHibernateSessionFactoryProvider and throws if none is registered.
    Launcher.load();
    PersistencePackagesProvider provider = Registry.<PersistencePackagesProvider>extensions(PersistencePackagesProvider.class.getName()).stream()
      .filter(SpringHibernateSessionFactoryProvider.class::isInstance).findFirst().orElseThrow();
    // Stub sources give just enough types for LocalSessionFactoryBean to be a FactoryBean of
    // SessionFactory and for @Bean to resolve.
    write(dir, "org/hibernate/SessionFactory.java", "package org.hibernate; public interface SessionFactory {}");
    write(dir, "org/springframework/beans/factory/FactoryBean.java", "package org.springframework.beans.factory; public interface FactoryBean<T> {}");
    write(dir, "org/springframework/context/annotation/Bean.java", "package org.springframework.context.annotation; public @interface Bean {}");
    write(dir, "org/springframework/orm/hibernate5/LocalSessionFactoryBean.java", "package org.springframework.orm.hibernate5; " +
          "import org.hibernate.SessionFactory; import org.springframework.beans.factory.FactoryBean; " +
          "public class LocalSessionFactoryBean implements FactoryBean<SessionFactory> {}");
    // AppConfig has one @Bean method that returns the factory bean type, and one plain method,
    // name(), that is not annotated.
    Path config = write(dir, "com/example/AppConfig.java", "package com.example; import org.springframework.context.annotation.Bean; " +
          "import org.springframework.orm.hibernate5.LocalSessionFactoryBean; public class AppConfig { " +
          "@Bean public LocalSessionFactoryBean sessionFactory() { return null; } public String name() { return null; } }");
    // The XML holds a concrete session factory bean, an abstract bean of the same class and a bean
    // of AppConfig. Only one XML unit is expected later, so the abstract bean adds none.
    Path xml = write(dir, "beans.xml", "<beans><bean id='sessionFactory' class='org.springframework.orm.hibernate5.LocalSessionFactoryBean'/>" +
          "<bean id='template' abstract='true' class='org.springframework.orm.hibernate5.LocalSessionFactoryBean'/>" +
          "<bean id='config' class='com.example.AppConfig'/></beans>");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("hibernate", dir);
    // The facet only overrides getModule, which ties it to the new module.
    HibernateFacet hibernate = new HibernateFacet() {
      @Override
      public Module getModule() {
        return module;
      }
    };
    try {
      // Before any Spring facet state exists, the provider returns an empty list.
      assertEquals(List.of(), provider.getPersistencePackages(hibernate));
      // the module opened again: its Spring facet as saved, with a file set of the XML file that depends on one of the class
      FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader("""
        <component name="FacetManager">
          <facet type="Spring" name="Spring"><configuration>
            <fileset id="app" name="App"><file>%s</file><dependency>config</dependency></fileset>
            <fileset id="config" name="Config"><file>%s</file></fileset>
          </configuration></facet>
        </component>
        """.formatted(xml.toUri(), config.toUri()))).getRootElement());

      // The state loaded above gives the app file set the XML file and makes it depend on the
      // config file set, which holds the class.
      List<PersistencePackage> packages = provider.getPersistencePackages(hibernate);

      // Two packages are expected: one XML unit from the concrete XML bean and one annotation unit
      // from the @Bean method.
      assertEquals(2, packages.size());
      assertEquals(1, packages.stream().filter(SpringXmlJpaPersistenceUnit.class::isInstance).count());
      assertEquals(1, packages.stream().filter(SpringAnnoJpaPersistenceUnit.class::isInstance).count());
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
