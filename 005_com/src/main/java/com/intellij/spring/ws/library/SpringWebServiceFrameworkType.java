/*
 * Declares Spring Web Services as a library-based framework with id "spring-ws", bound to its
 * downloadable library type and a display name.
 */
package com.intellij.spring.ws.library;

import com.intellij.spring.facet.SpringLibraryFrameworkType;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceFrameworkType extends SpringLibraryFrameworkType {
  public SpringWebServiceFrameworkType() {
    super("spring-ws", SpringWebServiceLibraryType.class);
  }

  @NotNull
  public String getPresentableName() {
    return "Spring Web Services";
  }

}
