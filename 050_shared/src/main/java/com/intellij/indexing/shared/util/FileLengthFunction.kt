/*
 * Maps a path to its file length in bytes through java.io.File, which yields 0 for a missing file.
 */
package com.intellij.indexing.shared.util

import java.nio.file.Path
import java.util.function.ToLongFunction

internal object FileLengthFunction : ToLongFunction<Path> {
    override fun applyAsLong(p: Path): Long {
        return p.toFile().length()
    }
}
