/*
 * Gives static access to the base directory manager registered under the key "cloudbees"; each
 * call asks the provider again.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.javaee.directoryManager.JavaeeSystemBaseDirectoryManagerProvider;
import com.intellij.javaee.directoryManager.SystemBaseDirectoryManager;

import org.jetbrains.annotations.NotNull;

public class CBSystemBaseDirectoryManager {
  @NotNull
  public static SystemBaseDirectoryManager getInstance() {
    return JavaeeSystemBaseDirectoryManagerProvider.getManagerInstance("cloudbees");
  }
}
