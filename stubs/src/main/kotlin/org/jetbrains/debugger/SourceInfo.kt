// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Url

/** A place in a source file: 0-based line and column (-1 where unknown). */
class SourceInfo @JvmOverloads constructor(val file: VirtualFile, val line: Int, val column: Int = -1, val url: Url? = null)
