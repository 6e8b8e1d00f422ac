/*
 * Holds a thread's id, name, tid and frame strings as a MuiThread.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.api.MuiThread

class HprofThread(
        override val id: Long,
        override val name: String,
        override val tid: Long,
        override val frames: List<String>
) : MuiThread
