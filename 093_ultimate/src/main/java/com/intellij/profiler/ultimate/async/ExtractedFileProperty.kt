/*
 * Wraps an extractor's extractedFile property as its own mutable property object.
 */
package com.intellij.profiler.ultimate.async

import java.io.File

import kotlin.reflect.KMutableProperty0

/**
 * Each get, set and reflective call forwards to the bound jar::extractedFile reference.
 */
internal class ExtractedFileProperty(jar: LazyCachingExtractorFromJar) : KMutableProperty0<File?> by jar::extractedFile
