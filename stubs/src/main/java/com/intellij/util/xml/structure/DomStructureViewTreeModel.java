// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.structure;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.Function;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomService;

/**
 * Keeps only the file; the descriptor and editor are ignored.
 */
public class DomStructureViewTreeModel implements StructureViewModel {
  private final XmlFile myFile;

  public DomStructureViewTreeModel(XmlFile file, Function<DomElement, DomService.StructureViewMode> descriptor, Editor editor) {
    myFile = file;
  }
}
