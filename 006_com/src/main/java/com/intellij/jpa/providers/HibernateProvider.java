/*
 * Describes Hibernate as a JPA implementation and hands Hibernate's connection property keys to
 * the base class. It adds Hibernate defaults to new persistence units and maps a facet's naming
 * strategy class to the matching Hibernate property. It also picks the provider class from what
 * the module's classpath holds. The JPA 2.1 provider class is chosen when it can be resolved in
 * the module; otherwise the older JPA 2.0 class is returned.
 */
package com.intellij.jpa.providers;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaImplementationProviderBase;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HibernateProvider extends JpaImplementationProviderBase {
  @NonNls public static final String PROVIDER_JPA_21 = "org.hibernate.jpa.HibernatePersistenceProvider";
  @NonNls public static final String PROVIDER_JPA_20 = "org.hibernate.ejb.HibernatePersistence";

  @NonNls public static final String HIBERNATE_PREFIX = "hibernate.";
  @NonNls public static final String DRIVER = HIBERNATE_PREFIX + "connection.driver_class";
  @NonNls public static final String URL = HIBERNATE_PREFIX + "connection.url";
  @NonNls public static final String USER = HIBERNATE_PREFIX + "connection.username";
  @NonNls public static final String PASSWORD = HIBERNATE_PREFIX + "connection.password";

  public HibernateProvider() {
    // Only the JPA 2.1 class is given here; getProviderClassName works out the class per module
    // through getProvider.
    super("Hibernate", PROVIDER_JPA_21, DRIVER, URL, USER, PASSWORD);
  }

  @Override
  @Nullable
  public Icon getProviderIcon() {
    return AllIcons.Providers.Hibernate;
  }

  @Override
  @Nullable
  protected String getPropertyAlias(String name) {
    // Drops the first HIBERNATE_PREFIX.length() (10) characters, so "hibernate.connection.url"
    // becomes "connection.url".
    return name.substring(HIBERNATE_PREFIX.length());
  }

  @Override
  public void setDefaultProperties(@NotNull PersistenceUnit persistenceUnit) {
    // Base defaults are applied first, and then the Hibernate-specific keys below are set.
    super.setDefaultProperties(persistenceUnit);
    JpaUtil.setPersistenceUnitProperty(persistenceUnit, HIBERNATE_PREFIX + "archive.autodetection", null, "class");
    JpaUtil.setPersistenceUnitProperty(persistenceUnit, HIBERNATE_PREFIX + "show_sql", null, "true");
    JpaUtil.setPersistenceUnitProperty(persistenceUnit, HIBERNATE_PREFIX + "format_sql", null, "true");
    JpaUtil.setPersistenceUnitProperty(persistenceUnit, HIBERNATE_PREFIX + "format_sql", null, "true");
    JpaUtil.setPersistenceUnitProperty(persistenceUnit, HIBERNATE_PREFIX + "hbm2ddl.auto", null, "update");
  }

  /**
   * Returns the property name paired with the facet's naming strategy class. It returns null when
   * no strategy is set, or when the class can't be found in the module together with its
   * dependencies and libraries. A class inheriting ImplicitNamingStrategy goes under the implicit
   * key; any other class that is found goes under the physical key.
   */
  @Nullable
  public Pair<String, String> getUserDefinedNamingStrategyProperty(@NonNls PersistenceFacet persistenceFacet, @NotNull PersistencePackage persistencePackage) {
    String namingStrategyClass = persistenceFacet.getNamingStrategy(persistencePackage);
    if (StringUtil.isNotEmpty(namingStrategyClass)) {
      Module module = persistenceFacet.getModule();
      GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      PsiClass namingStrategy = JavaPsiFacade.getInstance(module.getProject()).findClass(namingStrategyClass, scope);
      if (namingStrategy != null) {
        String property = InheritanceUtil.isInheritor(namingStrategy, "org.hibernate.boot.model.naming.ImplicitNamingStrategy") ?
                          "hibernate.implicit_naming_strategy" : "hibernate.physical_naming_strategy";
        return Pair.create(property, namingStrategyClass);
      }
    }
    return null;
  }

  @Override
  public String getProviderClassName(@Nullable Module module) {
    return getProvider(module);
  }

  /**
   * For example, a null module, or one whose scope has no HibernatePersistenceProvider class,
   * yields org.hibernate.ejb.HibernatePersistence.
   */
  @NotNull
  public static String getProvider(@Nullable Module module) {
    if (module != null && JavaPsiFacade.getInstance(module.getProject()).
            findClass(PROVIDER_JPA_21, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null) {
      return PROVIDER_JPA_21;
    }
    return PROVIDER_JPA_20;
  }
}
