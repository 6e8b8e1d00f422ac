package com.intellij.jpa;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.Properties;

/**
 * Finds a module's persistence unit settings outside persistence.xml (a framework's config files or code), as JPA properties
 * per profile: the file they were read from, by name.
 */
public interface PersistenceUnitPropertiesProvider {
  ExtensionPointName<PersistenceUnitPropertiesProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.jpa.PersistenceUnitPropertiesProvider", PersistenceUnitPropertiesProvider.class);

  @NotNull
  Map<String, Properties> getPropertyProfiles(@NotNull Module module);
}
