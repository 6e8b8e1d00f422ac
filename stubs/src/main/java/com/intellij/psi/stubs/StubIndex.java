// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

public class StubIndex {

  public static StubIndex getInstance() {
    return new StubIndex();
  }

  /** The elements of the stubs that put the name under the key, in the files that the scope holds (see {@link #processEntries}). */
  public static <K, T extends com.intellij.psi.PsiElement> java.util.Collection<T> getElements(StubIndexKey<K, ? extends T> key, K name, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope, Class<T> requiredClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    getInstance().processElements(key, name, project, scope, requiredClass, element -> result.add(element));
    return result;
  }

  /**
   * As the host's stub index: each file under the content roots of the project's modules that the scope holds (all
   * where it is null), whose node type builds stubs, gets its stub tree built, and each stub's index keys go, where a
   * registered {@code com.intellij.stubIndex} has the key, to the processor with the stub's element; false where it
   * stopped. The stubs are built anew on each look-up.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static boolean processEntries(StubIndexKey<?, ?> key, com.intellij.openapi.project.Project project,
                                        com.intellij.psi.search.GlobalSearchScope scope,
                                        java.util.function.BiPredicate<Object, com.intellij.psi.PsiElement> processor) {
    boolean registered = false;
    for (Object extension : host.Registry.extensions("com.intellij.stubIndex")) {
      registered |= extension instanceof StubIndexExtension && ((StubIndexExtension<?, ?>)extension).getKey() != null &&
                    key.getName().equals(((StubIndexExtension<?, ?>)extension).getKey().getName());
    }
    if (!registered) return true;
    com.intellij.openapi.project.Project inProject = project != null ? project : host.Registry.project();
    java.util.List<com.intellij.openapi.vfs.VirtualFile> files = new java.util.ArrayList<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(inProject).getModules()) {
      for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
        collectFiles(root, files);
      }
    }
    for (com.intellij.openapi.vfs.VirtualFile file : new java.util.LinkedHashSet<>(files)) {
      if (scope != null && !scope.contains(file)) continue;
      com.intellij.psi.PsiFile psiFile = com.intellij.psi.PsiManager.getInstance(inProject).findFile(file);
      com.intellij.lang.ASTNode node = psiFile == null ? null : psiFile.getNode();
      if (node == null || !(node.getElementType() instanceof com.intellij.psi.tree.IStubFileElementType)) continue;
      com.intellij.psi.StubBuilder builder = ((com.intellij.psi.tree.IStubFileElementType<?>)node.getElementType()).getBuilder();
      StubElement<?> root = builder == null ? null : builder.buildStubTree(psiFile);
      java.util.List<Object[]> entries = new java.util.ArrayList<>();
      java.util.ArrayDeque<StubElement<?>> stubs = new java.util.ArrayDeque<>();
      if (root != null) stubs.add(root);
      while (!stubs.isEmpty()) {
        StubElement<?> stub = stubs.poll();
        IStubElementType type = stub.getStubType();
        if (type != null) {
          type.indexStub(stub, (indexKey, value) -> {
            if (key.getName().equals(indexKey.getName())) entries.add(new Object[]{value, stub.getPsi()});
          });
        }
        for (StubElement<?> child : stub.getChildrenStubs()) stubs.add(child);
      }
      for (Object[] entry : entries) {
        if (entry[1] != null && !processor.test(entry[0], (com.intellij.psi.PsiElement)entry[1])) return false;
      }
    }
    return true;
  }

  private static void collectFiles(com.intellij.openapi.vfs.VirtualFile file, java.util.List<com.intellij.openapi.vfs.VirtualFile> files) {
    if (file == null) return;
    if (!file.isDirectory()) files.add(file);
    else for (com.intellij.openapi.vfs.VirtualFile child : file.getChildren()) collectFiles(child, files);
  }

  /** The ids of the files whose stubs put the name under the key, each once (see {@link #processEntries}). */
  public <K> com.intellij.util.indexing.IdIterator getContainingIds(StubIndexKey<K, ?> key, K dataKey, com.intellij.openapi.project.Project project,
                                                                    com.intellij.psi.search.GlobalSearchScope scope) {
    java.util.Set<Integer> ids = new java.util.LinkedHashSet<>();
    processEntries(key, project, scope, (value, element) -> {
      com.intellij.psi.PsiFile file = java.util.Objects.equals(dataKey, value) ? element.getContainingFile() : null;
      com.intellij.openapi.vfs.VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
      if (virtualFile instanceof com.intellij.openapi.vfs.VirtualFileWithId) ids.add(((com.intellij.openapi.vfs.VirtualFileWithId)virtualFile).getId());
      return true;
    });
    java.util.Iterator<Integer> iterator = ids.iterator();
    return new com.intellij.util.indexing.IdIterator() {
      @Override
      public boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      public int next() {
        return iterator.next();
      }

      @Override
      public int size() {
        return ids.size();
      }
    };
  }

  /** The names that the stubs of the project's files put under the key, each once (see {@link #processEntries}). */
  public java.util.List<String> getAllKeys(com.intellij.psi.stubs.StubIndexKey p0, com.intellij.openapi.project.Project p1) {
    java.util.Set<String> keys = new java.util.LinkedHashSet<>();
    processEntries(p0, p1, null, (value, element) -> {
      keys.add(String.valueOf(value));
      return true;
    });
    return new java.util.ArrayList<>(keys);
  }

  /** The elements of the stubs that put the name under the key, of the class, to the processor (see {@link #processEntries}). */
  public <K, T extends com.intellij.psi.PsiElement> boolean processElements(StubIndexKey<K, ? extends T> key, K name, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope, Class<T> requiredClass, com.intellij.util.Processor<? super T> processor) {
    return processEntries(key, project, scope, (value, element) ->
      !java.util.Objects.equals(name, value) || !requiredClass.isInstance(element) || processor.process(requiredClass.cast(element)));
  }

  public static <K, T extends com.intellij.psi.PsiElement> java.util.Collection<T> getElements(StubIndexKey<K, ? extends T> key, K name, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope, com.intellij.util.indexing.IdFilter filter, Class<T> requiredClass) {
    return getElements(key, name, project, scope, requiredClass);
  }

  public <K, T extends com.intellij.psi.PsiElement> boolean processElements(StubIndexKey<K, ? extends T> key, K name, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope, com.intellij.util.indexing.IdFilter filter, Class<T> requiredClass, com.intellij.util.Processor<? super T> processor) {
    return processElements(key, name, project, scope, requiredClass, processor);
  }
}
