/*
 * Walks a TypeScript file's tree to fill shared cached data with two facts: whether the file is an
 * ES6 module, and which paths it references. Exports, export assignments and `import ... =
 * require`-style external module references switch the module status to ES6. Top-level
 * reference-path line comments, like the file paths in external module references, are added as
 * referenced paths. Most visits stop descent with setSkipChildren; implicit modules and the file
 * itself are descended into, so nested declarations are still examined.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSFileCachedDataEvaluator;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;

public class TypeScriptFileCachedDataEvaluator extends JSFileCachedDataEvaluator {
  public TypeScriptFileCachedDataEvaluator(@NotNull JSFileCachedData outCachedData) {
    super(outCachedData);
  }

  /**
   * Assignment expressions are deliberately ignored here, so they contribute nothing to the cached
   * data.
   */
  @Override
  public void visitJSAssignmentExpression(JSAssignmentExpression node) {}

  @Override
  public void visitTypeScriptExportAssignment(TypeScriptExportAssignment exportAssignment) {
    myCachedData.applyModuleStatus(JSFile.ModuleStatus.ES6);
  }

  @Override
  public void visitJSVariable(JSVariable node) {
    checkIfExportStatement(node);
    // Variable initializers are not walked, since only the export modifier matters.
    setSkipChildren();
  }

  @Override
  public void visitTypeScriptImportStatement(TypeScriptImportStatement importStatement) {
    // Imports without an external module reference add no path and do not change the module
    // status, though an export modifier still counts.
    TypeScriptExternalModuleReference externalModuleReference = importStatement.getExternalModuleReference();

    if (externalModuleReference != null) {
      ASTNode referenceNode = externalModuleReference.findReferenceNode();
      String qName = importStatement.getQualifiedName();

      // The unquoted module path is recorded only when both the reference node and the import's
      // qualified name exist. The ES6 status is applied either way.
      if (referenceNode != null && qName != null) {
        myCachedData.addReferencedPath(StringUtil.unquoteString(referenceNode.getText()));
      }
      myCachedData.applyModuleStatus(JSFile.ModuleStatus.ES6);
    }
    checkIfExportStatement(importStatement);
    setSkipChildren();
  }

  @Override
  public void visitTypeScriptImplicitModule(TypeScriptImplicitModule module) {
    checkIfExportStatement(module);
    // Unlike variables and imports, a module's children are visited, so exports inside it are also
    // seen.
    visitElement(module);
  }

  @Override
  public void visitComment(@NotNull PsiComment comment) {
    // Only end-of-line comments sitting directly in the file are considered, not ones nested
    // inside declarations.
    if (comment.getTokenType() == JSTokenTypes.END_OF_LINE_COMMENT && comment.getParent() instanceof JSFile) {
      String text = comment.getText();
      Matcher matcher = TypeScriptPsiUtil.TYPESCRIPT_REFERENCE_PATH.matcher(text);
      if (matcher.matches()) {
        PsiElement prev = PsiTreeUtil.skipSiblingsBackward(comment, PsiWhiteSpace.class, PsiComment.class);
        // only reference directives preceded by nothing but comments and whitespace count
        if (prev instanceof PsiComment || prev == null) {
          // A directive whose first group is `lib` names a library rather than a file. Its name is
          // expanded to a declaration file name, e.g. `es2015` becomes `lib.es2015.d.ts`.
          final boolean isLib = "lib".equals(matcher.group(1));
          final String fileOrLib = TypeScriptPsiUtil.getPathText(matcher);
          myCachedData.addReferencedPath(!isLib ? fileOrLib : "lib." + fileOrLib + ".d.ts");
        }
      }
    }
    // Comments have no children worth visiting, whether or not they matched.
    setSkipChildren();
  }

  private void checkIfExportStatement(@NotNull JSAttributeListOwner node) {
    JSAttributeList attributeList = node.getAttributeList();

    // an export modifier marks the file as an ES6 module
    if (attributeList != null && attributeList.getNode().findChildByType(JSTokenTypes.EXPORT_KEYWORD) != null) {
      myCachedData.applyModuleStatus(JSFile.ModuleStatus.ES6);
    }
  }

  @Override
  public void visitJSFile(JSFile file) {
    // The file node is routed to visitFile so the walk proceeds into its top-level elements.
    visitFile(file);
  }

  @Override
  public void visitES6ExportDefaultAssignment(ES6ExportDefaultAssignment node) {
    myCachedData.applyModuleStatus(JSFile.ModuleStatus.ES6);
  }
}
