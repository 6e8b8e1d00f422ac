/*
 * Creates the servers tool window with the OpenShift view contribution plugged in.
 */
package com.intellij.javaee.openshift.cloud.view;

import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowFactory;

public class OS3ToolWindowFactory extends ServersToolWindowFactory {
  public OS3ToolWindowFactory() {
    super(new OS3ViewContribution());
  }
}
