/*
 * Declares the Spring framework type with id "spring-ws", bound to SpringWebServiceLibraryType and
 * shown to users as "Spring Web Services".
 */
package com.intellij.spring.ws.library;

import com.intellij.spring.facet.SpringLibraryFrameworkType;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceFrameworkType extends SpringLibraryFrameworkType {

  public SpringWebServiceFrameworkType() {
    super("spring-ws", SpringWebServiceLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "Spring Web Services";
  }
}
