package com.intellij.profiler.ultimate

import java.util.concurrent.ExecutionException

/**
 * Should be thrown if a profiler received the dump path from the target VM and tried to download the dump,
 * yet failed to do so.
 *
 * @param cause why the profiler couldn't download a freshly received dump
 */
class CouldNotDownloadProfilerDumpFromTargetException(cause: Throwable) :
    ExecutionException(profilerMessage("download.profiler.dump.from.target.failed"), cause)
