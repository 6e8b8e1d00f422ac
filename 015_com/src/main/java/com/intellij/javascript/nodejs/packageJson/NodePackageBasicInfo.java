package com.intellij.javascript.nodejs.packageJson;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A package's name and description, as the registry's search or the popular packages' list gives them. */
public final class NodePackageBasicInfo {
  private final String myName;
  private final String myDescription;

  public NodePackageBasicInfo(@NotNull String name, @Nullable String description) {
    myName = name;
    myDescription = description;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable String getDescription() {
    return myDescription;
  }

  @Override
  public String toString() {
    return myName + (myDescription == null ? "" : " - " + myDescription);
  }
}
