// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.descriptor;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;

/** Offers an application server integration's descriptor templates. */
public class JavaeeTemplatesBase {
  private final AppServerIntegration myIntegration;

  protected JavaeeTemplatesBase(AppServerIntegration integration) {
    myIntegration = integration;
  }

  public AppServerIntegration getIntegration() {
    return myIntegration;
  }
}
