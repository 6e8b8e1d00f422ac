/*
 * Resolves a class or id name written inside an HTML attribute value to the CSS selector suffixes
 * that declare it, and offers such names as completion items. Resolving and completion share a
 * processor base class. It asks a CssResolver for the rulesets that apply to the enclosing tag,
 * walks their selectors (expanding ampersand selectors) and passes each suffix of the wanted kind
 * to a subclass callback. The first pass uses the resolver's default file scope. A second pass
 * over all CSS files in the project runs only when the first found nothing and had not already
 * covered every file.
 */
package com.intellij.psi.css.resolve;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolvingHint;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.reference.TemplateCssClassOrIdReference;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiPolyVariantCachingReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ReflectionUtil;

import gnu.trove.THashSet;

import java.util.HashMap;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HtmlCssClassOrIdReference extends PsiPolyVariantCachingReference implements TemplateCssClassOrIdReference, ResolvingHint,
                                                                                         EmptyResolveMessageProvider
{
  private final PsiElement myElement;
  /**
   * Offsets of the name inside the element's text; getRangeInElement and getCanonicalText both
   * read this pair.
   */
  private final int start;
  private final int end;
  /**
   * Controls both lowercasing of the canonical text and every name comparison in this class,
   * including the tag-name check used by completion.
   */
  private final boolean myCaseSensitive;
  private final boolean mySoft;

  public HtmlCssClassOrIdReference(PsiElement element, int _start, int _end, boolean caseSensitive, boolean soft)
  {
    myElement = element;
    start = _start;
    end = _end;
    myCaseSensitive = caseSensitive;
    mySoft = soft;
  }

  @NotNull
  public PsiElement getElement()
  {
    return myElement;
  }

  @NotNull
  public TextRange getRangeInElement()
  {
    return new TextRange(start, end);
  }

  @NotNull
  public String getCanonicalText()
  {
    final String text = myElement.getText();
    // Clamps the end so a range longer than the current text does not throw; for text "abc" and
    // end 5 the substring stops at 3. The start is not clamped.
    final int _end = Math.min(end, text.length());
    final String s = text.substring(start, _end);
    // When case-insensitive, "Foo" becomes "foo", so comparisons made with strEqual(…, false)
    // still match either spelling.
    return myCaseSensitive ? s : StringUtil.toLowerCase(s);
  }

  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException
  {
    return ElementManipulators.handleContentChange(myElement, getRangeInElement(), newElementName);
  }

  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException
  {
    return null;
  }

  private static boolean isId(final PsiElement element)
  {
    // A reference counts as an id when its nearest enclosing attribute's name ends with "id" in
    // any case. A reference outside any attribute counts as a class.
    final XmlAttribute xmlAttribute = PsiTreeUtil.getParentOfType(element, XmlAttribute.class);
    return xmlAttribute != null && isIdAttribute(xmlAttribute);
  }

  public static boolean isIdAttribute(@NotNull XmlAttribute xmlAttribute)
  {
    // "ID", "myId" and "data-id" all qualify here, while "class" does not.
    return StringUtil.toLowerCase(xmlAttribute.getName()).endsWith("id");
  }

  public boolean isReferenceTo(@NotNull PsiElement element)
  {
    // A suffix matches only when its kind (id or class), its name under the case setting and its
    // file all agree with this reference. Any other element type is rejected.
    if (element instanceof CssSelectorSuffix) {
      final CssSelectorSuffixType type = ((CssSelectorSuffix)element).getType();
      final CssSelectorSuffixType expectedType = isId(myElement) ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;

      return type == expectedType && isEqualName(((CssSelectorSuffix)element).getName()) && refersToTheSameObject(element);
    }
    return false;
  }

  private boolean isEqualName(final @Nullable String name)
  {
    return name != null && Comparing.strEqual(getCanonicalText(), name, myCaseSensitive);
  }

  private boolean refersToTheSameObject(PsiElement element)
  {
    // Returns true when any resolve target lies in the candidate's file. The tag-tree fallback
    // below runs only when resolving found nothing.
    final ResolveResult[] resolveResults = multiResolve(false);
    PsiFile file = element.getContainingFile();

    if (resolveResults.length == 0) {
      // With no targets, the candidate's selector is matched against the referring tag's
      // descendants. For ".a span" matched on a child span, the component mapped onto the
      // referring tag is ".a", and that component must carry this name.
      final CssSelector selector = PsiTreeUtil.getParentOfType(element, CssSelector.class);
      final XmlTag referringTag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class);

      if (referringTag != null && selector != null) {
        final XmlTag[] subTags = referringTag.getSubTags();

        for (XmlTag subTag : subTags) {
          if (tryToResolveTagOrChildrenToFile(referringTag, subTag, selector)) return true;
        }
      }
    }

    for(ResolveResult result:resolveResults) {
      final PsiElement referenceElement = result.getElement();

      if (referenceElement != null && referenceElement.getContainingFile() == file) return true;
    }
    return false;
  }

  private boolean tryToResolveTagOrChildrenToFile(final XmlTag referringTag, final XmlTag tag, final CssSelector selector)
  {
    // Checked on every recursive step so a long walk over a deep tag tree can be cancelled.
    ProgressManager.checkCanceled();
    final CssResolver resolver = getCssResolver();
    // A fresh resolver is used with completion collection turned off, because only matching is
    // needed here.
    resolver.setCollectingCompletionVariants(false);
    // isMatch fills this with the simple selector matched to each tag, which lets the lookup below
    // find the part that applied to the referring tag.
    final HashMap<XmlTag, CssSimpleSelector> mapping = new HashMap<XmlTag, CssSimpleSelector>();

    if (selector.isMatch(tag, resolver, mapping)) {
      final CssSimpleSelector simpleSelector = mapping.get(referringTag);
      if (simpleSelector != null && containsRelatedClassOrId(simpleSelector)) return true;
    }

    // Depth-first over the subtree, stopping at the first descendant that yields a match.
    for (final XmlTag subTag : tag.getSubTags()) {
      if (tryToResolveTagOrChildrenToFile(referringTag, subTag, selector)) return true;
    }

    return false;
  }

  private boolean containsRelatedClassOrId(@NotNull CssSimpleSelector selector)
  {
    // The kind comes from the same enclosing-attribute rule as isReferenceTo, so both checks agree
    // on id versus class.
    final CssSelectorSuffixType expectedType = isId(myElement) ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;

    for (CssSelectorSuffix suffix : selector.getSelectorSuffixes()) {
      final String name = suffix.getName();
      if (expectedType == suffix.getType() && isEqualName(name)) return true;
    }
    return false;
  }

  public void addCompletions(@NotNull CompletionParameters parameters,
                             @NotNull PrefixMatcher prefixMatcher,
                             @NotNull Consumer<? super LookupElement> lookupElementConsumer)
  {
    final MyClassCandidatesProcessor processor = new MyClassCandidatesProcessor(prefixMatcher, lookupElementConsumer);
    // The first pass covers all project files only on a repeated invocation (count above 1).
    // Otherwise the resolver's default scope is used.
    processor.process(parameters.getInvocationCount() > 1);

    // The same processor is reused, so names already offered in the first pass are not offered
    // again in the second.
    if (!processor.isMatchDetected() && !processor.hasProcessedAllCssFiles()) {
      processor.process(true);
    }
  }

  public boolean isSoft()
  {
    return mySoft;
  }

  @Override
  protected ResolveResult @NotNull [] resolveInner(boolean incomplete, @NotNull PsiFile containingFile)
  {
    final MyClassResolveProcessor processor = new MyClassResolveProcessor();
    processor.process(false);

    // nothing found so far: retry over all CSS files in the project
    if (!processor.hasProcessedAllCssFiles() && processor.result == null && (processor.results == null || processor.results.isEmpty())) {
      processor.process(true);
    }

    // When several targets were found the map wins, and its value order follows HashMap iteration.
    if (processor.results != null) {
      return processor.results.values().toArray(ResolveResult.EMPTY_ARRAY);
    }
    if (processor.result != null) {
      return new ResolveResult[]{processor.result};
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  public boolean canResolveTo(final Class<? extends PsiElement> elementClass)
  {
    return acceptsTargetClass(elementClass);
  }

  public static boolean acceptsTargetClass(@NotNull Class<? extends PsiElement> elementClass)
  {
    // Accepts CssClass, CssIdSelector or any subtype of either.
    return ReflectionUtil.isAssignable(CssClass.class, elementClass) || ReflectionUtil.isAssignable(CssIdSelector.class, elementClass);
  }

  @NotNull
  public String getUnresolvedMessagePattern()
  {
    return CssBundle.message("invalid.css.selector");
  }

  /**
   * Captures the context tag once at construction. process may then run twice, each time on a
   * fresh resolver, and records whether that resolver covered all CSS files.
   */
  private abstract class MyPsiElementProcessor
  {
    protected final XmlTag myTag;
    private boolean myProcessedAllCssFiles = false;

    protected abstract boolean isCollectingCompletionVariants();

    public boolean hasProcessedAllCssFiles()
    {
      return myProcessedAllCssFiles;
    }

    MyPsiElementProcessor()
    {
      myTag = getContextTag();
    }

    void process(boolean forceProcessAllFilesInProject)
    {
      // With no enclosing tag nothing is processed and the all-files flag stays false, so the
      // callers' retry also returns at once.
      if (myTag == null) return;
      final XmlAttribute attribute = getContextAttribute();
      final CssResolver resolver = getCssResolver();
      resolver.setResolvedAttrName(attribute != null ? attribute.getName() : null);
      resolver.setCollectingCompletionVariants(isCollectingCompletionVariants());
      resolver.setProcessAllCssFilesMode(forceProcessAllFilesInProject);
      // "styleName" lowercases to "stylename" and gives CLASS; "for" gives ID; a missing attribute
      // gives CLASS.
      final String lowerAttrName = attribute != null ? StringUtil.toLowerCase(attribute.getName()) : null;
      // attributes other than class / styleName refer to ids
      final CssSelectorSuffixType targetType =
        lowerAttrName != null && !lowerAttrName.contains("class") && !lowerAttrName.contains("stylename")
        ? CssSelectorSuffixType.ID
        : CssSelectorSuffixType.CLASS;

      // A false return from the callback stops the walk. Both subclasses' handleSelector always
      // return true, so every applicable ruleset is visited.
      resolver.processAllRulesetsForTag(myTag, ruleset -> {
        final CssSelector[] selectors = ruleset.getSelectors();

        for (final CssSelector selector : selectors) {
          // A nested selector such as "&.b" under ".a" is evaluated into full selectors. The
          // written selector is passed as the navigation element, so targets point at what the
          // user wrote.
          if (selector.isAmpersandSelector()) {
            if (!selector.processAmpersandEvaluatedSelectors(
              ampersandSelector -> handleMatchedSelectors(targetType, ampersandSelector, selector)
            )) {
              return false;
            }
          }
          else if (!handleMatchedSelectors(targetType, selector, null)) {
            return false;
          }
        }

        return true;
      });

      // Read after the walk so the retry decision reflects the scope this pass actually used.
      myProcessedAllCssFiles = resolver.hasProcessedAllCssFilesInProject();
    }

    private boolean handleMatchedSelectors(@NotNull CssSelectorSuffixType targetType, @NotNull CssSelector selector, @Nullable PsiElement navigationElement) {
      for (CssSimpleSelector simpleSelector : selector.getSimpleSelectors()) {
        for (CssSelectorSuffix selectorSuffix : simpleSelector.getSelectorSuffixes()) {
          if (targetType == selectorSuffix.getType()) {
            final String name = selectorSuffix.getName();
            // For plain selectors the suffix itself becomes the navigation target. Suffixes
            // without a name are ignored.
            if (name != null && !handleSelector(name, selectorSuffix, ObjectUtils.notNull(navigationElement, selectorSuffix))) return false;
          }
        }
      }
      return true;
    }

    abstract boolean handleSelector(@NotNull String name,
                                    @NotNull CssSelectorSuffix selectorSuffix,
                                    @NotNull PsiElement navigationElement);
  }

  private class MyClassCandidatesProcessor extends MyPsiElementProcessor
  {
    private final PrefixMatcher myPrefixMatcher;
    private final Consumer<? super LookupElement> myLookupElementConsumer;
    /**
     * Names offered so far. The first accepted occurrence of a name wins and later duplicates are
     * dropped, across rulesets and across both passes.
     */
    @NotNull private final Set<String> myProcessedNames = new THashSet<String>();
    /**
     * Accumulated with |=, so one prefix match in any pass keeps it true.
     */
    private boolean myMatchDetected;

    MyClassCandidatesProcessor(@NotNull PrefixMatcher prefixMatcher, @NotNull Consumer<? super LookupElement> lookupElementConsumer)
    {
      myPrefixMatcher = prefixMatcher;
      myLookupElementConsumer = lookupElementConsumer;
    }

    @Override
    protected boolean isCollectingCompletionVariants() {
      return true;
    }

    boolean handleSelector(@NotNull final String name,
                           @NotNull CssSelectorSuffix selectorSuffix,
                           @NotNull PsiElement navigationElement)
    {
      if (myProcessedNames.contains(name)) return true;
      final CssSimpleSelector selector = PsiTreeUtil.getStubOrPsiParentOfType(selectorSuffix, CssSimpleSelector.class);

      if (selector != null) {
        final String elementName = selector.getElementName();

        // If the selector is qualified by an element name equal to the context tag's name, the
        // lookup is tied to the tag's file. An empty element name or '*' means any element and
        // takes the general branch; a selector for another element is skipped.
        if (!elementName.isEmpty() && Comparing.strEqual(myTag.getName(), elementName, myCaseSensitive)) {
          myProcessedNames.add(name);
          myMatchDetected |= myPrefixMatcher.prefixMatches(name);
          myLookupElementConsumer
            .consume(CssCompletionUtil.lookupForSelectorSuffix(name, selectorSuffix, navigationElement, myTag.getContainingFile()));
          return true;
        }
        // The name is not recorded when a selector is skipped. A later occurrence of the same
        // name, for this tag or for any element, can still be offered.
        if (!elementName.isEmpty() && !selector.isUniversalSelector()) return true;
      }
      myProcessedNames.add(name);
      myMatchDetected |= myPrefixMatcher.prefixMatches(name);

      myLookupElementConsumer.consume(CssCompletionUtil.lookupForSelectorSuffix(name, selectorSuffix, navigationElement, null));
      return true;
    }

    public boolean isMatchDetected() {
      return myMatchDetected;
    }
  }

  private class MyClassResolveProcessor extends MyPsiElementProcessor
  {
    /**
     * Computed once, so both passes compare against the same text.
     */
    final String myReferenceText;
    /**
     * At most one of these two is non-null. A single target stays here until a second distinct
     * target appears; then both move into results.
     */
    ResolveResult result;
    HashMap<PsiElement, ResolveResult> results;

    MyClassResolveProcessor()
    {
      myReferenceText = getCanonicalText();
    }

    @Override
    protected boolean isCollectingCompletionVariants() {
      return false;
    }

    boolean handleSelector(@NotNull String cssSelectorName,
                           @NotNull CssSelectorSuffix selectorSuffix,
                           @NotNull PsiElement navigationElement)
    {
      // Skips a target already recorded. Map membership uses key equality, while the single-result
      // check uses isEquivalentTo.
      if (results != null && results.containsKey(navigationElement)) {
        return true;
      }
      else if (result != null) {
        final PsiElement element = result.getElement();

        if (element != null && element.isEquivalentTo(navigationElement)) {
          return true;
        }
      }
      if (Comparing.strEqual(myReferenceText, cssSelectorName, myCaseSensitive)) {
        if (result != null) {
          // For example, a first ".foo" in one file sits in result. A second ".foo" elsewhere
          // moves the first into a new map and adds itself beside it.
          results = new HashMap<PsiElement, ResolveResult>(3);
          results.put(result.getElement(), result);
          result = null;
        }
        if (results == null)
          result = new PsiElementResolveResult(navigationElement);
        else
          results.put(navigationElement, new PsiElementResolveResult(navigationElement));
      }

      return true;
    }
  }

  protected CssResolver getCssResolver()
  {
    // Every pass and every tree match asks here for its resolver and configures it itself;
    // subclasses may override the source.
    return CssResolveManager.getInstance().getNewResolver();
  }

  protected XmlAttribute getContextAttribute() {
    // The element itself when it is an attribute, otherwise its nearest enclosing attribute. The
    // result is null outside any attribute, which process treats as a class reference.
    return myElement instanceof XmlAttribute ? (XmlAttribute)myElement : PsiTreeUtil.getParentOfType(myElement, XmlAttribute.class);
  }

  protected XmlTag getContextTag() {
    // Nearest enclosing tag, used as the context tag for which rulesets are collected.
    return PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
  }
}
