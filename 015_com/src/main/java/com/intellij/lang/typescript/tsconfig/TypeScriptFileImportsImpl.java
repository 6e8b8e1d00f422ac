/*
 * Builds an import graph over TypeScript files. Its start files are either one given root or the
 * files a config takes in, and its edges are the modules each file's top-level import and export
 * declarations resolve to. Names are resolved with the config's resolver, or with the default
 * settings where there is no config. Subclasses narrow the edges by overriding isFollowed. Two
 * instances are equal when they share project, config and root.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The imports of TypeScript files: from a config (its files, resolved with its settings) or from one file that no
 * config governs (resolved with the defaults). A file's out files are those its import and export declarations name.
 */
public class TypeScriptFileImportsImpl implements TypeScriptFileImports {
  protected final @NotNull Project myProject;
  private final @Nullable TypeScriptConfig myConfig;
  /**
   * The public constructors set exactly one of config and root. The protected one may set both,
   * and then the root decides the start files while the config decides resolution and patterns.
   */
  private final @Nullable VirtualFile myRoot;

  /** The imports that start from one file. */
  public TypeScriptFileImportsImpl(@NotNull Project project, @NotNull VirtualFile root) {
    this(project, null, root);
  }

  /** The imports of a config's files. */
  public TypeScriptFileImportsImpl(@NotNull Project project, @NotNull TypeScriptConfig config) {
    this(project, config, null);
  }

  protected TypeScriptFileImportsImpl(@NotNull Project project, @Nullable TypeScriptConfig config, @Nullable VirtualFile root) {
    myProject = project;
    myConfig = config;
    myRoot = root;
  }

  @Override
  public @NotNull Set<VirtualFile> getRootFiles() {
    // A root, when set, takes precedence over the config, and the graph starts from it alone.
    if (myRoot != null) return Collections.singleton(myRoot);
    Set<VirtualFile> result = new LinkedHashSet<>();
    if (myConfig == null) return result;
    // With a "files" list but no "include", only the listed files are roots. With an "include"
    // list, or with neither list, the folder walk below adds the files that the patterns take.
    if (myConfig.hasFilesList()) {
      result.addAll(myConfig.getFileList());
      if (!myConfig.hasIncludesList()) return result;
    }
    collectIncluded(myConfig.getConfigDirectory(), result);
    return result;
  }

  /**
   * The walk recurses into every subfolder except those whose name is in DEFAULT_EXCLUDE_VALUES,
   * at any depth. A file is added only if it has a known source extension and passes
   * includesInPattern.
   */
  private void collectIncluded(@NotNull VirtualFile directory, @NotNull Set<VirtualFile> result) {
    for (VirtualFile child : directory.getChildren()) {
      if (child.isDirectory()) {
        if (!TypeScriptConfig.DEFAULT_EXCLUDE_VALUES.contains(child.getName())) collectIncluded(child, result);
      }
      else if (isSourceFile(child) && includesInPattern(child)) {
        result.add(child);
      }
    }
  }

  private static boolean isSourceFile(@NotNull VirtualFile file) {
    String extension = file.getExtension();
    return extension != null && TypeScriptImportsResolverProvider.getAllFileExtensionsWithoutDot().contains(extension);
  }

  @Override
  public @NotNull Set<VirtualFile> getOutFiles(@NotNull VirtualFile file) {
    Set<VirtualFile> result = new LinkedHashSet<>();
    // An invalid file, or one with no PSI, has no edges.
    PsiFile psiFile = file.isValid() ? PsiManager.getInstance(myProject).findFile(file) : null;
    if (psiFile == null) return result;
    TypeScriptFileImportsResolver resolver = myConfig != null
                                             ? TypeScriptImportsResolverProvider.getResolver(myProject, myConfig)
                                             : TypeScriptImportsResolverProvider.getResolver(myProject, TypeScriptImportResolveContext.DEFAULT, file);
    // Only direct children of the file are read, so declarations nested inside other statements
    // are not edges.
    for (PsiElement child : psiFile.getChildren()) {
      if (!(child instanceof ES6ImportExportDeclaration) || !isFollowed((ES6ImportExportDeclaration)child)) continue;
      String moduleName = getModuleName((ES6ImportExportDeclaration)child);
      if (moduleName == null) continue;
      VirtualFile target = resolver.resolveFileModule(moduleName, file);
      // Names that resolve to nothing are dropped. The set keeps the order files were found in and
      // holds each file once.
      if (target != null) result.add(target);
    }
    return result;
  }

  /** Whether the declaration is an edge of the graph: every import and export that names a module. */
  protected boolean isFollowed(@NotNull ES6ImportExportDeclaration declaration) {
    return declaration instanceof ES6ImportDeclaration || declaration instanceof ES6ExportDeclaration;
  }

  private static @Nullable String getModuleName(@NotNull ES6ImportExportDeclaration declaration) {
    // A from clause gives the text. A bare import "m" has none and uses its module text. Something
    // like export {a}, with no module, gives null and is skipped.
    ES6FromClause from = declaration.getFromClause();
    String text = from != null ? from.getReferenceText()
                               : declaration instanceof ES6ImportDeclaration ? ((ES6ImportDeclaration)declaration).getImportModuleText() : null;
    // The quotes are stripped: "'./a'" becomes "./a".
    return StringUtil.isEmpty(text) ? null : StringUtil.unquoteString(text);
  }

  @Override
  public boolean includesInPattern(@NotNull VirtualFile file) {
    // With a config, the file must match its include patterns and escape its exclude patterns.
    // Without a config, only the root counts.
    if (myConfig != null) return myConfig.isIncludedFile(file, true);
    return file.equals(myRoot);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    TypeScriptFileImportsImpl that = (TypeScriptFileImportsImpl)o;
    return myProject.equals(that.myProject) && Objects.equals(myConfig, that.myConfig) && Objects.equals(myRoot, that.myRoot);
  }

  @Override
  public int hashCode() {
    // The project is left out of the hash; equal objects still hash alike because they share
    // config and root.
    return Objects.hash(myConfig, myRoot);
  }
}
