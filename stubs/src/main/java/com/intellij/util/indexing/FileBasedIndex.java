// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

public class FileBasedIndex {

  public static FileBasedIndex getInstance() {
    return new FileBasedIndex();
  }

  public java.util.List<String> getAllKeys(com.intellij.util.indexing.ID p0, com.intellij.openapi.project.Project p1) {
    return new java.util.ArrayList<>();
  }

  public java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getContainingFiles(com.intellij.util.indexing.ID p0, java.lang.String p1, com.intellij.psi.search.GlobalSearchScope p2) {
    return new java.util.ArrayList<>();
  }

  public <K, V> java.util.List<V> getValues(ID<K, V> indexId, K dataKey, com.intellij.psi.search.GlobalSearchScope filter) {
    return new java.util.ArrayList<>();
  }

  public <K, V> boolean processValues(ID<K, V> indexId, K dataKey, com.intellij.openapi.vfs.VirtualFile inFile, ValueProcessor<? super V> processor, com.intellij.psi.search.GlobalSearchScope filter) {
    return true;
  }


  public <K> boolean getFilesWithKey(ID<K, ?> indexId, java.util.Set<? extends K> dataKeys, com.intellij.util.Processor<? super com.intellij.openapi.vfs.VirtualFile> processor, com.intellij.psi.search.GlobalSearchScope filter) {
    return true;
  }

  public <K> boolean processFilesContainingAllKeys(ID<K, ?> indexId, java.util.Collection<? extends K> dataKeys, com.intellij.psi.search.GlobalSearchScope filter, com.intellij.openapi.util.Condition<?> valueChecker, com.intellij.util.Processor<? super com.intellij.openapi.vfs.VirtualFile> processor) {
    return true;
  }

  public interface ValueProcessor<V> {
    boolean process(com.intellij.openapi.vfs.VirtualFile file, V value);
  }

  public interface InputFilter {
    boolean acceptInput(com.intellij.openapi.vfs.VirtualFile file);
  }

  @SuppressWarnings("rawtypes")
  public java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getContainingFiles(ID indexId, Object dataKey, com.intellij.psi.search.GlobalSearchScope filter) {
    return new java.util.ArrayList<>();
  }

  public com.intellij.openapi.vfs.VirtualFile getFileBeingCurrentlyIndexed() {
    return null;
  }
}
