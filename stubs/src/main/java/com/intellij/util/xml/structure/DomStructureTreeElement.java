// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.structure;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.util.xml.DomElement;

public class DomStructureTreeElement implements StructureViewTreeElement {
  public DomElement getElement() {
    return null;
  }
}
