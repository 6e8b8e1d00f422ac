/*
 * Attaches the structure view to JSON files and returns whatever getStructureViewBuilderOrNull
 * gives for the file, which may be null.
 */
package com.intellij.swagger.structureView

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.json.psi.JsonFile
import com.intellij.json.structureView.JsonCustomStructureViewFactory

private class SwJsonStructureViewFactory : JsonCustomStructureViewFactory {
    override fun getStructureViewBuilder(jsonFile: JsonFile): StructureViewBuilder? =
        getStructureViewBuilderOrNull(jsonFile)
}
