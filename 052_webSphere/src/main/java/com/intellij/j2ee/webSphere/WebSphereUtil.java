/*
 * Gives callers the WebSphere web-extension descriptor root for a facet. It asks the descriptor
 * manager of the WebSphere integration instance for the root element of that class.
 */
package com.intellij.j2ee.webSphere;

import com.intellij.j2ee.webSphere.applicationServer.WebSphereIntegration;
import com.intellij.j2ee.webSphere.model.WebSphereWebExtRoot;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;

import org.jetbrains.annotations.Nullable;

public class WebSphereUtil {

  private WebSphereUtil() {
  }

  @Nullable
  private static <T extends JavaeeDomModelElement> T getRootElement(final Class<T> rootClass, @Nullable final JavaeeFacet facet) {
    // The facet and the result may both be null, and both are passed through unchanged.
    return WebSphereIntegration.getInstance().getDescriptorsManager().getRootElement(rootClass, facet);
  }

  @Nullable
  public static WebSphereWebExtRoot getWebRoot(@Nullable final JavaeeFacet facet) {
      return getRootElement(WebSphereWebExtRoot.class, facet);
  }
}
