// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.roots.OrderRootType;

import java.util.List;

public class LibraryRootsComponentDescriptor {
  public OrderRootTypePresentation getRootTypePresentation(OrderRootType type) {
    return null;
  }

  public FileChooserDescriptor createAttachFilesChooserDescriptor(String libraryName) {
    return new FileChooserDescriptor(true, true, true, false, true, true);
  }

  public List<? extends RootDetector> getRootDetectors() {
    // Empty here; the platform leaves this abstract, for each descriptor to give its detectors.
    return List.of();
  }

  public List<? extends AttachRootButtonDescriptor> createAttachButtons() {
    return List.of();
  }

  /** The root types a library's editor shows. */
  public OrderRootType[] getRootTypes() {
    return new OrderRootType[]{OrderRootType.CLASSES, OrderRootType.SOURCES, OrderRootType.DOCUMENTATION};
  }
}
