/*
 * Holds the namespace URIs under which each known dialect's attributes are recognised, grouped one
 * array per dialect family. Each array lists the accepted spellings, so an exact string match
 * still succeeds with or without a trailing slash.
 */
package com.intellij.thymeleaf.constants;

import org.jetbrains.annotations.NonNls;

/**
 * Main Thymeleaf Namespaces.
 */
public interface ThymeleafNamespaceConstants {
  @NonNls String DIALECT_NAMESPACE = "http://www.thymeleaf.org/extras/dialect";
  /**
   * A descriptive key phrase, not a URI, so it never matches a namespace.
   */
  @NonNls String DIALECT_NAMESPACE_KEY = "thymeleaf dialect namespace key";

  @NonNls String[] THYMELEAF_URIS = {"http://www.thymeleaf.org",
                                     "http://www.thymeleaf.org/"};
  @NonNls String[] THYMELEAF_SPRING_URIS = {"http://www.thymeleaf.org/spring",
                                            "http://www.thymeleaf.org/spring/"};
  /**
   * The first URI also appears in the security 4 array, so a file using it matches both security
   * dialects.
   */
  @NonNls String[] THYMELEAF_SPRING_SECURITY_3_URIS = {"http://www.thymeleaf.org/extras/spring-security",
                                                       "http://www.thymeleaf.org/thymeleaf-extras-springsecurity3"};
  @NonNls String[] THYMELEAF_SPRING_SECURITY_4_URIS = {"http://www.thymeleaf.org/extras/spring-security",
                                                       "http://www.thymeleaf.org/thymeleaf-extras-springsecurity4"};

}
