/*
 * A JavaScript file element. It decides which module system the file uses by checking its code in
 * a fixed order. First its top-level children are scanned for ES6 import or export syntax. If none
 * is found, every reference expression in the file is checked for CommonJS `exports` or `require`
 * use. Insertion before an anchor goes through the shared change utility.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

/**
 * A JavaScript file, whose tree the language's parser definition builds.
 */
public class JSFileImpl extends JSFileBaseImpl implements JSFile {
  public JSFileImpl(FileViewProvider viewProvider, Language language) {
    super(viewProvider, language);
  }

  @Override
  public void accept(@NotNull com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSFile(this);
    else super.accept(visitor);
  }

  @Override
  public @NotNull ModuleStatus getModuleStatus() {
    // Only top-level children are checked for ES6 syntax, because import and export declarations
    // can only appear at that level.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      IElementType type = child.getNode() == null ? null : child.getNode().getElementType();
      // Any import, export declaration or `export default` settles the status as ES6 at once,
      // before any CommonJS check is made.
      if (type == ES6StubElementTypes.IMPORT_DECLARATION || type == ES6StubElementTypes.EXPORT_DECLARATION ||
          type == ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT) {
        return ModuleStatus.ES6;
      }
      // `export function f`, `export const c`, `export class C`: a declaration with the export modifier
      com.intellij.lang.ASTNode attributes = child.getNode() == null ? null : child.getNode().findChildByType(com.intellij.lang.javascript.JSStubElementTypes.ATTRIBUTE_LIST);
      // The attribute-list check must return the same ES6 result as the dedicated declaration
      // types above.
      if (attributes != null && attributes.getPsi() instanceof com.intellij.lang.javascript.psi.ecmal4.JSAttributeList &&
          ((com.intellij.lang.javascript.psi.ecmal4.JSAttributeList)attributes.getPsi()).hasModifier(com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.ModifierType.EXPORT)) {
        return ModuleStatus.ES6;
      }
    }
    // Set when a `require(...)` call is seen; it only matters if no `exports` use turns up later
    // in the walk.
    boolean requires = false;
    // Searches every descendant reference, not just top-level ones, so uses inside functions count
    // too.
    for (JSReferenceExpression reference : PsiTreeUtil.findChildrenOfType(this, JSReferenceExpression.class)) {
      JSExpression qualifier = reference.getQualifier();
      String name = reference.getReferenceName();
      // Matches a bare `exports` or `module.exports` where `module` itself has no qualifier;
      // `a.module.exports` and `foo.exports` do not match.
      boolean exports = "exports".equals(name) &&
                        (qualifier == null || qualifier instanceof JSReferenceExpression && ((JSReferenceExpression)qualifier).getQualifier() == null &&
                                              "module".equals(((JSReferenceExpression)qualifier).getReferenceName()));
      // The first `exports` use ends the search, even if an earlier `require` was already seen.
      if (exports) return ModuleStatus.COMMONJS;
      // Counts only an unqualified `require` whose parent is a call expression, as in
      // `require('x')`; `a.require(...)` does not count.
      requires |= qualifier == null && "require".equals(name) && reference.getParent() instanceof JSCallExpression;
    }
    // Example: a file containing only `const x = require('y')` gives MAYBE_COMMONJS; with no
    // `require` and no `exports` it gives NONE.
    return requires ? ModuleStatus.MAYBE_COMMONJS : ModuleStatus.NONE;
  }

  @Override
  public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    // Delegates to JSChangeUtil instead of the platform's default insertion.
    return JSChangeUtil.doAddBefore(this, element, anchor);
  }
}
