/*
 * Binds JavaeeDescriptorsProviderBase to the instance returned by
 * GlassfishIntegration.getInstance; the class adds no members of its own.
 */
package com.intellij.javaee.oss.glassfish.descriptor;

import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsProviderBase;
import com.intellij.javaee.oss.glassfish.server.GlassfishIntegration;

public class GlassfishDescriptorsProvider extends JavaeeDescriptorsProviderBase {
  public GlassfishDescriptorsProvider() {
    super(GlassfishIntegration.getInstance());
  }
}
