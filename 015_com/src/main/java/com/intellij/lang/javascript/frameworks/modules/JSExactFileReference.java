package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.javascript.nodejs.ModuleType;
import com.intellij.javascript.nodejs.NodeModuleDirectorySearchProcessor;
import com.intellij.javascript.nodejs.ResolvedModuleInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A reference to a file by its exact path; and the file an npm package's folder stands for. */
public class JSExactFileReference extends PsiPolyVariantReferenceBase<PsiElement> {
  private final Collection<String> myPaths;
  private final String[] myExtensions;

  /** Over the range of the host, to the files at the paths: as written, else with one of the extensions, a folder's main file. */
  public JSExactFileReference(@NotNull PsiElement host, @NotNull TextRange rangeInHost, @NotNull Collection<String> paths,
                              String @NotNull [] extensions) {
    super(host, rangeInHost, true);
    myPaths = paths;
    myExtensions = extensions;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    List<ResolveResult> results = new ArrayList<>();
    LocalFileSystem fs = LocalFileSystem.getInstance();
    for (String path : myPaths) {
      VirtualFile file = fs.findFileByPath(path);
      for (int i = 0; (file == null || file.isDirectory()) && i < myExtensions.length; i++) {
        VirtualFile withExtension = fs.findFileByPath(path + myExtensions[i]);
        if (withExtension != null && !withExtension.isDirectory()) file = withExtension;
      }
      VirtualFile target = file == null ? null : resolveForNpmPackages(file, NodeModuleDirectorySearchProcessor.PROCESSOR);
      PsiFile psiFile = target == null ? null : getElement().getManager().findFile(target);
      if (psiFile != null) results.add(new PsiElementResolveResult(psiFile));
    }
    return results.toArray(ResolveResult.EMPTY_ARRAY);
  }

  /** The file a path names as a package would be imported: a folder's main file (by its package.json), a file itself. */
  public static @Nullable VirtualFile resolveForNpmPackages(@NotNull VirtualFile file, @NotNull NodeModuleDirectorySearchProcessor processor) {
    if (!file.isDirectory()) return file;
    ResolvedModuleInfo info = processor.loadDirectory(null, file, ModuleType.NODE_MODULES_DIR, true);
    return info != null ? info.getModuleMainFile() : null;
  }
}
