/*
 * Declares the application-level service that manages shared index chunks, which are identified by
 * an int chunk id or by a name. Its methods cover initializing and shutting the service down,
 * checking which chunks and indexes exist, running callbacks against a chunk's index, downloading
 * and attaching chunks, and file content handling. Callers get the implementation through
 * getInstance. The two nested callback interfaces receive an UpdatableIndex over FileContent, and
 * they can throw a checked exception type that the caller chooses.
 */
package com.intellij.indexing.shared.platform.impl;

import com.intellij.indexing.shared.platform.api.ChunkDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.util.indexing.FileBasedIndexInfrastructureExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.IndexedFile;
import com.intellij.util.indexing.UpdatableIndex;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface SharedIndexChunkConfiguration {
  /**
   * Uses the initialization result type from FileBasedIndexInfrastructureExtension, so the outcome
   * is reported in that platform's own form.
   */
  FileBasedIndexInfrastructureExtension.@NotNull InitializationResult initialize();

  void shutdown();

  boolean hasAnyChunk();

  boolean isSharedIndexAcceptable(@NotNull ID<?, ?> indexName,
                                  int chunkId,
                                  @NotNull IndexedFile file);

  @NotNull
  static SharedIndexChunkConfiguration getInstance() {
    // Looks up the implementation registered as an application-level service, using the interface
    // class as the key.
    return ApplicationManager.getApplication().getService(SharedIndexChunkConfiguration.class);
  }

  /**
   * May return null, so a chunk id is not guaranteed to have a name for debugging.
   */
  @Nullable String getChunkDebugName(int chunkId);

  <Key, Value> boolean hasSharedIndex(@NotNull ID<Key, Value> indexName, int chunkId);

  <Key, Value, E extends Exception>
  boolean processSharedIndexes(@NotNull ID<Key, Value> indexName,
                               @NotNull SharedIndexProcessor<Key, Value, E> processor) throws E;

  <Key, Value, Result, E extends Exception>
  Result querySharedIndex(@NotNull ID<Key, Value> indexName,
                          int chunkId,
                          @NotNull SharedIndexQuery<Key, Value, Result, E> query) throws E;

  long tryEnumerateContentHash(@NotNull FileContent content);

  @Nullable FileContent wrapForIndexWithoutContent(@NotNull IndexedFile inputData);

  /**
   * Takes a nullable project, so a download can be started without any project context.
   */
  @NotNull DownloadIndexResult downloadIndex(@NotNull ChunkDescriptor descriptor,
                                             @Nullable Project project,
                                             @NotNull ProgressIndicator downloadProgressIndicator);

  /**
   * Attaches a chunk by name and reports the outcome as a boolean.
   */
  boolean attachExistingChunk(@NotNull Project project, @NotNull String chunkName);

  /**
   * This overload attaches a chunk by its numeric id and returns a collection of index IDs instead
   * of a boolean.
   */
  @NotNull Collection<ID<?, ?>> attachExistingChunk(int chunkId, @NotNull Project project);

  boolean isAvailableChunk(@NotNull String chunkDirectoryName);

  void markOpenChunksAsExcluded();

  /**
   * The type parameter E lets querySharedIndex declare throws E, so a checked exception from
   * calculate reaches the caller unwrapped.
   */
  @FunctionalInterface
  interface SharedIndexQuery<K, V, R, E extends Exception> {
    R calculate(@NotNull UpdatableIndex<K, V, FileContent> index) throws E;
  }

  /**
   * Works the same way as SharedIndexQuery, but yields a boolean per index for
   * processSharedIndexes, which also declares throws E.
   */
  @FunctionalInterface
  interface SharedIndexProcessor<K, V, E extends Exception> {
    boolean process(@NotNull UpdatableIndex<K, V, FileContent> index) throws E;
  }
}
