/*
 * Holds fully qualified class names of Thymeleaf, servlet and Spring dialect types as plain
 * strings, so nothing here loads those classes. The dialect names below are the keys that
 * ThymeleafDialects uses to look up namespaces and expression languages.
 */
package com.intellij.thymeleaf.constants;

import org.jetbrains.annotations.NonNls;

public interface ThymeleafCommonConstants {

    /**
     * Root dialect interface; the Spring and security dialect classes below are matched by their
     * exact name strings, not through this type.
     */
    @NonNls String DETECTION_CLASS                                   = "org.thymeleaf.dialect.IDialect";
    @NonNls String ABSTRACT_CONTEXT_CLASS                            = "org.thymeleaf.context.AbstractContext";
    @NonNls String WEB_CONTEXT_EXECUTION_INFO_CLASS                  = "org.thymeleaf.context.WebContextExecutionInfo";
    /**
     * The only entry outside the Thymeleaf packages: it names the servlet API session type.
     */
    @NonNls String HTTP_SESSION_CLASS                                = "javax.servlet.http.HttpSession";
    @NonNls String TEMPLATE_RESOLVER_INTERFACE                       = "org.thymeleaf.templateresolver.ITemplateResolver";
    @NonNls String TEMPLATE_RESOLVER_CLASS                           = "org.thymeleaf.templateresolver.TemplateResolver";
    @NonNls String ABSTRACT_CONFIGURABLE_TEMPLATE_RESOLVER_CLASS    = "org.thymeleaf.templateresolver.AbstractConfigurableTemplateResolver";
    @NonNls String VARIABLES_MAP_CLASS                               = "org.thymeleaf.context.VariablesMap";
    @NonNls String I_CONTEXT_CLASS                                   = "org.thymeleaf.context.IContext";

    // Dialects
    @NonNls String STANDARD_DIALECT              = "org.thymeleaf.standard.StandardDialect";
    /**
     * The Spring 3 and Spring 4 dialects differ only in their package, and ThymeleafDialects gives
     * both the same namespace URIs.
     */
    @NonNls String SPRING_DIALECT_3 = "org.thymeleaf.spring3.dialect.SpringStandardDialect";
    @NonNls String SPRING_DIALECT_4 = "org.thymeleaf.spring4.dialect.SpringStandardDialect";
    /**
     * Both security dialects are mapped to the Spring Security expression language in
     * ThymeleafDialects, unlike the three dialects above.
     */
    @NonNls String SPRING_SECURITY_DIALECT_3 = "org.thymeleaf.extras.springsecurity3.dialect.SpringSecurityDialect";
    @NonNls String SPRING_SECURITY_DIALECT_4 = "org.thymeleaf.extras.springsecurity4.dialect.SpringSecurityDialect";
}
