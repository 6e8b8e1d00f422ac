/*
 * Makes a Thymeleaf variable expression its own poly-variant reference. Both resolution and
 * completion pass this element to ThymeleafResolveUtil.processReference, using a multi-resolve
 * processor and a variants processor respectively. resolve() keeps only the first result.
 * References from registered providers replace this self-reference. Renaming re-parses the new
 * name inside "${ }" and swaps the element in.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.ThymeleafExpressionsFileType;
import com.intellij.thymeleaf.lang.psi.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.lang.support.processors.MultiResolveProcessor;
import com.intellij.thymeleaf.lang.support.processors.ThymeleafVariantsCollectProcessor;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafResolveUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class ThymeleafVariableImpl extends ThymeleafPsiCompositeElementImpl implements ThymeleafReference, ThymesElExpression {

  public ThymeleafVariableImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  @NotNull
  public PsiElement getElement() {
    return this;
  }

  @Override
  public PsiReference getReference() {
    PsiReference[] references = getReferences();
    // Exactly one reference is returned as it is; with several, this element stands in. Since
    // getReferences() yields {this} when no provider applies, the single-reference case also
    // covers that.
    return references.length == 1 ? references[0] : this;
  }

  @Override
  @NotNull
  public PsiReference[] getReferences() {
    PsiReference[] references = ReferenceProvidersRegistry.getReferencesFromProviders(this);
    return references.length == 0 ? new PsiReference[] {this} : references;
  }

  @Override
  @NotNull
  public TextRange getRangeInElement() {
    TextRange textRange = getTextRange();
    return new TextRange(0, textRange.getEndOffset() - textRange.getStartOffset());
  }

  @Override
  @NotNull
  public String getCanonicalText() {
    return getText();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    final ThymesELMethodCallExpression callExpression = PsiTreeUtil.getParentOfType(getElement(), ThymesELMethodCallExpression.class);
    final PsiElement resolve = resolve();
    // A method target that is not the method part of an enclosing call is used as a property, so a
    // name like "getTitle" becomes "title". A name with no property form is kept as given.
    if (resolve instanceof PsiMethod && (callExpression == null || callExpression.getMethod() != getElement())) {
      final String propertyName = PropertyUtilBase.getPropertyName(newElementName);
      if (propertyName != null) {
        newElementName = propertyName;
      }
    }
    // Wrapping the name in "${ }" makes it parse as a variable expression. The file's first child
    // is cast to an OGNL expression, and its EL expression replaces this element.
    PsiFile fromElement = PsiFileFactory.getInstance(getProject()).createFileFromText("thymeleaf_fake", ThymeleafExpressionsFileType.EXPRESSIONS, "${ " + newElementName +"}");
    ThymesOgnlExpression firstChild = (ThymesOgnlExpression)fromElement.getFirstChild();
    ThymesElExpression variableAccessNormal = firstChild.getElExpression();
    assert variableAccessNormal != null;
    return this.replace(variableAccessNormal);
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Class targets are renamed to the class's name; any other target leaves the element
    // unchanged.
    if (element instanceof PsiClass) {
      PsiClass psiClass = (PsiClass) element;
      return handleElementRename(psiClass.getName());
    } else {
      return this;
    }
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    final PsiElement resolve = resolve();
    PsiManager psiManager = PsiManager.getInstance(getProject());
    // A ThymeleafVariable is compared through its navigation element, whichever side it is on.
    if (resolve instanceof ThymeleafVariable) {
      return psiManager.areElementsEquivalent(element, resolve.getNavigationElement());
    }
    if (element instanceof ThymeleafVariable) {
      return psiManager.areElementsEquivalent(element.getNavigationElement(), resolve);
    }
    return psiManager.areElementsEquivalent(element, resolve);
  }

  @Override
  @NotNull
  public Object[] getVariants() {
    final ThymeleafVariantsCollectProcessor processor = new ThymeleafVariantsCollectProcessor(this);
    ThymeleafResolveUtil.processReference(this, processor);
    final Set<LookupElementBuilder> results = processor.getResults();
    return ArrayUtil.toObjectArray(results);
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  @Override
  public PsiElement resolve() {
    final ResolveResult[] resolveResults = multiResolve(true);
    // Only the first result is used, and the result is null when there are none.
    return resolveResults.length == 0 ? null : resolveResults[0].getElement();
  }

  @Nullable
  @Override
  public PsiType getType() {
    return ThymeleafParserUtil.getType(this);
  }

  @Override
  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    final MultiResolveProcessor processor = new MultiResolveProcessor(this);
    ThymeleafResolveUtil.processReference(this, processor);
    return processor.getResults();
  }
}
