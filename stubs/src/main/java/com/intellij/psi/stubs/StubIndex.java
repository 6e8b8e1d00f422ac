// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

public class StubIndex {

  public static StubIndex getInstance() {
    return new StubIndex();
  }

  public static <K, T extends com.intellij.psi.PsiElement> java.util.Collection<T> getElements(StubIndexKey<K, ? extends T> key, K name, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope, Class<T> requiredClass) {
    return new java.util.ArrayList<>();
  }

  /** The ids of the files that hold the key; the stand-in builds no stub indexes, so none. */
  public <K> com.intellij.util.indexing.IdIterator getContainingIds(StubIndexKey<K, ?> key, K dataKey, com.intellij.openapi.project.Project project,
                                                                    com.intellij.psi.search.GlobalSearchScope scope) {
    return new com.intellij.util.indexing.IdIterator() {
      @Override
      public boolean hasNext() {
        return false;
      }

      @Override
      public int next() {
        throw new java.util.NoSuchElementException();
      }
    };
  }

  public java.util.List<String> getAllKeys(com.intellij.psi.stubs.StubIndexKey p0, com.intellij.openapi.project.Project p1) {
    return new java.util.ArrayList<>();
  }

  public <K, T extends com.intellij.psi.PsiElement> boolean processElements(StubIndexKey<K, ? extends T> key, K name, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope, Class<T> requiredClass, com.intellij.util.Processor<? super T> processor) {
    return true;
  }

  public static <K, T extends com.intellij.psi.PsiElement> java.util.Collection<T> getElements(StubIndexKey<K, ? extends T> key, K name, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope, com.intellij.util.indexing.IdFilter filter, Class<T> requiredClass) {
    return getElements(key, name, project, scope, requiredClass);
  }

  public <K, T extends com.intellij.psi.PsiElement> boolean processElements(StubIndexKey<K, ? extends T> key, K name, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope, com.intellij.util.indexing.IdFilter filter, Class<T> requiredClass, com.intellij.util.Processor<? super T> processor) {
    return processElements(key, name, project, scope, requiredClass, processor);
  }
}
