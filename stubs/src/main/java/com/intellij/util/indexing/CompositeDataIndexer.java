// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

/** An indexer that picks a sub-indexer for each file and maps the file with it; a file with none maps to nothing. */
public interface CompositeDataIndexer<K, V, SubIndexerType, SubIndexerVersion> extends DataIndexer<K, V, FileContent> {
  SubIndexerType calculateSubIndexer(IndexedFile file);

  default SubIndexerVersion getSubIndexerVersion(SubIndexerType subIndexerType) {
    return null;
  }

  default com.intellij.util.io.KeyDescriptor<SubIndexerVersion> getSubIndexerVersionDescriptor() {
    return null;
  }

  default java.util.Map<K, V> map(FileContent inputData, SubIndexerType indexerType) {
    return java.util.Map.of();
  }

  @Override
  default java.util.Map<K, V> map(FileContent inputData) {
    SubIndexerType subIndexer = calculateSubIndexer(inputData);
    return subIndexer == null ? java.util.Map.of() : map(inputData, subIndexer);
  }
}
