/*
 * Checks how the registered persistence unit property providers turn a module's configuration into
 * JPA properties. The first test requires that no JPA class failed to load and that the providers
 * come in a fixed order. It then reads a YAML profile through the second provider and compares it
 * with the properties of a virtual unit built on a new facet. The second test creates the
 * code-based provider directly over two Java sources. Each test disposes its module in a finally
 * block.
 */
package com.intellij.jpa.model.implicit;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.jpa.PersistenceUnitPropertiesProvider;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.model.VirtualPersistenceUnit;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered unit-properties providers read a module's framework config into JPA properties: a Spring application.yml's
 * data source (a placeholder's default put in, quotes dropped, a key the file lacks left out) comes as the file's profile, and
 * the facet's virtual unit, named by its module, has them as its properties.
 */
class UnitPropertiesProvidersTest {
  @Test
  void springYamlDataSourceBecomesTheVirtualUnitsProperties(@TempDir Path dir) throws Exception {
    // Launcher.load returns one report per load, and any failed entry naming a com.intellij.jpa.
    // class fails the test with that report's text.
    for (Launcher.Report report : Launcher.load()) {
      assertTrue(report.failed.stream().noneMatch(f -> f.contains("com.intellij.jpa.")), report.toString());
    }
    // The order matters: providers.get(1) below relies on the YAML provider being second.
    List<PersistenceUnitPropertiesProvider> providers = PersistenceUnitPropertiesProvider.EP_NAME.getExtensionList();
    assertEquals(List.of("ApplicationPropertiesProvider", "YamlUnitPropertiesProvider", "StringLiteralPropertiesProvider"),
                 providers.stream().map(p -> p.getClass().getSimpleName()).toList());

    Files.createDirectories(dir.resolve("src/main/resources"));
    // The url carries a placeholder whose default is the text after its first colon, the password
    // is quoted, no username is given, and show-sql sits under jpa rather than datasource.
    Files.writeString(dir.resolve("src/main/resources/application.yml"), """
      # the shop's data source
      spring:
        datasource:
          url: ${SHOP_DB_URL:jdbc:postgresql://127.0.0.1:5432/shop}
          password: "s3cret"
        jpa:
          show-sql: true
      """);
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop-app", dir);
    try {
      Properties expected = new Properties();
      expected.put("javax.persistence.jdbc.url", "jdbc:postgresql://127.0.0.1:5432/shop");
      expected.put("javax.persistence.jdbc.password", "s3cret");
      // The result is keyed by the file name, not its path, and show-sql does not appear in it.
      Map<String, Properties> profiles = providers.get(1).getPropertyProfiles(module);
      assertEquals(Map.of("application.yml", expected), profiles);

      // The facet is added after the profile is read; the virtual unit takes its name from the
      // module.
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      VirtualPersistenceUnit unit = new VirtualPersistenceUnit(facet);
      assertEquals("shop-app", unit.getName().getValue());
      // The unit's properties match the YAML profile exactly.
      assertEquals(expected, unit.getModelHelper().getPersistenceUnitProperties());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** Properties put in code: each source file is its own profile with only its own values. */
  @Test
  void eachSourceFileIsItsOwnProfile(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("src/shop"));
    // Main sets only a url, and Checks sets a url and a username, both with Hibernate keys.
    Files.writeString(dir.resolve("src/shop/Main.java"), "package shop; class Main { void f(java.util.Properties p) {"
      + " p.put(\"hibernate.connection.url\", \"jdbc:h2:mem:main\"); } }");
    Files.writeString(dir.resolve("src/shop/Checks.java"), "package shop; class Checks { void f(java.util.Properties p) {"
      + " p.put(\"hibernate.connection.url\", \"jdbc:h2:mem:checks\"); p.put(\"hibernate.connection.username\", \"sa\"); } }");
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop-code", dir);
    try {
      Properties main = new Properties();
      main.put("javax.persistence.jdbc.url", "jdbc:h2:mem:main");
      Properties checks = new Properties();
      checks.put("javax.persistence.jdbc.url", "jdbc:h2:mem:checks");
      // hibernate.connection.username maps to javax.persistence.jdbc.user, and
      // hibernate.connection.url maps to javax.persistence.jdbc.url.
      checks.put("javax.persistence.jdbc.user", "sa");
      // Created directly rather than taken from the registry; each profile holds only its own
      // file's values, so Main has no user.
      assertEquals(Map.of("Main.java", main, "Checks.java", checks), new StringLiteralPropertiesProvider().getPropertyProfiles(module));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
