/*
 * Reads a file-based index through FileBasedIndex, using only the id an IndexKey carries. The
 * project given at construction bounds the key listing, while values and containing files are
 * looked up in the scope each caller passes.
 */
package com.intellij.ws.http.request.index;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads an index of request files of a project, its scratch files included.
 */
public class ScratchAwareFileBasedIndex {
  private final Project myProject;

  public ScratchAwareFileBasedIndex(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public <K, V> Collection<K> getAllKeys(@NotNull IndexKey<K, V> key) {
    // The keys are copied into a new list, and the double cast only changes its generic type.
    return new ArrayList<>((Collection<K>)(Collection<?>)FileBasedIndex.getInstance().getAllKeys(key.getId(), myProject));
  }

  @NotNull
  public <K, V> List<V> getValues(@NotNull IndexKey<K, V> key, @NotNull K dataKey, @NotNull GlobalSearchScope scope) {
    return FileBasedIndex.getInstance().getValues(key.getId(), dataKey, scope);
  }

  @NotNull
  public <K, V> Collection<VirtualFile> getContainingFiles(@NotNull IndexKey<K, V> key, @NotNull K dataKey, @NotNull GlobalSearchScope scope) {
    return FileBasedIndex.getInstance().getContainingFiles(key.getId(), dataKey, scope);
  }
}
