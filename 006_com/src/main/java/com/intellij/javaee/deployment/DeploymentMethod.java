package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/** A way a server deploys (an archive copied, a folder in place, ...), named and shown in the deployment settings. */
public class DeploymentMethod {
  private final String myName;
  private final Icon myIcon;

  public DeploymentMethod(@NotNull String name) {
    this(name, null);
  }

  public DeploymentMethod(@NotNull String name, Icon icon) {
    myName = name;
    myIcon = icon;
  }

  public String getName() {
    return myName;
  }

  public Icon getIcon() {
    return myIcon;
  }

  /** Whether the method can be chosen for this configuration; by default always. */
  public boolean isApplicable(CommonModel configuration) {
    return true;
  }

  @Override
  public String toString() {
    return myName;
  }
}
