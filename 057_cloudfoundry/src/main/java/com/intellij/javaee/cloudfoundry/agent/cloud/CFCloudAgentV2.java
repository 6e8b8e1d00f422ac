/*
 * Agent variant that additionally exposes a spaces domain.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import com.intellij.javaee.cloudfoundry.agent.wrappers.CFSpacesDomain;

public interface CFCloudAgentV2 extends CFCloudAgent {

  CFSpacesDomain getSpacesDomain();
}
