/*
 * Resolves and completes simple selector names from a PSI element, over a given text range or,
 * when none is given, the element's whole text. Results come from resolveInner, which the caching
 * base class calls: it checks the text is a possible selector, then asks the descriptor provider
 * for declarations of the parent simple selector. resolve and isReferenceTo both work on those
 * multi-resolve results. Completion wraps names from CssDescriptorsUtil in lookup items that share
 * one insert handler.
 */
package com.intellij.psi.css.resolve;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiPolyVariantCachingReference;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssSimpleSelectorReference extends PsiPolyVariantCachingReference implements CssReference {
  /**
   * Keeps the typed completion character only for '.', '#', space or comma, which can go on to
   * extend a selector; any other character is dropped. When no element is found at the start
   * offset, the setting is left unchanged.
   */
  private static final InsertHandler<LookupElement> SIMPLE_SELECTOR_INSERT_HANDLER = new InsertHandler<LookupElement>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      final int offset = context.getStartOffset();
      final PsiElement current = context.getFile().findElementAt(offset);
      if (current != null) {
        char completionChar = context.getCompletionChar();
        context.setAddCompletionChar(completionChar == '.' || completionChar == '#' || completionChar == ' ' || completionChar == ',');
      }
    }
  };
  protected final PsiElement myElement;
  /**
   * Null means the reference spans the whole element text.
   */
  private final TextRange myRange;

  public CssSimpleSelectorReference(PsiElement element) {
    this(element, null);
  }

  public CssSimpleSelectorReference(PsiElement element, TextRange range) {
    myElement = element;
    myRange = range;
  }

  @NotNull 
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull 
  public TextRange getRangeInElement() {
    // For a null range over an element of length 3, this gives 0..3.
    return myRange != null ? myRange : new TextRange(0, myElement.getTextLength());
  }

  public PsiElement resolve() {
    final ResolveResult[] resolveResults = multiResolve(false);
    // A single target is returned only for exactly one result; none or several give null.
    return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
  }

  @NotNull 
  public String getCanonicalText() {
    final String text = myElement.getText();
    return myRange == null ? text : myRange.substring(text);
  }

  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // The element manipulator replaces only the text inside the range with the new name.
    return ElementManipulators.handleContentChange(myElement, getRangeInElement(), newElementName);
  }

  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Binding is not supported: nothing is changed and null is returned.
    return null;
  }

  /**
   * True when any resolve result is equivalent to the element, as judged by the PSI manager.
   */
  public boolean isReferenceTo(@NotNull final PsiElement element) {
    final ResolveResult[] results = multiResolve(false);
    for (ResolveResult result : results) {
      if (getElement().getManager().areElementsEquivalent(element, result.getElement())) {
        return true;
      }
    }
    return false;
  }

  public Object @NotNull [] getVariants() {
    final List<String> selectors = CssDescriptorsUtil.getSimpleSelectors(myElement);
    // Each name is turned into an item through lookup, so every item gets the tag icon and the
    // shared insert handler.
    return ContainerUtil.map2Array(selectors, (String name) -> lookup(name));
  }

  @Override
  public boolean isSoft() {
    return true;
  }

  @NotNull
  public String getUnresolvedMessagePattern() {
    return CssBundle.message("invalid.css.selector");
  }

  /**
   * Text that fails the possible-selector check gives no results. Otherwise, a CssSimpleSelector
   * parent with a provider gives that provider's declarations, which may be empty.
   */
  protected ResolveResult @NotNull [] resolveInner(boolean incompleteCode, @NotNull PsiFile containingFile) {
    if (CssDescriptorsUtil.isPossibleSelector(getCanonicalText(), myElement)) {
      PsiElement parent = myElement.getParent();
      if (parent instanceof CssSimpleSelector) {
        CssElementDescriptorProvider provider = CssDescriptorsUtil.findDescriptorProvider(myElement);
        if (provider != null) {
          return PsiElementResolveResult.createResults(
            provider.getDeclarationsForSimpleSelector((CssSimpleSelector)parent)
          );
        }
      }
      // When the parent is not a simple selector or no provider is found, the parent itself is the
      // single target.
      return new ResolveResult[]{new PsiElementResolveResult(parent)};
    }

    return ResolveResult.EMPTY_ARRAY;
  }

  @NotNull
  public static LookupElement lookup(@NotNull String name) {
    return LookupElementBuilder.create(name).withIcon(AllIcons.Nodes.Tag).withInsertHandler(SIMPLE_SELECTOR_INSERT_HANDLER);
  }
}
