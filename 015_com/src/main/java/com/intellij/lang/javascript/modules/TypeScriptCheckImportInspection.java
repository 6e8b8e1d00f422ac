package com.intellij.lang.javascript.modules;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Imports in TypeScript files whose module, or a name they take from it, does not resolve; a node package that is not installed
 *  or has no typings gets the fix that installs it. Problems are information only where the TypeScript service checks the file. */
public class TypeScriptCheckImportInspection extends JSInspection {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    PsiFile file = holder.getFile();
    VirtualFile virtualFile = file.getVirtualFile();
    ImportVisitor visitor = new ImportVisitor(this, holder, virtualFile != null &&
                                                            TypeScriptCompilerService.getServiceForFile(file.getProject(), virtualFile) != null);
    return new PsiElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof ES6ImportExportSpecifier) visitor.visitES6ImportExportSpecifier((ES6ImportExportSpecifier)element);
        else visitor.visitElement(element);
      }
    };
  }

  /** A default import from a module that resolves, where the module gives no default. */
  void visitES6ImportedBindingImpl(@NotNull ES6ImportedBinding binding, @NotNull ProblemsHolder holder, @NotNull ProblemHighlightType type) {
    if (resolvesFromModule(binding.getDeclaration()) && binding.multiResolve(false).length == 0) {
      holder.registerProblem(binding, JavaScriptBundle.message("javascript.unresolved.file.or.dir.message", "default"), type);
    }
  }

  /** A name imported or exported from a module that resolves, where the module has no such name. */
  void visitSpecifierImpl(@NotNull ProblemsHolder holder, @NotNull ES6ImportExportSpecifier specifier, @NotNull ProblemHighlightType type) {
    if (resolvesFromModule(specifier.getDeclaration()) && specifier.multiResolve(false).length == 0) {
      holder.registerProblem(specifier, JavaScriptBundle.message("javascript.unresolved.file.or.dir.message", specifier.getReferenceName()), type);
    }
  }

  private static boolean resolvesFromModule(@Nullable ES6ImportExportDeclaration declaration) {
    ES6FromClause fromClause = declaration == null ? null : declaration.getFromClause();
    return fromClause != null && !fromClause.resolveReferencedElements().isEmpty();
  }

  /** Node packages are looked for unless the configuration resolves modules the classic way. */
  boolean checkConfigIsAcceptable(@Nullable TypeScriptConfig config) {
    return config == null || config.getEffectiveResolution() != TypeScriptConfig.ModuleResolution.CLASSIC;
  }

  /** A module that gives TypeScript its types: a TypeScript file or a declared module. */
  boolean isAcceptableModule(@NotNull PsiElement module) {
    return module instanceof TypeScriptModule || module instanceof PsiFile && DialectDetector.isTypeScript(module);
  }

  @Nullable TextRange getRangeForError(@NotNull PsiElement element, @NotNull String moduleName) {
    return rangeOf(element, moduleName);
  }

  /** The module name's range in the element's text, or null (all of it). */
  static @Nullable TextRange rangeOf(@NotNull PsiElement element, @NotNull String moduleName) {
    int start = element.getText().indexOf(moduleName);
    return start < 0 ? null : TextRange.from(start, moduleName.length());
  }
}
