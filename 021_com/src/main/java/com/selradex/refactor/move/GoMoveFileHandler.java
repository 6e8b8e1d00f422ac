/*
 * Supports moving Go files between directories in the IDE's move-files refactoring. findUsages
 * records references that will need qualifying after the move: references from other files to the
 * moved file's top-level types, functions, vars and constants, and references inside the moved
 * file to unqualified top-level declarations in other files. prepareMovedFile stores the
 * destination's package names on the file under a user-data key. updateMovedFile reads that key,
 * renames the package clause, rewrites references and imports pointing at the file's own new
 * package, then clears the key. retargetUsages rewrites each recorded reference using its target
 * file's current package name and import path, then optimizes imports of the touched files.
 */
package com.selradex.refactor.move;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.execution.GoRunUtil;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoRecursiveVisitor;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMoveFileHandler extends MoveFileHandler {
  /**
   * Caches the package names found in the destination directory. It is stored on the directory so
   * that several files moved there compute it once, and on each moved file so updateMovedFile can
   * find it. Both entries are cleared in updateMovedFile's finally block.
   */
  private static final Key<Set<String>> TARGET_DIR_PACKAGES = Key.create("TARGET_DIR_PACKAGES");

  @Override
  public boolean canProcessElement(PsiFile element) {
    return element instanceof GoFile;
  }

  @Nullable
  @Override
  public List<UsageInfo> findUsages(PsiFile psiFile, PsiDirectory newParent, boolean searchInComments, boolean searchInNonJavaFiles) {
    GoFile file = ObjectUtils.tryCast(psiFile, GoFile.class);
    // Main files, and anything that is not a GoFile, report no usages.
    if (file == null || GoRunUtil.isMainGoFile(file)) return null;

    List<UsageInfo> infos = new SmartList<>();
    GlobalSearchScope fileScope = GlobalSearchScope.fileScope(file);
    // References inside the moved file to its own declarations are excluded, since they keep
    // working after the move without a qualifier.
    GlobalSearchScope notFileScope = GlobalSearchScope.notScope(fileScope);

    // Each usage found here targets the moved file itself, so retargetUsages qualifies it with the
    // package the file has after the move.
    file.getTypes().forEach(type -> findReferences(infos, notFileScope, file, type));
    file.getFunctions().forEach(function -> findReferences(infos, notFileScope, file, function));
    file.getVars().forEach(variable -> findReferences(infos, notFileScope, file, variable));
    file.getConstants().forEach(constant -> findReferences(infos, notFileScope, file, constant));

    // references from the moved file to top-level declarations that are accessible without qualification
    file.accept(new GoRecursiveVisitor() {
      @Override
      public void visitCompositeElement(@NotNull GoCompositeElement element) {
        GoReferenceExpressionBase reference = ObjectUtils.tryCast(element, GoReferenceExpressionBase.class);
        PsiElement declaration = ObjectUtils.doIfNotNull(reference, GoResolvable::resolve);
        // Methods and fields are reached through a value or receiver rather than a package name,
        // so they are skipped. The visitor descends into children only in this branch; a top-level
        // hit is recorded without visiting its subtree.
        if (declaration instanceof GoMethodDeclaration || declaration instanceof GoFieldDefinition || !GoPsiUtil.isTopLevelDeclaration(declaration)) {
          super.visitCompositeElement(element);
        }
        else {
          GoFile declarationFile = ObjectUtils.tryCast(declaration.getContainingFile(), GoFile.class);
          // Only declarations outside the moved file that it could use without a qualifier before
          // the move are recorded. The usage targets the declaration's own file, so the reference
          // is later qualified with that file's package.
          if (declarationFile != file && GoUtil.isDirectlyAccessible(declarationFile, file)) {
            infos.add(new DeclarationUsageInfo(reference, declarationFile));
          }
        }
      }
    });

    return infos;
  }

  private static void findReferences(@NotNull List<UsageInfo> infos,
                                     @NotNull GlobalSearchScope scopeToIntersectWith,
                                     @NotNull GoFile targetFile,
                                     @NotNull PsiElement element) {
    // The search is limited to the element's use scope intersected with the given scope, which
    // here excludes the moved file.
    for (PsiReference reference : GoReferencesSearch.search(element, element.getUseScope().intersectWith(scopeToIntersectWith))) {
      infos.add(new DeclarationUsageInfo(reference, targetFile));
    }
  }

  @Override
  public void prepareMovedFile(PsiFile file, PsiDirectory moveDestination, Map<PsiElement, PsiElement> oldToNewMap) {
    if (GoRunUtil.isMainGoFile(file)) {
      return;
    }
    // Runs before the file is moved, and the package set is reused by updateMovedFile. Main files
    // get no entry, so updateMovedFile returns early for them.
    TARGET_DIR_PACKAGES.set(file, getPackages(moveDestination));
  }

  @NotNull
  private static Set<String> getPackages(@NotNull PsiDirectory moveDestination) {
    Set<String> packages = TARGET_DIR_PACKAGES.get(moveDestination);
    if (packages == null) {
      packages = GoPackageUtil.getAllPackagesInDirectory(moveDestination, null, true);
      TARGET_DIR_PACKAGES.set(moveDestination, packages);
    }
    return packages;
  }

  @Override
  public void updateMovedFile(PsiFile psiFile) throws IncorrectOperationException {
    GoFile file = ObjectUtils.tryCast(psiFile, GoFile.class);
    if (file == null) {
      return;
    }
    Set<String> packages = TARGET_DIR_PACKAGES.get(file);
    if (packages == null) {
      return;
    }

    PsiDirectory moveDestination = file.getContainingDirectory();
    if (moveDestination == null) {
      return;
    }

    try {
      String newPackageName = getNewPackageName(packages, file, moveDestination);
      GoPackageClause packageClause = file.getPackage();
      if (packageClause != null && packageClause.isValid()) {
        packageClause.setName(newPackageName);
      }

      GoPackage newPackage = GoPackage.of(file);
      if (newPackage != null) {
        String newImportPath = newPackage.getImportPath(GoVendoringUtil.isVendoringEnabled(file));
        if (newImportPath != null) {
          // References in the moved file to its new package, such as a qualified name from that
          // package, are passed to updateExpression. Imports of the new path are then deleted,
          // because Go does not let a package import itself.
          deleteReferencesToNewPackage(file, newPackage, newPackageName, newImportPath);
          deleteImportsOfNewPath(file, newImportPath);
        }
      }
    }
    finally {
      // Runs even if the rename throws, so a stale set is not reused by a later move into the same
      // directory.
      TARGET_DIR_PACKAGES.set(file, null);
      TARGET_DIR_PACKAGES.set(moveDestination, null);
    }
  }

  private static String getNewPackageName(@NotNull Set<String> packages,
                                          @NotNull PsiFile file,
                                          @NotNull PsiDirectory moveDestination) {
    String oldPackageName = ((GoFile)file).getPackageName();
    String defaultPackageName = GoPsiImplUtil.sanitizePackageName(moveDestination.getName());
    // If the destination already contains files of package util, the name becomes util. If it
    // holds several packages, the first in the set's iteration order is chosen. If it holds none,
    // the sanitized directory name is used.
    String newPackageName = ContainerUtil.getFirstItem(packages, defaultPackageName);
    // An external test package keeps its suffix only for test files: util_test moved into a util
    // directory stays util_test.
    if (oldPackageName != null && StringUtil.endsWith(oldPackageName, "_test")) {
      if (GoTestFinder.isTestFile(file)) {
        newPackageName += "_test";
      }
    }
    return newPackageName;
  }

  private static void deleteReferencesToNewPackage(@NotNull GoFile file,
                                                   @NotNull GoPackage goPackage,
                                                   @NotNull String newPackageName,
                                                   @NotNull String newImportPath) {
    PomTargetPsiElement element = goPackage.toPsi(file.getProject());
    GlobalSearchScope fileScope = GlobalSearchScope.fileScope(file);
    for (PsiReference reference : GoReferencesSearch.search(element, element.getUseScope().intersectWith(fileScope))) {
      GoMoveDeclarationProcessor.updateExpression(reference.getElement().getParent(), newPackageName, newImportPath);
    }
  }

  private static void deleteImportsOfNewPath(@NotNull GoFile file, @NotNull String newImportPath) {
    for (GoImportSpec spec : file.getImports()) {
      if (newImportPath.equals(spec.getPath())) {
        GoImportOptimizer.deleteImportSpec(((GoImportDeclaration)spec.getParent()), spec);
      }
    }
    // Removing specs can leave an empty import declaration behind, which is cleaned up here.
    GoImportOptimizer.deleteEmptyDeclarations(file);
  }

  @Override
  public void retargetUsages(List<UsageInfo> infos, Map<PsiElement, PsiElement> oldToNewMap) {
    // A set is used so a file holding several rewritten references has its imports optimized only
    // once.
    Set<GoFile> filesToOptimizeImports = new THashSet<>();
    for (UsageInfo info : infos) {
      DeclarationUsageInfo usage = ObjectUtils.tryCast(info, DeclarationUsageInfo.class);
      if (usage == null) {
        continue;
      }
      String newImportPath = usage.getImportPath();
      String newPackageName = usage.getPackageName();
      // The target file may no longer resolve, for example if it has been deleted; such usages are
      // left untouched.
      if (newImportPath == null || newPackageName == null) {
        continue;
      }
      // updateExpression returns the file it edited, or null, which addIfNotNull skips.
      GoFile file = GoMoveDeclarationProcessor.updateExpression(usage.getElement(), newPackageName, newImportPath);
      ContainerUtil.addIfNotNull(filesToOptimizeImports, file);
    }
    GoRefactoringUtil.optimizeImports(filesToOptimizeImports);
  }

  private static final class DeclarationUsageInfo extends UsageInfo {
    /**
     * A smart pointer follows the file through the PSI changes made by the move, so the path read
     * later reflects where the file ends up.
     */
    private final SmartPsiElementPointer<GoFile> myTargetFile;

    private DeclarationUsageInfo(@NotNull PsiReference reference, @NotNull GoFile targetFile) {
      super(reference);
      myTargetFile = SmartPointerManager.getInstance(targetFile.getProject()).createSmartPsiElementPointer(targetFile);
    }

    private DeclarationUsageInfo(@NotNull PsiElement element, @NotNull GoFile targetFile) {
      super(element);
      myTargetFile = SmartPointerManager.getInstance(targetFile.getProject()).createSmartPsiElementPointer(targetFile);
    }

    @Nullable
    private String getImportPath() {
      GoFile file = myTargetFile.getElement();
      // The import path is computed when retargetUsages runs, after the move, so it gives the
      // target file's new location rather than its old one.
      return file != null ? file.getImportPath(GoVendoringUtil.isVendoringEnabled(file)) : null;
    }

    @Nullable
    private String getPackageName() {
      GoFile file = myTargetFile.getElement();
      return file != null ? file.getPackageName() : null;
    }
  }
}
