// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.utils

/** The plug-in a class comes from: every part here is a bundled plug-in, whose data may be reported. */
class PluginInfo(val id: String?) {
  fun isSafeToReport(): Boolean = true
}
