package com.intellij.javaee.customDeployment;

import javax.swing.Icon;

/** The action of a custom deployment provider that adds its sources to a configuration's deployments. */
public interface CustomDeploymentActionHandler extends Runnable {
  String getName();

  Icon getIcon();

  boolean isAvailable();
}
