package com.intellij.javaee.framework;

import com.intellij.framework.FrameworkVersion;
import com.intellij.util.descriptors.ConfigFileVersion;

/**
 * A version of a Java EE framework on the add-framework page: the descriptor version a new module
 * of that version is created with.
 */
public abstract class JavaeeFrameworkVersionBase extends FrameworkVersion {
  public abstract ConfigFileVersion getDescriptorVersion();
}
