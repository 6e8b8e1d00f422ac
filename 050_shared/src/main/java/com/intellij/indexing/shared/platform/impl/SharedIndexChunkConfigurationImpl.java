package com.intellij.indexing.shared.platform.impl;

import com.intellij.indexing.shared.platform.api.ChunkDescriptor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.util.indexing.FileBasedIndexInfrastructureExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.IndexedFile;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the chunk engine, which downloads chunks and attaches them to the host's indexes: the stand-in host
 * has no indexes, so no chunk is ever attached and no download is made.
 */
public class SharedIndexChunkConfigurationImpl implements SharedIndexChunkConfiguration {
  @Override
  public FileBasedIndexInfrastructureExtension.@NotNull InitializationResult initialize() {
    return FileBasedIndexInfrastructureExtension.InitializationResult.SUCCESSFULLY;
  }

  @Override
  public void shutdown() {
  }

  @Override
  public boolean hasAnyChunk() {
    return false;
  }

  @Override
  public boolean isSharedIndexAcceptable(@NotNull ID<?, ?> indexName, int chunkId, @NotNull IndexedFile file) {
    return false;
  }

  @Override
  public @Nullable String getChunkDebugName(int chunkId) {
    return null;
  }

  @Override
  public <Key, Value> boolean hasSharedIndex(@NotNull ID<Key, Value> indexName, int chunkId) {
    return false;
  }

  @Override
  public <Key, Value, E extends Exception> boolean processSharedIndexes(@NotNull ID<Key, Value> indexName,
                                                                       @NotNull SharedIndexProcessor<Key, Value, E> processor) {
    return true;
  }

  @Override
  public <Key, Value, Result, E extends Exception> Result querySharedIndex(@NotNull ID<Key, Value> indexName,
                                                                          int chunkId,
                                                                          @NotNull SharedIndexQuery<Key, Value, Result, E> query) {
    return null;
  }

  @Override
  public long tryEnumerateContentHash(@NotNull FileContent content) {
    return 0;
  }

  @Override
  public @Nullable FileContent wrapForIndexWithoutContent(@NotNull IndexedFile inputData) {
    return null;
  }

  @Override
  public @NotNull DownloadIndexResult downloadIndex(@NotNull ChunkDescriptor descriptor,
                                                    @Nullable Project project,
                                                    @NotNull ProgressIndicator downloadProgressIndicator) {
    return DownloadIndexResult.FAILED;
  }

  @Override
  public boolean attachExistingChunk(@NotNull Project project, @NotNull String chunkName) {
    return false;
  }

  @Override
  public @NotNull Collection<ID<?, ?>> attachExistingChunk(int chunkId, @NotNull Project project) {
    return List.of();
  }

  @Override
  public boolean isAvailableChunk(@NotNull String chunkDirectoryName) {
    return false;
  }

  @Override
  public void markOpenChunksAsExcluded() {
  }
}
