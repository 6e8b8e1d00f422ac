/*
 * Collects the members reachable through a qualifier's type during JavaScript, TypeScript and
 * ActionScript reference resolution, and passes each found element to the sink through execute or
 * addResult. process picks a route by type kind: module types go through their export
 * declarations, class-expression types through the class's declarations, and record types through
 * their members plus the members of Object or the function type. JSON objects contribute their
 * properties, stylesheets their CSS class selectors, and ActionScript classes their declarations.
 * The public resolved field records whether the member set is known to be complete, and
 * noMoreResultsPossible reads it. Nested passes change the sink's nesting level, the static flag
 * or the type context for a while and put them back afterwards.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.json.psi.JsonElement;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.ecmascript6.resolve.JSModuleElementsProcessor;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedItemProcessor;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImplicitMemberForComputedPropertyImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptMergedTypeImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageWrapper;
import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.processors.JSQualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElement;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeFunctionPropertySignatureImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSExtendingTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSModuleTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSSimpleRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JsonObjectType;
import com.intellij.lang.javascript.psi.types.evaluable.JSClassExpressionType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.util.AstLoadingFilter;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QualifiedItemProcessor<T extends ResultSink> extends SinkResolveProcessor<T> implements JSQualifiedItemProcessor,
                                                                                                    JSModuleElementsProcessor {
  /**
   * Both dialect flags are fixed in the constructor and stay false when no dialect can be found;
   * they decide when a found member, a resolved prefix or an inaccessible element makes the member
   * set final.
   */
  protected final boolean myEcma;
  protected final boolean myTypeScript;

  public QualifiedItemProcessor(T sink, PsiFile containingFile) {
    super(sink);

    // When place is null the containing file decides the dialect instead.
    DialectOptionHolder holder = DialectDetector.dialectOfElement(ObjectUtils.coalesce(place, containingFile));
    myEcma = holder != null && holder.isECMA4;
    myTypeScript = holder != null && holder.isTypeScript;

    // Hierarchy processing is switched on for every instance.
    setToProcessHierarchy(true);
  }

  /**
   * States of member lookup: Resolved means no other members can exist, Unknown means no
   * conclusion, and PrefixUnknown is set when the qualifier's type is any or the qualifier's type
   * is XML or XMLList.
   */
  public enum TypeResolveState {
    Unknown, Resolved, ResolvedAllowsExtras, Undefined,
    PrefixUnknown; // todo: this is due to weird xml semantics ( comments + xml subtag names )

    public boolean isResolved() {
      return this == Resolved || this == ResolvedAllowsExtras;
    }

    /**
     * Undefined is not resolved, yet it is still accepted for reference resolution.
     */
    public boolean isSuitableForReferenceResolve() { return isResolved() || this == Undefined; }
  }

  /**
   * Starts as Unknown; forceResolvedState overwrites any earlier value, including PrefixUnknown.
   */
  public TypeResolveState resolved = TypeResolveState.Unknown;

  protected void forceResolvedState() {
    resolved = TypeResolveState.Resolved;
  }

  @Override
  public final void process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    // For an any type, isDummyResolve checks whether the source is the place's own qualifier (or
    // the callee of a call used as qualifier); for `foo().bar` with source `foo` the state becomes
    // PrefixUnknown, otherwise it is reset to Unknown. XmlToken sources keep the current state.
    if (type instanceof JSAnyType && !(source instanceof XmlToken)) {
      boolean currentIsNotResolved = isDummyResolve(source, place);

      resolved = currentIsNotResolved ? TypeResolveState.PrefixUnknown : TypeResolveState.Unknown;
    }

    if (type instanceof JSModuleTypeImpl) {
      final JSExecutionScope module = ((JSModuleTypeImpl)type).getModule();
      // A false return means processing stopped on a found export, so the member set is treated as
      // final.
      if (!ES6PsiUtil
        .processExportDeclarationInScope(module, this, evaluateContext, ((JSModuleTypeImpl)type).isFromRequire(), null)) {
        forceResolvedState();
      }
      return;
    }

    // Module and class-expression types return before substitute is applied. Only static members
    // are visited when the class expression type is in the static context.
    if (type instanceof JSClassExpressionType) {
      boolean isStatic = ((JSClassExpressionType)type).getJSContext() == JSContext.STATIC;
      final JSClassExpression element = ((JSClassExpressionType)type).getElement();

      AccessibilityProcessingHandler.processWithStatic(this, isStatic,
                                                       () -> element.processDeclarations(this, ResolveState.initial(), element, place));
      return;
    }

    type = type.substitute(); // to make sure get "effective" nonTypedef from (maybe) typedef
    processImpl(type, evaluateContext, source);
  }

  protected void processImpl(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    // An unconstrained generic parameter is passed on unchanged.
    if (type instanceof JSGenericParameterImpl) {
      final JSType constraintType = ((JSGenericParameterImpl)type).getConstraintType();

      if (constraintType != null) {
        type = constraintType;
      }
    }

    if (type instanceof JSRecordType) {
      processRecordTypeImpl(((JSRecordType)type));

      // A source-strict TypeScript record can have no members beyond its own, unless the state is
      // already PrefixUnknown from an untyped qualifier.
      if (myTypeScript && ((JSRecordType)type).isSourceStrict() && resolved != TypeResolveState.PrefixUnknown) forceResolvedState();

      return;
    }

    // There is no return here, so a JSON object type also goes on to the expanded-type and
    // ActionScript steps below.
    if (type instanceof JsonObjectType) {
      PsiElement element = ((JsonObjectType)type).getSourceElement();
      if (element instanceof JsonElement) {
        processResolvedElement(element, evaluateContext);
      }
    }

    if (type instanceof JSExtendingTypeImpl) {
      final JSExtendingTypeImpl extendingType = (JSExtendingTypeImpl)type;

      JSTypeEvaluator.evaluateWithGuard(
        type,
        evaluateContext,
        () -> {
          // todo: maybe cache better results here ?
          process(extendingType.getType(), evaluateContext, source);
          // Parent-type members are collected one nesting level deeper than the type's own
          // members, for example level 0 for own members and level 1 for the parent's; the old
          // level is restored afterwards so that later passes are not shifted.
          int l = getResultSink().getNestingLevel();
          getResultSink().setNestingLevel(l + 1);
          process(extendingType.getParentType(), evaluateContext, source);
          getResultSink().setNestingLevel(l);

          return null;
        }
      );

      return;
    }
    // The ActionScript class lookup runs only when expanding the type did not stop processing.
    if (!JSTypeUtils.processExpandedType(this, type, evaluateContext, source)) return;
    processActionScriptClass(type, evaluateContext, source);
  }

  private void processActionScriptClass(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext,
                                        @Nullable PsiElement source) {
    // The lookup is used only in the ECMA4 dialect or for XML-backed class sources.
    if (!myEcma && !(source instanceof XmlBackedJSClass)) return;
    final String typeString = JSTypeUtils.getQualifiedNameMatchingType(type, true);
    if (type instanceof JSAnyType || typeString == null) return;
    PsiElement qualifierResolveResult;
    final PsiElement placeParent = place.getParent();
    // A place inside a reference-list member, such as an extends or implements entry, resolves in
    // type context.
    boolean setTypeContext = placeParent instanceof JSReferenceListMember;

    // A source that is already a class or XML file is used directly; otherwise the class is looked
    // up by the type's qualified name from place.
    qualifierResolveResult = source instanceof JSClass || source instanceof XmlFile ?
                             source :
                             JSClassResolver.findClassFromNamespace(typeString, place);

    // Instance members are visited here, with the static flag off unless addTypeFromClass turns it
    // back on.
    if (qualifierResolveResult instanceof JSQualifiedNamedElement && needProcessTypeMembers(source, qualifierResolveResult)) {
      final PsiElement typeSource = evaluateContext.getSource();
      AccessibilityProcessingHandler.processWithStatic(this, false,
                                                       () -> {
                                                         addTypeFromClass(type, evaluateContext, typeString, typeSource, setTypeContext,
                                                                          (JSQualifiedNamedElement)qualifierResolveResult);
                                                         return true;
                                                       }
      );
    }

    if (type instanceof JSObjectType) {
      // this result has always jsobject type ref and no properties
      resolved = TypeResolveState.Unknown;
    }
    else if (!(qualifierResolveResult instanceof JSQualifiedNamedElement) && type.isSourceStrict()) {
      forceResolvedState();
    }
  }

  @Override
  public void processAdditionalType(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, PsiElement source) {
    process(type, evaluateContext, source);
  }

  @Override
  public void processResolvedElement(@NotNull PsiElement element, @NotNull JSEvaluateContext evaluateContext) {
    // The static helper returns false when it has fully handled the element, and then no further
    // members are expected.
    if (!processResolvedElement(element, this)) {
      forceResolvedState();
    }
  }

  /**
   * Returns false after a stylesheet, a package wrapper, or a JSON object whose property matches
   * the processor's name; returns true for other elements, for a named lookup with no match, and
   * after listing all JSON properties when there is no name.
   */
  public static boolean processResolvedElement(@NotNull PsiElement element, @NotNull JSResolveProcessor processor) {
    if (element instanceof JsonElement) {
      JsonValue value = null;

      if (element instanceof JsonFile) {
        JsonFile file = (JsonFile)element;
        // Reading the top-level value may need the file's syntax tree, so tree loading is allowed
        // for this call.
        value = AstLoadingFilter.forceAllowTreeLoading(file, () -> file.getTopLevelValue());
      }
      else if (element instanceof JsonProperty) {
        value = ((JsonProperty)element).getValue();
      }
      else if (element instanceof JsonValue) {
        value = (JsonValue)element;
      }

      // For `{"a":1,"b":2}` with name "b", only property b is executed and the method returns
      // false; with a null name, both a and b are executed and the method returns true.
      if (value instanceof JsonObject) {
        String name = processor.getName();
        if (name != null) {
          JsonProperty property = ((JsonObject)value).findProperty(name);

          if (property != null) {
            processor.execute(property, ResolveState.initial());
            return false;
          }
        } else {
          List<JsonProperty> list = ((JsonObject)value).getPropertyList();
          for(JsonProperty property:list) {
            processor.execute(property, ResolveState.initial());
          }
        }
      }
    } else if (element instanceof StylesheetFile) {
      CssStylesheet stylesheet = ((StylesheetFile)element).getStylesheet();

      if (stylesheet != null) {
        processCssClasses(stylesheet, processor);
      }
      return false;
    }
    else if (element instanceof JSPackageWrapper) {
      // don't go into inner package elements for package result
      element.processDeclarations(processor, ResolveState.initial(), null, element);
      return false;
    }
    return true;
  }

  /**
   * Visits every CSS class selector in the stylesheet's rulesets, including nested rulesets at any
   * depth.
   */
  private static void processCssClasses(@NotNull CssStylesheet stylesheet, @NotNull JSResolveProcessor processor) {
    for (CssRuleset cssRuleset : stylesheet.getRulesets()) {
      processCssClasses(cssRuleset, processor);
    }
  }

  private static void processCssClasses(@NotNull CssRuleset cssRuleset, @NotNull JSResolveProcessor processor) {
    for (CssSelector selector : cssRuleset.getSelectors()) {
      // For `.a .b:hover {}`, the suffixes .a and .b are reported, while the pseudo-class is
      // skipped because it is not a CssClass.
      for (CssSimpleSelector simpleSelector : selector.getSimpleSelectors()) {
        for (CssSelectorSuffix selectorSuffix : simpleSelector.getSelectorSuffixes()) {
          if (selectorSuffix instanceof CssClass) {
            String name = selectorSuffix.getName();
            if (name != null) {
              processor.execute(selectorSuffix, ResolveState.initial());
            }
          }
        }
      }
    }

    for(CssRuleset r:cssRuleset.getNestedRulesets()) {
      processCssClasses(r, processor);
    }
  }

  /**
   * Handles record types in stages: a class-expression or object-type-literal source is walked
   * directly; an object literal gives its properties first; then property signatures, inherited
   * members and a string-indexer fallback follow.
   */
  private void processRecordTypeImpl(@NotNull JSRecordType type) {
    if (type == JSTypeCastUtil.NO_RECORD_TYPE) return;

    final PsiElement sourceElement = type.getSource().getSourceElement();

    // Only unit-test mode reports a missing source; elsewhere processing goes on with a null
    // source.
    if (sourceElement == null && ApplicationManager.getApplication().isUnitTestMode()) {
      Logger.getInstance(getClass()).error(new AssertionError("Record type source must be not empty"));
    }

    final boolean isSimpleRecordWithDefinedSource = type instanceof JSSimpleRecordTypeImpl && sourceElement != null && sourceElement.isValid();
    final boolean isTypeScriptObjectType = sourceElement instanceof TypeScriptObjectType;
    if (isSimpleRecordWithDefinedSource &&
        (sourceElement instanceof JSClassExpression ||
         isTypeScriptObjectType)) {
      Stream<JSType> constructors = JSTypeUtils.getFunctionType(type, true, place);

      // Static members are included only when getFunctionType yields at least one type for this
      // record.
      getAccessibilityProcessingHandler().setProcessStatics(constructors.findAny().isPresent());

      // Inherited members are still searched when the declarations pass did not stop, or when
      // everything found so far for a TypeScript object type is an index signature.
      boolean processBaseDeclarations = sourceElement.processDeclarations(this, ResolveState.initial(), sourceElement, place) ||
                                        isTypeScriptObjectType && hasOnlyIndexers(getResults());

      if (processBaseDeclarations && isTypeScriptObjectType) {
        boolean hasCallSignature = false;
        boolean hasConstructSignature = false;

        for (JSRecordType.TypeMember typeMember : ((TypeScriptObjectType)sourceElement).getTypeMembers()) {
          // A call signature with new counts as a construct signature, and one without new counts
          // as a plain call signature; both flags pick the parent type below.
          hasCallSignature |= typeMember instanceof JSRecordType.CallSignature && !((JSRecordType.CallSignature)typeMember).hasNew();
          hasConstructSignature |= typeMember instanceof JSRecordType.CallSignature && ((JSRecordType.CallSignature)typeMember).hasNew();
        }

        processSuperClassMembers(sourceElement, hasCallSignature, hasConstructSignature);
      }

      return;
    } else if (isSimpleRecordWithDefinedSource && sourceElement instanceof JSObjectLiteralExpression) {
      // handle properties better
      for(JSProperty p : ((JSObjectLiteralExpression)sourceElement).getProperties()) {
        // Object-literal properties are executed before the property signatures below, so the same
        // member can be offered by both passes.
        if (!execute(p, ResolveState.initial())) return;
      }
    }

    // Dynamic resolve adds members only as possible candidates; it applies to records without a
    // usable simple source when the sink is a ResolveResultSink and the source is missing or not
    // TypeScript.
    boolean isDynamicResolve = !isSimpleRecordWithDefinedSource &&
                               getResultSink() instanceof ResolveResultSink &&
                               (sourceElement == null || !DialectDetector.isTypeScript(sourceElement));

    for (JSRecordType.PropertySignature typeMember : type.getProperties()) {
      String name = getName();
      // With a null name, as in completion, every property signature is processed.
      if (name != null && !name.equals(typeMember.getMemberName())) continue;

      if (!processRecordTypeMember(sourceElement, isSimpleRecordWithDefinedSource, isDynamicResolve, typeMember)) return;
    }

    // TypeScript records also get the members of Object, or of the function type when call or
    // construct signatures exist.
    if (sourceElement != null && sourceElement.isValid() && DialectDetector.isTypeScript(sourceElement)) {
      boolean hasCallSignature = false;
      boolean hasNew = false;

      List<JSRecordType.CallSignature> signatures = type.getCallSignatures();
      for (JSRecordType.CallSignature signature : signatures) {
        hasCallSignature |= !signature.hasNew();
        hasNew |= signature.hasNew();
      }

      processSuperClassMembers(sourceElement, hasCallSignature, hasNew);
    }

    // Fallback for a named lookup that found nothing: a non-computed string indexer yields an
    // implicit member with the indexer's type, so `.foo` on `{[k: string]: number}` resolves to a
    // number-typed foo.
    if (getName() != null && type.hasIndexers()) {
      final List<PsiElement> results = getResults();

      if (results == null || results.isEmpty()) {
        final JSRecordType.IndexSignature indexer = type.findIndexer(JSRecordType.IndexSignatureKind.STRING);
        if (indexer != null && !indexer.isForComputedProperty()) {
          // direct indexer access
          PsiElement element = ObjectUtils.coalesce(indexer.getMemberSource().getSingleElement(), sourceElement);
          // Without an indexer element or record source there is nothing to anchor the implicit
          // member to.
          if (element == null) return;
          execute(
            new TypeScriptImplicitMemberForComputedPropertyImpl(getName(), indexer.getMemberType(), element, false),
            ResolveState.initial()
          );
        }
      }
    }
  }

  /**
   * True for an empty list, because allMatch holds for no elements; false for null.
   */
  public static boolean hasOnlyIndexers(List<PsiElement> results) {
    return results != null && results.stream().allMatch(e -> e instanceof TypeScriptIndexSignature);
  }

  /**
   * Returns false when execute stopped on some element; all elements of the member are still
   * handled before that is reported.
   */
  private boolean processRecordTypeMember(@Nullable PsiElement sourceElement,
                                          boolean isSimpleRecordWithDefinedSource,
                                          boolean isDynamicResolve,
                                          @NotNull JSRecordType.TypeMember typeMember) {
    final Collection<PsiElement> elements = getElementsForTypeMember(typeMember, sourceElement, !isSimpleRecordWithDefinedSource);
    boolean added = false;
    for (PsiElement element: elements) {
      if (element == null) continue;
      if (isDynamicResolve) {
        addPossibleCandidateResult(element, null);
      }
      // at time when we requested record type as source we're gone without member resolve
      // just optimization not to waste time there
      else if (element instanceof JSImplicitElement && !(element instanceof TypeScriptProxyImplicitElement)) {
        addResult(element);
      }
      else {
        if (!execute(element, ResolveState.initial())) {
          added = true;
        }
      }
    }
    return !added;
  }

  /**
   * Inherited Object or function members are collected at nesting level 10, with statics off, so
   * they rank below the type's own members; both settings are restored in finally, even if the
   * lookup throws.
   */
  private void processSuperClassMembers(@NotNull PsiElement sourceElement, boolean hasCallSignature, boolean hasNew) {
    final int level = getResultSink().getNestingLevel();
    boolean processStatics = getAccessibilityProcessingHandler().isProcessStatics();
    getResultSink().setNestingLevel(10);
    getAccessibilityProcessingHandler().setProcessStatics(false);

    try {
      // With no signatures the parent is "Object"; otherwise the function type name is used, and
      // that name depends on whether a construct signature exists.
      String classParentName = !hasCallSignature && !hasNew ? "Object" : JSTypeUtils.getFunctionTypeName(sourceElement.getContainingFile(), hasNew);

      for(JSQualifiedNamedElement obj : TypeScriptClassResolver.getInstance().findElementsByQNameFilteredByConfig(classParentName, sourceElement)) {
        TypeScriptQualifiedItemProcessor.processNamespaceChildren(this, ResolveState.initial(), sourceElement, place, obj);
      }
    } finally {
      getResultSink().setNestingLevel(level);
      getAccessibilityProcessingHandler().setProcessStatics(processStatics);
    }
  }

  /**
   * Maps a type member to PSI elements: a member that is itself an element is returned as-is,
   * composite function signatures are flattened recursively, and property signatures get implicit
   * elements when requested; otherwise the member's single source element is returned, or an empty
   * list.
   */
  @NotNull
  public static Collection<PsiElement> getElementsForTypeMember(@NotNull JSRecordType.TypeMember typeMember,
                                                                @Nullable PsiElement sourceElement,
                                                                boolean createImplicitElement) {
    if (typeMember instanceof PsiElement) return Collections.singletonList((PsiElement)typeMember);
    if (typeMember instanceof JSCompositeFunctionPropertySignatureImpl) {
      ArrayList<PsiElement> results = new ArrayList<>();

      for (JSRecordType.PropertySignature signature : ((JSCompositeFunctionPropertySignatureImpl)typeMember).getMembers()) {
        results.addAll(getElementsForTypeMember(signature, sourceElement, createImplicitElement));
      }

      return results;
    }

    JSRecordType.MemberSource ownSource = typeMember.getMemberSource();

    if (createImplicitElement &&
        typeMember instanceof JSRecordType.PropertySignature) {
      final JSRecordType.PropertySignature propertySignature = (JSRecordType.PropertySignature)typeMember;
      JSType propertySignatureType = propertySignature.getJSType();

      return createImplicitElements(sourceElement, propertySignature, propertySignatureType);
    }

    return ContainerUtil.createMaybeSingletonList(ownSource.getSingleElement());
  }

  @NotNull
  private static Collection<PsiElement> createImplicitElements(@Nullable PsiElement sourceElement,
                                                               @NotNull JSRecordType.PropertySignature propertySignature,
                                                               @Nullable JSType propertySignatureType) {
    JSRecordType.MemberSource source = propertySignature.getMemberSource();

    // A non-merged member gets one local implicit element anchored at its own source, or at the
    // record's source when it has none; it has minor importance when it has no type.
    if (!source.isMerged()) {
      final PsiElement propertySource = source.getSingleElement();
      final boolean hasType = propertySignatureType != null;
      final boolean isConst = propertySignature.isConst();

      PsiElement provider = ObjectUtils.coalesce(propertySource, sourceElement);
      // With no anchor at all, no element is produced.
      if (provider == null) return ContainerUtil.emptyList();

      final String name = propertySignature.getMemberName();
      final JSLocalImplicitElementImpl element = new JSLocalImplicitElementImpl(name, propertySignatureType, provider, null) {
        @Override
        public boolean hasMinorImportance() {
          return !hasType;
        }

        @Override
        public boolean isConst() {
          return isConst;
        }
      };
      return ContainerUtil.createMaybeSingletonList(element);
    }

    final List<PsiElement> elements = source.getAllSourceElements();
    // Readonly if any source says so. Optional needs both the signature and the source to be
    // optional, unless the source forces it; `&&` binds before `||`.
    final boolean readonly = propertySignature.isConst() || source.isReadonly() || source.isForceReadonly();
    final boolean optional = propertySignature.isOptional() && source.isOptional() || source.isForceOptional();
    final boolean hasSingleDoc = source.hasSingleDocumentation();

    // Merged members get one implicit element per non-null source element, and all of them share
    // the same name, type and flags.
    return elements
      .stream()
      .filter(e -> e != null)
      .map(e -> new TypeScriptMergedTypeImplicitElementImpl(
             propertySignature.getMemberName(),
             propertySignatureType, e, readonly,optional, hasSingleDoc, source.getSourceKind()
      ))
      .collect(Collectors.toList());
  }

  public void addTypeFromClass(final JSType type,
                               final JSEvaluateContext evaluateContext,
                               final String typeString,
                               final PsiElement typeSource,
                               final boolean setTypeContext,
                               final JSQualifiedNamedElement jsClass) {
    // An MXML RemoteObject tag gives its method subtags as members and is then treated as fully
    // resolved, skipping the class's own declarations.
    if ("RemoteObject".equals(jsClass.getName()) &&
        typeSource instanceof JSOffsetBasedImplicitElement &&
        ((JSOffsetBasedImplicitElement)typeSource).getType() == JSImplicitElement.Type.Tag
      ) {
      final XmlTag tag = PsiTreeUtil.getParentOfType(((JSOffsetBasedImplicitElement)typeSource).getElementAtOffset(), XmlTag.class);
      for (XmlTag method : tag.findSubTags("method", tag.getNamespace())) {
        if (!execute(method, ResolveState.initial())) break;
      }
      forceResolvedState();
      // skip normal processing of this implicit element since it does not contain actually relevant information of this class
      return;
    }

    boolean statics = false;
    final JSReferenceExpression evaluateQualifier;

    // A qualifier that resolves to the class itself means static access, so `Foo.bar` looks for
    // statics, while `Foo().bar`, `(Foo).bar` and a reference used as a call or in parentheses do
    // not.
    if (JSPsiImplUtils.isTheSameClass(typeSource, jsClass) && (evaluateQualifier = evaluateContext.getProcessedExpression()) != null) {
      final JSExpression placeQualifier = evaluateQualifier.getQualifier();

      if (!(placeQualifier instanceof JSCallExpression) && // SomeClass().someFun() should not be treated as static SomeClass.someFun();
          !(evaluateQualifier.getParent() instanceof JSCallExpression) &&
          !(evaluateQualifier.getParent() instanceof JSParenthesizedExpression) &&
          !(placeQualifier instanceof JSParenthesizedExpression)) { // ((someFun()).statics)
        statics = true;
      }
    }

    if (type instanceof JSNamedType && ((JSNamedType)type).isStaticOrInstance() == JSContext.STATIC) {
      statics = true;
    }

    // The static flag is set here and stays set after this method returns; it is not restored.
    getAccessibilityProcessingHandler().setProcessStatics(statics);
    if (statics) {
      setTypeName(jsClass.getQualifiedName());
    }

    // The type-context and member-processing flags are saved so that the finally block can put
    // them back after a reference-list lookup.
    boolean saveSetTypeContext = isTypeContext();
    boolean saveToProcessMembers = isToProcessMembers();

    if (setTypeContext) {
      setTypeContext(setTypeContext);
      setToProcessMembers(false);
    }

    try {
      if (!resolved.isResolved() && ("XML".equals(typeString) || "XMLList".equals(typeString))) {
        // semantics for xml is really complicated and proper treatment may involve( and does in some cases ) a lot of js-evaluation garbage
        // so we'd like to treat this special-case as a whole
        resolved = TypeResolveState.PrefixUnknown;
      }
      // Stopping on a found declaration makes the member set final.
      if (!jsClass.processDeclarations(this, ResolveState.initial(), jsClass, place)) {
        forceResolvedState();
      }
      if (myEcma) {
        // ECMA4 classes without the dynamic modifier cannot have extra properties. This assumes
        // the class element is an attribute-list owner.
        final JSAttributeList attrList = ((JSAttributeListOwner)jsClass).getAttributeList();

        if (attrList == null || !attrList.hasModifier(JSAttributeList.ModifierType.DYNAMIC)) {
          forceResolvedState();// no properties other than we resolved can exist
        }
      }
    } finally {
      if (setTypeContext) {
        setTypeContext(saveSetTypeContext);
        setToProcessMembers(saveToProcessMembers);
      }
    }
  }

  protected boolean needProcessTypeMembers(final PsiElement element, final PsiElement qualifierResolveResult) {
    return qualifierResolveResult instanceof JSClass;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    // When only packages are wanted, any other element is skipped, and returning true keeps the
    // walk going.
    if (needPackages() &&
        !(element instanceof JSPackageWrapper)) return true;

    // With an untyped qualifier, named functions are skipped unless the place is the callee of a
    // call, which avoids computing their types.
    if (resolved == TypeResolveState.PrefixUnknown &&
        myName != null &&
        element instanceof JSFunction) {
      if (!(place.getParent() instanceof JSCallExpression)) return true; // optimization to skip type computation
    }

    boolean result = super.execute(element, state);

    // In ECMA4, the first accepted result ends the lookup.
    if (myEcma && getResult() != null) {
      forceResolvedState();
    }
    return result;
  }

  @Override
  public void prefixResolved() {
    // Once the qualifier prefix resolves, only ECMA4 and TypeScript treat the member set as final.
    if (myEcma || myTypeScript) forceResolvedState();
  }

  @Override
  protected void elementIsNotAccessible(PsiElement element) {
    super.elementIsNotAccessible(element);
    if (myEcma || myTypeScript) forceResolvedState();
  }

  /**
   * True when the element is the place's qualifier, as recovered by getOriginalQualifier, or the
   * callee of a call expression used as that qualifier.
   */
  private static boolean isDummyResolve(PsiElement element, PsiElement place) {
    if (place instanceof JSReferenceExpressionImpl) {
      JSExpression originalQualifier = BaseJSSymbolProcessor.getOriginalQualifier(((JSReferenceExpressionImpl)place).getResolveQualifier());
      if (originalQualifier instanceof JSCallExpression) {
        originalQualifier = ((JSCallExpression)originalQualifier).getMethodExpression();
      }

      return originalQualifier == element;
    }
    return false;
  }

  /**
   * Resolved always ends the lookup; Undefined ends it only in ECMA4 or TypeScript, and
   * PrefixUnknown only in ECMA4.
   */
  public boolean noMoreResultsPossible() {
    return resolved == TypeResolveState.Resolved ||
           (resolved == TypeResolveState.Undefined && (myTypeScript || myEcma)) ||
           (resolved == TypeResolveState.PrefixUnknown && myEcma);
  }

  public void evaluateExpressionOrElementType(@NotNull final PsiElement element,
                                              @Nullable final PsiFile targetFile) {
    // This processor receives the evaluated types of the element, so the process methods above run
    // for each type found.
    JSCompleteTypeEvaluationProcessor.evaluateTypes(element, targetFile, this, true);
  }
}
