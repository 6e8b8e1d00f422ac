/*
 * Attaches the structure view to YAML files and returns whatever getStructureViewBuilderOrNull
 * gives for the file, which may be null.
 */
package com.intellij.swagger.structureView

import com.intellij.ide.structureView.StructureViewBuilder
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.structureView.YAMLCustomStructureViewFactory

private class SwYamlStructureViewFactory : YAMLCustomStructureViewFactory {
    override fun getStructureViewBuilder(yamlFile: YAMLFile): StructureViewBuilder? =
        getStructureViewBuilderOrNull(yamlFile)
}
