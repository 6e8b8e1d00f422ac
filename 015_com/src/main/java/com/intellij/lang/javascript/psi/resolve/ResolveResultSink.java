/*
 * Collects what a name resolution finds for one name and turns it into ranked resolve results. A
 * resolve processor feeds elements through accepts and then addResult or addCandidateResult. The
 * return value of addResult tells the walk whether to keep going. Each stored element gets a
 * JSSinkResolveStatus in a list kept index-aligned with the inherited myResults. Afterwards
 * getFilteredResults prefers complete, problem-free entries, expands import/export items into
 * their targets, drops compile-time-only or duplicate entries and may narrow call overloads.
 * Computed property names, getter/setter pairs and ActionScript qualified-name imports get special
 * handling while results are added.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptLiteralKeyUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptSignatureChooser;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeSignatureChooser;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImplicitMemberForComputedPropertyImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImplicitOverloadedAliasElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitMemberForComputedProperty;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.validation.UnusedImportsUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolveResultSink extends ResultSink {
  private static final Logger LOG = Logger.getInstance(ResolveResultSink.class);

  /**
   * The only name accepted, compared by exact string equality in accepts and in computed-name
   * matching.
   */
  private final String myName;
  /**
   * One status per stored result, in the same order and of the same size as myResults; it is
   * created lazily by the first add, and every add or removal touches both lists together, which
   * the getters assert.
   */
  private List<JSSinkResolveStatus> myResolveStatus;

  /**
   * When true, addResult stores every element and always asks to continue, skipping the
   * getter/setter and computed-name logic, and getFilteredResults skips overload narrowing.
   */
  private final boolean myAcceptAllResults;
  /**
   * When true, getFilteredResults returns its results without choosing among call overloads.
   */
  private final boolean myIncomplete;

  /**
   * Elements already passed to addCandidateResult, used only to drop repeats there; created on
   * first use.
   */
  @Nullable
  private Set<PsiElement> myCandidateResults;

  /**
   * Defaults to filtering results normally and to complete resolution.
   */
  public ResolveResultSink(@Nullable PsiElement place, @NotNull String name) {
    this(place, name, false);
  }

  /**
   * Same as the full constructor with complete resolution.
   */
  public ResolveResultSink(@Nullable PsiElement place, @NotNull String name, boolean acceptAllResults) {
    this(place, name, acceptAllResults, false);
  }

  /**
   * place may be null; then addResult skips the getter/setter check and getFilteredResults skips
   * overload narrowing.
   */
  public ResolveResultSink(@Nullable PsiElement place, @NotNull String name, boolean acceptAllResults, boolean incomplete) {
    super(place);
    myName = name;
    myAcceptAllResults = acceptAllResults;
    myIncomplete = incomplete;
  }

  @Override
  public String getName() {
    return myName;
  }

  /**
   * Prefers the earliest complete result and falls back to the first stored element, which is then
   * a candidate; null when nothing was added.
   */
  @Override
  public PsiElement getResult() {
    final PsiElement completeResult = getCompleteResult();
    if (completeResult != null) return completeResult;
    return ContainerUtil.getFirstItem(myResults);
  }

  /**
   * Scans statuses in insertion order, so the earliest complete result wins; null when nothing is
   * stored or nothing is complete.
   */
  @Nullable
  public PsiElement getCompleteResult() {
    if (myResults == null) return null;
    // A size mismatch here means an add or removal updated only one of the two parallel lists.
    LOG.assertTrue(myResults.size() == myResolveStatus.size(), myResults.size() + " != " + myResolveStatus.size());
    for (int i = 0; i < myResults.size(); i ++) {
      if (myResolveStatus.get(i).myIsComplete) return myResults.get(i);
    }

    return null;
  }

  /**
   * Returns the earliest incomplete entry wrapped with its problem key; when every stored entry is
   * complete the answer is null.
   */
  @Nullable
  public JSResolveResult getCandidateResult() {
    if (myResults == null) return null;
    LOG.assertTrue(myResults.size() == myResolveStatus.size(), myResults.size() + " != " + myResolveStatus.size());
    for (int i = 0; i < myResults.size(); i ++) {
      if (!myResolveStatus.get(i).myIsComplete) {
        return new JSResolveResult(myResults.get(i), null, myResolveStatus.get(i).getResolveProblem());
      }
    }

    return null;
  }

  /**
   * Mixed lists are narrowed to complete entries only, while a list that is all complete or all
   * candidates is returned as the stored list itself, not a copy. For example, [A complete, B
   * candidate, C complete] gives [A, C], while [B candidate] gives [B].
   */
  @Override
  public List<PsiElement> getResults() {
    if (myResults == null) return null;
    LOG.assertTrue(myResults.size() == myResolveStatus.size(), myResults.size() + " != " + myResolveStatus.size());

    boolean hasCandidateResult = false, hasCompleteResult = false;
    for (int i = 0; i < myResults.size(); i ++) {
      if (myResolveStatus.get(i).myIsComplete) {
        hasCompleteResult = true;
      } else {
        hasCandidateResult = true;
      }
    }

    List<PsiElement> results = myResults;
    if (hasCompleteResult && hasCandidateResult) {
      results = new SmartList<>();
      for (int i = 0; i < myResults.size(); i ++) {
        if (myResolveStatus.get(i).myIsComplete) {
          results.add(myResults.get(i));
        }
      }
    }
    return results;
  }

  /**
   * Runs before addResult. A named element must carry exactly myName, except that an unnamed
   * element may pass when its computed name can't be reduced to a static property name.
   * Import/export specifiers are matched by the name they reference, and an export-default
   * assignment passes only for the name "default". Whatever survives still goes through the base
   * checks.
   */
  @Override
  public boolean accepts(final PsiElement element) {
    if (element instanceof PsiNamedElement) {
      final String name = ResolveProcessor.getName(element);
      if (!myName.equals(name) && (name != null || !isAcceptableForComputedPropertyName(element))) return false;
    }
    if (element instanceof ES6ImportExportSpecifier && !myName.equals(((ES6ImportExportSpecifier)element).getReferenceName())) {
      // not accept all specifier (named)
      return false;
    }
    if (element instanceof ES6ExportDefaultAssignment && !myName.equals("default")) {
      return false;
    }
    return super.accepts(element);
  }

  /**
   * True only for owners of a computed name whose expression gives no static property name, so a
   * match can't be decided from the text alone.
   */
  @Contract("null -> false")
  public static boolean isAcceptableForComputedPropertyName(@Nullable PsiElement element) {
    if (!(element instanceof JSComputedPropertyNameOwner)) return false;
    final ES6ComputedName computedPropertyName = ((JSComputedPropertyNameOwner)element).getComputedPropertyName();
    return computedPropertyName != null && computedPropertyName.getExpressionAsPropertyName() == null;
  }

  /**
   * Decides by the evaluated type of the computed-name expression. A string or number literal type
   * is compared with myName as text, giving YES or NO. Any other type, a missing computed name or
   * a non-owner gives UNSURE. For example, a key typed as the number literal 1 matches myName "1"
   * and fails "2".
   */
  private ThreeState isAccurateComputedNameMatch(@Nullable PsiElement element) {
    if (!(element instanceof JSComputedPropertyNameOwner)) return ThreeState.UNSURE;
    ES6ComputedName computedPropertyName = ((JSComputedPropertyNameOwner)element).getComputedPropertyName();
    if (computedPropertyName != null) {
      final JSType type = TypeScriptLiteralKeyUtil.getTypeForComputedPropExpression(computedPropertyName);
      if (type instanceof JSStringLiteralTypeImpl) {
        final String literal = ((JSStringLiteralTypeImpl)type).getLiteral();
        if (myName.equals(literal)) {
          return ThreeState.YES;
        }
        else {
          return ThreeState.NO;
        }
      }
      else if (type instanceof JSNumberLiteralTypeImpl) {
        final String string = ((JSNumberLiteralTypeImpl)type).getValueAsString();
        if (myName.equals(string)) {
          return ThreeState.YES;
        }
        else {
          return ThreeState.NO;
        }
      }
    }
    return ThreeState.UNSURE;
  }

  /**
   * Stores an accepted element and returns whether the processor should keep looking: true means
   * continue, false means this result ends the walk. Some elements are skipped while still
   * returning true. With myAcceptAllResults every element is stored and the walk always continues.
   */
  @Override
  public boolean addResult(@Nullable PsiElement element, @Nullable ResolveState state, @Nullable PsiElement placeTopParent) {
    if (myAcceptAllResults) {
      doAddResult(element, state, placeTopParent);
      return true; // we accept all results, no need to evaluate further
    }
    // Count of results before this element is added, used by the accessor rules below.
    final List<PsiElement> results = super.getResults();
    final int previousResultsSize = results != null ? results.size() : 0;
    boolean stopProcessing = true;
    PsiElement elementForPropertyProcessing = element;

    // A property whose initializer is a function is judged by that function, so accessor rules
    // apply to it as well.
    if (element instanceof JSProperty) elementForPropertyProcessing = ((JSProperty)element).tryGetFunctionInitializer();

    if (place != null && elementForPropertyProcessing instanceof JSFunction) {
      final JSFunction fun = (JSFunction)elementForPropertyProcessing;
      if (fun.isGetProperty() || fun.isSetProperty()) { // for read-write access collect at most one getter and one setter
        final ReadWriteAccessDetector.Access expressionAccess = JSReadWriteAccessDetector.ourInstance.getExpressionAccess(place);
        // Traced for a read-write place such as obj.x += 1: the first accessor found is stored and
        // the walk continues. A second accessor of the same kind is skipped. One of the other kind
        // is stored and ends the walk, and anything after two results is skipped. For plain reads
        // or writes the first accessor ends the walk like any other result.
        if (expressionAccess == ReadWriteAccessDetector.Access.ReadWrite) {
          if (previousResultsSize == 0) {
            stopProcessing = false;
          }
          if (previousResultsSize == 1) {
            PsiElement psiElement = results.get(0);
            if (psiElement instanceof JSFunction) {
              final JSFunction prevFun = (JSFunction)psiElement;
              if (prevFun.isGetProperty() && fun.isGetProperty()) return true; // ignore
              if (prevFun.isSetProperty() && fun.isSetProperty()) return true;
            }
          }
          if (previousResultsSize == 2) {
            return true; // ignore
          }
        }
      }
    }

    // For owners of an unresolved computed name: UNSURE is kept as a candidate and the walk goes
    // on. NO is skipped. YES is a definite hit that evicts earlier computed-only guesses and ends
    // the walk.
    if (isAcceptableForComputedPropertyName(element)) {
      ThreeState match = isAccurateComputedNameMatch(element);
      if (match == ThreeState.UNSURE) {
        // in TypeScript add a temporary implicit member for the computed name instead of the element itself
        if (DialectDetector.isTypeScript(element)) {
          // The temporary member carries myName and points back at the element. It is evicted when
          // an exact match arrives, and mergeElementsIfNeeded may later turn it into a typed
          // member.
          doAddResult(new TypeScriptImplicitMemberForComputedPropertyImpl(myName, null, element, true), state, placeTopParent);
          return true;
        }
        stopProcessing = false; // okay, this is a candidate to resolve to
      }
      else if (match == ThreeState.NO) {
        return true; // definitely won't resolve to this element, let's try others
      }
      else if (myResults != null) { // exact match: remove other results that are only acceptable by computed property name
        removeResultsAcceptableForComputedPropertyName();
      }
    }
    else if (myResults != null) { // an element of the name itself is an exact match as well
      removeResultsAcceptableForComputedPropertyName();
    }

    // Reached for plainly named elements, YES matches, accessors and non-TypeScript UNSURE
    // elements. Of these, only the first accessor of a read-write access and the UNSURE elements
    // keep the walk going.
    doAddResult(element, state, placeTopParent);
    return !stopProcessing;
  }

  /**
   * Collects the victims first and then removes them by index from both lists, so myResults and
   * myResolveStatus stay aligned. Removing inside the filter would modify the list being iterated.
   */
  private void removeResultsAcceptableForComputedPropertyName() {
    // Victims are elements matched only through an unresolved computed name, plus the temporary
    // TypeScript members standing in for them.
    final List<PsiElement> toRemove = ContainerUtil.filter(myResults, candidate -> isAcceptableForComputedPropertyName(candidate) ||
      candidate instanceof TypeScriptImplicitMemberForComputedProperty && ((TypeScriptImplicitMemberForComputedProperty)candidate).isTemporary());
    for (PsiElement item : toRemove) {
      // indexOf finds the first equal entry, and the status at that same index goes with it.
      int index = myResults.indexOf(item);
      myResults.remove(index);
      myResolveStatus.remove(index);
    }
  }

  /**
   * Appends exactly one status for each base add, in the same order, which keeps the lists
   * parallel.
   */
  private void doAddResult(@Nullable PsiElement element, @Nullable ResolveState state, @Nullable PsiElement placeTopParent) {
    super.addResult(element, state, placeTopParent);
    if (myResolveStatus == null) myResolveStatus = new SmartList<>();
    myResolveStatus.add(getResolveStatus(element, state, placeTopParent));
  }

  /**
   * The import that made the element visible is read from the resolve state. Outside ActionScript
   * the status is always complete with no problem and keeps any generic substitution from the
   * state; ActionScript results go through the import check instead.
   */
  @NotNull
  private JSSinkResolveStatus getResolveStatus(@Nullable PsiElement element, @Nullable ResolveState state, PsiElement placeTopParent) {
    final JSElement importElement = state != null ? (JSElement)state.get(JSResolveResult.IMPORT_KEY) : null;

    if (isActionScript()) {
      return checkActionScriptQualifiedNameHasNecessaryImport(element, importElement, placeTopParent);
    } else {
      return new JSSinkResolveStatus(importElement, true, null, state == null ? null : state.get(JSResolveResult.GENERICS));
    }
  }

  /**
   * ActionScript only. A reference to a class, function, variable or namespace from another
   * package, reached with no import in the state, is checked for a matching import. The status is
   * complete in every case. It gets the problem key
   * "javascript.qualified.name.is.not.imported.message" when no import resolves the name;
   * otherwise it records the import found.
   */
  @NotNull
  private JSSinkResolveStatus checkActionScriptQualifiedNameHasNecessaryImport(PsiElement element,
                                                                               @Nullable JSElement importElement,
                                                                               @Nullable PsiElement placeTopParent) {
    String resolveProblem = null;
    // References that sit directly inside an import statement are not checked.
    if (importElement == null &&
        isActionScript() &&
        (element instanceof JSClass || element instanceof JSFunction || element instanceof JSVariable || element instanceof JSNamespaceDeclaration) &&
        placeTopParent instanceof JSReferenceExpression &&
        !(placeTopParent.getParent() instanceof JSImportStatement)
    ) {
      // check for necessary import statement
      if (placeTopParent.getParent() instanceof JSNewExpression && element instanceof JSFunction && ((JSFunction)element).isConstructor()) {
        // go up to class for new ClassQualifiedNameHere()
        element = element.getParent();
      }
      // Only dotted names are checked, so "a.b.C" is, but a top-level "C" is not.
      final String qName = (element instanceof JSQualifiedNamedElement) ? ((JSQualifiedNamedElement)element).getQualifiedName() : null;

      if (qName != null && qName.indexOf('.') != -1) {
        // Elements from the place's own package, and nodes the unused-imports logic exempts when
        // qualified, need no import.
        if (!JSResolveUtil.getPackageName(element).equals(JSResolveUtil.getPackageNameFromPlace(place)) &&
            !UnusedImportsUtil.isSomeNodeThatShouldNotHaveImportsWhenQualified((JSReferenceExpression) placeTopParent, element)) {

          // The nested processor passes on only elements with exactly the same qualified name, so
          // anything else found on the walk is ignored and the walk continues. It collects into a
          // fresh sink that has no place.
          SinkResolveProcessor<?> processor = new SinkResolveProcessor<ResolveResultSink>(myName, new ResolveResultSink(null, myName)) {
            @Override
            public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
              if (element instanceof JSQualifiedNamedElement) {
                if (!qName.equals(((JSQualifiedNamedElement)element).getQualifiedName())) return true;
                return super.execute(element, state);
              }
              return true;
            }
          };
          // Marks the nested walk as a search for a qualified import of qName.
          processor.putUserData(ResolveProcessor.ASKING_FOR_QUALIFIED_IMPORT,qName);

          // The walk starts in the nearest enclosing function, file, package statement or class,
          // at its first whitespace child or else its first child, and goes up from there. With no
          // such owner nothing is walked, and the name counts as not imported.
          PsiNamedElement importOwner = PsiTreeUtil.getParentOfType(placeTopParent, JSFunction.class, JSFile.class, JSPackageStatement.class, JSClass.class);

          if (importOwner != null) {
            PsiElement elt = PsiTreeUtil.getChildOfAnyType(importOwner, PsiWhiteSpace.class);
            if (elt == null) elt = importOwner.getFirstChild();
            JSResolveUtil.treeWalkUp(processor, importOwner, elt, place);
          }
          boolean noImportNoResolve = processor.getResult() == null;
          if (noImportNoResolve) {
            resolveProblem = "javascript.qualified.name.is.not.imported.message";
          } else {
            // The nested sink's first resolve result supplies the import element.
            ResolveResult[] resultsAsResolveResults = ((ResolveResultSink)processor.getResultSink()).getResultsAsResolveResults();
            if (resultsAsResolveResults.length != 0) {
              importElement = (((JSResolveResult)resultsAsResolveResults[0]).getActionScriptImport());
            }
          }
        }
      }
    }
    return new JSSinkResolveStatus(importElement, true, resolveProblem, null);
  }

  /**
   * Null or empty results give the shared empty array. Otherwise the order and filtering of
   * getFilteredResults carry over one to one.
   */
  public ResolveResult @NotNull [] getResultsAsResolveResults() {
    if (myResults == null || myResults.isEmpty()) return ResolveResult.EMPTY_ARRAY;

    final List<JSResolveResultForSymbolProcessor> results = getFilteredResults();
    final ResolveResult[] array = new ResolveResult[results.size()];
    for (int i = 0; i < results.size(); i ++) array[i] = results.get(i).getResolveResult();
    return array;
  }

  /**
   * @return resolved member elements of an import/export item or null if it can't be resolved
   */
  public static ResolveResult @Nullable [] resolveImportExportSpecifiers(@Nullable PsiElement element) {
    // Specifiers resolve directly, and an empty resolution becomes null.
    if (element instanceof ES6ImportExportSpecifier) {
      final ResolveResult[] results = ((ES6ImportExportSpecifier)element).multiResolve(false);
      return results.length == 0 ? null : results;
    }
    else if (element instanceof ES6ImportExportSpecifierAlias) {
      // Aliases and imported bindings give a result only when they map to more than one target; a
      // single target gives null here.
      ResolveResult[] newResults = getResultsForSpecifierAlias((ES6ImportExportSpecifierAlias)element);
      if (newResults != null) return newResults;
    }
    else if (element instanceof ES6ImportedBinding) {
      ResolveResult[] newResults = getResultsForImportedBinding((ES6ImportedBinding)element);
      if (newResults != null) return newResults;
    }

    return null;
  }

  /**
   * A single target counts only when it is an export assignment whose initializer names something
   * that resolves locally. Several targets count only when every one is an export-default
   * assignment with an element behind it. For example, three targets where one is not such an
   * assignment give null.
   */
  private static ResolveResult @Nullable [] getResultsForImportedBinding(@NotNull ES6ImportedBinding element) {
    Collection<PsiElement> referencedElements = element.findReferencedElements();
    final int size = referencedElements.size();
    if (size == 0) {
      return null;
    }
    else if (size == 1) {
      PsiElement psiElement = referencedElements.iterator().next();
      if (psiElement instanceof JSExportAssignment) {
        final String initializerReference = ((JSExportAssignment)psiElement).getInitializerReference();
        if (initializerReference != null) {
          List<PsiElement> elements = JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(initializerReference, psiElement);
          if (elements.size() > 0) {
            return convertBindingElements(element, elements);
          }
        }
      }
    }
    else {
      List<PsiElement> mappedElements = StreamEx.of(referencedElements)
        .map(el -> el instanceof ES6ExportDefaultAssignment ? ((ES6ExportDefaultAssignment)el).getStubSafeElement() : null)
        .nonNull()
        .collect(Collectors.toList());

      // Equal sizes mean no target was dropped by the mapping, so every target was an
      // export-default assignment with an element.
      if (mappedElements.size() == size) {
        return convertBindingElements(element, mappedElements);
      }
    }

    return null;
  }

  /**
   * When several elements are all TypeScript functions, the overload implementation is dropped so
   * only the signatures remain. For example, two overload declarations plus their implementation
   * leave two, which are then wrapped as overloaded aliases. Wrapping still needs more than one
   * element left; otherwise the result is null.
   */
  private static ResolveResult @Nullable [] convertBindingElements(@NotNull ES6ImportedBinding element, Collection<PsiElement> elements) {
    if (elements.size() > 1 && elements.stream().allMatch(e -> e instanceof TypeScriptFunction)) {
      elements = ContainerUtil.filter(elements, candidate -> !((TypeScriptFunction)candidate).isOverloadImplementation());
    }
    return createAliasElementsFromResult(element, elements.stream().map(e -> new JSResolveResult(e)).toArray(ResolveResult[]::new));
  }

  /**
   * Null when the specifier can't be found or resolves to at most one target.
   */
  private static ResolveResult @Nullable [] getResultsForSpecifierAlias(@NotNull ES6ImportExportSpecifierAlias element) {
    final ES6ImportExportSpecifier specifier = element.findSpecifierElement();
    if (specifier != null) {
      final ResolveResult[] newResults = createAliasElementsFromResult(element, specifier.multiResolve(false));
      if (newResults != null) return newResults;
    }
    return null;
  }

  /**
   * Wraps multiple targets as overloaded alias elements named after the import item. Zero or one
   * target, or an unnamed item, gives null so callers fall back to the item itself.
   */
  private static ResolveResult @Nullable [] createAliasElementsFromResult(@NotNull JSNamedElement element, ResolveResult @NotNull [] results) {
    final String name = element.getName();
    if (name != null && results.length > 1) {
      return TypeScriptImplicitOverloadedAliasElement.wrapElements(results, name, element);
    }
    return null;
  }

  /**
   * Acts only when every stored element is a temporary TypeScript member for a computed name; any
   * other element returns the list unchanged. It then takes the first member. When that member's
   * source sits in an object literal whose type has a string index signature, it returns a single
   * non-temporary member typed by that signature's value type, with the literal as its source.
   * Otherwise the list comes back as is.
   */
  @Nullable
  @Contract("null -> null")
  private static List<PsiElement> mergeElementsIfNeeded(@Nullable List<PsiElement> elements) {
    if (elements == null || elements.isEmpty()) return elements;
    if (elements.size() != 1 ||
        !(elements.get(0) instanceof TypeScriptImplicitMemberForComputedProperty) ||
        !((TypeScriptImplicitMemberForComputedProperty)elements.get(0)).isTemporary()) {
      // are there any explicit members resolvable by computed property name?
      if (ContainerUtil.exists(elements, candidate -> !(candidate instanceof TypeScriptImplicitMemberForComputedProperty) ||
                                                      !((TypeScriptImplicitMemberForComputedProperty)candidate).isTemporary())) {
        return elements;
      }
    }

    final TypeScriptImplicitMemberForComputedProperty element = (TypeScriptImplicitMemberForComputedProperty)elements.get(0);
    final String name = element.getName();
    if (name == null) return elements;
    final PsiElement explicitElement = element.getExplicitElement();
    if (explicitElement == null) return elements;
    final PsiElement parent = explicitElement.getParent();
    if (!(parent instanceof JSObjectLiteralExpression)) return elements;

    // The object literal's evaluated type decides; for example, a literal typed with a string
    // indexer of number values yields a member of type number.
    final JSType type = JSResolveUtil.getExpressionJSType((JSExpression)parent);
    if (type instanceof JSRecordType) {
      final JSRecordType.IndexSignature indexer = ((JSRecordType)type).findIndexer(JSRecordType.IndexSignatureKind.STRING);
      if (indexer != null) {
        return ContainerUtil.createMaybeSingletonList(new TypeScriptImplicitMemberForComputedPropertyImpl(name, indexer.getMemberType(), parent, false));
      }
    }

    return elements;
  }

  /**
   * Builds the final list in stages. Complete, problem-free entries come first, each
   * element-and-status pair added once. Only when there are none are incomplete or problem-marked
   * entries used instead. Then compile-time-only types are dropped at runtime-only places, entries
   * pointing at the same element are merged, and call overloads may be narrowed. Returns an empty
   * list, never null.
   */
  @NotNull
  public List<JSResolveResultForSymbolProcessor> getFilteredResults() {
    final List<PsiElement> processorResults = mergeElementsIfNeeded(super.getResults());
    if (processorResults == null || processorResults.isEmpty()) return Collections.emptyList();

    List<JSResolveResultForSymbolProcessor> results = new SmartList<>();

    final Set<Pair<PsiElement,JSSinkResolveStatus>> completeResults = new THashSet<>(processorResults.size());
    for (int i = 0; i < processorResults.size(); i ++) {
      final PsiElement processorResult = processorResults.get(i);
      // Statuses are read by the same index as processorResults, which relies on the two lists
      // staying parallel.
      final JSSinkResolveStatus resolveStatus = myResolveStatus.get(i);

      if (resolveStatus.myIsComplete && resolveStatus.getResolveProblem() == null && completeResults.add(Pair.create(processorResult, resolveStatus))) {
        // The nesting level comes from the base sink for the element at this index.
        fillResults(processorResult, resolveStatus, getNestingLevelForResultElement(processorResult, i), results);
      }
    }

    // Fallback pass: with no clean complete result, candidates and entries carrying a problem
    // become the results.
    if (results.isEmpty()) {
      for (int i = 0; i < processorResults.size(); i ++) {
        final JSSinkResolveStatus resolveStatus = myResolveStatus.get(i);

        if (!resolveStatus.myIsComplete || resolveStatus.getResolveProblem() != null) {
          final PsiElement element = processorResults.get(i);
          fillResults(element, resolveStatus, getNestingLevelForResultElement(element, i), results);
        }
      }
    }

    if (isRuntimeOnlyPlace()) {
      results = TypeScriptPsiUtil.removeCompileTimeTypes(results);
    }

    // Deduplication runs only when TypeScriptPsiUtil reports that the resolved elements may
    // contain duplicates.
    if (TypeScriptPsiUtil.elementsPossiblyContainDuplicates(
        ContainerUtil.map(results, JSResolveResultForSymbolProcessor::getResolveResult))) {

      // remove results that point to the same element
      results = TypeScriptPsiUtil.removeDuplicates(
        results,
        el -> el.resolveResult.getElement(),
        place
      );
    }

    // Overload narrowing is skipped when accepting all results, for incomplete resolution, without
    // a place and in ActionScript. Otherwise it applies only when the place belongs to a call-like
    // expression.
    if (myAcceptAllResults || myIncomplete || place == null || DialectDetector.isActionScript(place)) return results;
    final JSCallLikeExpression callExpression = TypeScriptSignatureChooser.getCallLikeExpression(place);
    return callExpression != null ? filterOverloads(results, callExpression) : results;
  }

  /**
   * Narrows only when every result is a complete, valid match; one candidate or invalid entry
   * returns the list untouched. The chooser runs under an evaluation guard with a fresh evaluation
   * context for the call's file. The AtomicReference carries its answer out of the lambda and
   * keeps the unfiltered list if the lambda never sets it.
   */
  @NotNull
  private static List<JSResolveResultForSymbolProcessor> filterOverloads(@NotNull List<JSResolveResultForSymbolProcessor> results,
                                                                         @NotNull JSCallLikeExpression callExpression) {
    for (JSResolveResultForSymbolProcessor result : results) {
      if (result.isCompleteMatch && result.resolveResult.isValidResult()) {
        continue;
      }
      return results;
    }

    AtomicReference<List<JSResolveResultForSymbolProcessor>> filteredOverloads = new AtomicReference<>(results);
    JSTypeEvaluator.processWithEvaluationGuard(callExpression, new JSEvaluateContext(callExpression.getContainingFile(), false), () -> {
       filteredOverloads.set(new JSTypeSignatureChooser(callExpression).chooseOverload(filteredOverloads.get(), false));
       return null;
    });
    return filteredOverloads.get();
  }

  /**
   * A place counts as runtime-only when it is not a reference in a strict type context and
   * TypeScriptPsiUtil treats it as runtime-only.
   */
  private boolean isRuntimeOnlyPlace() {
    boolean isStrictTypeContext = place instanceof JSReferenceExpression &&
                                  JSResolveUtil.isExprInStrictTypeContext((JSReferenceExpression)place);
    return !isStrictTypeContext && TypeScriptPsiUtil.isPlaceRuntimeOnly(place, false);
  }

  /**
   * An import/export item whose resolution starts with a valid result is replaced by all its
   * targets. Each target is marked complete, with the item recorded as its import and the original
   * problem and substitutor kept. Anything else is added as is, with its own status and
   * completeness.
   */
  private static void fillResults(@NotNull PsiElement element, @NotNull JSSinkResolveStatus sinkResolveStatus, int nestingLevel,
                                  @NotNull List<JSResolveResultForSymbolProcessor> outResults) {
    final ResolveResult[] resolvedImports = resolveImportExportSpecifiers(element);
    // Only the first target's validity is checked before all targets are taken.
    if (resolvedImports != null && resolvedImports.length > 0 && resolvedImports[0].isValidResult()) {
      final JSElement importElement = element instanceof JSElement ? (JSElement)element : null;
      outResults.addAll(ContainerUtil.map(
        resolvedImports, resolvedImport -> {
          final JSResolveResult first = new JSResolveResult(
            resolvedImport.getElement(),
            new JSResolveStatus(
              importElement,
              sinkResolveStatus.getResolveProblem(),
              sinkResolveStatus.getTypeSubstitutor())
          );
          return new JSResolveResultForSymbolProcessor(first, true, nestingLevel);
        })
      );
    } else {
      final JSResolveResult first = new JSResolveResult(element, sinkResolveStatus.myResolveStatus);
      outResults.add(new JSResolveResultForSymbolProcessor(first, sinkResolveStatus.myIsComplete, nestingLevel));
    }
  }

  /**
   * Candidates are stored with no state or place, so they carry no import or substitutor. The
   * completeness flag and problem key given here decide whether getFilteredResults treats them as
   * clean. A repeat of the same element returns before touching either list.
   */
  @Override
  public void addCandidateResult(PsiElement element, boolean isCompleteMatch, @Nullable String problemKey) {
    if (myCandidateResults == null) myCandidateResults = new THashSet<>();
    if (!myCandidateResults.add(element)) return; // already added

    super.addResult(element, null, null);

    if (myResolveStatus == null) myResolveStatus = new SmartList<>();
    myResolveStatus.add(new JSSinkResolveStatus(null, isCompleteMatch, problemKey, null));
  }

  /**
   * Pairs a resolve result with whether it matched completely and with its nesting level. Overload
   * narrowing only happens when every entry is complete and valid.
   */
  public static class JSResolveResultForSymbolProcessor {
    private final ResolveResult resolveResult;
    final boolean isCompleteMatch;
    final int nestingLevel;

    /**
     * A plain result counts as complete, at nesting level 0.
     */
    public JSResolveResultForSymbolProcessor(@NotNull ResolveResult baseResult) {
      this(baseResult, true, 0);
    }

    public JSResolveResultForSymbolProcessor(final ResolveResult resolveResult, final boolean isCompleteMatch, final int nestingLevel) {
      this.resolveResult = resolveResult;
      this.isCompleteMatch = isCompleteMatch;
      this.nestingLevel = nestingLevel;
    }

    @NotNull
    public ResolveResult getResolveResult() {
      return resolveResult;
    }
  }
}
