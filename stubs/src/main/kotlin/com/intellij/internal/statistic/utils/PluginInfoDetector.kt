// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.utils

fun getPluginInfo(aClass: Class<*>): PluginInfo = PluginInfo(aClass.`package`?.name)
