// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

public class FileBasedIndex {

  /** Runs the command with the index readable while it is being built. */
  public <T> T ignoreDumbMode(DumbModeAccessType accessType, java.util.function.Supplier<T> command) {
    return command.get();
  }

  /** The stand-in keeps no index: its lookups read the files as they are, so the stamp never changes. */
  public long getIndexModificationStamp(ID<?, ?> indexId, com.intellij.openapi.project.Project project) {
    return 0;
  }

  public static FileBasedIndex getInstance() {
    return new FileBasedIndex();
  }

  /** The keys that the registered index of the id maps the files under the content roots of the project's modules to. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public java.util.List<String> getAllKeys(com.intellij.util.indexing.ID p0, com.intellij.openapi.project.Project p1) {
    java.util.Set<Object> keys = new java.util.LinkedHashSet<>();
    if (indexOf(p0) != null) for (com.intellij.openapi.vfs.VirtualFile file : contentFiles()) keys.addAll(getFileData(p0, file, p1).keySet());
    return new java.util.ArrayList(keys);
  }

  public java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getContainingFiles(com.intellij.util.indexing.ID p0, java.lang.String p1, com.intellij.psi.search.GlobalSearchScope p2) {
    return getContainingFiles(p0, (Object)p1, p2);
  }

  /** The values under the key of the files within the scope, as {@link #processValues} finds them. */
  public <K, V> java.util.List<V> getValues(ID<K, V> indexId, K dataKey, com.intellij.psi.search.GlobalSearchScope filter) {
    java.util.List<V> result = new java.util.ArrayList<>();
    processValues(indexId, dataKey, null, (file, value) -> result.add(value), filter);
    return result;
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
    else files.addAll(contentFiles());
    for (com.intellij.openapi.vfs.VirtualFile file : files) {
      if (filter != null && !filter.contains(file) || index.getInputFilter() != null && !index.getInputFilter().acceptInput(file)) continue;
      String text;
      try {
        text = com.intellij.openapi.vfs.VfsUtilCore.loadText(file);
      }
      catch (java.io.IOException e) {
        continue;
      }
      // a key's value may be null (an index of keys alone)
      java.util.Map<K, V> map = index.getIndexer().map(contentOf(file, text));
      if (map.containsKey(dataKey) && !processor.process(file, map.get(dataKey))) return false;
    }
    return true;
  }

  /** A file's content as the indexers get it: its text, type, project, and its code tree and light tree where its language parses it. */
  private static FileContent contentOf(com.intellij.openapi.vfs.VirtualFile file, String text) {
    com.intellij.openapi.project.Project project = host.Registry.project();
    return new PsiDependentFileContent() {
      private com.intellij.psi.PsiFile myPsiFile;

      @Override
      public CharSequence getContentAsText() {
        return text;
      }

      @Override
      public com.intellij.openapi.fileTypes.FileType getFileType() {
        return file.getFileType();
      }

      @Override
      public com.intellij.openapi.project.Project getProject() {
        return project;
      }

      @Override
      public com.intellij.openapi.vfs.VirtualFile getFile() {
        return file;
      }

      @Override
      public com.intellij.psi.PsiFile getPsiFile() {
        if (myPsiFile == null && project != null) myPsiFile = com.intellij.psi.PsiManager.getInstance(project).findFile(file);
        return myPsiFile;
      }

      @Override
      public com.intellij.lang.LighterAST getLighterAST() {
        com.intellij.psi.PsiFile psiFile = getPsiFile();
        com.intellij.lang.ASTNode node = psiFile instanceof com.intellij.psi.impl.source.PsiJavaFileImpl
          ? ((com.intellij.psi.impl.source.PsiJavaFileImpl)psiFile).getCodeTree() : psiFile == null ? null : psiFile.getNode();
        return node == null ? null : new com.intellij.lang.TreeBackedLighterAST(node);
      }
    };
  }

  /** The registered index of the id, or null. */
  @SuppressWarnings("unchecked")
  private static <K, V> FileBasedIndexExtension<K, V> indexOf(ID<K, V> indexId) {
    for (Object extension : host.Registry.extensions("com.intellij.fileBasedIndex")) {
      if (extension instanceof FileBasedIndexExtension && ((FileBasedIndexExtension<?, ?>)extension).getName() != null &&
          indexId.getName().equals(((FileBasedIndexExtension<?, ?>)extension).getName().getName())) {
        return (FileBasedIndexExtension<K, V>)extension;
      }
    }
    return null;
  }

  /** The values that the registered index of the id maps the file to, by key (none where it does not take the file). */
  public <K, V> java.util.Map<K, V> getFileData(ID<K, V> indexId, com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    FileBasedIndexExtension<K, V> index = indexOf(indexId);
    if (index == null || file == null || index.getInputFilter() != null && !index.getInputFilter().acceptInput(file)) return java.util.Map.of();
    try {
      return index.getIndexer().map(contentOf(file, com.intellij.openapi.vfs.VfsUtilCore.loadText(file)));
    }
    catch (java.io.IOException e) {
      return java.util.Map.of();
    }
  }

  /** The values under the key of the files within the scope, as the five-argument form. */
  public <K, V> boolean processValues(ID<K, V> indexId, com.intellij.psi.search.GlobalSearchScope filter, K dataKey, ValueProcessor<? super V> processor) {
    return processValues(indexId, dataKey, null, processor, filter);
  }

  /** The index is mapped anew on each look-up, so there is nothing to rebuild. */
  public void requestRebuild(ID<?, ?> indexId) {
  }

  /** Walks the root's files and folders, depth first, each once, until the processor says stop. */
  public static boolean iterateRecursively(com.intellij.openapi.vfs.VirtualFile root, com.intellij.openapi.roots.ContentIterator processor,
                                           com.intellij.openapi.progress.ProgressIndicator indicator,
                                           java.util.Set<? super com.intellij.openapi.vfs.VirtualFile> visitedRoots,
                                           com.intellij.openapi.roots.ProjectFileIndex projectFileIndex) {
    if (root == null || (visitedRoots != null && !visitedRoots.add(root))) return true;
    if (!processor.processFile(root)) return false;
    if (root.isDirectory()) {
      for (com.intellij.openapi.vfs.VirtualFile child : root.getChildren()) {
        if (!iterateRecursively(child, processor, indicator, visitedRoots, projectFileIndex)) return false;
      }
    }
    return true;
  }

  /** The files under the content roots of the project's modules. */
  private static java.util.List<com.intellij.openapi.vfs.VirtualFile> contentFiles() {
    java.util.List<com.intellij.openapi.vfs.VirtualFile> files = new java.util.ArrayList<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).getModules()) {
      for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
        collectFiles(root, files);
      }
    }
    return files;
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

  /** A filter that takes the file with its project (the start's project). */
  public interface ProjectSpecificInputFilter extends InputFilter {
    boolean acceptInput(IndexedFile file);

    @Override
    default boolean acceptInput(com.intellij.openapi.vfs.VirtualFile file) {
      com.intellij.openapi.project.Project project = host.Registry.project();
      return acceptInput(new IndexedFile() {
        @Override
        public com.intellij.openapi.fileTypes.FileType getFileType() {
          return file.getFileType();
        }

        @Override
        public com.intellij.openapi.vfs.VirtualFile getFile() {
          return file;
        }

        @Override
        public com.intellij.openapi.project.Project getProject() {
          return project;
        }
      });
    }
  }

  /** The files (as {@link #processValues} finds them) whose registered index holds the key. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getContainingFiles(ID indexId, Object dataKey, com.intellij.psi.search.GlobalSearchScope filter) {
    java.util.List<com.intellij.openapi.vfs.VirtualFile> result = new java.util.ArrayList<>();
    processValues((ID<Object, Object>)indexId, dataKey, null, (file, value) -> {
      result.add(file);
      return true;
    }, filter);
    return result;
  }

  public com.intellij.openapi.vfs.VirtualFile getFileBeingCurrentlyIndexed() {
    return null;
  }
}
