package com.intellij.lang.typescript.library;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import gnu.trove.TIntHashSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The {@code lib.*.d.ts} files of one folder: the bundled compiler's folder, or a custom TypeScript package's lib folder.
 * The files are read once, when made; {@link #copy()} reads the folder again.
 */
public final class TypeScriptLibraries {
  private final @Nullable VirtualFile myDirectory;
  private final boolean myBundled;
  /** File name ("lib.es5.d.ts") to file. */
  private final Map<String, VirtualFile> myLibs = new LinkedHashMap<>();
  private final long myModificationId;

  /** The bundled libraries. */
  public TypeScriptLibraries() {
    this(LocalFileSystem.getInstance().findFileByIoFile(TypeScriptUtil.getTypeScriptExternalFolderFile()), true);
  }

  public TypeScriptLibraries(@Nullable VirtualFile directory, boolean bundled) {
    myDirectory = directory;
    myBundled = bundled;
    long id = directory == null ? 0 : directory.getPath().hashCode();
    if (directory != null && directory.isValid()) {
      for (VirtualFile child : directory.getChildren()) {
        String name = child.getName();
        if (!child.isDirectory() && name.startsWith(TypeScriptUtil.LIB_PREFIX) && name.endsWith(".d.ts")) {
          myLibs.put(name, child);
          id = id * 31 + name.hashCode() * 17 + child.getTimeStamp();
        }
      }
    }
    myModificationId = id;
  }

  /** The same folder's libraries read again. */
  public @NotNull TypeScriptLibraries copy() {
    return new TypeScriptLibraries(myDirectory, myBundled);
  }

  public @Nullable VirtualFile getDirectory() {
    return myDirectory;
  }

  public long getModificationId() {
    return myModificationId;
  }

  public boolean isBundled() {
    return myBundled;
  }

  /** Whether the folder and every file read from it are still there. */
  public boolean isValid() {
    if (myDirectory == null || !myDirectory.isValid()) return false;
    for (VirtualFile file : myLibs.values()) {
      if (!file.isValid()) return false;
    }
    return true;
  }

  public @NotNull Collection<VirtualFile> getFilesToRefresh() {
    return myDirectory == null ? Collections.emptyList() : Collections.singletonList(myDirectory);
  }

  public @NotNull Collection<VirtualFile> getAllLibs() {
    return Collections.unmodifiableCollection(myLibs.values());
  }

  public @NotNull TIntHashSet getAllIds() {
    TIntHashSet ids = new TIntHashSet();
    for (VirtualFile file : myLibs.values()) {
      if (file instanceof VirtualFileWithId) ids.add(((VirtualFileWithId)file).getId());
    }
    return ids;
  }

  public boolean includeFile(@NotNull VirtualFile file) {
    return file.equals(myLibs.get(file.getName()));
  }

  public boolean includeFileWithName(@NotNull String fileName) {
    return myLibs.containsKey(fileName);
  }

  /** The library of a short name: "es2015" is lib.es2015.d.ts, "lib" or "lib.d.ts" is lib.d.ts. */
  public @Nullable VirtualFile getLibraryByName(@NotNull String shortName) {
    String name = StringUtil.toLowerCase(shortName.trim());
    if (name.equals("lib") || name.equals("lib.d.ts")) return myLibs.get("lib.d.ts");
    VirtualFile file = myLibs.get(TypeScriptUtil.LIB_PREFIX + name + ".d.ts");
    return file != null ? file : myLibs.get(name);
  }

  /** The libraries a "lib" entry of the compiler options names. */
  public @NotNull Collection<VirtualFile> getLibraries(@NotNull Project project, @NotNull String libName) {
    VirtualFile file = getLibraryByName(libName);
    return file == null ? Collections.emptyList() : Collections.singletonList(file);
  }

  /**
   * The default libraries of a target: lib.d.ts for es3/es5, lib.es6.d.ts for es6, lib.esnext.full.d.ts for esnext (each
   * falling back to the target's own lib.TARGET.d.ts, then to lib.es5.d.ts); none for no target.
   */
  public @NotNull Set<VirtualFile> getLibsForTarget(@NotNull Project project, @Nullable TypeScriptConfig.LanguageTarget target) {
    if (target == null) return Collections.emptySet();
    String name = target.getName();
    String[] candidates;
    if (name.equals("es3") || name.equals("es5")) {
      candidates = new String[]{"lib.d.ts", "lib.es5.d.ts"};
    }
    else if (name.equals("es6") || name.equals("es2015")) {
      candidates = new String[]{"lib.es6.d.ts", "lib.es2015.d.ts", "lib.es5.d.ts"};
    }
    else {
      candidates = new String[]{"lib." + name + ".full.d.ts", "lib." + name + ".d.ts", "lib.es5.d.ts"};
    }
    Set<VirtualFile> result = new LinkedHashSet<>();
    for (String candidate : candidates) {
      VirtualFile file = myLibs.get(candidate);
      if (file != null) {
        result.add(file);
        break;
      }
    }
    return result;
  }
}
