/*
 * Ties the shared Java EE template base to the Jetty integration instance and adds nothing else.
 */
package com.intellij.javaee.oss.jetty.descriptor;

import com.intellij.javaee.oss.descriptor.JavaeeTemplatesBase;
import com.intellij.javaee.oss.jetty.server.JettyIntegration;

public class JettyTemplates extends JavaeeTemplatesBase {
  public JettyTemplates() {
    super(JettyIntegration.getInstance());
  }
}
