/*
 * Holds fully qualified JAX-RS annotation names as constants that code compares annotations
 * against.
 */
package com.intellij.ws.rest.constants;

import java.util.List;

import org.jetbrains.annotations.NonNls;

/** Qualified names of the JAX-RS annotations. */
public final class RSAnnotations {
  /**
   * The media type annotations, whose values are MIME type strings.
   */
  @NonNls public static final String CONSUMES = "javax.ws.rs.Consumes";
  @NonNls public static final String PRODUCES = "javax.ws.rs.Produces";

  /** The HTTP method annotations that JAX-RS defines. */
  public static final List<String> HTTP_ANNOTATIONS = List.of("javax.ws.rs.GET", "javax.ws.rs.POST", "javax.ws.rs.PUT",
                                                              "javax.ws.rs.DELETE", "javax.ws.rs.HEAD", "javax.ws.rs.OPTIONS",
                                                              "javax.ws.rs.PATCH");

  /**
   * Private, so the class only serves to hold constants.
   */
  private RSAnnotations() {
  }
}
