// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries.ui;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryEditor;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

public class AttachRootButtonDescriptor {
  private final OrderRootType myOrderRootType;

  protected AttachRootButtonDescriptor(OrderRootType orderRootType, String buttonText) {
    myOrderRootType = orderRootType;
  }

  public VirtualFile[] selectFiles(JComponent parent, VirtualFile initialSelection, Module contextModule, LibraryEditor libraryEditor) {
    // Always none here; the platform lets the user pick the files.
    return VirtualFile.EMPTY_ARRAY;
  }

  public OrderRootType getRootType() {
    return myOrderRootType;
  }
}
