/*
 * Connects a regular file-based index extension to shared-index support and adds optional hooks
 * for the version, per-index resources and input file filtering. findExtension picks an
 * implementation by index ID: the stub index gets StubSharedIndexExtension, and every other index
 * gets a plain wrapper around the original extension. findExtensionAndOpen also opens resources
 * before returning. getSharedIndexDir gives each index its own subdirectory inside a chunk root.
 */
package com.intellij.indexing.shared.platform.impl;

import com.intellij.indexing.shared.platform.api.IndexInfrastructureVersion;
import com.intellij.psi.stubs.StubUpdatingIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.IndexedFile;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public interface SharedIndexExtension<K, V> {
  @NotNull FileBasedIndexExtension<K, V> getFileBasedIndexExtension();

  /**
   * Extensions that do not override this report version 0.
   */
  default int getVersion() {
    return 0;
  }

  /**
   * Initialize any resources required for each shared index (serialization/deserialization utils or alike).
   */
  default void openResources(@NotNull Path indexRoot, boolean readOnly, @NotNull IndexInfrastructureVersion chunkVersion) {
  }

  /**
   * Does nothing by default and pairs with openResources for extensions that hold resources.
   */
  default void closeResources() {
  }

  /**
   * By default every input file is accepted.
   */
  default boolean acceptsInputFile(@NotNull IndexedFile file) {
    return true;
  }

  @NotNull
  static <K, V> SharedIndexExtension<K, V> findExtensionAndOpen(@NotNull FileBasedIndexExtension<K, V> originalExtension,
                                                                @NotNull Path indexRoot,
                                                                boolean readOnly,
                                                                @NotNull IndexInfrastructureVersion chunkVersion) {
    SharedIndexExtension<K, V> extension = findExtension(originalExtension);
    // Resources are opened before the extension is returned, so the caller receives it already set
    // up for the given root, read-only flag and chunk version.
    extension.openResources(indexRoot, readOnly, chunkVersion);
    return extension;
  }

  @NotNull
  static <K, V> SharedIndexExtension<K, V> findExtension(@NotNull FileBasedIndexExtension<K, V> originalExtension) {
    // Matches on the stub index ID with equals. The cast is unchecked because
    // StubSharedIndexExtension cannot be proven to match the caller's K and V.
    if (originalExtension.getName().equals(StubUpdatingIndex.INDEX_ID)) {
      //noinspection unchecked
      return (SharedIndexExtension<K, V>)new StubSharedIndexExtension();
    } else {
      // Each call creates a new wrapper, so two calls for the same extension give two separate
      // instances.
      return new SharedIndexExtensionImpl<>(originalExtension);
    }
  }


  @SuppressWarnings("MethodMayBeStatic")
  class SharedIndexExtensionImpl<K,V> implements SharedIndexExtension<K, V> {
    private final FileBasedIndexExtension<K, V> myOriginalExtension;

    SharedIndexExtensionImpl(@NotNull FileBasedIndexExtension<K, V> originalExtension) {
      myOriginalExtension = originalExtension;
    }

    @Override
    public @NotNull FileBasedIndexExtension<K, V> getFileBasedIndexExtension() {
      return myOriginalExtension;
    }
  }

  static @NotNull Path getSharedIndexDir(@NotNull Path chunkRoot, @NotNull ID<?, ?> indexId) {
    // The index ID's name becomes a child of the chunk root, so an index named foo resolves to
    // chunkRoot/foo.
    return chunkRoot.resolve(indexId.getName());
  }

}
