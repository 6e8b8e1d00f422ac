/*
 * Represents one name in an export list, such as `a` in `export { a }`, built from a syntax node
 * or a stub. Resolution goes through the project's ResolveCache to the symbol the specifier names.
 * processDeclarations offers either the specifier or its alias to a scope processor. Unresolved
 * names are errors when the statement has no from clause. delete keeps the surrounding statement
 * valid: it drops the whole declaration, strips the braces, or removes just this entry, depending
 * on how many specifiers exist and whether a default binding sits beside them.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ExportSpecifierStub;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.validation.HighlightSeverityHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ExportSpecifierImpl extends ES6ImportExportSpecifierBase<ES6ExportSpecifierStub> implements ES6ExportSpecifier,
                                                                                                             HighlightSeverityHolder {
  public ES6ExportSpecifierImpl(ASTNode node) {
    super(node);
  }

  public ES6ExportSpecifierImpl(ES6ExportSpecifierStub stub) {
    super(stub, ES6ElementTypes.EXPORT_SPECIFIER);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // When the element two levels up is the place being resolved, only a specifier whose reference
    // name is "default" is offered; the others return true so the search goes on.
    if (getParent().getParent() == place && !"default".equals(getReferenceName())) {
      return true;
    }

    // With an alias (`a as b`) the alias decides what is declared; without one the specifier
    // itself is passed to the processor.
    final ES6ExportSpecifierAlias alias = getAlias();
    if (alias != null) {
      return alias.processDeclarations(processor, state, lastParent, place);
    }
    return processor.execute(this, state);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6ExportSpecifier(this);
    } else {
      super.accept(visitor);
    }
  }

  @Nullable
  @Override
  public ES6ExportSpecifierAlias getAlias() {
    // Alias child taken from the stub or the tree; null when the specifier has no `as` part.
    return getStubOrPsiChild(ES6ElementTypes.EXPORT_SPECIFIER_ALIAS);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    PsiFile file = getContainingFile();
    // Results are cached per element in the project's ResolveCache; the true argument asks the
    // cache to guard against recursive resolution of the same element.
    return ResolveCache.getInstance(file.getProject())
      .resolveWithCaching(this, (element, incomplete) -> {
        return ES6PsiUtil.resolveSymbolForSpecifier(element, false);
      }, true, incompleteCode);
  }

  @Nullable
  @Override
  public ES6ExportDeclaration getDeclaration() {
    // Narrows the inherited declaration to an export declaration; an import declaration or no
    // declaration gives null.
    ES6ImportExportDeclaration declaration = super.getDeclaration();
    return declaration instanceof ES6ExportDeclaration ? (ES6ExportDeclaration)declaration : null;
  }

  @Override
  public boolean isExportDefault() {
    // True only when the declared name is exactly "default".
    return "default".equals(getDeclaredName());
  }

  @NotNull
  @Override
  public HighlightSeverity getUnresolvedReferenceSeverity() {
    PsiElement parent = getParent();
    // In a local export list (no from clause), an unresolved name is reported as an error;
    // re-exports from a module keep the inherited severity.
    if (parent instanceof ES6ImportExportDeclaration) {
      ES6ImportExportDeclaration declaration = (ES6ImportExportDeclaration)parent;
      if (declaration.getFromClause() == null) {
        return HighlightSeverity.ERROR;
      }
    }
    return super.getUnresolvedReferenceSeverity();
  }

  @Override
  public void delete() throws IncorrectOperationException {
    // Without an enclosing export declaration there is nothing to tidy, so only this element is
    // removed.
    final ES6ExportDeclaration declaration = getDeclaration();
    if (declaration == null) {
      super.delete();
      return;
    }

    final ES6ExportSpecifier[] specifiers = declaration.getExportSpecifiers();
    final ES6ExportedDefaultBinding defaultBinding = declaration.getExportedDefaultBinding();

    if (specifiers.length == 1) {
      if ((defaultBinding == null)) {
        // For example, `export { a };`: removing its only specifier would leave an empty list, so
        // the whole statement goes.
        declaration.delete();
      }
      else {
        // For example, `export d, { a } from "m"` becomes `export d from "m"`; if no brace range
        // is found, only this specifier is removed.
        final boolean result = deleteSpecifierAndKeepBinding(declaration.getNode());
        if (!result) {
          super.delete();
        }
      }
    }
    else {
      // With several specifiers, JSChangeUtil removes this one and is given the full list to
      // handle the commas.
      assert specifiers.length > 1;
      JSChangeUtil.removeRangeWithRemovalOfCommas(this, specifiers);
    }
  }

  /**
   * Works on the declaration's node and returns whether a range was removed; it looks only at
   * direct children, taking the first COMMA, LBRACE and RBRACE it finds.
   */
  public static boolean deleteSpecifierAndKeepBinding(@NotNull final ASTNode specifiersHolder) {
    // if this export specifier is the only one inside braces
    // and there is a default export in the same statement, then remove braces and comma as well.
    @Nullable
    ASTNode startRange = specifiersHolder.findChildByType(JSTokenTypes.COMMA);

    // With no comma before the braces, the range starts at the opening brace.
    if (startRange == null) {
      // remove only braces
      startRange = specifiersHolder.findChildByType(JSTokenTypes.LBRACE);
    }

    @Nullable ASTNode endRange = specifiersHolder.findChildByType(JSTokenTypes.RBRACE);

    if (startRange != null && endRange != null) {
      // removeRange excludes its end node, so passing the node after RBRACE removes the closing
      // brace too; in `export d, { a } from "m"` everything from "," to "}" goes.
      specifiersHolder.removeRange(startRange, endRange.getTreeNext());
      return true;
    }
    // False when either bound is missing; delete then falls back to removing the specifier alone.
    return false;
  }

  @Override
  public String getName() {
    // An aliased specifier reports no name of its own, since the alias carries the exported name.
    return getAlias() != null? null : getDeclaredName();
  }

  @Override
  public PsiElement setName(@NotNull final String name) throws IncorrectOperationException {
    // Replaces only the reference identifier, with a new one built for this element's dialect;
    // nothing changes when there is no reference element, and this element is returned either way.
    ASTNode nameIdentifier = getReferenceElement();
    if (nameIdentifier != null) {
      JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(this);
      nameIdentifier.getTreeParent().replaceChild(nameIdentifier, JSChangeUtil.createNameIdentifier(getProject(), name, dialect));
    }
    return this;
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    return PlatformIcons.EXPORT_ICON;
  }

}
