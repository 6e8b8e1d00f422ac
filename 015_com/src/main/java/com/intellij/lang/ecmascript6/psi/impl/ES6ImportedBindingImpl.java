/*
 * Represents a binding that an ES6 import declaration introduces: either a plain imported name or
 * a namespace import marked by a `*` token. Resolution starts in findReferencedElements. A
 * namespace import resolves the from clause's module and expands it to every export that module
 * may have. Other bindings use the superclass lookup. multiResolve then wraps each target as a
 * result, first replacing export assignments with what they point to. Reads prefer the stub when
 * one is loaded, and delete either shrinks the declaration's binding list or removes the whole
 * declaration.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ImportedBindingStub;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ImportedBindingImpl extends ES6ImportedExportedDefaultBindingImpl<ES6ImportedBindingStub>
                                    implements ES6ImportedBinding, StubBasedPsiElement<ES6ImportedBindingStub> {

  public ES6ImportedBindingImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    // The same import icon is returned whatever flags are passed.
    return PlatformIcons.IMPORT_ICON;
  }

  /**
   * Builds the element from its stub under the IMPORTED_BINDING element type, so that stub-backed
   * queries work without parsing the file.
   */
  public ES6ImportedBindingImpl(ES6ImportedBindingStub stub) {
    super(stub, ES6ElementTypes.IMPORTED_BINDING);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript visitors get the binding-specific callback; any other visitor falls back to the
    // superclass handling.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6ImportedBinding(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Offers only this binding itself to the processor. Returning the processor's answer lets a
    // false result stop the scope walk.
    return processor.execute(this, state);
  }

  @NotNull
  @Override
  public Collection<PsiElement> findReferencedElements() {
    // Non-namespace bindings resolve through the superclass. A namespace import stands for the
    // whole module, so it resolves through the import's from clause instead.
    if (!isNamespaceImport()) {
      return super.findReferencedElements();
    }
    return findNamespaceReferencedElements(getDeclaration());
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(final boolean incompleteCode) {
    // incompleteCode is not used; the result is fully determined by findReferencedElements.
    final Collection<PsiElement> balancedElements = findReferencedElements();

    final SmartList<ResolveResult> results = new SmartList<>();
    for (PsiElement element : balancedElements) {
      // When an export assignment carries reference text, that text is resolved locally from the
      // assignment, and each hit becomes its own result. When it carries none, its stub-safe
      // element is used instead.
      if (element instanceof JSExportAssignment) {
        String expressionText = ((JSExportAssignment)element).getInitializerReference();
        if (expressionText != null) {
          final List<PsiElement> psiElementList = JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(expressionText, element);
          if (!psiElementList.isEmpty()) {
            for (PsiElement psiElement : psiElementList) {
              results.add(new JSResolveResult(psiElement, this, null));
            }
            // Skips the fall-through below, so the export assignment itself is not added next to
            // what it resolved to.
            continue;
          }
        } else {
          JSElement stubSafeElement = ((JSExportAssignment)element).getStubSafeElement();
          if (stubSafeElement != null) {
            results.add(new JSResolveResult(stubSafeElement, this, null));
            continue;
          }
        }
      }

      // Reached by ordinary targets and by export assignments that resolved to nothing, so the
      // assignment itself stays as the result.
      results.add(new JSResolveResult(element, this, null));
    }
    // With no referenced elements this yields the shared empty array.
    return results.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @NotNull
  public static Collection<PsiElement> findNamespaceReferencedElements(@Nullable ES6ImportExportDeclaration declaration) {
    if (declaration == null) return ContainerUtil.emptyList();
    ES6FromClause fromClause = declaration.getFromClause();
    if (fromClause == null) return ContainerUtil.emptyList();

    final Collection<PsiElement> targetElements = fromClause.resolveReferencedElements();
    return ES6PsiUtil.getBindingAllPossibleExports(targetElements);
  }

  @Override
  public boolean isNamespaceImport() {
    // A green stub answers without loading the AST; the AST is consulted only when no stub is
    // present.
    final ES6ImportedBindingStub stub = getGreenStub();
    if (stub != null) {
      return stub.isNamespaceImport();
    }
    // Only direct children are searched, so a `*` child token is what marks `* as name` as a
    // namespace import.
    return getNode().findChildByType(JSTokenTypes.MULT) != null;
  }

  @Override
  public int getTextOffset() {
    PsiElement nameIdentifier = getNameIdentifier();
    // Points at the name so that navigation lands on the identifier. Without a name it falls back
    // to the element's own offset.
    return nameIdentifier != null ? nameIdentifier.getTextOffset() : super.getTextOffset();
  }

  @Override
  @Nullable
  public ES6ImportDeclaration getDeclaration() {
    // Narrows the inherited declaration to an import declaration; null when the binding has no
    // enclosing declaration.
    return (ES6ImportDeclaration)super.getDeclaration();
  }

  @Override
  public void delete() throws IncorrectOperationException {
    ES6ImportDeclaration declaration = getDeclaration();
    if (declaration == null) {
      super.delete();
      return;
    }

    ES6ImportSpecifier[] importSpecifiers = declaration.getImportSpecifiers();
    ES6ImportedBinding[] importedBindings = declaration.getImportedBindings();

    // For example, `import a from 'm'` has one binding and zero specifiers, so the whole statement
    // goes. In `import a, {b} from 'm'` only `a` and its comma are removed.
    if (importedBindings.length == 1 && importSpecifiers.length == 0) {
      // The binding and specifiers are the last elements in the declaration => delete the declaration
      declaration.delete();
    }
    else {
      // Deleting a specifier or the binding can leave leading or trailing commas, remove them as well to
      // maintain syntactically valid code
      JSChangeUtil.removeRangeWithRemovalOfCommas(this, importedBindings);
    }
  }
}
