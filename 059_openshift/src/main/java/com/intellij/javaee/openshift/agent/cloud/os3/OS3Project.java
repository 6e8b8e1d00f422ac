/*
 * Project node that is both a deployable remote application and an OS3 application, and lists its
 * services.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.annotation.ChildCall;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;

public interface OS3Project extends CloudRemoteApplication, OS3Application {
  @ChildCall
  OS3Service[] getServices();
}
