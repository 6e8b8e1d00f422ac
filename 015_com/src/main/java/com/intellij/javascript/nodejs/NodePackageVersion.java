package com.intellij.javascript.nodejs;

import com.intellij.util.text.SemVer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Node.js package's name with its version. */
public final class NodePackageVersion {
  private final String myName;
  private final SemVer mySemVer;

  public NodePackageVersion(@NotNull String name, @Nullable SemVer semVer) {
    myName = name;
    mySemVer = semVer;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable SemVer getSemVer() {
    return mySemVer;
  }

  @Override
  public String toString() {
    // The raw version text is printed as it was given, not a normalized form of it.
    return myName + (mySemVer != null ? "@" + mySemVer.getRawVersion() : "");
  }
}
