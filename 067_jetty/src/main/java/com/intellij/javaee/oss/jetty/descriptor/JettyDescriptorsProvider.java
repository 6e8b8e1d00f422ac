/*
 * Ties the shared Java EE descriptor provider base to the Jetty integration instance.
 */
package com.intellij.javaee.oss.jetty.descriptor;

import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsProviderBase;
import com.intellij.javaee.oss.jetty.server.JettyIntegration;

public class JettyDescriptorsProvider extends JavaeeDescriptorsProviderBase {
  public JettyDescriptorsProvider() {
    super(JettyIntegration.getInstance());
  }
}
