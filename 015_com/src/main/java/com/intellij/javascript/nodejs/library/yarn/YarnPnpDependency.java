package com.intellij.javascript.nodejs.library.yarn;

import org.jetbrains.annotations.NotNull;

/**
 * A dependency a workspace declares in the PnP data: the name it is declared by, and the package it is installed as
 * (another name for an aliased dependency), at the reference Yarn locked it to.
 */
public class YarnPnpDependency {
  private final String myName;
  private final String myPackageName;
  private final String myReference;

  public YarnPnpDependency(@NotNull String name, @NotNull String packageName, @NotNull String reference) {
    myName = name;
    myPackageName = packageName;
    myReference = reference;
  }

  /** The name of the package that is installed for it. */
  @NotNull
  public String getRequireableLocation() {
    return myPackageName;
  }
}
