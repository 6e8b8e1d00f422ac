/*
 * Flags ES6 named imports whose module path could be written as a shorter module name, and offers
 * a quick fix that rewrites the from clause. The visitor passes each import declaration to
 * inspectImport. That method bails out on any import it cannot handle and checks the path's shape
 * with isInspectionAvailable. It then collects the resolved targets of the specifiers with
 * fillSpecifierElements and asks ES6CreateImportUtil for a module name for the first target. It
 * reports only when that name is strictly shorter, is not a bare "./" or "../", and can also
 * supply every other imported symbol.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javascript.JSFileReference;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.intentions.ES6ReplaceImportFromClauseFix;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.impl.ES6CreateImportUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6PreferShortImportInspection extends JSInspection {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitES6ImportDeclaration(@NotNull ES6ImportDeclaration importDeclaration) {
        inspectImport(holder, importDeclaration);
        super.visitES6ImportDeclaration(importDeclaration);
      }
    };
  }

  private static void inspectImport(ProblemsHolder holder, ES6ImportDeclaration importDeclaration) {
    // The method reads and resolves PSI, so it must run inside a read action; the assertion fails
    // fast otherwise.
    ApplicationManager.getApplication().assertReadAccessAllowed();

    // Any declaration that has imported bindings, even alongside named specifiers, is skipped
    // entirely.
    if (!ArrayUtil.isEmpty(importDeclaration.getImportedBindings())) {
      return; // do not work with other kinds of import
    }

    ES6ImportSpecifier[] specifiers = importDeclaration.getImportSpecifiers();
    if (ArrayUtil.isEmpty(specifiers)) {
      return;
    }

    List<JSQualifiedNamedElement> elements = new ArrayList<>();
    ES6FromClause clause = importDeclaration.getFromClause();
    if (clause == null) {
      return;
    }

    // A missing reference text becomes an empty string, which isInspectionAvailable then rejects.
    String text = StringUtil.notNullize(clause.getReferenceText());
    String unquotedOldText = JSStringUtil.unquoteAndUnescapeStringLiteralValue(text);

    // Only paths that start with "." or end with "index" continue; bare package names such as
    // "lodash" stop here.
    if (!isInspectionAvailable(clause, unquotedOldText)) return;

    Collection<PsiElement> refElements = clause.resolveReferencedElements();
    if (refElements.isEmpty()) {
      return;
    }

    // A false result means some specifier resolved to an unsupported or differently named element.
    // An empty list means nothing resolved, and then there is no element to derive a module name
    // from.
    if (!fillSpecifierElements(specifiers, elements) || elements.isEmpty()) {
      return;
    }

    // The first resolved element alone picks the candidate module; the loop below checks the
    // remaining ones against that module.
    JSQualifiedNamedElement item = ContainerUtil.getFirstItem(elements);
    assert item != null;
    Project project = importDeclaration.getProject();
    JSModuleNameInfo info = ES6CreateImportUtil.getExternalFileModuleName(item, importDeclaration, false);
    // The module-name lookup can be costly, so cancellation is checked before any further work.
    ProgressIndicatorProvider.checkCanceled();
    if (info == null) {
      return;
    }

    String unquotedNewName = info.getModuleName();
    // A trailing slash is trimmed, e.g. "./foo/" becomes "./foo". When an implicit extension is
    // found, that suffix is trimmed instead, from the untouched text.
    String extension = JSFileReference.findImplicitExtension(unquotedOldText);
    String fixedOld = StringUtil.trimEnd(unquotedOldText, "/");
    if (extension != null) {
      fixedOld = StringUtil.trimEnd(unquotedOldText, extension);
    }
    // only report when the new module name is strictly shorter
    if (unquotedNewName.length() >= fixedOld.length()) {
      return;
    }

    if (unquotedNewName.equals("./") || unquotedNewName.equals("../")) {
      return; // ambiguous case
    }

    List<JSQualifiedNamedElement> sublist = elements.subList(1, elements.size());


    VirtualFile module = info.getResolvedFile();
    PsiFile currentFile = importDeclaration.getContainingFile();
    // A candidate module that is the importing file itself would give a self-import, so nothing is
    // reported.
    if (module.equals(currentFile.getVirtualFile())) {
      return;
    }

    for (JSQualifiedNamedElement elementToImport : sublist) {
      // Each other imported symbol must be reachable from the new module too, or rewriting the
      // path would break that part of the import.
      if (!ES6CreateImportUtil.checkSymbolInFile(project, module, elementToImport, currentFile)) {
        return;
      }
    }

    ASTNode node = clause.getNode();
    // The problem is anchored on the string literal token so the highlight covers only the quoted
    // path.
    ASTNode literalNode = node.findChildByType(JSTokenTypes.STRING_LITERALS);
    if (literalNode == null) {
      return;
    }

    holder.registerProblem(literalNode.getPsi(),
                           JavaScriptBundle.message("es6.prefer.short.import.name"),
                           new ES6ReplaceImportFromClauseFix(importDeclaration, unquotedNewName));
  }

  /**
   * Examples: "./foo" or "lib/index" gives true in any dialect. "./foo/index" gives false in plain
   * JavaScript but true in other dialects, and null or "" gives false.
   */
  public static boolean isInspectionAvailable(@NotNull ES6FromClause clause, @Nullable String importText) {
    if (StringUtil.isEmpty(importText)) {
      return false;
    }
    boolean withDot = importText.startsWith(".");
    boolean withIndex = importText.endsWith("index");

    if (DialectDetector.isJavaScript(clause) && withDot && withIndex) {
      return false; // usual ./foo/index is accepted in JS
    }
    return withDot || withIndex;
  }

  /**
   * Appends the resolved targets of every specifier, in order, into elements. It returns false at
   * the first target that is not a qualified named element or whose name differs from the
   * specifier's name. The list may be left partly filled then, but the caller drops it. Specifiers
   * that resolve to nothing add nothing and still give true.
   */
  private static boolean fillSpecifierElements(@NotNull ES6ImportSpecifier[] specifiers,
                                               @NotNull List<JSQualifiedNamedElement> elements) {
    for (ES6ImportSpecifier specifier : specifiers) {
      String name = specifier.getName();
      ResolveResult[] results = specifier.resolveOverAliases();
      Collection<PsiElement> strings = JSResolveResult.toElements(results);
      for (PsiElement element : strings) {
        if (!(element instanceof JSQualifiedNamedElement)) {
          return false;
        }
        String elemName = ((JSQualifiedNamedElement)element).getName();
        if (!StringUtil.equals(name, elemName)) {
          return false;
        }
        elements.add((JSQualifiedNamedElement)element);
      }
    }
    return true;
  }
}
