/*
 * PSI element for one CSS selector: a chain of simple selectors joined by combinators, read from a
 * stub when one exists and otherwise from the AST. Combinators are kept one per simple selector,
 * and presentable text, specificity and tag matching are all built from these two parallel arrays.
 * Matching against an XmlTag runs right to left, moving up to parents or back across previous
 * siblings. A selector containing '&' is first expanded against the selectors of the enclosing
 * ruleset by text substitution and reparsing, and the result is cached.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssPseudoClass;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.Specificity;
import com.intellij.psi.css.impl.stubs.CssSelectorStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssSelectorImpl extends CssStubElement<CssSelectorStub> implements CssSelector {
  private static final Logger LOG = Logger.getInstance(CssSelectorImpl.class);

  /**
   * Children returned by getElements: simple and keyframes selectors plus the three explicit
   * combinator tokens, in source order. Descendant combinators have no token, so they never appear
   * here.
   */
  private static final TokenSet ELEMENT_FILTER =
    TokenSet.create(CssElementTypes.CSS_SIMPLE_SELECTOR,
                    CssElementTypes.CSS_GT,
                    CssElementTypes.CSS_KEYFRAMES_SELECTOR,
                    CssElementTypes.CSS_PLUS,
                    CssElementTypes.CSS_TILDA);

  public CssSelectorImpl(@NotNull CssSelectorStub stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssSelectorImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PsiElement[] getElements() {
    return getStubOrPsiChildren(ELEMENT_FILTER, ARRAY_FACTORY);
  }

  @Override
  @NotNull
  public String getPresentableText() {
    // Each combinator is written before the simple selector at the same index, except DESCENDANT,
    // whose separator is the space already appended. Example: "a > b" has combinators [DESCENDANT,
    // CHILD] and selectors [a, b], so the builder gets "a ", then "> b ", and trimming gives "a >
    // b".
    final StringBuilder result = new StringBuilder();

    final Combinator[] combinators = getCombinators();
    final CssSimpleSelector[] selectors = getSimpleSelectors();

    for (int i = 0; i < combinators.length; i++) {
      final Combinator combinator = combinators[i];

      if (combinator != Combinator.DESCENDANT) {
        result.append(combinator.getPresentation()); result.append(' ');
      }

      // The guard keeps a shorter selectors array from being indexed out of range; any extra
      // selectors are not written.
      if (selectors.length > i) {
        result.append(selectors[i].getPresentableText()).append(' ');
      }
    }

    return result.toString().trim();
  }

  @Override
  public Combinator @NotNull [] getCombinators() {
    final CssSelectorStub stub = getStub();
    if (stub != null) {
      return stub.getCombinators();
    }

    // Cached with this element as the dependency, so the array is rebuilt after the element
    // changes. Each simple selector gets the combinator that precedes it, so the result has the
    // same length as getSimpleSelectors() and the first entry is DESCENDANT.
    return CachedValuesManager.getCachedValue(this, () -> {
      final LinkedList<Combinator> result = new LinkedList<>();
      for (CssSimpleSelector selector : getSimpleSelectors()) {
        PsiElement prevSibling = selector.getPrevSibling();

        Combinator prevCombinator = Combinator.DESCENDANT;

        // walk back to the previous simple selector, taking the first explicit combinator found
        while (prevSibling != null && !(prevSibling instanceof CssSimpleSelector)) {
          // Tokens that are not combinators, such as whitespace, map to null, so the walk goes on;
          // reaching the previous simple selector or the start leaves DESCENDANT.
          final Combinator combinator = combinatorFromElementType(prevSibling.getNode().getElementType());
          if (combinator != null) {
            prevCombinator = combinator;
            break;
          }
          prevSibling = prevSibling.getPrevSibling();
        }

        result.add(prevCombinator);
      }

      return CachedValueProvider.Result.create(result.toArray(new Combinator[0]), this);
    });
  }

  @Override
  public CssSimpleSelector @NotNull [] getSimpleSelectors() {
    return getStubOrPsiChildren(TokenSet.create(CssElementTypes.CSS_SIMPLE_SELECTOR,
                                                                                 CssElementTypes.CSS_KEYFRAMES_SELECTOR),
                                                                 CssSimpleSelector.EMPTY_ARRAY);
  }

  @Override
  public Specificity getSpecificity() {
    // Counts ids, classes/attributes/pseudo-classes, and non-universal element names across all
    // simple selectors. Example: "div.a#b *[x]" gives ids 1, attributes 2, elements 1, since '*'
    // is not counted.
    int idAttributesNumber = 0;
    int attributesNumber = 0;
    int elementNamesNumber = 0;

    final CssSimpleSelector[] simpleSelectors = getSimpleSelectors();
    for (final CssSimpleSelector simpleSelector : simpleSelectors) {
      final CssSelectorSuffix[] selectorSuffixes = simpleSelector.getSelectorSuffixes();
      for (CssSelectorSuffix suffix : selectorSuffixes) {
        if (suffix instanceof CssClass || suffix instanceof CssAttribute || suffix instanceof CssPseudoClass) {
          attributesNumber += 1;
        }
        else if (suffix instanceof CssIdSelector) {
          idAttributesNumber += 1;
        }
      }
      if (!simpleSelector.isUniversalSelector()) {
        elementNamesNumber += 1;
      }
    }

    return new Specificity(idAttributesNumber, attributesNumber, elementNamesNumber);
  }

  @Override
  public boolean processAmpersandEvaluatedSelectors(@NotNull final Processor<? super CssSelector> processor) {

    // The expansion is cached on this element; processing stops at the first selector for which
    // the processor returns false, and the method then returns false.
    final Collection<CssSelector> selectors = CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(getAmpersandEvaluatedSelectors(getRuleset()), this));

    for (CssSelector selector : selectors) {
      if (!processor.process(selector)) {
        return false;
      }
    }

    return true;
  }

  @NotNull
  private Collection<CssSelector> getAmpersandEvaluatedSelectors(@Nullable CssRuleset contextRuleset) {
    // contextRuleset is the ruleset holding this selector; the '&' is replaced by each selector of
    // the ruleset that encloses it. Example: parent "a, b" and child "&:hover" give "a:hover" and
    // "b:hover".
    if (contextRuleset == null) {
      return Collections.emptyList();
    }
    if (!isAmpersandSelector()) {
      return Collections.emptyList();
    }

    CssRuleset parentRuleset = PsiTreeUtil.getStubOrPsiParentOfType(contextRuleset, CssRuleset.class);
    if (parentRuleset == null) {
      return Collections.emptyList();
    }

    // The text substitution works on presentable text, so combinators are normalised to the
    // spacing used by getPresentableText.
    final String presentableText = getPresentableText();
    final CssSelector[] parentSelectors = parentRuleset.getSelectors();
    final Collection<CssSelector> result = new ArrayList<>(parentSelectors.length);

    for (CssSelector parentSelector : parentSelectors) {
      ProgressManager.checkCanceled();

      final String newText = StringUtil.replace(presentableText, "&", parentSelector.getPresentableText());
      if (newText.isEmpty()) {
        continue;
      }

      // If creation throws IllegalArgumentException, ruleset stays null, no child selector is
      // found, and the warning branch below runs.
      CssRuleset ruleset = null;
      try {
        Language language = CssPsiUtil.getStylesheetLanguage(contextRuleset);
        ruleset = CssElementFactory.getInstance(getProject()).createRuleset(newText, CssDeclaration.EMPTY_ARRAY, language);
      }
      catch (IllegalArgumentException ignore) {
      }

      final CssSelector newSelector = PsiTreeUtil.findChildOfType(ruleset, CssSelector.class);
      if (newSelector == null) {
        LOG.warn("Cannot create ampersand selector for parent selector '" + parentSelector.getText() + "' and child selector '" + getText() + "'");
      }
      else if (newSelector.isAmpersandSelector()) {
        // The parent selector itself contained '&', so the new text still does; the generated
        // ruleset sits outside the file, so parentRuleset is passed as context to reach the next
        // enclosing level.
        result.addAll(((CssSelectorImpl)newSelector).getAmpersandEvaluatedSelectors(parentRuleset));
      }
      else {
        result.add(newSelector);
      }
    }

    return result;
  }

  @Override
  public boolean isMatch(@NotNull final XmlTag tag, @NotNull final CssResolver resolver, @Nullable final Map<XmlTag, CssSimpleSelector> mapping) {
    // An ampersand selector matches when any expansion matches: the processor returns false on the
    // first match, so processing returns false and the negation gives true. With no expansions the
    // result is false.
    if (isAmpersandSelector()) {
      return !processAmpersandEvaluatedSelectors(selector -> !isMatchInner(selector, tag, resolver, mapping));
    }
    return isMatchInner(this, tag, resolver, mapping);
  }

  @Override
  public boolean isHierarchicalSelectorThatMatchesSubtag(@NotNull final XmlTag tag, @NotNull final CssResolver resolver) {
    if (resolver.isCollectingCompletionVariants()) {
      LOG.error("This method is not designed to be used for code completion");
      return false;
    }

    // Only tags with a non-blank class attribute are considered.
    if (StringUtil.isEmptyOrSpaces(tag.getAttributeValue("class"))) {
      return false;
    }
    final CssSimpleSelector[] simpleSelectors = getSimpleSelectors();
    final int n = simpleSelectors.length;
    if (n < 2) return false;
    // Tries each split point from right to left, skipping the last simple selector; at a split i
    // whose simple selector has a class suffix, selectors 0..i must match this tag and selectors
    // i+1..n-1 must match tags below or after it. Example: ".a .b" on a tag with class "a" checks
    // i=0, then looks for a descendant matching ".b".
    for (int i = n - 2; i >= 0; i--) {
      boolean hasClassSuffix = false;
      for (final CssSelectorSuffix suffix : simpleSelectors[i].getSelectorSuffixes()) {
        if (suffix instanceof CssClass) {
          hasClassSuffix = true;
          break;
        }
      }
      if (hasClassSuffix &&
          isMatchInner(this, tag, resolver, null, i) &&
          hasMatchingSubTag(tag, this, resolver, i + 1)) {
        return true;
      }
    }
    return false;
  }

  // checks whether the tags below or after the given tag match the rest of the selector, starting at the given index
  private static boolean hasMatchingSubTag(@NotNull final XmlTag tag,
                                           @NotNull final CssSelector selector,
                                           @NotNull final CssResolver resolver,
                                           final int indexOfFirstSimpleSelectorToCare) {
    final CssSimpleSelector[] simpleSelectors = selector.getSimpleSelectors();
    final Combinator[] combinators = selector.getCombinators();
    // Every remaining simple selector has been placed, so the chain is satisfied.
    if (indexOfFirstSimpleSelectorToCare == simpleSelectors.length) {
      return true;
    }
    final CssSimpleSelector simpleSelector = simpleSelectors[indexOfFirstSimpleSelectorToCare];
    // The combinator at this index is the one written before this simple selector, so it decides
    // where the candidate tags come from: children for '>' and descendants, following siblings for
    // '+' and '~'.
    final Combinator combinator = combinators[indexOfFirstSimpleSelectorToCare];
    final boolean strictMatch = combinator == Combinator.CHILD || combinator == Combinator.SIBLING;
    final boolean sibling = combinator == Combinator.SIBLING || combinator == Combinator.FOLLOWING_SIBLING;

    XmlTag currentTag = sibling ?
                        PsiTreeUtil.getNextSiblingOfType(tag, XmlTag.class) :
                        PsiTreeUtil.getChildOfType(tag, XmlTag.class);
    while (true) {
      ProgressManager.checkCanceled();

      if (currentTag == null) return false;

      // Each candidate is tried for the rest of the chain before moving on, so a failed deeper
      // match leads to the next candidate rather than ending the search.
      if (simpleSelector.isMatch(currentTag, resolver) &&
          hasMatchingSubTag(currentTag, selector, resolver, indexOfFirstSimpleSelectorToCare + 1)) {
        return true;
      }

      final XmlTag nextTagToCheck;
      if (sibling) {
        // '+' allows only the immediately following sibling, so the search ends after one
        // candidate.
        if (strictMatch) return false;
        nextTagToCheck = PsiTreeUtil.getNextSiblingOfType(currentTag, XmlTag.class);
      } else if (strictMatch) {
        // '>' allows only direct children, so the search moves across siblings of the first child.
        nextTagToCheck = PsiTreeUtil.getNextSiblingOfType(currentTag, XmlTag.class);
      } else {
        // A descendant combinator allows any tag inside the original tag's subtree.
        nextTagToCheck = getNextTagToCheck(currentTag, tag);
      }

      currentTag = nextTagToCheck;
    }
  }

  // depth-first traversal step that does not leave the subtree of tagToStopAt
  @Nullable
  private static XmlTag getNextTagToCheck(@NotNull final XmlTag currentTag, @NotNull final XmlTag tagToStopAt) {
    // Preorder successor: first child, else next sibling, else the next sibling of the nearest
    // ancestor that has one. Climbing stops at tagToStopAt, so tags after the subtree's root are
    // never returned and null ends the walk.
    final XmlTag childTag = PsiTreeUtil.getChildOfType(currentTag, XmlTag.class);
    if (childTag != null) {
      return childTag;
    }

    final XmlTag nextTag = PsiTreeUtil.getNextSiblingOfType(currentTag, XmlTag.class);
    if (nextTag != null) {
      return nextTag;
    }

    XmlTag parentTag = currentTag.getParentTag();
    while (parentTag != null && parentTag != tagToStopAt) {
      final XmlTag parentSibling = PsiTreeUtil.getNextSiblingOfType(parentTag, XmlTag.class);
      if (parentSibling != null) {
        return parentSibling;
      }
      parentTag = parentTag.getParentTag();
    }

    return null;
  }

  private static boolean isMatchInner(@NotNull final CssSelector selector,
                                      @NotNull final XmlTag tag,
                                      @NotNull final CssResolver resolver,
                                      @Nullable final Map<XmlTag, CssSimpleSelector> mapping) {
    // Checks the whole selector, ending at its last simple selector.
    return isMatchInner(selector, tag, resolver, mapping, selector.getSimpleSelectors().length - 1);
  }

  private static boolean isMatchInner(@NotNull final CssSelector selector,
                                      @NotNull final XmlTag tag,
                                      @NotNull final CssResolver resolver,
                                      @Nullable final Map<XmlTag, CssSimpleSelector> mapping,
                                      final int indexOfLastSimpleSelectorToCheck) {
    final CssSimpleSelector[] simpleSelectors = selector.getSimpleSelectors();
    final Combinator[] combinators = selector.getCombinators();

    // Guards against the two arrays being out of step; an empty selector never matches.
    if (simpleSelectors.length == 0 || combinators.length != simpleSelectors.length) {
      return false;
    }

    boolean match = false;

    XmlTag currentTag = tag;

    // The first tested simple selector must match the given tag itself, hence strict; later steps
    // use the combinator to its left.
    boolean strictMatch = true;
    boolean sibling = false;

    for (int i = indexOfLastSimpleSelectorToCheck; i >= 0; i--) {
      final CssSimpleSelector simpleSelector = simpleSelectors[i];

      // In completion mode structure is ignored: the selector matches if any of the checked simple
      // selectors matches the given tag alone.
      if (resolver.isCollectingCompletionVariants()) {
        if (simpleSelector.isMatch(tag, resolver)) return true;
        continue;
      }

      while (true) {
        // Except for the first step, each try first moves to the parent, or to the previous
        // sibling for '+' and '~', and fails once no tag is left.
        if (i < indexOfLastSimpleSelectorToCheck) {
          if (sibling) {
            currentTag = PsiTreeUtil.getPrevSiblingOfType(currentTag, XmlTag.class);
          }
          else {
            currentTag = currentTag.getParentTag();
          }

          if (currentTag == null) {
            return false;
          }
        }

        match = simpleSelector.isMatch(currentTag, resolver);

        // For '>' and '+' only one step is allowed, so a mismatch ends the match; for descendant
        // and '~' the loop keeps moving until a tag matches. Example: "ul > li" on an li under a
        // ul gives li matching, CHILD set, then the parent ul matching, so true.
        if (strictMatch && !match) {
          return match;
        }

        if (match) break;
      }

      // Records which tag was matched by which simple selector; with the greedy walk this is the
      // nearest matching tag.
      if (mapping != null) mapping.put(currentTag, simpleSelector);

      final Combinator combinator = combinators[i];
      // These flags describe how to move to the next simple selector to the left; after index 0
      // they are no longer read.
      strictMatch = combinator == Combinator.CHILD || combinator == Combinator.SIBLING;
      sibling = combinator == Combinator.SIBLING || combinator == Combinator.FOLLOWING_SIBLING;
    }
    return match;
  }

  @Override
  @Nullable
  public CssRuleset getRuleset() {
    return getStubOrPsiParentOfType(CssRuleset.class);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssSelector(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public boolean isAmpersandSelector() {
    // Uses the flag stored in the stub when present, so the text does not have to be loaded;
    // otherwise searches the element's text for '&'.
    CssSelectorStub stub = getStub();
    if (stub != null) {
      return stub.isAmpersandSelector();
    }
    else {
      return textContains('&');
    }
  }

  @Override
  public int getLineNumber() {
    return CssUtil.getLineNumber(this);
  }

  @Override
  public ItemPresentation getPresentation() {
    // Presentation used for navigation lists: the presentable text, a location from
    // CssNamedItemPresentation, and no icon.
    return new ItemPresentation() {
      @Override
      public String getPresentableText() {
        return CssSelectorImpl.this.getPresentableText();
      }

      @Override
      @Nullable
      public String getLocationString() {
        return CssNamedItemPresentation.getLocationString(CssSelectorImpl.this);
      }

      @Override
      @Nullable
      public Icon getIcon(final boolean unused) {
        return null;
      }
    };
  }

  /**
   * Maps an explicit combinator token to its Combinator and returns null for any other element
   * type.
   */
  private static Combinator combinatorFromElementType(@NotNull final IElementType type) {
    if (type == CssElementTypes.CSS_GT) {
      return Combinator.CHILD;
    }
    else if (type == CssElementTypes.CSS_PLUS) {
      return Combinator.SIBLING;
    }
    else if (type == CssElementTypes.CSS_TILDA) {
      return Combinator.FOLLOWING_SIBLING;
    }
    return null;
  }

}
