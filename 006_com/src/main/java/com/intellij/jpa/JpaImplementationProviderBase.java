/*
 * Serves JPA implementations that differ only in their name, provider class and four connection
 * property names. It reports the fixed name and class, counts a unit as configured when its driver
 * or URL property is set, and writes a data source's values under those property names. A subclass
 * may give a second name for a property through getPropertyAlias, which both the check and the
 * writes pass on.
 */
package com.intellij.jpa;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistencePackage;

import java.util.Properties;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A JPA implementation known by its name, provider class and the property names of its driver, URL, user and password. */
public abstract class JpaImplementationProviderBase implements JpaImplementationProvider {
  private final String myName;
  private final String myProviderClass;
  private final String myDriverProperty;
  private final String myUrlProperty;
  private final String myUserProperty;
  private final String myPasswordProperty;

  protected JpaImplementationProviderBase(@NotNull String name, @NotNull String providerClass, @NotNull String driverProperty,
                                          @NotNull String urlProperty, @NotNull String userProperty, @NotNull String passwordProperty) {
    myName = name;
    myProviderClass = providerClass;
    myDriverProperty = driverProperty;
    myUrlProperty = urlProperty;
    myUserProperty = userProperty;
    myPasswordProperty = passwordProperty;
  }

  @Override
  @NotNull
  public String getProviderName() {
    return myName;
  }

  @Override
  public String getProviderClassName(@Nullable Module module) {
    // The module is not looked at; every module gets the same class.
    return myProviderClass;
  }

  @Override
  @Nullable
  public Icon getProviderIcon() {
    return null;
  }

  /** Another name a property may stand under in a unit, or null. */
  @Nullable
  protected String getPropertyAlias(String name) {
    return null;
  }

  @Override
  public boolean isConfiguredFor(@NotNull PersistencePackage unit) {
    Properties properties = unit.getModelHelper().getPersistenceUnitProperties();
    // Only the driver and URL count. A unit that sets just the URL, under its own name or its
    // alias, is configured; one that sets only a user name is not.
    for (String name : new String[]{myDriverProperty, myUrlProperty}) {
      if (properties.getProperty(name) != null) return true;
      String alias = getPropertyAlias(name);
      if (alias != null && properties.getProperty(alias) != null) return true;
    }
    return false;
  }

  @Override
  public void setDefaultProperties(@NotNull PersistenceUnit persistenceUnit) {
    // Goes through the overridable getProviderClassName with the unit's own module, so a
    // subclass's choice of class applies here.
    persistenceUnit.getProvider().setStringValue(getProviderClassName(persistenceUnit.getModule()));
  }

  @Override
  public void setConnectionProperties(@NotNull Project project, @NotNull PersistenceUnit unit, @NotNull RawConnectionConfig info,
                                      @Nullable Credentials credentials) {
    setProperty(unit, myDriverProperty, info.getDriverClass());
    setProperty(unit, myUrlProperty, info.getUrl());
    // Without credentials only the driver and URL are written, and any user and password already
    // in the unit stay as they are.
    if (credentials != null) {
      setProperty(unit, myUserProperty, credentials.getUserName());
      setProperty(unit, myPasswordProperty, credentials.getPasswordAsString());
    }
  }

  private void setProperty(@NotNull PersistenceUnit unit, @NotNull String name, @Nullable String value) {
    // Null values are skipped, so a data source without a driver class leaves the unit's driver
    // property unchanged; the alias goes along to JpaUtil with the name.
    if (value != null) JpaUtil.setPersistenceUnitProperty(unit, name, getPropertyAlias(name), value);
  }
}
