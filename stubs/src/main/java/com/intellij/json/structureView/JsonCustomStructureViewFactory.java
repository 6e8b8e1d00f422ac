// Stand-in for the host platform: only what the parts call.
package com.intellij.json.structureView;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.json.psi.JsonFile;

/** A structure view for JSON files of a kind; null leaves the file with the plain JSON structure. */
public interface JsonCustomStructureViewFactory {
  StructureViewBuilder getStructureViewBuilder(JsonFile jsonFile);
}
