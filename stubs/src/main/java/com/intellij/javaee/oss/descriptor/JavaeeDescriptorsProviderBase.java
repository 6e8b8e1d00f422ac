// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.descriptor;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;

/** Offers an application server integration's deployment descriptors to the Java EE facets. */
public class JavaeeDescriptorsProviderBase {
  private final AppServerIntegration myIntegration;

  protected JavaeeDescriptorsProviderBase(AppServerIntegration integration) {
    myIntegration = integration;
  }

  public AppServerIntegration getIntegration() {
    return myIntegration;
  }
}
