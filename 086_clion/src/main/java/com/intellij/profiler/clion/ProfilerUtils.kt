/*
 * Holds the help topic id for the profiler procedures page.
 */
package com.intellij.profiler.clion

const val CPP_PROFILER_HELP_TOPIC : String = "procedures.profiler"
