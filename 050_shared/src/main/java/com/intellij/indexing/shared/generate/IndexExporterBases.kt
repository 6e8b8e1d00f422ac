package com.intellij.indexing.shared.generate

import java.nio.file.Path

/**
 * The base shared index archives that a diff index is built against.
 */
data class IndexExporterBases(val baseIndexes: List<Path>)
