/*
 * Describes a remote application's run state, its running instance count, memory, instance count
 * and bound service names, with every getter marked ImmediateCall.
 */
package com.intellij.javaee.cloudfoundry.agent.wrappers;

import com.intellij.remoteServer.agent.annotation.ImmediateCall;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;

import java.util.List;

public interface CFApplication extends CloudRemoteApplication {

  @ImmediateCall
  boolean isStateRunning();

  @ImmediateCall
  int getRunningInstances();

  @ImmediateCall
  Integer getMemory();

  @ImmediateCall
  Integer getInstances();

  @ImmediateCall
  List<String> getServices();
}
