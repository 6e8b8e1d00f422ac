/*
 * Holds a structure view model together with a path string.
 */
package com.jetbrains.rdserver

import com.intellij.ide.structureView.StructureViewModel

data class LastStructureViewData(val model: StructureViewModel, val path: String)
