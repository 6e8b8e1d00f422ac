/*
 * Describes the EclipseLink JPA implementation to the base provider class. It supplies a display
 * name, the provider class for persistence units, the four EclipseLink property keys for the JDBC
 * driver, URL, user and password, and an icon.
 */
package com.intellij.jpa.providers;

import com.intellij.icons.AllIcons;
import com.intellij.jpa.JpaImplementationProviderBase;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class EclipseLinkProvider extends JpaImplementationProviderBase {
  @NonNls public static final String PROVIDER_CLASS = "org.eclipse.persistence.jpa.PersistenceProvider";
  @NonNls public static final String DRIVER = "eclipselink.jdbc.driver";
  @NonNls public static final String URL = "eclipselink.jdbc.url";
  @NonNls public static final String USER = "eclipselink.jdbc.user";
  @NonNls public static final String PASSWORD = "eclipselink.jdbc.password";

  public EclipseLinkProvider() {
    // Arguments go in the order name, provider class, then driver, URL, user and password keys,
    // the same order HibernateProvider uses.
    super("EclipseLink", PROVIDER_CLASS, DRIVER, URL, USER, PASSWORD);
  }

  @Override
  @Nullable
  public Icon getProviderIcon() {
    return AllIcons.Providers.Eclipse;
  }
}
