package com.selradex.psi.impl.imports;

import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The references of an import path's parts, each a GoImportReference; and the folders import paths start from. */
public class GoImportReferenceSet extends FileReferenceSet {
  public GoImportReferenceSet(@NotNull PsiElement element) {
    super(element);
  }

  @Override
  public FileReference createFileReference(TextRange range, int index, String text) {
    return new GoImportReference(this, range, index, text);
  }

  /** Whether the import path is relative to the importing file's folder ("./x", "../x"). */
  public boolean isRelativeImport() {
    return getPathString().startsWith("./") || getPathString().startsWith("../");
  }

  /** A relative path ("./x", "../x") starts from the importing file's folder, any other from the SDK's and GOPATH's src folders. */
  public static @NotNull StreamEx<VirtualFile> getImportPathContexts(@NotNull String importPath, @NotNull Project project,
                                                                     @Nullable Module module, @Nullable PsiElement context) {
    if (importPath.startsWith("./") || importPath.startsWith("../")) {
      PsiFile file = context != null ? context.getContainingFile() : null;
      VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
      return StreamEx.ofNullable(virtualFile != null ? virtualFile.getParent() : null);
    }
    return StreamEx.of(GoSdkUtil.getSourcesPathsToLookup(project, module));
  }

  /** A folder the go tool builds packages from: not one it ignores (testdata, or a name starting with "." or "_"). */
  public static boolean isImportableDirectory(@NotNull VirtualFile directory, @Nullable Module module) {
    String name = directory.getName();
    return directory.isDirectory() && !name.equals("testdata") && !name.startsWith(".") && !name.startsWith("_");
  }
}
