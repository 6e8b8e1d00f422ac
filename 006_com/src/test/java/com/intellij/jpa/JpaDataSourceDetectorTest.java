package com.intellij.jpa;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.descriptors.ConfigFileInfo;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered JPA data-source detector over a module whose JPA facet has a persistence.xml: each unit gives one candidate per
 * known provider, named "unit/Provider"; the Hibernate one carries the unit's hibernate.connection.* settings, a provider whose keys
 * the unit lacks gives a candidate without URL, which the import's registry drops.
 */
class JpaDataSourceDetectorTest {
  @Test
  void persistenceUnitConnectionBecomesDataSource(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Files.createDirectories(dir.resolve("src/META-INF"));
    Path xml = dir.resolve("src/META-INF/persistence.xml");
    Files.writeString(xml, """
      <persistence version="2.1">
        <persistence-unit name="shop">
          <properties>
            <property name="hibernate.connection.url" value="jdbc:postgresql://127.0.0.1:5432/shop"/>
            <property name="hibernate.connection.username" value="clerk"/>
            <property name="hibernate.connection.driver_class" value="org.postgresql.Driver"/>
          </properties>
        </persistence-unit>
        <persistence-unit name="orders">
          <properties>
            <property name="eclipselink.jdbc.url" value="jdbc:h2:mem:orders"/>
          </properties>
        </persistence-unit>
      </persistence>
      """);
    Module module = ModuleManager.getInstance(project).newModule("jpa-ds", dir);
    JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
    ((JpaFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(
      new ConfigFileInfo(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, VfsUtilCore.pathToUrl(xml.toString())));

    DataSourceDetector detector = DataSourceDetector.EP_NAME.getExtensionList().stream()
      .filter(JpaDataSourceDetector.class::isInstance).findFirst().orElseThrow();
    DataSourceRegistry registry = new DataSourceRegistry(project);
    detector.collectDataSources(project, registry.getBuilder());

    Map<String, LocalDataSource> found = registry.getDataSources().stream()
      .collect(Collectors.toMap(LocalDataSource::getName, ds -> ds));
    // candidates without a URL are dropped by the registry, so each unit leaves the one of the provider whose keys it sets
    assertEquals(List.of("orders/EclipseLink", "shop/Hibernate"), found.keySet().stream().sorted().toList());
    LocalDataSource hibernate = found.get("shop/Hibernate");
    assertEquals("jdbc:postgresql://127.0.0.1:5432/shop", hibernate.getUrl());
    assertEquals("clerk", hibernate.getUsername());
    assertEquals("org.postgresql.Driver", hibernate.getDriverClass());
    assertEquals("Hibernate", hibernate.getComment());
    assertEquals("jdbc:h2:mem:orders", found.get("orders/EclipseLink").getUrl());
  }
}
