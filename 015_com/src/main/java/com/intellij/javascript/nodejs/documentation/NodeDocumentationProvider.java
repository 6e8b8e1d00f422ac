/*
 * Supplies quick-navigation info and full documentation for the module string in a require(...)
 * argument or an ES6 import's from clause. Both entry points first pull the unquoted module name
 * out of the context element. They reject empty names and names with a slash unless the name is
 * scoped. Core module names are routed away from the package lookup. For other names, the package
 * directory is found from the resolved element and checked against the name in its package.json,
 * and the HTML comes from NodeJsPackageDocUtil.
 */
package com.intellij.javascript.nodejs.documentation;

import com.intellij.javascript.JavaScriptReferenceContributor;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.library.core.NodeCoreLibraryManager;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeDocumentationProvider implements DocumentationProvider {

  /**
   * Matches a from clause only when its direct parent is an import declaration, so from clauses
   * under any other parent yield no reference text.
   */
  private static final PsiElementPattern.Capture<ES6FromClause> ES6_FROM_CLAUSE =
    PlatformPatterns.psiElement(ES6FromClause.class)
      .withParent(ES6ImportDeclaration.class);

  @Nullable
  @Override
  public String getQuickNavigateInfo(PsiElement resolvedElement, PsiElement contextElement) {
    if (resolvedElement == null) {
      return null;
    }
    // A null contextElement gives null here and is rejected by accept, so
    // contextElement.getProject() below is only reached with a non-null context.
    String referenceText = getReferenceText(contextElement);
    if (!accept(referenceText)) {
      return null;
    }
    // Core module names skip the package.json lookup and take their quick info from
    // getCoreModuleDocumentation.
    if (NodeCoreLibraryManager.isCoreModuleName(referenceText)) {
      return getCoreModuleDocumentation(contextElement.getProject(), referenceText);
    }
    VirtualFile packageDir = findPackageDir(resolvedElement, referenceText);
    if (packageDir != null) {
      // The quick variant passes false to createByPackageDir while generateDoc passes true; a null
      // result means no documentation.
      NodeJsPackageDocumentation documentation = NodeJsPackageDocUtil.createByPackageDir(packageDir, false);
      return documentation != null ? documentation.getQuickInfoHtml() : null;
    }
    return null;
  }

  @Nullable
  @Override
  public String generateDoc(@Nullable PsiElement resolvedElement, @Nullable PsiElement contextElement) {
    if (resolvedElement == null) {
      return null;
    }
    String referenceText = getReferenceText(contextElement);
    if (!accept(referenceText)) {
      return null;
    }
    if (NodeCoreLibraryManager.isCoreModuleName(referenceText)) {
      // Unlike quick-navigate info, full documentation has no core-module branch and yields
      // nothing for those names.
      return null;
    }
    VirtualFile packageDir = findPackageDir(resolvedElement, referenceText);
    if (packageDir != null) {
      NodeJsPackageDocumentation documentation = NodeJsPackageDocUtil.createByPackageDir(packageDir, true);
      return documentation != null ? documentation.getFullDocHtml() : null;
    }
    return null;
  }

  @Nullable
  private static String getCoreModuleDocumentation(@NotNull Project project, @NotNull String coreModuleName) {
    return null;
  }

  @Contract("null -> null")
  @Nullable
  private static String getReferenceText(@Nullable PsiElement element) {
    if (element == null) {
      return null;
    }
    // The caret element may be a token inside the string literal or the from clause, so the parent
    // is used when it is one of those, letting the patterns below test the literal or clause
    // itself.
    PsiElement parent = element.getParent();
    if (parent instanceof JSLiteralExpression) {
      element = parent;
    }
    if (parent instanceof ES6FromClause) {
      element = parent;
    }
    String text = null;
    // The require argument's text still has its quotes, e.g. 'lodash' with quotes, which
    // unquoteString below turns into lodash.
    if (JavaScriptReferenceContributor.Holder.REQUIRE_ARG_PLACE.accepts(element)) {
      text = element.getText();
    }
    else if (ES6_FROM_CLAUSE.accepts(element)) {
      text = ((ES6FromClause)element).getReferenceText();
    }
    return text != null ? StringUtil.unquoteString(text) : null;
  }

  @Contract("null -> false")
  private static boolean accept(@Nullable String referenceText) {
    if (StringUtil.isEmpty(referenceText)) {
      return false;
    }
    // Examples: lodash.pickby passes, ./util and lodash/fp fail because they contain a slash, and
    // a scoped name passes only if isScopedPackageName accepts it.
    return !StringUtil.containsChar(referenceText, '/') || NodeModuleSearchUtil.isScopedPackageName(referenceText);
  }

  /**
   * @param packageName module name, may differ from {@code resolvedElement} name, e.g. if import declaration is
   *                    of the following form <code>import {pickBy as fun} from 'lodash.pickby';</code>
   */
  @Nullable
  private static VirtualFile findPackageDir(@NotNull PsiElement resolvedElement, @NotNull String packageName) {
    VirtualFile file = PsiUtilCore.getVirtualFile(resolvedElement);
    if (file != null) {
      // A scoped import may resolve to the scope directory itself; when its name equals the scope
      // derived from packageName, the search steps into the child named after the part following
      // the slash.
      if (file.isDirectory()) {
        String scope = NodeModuleSearchUtil.getScopeByPackageName(packageName);
        if (file.getName().equals(scope)) {
          // For @babel/core, ind is 6 and substring(7) is core; ind > 0 keeps a name that starts
          // with a slash from being used.
          int ind = packageName.indexOf('/');
          if (ind > 0) {
            VirtualFile child = file.findChild(packageName.substring(ind + 1));
            if (child != null && child.isDirectory()) {
              file = child;
            }
          }
        }
      }
      // The package.json found from the file, and not the file, decides the package directory.
      VirtualFile packageJson = PackageJsonUtil.findUpPackageJson(file);
      if (packageJson != null) {
        PackageJsonData data = PackageJsonData.getOrCreate(packageJson);
        // The name check ensures the package.json belongs to the requested package and not to some
        // other package around the file; a mismatch gives null.
        if (packageName.equals(data.getName())) {
          return packageJson.getParent();
        }
      }
    }
    return null;
  }

}
