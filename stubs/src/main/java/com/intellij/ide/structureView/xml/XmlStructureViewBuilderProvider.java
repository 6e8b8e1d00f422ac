// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView.xml;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.psi.xml.XmlFile;

public interface XmlStructureViewBuilderProvider {
  StructureViewBuilder createStructureViewBuilder(XmlFile file);
}
