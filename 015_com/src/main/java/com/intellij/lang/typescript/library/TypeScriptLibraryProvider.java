package com.intellij.lang.typescript.library;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.LinkedHashSet;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The declaration files of TypeScript's libraries: those bundled with the compiler ({@code lib.es2015.d.ts} and so on) and the custom ones. */
public interface TypeScriptLibraryProvider {
  /** The project's service; where the project registers none (the bundled libraries' provider waits on the language service), one that knows no library. */
  static @NotNull TypeScriptLibraryProvider getService(@NotNull Project project) {
    TypeScriptLibraryProvider service = project.getService(TypeScriptLibraryProvider.class);
    return service != null ? service : NO_LIBRARIES;
  }

  TypeScriptLibraryProvider NO_LIBRARIES = new TypeScriptLibraryProvider() {
    @Override
    public @NotNull Set<VirtualFile> getAllBundledLibraries() {
      return Set.of();
    }

    @Override
    public @NotNull Set<VirtualFile> getAllCustomLibraries() {
      return Set.of();
    }

    @Override
    public boolean isLibraryFile(@Nullable VirtualFile file) {
      return false;
    }

    @Override
    public boolean isLibraryFileName(@NotNull String fileName) {
      return false;
    }

    @Override
    public @NotNull gnu.trove.TIntHashSet getLibrariesIds(boolean bundled) {
      return new gnu.trove.TIntHashSet();
    }

    @Override
    public @NotNull gnu.trove.TIntHashSet getEffectiveLibrariesIds() {
      return new gnu.trove.TIntHashSet();
    }
  };

  /** The version of the bundled TypeScript libraries (the one their refresh marker records). */
  static @NotNull String getVersion(@Nullable Project project) {
    return "4.0.3";
  }

  /** The bundled and custom library files. */
  static @NotNull Set<VirtualFile> getAllLibraries(@NotNull Project project) {
    TypeScriptLibraryProvider service = getService(project);
    Set<VirtualFile> result = new LinkedHashSet<>();
    result.addAll(service.getAllBundledLibraries());
    result.addAll(service.getAllCustomLibraries());
    return result;
  }

  @NotNull Set<VirtualFile> getAllBundledLibraries();

  @NotNull Set<VirtualFile> getAllCustomLibraries();

  /** Whether the file is one of the current libraries. */
  boolean isLibraryFile(@Nullable VirtualFile file);

  /** Whether a file of the name is a bundled library ({@code lib.dom.d.ts}). */
  boolean isLibraryFileName(@NotNull String fileName);

  /** The file ids of the bundled libraries (for a true flag) or of the custom ones. */
  @NotNull gnu.trove.TIntHashSet getLibrariesIds(boolean bundled);

  /** The file ids of the libraries that every file sees. */
  @NotNull gnu.trove.TIntHashSet getEffectiveLibrariesIds();

  /** The libraries in use (the custom ones where valid, else the bundled ones). */
  default java.util.Collection<VirtualFile> getCurrentLibraries() {
    return Set.of();
  }

  /** The scope a TypeScript file resolves in: the given scope and the file's default libraries. */
  default @NotNull com.intellij.psi.search.GlobalSearchScope getFileTypeRestrictedScope(
    @NotNull com.intellij.psi.search.GlobalSearchScope moduleAndLibraryScope, @NotNull VirtualFile file) {
    return moduleAndLibraryScope;
  }

  /** Whether the file is a current or a bundled library. */
  default boolean isLibraryOrBundledLibraryFile(@Nullable VirtualFile file) {
    return isLibraryFile(file);
  }

  /** The library of a short name ("es2015", "dom"). */
  default @Nullable VirtualFile findLibraryByShortName(@NotNull String shortLibraryName) {
    return null;
  }

  /** The default libraries of a file, from its tsconfig's target and "lib" option. */
  default @NotNull Set<VirtualFile> getPredefinedLibraries(@NotNull VirtualFile file) {
    return Set.of();
  }

  /** The default libraries of a language target. */
  default @NotNull Set<VirtualFile> getLibsForTarget(@NotNull Project project,
                                                     @Nullable com.intellij.lang.typescript.tsconfig.TypeScriptConfig.LanguageTarget target) {
    return Set.of();
  }
}
