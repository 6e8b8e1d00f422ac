package com.intellij.indexing.shared.platform.api

/**
 * A shared index chunk that can be downloaded and attached.
 */
interface ChunkDescriptor
