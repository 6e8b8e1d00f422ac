/*
 * Binds the inherited template support of JavaeeTemplatesBase to the GlassfishIntegration
 * instance; the class adds no members.
 */
package com.intellij.javaee.oss.glassfish.descriptor;

import com.intellij.javaee.oss.descriptor.JavaeeTemplatesBase;
import com.intellij.javaee.oss.glassfish.server.GlassfishIntegration;

public class GlassfishTemplates extends JavaeeTemplatesBase {
  public GlassfishTemplates() {
    super(GlassfishIntegration.getInstance());
  }
}
