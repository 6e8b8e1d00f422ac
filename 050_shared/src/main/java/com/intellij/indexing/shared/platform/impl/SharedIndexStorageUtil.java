/*
 * Attaches a shared-index chunk directory after checking that its recorded index infrastructure
 * version suits the running IDE; if it does not, the result is Incompatible. Each index directory
 * in the chunk is sorted into matching, mismatching or redundant. The stub-updating index's
 * directory is scanned the same way for stub indexes, whose versions are checked separately.
 * Indexes that the chunk records as empty have no directory; they are added as empty shared
 * indexes. Every failure to open an index goes through logAttachError, which counts it and logs it
 * at error or info level depending on a static flag.
 */
package com.intellij.indexing.shared.platform.impl;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Maps;
import com.google.common.collect.Streams;
import com.intellij.indexing.shared.metadata.SharedIndexMetadata;
import com.intellij.indexing.shared.platform.api.AttachChunkResult;
import com.intellij.indexing.shared.platform.api.IdeIndexInfrastructureVersion;
import com.intellij.indexing.shared.platform.api.IndexInfrastructureVersion;
import com.intellij.indexing.shared.platform.api.SharedIndexStats;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.stubs.StubIndexExtension;
import com.intellij.psi.stubs.StubIndexImpl;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.stubs.StubUpdatingIndex;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.ID;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SharedIndexStorageUtil {

  private static final Logger LOG = Logger.getInstance(SharedIndexStorageUtil.class);

  /**
   * Process-wide count of failures passed to logAttachError; only getCorruptionCount reads it.
   */
  private static final AtomicInteger CORRUPTION_COUNTER = new AtomicInteger();

  /**
   * Chooses error-level logging (true) or info-level logging (false) for attach failures; volatile
   * so that a value set by a test thread is seen by indexing threads.
   */
  @VisibleForTesting
  public static volatile boolean FAIL_ON_CORRUPTED_CHUNK_ATTACHMENT = true;

  /**
   * Returns Incompatible only when metadata is missing or the version is unsuitable; otherwise
   * returns Success, even when some or all indexes failed to open. An IOException from listing
   * chunkRoot propagates to the caller.
   */
  @NotNull
  static AttachChunkResult openFileBasedIndexChunks(int chunkId,
                                                    @NotNull Path chunkRoot,
                                                    @NotNull SharedIndexStats sharedIndexStats) throws IOException {
    SharedIndexMetadata metadata = SharedIndexMetadata.readIndexesVersion(chunkRoot);
    if (metadata == null) {
      return AttachChunkResult.Incompatible.INSTANCE;
    }
    IndexInfrastructureVersion chunkVersion = metadata.getIndexInfrastructureVersion();
    IdeIndexInfrastructureVersion ideVersion = IdeIndexInfrastructureVersion.getIdeVersion();
    if (!ideVersion.isSuitableVersion(chunkVersion)) {
      return AttachChunkResult.Incompatible.INSTANCE;
    }

    // An index is suitable when its chunk version equals the IDE's version under the same name; a
    // name the IDE lacks yields null from get, so it never matches. The stub-updating index must
    // also pass isStubIndexVersionMatch.
    Set<String> suitableFbIndexes = Maps.filterEntries(chunkVersion.getFileBasedIndexVersions(), entry -> {
      assert entry != null;
      boolean areVersionsEqual = entry.getValue().equals(ideVersion.getVersion().getFileBasedIndexVersions().get(entry.getKey()));
      if (!StubUpdatingIndex.INDEX_ID.getName().equals(entry.getKey())) {
        return areVersionsEqual;
      }
      return areVersionsEqual && ideVersion.isStubIndexVersionMatch(chunkVersion);
    }).keySet();

    // Same per-name equality rule for stub index keys, without the extra stub-updating check.
    Set<String> suitableStubIndexes =
      Maps.filterEntries(chunkVersion.getStubIndexVersions(), entry -> {
        assert entry != null;
        return entry.getValue().equals(ideVersion.getVersion().getStubIndexVersions().get(entry.getKey()));
      }).keySet();

    List<SharedIndex<?, ?>> matchingFbIndexes = new ArrayList<>();
    List<ID<?, ?>> mismatchingFbIndexes = new ArrayList<>();
    List<String> redundantFbIndexes = new ArrayList<>();
    List<SharedIndex<?, ?>> matchingStubIndexes = new ArrayList<>();
    List<StubIndexKey<?, ?>> mismatchingStubIndexes = new ArrayList<>();
    List<String> redundantStubIndexes = new ArrayList<>();

    try (DirectoryStream<Path> directoryStream = Files.newDirectoryStream(chunkRoot)) {
      for (Path indexDir : directoryStream) {
        // Each entry name is taken as an index name; a name ID.findByName does not know goes to
        // the redundant list.
        String indexId = indexDir.getFileName().toString();
        ID<?, ?> id = ID.findByName(indexId);

        if (id == null) {
          redundantFbIndexes.add(indexId);
        }
        else if (!suitableFbIndexes.contains(id.getName()) && !id.equals(StubUpdatingIndex.INDEX_ID)) {
          mismatchingFbIndexes.add(id);
        }
        else {
          FileBasedIndexExtension<?, ?> extension = findExtension(id);
          // A known ID with no registered extension is neither opened nor reported in any list.
          if (extension != null) {
            try {
              matchingFbIndexes.add(new SharedIndex.Impl<>(chunkRoot,
                                                           id,
                                                           chunkId,
                                                           extension,
                                                           FileContentHashIndex.getFileContentHashIndex(id),
                                                           chunkVersion));
            }
            catch (Exception e) {
              // Catching per index lets one corrupted index be skipped while the rest of the chunk
              // still attaches.
              logAttachError("failed to open shared index: extension = " + id + ", chunk = " + chunkRoot, e);
            }
          }

          // Stub indexes are stored as subdirectories of the stub-updating index's directory, so
          // they are scanned only when that directory exists.
          if (id.equals(StubUpdatingIndex.INDEX_ID)) {
            StubChunks stubChunks = openStubIndexChunks(indexDir, chunkVersion, chunkId, suitableStubIndexes);
            matchingStubIndexes.addAll(stubChunks.matchingStubIndexes);
            mismatchingStubIndexes.addAll(stubChunks.mismatchingStubIndexes);
            redundantStubIndexes.addAll(stubChunks.redundantStubIndexes);
          }
        }
      }
    }

    Set<String> emptyIndexNames = EmptyIndexEnumerator.readEmptyIndexes(chunkRoot);
    // Empty stub index names are kept whenever the key resolves to a registered stub extension;
    // suitableStubIndexes is not consulted for them, unlike empty file-based indexes below.
    Set<String> emptyStubIndexNames = EmptyIndexEnumerator.readEmptyStubIndexes(chunkRoot);
    // stub indexes are handled through their file-based wrapper extensions
    List<SharedIndex.Empty<?, Void>> matchingEmptyStubIndexes = emptyStubIndexNames.stream()
      .map(ID::findByName)
      .filter(stubId -> stubId instanceof StubIndexKey)
      .map((stubId) -> findStubExtension(stubId))
      .filter(Objects::nonNull)
      .map((stubExtension) -> new SharedIndex.Empty<>(stubExtension.getName(), chunkId)).collect(Collectors.toList());

    // An empty file-based index is kept only if its name is known and suitable; an unknown name
    // maps to null and is dropped by the nonNull check.
    List<SharedIndex.Empty<Object, Object>> matchingEmptyFbIndexes = emptyIndexNames.stream()
      .map(ID::findByName)
      .filter(fbId -> Objects.nonNull(fbId) && suitableFbIndexes.contains(fbId.getName()))
      .map((fbId) -> new SharedIndex.Empty<Object, Object>(fbId, chunkId))
      .collect(Collectors.toList());
    // The combined list contains every opened and every empty index. File-based names and stub
    // names are reported separately; stub names come from getIndexName of the wrapped extensions.
    return new AttachChunkResult.Success(
      chunkRoot,
      ContainerUtil.concat(
        matchingFbIndexes,
        matchingStubIndexes,
        matchingEmptyFbIndexes,
        matchingEmptyStubIndexes),
      Streams.concat(matchingFbIndexes.stream(), matchingEmptyFbIndexes.stream())
        .map(index -> index.getIndexName()).collect(Collectors.toList()),
      Streams.concat(matchingStubIndexes.stream(), matchingEmptyStubIndexes.stream())
        .map(index -> index.getIndexName()).collect(Collectors.toList()),
      mismatchingFbIndexes,
      mismatchingStubIndexes,
      redundantFbIndexes,
      redundantStubIndexes,
      sharedIndexStats);
  }

  /**
   * Sorts each child of the stub-updating index directory. A name that does not resolve to a
   * StubIndexKey is redundant. A key with a registered stub extension but an unsuitable version is
   * mismatching and is not opened. A suitable key is opened. A key with no registered extension is
   * silently dropped.
   */
  @NotNull
  private static StubChunks openStubIndexChunks(@NotNull Path stubIndexDir,
                                                @NotNull IndexInfrastructureVersion chunkVersion,
                                                int chunkId,
                                                @NotNull Set<String> suitableStubIndexes) throws IOException {
    List<SharedIndex<?, ?>> matchingStubIndexes = new ArrayList<>();
    List<StubIndexKey<?, ?>> mismatchingStubIndexes = new ArrayList<>();
    List<String> redundantStubIndexes = new ArrayList<>();

    // try-with-resources closes the Files.list stream; an IOException from listing reaches
    // openFileBasedIndexChunks.
    try (Stream<Path> dirs = Files.list(stubIndexDir)) {
      dirs.forEach(stubIndexExDir -> {
        String stubIndexId = stubIndexExDir.getFileName().toString();
        ID<?, ?> id = ID.findByName(stubIndexId);

        if (!(id instanceof StubIndexKey)) {
          redundantStubIndexes.add(stubIndexId);
        }
        else {
          FileBasedIndexExtension<?, Void> extension = findStubExtension(id);
          // An unsuitable stub index is reported as mismatching and is not opened.
          if (extension != null && !suitableStubIndexes.contains(stubIndexId)) {
            mismatchingStubIndexes.add((StubIndexKey<?, ?>)id);
          }
          else if (extension != null) {
            try {
              // The root passed here is the stub-updating index directory, not the chunk root. The
              // content-hash index is looked up by the wrapper's name rather than by the raw key.
              SharedIndex.Impl<?, ?> sharedIndex = new SharedIndex.Impl<>(stubIndexDir,
                                                                          extension.getName(),
                                                                          chunkId,
                                                                          extension,
                                                                          FileContentHashIndex.getFileContentHashIndex(extension.getName()),
                                                                          chunkVersion);
              matchingStubIndexes.add(sharedIndex);
            }
            catch (Exception e) {
              // The chunk is named by the parent directory's file name, since stubIndexDir sits
              // directly under the chunk root.
              logAttachError("failed to open shared stub index: extension = " + id + ", chunk = " + stubIndexDir.getParent().getFileName().toString(), e);
            }
          }
        }
      });
    }

    return new StubChunks(matchingStubIndexes, mismatchingStubIndexes, redundantStubIndexes);
  }

  /**
   * Carries the three lists from one stub directory scan; the caller appends them to its own
   * lists.
   */
  private static class StubChunks {

    public final List<SharedIndex<?, ?>> matchingStubIndexes;
    public final List<StubIndexKey<?, ?>> mismatchingStubIndexes;
    public final List<String> redundantStubIndexes;

    private StubChunks(List<SharedIndex<?, ?>> matchingStubIndexes,
                       List<StubIndexKey<?, ?>> mismatchingStubIndexes,
                       List<String> redundantStubIndexes) {
      this.matchingStubIndexes = matchingStubIndexes;
      this.mismatchingStubIndexes = mismatchingStubIndexes;
      this.redundantStubIndexes = redundantStubIndexes;
    }
  }

  /**
   * Returns the first registered extension whose name equals id, or null for a null id or no
   * match.
   */
  @Nullable
  private static FileBasedIndexExtension<?, ?> findExtension(@Nullable ID<?, ?> id) {
    if (id == null) return null;
    return FileBasedIndexExtension.EXTENSION_POINT_NAME.findFirstSafe((ex) -> ex.getName().equals(id));
  }

  /**
   * Finds the stub extension whose key equals id and wraps it as a file-based extension, so the
   * stub index can be opened and attached like any other index.
   */
  @Nullable
  private static FileBasedIndexExtension<?, Void> findStubExtension(@Nullable ID<?, ?> id) {
    if (id == null) return null;
    StubIndexExtension<?, ?> stubEx = StubIndexExtension.EP_NAME.findFirstSafe((ex) -> ex.getKey().equals(id));
    return stubEx == null ? null : StubIndexImpl.wrapStubIndexExtension(stubEx);
  }

  /**
   * The counter is incremented before logging, whichever level the flag selects.
   */
  static void logAttachError(@NotNull String message, @NotNull Throwable error) {
    CORRUPTION_COUNTER.incrementAndGet();
    if (FAIL_ON_CORRUPTED_CHUNK_ATTACHMENT) {
      LOG.error(message, error);
    }
    else {
      LOG.info(message, error);
    }
  }

  /**
   * Total failures since class load; the shown code never resets it.
   */
  @VisibleForTesting
  public static int getCorruptionCount() {
    return CORRUPTION_COUNTER.get();
  }

}
