package com.intellij.jpa;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistencePackage;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A JPA implementation (Hibernate, EclipseLink...): its persistence provider class and the unit properties that carry its connection. */
public interface JpaImplementationProvider {
  ExtensionPointName<JpaImplementationProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.jpa.implementationProvider");

  /** The name the facet settings store and show. */
  @NotNull
  String getProviderName();

  /** The persistence provider class a unit names for this implementation, as the module's class path offers it. */
  String getProviderClassName(@Nullable Module module);

  @Nullable
  Icon getProviderIcon();

  /** Whether the unit's properties set this implementation's connection. */
  boolean isConfiguredFor(@NotNull PersistencePackage unit);

  /** Writes the defaults of a new unit. */
  void setDefaultProperties(@NotNull PersistenceUnit persistenceUnit);

  /** The libraries whose presence among a module's dependencies tells that it uses this implementation. */
  default java.util.List<JpaLibraryCoordinates> getAutoDetectionCoordinates() {
    return java.util.List.of();
  }

  /** Writes the data source's driver, URL and credentials as the unit's properties. */
  void setConnectionProperties(@NotNull Project project, @NotNull PersistenceUnit unit, @NotNull RawConnectionConfig info,
                               @Nullable Credentials credentials);
}
