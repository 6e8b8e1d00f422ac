/*
 * Answers everything from its module pointer: the name comes from the pointer even while the
 * module is gone, and getModule and isValid resolve the live module.
 */
package com.intellij.javaee.deployment;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModulePointer;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/** A module deployed by itself, kept by its pointer; two sources of one module name are equal. */
public class ModuleDeploymentSourceImpl implements ModuleDeploymentSource {
  private final ModulePointer myPointer;

  public ModuleDeploymentSourceImpl(@NotNull ModulePointer pointer) {
    myPointer = pointer;
  }

  @Override
  public ModulePointer getModulePointer() {
    return myPointer;
  }

  @Override
  public Module getModule() {
    // isValid treats a null result here as a missing module.
    return myPointer.getModule();
  }

  @Override
  public String getPresentableName() {
    return myPointer.getModuleName();
  }

  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.Module;
  }

  @Override
  public boolean isValid() {
    return getModule() != null;
  }

  @Override
  public boolean equals(Object o) {
    // Pointers are compared by module name alone, not by identity; hashCode hashes the same name
    // so that equal sources share a hash.
    return o instanceof ModuleDeploymentSourceImpl && myPointer.getModuleName().equals(((ModuleDeploymentSourceImpl)o).myPointer.getModuleName());
  }

  @Override
  public int hashCode() {
    return myPointer.getModuleName().hashCode();
  }
}
