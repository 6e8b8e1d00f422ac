// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.Module;

/** Orders modules by name. */
public class ModulesAlphaComparator implements java.util.Comparator<Module> {
  public static final ModulesAlphaComparator INSTANCE = new ModulesAlphaComparator();

  @Override
  public int compare(Module first, Module second) {
    return first.getName().compareToIgnoreCase(second.getName());
  }
}
