/*
 * Offers basic completion for derived query method names inside classes that
 * SpringDataUtil.isRepository accepts, both for Java field identifiers and for any identifier UAST
 * can map inside such a class. The provider takes the repository's domain class and the member's
 * name, parses the name into a PartTree, and turns it into Position objects (subject, condition
 * parts, sort orders) ordered by offset. The caret offset, taken as the length of the matcher
 * prefix, is matched against those ranges to pick a vocabulary: subject verbs, properties with
 * keyword tails, And/Or joins, nested property chains, OrderBy or Asc/Desc. Each lookup string
 * keeps the name's text before the replaced token and may re-append the text after it. Inserting
 * an item schedules the auto-popup again so the next token can be completed.
 */
package com.intellij.spring.data.commons.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.PsiJavaElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.commons.util.parser.Part;
import com.intellij.spring.data.commons.util.parser.PartTree;
import com.intellij.spring.data.commons.util.parser.SpringDataParserUtil;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;
import com.intellij.spring.data.commons.util.parser.domain.Sort;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ProcessingContext;

import icons.SpringDataIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnchorOwner;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UIdentifier;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;

public class SpringDataCommonsCompletionContributor extends CompletionContributor {

  public SpringDataCommonsCompletionContributor() {
    // Java parses a bare name typed in a class body without parentheses as a field declaration, so
    // this pattern accepts an identifier whose parent is a field, but only when the enclosing
    // class is a repository.
    PsiElementPattern.Capture<PsiIdentifier> javaFieldCapture = PsiJavaPatterns.psiElement(PsiIdentifier.class)
                                                                                   .withParent(PsiField.class)
                                                                                   .with(new PatternCondition<PsiElement>("SpringDataRepository") {
                                                                                     @Override
                                                                                     public boolean accepts(@NotNull PsiElement psiElement,
                                                                                                            ProcessingContext context) {
                                                                                       // getParentOfType walks up the tree; it yields null
                                                                                       // outside any class, and the pattern then rejects
                                                                                       // the element.
                                                                                       final PsiClass psiClass = PsiTreeUtil.getParentOfType(psiElement, PsiClass.class);
                                                                                       return psiClass != null && SpringDataUtil.isRepository(psiClass);
                                                                                     }
                                                                                   });


    // Language-neutral counterpart: it rejects non-PSI objects, elements UAST cannot see as an
    // identifier, and identifiers whose enclosing UAST class is not a repository.
    ElementPattern<PsiElement> uastMethodCapture = new PsiElementPattern.Capture<>(PsiElement.class) {
      @Override
      public boolean accepts(@Nullable Object o,
                             ProcessingContext context) {
        if (!(o instanceof PsiElement)) {
          return false;
        }
        final UIdentifier uIdentifier = UastContextKt.toUElement((PsiElement)o, UIdentifier.class);
        if (uIdentifier == null) {
          return false;
        }
        final UClass uClass = UastUtils.getParentOfType(uIdentifier, UClass.class);
        return uClass != null && SpringDataUtil.isRepository(uClass.getJavaPsi());
      }
    };
    // Either pattern is enough to activate the provider below.
    ElementPattern<? extends PsiElement> psiIdentifierCapture = StandardPatterns.or(javaFieldCapture, uastMethodCapture);
    extend(CompletionType.BASIC, psiIdentifierCapture, new CompletionProvider<>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    @NotNull ProcessingContext context,
                                    @NotNull CompletionResultSet result) {


        // Null when no class contains the caret, in which case nothing is added and other
        // contributors still run.
        final Pair<PsiClass, ? extends PsiType> repositoryTypes = getRepositoryTypes(parameters);
        if (repositoryTypes != null) {
          final Set<LookupElement> variants = getCompletionVariants(repositoryTypes, getPsiMemberName(parameters), result.getPrefixMatcher());
          result.addAllElements(variants);
          // stopHere runs whenever repository types were found, even if the variant set is empty,
          // so other contributors add nothing at such positions.
          result.stopHere();
        }
      }
    });
  }



  /**
   * Main dispatcher: returns an empty set when there is no member name or no domain class,
   * otherwise walks the sorted positions and returns the variants of the first one whose case
   * matches the caret.
   */
  @NotNull
  private static Set<LookupElement> getCompletionVariants(@NotNull Pair<PsiClass, ? extends PsiType> typesPair,
                                                          @Nullable String methodName,
                                                          @NotNull PrefixMatcher matcher) {


    if (methodName == null) {
      return Collections.emptySet();
    }
    String prefix = matcher.getPrefix();
    final PsiClass domainClass = typesPair.getFirst();
    if (domainClass == null) {
      return Collections.emptySet();
    }
    // The name parsed here is the member's name as it stands in the file, while the offset below
    // reflects only what was typed before the caret.
    final PartTree partTree = new PartTree(methodName, domainClass);

    final int offset = prefix.length();
    // The offset is the prefix length, so it measures how far into the method name the caret sits.
    // toArray yields an empty array when the list is empty; a single PartPosition means no subject
    // was parsed, so only subject
    // variants are offered.
    final Position[] ranges = getPartTreeTextRanges(partTree).toArray(new Position[0]);
    if (ranges.length == 1 && ranges[0] instanceof PartPosition) {
      return getSubjectVariants(domainClass, "");
    }
    else {
      // Cases are tried per position in this order: caret inside the range (start inclusive, end
      // exclusive), caret exactly at its end, caret in a gap before the next position, or after
      // the last position with an empty OrderBy. Example: ranges [0,4) and [6,10) with offset 5
      // match neither of the first two for [0,4), but 4 < 5 < 6 selects the gap branch.
      for (int i = 0; i < ranges.length; i++) {
        final Position currentPosition = ranges[i];
        final Position nextPosition = i + 1 < ranges.length ? ranges[i + 1] : null;
        if (currentPosition.getRange().contains(offset)) {
          return getPositionVariants(methodName, domainClass, currentPosition);
        }
        else if (currentPosition.getRange().getEndOffset() == offset) {
          return getPositionEndOffsetVariants(methodName, domainClass, currentPosition, nextPosition, offset);
        }
        else if (isOffsetBetweenKnownPositions(offset, currentPosition, nextPosition)) {
          if (nextPosition instanceof PartPosition) {
            // Gap completions replace the gap: the token is the text up to the current range end
            // and the tail is the text after the next part.
            return getBetweenPartCompletionVariantsElements(domainClass, getPrefix(methodName, currentPosition.getRange().getEndOffset()), getSuffix(methodName, nextPosition.getRange()));
          }
        }
        else if (nextPosition == null && isIncompleteOrderByKeyword(partTree)) {
          // The token is cut just before "OrderBy", so "OrderBy" and "OrderBy" plus a property are
          // offered as a replacement of the clause.
          return getEmptyOrderByVariants(domainClass, getPrefix(methodName, methodName.indexOf("OrderBy")), "");
        }
      }
    }
    return Collections.emptySet();
  }

  /**
   * True when the parser recorded an OrderBy clause that holds no orders yet.
   */
  private static boolean isIncompleteOrderByKeyword(PartTree partTree) {
    return partTree.getOrderBySource() != null && partTree.getOrderBySource().getOrders().size() == 0;
  }

  /**
   * Both comparisons are strict: a caret at either boundary is left to the inside and end-offset
   * branches.
   */
  private static boolean isOffsetBetweenKnownPositions(int currentPosition,
                                                       @NotNull Position position1,
                                                       @Nullable Position position2) {
    return position2 != null && position1.getRange().getEndOffset() < currentPosition && position2.getRange().getStartOffset() > currentPosition;
  }

  /**
   * Handles a caret sitting exactly at a position's end. After a subject it offers properties with
   * keywords, or defers to the next position when one follows; after a part it mixes replacements,
   * joins, OrderBy and nested chains; after the last sort order it offers more sort properties.
   */
  @NotNull
  private static Set<LookupElement> getPositionEndOffsetVariants(@NotNull String methodName,
                                                                 @NotNull PsiClass domainClass,
                                                                 @NotNull Position position,
                                                                 @Nullable Position position2,
                                                                 int offset) {
    final TextRange range = position.getRange();
    if (position instanceof SubjectPosition) {

      if (position2 == null) {
        return getPropertyWithKeywordVariants(domainClass, getPrefix(methodName, range.getEndOffset()), "");
      }
      else {
        return getPositionVariants(methodName, domainClass, position2);
      }
    }
    else if (position instanceof PartPosition) {
      // For a part the set combines four sources: the part rebuilt from its start, And/Or plus a
      // property appended at its end, OrderBy variants only when this is the last position, and
      // nested property chains.
      final Set<LookupElement> elements = new HashSet<>();

      final Set<String> strings = getLastPartPositionVariantsStrings(methodName, domainClass, (PartPosition)position, offset);
      elements.addAll(getCompletionVariants(strings, getPrefix(methodName, range.getStartOffset()), getSuffix(methodName, range)));
      elements.addAll(getOperationVariants(domainClass, getPrefix(methodName,range.getEndOffset()), getSuffix(methodName,range)));
      if (position2 == null) {
        elements.addAll(getEmptyOrderByVariants(domainClass,getPrefix(methodName,range.getEndOffset()), getSuffix(methodName,range)));
      }
      elements.addAll(getPropertyChainVariants(((PartPosition)position), getPrefix(methodName,range.getStartOffset()), getSuffix(methodName,range)));
      return elements;
    }

    else if (position instanceof SortPosition && position2 == null) {
      final Set<LookupElement> elements = new HashSet<>();
      final Sort.Order order = ((SortPosition)position).getOrder();
      // A resolved sort property may be followed by another one, so variants are also offered from
      // its end; replacements from its start are always offered.
      if (isSortPropertyResolved(order)) {
        elements.addAll(getSortVariants(domainClass, getPrefix(methodName,range.getEndOffset()), ""));
      }
      elements.addAll(getSortVariants(domainClass, getPrefix(methodName,range.getStartOffset()), ""));
      return elements;
    }
    return Collections.emptySet();
  }

  /**
   * Starts from every capitalized property with and without each keyword, drops the exact text of
   * the current part so it is not offered back unchanged, and drops bare "And" or "Or" when the
   * caret is at the end of a name already ending with them.
   */
  @NotNull
  private static Set<String> getLastPartPositionVariantsStrings(@NotNull String methodName,
                                                                @NotNull PsiClass domainClass,
                                                                @NotNull PartPosition position,
                                                                int offset) {
    final Set<String> strings = getAllPropertiesWithKeywords(SpringDataUtil.getProperties(domainClass));
    strings.remove(position.getPart().getSource());
    if (methodName.length() == offset) {
      if (methodName.endsWith("And")) {
        strings.remove("And");
      }
      if (methodName.endsWith("Or")) {
        strings.remove("Or");
      }
    }
    return strings;
  }

  private static boolean isSortPropertyResolved(Sort.Order order) {
    // the sort property counts as resolved when its leaf property has a type
    return order.getPropertyPath().getLeafProperty().getType() != null;
  }

  /**
   * Candidates are And or Or, each alone or followed by any property-with-keyword string.
   */
  @NotNull
  private static Set<LookupElement> getBetweenPartCompletionVariantsElements(@NotNull PsiClass domainClass,
                                                                            String tokenText,
                                                                            String tail) {
    return getCompletionVariants(mergeTails(getOperations(), getAllPropertiesWithKeywords(SpringDataUtil.getProperties(domainClass))), tokenText, tail);
  }

  /**
   * Example: properties name and age give OrderBy, OrderByName and OrderByAge.
   */
  private static Set<LookupElement> getEmptyOrderByVariants(PsiClass domainClass, String tokenText, String tail) {
    return getCompletionVariants(mergeTails(Collections.singleton("OrderBy"), getCapitalizedProperties(domainClass)), tokenText, tail);
  }

  /**
   * Adds the token itself and then the token joined with each tail; a set target collapses
   * duplicates.
   */
  private static void addTails(@NotNull Collection<String> strings, @NotNull String token, String... tails) {
    strings.add(token);
    for (String tail : tails) {
      strings.add(token + tail);
    }
  }

  @NotNull
  private static Set<String> mergeTails(Collection<String> strings, Collection<String> ends) {
    return mergeTails(strings, ArrayUtilRt.toStringArray(ends));
  }

  @NotNull
  private static Set<String> mergeTails(Collection<String> pref, String... ends) {
    final Set<String> strings = new HashSet<>();
    for (String property : pref) {
      addTails(strings, property, ends);
    }
    return strings;
  }

  /**
   * Collection variant of the varargs addTails above, with the same result.
   */
  private static void addTails(@NotNull Collection<String> strings, @NotNull String token, Collection<String> ends) {
    strings.add(token);
    for (String tail : ends) {
      strings.add(token + tail);
    }
  }

  /**
   * Each non-blank candidate yields one element without the tail and, when the tail is not blank,
   * a second one with it; a usage statistic is recorded on every call. Example: token findBy,
   * candidate Name, tail OrderByAge give findByName and findByNameOrderByAge.
   */
  @NotNull
  private static Set<LookupElement> getCompletionVariants(@NotNull Set<String> strings, @NotNull String tokenString,
                                                          @Nullable String tail) {
    FeatureUsageTracker.getInstance().triggerFeatureUsed("SpringDataCommonsCompletionContributor.complete.repository.name");
    Set<LookupElement> elements = new HashSet<>();

    for (String property : strings) {
      if (StringUtil.isEmptyOrSpaces(property)) continue;
      elements.add(createLookupElement(tokenString, property, ""));
      if (StringUtil.isEmptyOrSpaces(tail)) continue;
      elements.add(createLookupElement(tokenString, property, tail));
    }
    return elements;
  }

  /**
   * Example: property name gives Name, NameAsc and NameDesc.
   */
  private static Set<LookupElement> getSortVariants(PsiClass domainClass, String tokenString, String tail) {
    return getCompletionVariants(mergeTails(
      getCapitalizedProperties(domainClass),
      "Asc", "Desc"), tokenString, tail);
  }

  /**
   * Replaces the whole position: the token is the name's text before the range and the tail is the
   * text after it. Subject variants begin at offset 0, so the token is not used for them.
   */
  @NotNull
  private static Set<LookupElement> getPositionVariants(@NotNull String methodName,@NotNull PsiClass domainClass,@NotNull Position position) {
    final TextRange range = position.getRange();
    final String tokenString = getPrefix(methodName, range.getStartOffset());
    final String tail = getSuffix(methodName, range);
    if (position instanceof SubjectPosition) {
      return getSubjectVariants(domainClass, tail);
    }
    else if (position instanceof PartPosition) {
      final Set<LookupElement> elements = new HashSet<>();
      elements.addAll(getPropertyChainVariants(((PartPosition)position), tokenString, tail));
      elements.addAll(getPropertyWithKeywordVariants(domainClass, tokenString, tail));
      return elements;
    }
    else if (position instanceof SortPosition) {
      return getSortVariants(domainClass, tokenString, tail);
    }
    return Collections.emptySet();
  }

  /**
   * Offers nested property paths when the part's leaf property has a class type that resolves.
   * Example: source AddressIsNull with leaf segment address and properties city and zip on the
   * resolved class gives AddressCity, Address_City, AddressZip and Address_Zip, inserted between
   * the token and IsNull plus the outer tail.
   */
  @NotNull
  private static Set<LookupElement> getPropertyChainVariants(@NotNull PartPosition position, @NotNull String tokenString,
                                                             @NotNull String tail) {
    final Part part = position.getPart();
    final PropertyPath property = part.getProperty().getLeafProperty();
    final PsiType type = property.getType();
    if (type instanceof PsiClassType) {
      final PsiClass psiClass = ((PsiClassType)type).resolve();
      if (psiClass != null) {
        final Set<String> strings = new HashSet<>();
        final Set<String> properties = getCapitalizedProperties(psiClass);
        final String leafProperty = StringUtil.capitalize(property.getSegment());
        final String alreadyTypedStart = StringUtil.substringBefore(position.getPart().getSource(), leafProperty);
        String alreadyTypedEnd = StringUtil.substringAfter(position.getPart().getSource(), leafProperty);

        // substringBefore and substringAfter return null when the capitalized leaf name does not
        // occur in the part's source, and no chain variants are offered then.
        if (alreadyTypedStart == null || alreadyTypedEnd == null) return Collections.emptySet();
        // Text after the leaf beginning with an underscore is cut after its first underscore,
        // since the candidates already supply their own separator.
        if (alreadyTypedEnd.startsWith("_")) {
          alreadyTypedEnd = StringUtil.substringAfter(alreadyTypedEnd, "_");
        }

        for (String includedProperty : properties) {
          strings.add(leafProperty + includedProperty);
          strings.add(leafProperty + "_" + includedProperty);
        }
        return getCompletionVariants(strings, tokenString + alreadyTypedStart, alreadyTypedEnd + tail);
      }
    }
    return Collections.emptySet();
  }

  /**
   * Every capitalized property, alone and with each keyword from Part.Type.ALL_KEYWORDS.
   */
  private static Set<LookupElement> getPropertyWithKeywordVariants(@NotNull PsiClass domainClass, String tokenString, String tail) {

    return getCompletionVariants(getAllPropertiesWithKeywords(SpringDataUtil.getProperties(domainClass)), tokenString, tail);
  }

  /**
   * And or Or, each alone or followed by a capitalized property.
   */
  private static Set<LookupElement> getOperationVariants(PsiClass domainClass, String tokenString, String tail) {
    return getCompletionVariants(mergeTails(getOperations(), getCapitalizedProperties(domainClass)), tokenString, tail);
  }

  /**
   * The offset must lie within the name for substring to succeed.
   */
  private static String getPrefix(String methodName, int offset) {
    return methodName.substring(0, offset);
  }

  /**
   * Everything after the range, empty when the range ends at the name's end.
   */
  private static String getSuffix(@NotNull String methodName, TextRange range) {
    return methodName.substring(range.getEndOffset());
  }

  /**
   * Subject candidates always start the name, so the token is empty and only the tail is appended.
   */
  @NotNull
  private static Set<LookupElement> getSubjectVariants(@Nullable PsiClass domainClass, @NotNull String tail) {
    if (domainClass != null) {
      return getCompletionVariants(getSubjectVariants(domainClass.getName()), "", tail);
    }
    return Collections.emptySet();
  }


  /**
   * The first element of the returned pair is used as the domain class; a null result means the
   * caret is not inside a class.
   */
  @Nullable
  private static Pair<PsiClass, ? extends PsiType> getRepositoryTypes(@NotNull CompletionParameters parameters) {
    final UClass aClass = UastUtils.findContaining(parameters.getPosition(), UClass.class);
    if (aClass == null) {
      return null;
    }
    return SpringDataUtil.substituteRepositoryTypes(aClass.getJavaPsi());
  }

  /**
   * Yields the name of a declaration placed directly in a class, or null for nested declarations,
   * declarations without source PSI, or ones without an anchor. The lookup moves to the original
   * element so that the name is read from the real file and not from the completion copy.
   */
  @Nullable
  private static String getPsiMemberName(@NotNull CompletionParameters parameters) {
    UDeclaration uDeclaration = UastUtils.findContaining(parameters.getPosition(), UDeclaration.class);
    if (uDeclaration == null || !(uDeclaration.getUastParent() instanceof UClass)) {
      return null;
    }

    final PsiElement sourcePsi = uDeclaration.getSourcePsi();
    final PsiElement originalElement = sourcePsi == null ? null : PsiUtilCore.getOriginalElement(sourcePsi, PsiElement.class);
    if (originalElement == null) return null;

    uDeclaration = UastUtils.findContaining(originalElement, UDeclaration.class);
    if (!(uDeclaration instanceof UAnchorOwner)) return null;

    final UIdentifier identifier = ((UAnchorOwner)uDeclaration).getUastAnchor();
    return identifier == null ? null : identifier.getName();
  }


  /**
   * Each property is capitalized and added alone and with every keyword appended, so one property
   * yields one entry plus one per keyword.
   */
  @NotNull
  private static Set<String> getAllPropertiesWithKeywords(@NotNull Set<String> strings) {

    Set<String> result = new HashSet<>();
    for (String property : strings) {
      addTails(result, StringUtil.capitalize(property), Part.Type.ALL_KEYWORDS);
    }
    return result;
  }

  /**
   * The lookup string is the full resulting name, while the list shows only the bold candidate
   * with the tail greyed after it. After insertion the auto-popup is scheduled again so completion
   * continues at the new caret.
   */
  private static LookupElementBuilder createLookupElement(@NotNull String tokenString,
                                                          @NotNull String property,
                                                          @NotNull String tail) {
    String lookupText = tokenString + property + tail;
    return LookupElementBuilder.create(lookupText)
                               .withPresentableText(property)
                               .bold()
                               .withTailText(StringUtil.isEmptyOrSpaces(tail) ? "" : tail, true)
                               .withIcon(SpringDataIcons.SpringData)
                               .withInsertHandler(new InsertHandler<LookupElement>() {
                                 @Override
                                 public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
                                   AutoPopupController.getInstance(context.getProject()).scheduleAutoPopup(context.getEditor());
                                 }
                               });
  }

  /**
   * Property names from SpringDataUtil with the first letter upper-cased, ready to follow a
   * keyword or another property.
   */
  private static Set<String> getCapitalizedProperties(@NotNull PsiClass domainClass) {
    return SpringDataUtil.getProperties(domainClass).stream().map(s -> StringUtil.capitalize(s)).collect(Collectors.toSet());
  }



  private static List<String> getOperations() {
    return Arrays.asList("And", "Or");
  }

  /**
   * Example for class User: find gives find, findDistinct, findAll, findUser, the plural form from
   * StringUtil.pluralize, findFirst, findTop, findDistinctFirst and findDistinctTop; count and the
   * other verbs of the second group get no First or Top forms.
   */
  private static Set<String> getSubjectVariants(@Nullable String className) {
    @NotNull Set<String> result = new HashSet<>();


    String[] defaultQuery = new String[]{"find", "read", "get", "query", "stream"};
    String[] anotherQuery = new String[]{"count", "delete", "remove", "exists"};

    for (String token : defaultQuery) {
      addSubjectSimpleTails(result, token, className);
      addTails(result, token, "First", "Top", "DistinctFirst", "DistinctTop");
    }
    for (String token : anotherQuery) {
      addSubjectSimpleTails(result, token, className);
    }
    // every subject variant is followed by By
    return result.stream().map(s -> s + "By").collect(Collectors.toSet());
  }

  private static void addSubjectSimpleTails(Set<String> result, String token, @Nullable String className) {
    addTails(result, token, "Distinct", "All");
    if (className != null) {
      addTails(result, token, className, StringUtil.pluralize(className));
    }
  }

  /**
   * Base for a parsed segment of the name, holding its offsets within the method name.
   */
  private static class Position {
    private final TextRange myRange;

    private Position(@NotNull TextRange range) {
      myRange = range;
    }

    public TextRange getRange() {
      return myRange;
    }
  }

  /**
   * Range of the subject, such as the leading verb, at the start of the name.
   */
  private static class SubjectPosition extends Position {
    private SubjectPosition(@NotNull TextRange range) {
      super(range);
    }
  }

  /**
   * Range of one condition part, kept with its parsed Part for chain and keyword completion.
   */
  private static class PartPosition extends Position {
    private final Part myPart;

    private PartPosition(@NotNull TextRange range, @NotNull Part part) {
      super(range);
      myPart = part;
    }

    public Part getPart() {
      return myPart;
    }
  }

  /**
   * Range of one sort order, kept with its parsed order so its property can be checked for a
   * resolved type.
   */
  private static class SortPosition extends Position {
    private final Sort.Order myOrder;

    public Sort.Order getOrder() {
      return myOrder;
    }

    private SortPosition(@NotNull TextRange range, Sort.Order key) {
      super(range);
      myOrder = key;
    }
  }

  /**
   * Collects the subject (when present), every condition part and every sort order, then orders
   * them by start offset and, for equal starts, by end offset; the callers rely on this order to
   * find gaps between neighbours.
   */
  @NotNull
  public static List<Position> getPartTreeTextRanges(@NotNull PartTree partTree) {

    final List<Position> textRanges = new LinkedList<>();

    final Pair<PartTree.Subject, TextRange> subject = getSubject(partTree);
    if (subject != null) {
      textRanges.add(new SubjectPosition(subject.getSecond()));
    }

    for (Map.Entry<Part, TextRange> entry : SpringDataParserUtil.getPartTextRanges(partTree).entrySet()) {
      textRanges.add(new PartPosition(entry.getValue(), entry.getKey()));
    }

    for (Map.Entry<Sort.Order, TextRange> entry : SpringDataParserUtil.getSortTextRanges(partTree).entrySet()) {
      textRanges.add(new SortPosition(entry.getValue(), entry.getKey()));
    }

    return textRanges.stream().sorted((o1, o2) -> {
      return Segment.BY_START_OFFSET_THEN_END_OFFSET.compare(o1.getRange(), o2.getRange());
    }).collect(Collectors.toList());
  }

  @Nullable
  private static Pair<PartTree.Subject, TextRange> getSubject(PartTree partTree) {
    final PartTree.Subject subject = partTree.getSubject();
    // The subject range always starts at 0 and spans its expression length; a missing or blank
    // subject yields null.
    return subject != null && !StringUtil.isEmptyOrSpaces(subject.getExpression()) ? Pair.create(subject, TextRange.create(0, subject.getExpression().length())) : null;
  }
}
