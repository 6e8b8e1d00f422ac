/*
 * A service, itself an application, that exposes the pods beneath it.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.annotation.ChildCall;

public interface OS3Service extends OS3Application {
  @ChildCall
  OS3Pod[] getPods();
}
