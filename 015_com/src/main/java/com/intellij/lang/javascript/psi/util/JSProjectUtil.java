/*
 * Answers whether a PSI element, PSI file or virtual file belongs to a project library, names a
 * scripting framework and its version from a URL, and walks directories upward from a file through
 * enclosing content roots. The element overload of isInLibrary defers to the file overload, which
 * defers to the virtual-file overload, which asks the project file index. The upward walk runs
 * inside a read action and hands each directory to a callback that returns false to stop. The find
 * helpers build on that walk, recording their results in a Ref or an array that the callback
 * captures.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.documentation.JSExternalLibraryDocBundle;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import com.intellij.webcore.ScriptingFrameworkDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSProjectUtil {
  public static boolean isInLibrary(@NotNull PsiElement element) {
    // Passing false makes the element itself a candidate, so any element inside the Object class
    // counts as library code whatever file it sits in.
    JSClass clazz = PsiTreeUtil.getParentOfType(element, JSClass.class, false);
    if (clazz != null && JSResolveUtil.isObjectClass(clazz)) {
      return true;
    }
    return isInLibrary(element.getContainingFile());
  }

  public static boolean isInLibrary(@Nullable PsiFile file) {
    if (file == null) return false;
    // A file with a context is embedded in another file, so the library check uses the host file
    // instead.
    if (file.getContext() != null) {
      file = file.getContext().getContainingFile();
    }
    if (file == null) return false;
    // The original file is used because a non-physical copy may have no virtual file the index
    // knows about; a null virtual file yields false.
    VirtualFile vFile = file.getOriginalFile().getVirtualFile();
    return isInLibrary(vFile, file.getProject());
  }

  public static boolean isInLibrary(@Nullable VirtualFile vFile, final @NotNull Project project) {
    if (vFile == null) {
      return false;
    }

    ProjectFileIndex index = ProjectRootManager.getInstance(project).getFileIndex();
    return index.isInLibrary(vFile);
  }

  public static @Nullable ScriptingFrameworkDescriptor detectFramework(final @NotNull String url) {
    String baseKey = JSDocumentationUtils.getBaseKey(url);
    if (baseKey == null) return null;
    String name = JSExternalLibraryDocBundle.getLibraryName(baseKey);
    if (name == null) return null;
    String versionMatcher = JSExternalLibraryDocBundle.getVersionMatcher(baseKey);

    String version = null;
    // The matcher is wrapped in a capture group and replaceFirst keeps only that group; because
    // the leading .* is greedy, the last place the matcher fits is captured. With no matcher or no
    // match, the descriptor still carries the name with a null version.
    if (versionMatcher != null && url.matches("^.*(" + versionMatcher + ").*$")) {
      version = url.replaceFirst("^.*(" + versionMatcher + ").*$", "$1");
    }
    return new ScriptingFrameworkDescriptor(name, version);
  }

  public static @Nullable VirtualFile findFileUpToContentRoot(@NotNull Project project,
                                                              @NotNull VirtualFile fileOrDir,
                                                              String @NotNull ... names) {
    final Ref<VirtualFile> result = new Ref<>();
    // Names are tried in the given order within each directory, and the first hit stops the walk,
    // so a nearer directory wins over a farther one.
    processDirectoriesUpToContentRoot(project, fileOrDir, directory -> {
      for (String name : names) {
        VirtualFile child = directory.findChild(name);
        if (child != null && !child.isDirectory() && child.isValid()) {
          result.set(child);
          return false;
        }
      }
      return true;
    });
    return result.get();
  }

  public static VirtualFile @NotNull [] findAllFilesUpToContentRoot(@NotNull Project project,
                                                                    @NotNull VirtualFile fileOrDir,
                                                                    String @NotNull ... names) {
    // Slot i holds the match for names[i] and stays null if that name is never found.
    VirtualFile[] results = new VirtualFile[names.length];
    processDirectoriesUpToContentRoot(project, fileOrDir, directory -> {
      boolean hasNull = false;
      for (int i = 0; i < names.length; i++) {
        // Filled slots are skipped so the file from the nearest directory is kept.
        if (results[i] == null) {
          VirtualFile child = directory.findChild(names[i]);
          if (child != null && !child.isDirectory() && child.isValid()) {
            results[i] = child;
          }
        }
        hasNull = hasNull || results[i] == null;
      }
      // Walking continues while any slot is empty; with no names at all it stops after the first
      // directory.
      return hasNull;
    });
    return results;
  }

  public static boolean processDirectoriesUpToContentRoot(@NotNull Project project,
                                                          @NotNull VirtualFile fileOrDir,
                                                          @NotNull Processor<? super VirtualFile> directoryProcessor) {
    // Returns false only when the processor stopped the walk, and true otherwise.
    return ReadAction.compute(() -> {
      if (project.isDisposed()) {
        return true;
      }
      final ProjectFileIndex fileIndex = ProjectFileIndex.getInstance(project);
      VirtualFile dir = fileOrDir.isDirectory() ? fileOrDir : fileOrDir.getParent();
      if (dir == null) {
        return true;
      }
      VirtualFile contentRoot = fileIndex.getContentRootForFile(dir, false);
      // The walk ends on reaching a directory outside every content root or the file system top.
      while (dir != null && contentRoot != null) {
        if (!directoryProcessor.process(dir)) {
          return false;
        }
        // At a content root the walk goes on only if the parent lies in another content root. For
        // example, with roots /a and /a/b and a file in /a/b/src, it visits src, b and /a, then
        // stops because / has no root.
        if (dir.equals(contentRoot)) {
          dir = dir.getParent();
          if (dir == null) {
            return true;
          }
          contentRoot = fileIndex.getContentRootForFile(dir, false);
        }
        else {
          dir = dir.getParent();
        }
      }
      return true;
    });
  }

  public static <T> @Nullable T processDirectoriesUpToContentRootAndFindFirst(@NotNull Project project,
                                                                              @NotNull VirtualFile fileOrDir,
                                                                              @NotNull Function<? super VirtualFile, T> directoryProcessor) {
    Ref<T> ref = Ref.create();
    processDirectoriesUpToContentRoot(project, fileOrDir, file -> {
      T value = directoryProcessor.fun(file);
      ref.set(value);
      // The walk continues while the function returns null; since each result overwrites the Ref,
      // it ends holding the first non-null value, or null if none was found.
      return value == null;
    });
    return ref.get();
  }
}
