/*
 * Keeps downloaded chunk files in one folder under the IDE system path, while every index query
 * returns a fixed empty answer. downloadIndex hashes a temporary file and renames it to the
 * expected id only after its checks pass. isAvailableChunk then finds the chunk by that name.
 */
package com.intellij.indexing.shared.platform.impl;

import com.intellij.indexing.shared.download.SharedIndexLookupResult;
import com.intellij.indexing.shared.platform.api.ChunkDescriptor;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.util.indexing.FileBasedIndexInfrastructureExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.IndexedFile;
import com.intellij.util.io.HttpRequests;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HexFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the chunk engine, which downloads chunks and attaches them to the host's indexes: the stand-in host
 * has no indexes, so no chunk is ever attached. A chunk is downloaded into the chunks folder under its unique id
 * (the sha256 of its content), once its size and sha256 match the lookup's.
 */
public class SharedIndexChunkConfigurationImpl implements SharedIndexChunkConfiguration {
  private static final Logger LOG = Logger.getInstance(SharedIndexChunkConfigurationImpl.class);

  /**
   * Resolved on each call; nothing creates the folder until the first download.
   */
  private static Path getChunksDir() {
    return Paths.get(PathManager.getSystemPath(), "shared-index-chunks");
  }

  @Override
  public FileBasedIndexInfrastructureExtension.@NotNull InitializationResult initialize() {
    return FileBasedIndexInfrastructureExtension.InitializationResult.SUCCESSFULLY;
  }

  @Override
  public void shutdown() {
  }

  @Override
  public boolean hasAnyChunk() {
    // False even when chunk files exist on disk, since downloads are never attached.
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
    // The processor is never called; true is returned with nothing processed.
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
    // The descriptor must be a SharedIndexLookupResult; any other type throws ClassCastException,
    // which the catch below does not handle.
    SharedIndexLookupResult chunk = (SharedIndexLookupResult)descriptor;
    // Declared before the try so that finally can delete a partial or rejected download.
    Path file = null;
    try {
      Files.createDirectories(getChunksDir());
      file = Files.createTempFile(getChunksDir(), "download", ".tmp");
      // Exceptions other than those caught below still pass through finally, which removes the
      // temp file.
      HttpRequests.request(chunk.getUrl()).saveToFile(file.toFile(), downloadProgressIndicator);
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      // Rereads the whole file; discarding the bytes leaves only the digest.
      try (InputStream in = new DigestInputStream(Files.newInputStream(file), digest)) {
        in.transferTo(OutputStream.nullOutputStream());
      }
      // Lowercase hex of the 32-byte digest, 64 characters long.
      String sha256 = HexFormat.of().formatHex(digest.digest());
      // Both checks must pass: a lookup size of 1024 against 1000 bytes on disk fails even with a
      // matching hash; the hash comparison ignores case.
      if (Files.size(file) != chunk.getSize() || !sha256.equalsIgnoreCase(chunk.getChunkUniqueId())) {
        LOG.warn("Downloaded shared index " + chunk.getUrl() + " has size " + Files.size(file) + " and sha256 " + sha256 +
                 ", expected " + chunk.getSize() + " and " + chunk.getChunkUniqueId());
        return DownloadIndexResult.FAILED;
      }
      // Named by the lookup's id as given; REPLACE_EXISTING overwrites an earlier copy of the same
      // chunk.
      Files.move(file, getChunksDir().resolve(chunk.getChunkUniqueId()), StandardCopyOption.REPLACE_EXISTING);
      return DownloadIndexResult.JUST_DOWNLOADED;
    }
    catch (IOException | NoSuchAlgorithmException e) {
      // Missing SHA-256 support and I/O failures both end as FAILED with a warning.
      LOG.warn("Failed to download shared index " + chunk.getUrl() + ". " + e.getMessage());
      return DownloadIndexResult.FAILED;
    }
    finally {
      // Cleanup errors are swallowed so they cannot replace the result or an exception in flight.
      try {
        if (file != null) Files.deleteIfExists(file);
      }
      catch (IOException ignored) {
      }
    }
  }

  @Override
  public boolean attachExistingChunk(@NotNull Project project, @NotNull String chunkName) {
    // Attaching by name returns false, even when a file with that name is in the chunks folder.
    return false;
  }

  @Override
  public @NotNull Collection<ID<?, ?>> attachExistingChunk(int chunkId, @NotNull Project project) {
    return List.of();
  }

  @Override
  public boolean isAvailableChunk(@NotNull String chunkDirectoryName) {
    // True once downloadIndex has moved a verified chunk under this name; the download history
    // store uses this to skip repeat downloads.
    return Files.exists(getChunksDir().resolve(chunkDirectoryName));
  }

  @Override
  public void markOpenChunksAsExcluded() {
  }
}
