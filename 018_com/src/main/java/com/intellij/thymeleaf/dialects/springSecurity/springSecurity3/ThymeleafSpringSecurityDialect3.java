/*
 * Describes the Spring Security 3 extras dialect: its processors come from an XML file beside this
 * class, it applies only when the project can see the extras package, and its namespaces and
 * expression language come from shared constants.
 */
package com.intellij.thymeleaf.dialects.springSecurity.springSecurity3;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.beans.AbstractThymeleafDialect;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;

import org.jetbrains.annotations.NotNull;

/** The Spring Security 3 extras dialect: as the version 4 one, on its own package and namespaces. */
public class ThymeleafSpringSecurityDialect3 extends AbstractThymeleafDialect {
  public static final String[] THYMELEAF_SECURITY_URIS = ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_3_URIS;

  public ThymeleafSpringSecurityDialect3() {
    // getResource resolves the name relative to this class's package, so the XML read is the one
    // in the springSecurity3 package.
    super(ThymeleafSpringSecurityDialect3.class.getResource("Spring-Security-Dialect.xml"));
  }

  @Override
  public boolean isSupported(@NotNull final Project project) {
    // findPackage returns null when the project cannot see the package, and the dialect then
    // counts as unsupported.
    return JavaPsiFacade.getInstance(project).findPackage("org.thymeleaf.extras.springsecurity3") != null;
  }

  @Override
  public String[] getNamespaces() {
    return THYMELEAF_SECURITY_URIS;
  }

  @Override
  public ThymeleafLanguage getLanguage() {
    return ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS;
  }
}
