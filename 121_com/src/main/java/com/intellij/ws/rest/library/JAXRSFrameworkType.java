/*
 * Defines a framework type that takes its display name from the RSBundle message resource, belongs
 * to the Java EE framework group, and is linked to JAXRSLibraryType through the superclass
 * constructor.
 */
package com.intellij.ws.rest.library;

import com.intellij.framework.FrameworkGroup;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.ws.rest.RSBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JAXRSFrameworkType extends WebServicesFrameworkType {
  public JAXRSFrameworkType() {
    // The fixed identifier and the library type class are passed straight to the superclass.
    super("JAXRS", JAXRSLibraryType.class);
  }

  @Override
  @NotNull
  public String getPresentableName() {
    return RSBundle.message("restful.service.display.name");
  }

  @Override
  @Nullable
  public FrameworkGroup<?> getParentGroup() {
    // Returns the shared group singleton, so every instance reports the same parent group.
    return JavaeeFrameworkGroup.INSTANCE;
  }
}
