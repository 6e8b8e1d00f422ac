package com.intellij.javascript.nodejs.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** A package as a setting names it: a given package (by its folder), or a name the project resolves ("npm", "yarn", "Project"). */
public final class NodePackageRef {
  private final NodePackage myPackage;
  private final String myReferenceName;

  private NodePackageRef(@Nullable NodePackage pkg, @Nullable String referenceName) {
    myPackage = pkg;
    myReferenceName = referenceName;
  }

  public static @NotNull NodePackageRef create(@NotNull NodePackage pkg) {
    return new NodePackageRef(pkg, null);
  }

  public static @NotNull NodePackageRef create(@NotNull String referenceName) {
    return new NodePackageRef(null, referenceName);
  }

  /** Whether it is a given package (not a name). */
  public boolean isConstant() {
    return myPackage != null;
  }

  /** The given package; null for a reference by name. */
  public @Nullable NodePackage getConstantPackage() {
    return myPackage;
  }

  /** The name; null for a given package. */
  public @Nullable String getReferenceName() {
    return myReferenceName;
  }

  /** The package's path, or the name. */
  public @NotNull String getIdentifier() {
    return myPackage != null ? myPackage.getSystemIndependentPath() : Objects.requireNonNull(myReferenceName);
  }

  /** As a list shows it: the package's path, or the name. */
  public @NotNull String getPresentableText() {
    return myPackage != null ? myPackage.getPresentablePath() : getIdentifier();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof NodePackageRef && Objects.equals(myPackage, ((NodePackageRef)o).myPackage) &&
           Objects.equals(myReferenceName, ((NodePackageRef)o).myReferenceName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myPackage, myReferenceName);
  }

  @Override
  public String toString() {
    return getIdentifier();
  }
}
