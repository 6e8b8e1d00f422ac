// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml.structureView;

import com.intellij.ide.structureView.StructureViewBuilder;
import org.jetbrains.yaml.psi.YAMLFile;

/** A structure view for YAML files of a kind; null leaves the file with the plain YAML structure. */
public interface YAMLCustomStructureViewFactory {
  StructureViewBuilder getStructureViewBuilder(YAMLFile yamlFile);
}
