package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.javascript.nodejs.util.NodePackage;
import org.jetbrains.annotations.NotNull;

/** The settings of a Grunt run kept on this machine only: the grunt-cli package it runs. */
public final class GruntNonSharedSettings {
  private final NodePackage myGruntCliPackage;

  public GruntNonSharedSettings(@NotNull NodePackage gruntCliPackage) {
    myGruntCliPackage = gruntCliPackage;
  }

  public @NotNull NodePackage getGruntCliPackage() {
    return myGruntCliPackage;
  }
}
