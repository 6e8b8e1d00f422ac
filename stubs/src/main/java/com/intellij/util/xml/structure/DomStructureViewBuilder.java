// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.structure;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.Function;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomService;

/**
 * Holds the file and the view-mode function, and passes both to each model it creates.
 */
public class DomStructureViewBuilder implements StructureViewBuilder {
  private final XmlFile myFile;
  private final Function<DomElement, DomService.StructureViewMode> myDescriptor;

  public DomStructureViewBuilder(XmlFile file, Function<DomElement, DomService.StructureViewMode> descriptor) {
    myFile = file;
    myDescriptor = descriptor;
  }

  public StructureViewModel createStructureViewModel(Editor editor) {
    return new DomStructureViewTreeModel(myFile, myDescriptor, editor);
  }
}
