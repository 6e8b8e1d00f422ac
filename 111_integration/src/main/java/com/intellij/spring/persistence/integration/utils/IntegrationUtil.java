package com.intellij.spring.persistence.integration.utils;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.spring.persistence.integration.jpa.SpringAnnoJpaPersistenceUnit;
import com.intellij.spring.persistence.integration.jpa.SpringXmlJpaPersistenceUnit;
import com.intellij.util.Function;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntegrationUtil {
  private IntegrationUtil() {
  }

  /**
   * Makes the persistence package of a session factory bean for the facet: an XML bean is read from its properties.
   */
  private static final Function<Pair<SpringBeanPointer, PersistenceFacet>, PersistencePackage> SESSION_FACTORY_PACKAGE = pair -> {
    final Module module = pair.second.getModule();
    return pair.first instanceof DomSpringBeanPointer
           ? new SpringXmlJpaPersistenceUnit((DomSpringBeanPointer)pair.first, module)
           : new SpringAnnoJpaPersistenceUnit(pair.first, module);
  };

  /**
   * Package providers by the qualified name of Spring's Hibernate session factory bean classes.
   */
  public static final Map<String, Function<Pair<SpringBeanPointer, PersistenceFacet>, PersistencePackage>> myProviders = Map.of(
    "org.springframework.orm.hibernate3.LocalSessionFactoryBean", SESSION_FACTORY_PACKAGE,
    "org.springframework.orm.hibernate4.LocalSessionFactoryBean", SESSION_FACTORY_PACKAGE,
    "org.springframework.orm.hibernate5.LocalSessionFactoryBean", SESSION_FACTORY_PACKAGE);

  /**
   * The provider registered for the bean's class; with checkSuperClasses, for the nearest super class that has one.
   * Null when the bean class is unknown or none matches.
   */
  @Nullable
  public static <T> T getProvider(@NotNull SpringBeanPointer bean, @NotNull Map<String, T> providers, boolean checkSuperClasses) {
    for (PsiClass psiClass = bean.getBeanClass(); psiClass != null; psiClass = checkSuperClasses ? psiClass.getSuperClass() : null) {
      final String name = psiClass.getQualifiedName();
      final T provider = name == null ? null : providers.get(name);
      if (provider != null) return provider;
    }
    return null;
  }
}
