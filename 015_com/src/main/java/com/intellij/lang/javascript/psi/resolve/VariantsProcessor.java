/*
 * Collects code completion variants for a JavaScript or TypeScript reference, object literal
 * property, doc tag value or destructuring property. The constructor inspects the context element
 * once and fixes the rules for the session. Those rules cover whether only complete matches count,
 * whether only types or only properties are wanted, and which qualifier or expected type seeds the
 * type info. Each candidate passed to doAdd is filtered by prefix, place, visibility and match
 * kind, then handed to a JSVariantsProcessorMerger with a computed priority. Callers read the
 * merged list through getCurrentResults or getFinalResults, and populateCompletionList pushes
 * lookup elements into a result set while skipping names already shown.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.completion.JSCompletionUtil;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.completion.JSVariantsProcessorMerger;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSWithStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.lang.javascript.psi.resolve.accessibility.JSPropertyAccessorChecker;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.JSTypeWithOuterGenerics;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSNamesValidation;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMemberUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VariantsProcessor extends BaseJSSymbolProcessor implements JSCompletionProcessor {

  /**
   * Qualified names of the other references in the current execution scope, filled by
   * collectReferencesUsedInCurrentScope and forwarded to the merger by addNeighbourReferences.
   */
  private final Set<JSQualifiedName> myNeighbourReferences = new THashSet<>();
  /**
   * Lookup strings already sent to the result set or pushed through addPushedVariants; doAdd and
   * populateCompletionList both skip any name found here.
   */
  private final Set<String> myPopulatedResultsNames = new THashSet<>();
  /**
   * Whether the type info had an explicit namespace once construction finished; it only feeds the
   * priority of partial matches.
   */
  private final boolean hasSomeSmartnessAvailable;
  /**
   * True for object literal and destructuring properties; doAdd then drops every candidate that
   * isPropertyCandidate rejects.
   */
  private final boolean myProcessOnlyProperties;
  /**
   * True in type positions and doc tag values; it demotes private members to partial and changes
   * how priority is chosen in a global context.
   */
  private final boolean myProcessOnlyTypes;
  private final JSCompletionPlaceFilter myPlaceFilter;
  /**
   * Name of the parameter that the completed argument binds to, when the reference sits directly
   * in an argument list; getPriority passes whether a candidate's name equals it.
   */
  private final @Nullable String myReferencedParameterName;
  /**
   * The completed element mapped back to the original file, used to exclude the element itself and
   * as the anchor for property access checks.
   */
  private final @Nullable PsiElement myOriginalElement;
  private final @NotNull PrefixMatcher myPrefixMatcher;
  private final @NotNull JSVariantsProcessorMerger myVariantsProcessorMerger;

  public VariantsProcessor(@NotNull PsiFile targetFile,
                           @NotNull PsiElement context,
                           boolean forcedOnlyTypeBased,
                           @NotNull CompletionParameters parameters,
                           @NotNull CompletionResultSet resultSet) {
    // Resolution runs against the original file, not the completion copy, so indexed symbols and
    // file identity refer to the real file.
    super(targetFile.getOriginalFile(), context);
    myPrefixMatcher = resultSet.getPrefixMatcher();
    int limit = JSCompletionUtil.getCompletionLimit();
    boolean isExtendedCompletion = parameters.isExtendedCompletion();
    // The merger accepts an element only if its priority will produce a lookup element and it
    // matches the context; the limit comes from completion settings and the last flag is true
    // outside extended completion.
    myVariantsProcessorMerger = new JSVariantsProcessorMerger(context, (element, priority) -> {

      if (!JSLookupUtilImpl.willCreateLookupElement(priority)) return false;
      if (!JSLookupUtilImpl.matchElementWithContext(element, myContext)) return false;

      return true;
    }, limit, !isExtendedCompletion);

    boolean processOnlyTypes = false;
    // Null when the target file is already the original; otherwise the virtual file of the
    // original that the copy was made from.
    myCurrentFile = (targetFile.getOriginalFile() == targetFile) ? null : targetFile.getOriginalFile().getVirtualFile();
    final JSClass jsClass = PsiTreeUtil.getParentOfType(context, JSClass.class);
    // The forced flag always restricts to complete matches, while the type-based-only setting is
    // ignored during extended completion.
    if (forcedOnlyTypeBased || (JSApplicationSettings.getInstance().isOnlyTypeBasedCompletion() && !isExtendedCompletion)) {
      forceSetAddOnlyCompleteMatches();
    }

    String referencedParameterName = null;
    if (context instanceof JSReferenceExpression) {
      JSReferenceExpression refExpr = (JSReferenceExpression)context;
      PsiElement parent = refExpr.getParent();

      // For `f(x<caret>)` the matching parameter of `f` is looked up, so its name can influence
      // priority.
      if (parent instanceof JSArgumentList) {
        JSParameterItem parameter = JSResolveUtil.findParameterForUsedArgument(refExpr, (JSArgumentList)parent);
        if (parameter != null) {
          referencedParameterName = parameter.getName();
        }
      }
      final JSExpression qualifier = refExpr.getQualifier();
      if (qualifier != null) {
        // For `this.` and `super.`, only `this` resolves a context namespace into the type info.
        if (qualifier instanceof JSThisExpression || qualifier instanceof JSSuperExpression) {

          if (qualifier instanceof JSThisExpression) {
            final JSNamespace ns = JSContextResolver.resolveContext(qualifier);
            updateTypeInfoFromThis(ns);
          }

          // Inside a class, members of this or super are limited to complete matches unless the
          // class is dynamic, which allows partial results again.
          if (jsClass != null) {
            forceSetAddOnlyCompleteMatches();
            updateCanUseOnlyCompleteMatches(jsClass);
          }
          else if (JSResolveUtil.getTypeFromTagNameInMxml(myTargetFile.getContext()) != null) {
            forceSetAddOnlyCompleteMatches();
          }
        }

        // The qualifier's types are evaluated through CompletionTypeProcessor, whose
        // applyTypeToState may switch the processor to complete matches only.
        JSExpression originalQualifier = getOriginalQualifier(qualifier);

        CompletionTypeProcessor processor = new CompletionTypeProcessor(originalQualifier);
        processor.evaluateQualifier(qualifier, originalQualifier);
      }
      else if (!JSResolveUtil.isExprInTypeContext(refExpr) &&
               !(ecmal4 && JSResolveUtil.isInPlaceWhereTypeCanBeDuringCompletion(refExpr))
              ) {
        if (PsiTreeUtil.getParentOfType(context, JSWithStatement.class) == null) {
          // with statements invoke all variants
          forceSetAddOnlyCompleteMatches();
        }
      } else {
        forceSetAddOnlyCompleteMatches();
        processOnlyTypes = true;

        addPackageScope(jsClass, refExpr);
      }

    } else if (context instanceof JSProperty) {
      // For a property inside an object literal, the literal's expected type decides which
      // properties to suggest.
      JSObjectLiteralExpression objLiteral = CompletionUtilCoreImpl
        .getOriginalOrSelf((JSObjectLiteralExpression)context.getParent());
      JSType expectedType = JSDialectSpecificHandlersFactory.findExpectedType(objLiteral);

      expectedType = TypeScriptImplementMemberUtil.filterExpectedTypeForImplement(expectedType);
      final JSRecordType recordType = JSVariantRecordTypeConverter.getTypeAsRecord(expectedType, context);
      // A record-shaped expected type is added directly and limits results to complete matches; a
      // named type goes through the type processor instead.
      if (recordType != null) {
        myTypeInfo.addRecordType(recordType);
        forceSetAddOnlyCompleteMatches();
      } else if (expectedType instanceof JSNamedType) {
        new CompletionTypeProcessor(null).process(expectedType, new JSEvaluateContext(null), context);
      }
    } else if (context instanceof JSDocTagValue) {
      processOnlyTypes = true;
    } else if (context instanceof JSDestructuringProperty) {
      // Destructuring properties take their variants from the evaluated type of the enclosing
      // pattern.
      PsiElement parent = context.getParent();
      CompletionTypeProcessor processor = new CompletionTypeProcessor(parent);
      JSTypeEvaluator.evaluateExpressionOrElementTypes(myTargetFile, processor, parent);
    }

    myProcessOnlyTypes = processOnlyTypes;
    myPlaceFilter = JSCompletionPlaceFilter.forPlace(context);
    myProcessOnlyProperties = context instanceof JSProperty || context instanceof JSDestructuringProperty;

    // The base object type is added after some type was processed, except for property-only
    // completion and global contexts, so inherited object members also count.
    if (myTypeInfo.typeWasProcessed() && !myProcessOnlyProperties && !myTypeInfo.isGlobalContext()) {
      myTypeInfo.addBaseObjectType();
    }

    hasSomeSmartnessAvailable = myTypeInfo.hasExplicitNamespace();
    myOriginalElement = CompletionUtil.getOriginalElement(context);
    myReferencedParameterName = referencedParameterName;
    // Runs last because it may depend on the file and context set above.
    initCheckFileLevelAccess();
  }

  /**
   * Dynamic classes accept members not declared in the class, so partial results are allowed
   * again.
   */
  private void updateCanUseOnlyCompleteMatches(final JSClass jsClass) {
    JSAttributeList attributeList = jsClass != null ? jsClass.getAttributeList() : null;
    if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.DYNAMIC)) {
      allowPartialResults();
    }
  }

  /**
   * Names pushed here are treated as already populated: doAdd and populateCompletionList will skip
   * them.
   */
  public void addPushedVariants(@NotNull Set<String> pushedVariants) {
    myPopulatedResultsNames.addAll(pushedVariants);
  }

  /**
   * Adds each element whose lookup string is not yet populated. With keepOverloads false the
   * populated set itself records names, so a batch of foo, foo, bar adds foo and bar. With
   * keepOverloads true a fresh set is used and merged afterwards, so all three are added.
   */
  public void populateCompletionList(Collection<? extends LookupElement> resultsAsObjects,
                                     boolean keepOverloads,
                                     @NotNull CompletionResultSet resultSet) {
    if (resultsAsObjects == null) return;

    Collection<String> visited = keepOverloads ? new HashSet<>() : myPopulatedResultsNames;

    for(LookupElement o: resultsAsObjects) {
      final String text = o.getLookupString();

      if (myPopulatedResultsNames.contains(text)) continue;
      visited.add(text);

      resultSet.addElement(o);
    }

    if (keepOverloads) {
      myPopulatedResultsNames.addAll(visited);
    }
  }

  /**
   * Walks the nearest execution scope and records the accurate names of references whose qualified
   * state equals the flag, skipping the given reference. The assertion requires such a scope and
   * reports the file name when none exists.
   */
  public void collectReferencesUsedInCurrentScope(PsiElement reference, final boolean qualified) {
    final JSExecutionScope scope = PsiTreeUtil.getParentOfType(reference, JSExecutionScope.class);
    assert scope != null : reference.getContainingFile().getName();
    new JSRecursiveElementVisitor() {
      @Override
      public void visitJSReferenceExpression(JSReferenceExpression node) {
        if (node != reference && (node.getQualifier() != null) == qualified) {
          JSQualifiedName name = JSSymbolUtil.getAccurateReferenceName(node);
          if (name != null) {
            myNeighbourReferences.add(name);
          }
        }
        // Continues into children, so references nested in qualifiers and arguments are also seen.
        super.visitJSReferenceExpression(node);
      }

      // nested functions are not visited
      @Override
      public void visitJSFunctionDeclaration(@NotNull JSFunction node) { }

      @Override
      public void visitJSFunctionExpression(final @NotNull JSFunctionExpression node) { }
    }.visitElement(scope);
  }

  /**
   * When the namespace carries non-empty generic arguments, each parent class is wrapped in a
   * JSTypeWithOuterGenerics whose substitutor is carried from the namespace up to that parent.
   * Otherwise the list is returned unchanged.
   */
  @Override
  protected @NotNull List<JSNamespace> addGenericArgumentsForParentClasses(@NotNull JSNamespace namespace, @NotNull List<JSNamespace> parentClasses) {
    JSTypeSubstitutor genericArguments = JSTypeWithOuterGenerics.getGenericArguments(namespace);

    if (genericArguments != null && !genericArguments.isEmpty()) {
      return ContainerUtil.map(parentClasses, parentClass -> {
        final JSQualifiedName parentClassQName = parentClass.getQualifiedName();
        // Both qualified names must exist because the substitution is keyed by their qualified
        // name strings.
        assert parentClassQName != null;
        final JSQualifiedName namespaceQName = namespace.getQualifiedName();
        assert namespaceQName != null;
        JSTypeSubstitutor parentClassTypeSubstitutor = JSGenericTypesEvaluatorBase.applyTypeSubstitutorUpToParentClass(namespaceQName.getQualifiedName(), parentClassQName.getQualifiedName(), myContext, genericArguments);

        return new JSTypeWithOuterGenerics(parentClass, parentClassTypeSubstitutor);
      });
    }

    return parentClasses;
  }

  /**
   * A neighbour like `a.b` is forwarded only when the type info matches its parent `a` in a static
   * context.
   */
  public void addNeighbourReferences(final boolean onlyApplyPriority) {
    for(JSQualifiedName neighbourReference:myNeighbourReferences) {
      if (!myTypeInfo.hasMatchedNamespace(neighbourReference.getParent(), JSContext.STATIC)) continue;
      myVariantsProcessorMerger.addNeighbourReference(neighbourReference, onlyApplyPriority);
    }
  }

  /**
   * Intermediate snapshot: neighbour references are applied with onlyApplyPriority set, and record
   * type elements are not added yet.
   */
  public @NotNull Collection<LookupElement> getCurrentResults() {
    postProcessElements(true);

    List<LookupElement> values = myVariantsProcessorMerger.values();
    return values;
  }

  public void postProcessElements(final boolean onlyApplyPriority) {
    addNeighbourReferences(onlyApplyPriority);
  }

  /**
   * Record type members are added before neighbour references, which are then applied with the
   * flag cleared.
   */
  public @NotNull Collection<LookupElement> getFinalResults() {
    addElementsFromRecordTypes();
    postProcessElements(false);
    List<LookupElement> values = myVariantsProcessorMerger.values();
    return values;
  }

  private void addElementsFromRecordTypes() {
    if (myTypeInfo.getRecordTypes().isEmpty()) return;

    for(JSRecordType recordType:myTypeInfo.getRecordTypes()) {
      myVariantsProcessorMerger.addRecordTypeElements(recordType, myTargetFile, myContext);
    }
  }

  /**
   * No single name is required, since completion gathers candidates of every name.
   */
  @Override
  public String getRequiredName() {
    return null;
  }

  @Override
  public boolean doAdd(@NotNull JSPsiElementBase element) {
    return doAdd(element, null);
  }

  /**
   * Returns true for every filtered-out element; only accepted elements return the merger's
   * result. The checks run in order: name, prefix and place; the element itself; already populated
   * names; acceptability and property access; constructors; private class members; property-only
   * mode. Match kind is then computed.
   */
  public boolean doAdd(@NotNull JSPsiElementBase element, @Nullable JSTypeSubstitutor typeSubstitutor) {
    ProgressManager.checkCanceled();
    String name = element.getName();

    // The access type is computed early so the private check and calcMatchType share it.
    if (name != null && JSNamesValidation.isUnqualifiedType(name) && myPrefixMatcher.prefixMatches(name) && myPlaceFilter.isAcceptable(element)) {
      JSAttributeList.AccessType accessType = getElementAccessType(element);

      if (isOriginalElement(element)) {
        return true;
      }

      if (myPopulatedResultsNames.contains(name)) {
        return true;
      }

      if (isAcceptable(element)!=null) return true;
      // Elements the original element cannot access as a property are skipped.
      if (JSPropertyAccessorChecker.getPropertyAccessError(myOriginalElement,element,true)!=null) return true;

      // Class constructors and properties whose JSDoc has a constructs tag are not offered as
      // variants.
      boolean isClassMember = element.getContext() instanceof JSClass;
      if (isClassMember && JSResolveUtil.isConstructorFunction(element)){
        return true;
      }
      if (element instanceof JSProperty){
        final JSDocComment comment = JSStubBasedPsiTreeUtil.findDocComment(element);
        if (comment != null && comment.hasConstructsTag()){
          return true;
        }
      }

      if (isClassMember && accessType==JSAttributeList.AccessType.PRIVATE) return true;
      if (myProcessOnlyProperties && !isPropertyCandidate(element)) return true;

      // Both refs are filled by calcMatchType; -1 remains when no hierarchy level was found.
      Ref<Integer> typeHierarchyLevel = new Ref<>(-1);
      Ref<Boolean> isAccessible = Ref.create(true);

      MatchType matchType = calcMatchType(element, accessType, typeHierarchyLevel, isAccessible);
      // Inaccessible classes are dropped outright, while other inaccessible complete matches are
      // demoted to partial below.
      if (element instanceof JSClass && !isAccessible.get()) {
        return true;
      }
      if (matchType == MatchType.PARTIAL || !isAccessible.get() && isCompleteOrWithContextMatchType(matchType)) {
        // Private `#` items are dropped here unless private sharp field access is enabled.
        if (!myPrivateSharpFieldAccess && JSUtils.isPrivateSharpItem(element)) return true;
        return addPartialMatch(element, name);
      } else if (isCompleteOrWithContextMatchType(matchType)) {
        return addCompleteMatch(element, name, matchType, typeHierarchyLevel.get(), typeSubstitutor);
      } else {
        return true;
      }
    } else {
      return true;
    }
  }

  /**
   * Also matches the definition around the completed reference, so completing `x` in `x = 1` does
   * not suggest that same definition of `x`.
   */
  protected boolean isOriginalElement(@NotNull JSPsiElementBase element) {
    if (element.isEquivalentTo(myOriginalElement)) return true;

    if (myOriginalElement instanceof JSReferenceExpression) {
      final PsiElement parent = myOriginalElement.getParent();
      if (parent instanceof JSDefinitionExpression && element.isEquivalentTo(parent)) return true;
    }

    return false;
  }

  /**
   * Implicit properties, definition expressions, object properties and interface members count as
   * properties.
   */
  public boolean isPropertyCandidate(@NotNull JSPsiElementBase element) {
    if (element instanceof JSImplicitElement && ((JSImplicitElement)element).getType() == JSImplicitElement.Type.Property) {
      return true;
    }
    if (element instanceof JSDefinitionExpression) return true;
    return element instanceof JSProperty || (element instanceof TypeScriptTypeMember &&
                                      JSUtils.getMemberContainingClass(element) instanceof TypeScriptInterface);
  }

  /**
   * Starts from the qualified-item match and demotes it to partial when it is private in type-only
   * mode, when the place filter marks it partial, or when it is complete but inaccessible at
   * hierarchy level above 0, such as an inaccessible member of a parent class at level 1.
   */
  private @NotNull BaseJSSymbolProcessor.MatchType calcMatchType(@NotNull JSPsiElementBase element, @NotNull JSAttributeList.AccessType accessType, @NotNull Ref<Integer> typeHierarchyLevel,
                                                                 @NotNull Ref<Boolean> isAccessible) {
    MatchType matchType = isAcceptableQualifiedItem(element, typeHierarchyLevel, isAccessible);

    if (accessType == JSAttributeList.AccessType.PRIVATE && myProcessOnlyTypes) matchType = MatchType.PARTIAL;
    if (isCompleteOrWithContextMatchType(matchType) && myPlaceFilter.isPartialResult(element)) matchType = MatchType.PARTIAL;
    if (matchType == MatchType.COMPLETE && typeHierarchyLevel.get() > 0 && !isAccessible.get()) matchType = MatchType.PARTIAL;
    return matchType;
  }

  @Override
  protected JSAttributeList.@NotNull AccessType getElementAccessType(final @NotNull JSPsiElementBase element) {
    boolean seemsToBePrivateSymbol = JSVisibilityUtil.seemsToBePrivateSymbol(element.getName());

    if (seemsToBePrivateSymbol && element.getAccessType() == JSAttributeList.AccessType.PACKAGE_LOCAL) {
      return JSAttributeList.AccessType.PRIVATE;
    }
    return super.getElementAccessType(element);
  }

  private boolean addCompleteMatch(@NotNull PsiElement element,
                                   @Nullable String name,
                                   @NotNull MatchType matchType,
                                   int nestingLevel,
                                   @Nullable JSTypeSubstitutor typeSubstitutor) {
    if (name == null) return true;

    // A lowered priority at this place counts as one extra nesting level, so level 0 becomes 1.
    if (element instanceof JSPsiElementBase && myPlaceFilter.isLoweredPriority((JSPsiElementBase)element)) nestingLevel++;

    JSLookupPriority priority = getPriority(name, matchType, nestingLevel);

    return myVariantsProcessorMerger.addResult(element, name, priority, matchType, typeSubstitutor);
  }

  /**
   * In a global context outside type-only mode every complete match gets the same partial-match
   * priority. Otherwise nesting is used, raised by 5 in a global context, so level 2 in a
   * type-only global context becomes 7.
   */
  private JSLookupPriority getPriority(@NotNull String name, @NotNull MatchType matchType, final int nestingLevel) {
    int finalNestingLevel = nestingLevel;
    if (myTypeInfo.isGlobalContext()) finalNestingLevel += 5;
    return myTypeInfo.isGlobalContext() && !myProcessOnlyTypes ?
                  JSLookupPriority.getLookupPriority(MatchType.PARTIAL, false, false) :
                   JSLookupPriority.getSameTypeValue(name.equals(myReferencedParameterName), matchType, finalNestingLevel);
  }

  private boolean addPartialMatch(@NotNull PsiElement element, @Nullable String name) {
    if (name == null) return true;
    // Partial matches are dropped entirely once the processor has switched to complete matches
    // only.
    if (addOnlyCompleteMatches()) return true;

    boolean relevantFileOrDirectory = isFromRelevantFileOrDirectory();

    JSLookupPriority priority = JSLookupPriority.getLookupPriority(null, relevantFileOrDirectory, hasSomeSmartnessAvailable);
    return myVariantsProcessorMerger.addResult(element, name, priority, MatchType.PARTIAL, null);
  }

  @Override
  public @NotNull PsiFile getTargetFile() {
    return myTargetFile;
  }

  @Override
  public @NotNull PrefixMatcher getPrefixMatcher() {
    return myPrefixMatcher;
  }

  /**
   * Evaluates a qualifier or expected type and records the resulting types in the outer
   * processor's type info. It may also switch the outer processor to complete matches only.
   */
  private class CompletionTypeProcessor extends JSTypeProcessorBase {
    private final @Nullable PsiElement myOriginalQualifier;

    CompletionTypeProcessor(@Nullable PsiElement qualifier) {
      myOriginalQualifier = qualifier;
    }

    @Override
    public void process(final @NotNull JSType type, final @NotNull JSEvaluateContext evaluateContext, PsiElement source) {
      // Each expanded form of the type is processed first, then the type itself, so unions and
      // aliases contribute all their members.
      JSTypeUtils.processExpandedType(candidate -> {
        processCandidate(candidate, evaluateContext, source);
        return true;
      }, type, false, true, false);

      processCandidate(type, evaluateContext, source);
    }

    @Override
    protected void applyTypeToState(JSType type, @Nullable PsiElement source) {
      super.applyTypeToState(type, source);

      if(type instanceof JSRecordType) {
        if (type.isSourceStrict()) VariantsProcessor.this.setAddOnlyCompleteMatches();
        return ;
      }

      JSNamespace namespace = JSTypeUtils.getNamespaceMatchingType(type, true);

      if (namespace == null || namespace.getQualifiedName() == null) return;
      if (VariantsProcessor.this.isStrictTypingPossible(source, type)) {
        VariantsProcessor.this.setAddOnlyCompleteMatches();
      }
    }

    @Override
    protected boolean isMakeAddedNamespaceStrict() {
      return true;
    }
  }
}
