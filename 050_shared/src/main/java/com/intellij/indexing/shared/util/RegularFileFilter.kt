/*
 * Accepts a path only when it names an existing regular file, so directories and missing paths are
 * rejected.
 */
package com.intellij.indexing.shared.util

import java.nio.file.Path
import java.util.function.Predicate

internal object RegularFileFilter : Predicate<Path> {
    override fun test(p: Path): Boolean {
        return p.toFile().isFile
    }
}
