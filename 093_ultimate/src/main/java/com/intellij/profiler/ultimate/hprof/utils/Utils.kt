/*
 * Opens the heap dump at the given path as a snapshot for tests, loading its general information
 * before handing it back.
 */
package com.intellij.profiler.ultimate.hprof.utils

import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.impl.HprofDump
import java.nio.file.Path
import org.jetbrains.annotations.TestOnly

@TestOnly
fun createHprofDump(path: Path): MuiSnapshot<out MuiType, out MuiInstance> {
  return HprofDump(path).apply { this.loadGeneralInfo(null) }
}
