package com.intellij.javaee.oss.glassfish;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.oss.glassfish.model.GlassfishWebRoot;
import com.intellij.javaee.oss.glassfish.server.GlassfishIntegration;

import org.jetbrains.annotations.Nullable;

/** GlassFish's descriptors of a facet. */
public final class GlassfishUtil {
  private GlassfishUtil() {
  }

  /** The root of the facet's glassfish-web.xml, or null where it has none. */
  @Nullable
  public static GlassfishWebRoot getWebRoot(@Nullable JavaeeFacet facet) {
    return GlassfishIntegration.getInstance().getDescriptorsManager().getRootElement(GlassfishWebRoot.class, facet);
  }
}
