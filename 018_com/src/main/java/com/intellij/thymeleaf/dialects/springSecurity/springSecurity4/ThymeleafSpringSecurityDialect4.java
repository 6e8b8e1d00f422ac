/*
 * Defines the Thymeleaf Spring Security 4 dialect, which loads its definitions from a bundled XML
 * file and applies only to projects where the springsecurity4 extras package resolves.
 */
package com.intellij.thymeleaf.dialects.springSecurity.springSecurity4;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.beans.AbstractThymeleafDialect;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSpringSecurityDialect4 extends AbstractThymeleafDialect {
    public static final String[] THYMELEAF_SECURITY_URIS = ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_4_URIS;

    public ThymeleafSpringSecurityDialect4() {
        // The resource name is resolved relative to this class's package, so the XML must sit
        // beside the class.
        super(ThymeleafSpringSecurityDialect4.class.getResource("Spring-Security-Dialect.xml"));
    }

    @Override
    public boolean isSupported(@NotNull final Project project) {
        // The package is looked up through the project's Java PSI.
        return JavaPsiFacade.getInstance(project).findPackage("org.thymeleaf.extras.springsecurity4") != null;
    }

    /**
     * Returns the same array object that THYMELEAF_SECURITY_URIS holds.
     */
    public String[] getNamespaces() {
        return ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_4_URIS;
    }

    public ThymeleafLanguage getLanguage() {
        return ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS;
    }
}
