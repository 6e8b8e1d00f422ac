// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

/**
 * Concrete with defaults here, where the platform's class leaves most of these methods abstract.
 */
public class FileBasedIndexExtension<K, V> {
  public ID<K, V> getName() {
    return null;
  }

  public DataIndexer<K, V, FileContent> getIndexer() {
    return inputData -> java.util.Map.of();
  }

  public com.intellij.util.io.KeyDescriptor<K> getKeyDescriptor() {
    return null;
  }

  public com.intellij.util.io.DataExternalizer<V> getValueExternalizer() {
    return null;
  }

  public int getVersion() {
    return 0;
  }

  public FileBasedIndex.InputFilter getInputFilter() {
    return file -> true;
  }

  public boolean hasSnapshotMapping() {
    return false;
  }

  public boolean dependsOnFileContent() {
    return true;
  }
}
