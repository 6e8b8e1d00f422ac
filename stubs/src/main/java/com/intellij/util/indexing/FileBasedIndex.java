// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

public class FileBasedIndex {

  /** Runs the command with the index readable while it is being built. */
  public <T> T ignoreDumbMode(DumbModeAccessType accessType, java.util.function.Supplier<T> command) {
    return command.get();
  }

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

  /**
   * As the host's index: the registered index of the id maps each file that it takes (the given file, else the files
   * under the content roots of the project's modules, within the filter) and the values under the key go to the processor.
   */
  @SuppressWarnings("unchecked")
  public <K, V> boolean processValues(ID<K, V> indexId, K dataKey, com.intellij.openapi.vfs.VirtualFile inFile, ValueProcessor<? super V> processor, com.intellij.psi.search.GlobalSearchScope filter) {
    FileBasedIndexExtension<K, V> index = null;
    for (Object extension : host.Registry.extensions("com.intellij.fileBasedIndex")) {
      if (extension instanceof FileBasedIndexExtension && ((FileBasedIndexExtension<?, ?>)extension).getName() != null &&
          indexId.getName().equals(((FileBasedIndexExtension<?, ?>)extension).getName().getName())) {
        index = (FileBasedIndexExtension<K, V>)extension;
      }
    }
    if (index == null) return true;
    java.util.List<com.intellij.openapi.vfs.VirtualFile> files = new java.util.ArrayList<>();
    if (inFile != null) files.add(inFile);
    else {
      for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).getModules()) {
        for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
          collectFiles(root, files);
        }
      }
    }
    for (com.intellij.openapi.vfs.VirtualFile file : files) {
      if (filter != null && !filter.contains(file) || index.getInputFilter() != null && !index.getInputFilter().acceptInput(file)) continue;
      String text;
      try {
        text = com.intellij.openapi.vfs.VfsUtilCore.loadText(file);
      }
      catch (java.io.IOException e) {
        continue;
      }
      V value = index.getIndexer().map(new FileContent() {
        @Override
        public CharSequence getContentAsText() {
          return text;
        }
      }).get(dataKey);
      if (value != null && !processor.process(file, value)) return false;
    }
    return true;
  }

  private static void collectFiles(com.intellij.openapi.vfs.VirtualFile file, java.util.List<com.intellij.openapi.vfs.VirtualFile> files) {
    if (file == null) return;
    if (!file.isDirectory()) files.add(file);
    else for (com.intellij.openapi.vfs.VirtualFile child : file.getChildren()) collectFiles(child, files);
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
