/*
 * Reports invalid Go import specs in Go files. It flags renamed C imports, imports of "main",
 * unresolved absolute paths, builtin or non-canonical paths, directories with no usable package or
 * only test files, mixed package names, canonical import comment mismatches, unreachable internal
 * or vendored packages, and '@' in paths. The visitor computes the module's SDK and vendoring
 * capabilities once per file. It then passes each import through a chain of validators, and a
 * false result skips the remaining checks for that import. Quick fixes delete the import, strip an
 * alias, replace the path, or open the module settings.
 */
package com.selradex.inspections;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.project.GoModuleSettings;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.quickfix.GoDeleteImportQuickFix;
import com.selradex.quickfix.GoDisableVendoringInModuleQuickFix;
import com.selradex.quickfix.GoRenameDirectoryQuickFix;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInvalidPackageImportInspection extends GoInspectionBase {
  @Override
  protected boolean isEnabledOnFile(@NotNull GoFile file) {
    // Code fragments are never inspected. Every other file still has to pass the base class check.
    return !(file instanceof GoCodeFragment) && super.isEnabledOnFile(file);
  }

  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder problemsHolder, @NotNull LocalInspectionToolSession session) {
    // The session is not used. The visitor depends only on the problems holder, so it is built by
    // the static method below.
    return buildGoVisitor(problemsHolder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  @NotNull
  public static GoVisitor buildGoVisitor(@NotNull final GoProblemsHolder problemsHolder) {
    return new GoVisitor() {
      @Override
      public void visitGoFile(@NotNull GoFile file) {
        // These capability flags depend only on the module and SDK, so they are read once per file
        // rather than once per import.
        Module module = GoUtil.module(file);
        boolean supportsVendoring = GoVendoringUtil.isVendoringEnabled(module);
        GoSdkService sdkService = GoSdkService.getInstance(file.getProject());
        GoSdk sdk = sdkService.getSdk(module);
        // sdkHome can be null. In that case neither SDK-internal validation nor resolvedToSdk can
        // become true.
        VirtualFile sdkHome = sdk.getSrcDir();
        boolean supportsInternalPackages = sdk.supportsInternalPackages();
        boolean supportsInternalPackagesInSdk = sdkHome != null && sdk.supportsSdkInternalPackages();
        boolean supportsCanonicalPaths = supportsCanonicalPaths(file.getProject(), module);
        boolean supportsAtSignInImportPath = sdk.supportsAtSignInImportPath();
        for (GoImportSpec importSpec : file.getImports()) {
          // A C import always stops here, reported or not, so it is never resolved. An import of
          // "main" stops here after being reported.
          if (!validateCImport(importSpec, problemsHolder) ||
              !validateMainImport(importSpec, problemsHolder)) {
            continue;
          }
          Collection<GoPackage> packages = importSpec.resolve(ResolveState.initial());
          // An empty resolution skips every later check. Only absolute-path references produce a
          // problem; other unresolved imports stay silent here.
          if (packages.isEmpty()) {
            reportUnresolvedImport(importSpec, problemsHolder);
            continue;
          }
          // Directory validation runs before the canonical path check, so an import whose
          // directory is rejected never gets a canonical import comment problem as well.
          if (!validateImportedDirectory(file, problemsHolder, module, importSpec, packages)
              || !validateCanonicalPath(supportsCanonicalPaths, supportsVendoring, importSpec, packages, module, problemsHolder)) {
            continue;
          }

          VirtualFile contextFile = file.getVirtualFile();
          // Merges the directories of all resolved packages into one set, so the internal and
          // vendor checks below look at every candidate location.
          Set<VirtualFile> resolvedDirectories = packages.stream()
            .flatMap(p -> p.getDirectories().stream())
            .collect(Collectors.toSet());

          // Passing false for strict means the SDK source directory itself also counts as inside
          // the SDK.
          boolean resolvedToSdk = sdkHome != null && resolvedDirectories.stream()
            .anyMatch(dir -> VfsUtilCore.isAncestor(sdkHome, dir, false));
          // Because && binds tighter than ||, this reads as supportsInternalPackages ||
          // (supportsInternalPackagesInSdk && resolvedToSdk). SDK-only internal support therefore
          // applies only to imports that land under sdkHome.
          boolean validateInternal = supportsInternalPackages || supportsInternalPackagesInSdk && resolvedToSdk;
          // With no vendoring, no internal validation, no SDK resolution and at signs allowed there
          // is nothing left to check, so the source roots lookup below is skipped.
          if (!supportsVendoring && !validateInternal && !resolvedToSdk && supportsAtSignInImportPath) continue;
          // This set is computed only after the early exit above, so imports that need no further
          // checks avoid the lookup.
          Set<VirtualFile> sourceRoots = GoSdkUtil.getSourcesPathsToLookup(file.getProject(), module);
          for (PsiReference reference : importSpec.getReferences()) {
            if (reference instanceof GoImportReference) {
              // The canonical text of each import reference is compared whole against "internal"
              // and "vendor", so these branches fire only for a reference whose text is exactly
              // that word.
              String canonicalText = reference.getCanonicalText();
              if (validateInternal && "internal".equals(canonicalText)) {
                // Reports when any resolved directory is an internal package that the importing
                // file cannot reach from the given source roots. The break then ends the scan of
                // the remaining references.
                if (resolvedDirectories.stream().anyMatch(dir -> GoSdkUtil.isUnreachableInternalPackage(dir, contextFile, sourceRoots))) {
                  problemsHolder.registerProblem(importSpec, message("go.inspection.problem.use.of.internal.package.is.not.allowed"),
                                                 new GoDeleteImportQuickFix());
                  break;
                }
              }
              else if (supportsVendoring && "vendor".equals(canonicalText)) {
                // An unreachable vendored directory yields one problem and ends the reference
                // scan. Otherwise the loop below checks whether the package should be imported
                // under its vendored path.
                if (resolvedDirectories.stream().anyMatch(dir -> GoSdkUtil.isUnreachableVendoredPackage(dir, contextFile, sourceRoots))) {
                  problemsHolder.registerProblem(importSpec, message("go.inspection.problem.use.of.vendored.package.is.not.allowed"),
                                                 new GoDeleteImportQuickFix(), GoDisableVendoringInModuleQuickFix.create(module));
                  break;
                }
                // only the first package with a vendored import path is reported
                for (GoPackage aPackage : packages) {
                  // A non-null vendored import path is offered as the required spelling through
                  // GoReplaceImportPath. The break leaves only this package loop, so later
                  // references are still examined.
                  String vendoredImportPath = aPackage.getImportPath(true);
                  if (vendoredImportPath != null) {
                    problemsHolder.registerProblem(importSpec, message("go.inspection.problem.must.be.imported.as", code(vendoredImportPath)),
                                                   new GoReplaceImportPath(vendoredImportPath),
                                                   new GoDeleteImportQuickFix(), GoDisableVendoringInModuleQuickFix.create(module));
                    break;
                  }
                }
              }
              else if (!supportsAtSignInImportPath && StringUtil.containsChar(canonicalText, '@')) {
                PsiFileSystemItem resolve = ((GoImportReference)reference).resolve();
                // The rename fix is offered only when the reference resolves to a still-valid
                // item. Otherwise fix is passed as null.
                LocalQuickFix fix = resolve != null && resolve.isValid() ? new GoRenameDirectoryQuickFix(resolve) : null;
                // Only the offending reference's range is highlighted, not the whole import spec.
                problemsHolder.registerProblem(importSpec, reference.getRangeInElement(), 
                                               message("go.inspection.problem.at.is.not.allowed.in.import.paths"), fix);
                break;
              }
            }
          }
        }
      }
    };
  }

  /**
   * The first registered resolver that gives a definite answer decides, so extension order
   * matters. If every resolver is UNSURE, or none is registered, the answer is false.
   */
  private static boolean supportsCanonicalPaths(@NotNull Project project, @Nullable Module module) {
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      ThreeState support = resolver.supportsCanonicalImportPath(project, module);
      if (support != ThreeState.UNSURE) return support.toBoolean();
    }
    return false;
  }
  
  private static void reportUnresolvedImport(@NotNull GoImportSpec importSpec, @NotNull GoProblemsHolder problemsHolder) {
    for (PsiReference reference : importSpec.getReferences()) {
      // Only references marked as absolute path references are reported, and at most once per
      // import because of the break.
      if (reference instanceof GoImportReference && ((GoImportReference)reference).getFileReferenceSet().isAbsolutePathReference()) {
        problemsHolder.registerProblem(importSpec, message("go.inspection.problem.cannot.import.absolute.path"),
                                       new GoDeleteImportQuickFix());
        break;
      }
    }
  }
  
  private static boolean validateImportedDirectory(@NotNull GoFile file,
                                                   @NotNull GoProblemsHolder problemsHolder,
                                                   @Nullable Module module,
                                                   @NotNull GoImportSpec importSpec,
                                                   @NotNull Collection<GoPackage> packages) {
    // The builtin and non-canonical path problems do not stop validation, so a single import can
    // also collect the later problems.
    if (packages.stream().anyMatch(GoPackage::isBuiltin)) {
      problemsHolder.registerProblem(importSpec, message("go.inspection.problem.cannot.import.builtin.package"),
                                     new GoDeleteImportQuickFix());
    }

    String originalPath = importSpec.getPath();
    // For example, "./a/../b" canonicalizes to "b". cleanImport restores the "./" prefix and
    // returns "./b", which differs from the original, so the path is reported with a fix that
    // replaces it by "./b".
    String cleanImport = cleanImport(originalPath);
    if (!cleanImport.equals(originalPath)) {
      problemsHolder.registerProblem(importSpec, message("go.inspection.problem.non.canonical.import.path", originalPath, cleanImport),
                                     new GoReplaceImportPath(cleanImport),
                                     new GoDeleteImportQuickFix());
    }

    // Holds every resolved directory path joined with ';'. It is used only in the messages below.
    String paths = StreamEx.of(packages)
      .flatCollection(GoPackage::getDirectories)
      .map(VirtualFile::getPath)
      .joining(";");

    // Reports when none of the resolved PSI directories yields any package for this module. The
    // message attributes this to build constraints excluding all Go files.
    if (StreamEx.of(packages)
      .flatMap(GoPackage::getPsiDirectories)
      .flatCollection(d -> GoPackageUtil.getAllPackagesInDirectory(d, module, true))
      .findAny()
      .isEmpty()) {
      problemsHolder.registerProblem(importSpec,
                                     message("go.inspection.problem.build.constraints.exclude.all.go.files", code(paths)),
                                     new GoShowBuildSettingsQuickFix(),
                                     new GoDeleteImportQuickFix());
      return false;
    }
    
    // The set of distinct package names decides the next two checks. One name "main" means the
    // import points to a program, and two or more names mean the directories disagree.
    Collection<String> packageNames = ContainerUtil.map2Set(packages, goPackage -> goPackage.getName());
    // Test files are exempt from the "program, not a package" problem, so they may import a main
    // package.
    if (!GoTestFinder.isTestFile(file) && packageNames.size() == 1 && packageNames.contains("main")) {
      problemsHolder.registerProblem(importSpec, message("go.inspection.problem.path.is.a.program.not.an.importable.package", code(originalPath)),
                                     new GoDeleteImportQuickFix());
      return false;
    }
    if (packageNames.size() > 1) {
      GoInspectionMessage message = message("go.inspection.problem.found.several.packages", StringUtil.join(packageNames, ", "),
                                            code(paths));
      problemsHolder.registerProblem(importSpec, message, new GoDeleteImportQuickFix());
      return false;
    }    
    // processing stops (returns false) as soon as a non-test file is found
    for (GoPackage resolvedPackage : packages) {
      // The callback returns true for each test file so iteration continues. A false result
      // therefore means a non-test file was found, and the import is valid.
      if (!resolvedPackage.processBuildableFiles(file, module, item -> GoTestFinder.isTestFile(item))) {
        return true;
      }
    }
    // This is reached only when no package has a buildable non-test file, including packages that
    // have no buildable files at all.
    problemsHolder.registerProblem(importSpec, message("go.inspection.problem.no.non.test.go.files", code(paths)),
                                   new GoDeleteImportQuickFix());
    return false;
  }
  
  private static String cleanImport(@NotNull String originalPath) {
    String canonicalPath = FileUtil.toCanonicalPath(originalPath);
    // The "./" prefix is put back when the original had it, unless the canonical result climbs out
    // with ".." or "../". For example, "./../x" becomes "../x" without a prefix.
    return originalPath.startsWith("./") && !"..".equals(canonicalPath) && !canonicalPath.startsWith("../") ? "./" + canonicalPath : canonicalPath;
  }

  private static boolean validateMainImport(@NotNull GoImportSpec importSpec, @NotNull GoProblemsHolder problemsHolder) {
    // Only the exact path "main" matches here. Paths ending in a main package are handled by the
    // package name check in validateImportedDirectory.
    if ("main".equals(importSpec.getPath())) {
      problemsHolder.registerProblem(importSpec, message("go.inspection.problem.cannot.import", code("main")),
                                     new GoDeleteImportQuickFix());
      return false;
    }

    return true;
  }

  private static boolean validateCImport(@NotNull GoImportSpec importSpec, @NotNull GoProblemsHolder problemsHolder) {
    // A plain C import is accepted silently. A dot import or an alias on it is reported with a fix
    // that strips it.
    if (importSpec.isCImport()) {
      if (importSpec.getDot() != null || importSpec.getIdentifier() != null) {
        problemsHolder.registerProblem(importSpec, message("go.inspection.problem.cannot.rename.import.c"), new GoDeleteImportSpecAlias(),
                                       new GoDeleteImportQuickFix());
      }
      return false;
    }
    return true;
  }


  private static boolean validateCanonicalPath(boolean supportsCanonicalPaths,
                                               boolean supportsVendoring,
                                               @NotNull GoImportSpec importSpec, 
                                               @NotNull Collection<GoPackage> resolvedPackages,
                                               @Nullable Module module, 
                                               @NotNull GoProblemsHolder problemsHolder) {
    if (!supportsCanonicalPaths) return true;
    for (GoPackage resolvedPackage : resolvedPackages) {
      // A null canonical import means the package declares none, so the next package is checked.
      // An empty string is treated as an invalid import comment.
      String canonicalImport = resolvedPackage.getCanonicalImport(module);
      if (canonicalImport != null) {
        if (canonicalImport.isEmpty()) {
          problemsHolder.registerProblem(importSpec, message("go.inspection.problem.path.imports.package.with.invalid.import.comment", code(importSpec.getPath())),
                                         new GoDeleteImportQuickFix());
          return false;
        }
        if (!canonicalImport.equals(importSpec.getPath())) {
          // When vendoring is enabled, a package whose directory is vendored relative to the
          // importing file may use a path that differs from its canonical import. The method
          // returns true at once and skips the remaining packages.
          if (supportsVendoring) {
            VirtualFile referenceFile = importSpec.getContainingFile().getVirtualFile();
            LinkedHashSet<VirtualFile> pathsToLookup = GoSdkUtil.getSourcesPathsToLookup(importSpec.getProject(), module);
            for (VirtualFile directory : resolvedPackage.getDirectories()) {
              if (GoVendoringUtil.isVendoredPackage(directory, referenceFile, pathsToLookup, true)) return true; 
            }
          }
          GoInspectionMessage message = message("go.inspection.problem.path.imports.package.that.expects.canonical.import",
                                                code(importSpec.getPath()), canonicalImport);
          // Offers replacing the path with the declared canonical import, or deleting the import.
          problemsHolder.registerProblem(importSpec, message, new GoReplaceImportPath(canonicalImport), new GoDeleteImportQuickFix());
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Removes the dot if the spec has one. Otherwise it removes the identifier alias; it never
   * removes both in a single application.
   */
  private static class GoDeleteImportSpecAlias implements LocalQuickFix {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.import.alias"));
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      GoImportSpec element = ObjectUtils.tryCast(descriptor.getPsiElement(), GoImportSpec.class);
      // The reported element may no longer be an import spec, or may have become invalid, by the
      // time the fix runs. In either case the fix does nothing.
      if (element == null || !element.isValid()) return;
      PsiElement dot = element.getDot();
      if (dot != null) {
        dot.delete();
      }
      else {
        PsiElement identifier = element.getIdentifier();
        if (identifier != null) {
          identifier.delete();
        }
      }
    }
  }

  private static class GoReplaceImportPath implements HighPriorityAction, LocalQuickFix {
    /**
     * The replacement path shown in the fix name and written into the import literal when the fix
     * is applied.
     */
    @NotNull private final String myNewImportPath;

    protected GoReplaceImportPath(@NotNull String newImportPath) {
      myNewImportPath = newImportPath;
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getName() {
      return GoBundle.message("go.fix.replace.with.text", myNewImportPath);
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.replace.with.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      GoImportSpec element = ObjectUtils.tryCast(descriptor.getPsiElement(), GoImportSpec.class);
      if (element == null || !element.isValid()) return;
      // The manipulator replaces the string literal's content with the new path, leaving the rest
      // of the import spec as it is.
      ElementManipulators.handleContentChange(element.getStringLiteral(), myNewImportPath);
    }
  }

  private static class GoShowBuildSettingsQuickFix implements LocalQuickFix, HighPriorityAction {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.notification.go.edit.project.settings.action.text");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // The module is taken from the problem's start element. With no module, the fix does
      // nothing.
      Module module = GoUtil.module(descriptor.getStartElement());
      if (module != null) {
        // Opening the module settings is deferred to a later event cycle through invokeLater,
        // rather than done while the fix is being applied.
        ApplicationManager.getApplication().invokeLater(() -> GoModuleSettings.showModulesConfigurable(module));
      }
    }
  }
}
