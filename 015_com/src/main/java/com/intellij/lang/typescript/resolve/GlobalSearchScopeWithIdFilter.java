/*
 * Wraps another search scope, optionally widening it with a fixed set of extra files or narrowing
 * index lookups to one file id. Lookups read the filter through getFilter, and membership checks
 * go through contains; neither state changes after construction.
 */
package com.intellij.lang.typescript.resolve;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.IdFilter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A search scope that also hands the index a filter of file ids, so a lookup skips files outside it early. */
public class GlobalSearchScopeWithIdFilter extends DelegatingGlobalSearchScope {
  private final @Nullable IdFilter myFilter;
  /**
   * Empty and unmodifiable for the one-file and scope-only constructors; the collection
   * constructor copies its input, so later changes to the caller's collection are not seen.
   */
  private final @NotNull Set<VirtualFile> myExtraFiles;

  public GlobalSearchScopeWithIdFilter(@NotNull GlobalSearchScope scope) {
    this(scope, null, Set.of());
  }

  /** The scope joined with the given files (the predefined library files). */
  public GlobalSearchScopeWithIdFilter(@NotNull GlobalSearchScope scope, @NotNull Collection<VirtualFile> files) {
    this(scope, null, new HashSet<>(files));
  }

  /** The one file. */
  public GlobalSearchScopeWithIdFilter(@NotNull PsiFile file) {
    this(GlobalSearchScope.fileScope(file), idFilterOf(file.getVirtualFile()), Set.of());
  }

  private GlobalSearchScopeWithIdFilter(@NotNull GlobalSearchScope scope, @Nullable IdFilter filter, @NotNull Set<VirtualFile> extraFiles) {
    super(scope);
    myFilter = filter;
    myExtraFiles = extraFiles;
  }

  private static @Nullable IdFilter idFilterOf(@Nullable VirtualFile file) {
    // A null file or one without an id yields a null filter, so getFilter returns null.
    if (!(file instanceof VirtualFileWithId)) return null;
    int fileId = ((VirtualFileWithId)file).getId();
    return new IdFilter() {
      @Override
      public boolean containsFileId(int id) {
        // Accepts exactly the captured id: for id 42, only 42 passes.
        return id == fileId;
      }
    };
  }

  @Override
  public boolean contains(@NotNull VirtualFile file) {
    // Extra files count even where the wrapped scope rejects them.
    return super.contains(file) || myExtraFiles.contains(file);
  }

  public @Nullable IdFilter getFilter() {
    return myFilter;
  }
}
