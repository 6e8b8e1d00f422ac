// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.psi.impl.source.tree.FileElement;

public class DummyHolder {
  private final FileElement myTreeElement = new FileElement(null, "");

  public FileElement getTreeElement() {
    return myTreeElement;
  }
}
