/*
 * Holds exit codes for a process killed by a signal on Unix or by Ctrl-C on Windows.
 */
package com.intellij.profiler.ultimate

internal object ExitCodes {
    /** kill -9  */
    const val SIGKILL_EXIT_CODE_UNIX = 128 + 9
    /** Ctrl-C */
    const val SIGINT_EXIT_CODE_UNIX = 128 + 2
    /** STATUS_CONTROL_C_EXIT (0xC000013A) */
    const val TERM_EXIT_CODE_WIN = -0x3FFFFEC6
}
