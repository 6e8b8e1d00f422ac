package com.intellij.profiler.api

import com.intellij.profiler.compressed.CompressedDumpParsePolicy

/**
 * A snapshot kind that says how a zipped or gzipped file of its kind is to be read.
 */
interface CompressedDumpsAware {
  val parsePolicy: CompressedDumpParsePolicy
}
