/*
 * Runs a change-signature refactoring for a JavaScript-family function: it collects the function's
 * declarations across the inheritance hierarchy, the references to them, a paired accessor and
 * backing field, and any functions that receive propagated parameters. findUsages returns
 * FunctionDeclarationUsageInfo, FieldDeclarationUsageInfo and OtherUsageInfo entries.
 * preprocessUsages turns those entries into conflict messages before anything is changed.
 * performRefactoring rewrites every declaration first, and only then rewrites the call, pipe and
 * tagged-template usages. A RequiredImportProcessor, chosen from the function's dialect, gathers
 * the imports needed by inserted default values and types while the edits run, and its finish step
 * runs after all edits.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.flex.ECMAScriptImportOptimizer;
import com.intellij.lang.javascript.flex.ImportUtils;
import com.intellij.lang.javascript.inspections.ES6RedundantNestingInTemplateLiteralInspection;
import com.intellij.lang.javascript.modules.imports.JSImportAction;
import com.intellij.lang.javascript.modules.imports.JSImportCandidate;
import com.intellij.lang.javascript.modules.imports.JSPlaceElementFilter;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSPipeExpression;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.e4x.JSE4XNamespaceReference;
import com.intellij.lang.javascript.psi.ecma6.ES6TaggedTemplateExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.refactoring.JSChangeVisibilityUtil;
import com.intellij.lang.javascript.refactoring.JSDefaultRenameProcessor;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringConflictsUtil;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.javascript.validation.ValidateTypesUtil;
import com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementDescriptionUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.changeSignature.ParameterInfo;
import com.intellij.refactoring.util.RefactoringDescriptionLocation;
import com.intellij.refactoring.util.RefactoringUIUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSChangeSignatureProcessor extends BaseRefactoringProcessor {
  public static final Logger LOG = Logger.getInstance(JSChangeSignatureProcessor.class.getName());
  /**
   * Member that owns myMethod, as returned by JSChangeSignatureUtil.getMemberFromFunction. It can
   * be a different element from the function itself. Hierarchy iteration, visibility checks and
   * conflict messages use this member rather than myMethod.
   */
  @NotNull protected final JSPsiElementBase myNamedElement;
  @NotNull protected final JSFunction myMethod;
  @Nullable private final JSAttributeList.AccessType myVisibility;
  @Nullable private final String myMethodName;
  private final String myReturnType;
  protected final JSParameterInfo[] myParameters;
  /**
   * Functions whose own signatures also gain the new parameters. findPropagationUsages appends
   * only the new parameters that have a non-empty default value. Calls found inside these
   * functions are marked for propagation by shouldPropagate.
   */
  private final Set<? extends JSFunction> myMethodsToPropagateParameters;
  /**
   * Elements chosen for import. createRequiredES6ImportsForElement uses them to pick one candidate
   * when a name has several possible imports.
   */
  private final Set<? extends JSElement> myImportedElements;
  private final boolean myForceSharpPrivate;
  private final boolean myChangeVisibility;
  /**
   * Both filters accept everything until a setter replaces them. The declarations filter is read
   * during the hierarchy walk, and the call filter is read in refactorCall.
   */
  @NotNull private Condition<JSPsiElementBase> myDeclarationsFilter = Conditions.alwaysTrue();
  @NotNull private Condition<JSCallExpression> myCallFilter = Conditions.alwaysTrue();
  /**
   * Parameter count of the original function, taken before any edit. A same-kind hierarchy member
   * with a different count is treated as an incompatible override: it is reported as a conflict
   * and its declaration is not rewritten.
   */
  private final int myMethodParamsNumber;

  public JSChangeSignatureProcessor(@NotNull JSFunction method,
                                    @Nullable JSAttributeList.AccessType newVisibility,
                                    @Nullable String newMethodName,
                                    String newReturnType,
                                    JSParameterInfo[] parameters,
                                    Set<? extends JSFunction> methodsToPropagateParameters,
                                    Set<? extends JSElement> importedElements) {
    this(method, newVisibility, newMethodName, newReturnType, parameters, methodsToPropagateParameters, importedElements, false);
  }

  public JSChangeSignatureProcessor(@NotNull JSFunction method,
                                    @Nullable JSAttributeList.AccessType visibility,
                                    @Nullable String methodName,
                                    String returnType,
                                    JSParameterInfo[] parameters,
                                    Set<? extends JSFunction> methodsToPropagateParameters, Set<? extends JSElement> importedElements,
                                    boolean forceSharpPrivate) {
    super(method.getProject());
    myMethod = method;
    // The cast requires getMemberFromFunction to return a JSPsiElementBase for every function
    // passed in.
    myNamedElement = (JSPsiElementBase)JSChangeSignatureUtil.getMemberFromFunction(method);
    myMethodParamsNumber = getNumberOfParams(method);
    myVisibility = visibility;
    myMethodName = methodName;
    myReturnType = returnType;
    myParameters = parameters;
    myMethodsToPropagateParameters = methodsToPropagateParameters;
    myImportedElements = importedElements;
    myForceSharpPrivate = forceSharpPrivate;

    // When the member has no attribute list, this is null, and the modifier-based case of
    // myChangeVisibility below cannot hold.
    JSAttributeList attributeList = myNamedElement instanceof JSAttributeListOwner? ((JSAttributeListOwner)myNamedElement).getAttributeList() :
                                    null;

    // Because && binds tighter than ||, any one of three cases enables a visibility change. First:
    // the dialect has visibility modifiers, a visibility was requested, and it differs from the
    // current access type (for example a public TypeScript method with PRIVATE requested). Second:
    // a #private form is forced on a method that is not #private. Third: a #private method is made
    // PUBLIC.
    myChangeVisibility = supportsVisibilityModifiers(getLangForProcessing()) &&
                         myVisibility != null &&
                         attributeList != null &&
                         myVisibility != attributeList.getAccessType() ||
                         !JSUtils.isPrivateSharpItem(method) && forceSharpPrivate ||
                         JSUtils.isPrivateSharpItem(method) && visibility == JSAttributeList.AccessType.PUBLIC;
  }

  /**
   * Must be set before findUsages runs. Hierarchy members that the filter rejects during the
   * downward walk are neither recorded as declarations nor searched for references. The starting
   * member of each walk is processed whatever the filter says.
   */
  public void setDeclarationsFilter(@NotNull Condition<JSPsiElementBase> declarationsFilter) {
    myDeclarationsFilter = declarationsFilter;
  }

  /**
   * Calls that this filter rejects keep their argument lists unchanged. It is consulted only in
   * refactorCall, so pipe and tagged-template usages are not affected by it.
   */
  public void setCallFilter(@NotNull Condition<JSCallExpression> callFilter) {
    myCallFilter = callFilter;
  }

  @NotNull
  protected UsageViewDescriptor createUsageViewDescriptor(UsageInfo @NotNull [] usages) {
    return new ChangeSignatureUsageViewDescriptor(usages);
  }

  protected UsageInfo @NotNull [] findUsages() {
    // Both collections are synchronized, so the consumers handed to the searches can add to them
    // without further locking. Because they are sets, an entry that is found twice is stored once.
    final Collection<UsageInfo> declarations = Collections.synchronizedCollection(new HashSet<>());
    final Collection<OtherUsageInfo> usages = Collections.synchronizedCollection(new HashSet<>());

    // For each member whose references are searched, builds a processor that rebinds those
    // references to that same member. It also records the minimum and maximum argument counts of
    // the member's function and the main parameter list.
    final Function<JSPsiElementBase, Consumer<PsiReference>> referenceConsumer = rebindTo -> {
      JSFunction member = JSChangeSignatureUtil.getFunctionFromMember(rebindTo);
      return new MyProcessor(usages, rebindTo, member, myParameters);
    };

    // A null override means the declaration receives the main signature (name, visibility, return
    // type and myParameters) in refactorMethodDeclaration.
    final Consumer<JSPsiElementBase> declarationConsumer = elementBase -> {
      declarations.add(new FunctionDeclarationUsageInfo(elementBase, null));
    };

    JSField field = null;

    // A function expression has no accessor partner or backing field, so only its own hierarchy is
    // processed.
    if (myMethod instanceof JSFunctionExpression) {
      processMemberWithHierarchy(myNamedElement, myMethod, declarationConsumer, referenceConsumer);

      PsiElement parent = myMethod.getParent();
      // For a default-exported function expression, references to the expression itself are also
      // searched and rebound, and the expression is recorded as a declaration directly.
      if (parent instanceof ES6ExportDefaultAssignment) {
        ReferencesSearch.search(myMethod, myMethod.getUseScope()).forEach(new MyProcessor(usages, myMethod, myMethod, myParameters));
        declarations.add(new FunctionDeclarationUsageInfo(myMethod, null));
      }
    }
    else {
      JSFunction complementary = null;
      // For a getter, the matching setter is found by name, and so is the field whose name comes
      // from the accessor-to-property transform. The setter branch below mirrors this with the
      // getter. Both branches assume the accessor sits in a class.
      if (myMethod.isGetProperty()) {
        final JSClass clazz = JSUtils.getMemberContainingClass(myMethod);
        complementary = clazz.findFunctionByNameAndKind(myMethod.getName(), JSFunction.FunctionKind.SETTER);
        field = clazz.findFieldByName(JSRefactoringUtil.transformAccessorNameToPropertyName(myMethod.getName(), myMethod));
      }
      else if (myMethod.isSetProperty()) {
        final JSClass clazz = JSUtils.getMemberContainingClass(myMethod);
        complementary = clazz.findFunctionByNameAndKind(myMethod.getName(), JSFunction.FunctionKind.GETTER);
        field = clazz.findFieldByName(JSRefactoringUtil.transformAccessorNameToPropertyName(myMethod.getName(), myMethod));
      }

      processMemberWithHierarchy(myNamedElement, myMethod, declarationConsumer, referenceConsumer);
      if (complementary != null) {
        // The partner accessor is walked with its own hierarchy, so its declarations are rewritten
        // too. They take the getter/setter cross-kind branches in refactorMethodDeclaration.
        processMemberWithHierarchy(complementary, complementary, declarationConsumer, referenceConsumer);
      }
    }

    findPropagationUsages(declarations, usages);
    if (field != null) {
      declarations.add(new FieldDeclarationUsageInfo(field));
      // Field references are rebound to the field itself and carry an empty parameter list. With
      // no function given, MyProcessor records minimum and maximum counts of 0.
      ReferencesSearch.search(field, field.getUseScope()).forEach(new MyProcessor(usages, field, null, JSParameterInfo.EMPTY_ARRAY));
    }

    // Parameter references are searched only after every declaration, including the propagated
    // ones, has been collected. Each declaration stores the references to its own parameters, and
    // refactorFunctionDeclaration later passes them to JSChangeSignatureUtil.setParameters.
    for (UsageInfo usageInfo : declarations) {
      if (usageInfo instanceof FunctionDeclarationUsageInfo) {
        ((FunctionDeclarationUsageInfo)usageInfo).searchForParametersUsages();
      }
    }

    // Declarations come first in the returned array, ahead of every other usage.
    final Collection<UsageInfo> result = new ArrayList<>(declarations);
    result.addAll(usages);
    return result.toArray(UsageInfo.EMPTY_ARRAY);
  }

  /**
   * Records a hierarchy member as a declaration and searches its references. When the member and
   * its function differ, an anonymous function (no name identifier) is recorded by itself.
   * Otherwise the member is recorded and its references are searched as well. Either way, the
   * function's own references are searched at the end.
   */
  private static void processMember(@NotNull JSPsiElementBase namedElement,
                                    @Nullable JSFunction function,
                                    @NotNull final Consumer<JSPsiElementBase> declarationConsumer,
                                    @NotNull final Function<JSPsiElementBase, Consumer<PsiReference>> getReferenceConsumer) {
    // A member with no function behind it contributes nothing.
    if (function == null) return;

    if (namedElement != function) {
      if (function.getNameIdentifier() == null) {
        declarationConsumer.accept(function);
      }
      else {
        declarationConsumer.accept(namedElement);
        ReferencesSearch.search(namedElement, namedElement.getUseScope()).forEach(getReferenceConsumer.apply(namedElement));
      }
    }
    else {
      declarationConsumer.accept(function);
    }

    ReferencesSearch.search(function, function.getUseScope()).forEach(getReferenceConsumer.apply(function));
  }

  /**
   * Collects every member below the given one that passes myDeclarationsFilter, processes each of
   * them, and then processes the starting member itself without filtering it.
   */
  private void processMemberWithHierarchy(@NotNull final JSPsiElementBase member,
                                  @Nullable final JSFunction function,
                                  @NotNull final Consumer<JSPsiElementBase> declarationConsumer,
                                  @NotNull final Function<JSPsiElementBase, Consumer<PsiReference>> getReferenceConsumer) {

    // Synchronized set, because the iteration callback may add to it while the walk is running.
    final Collection<JSPsiElementBase> inheritors = Collections.synchronizedSet(new THashSet<>());

    JSInheritanceUtil.iterateMembersDown(member, element -> {
      JSPsiElementBase hierarchyMember = (JSPsiElementBase)element;
      if (myDeclarationsFilter.value(hierarchyMember)) {
        inheritors.add(hierarchyMember);
      }
      return true;
    });

    for (JSPsiElementBase inheritor : inheritors) {
      JSFunction inheritorFunction = JSChangeSignatureUtil.getFunctionFromMember(inheritor);
      processMember(inheritor, inheritorFunction, declarationConsumer, getReferenceConsumer);
    }

    processMember(member, function, declarationConsumer, getReferenceConsumer);
  }

  /**
   * Applies the propagated part of the change. Example: with myParameters [a (old 0), b (new,
   * default "1"), c (new, no default)], addedParams is [b]. A propagated function g(x) is then
   * given the parameters [x, b], and every call to g in its hierarchy is rewritten against [x, b].
   */
  protected void findPropagationUsages(final Collection<UsageInfo> declarations, final Collection<OtherUsageInfo> usages) {
    final JSParameterInfo[] addedParams = Arrays.stream(myParameters).
      filter(parameter -> parameter.isNew() && StringUtil.isNotEmpty(parameter.getDefaultValue())).toArray(JSParameterInfo[]::new);

    for (JSFunction toPropagate : myMethodsToPropagateParameters) {
      final JSParameterInfo[] newDeclarationParams =
        ContainerUtil.append(JSMethodDescriptor.getParameters(toPropagate), addedParams).toArray(JSParameterInfo.EMPTY_ARRAY);

      final Consumer<JSPsiElementBase> declarationConsumer = elementBase -> {
        declarations.add(new FunctionDeclarationUsageInfo(elementBase, newDeclarationParams));
      };

      // A null rebind target leaves the references pointing where they already point, so only
      // their argument lists change. The argument-count limits come from toPropagate's current
      // parameters.
      final Function<JSPsiElementBase, Consumer<PsiReference>> getReferenceConsumer = element -> {
        return new MyProcessor(usages, null, toPropagate, newDeclarationParams);
      };
      // The walk starts from the topmost members above the propagated function, so overrides
      // anywhere in its hierarchy receive the same override.
      for (JSPsiElementBase topMember : JSInheritanceUtil.findTopMembers(JSChangeSignatureUtil.getMemberFromFunction(toPropagate))) {
        JSFunction topMemberFunction = JSChangeSignatureUtil.getFunctionFromMember(topMember);
        processMemberWithHierarchy(topMember, topMemberFunction, declarationConsumer, getReferenceConsumer);
      }
    }
  }

  @Override
  protected void performRefactoring(UsageInfo @NotNull [] usageInfos) {
    // One import processor serves the whole run, so imports requested by different edits can be
    // combined in finish.
    RequiredImportProcessor importProcessor = createImportProcessor(getLangForProcessing(), myImportedElements);
    final Collection<OtherUsageInfo> secondStepUsages = new ArrayList<>();
    // Declaration usages are rewritten in this first pass. OtherUsageInfo entries are held back
    // until every declaration has been rewritten. Usage kinds not listed here are ignored.
    for (UsageInfo usage : usageInfos) {
      if (usage instanceof FunctionDeclarationUsageInfo) {
        refactorFunctionDeclaration((FunctionDeclarationUsageInfo)usage, importProcessor);
      }
      else if (usage instanceof FieldDeclarationUsageInfo) {
        refactorFieldDeclaration((FieldDeclarationUsageInfo)usage, importProcessor);
      }
      else if (usage instanceof OtherUsageInfo) {
        secondStepUsages.add((OtherUsageInfo)usage);
      }
    }

    for (OtherUsageInfo usage : secondStepUsages) {
      refactorUsage(usage, importProcessor);
    }

    // Runs after all edits, because the ActionScript processor only inserts the imports it has
    // collected at this point.
    importProcessor.finish();
  }

  @NotNull
  private static RequiredImportProcessor createImportProcessor(JSLanguageDialect language, Set<? extends JSElement> importedElements) {
    DialectOptionHolder optionHolder = language.getOptionHolder();
    if (optionHolder.isECMA4) {
      return new ActionScriptImportProcessor();
    }

    if (optionHolder.isTypeScript || optionHolder.isECMA6) {
      return new ES6CompatibleImportProcessor(importedElements);
    }

    return RequiredImportProcessor.EMPTY;
  }

  /**
   * Restored elements can be gone after earlier edits; in that case the error is logged and the
   * usage is skipped.
   */
  private void refactorFunctionDeclaration(FunctionDeclarationUsageInfo usage, RequiredImportProcessor requiredImportProcessor) {
    JSPsiElementBase namedElement = usage.getElement();
    JSFunction function = usage.getFunction();
    if (function == null || namedElement == null) {
      logCouldNotRestoreElement(usage);
      return;
    }

    JSParameterInfo[] paramsOverride = usage.getParamsOverride();
    MultiMap<JSParameter, UsageInfo> paramsUsages = usage.getParamsUsages();
    // A propagated declaration receives exactly its override parameter list. Its name, visibility
    // and return type are left alone.
    if (paramsOverride != null) {
      JSChangeSignatureUtil.setParameters(function, paramsUsages, requiredImportProcessor, getLangForProcessing(), paramsOverride);
    }
    else {
      // Example: if the original has 2 parameters and a same-kind override has 3, that override is
      // left untouched, matching the conflict reported in preprocessUsages. A paired accessor has
      // a different kind, so it always proceeds.
      if (function.getKind() == myMethod.getKind() && myMethodParamsNumber != getNumberOfParams(function)) return;
      refactorMethodDeclaration(function, namedElement, requiredImportProcessor, paramsUsages);
    }
  }

  /**
   * Rewrites one reference. It first rebinds the reference when a target is still available. It
   * then rewrites the enclosing construct: a call gets a new argument list, a pipe gets a wrapping
   * arrow function, and a tagged template gets new substitutions.
   */
  private void refactorUsage(OtherUsageInfo u, RequiredImportProcessor importProcessor) {
    final PsiElement el = u.getElement();
    if (el == null) {
      logCouldNotRestoreElement(u);
      return;
    }

    final JSElement target = u.getRebindTo();
    final PsiReference reference = el.getReference();
    if (target != null && reference != null) {
      rebindTarget(reference, target);
    }

    final PsiElement parent = el.getParent();
    if (parent instanceof JSCallExpression) {
      JSCallExpression callExpression = (JSCallExpression)parent;
      final JSExpression methodExpression = callExpression.getMethodExpression();

      // A call through super, such as super.foo(a), is treated like a propagated call. Arguments
      // for new parameters are then written from each parameter's declaration text instead of its
      // default value.
      final boolean superCall = methodExpression instanceof JSReferenceExpression &&
                          ((JSReferenceExpression)methodExpression).getQualifier() instanceof JSSuperExpression;

      // The minimum and maximum argument counts stored with the usage matter only for
      // ActionScript, where calls outside that range are skipped.
      refactorCall(callExpression, u.getParameters(), u.isPropagate() || superCall, u.myMinParams, u.myMaxParams, importProcessor);

      if (myChangeVisibility) {
        // When visibility changes, an E4X namespace qualifier inside the callee is removed, so the
        // call no longer names the old namespace.
        JSE4XNamespaceReference namespaceRef =
          (JSE4XNamespaceReference)PsiTreeUtil.findChildOfType(methodExpression, JSE4XNamespaceReference.class);
        if (namespaceRef != null) {
          namespaceRef.delete();
        }
      }
    }

    if (parent instanceof JSPipeExpression) {
      refactorPipe((JSPipeExpression)parent, u.getParameters(), u.isPropagate(), importProcessor);
    }

    if (parent instanceof ES6TaggedTemplateExpression) {
      refactorTaggedTemplate((ES6TaggedTemplateExpression)parent, u.getParameters(), u.isPropagate(), importProcessor);
    }
  }

  /**
   * Binds the reference to the new target with bindToElement, except in the case described inside.
   */
  private static void rebindTarget(@NotNull final PsiReference el, @NotNull final JSElement target) {
    if ( el instanceof JSReferenceExpression) {
      final PsiElement localResolveResult = resolveInModule((JSReferenceExpression)el);
      // references resolving to an import in the same module are left unbound
      if (localResolveResult instanceof ES6ImportedBinding || localResolveResult instanceof ES6ImportSpecifierAlias) return;
    }

    el.bindToElement(target);
  }

  @Nullable
  private static PsiElement resolveInModule(@NotNull final JSReferenceExpression referenceExpression) {
    final PsiElement es6Module = ES6PsiUtil.findExternalModule(referenceExpression);
    return es6Module != null && referenceExpression.getReferenceName() != null? JSStubBasedPsiTreeUtil.resolveLocally(referenceExpression.getReferenceName(), es6Module) : null;
  }


  private static boolean hasSpreadElement(@Nullable final JSCallExpression callExpression) {
    // Calls that spread an argument (f(...xs)) are reported as conflicts and their arguments are
    // never rewritten, because positions cannot be mapped.
    return callExpression != null &&
           callExpression.getArgumentList() != null &&
           callExpression.getArgumentList().hasSpreadElement();
  }

  private void refactorTaggedTemplate(@NotNull ES6TaggedTemplateExpression taggedTemplateExpression,
                                      JSParameterInfo @NotNull [] originalParameters,
                                      boolean propagate,
                                      @NotNull RequiredImportProcessor importProcessor) {
    // Works on a copy of the parameter array, which buildCallArgumentsList receives in place of
    // the original.
    final JSParameterInfo[] params = ArrayUtil.copyOf(originalParameters);
    List<JSExpression> newArguments = buildCallArgumentsList(taggedTemplateExpression, params, propagate, importProcessor);
    JSExpression @NotNull [] arguments = taggedTemplateExpression.getArguments();
    for (int i = 0; i < arguments.length; i++) {
      JSExpression argument = arguments[i];
      // newArguments is indexed by parameter position, and the first parameter receives the
      // template strings, so substitution i maps to element i + 1. Once the list runs out, each
      // remaining substitution becomes an empty string literal and is folded into the template text.
      if (i + 1 >= newArguments.size()) {
        // Example: for tag`a${x}b${y}` with newArguments [strings, y2], substitution 0 becomes y2.
        // At i = 1, 1 + 1 >= 2, so y is replaced by '' and inlined into the text. Inlining removes
        // the substitution, which is why the array is re-read each round and position i stays
        // fixed while j only counts rounds.
        for (int j = i; j < arguments.length; j++) {
          JSExpression[] current = taggedTemplateExpression.getArguments();
          if (i >= current.length) break;
          JSExpression surplus = current[i];
          JSLiteralExpression newArg = (JSLiteralExpression)surplus.replace(JSPsiElementFactory.createJSExpression("''", surplus, JSLiteralExpression.class));
          ES6RedundantNestingInTemplateLiteralInspection.inlineArgument(newArg, Objects.requireNonNull(taggedTemplateExpression.getTemplateExpression()));
        }
        break;
      }
      JSExpression expression = newArguments.get(i + 1);
      argument.replace(expression);
    }
  }

  /**
   * Rewrites a pipe usage by wrapping its callee in an arrow function. For example, x |> f with an
   * added parameter whose default is 1 becomes x |> (_ => f(_, 1)). Element 0 of the built list is
   * skipped because the piped value fills the first position, through the generated parameter
   * name.
   */
  private void refactorPipe(@NotNull JSPipeExpression pipeExpression,
                            JSParameterInfo @NotNull [] originalParameters,
                            boolean propagate,
                            @NotNull RequiredImportProcessor importProcessor) {
    final JSParameterInfo[] params = ArrayUtil.copyOf(originalParameters);
    List<JSExpression> newArguments = buildCallArgumentsList(pipeExpression, params, propagate, importProcessor);
    // A throwaway call is parsed only to obtain an empty argument list. Arguments are inserted
    // before its last child, the closing parenthesis.
    final JSCallExpression dummyCallExpression = JSPsiElementFactory.createJSExpression("dummy()", pipeExpression, JSCallExpression.class);
    JSArgumentList newArgList = Objects.requireNonNull(dummyCallExpression.getArgumentList());

    // The list is still empty here, so no comma is added before the first argument.
    addCommaIfNeeded(newArgList);

    // Starts from "_" and picks a name that does not clash with other names visible at the pipe.
    String name = JSNameSuggestionsUtil.ensureUniqueVariableName("_", pipeExpression, new HashSet<>(), false);

    newArgList.addBefore(JSPsiElementFactory.createJSExpression(name, pipeExpression), newArgList.getLastChild());
    for (int i = 1; i < newArguments.size(); i++) {
      JSExpression argument = newArguments.get(i);
      addCommaIfNeeded(newArgList);
      newArgList.addBefore(argument, newArgList.getLastChild());
    }

    JSExpression methodExpression = pipeExpression.getMethodExpression();
    JSExpression newExpression =
      JSPsiElementFactory.createJSExpression("(" + name + " => " + methodExpression.getText() + newArgList.getText() + ")", pipeExpression);
    methodExpression.replace(newExpression);

    CodeStyleManager.getInstance(myProject).reformat(pipeExpression);
  }

  /**
   * Replaces a call's argument list with one built from the new parameter list, and reformats the
   * result.
   */
  private void refactorCall(@NotNull final JSCallExpression callExpression,
                            JSParameterInfo @NotNull [] parameters,
                            boolean propagate,
                            int minParams,
                            int maxParams,
                            @NotNull RequiredImportProcessor importProcessor) {
    JSExpression[] oldArguments = callExpression.getArguments();

    // In ActionScript, a call whose argument count falls outside the old function's
    // minimum–maximum range is not treated as a call of this function, and is left alone.
    if (getLangForProcessing().getOptionHolder().isECMA4 && (oldArguments.length < minParams || oldArguments.length > maxParams)) return;

    if (hasSpreadElement(callExpression) ||
        !myCallFilter.value(callExpression)) return;

    // Special case for a call that is the body of an arrow function used as a pipe's callee, such
    // as x |> (_ => f(_)), when the new signature has exactly one parameter. The pipe's callee is
    // replaced by the call's callee, giving x |> f.
    if (parameters.length == 1) {
      PsiElement callParent = callExpression.getParent();
      if (callParent instanceof JSFunctionExpression) {
        final PsiElement parent = JSUtils.getParentSkipParentheses(callParent);
        if (parent instanceof JSPipeExpression) {
          JSExpression methodExpression = ((JSPipeExpression)parent).getMethodExpression();
          if (PsiTreeUtil.isAncestor(methodExpression, callParent, false)) {
            methodExpression.replace(callExpression.getMethodExpression());
            return;
          }
        }
      }
    }

    List<JSExpression> newArguments = buildCallArgumentsList(callExpression, parameters, propagate, importProcessor);
    final JSCallExpression dummyCallExpression = JSPsiElementFactory.createJSExpression("dummy()", callExpression, JSCallExpression.class);
    JSArgumentList newArgList = Objects.requireNonNull(dummyCallExpression.getArgumentList());
    // Each argument is inserted before the closing parenthesis, with a comma added first whenever
    // the list is non-empty.
    for (JSExpression argument : newArguments) {
      addCommaIfNeeded(newArgList);
      newArgList.addBefore(argument, newArgList.getLastChild());
    }

    final JSArgumentList list = callExpression.getArgumentList();
    // A call without an argument list receives the new list directly after its callee.
    newArgList = list != null
                 ? (JSArgumentList)list.replace(newArgList)
                 : (JSArgumentList)callExpression.addAfter(newArgList, callExpression.getMethodExpression());
    CodeStyleManager.getInstance(myProject).reformat(newArgList);
  }

  /**
   * Maps each new parameter position to an argument expression. Example: old f(a, b), call f(1,
   * 2), new parameters [b (old 1), c (new, default "0"), a (old 0)] produce [2, 0, 1]. When a kept
   * parameter has no argument in the old call, nothing is added at once; a later position then
   * pads the gap through ensureArgumentsCount.
   */
  @NotNull
  private List<JSExpression> buildCallArgumentsList(@NotNull JSCallLikeExpression callExpression,
                                                    JSParameterInfo @NotNull [] parameters,
                                                    boolean propagate,
                                                    @NotNull RequiredImportProcessor importProcessor) {
    JSExpression[] oldArguments = callExpression.getArguments();
    List<JSExpression> newArguments = new ArrayList<>();
    for (int i = 0; i < parameters.length; i++) {
      JSParameterInfo parameter = parameters[i];
      if (parameter.isNew()) {
        // A new parameter without a default gets no argument at all. It and every later parameter
        // must then have an initializer or be a rest parameter; otherwise the assertion is logged.
        if (StringUtil.isEmpty(
          parameter.getDefaultValue())) { // no default value: this and the following parameters must have an initializer or be rest
          for (int j = i; j < parameters.length; j++) {
            JSParameterInfo p2 = parameters[j];
            LOG.assertTrue((StringUtil.isNotEmpty(p2.getInitializer()) || p2.isRest()) && StringUtil.isEmpty(p2.getDefaultValue()));
          }
          continue;
        }

        String value;
        // In a propagated call, the new parameter is forwarded by its declaration text. Otherwise
        // its default value is used, after any imports it needs are computed and its quotes are
        // adjusted to the call's context.
        if (propagate) {
          value = parameter.getDeclarationText();
        }
        else {
          String defaultValue = parameter.getDefaultValue();
          if (StringUtil.isEmpty(defaultValue)) {
            defaultValue = JSTypeUtils.defaultValueOfType(parameter.getTypeText());
          }
          else {
            importProcessor.computeImportsForExpression(defaultValue, callExpression);
          }
          value = getEscaped(defaultValue, callExpression);
        }

        // Fills any skipped positions before i, so that the new argument lands at position i.
        ensureArgumentsCount(newArguments, i, callExpression);
        newArguments.add(JSPsiElementFactory.createJSExpression(value, callExpression));
      }
      else {

        // Old indexes count from the start of the parameter list. Subtracting the call's first
        // argument index converts them to positions in this call's argument array. A negative
        // result means no argument corresponds to the parameter.
        int oldIndex = parameter.getOldIndex() - callExpression.getFirstArgumentIndex();
        if (oldIndex >= 0) {
          // A rest parameter takes every remaining old argument, and the list ends there, since
          // nothing can follow a rest parameter.
          if (parameter.isRest() && oldIndex < oldArguments.length) {
            newArguments.addAll(Arrays.asList(oldArguments).subList(oldIndex, oldArguments.length));
            return newArguments;
          }

          if (oldIndex < oldArguments.length) {
            ensureArgumentsCount(newArguments, i, callExpression);
            newArguments.add(oldArguments[oldIndex]);
          }
        }
      }
    }
    return newArguments;
  }

  /**
   * Pads the list up to count entries. Each padded position uses the initializer of the main
   * parameter at that position, or "undefined" when there is none or the position is past
   * myParameters. Example: call f(1) with new [a (old 0), b (old 1), c (new, default "x")], where
   * b has no initializer, gives [1, undefined, x].
   */
  private void ensureArgumentsCount(@NotNull List<JSExpression> result, final int count, @NotNull JSElement context) {
    while (result.size() < count) {
      String defaultValue = result.size() < myParameters.length ? myParameters[result.size()].getInitializer() : null;
      String replacement = result.size() < myParameters.length && !StringUtil.isEmpty(defaultValue) ? defaultValue : "undefined";
      result.add(JSPsiElementFactory.createJSExpression(replacement, context));
    }
  }

  /**
   * Parses the text as an expression in the given context and collects the qualified names it
   * needs imported. Only unresolved references with exactly one result are considered, and that
   * result's only problem must be the "not imported" message. A constructor resolves to its class.
   * Classes and package-level functions or variables qualify when their name contains a dot and
   * their package differs from the context's, e.g. a.b.C used from package d.
   */
  private static List<String> computeRequiredActionScriptImports(String text, PsiElement context) {
    ArrayList<String> result = new ArrayList<>();
    JSExpression expression = JSChangeUtil.createExpressionPsiWithContext(text, context, JSExpression.class);
    if (expression == null) return ContainerUtil.emptyList();
    processUnresolvedReferencesForElement(expression, context, (referenceExpression, resolveResults) -> {
      if (resolveResults.length != 1) return;
      JSResolveResult resolveResult = (JSResolveResult)resolveResults[0];
      if (resolveResult.getElement() == null ||
          (resolveResult.getResolveProblemKey() != null &&
           !"javascript.qualified.name.is.not.imported.message".equals(resolveResult.getResolveProblemKey()))) {
        return;
      }
      PsiElement resolved = resolveResult.getElement();

      if (JSResolveUtil.isConstructorFunction(resolved)) resolved = resolved.getParent();
      if (resolved instanceof JSClass ||
          (resolved instanceof JSFunction || resolved instanceof JSVariable) && resolved.getParent() instanceof JSPackageStatement) {
        String qName = ((JSQualifiedNamedElement)resolved).getQualifiedName();
        if (qName != null &&
            qName.contains(".") &&
            JSPsiImplUtils.differentPackageName(StringUtil.getPackageName(qName), JSResolveUtil.getPackageNameFromPlace(context))) {
          result.add(qName);
        }
      }
    });
    return result;
  }

  /**
   * Adds ES6 imports for references in the element that resolve to nothing, or only to an element
   * that still needs importing. When exactly one import candidate exists, it is imported.
   * Otherwise the candidates are narrowed to importedElements, and an import happens only if
   * exactly one candidate remains.
   */
  public static void createRequiredES6ImportsForElement(@NotNull JSElement element,
                                                        @NotNull final PsiElement context,
                                                        @NotNull final Set<? extends JSElement> importedElements) {
    processUnresolvedReferencesForElement(element, context, (refExpression, resolveResults) -> {
      if (resolveResults.length == 0 ||
          resolveResults.length == 1 && StringUtil.equals(((JSResolveResult)resolveResults[0]).getResolveProblemKey(), "javascript.element.need.to.be.imported")) {

        final String name = refExpression.getReferenceName();
        if (name == null) return;

        final JSImportAction importAction = new JSImportAction(null, context, name, JSPlaceElementFilter.DEFAULT_FILTER);
        List<? extends JSImportCandidate> acceptableCandidates = importAction.getFilteredCandidates();
        if (acceptableCandidates.size() == 1) {
          importAction.executeFor(acceptableCandidates.get(0), null);
          return;
        }

        acceptableCandidates = ContainerUtil.filter(acceptableCandidates, el -> importedElements.contains(el.getElement()));
        if (acceptableCandidates.size() == 1) {
          importAction.executeFor(acceptableCandidates.get(0), null);
        }
      }
    });
  }

  /**
   * Stores the context on the element's file under contextKey, so references in the generated code
   * resolve as if they stood at the context. The processor then receives only references with zero
   * results or a single result that is an invalid JSResolveResult.
   */
  private static void processUnresolvedReferencesForElement(@NotNull JSElement element,
                                                            @NotNull PsiElement context,
                                                            @NotNull final PairConsumer<JSReferenceExpression, ResolveResult[]> candidateProcessor) {
    element.getContainingFile().putUserData(JSResolveUtil.contextKey, context);
    element.accept(new JSRecursiveElementVisitor() {
      @Override
      public void visitJSReferenceExpression(JSReferenceExpression node) {
        ResolveResult[] resolveResults = node.multiResolve(false);
        if (resolveResults.length > 1 ||
            ContainerUtil.or(
              resolveResults,
              resolveResult -> resolveResult.isValidResult() || !(resolveResult instanceof JSResolveResult)
            )) {
          return;
        }
        candidateProcessor.consume(node, resolveResults);
      }
    });
  }

  /**
   * Makes the quotes in a default value fit where it is inserted. Where apostrophes are needed,
   * double quotes become single quotes; elsewhere single quotes become double quotes. Example: 'a'
   * inserted into a plain script becomes "a". Text containing a double quote is never converted to
   * double quotes, even if it also contains apostrophes.
   */
  private static String getEscaped(String value, PsiElement context) {
    if (value.contains("\"")) {
      if (needsApos(context)) {
        value = value.replace('\"', '\'');
      }
    }
    else if (value.contains("'")) {
      if (!needsApos(context)) {
        value = value.replace('\'', '\"');
      }
    }
    return value;
  }

  /**
   * Apostrophes are needed when the file is injected into an XML attribute value, or when the
   * context lies inside embedded content whose parent is not an XML tag.
   */
  private static boolean needsApos(PsiElement context) {
    if (context.getContainingFile().getContext() instanceof XmlAttributeValue) {
      return true;
    }

    JSEmbeddedContent embeddedContent =
      (JSEmbeddedContent)PsiTreeUtil.getParentOfType(context, JSEmbeddedContent.class, true);
    if (embeddedContent != null && !(embeddedContent.getParent() instanceof XmlTag)) {
      return true;
    }
    return false;
  }

  /**
   * Called before each insertion, so commas separate the arguments without leading or trailing a
   * comma.
   */
  private static void addCommaIfNeeded(JSArgumentList newArgList) {
    if (newArgList.getArguments().length > 0) {
      newArgList.addBefore(JSChangeUtil.createCommaPsiElement(newArgList), newArgList.getLastChild());
    }
  }

  /**
   * Applies the main signature to one declaration: the new name, then visibility, then return type
   * and parameters. For a paired accessor, it applies the matching setter parameter or getter type
   * instead.
   */
  private void refactorMethodDeclaration(final JSFunction function,
                                         final JSPsiElementBase namedElement,
                                         RequiredImportProcessor requiredImportProcessor,
                                         MultiMap<JSParameter, UsageInfo> paramsUsages) {
    if (StringUtil.isNotEmpty(myMethodName)) {
      // A function expression assigned through a definition expression to a reference that
      // resolves to a variable also has that variable renamed, keeping the variable and the
      // function name in step.
      if (function instanceof JSFunctionExpression) {
        PsiElement parent = function.getParent();
        if (parent instanceof JSAssignmentExpression) {
          JSExpression lOperand = ((JSAssignmentExpression)parent).getLOperand();
          if (lOperand instanceof JSDefinitionExpression) {
            JSExpression expression = ((JSDefinitionExpression)lOperand).getExpression();
            if (expression instanceof JSReferenceExpression) {
              PsiElement element = ((JSReferenceExpression)expression).resolve();
              if (element instanceof JSVariable) {
                ((JSVariable)element).setName(myMethodName);
              }
            }
          }
        }
      }
      function.setName(myMethodName);
    }

    if (myChangeVisibility && namedElement instanceof JSAttributeListOwner) {
      final JSClass clazz = JSUtils.getMemberContainingClass(namedElement);
      JSAttributeListOwner attributeListOwner = (JSAttributeListOwner)namedElement;
      JSAttributeList attributeList = attributeListOwner.getAttributeList();
      // Inside a class, a package-local constructor or any interface member loses its access
      // modifier instead of receiving a new one.
      if (clazz != null && (myVisibility == JSAttributeList.AccessType.PACKAGE_LOCAL && function.isConstructor() || clazz.isInterface())) {
        JSChangeVisibilityUtil.removeAccessModifier(function);
      }
      else if (attributeList != null && attributeList.getAccessType() != myVisibility && myVisibility != null) {
        JSAttributeListWrapper wrapper = JSChangeVisibilityUtil.createVisibilityOverrideWrapper(attributeListOwner, myVisibility, null);
        if (wrapper != null) {
          if (myForceSharpPrivate) {
            wrapper.setForcePrivateSharp(true);
          }
          wrapper.applyTo(attributeListOwner, true);
        }
      }
    }

    // Same-kind declarations get the new return type (only in dialects with types) and the full
    // parameter list.
    if (myMethod.getKind() == function.getKind()) {
      if (getLangForProcessing().getOptionHolder().hasFeature(JSLanguageFeature.TYPES)) {
        JSRefactoringUtil.setType(function, myReturnType);
        requiredImportProcessor.computeImportsForType(myReturnType, function);
      }
      JSChangeSignatureUtil.setParameters(function, paramsUsages, requiredImportProcessor, getLangForProcessing(), myParameters);
    }
    else if (myMethod.isGetProperty() && function.isSetProperty()) {
      JSParameterListElement[] params = function.getParameters();
      String name = params.length > 0 ? params[0].getName() : "value";
      JSChangeSignatureUtil
        .setParameters(function, paramsUsages, requiredImportProcessor, getLangForProcessing(), new JSParameterInfo(name, myReturnType, "", "", -1));
    }
    else if (myMethod.isSetProperty() && function.isGetProperty()) {
      requiredImportProcessor.computeImportsForType(myParameters[0].getTypeText(), function);
      JSRefactoringUtil.setType(function, myParameters[0].getTypeText());
    }
  }

  /**
   * Renames the backing field after the new accessor name and gives it the accessor's value type:
   * the return type for a getter, or the first parameter's type for a setter.
   */
  private void refactorFieldDeclaration(@NotNull FieldDeclarationUsageInfo usage, RequiredImportProcessor importProcessor) {
    final JSField field = usage.getElement();
    if (field == null) {
      logCouldNotRestoreElement(usage);
      return;
    }

    field.setName(JSRefactoringUtil.transformAccessorNameToPropertyName(myMethodName, field));
    String returnType = myMethod.isGetProperty() ? myReturnType : myParameters[0].getTypeText();
    JSRefactoringUtil.setType(field, returnType);
    importProcessor.computeImportsForType(returnType, field);
  }

  @NotNull
  protected String getCommandName() {
    String methodDescription = JSFormatUtil.formatMethod(myMethod, 4353, 0, 0, null);
    return RefactoringBundle.message("changing.signature.of.0", methodDescription);
  }

  private static int getNumberOfParams(@NotNull JSFunction function) {
    return function.getParameters().length;
  }

  /**
   * Collects conflicts for the user before any edit. It checks parameter-name collisions,
   * incompatible overrides, name clashes in classes, spread calls, tagged templates that cannot
   * change, and visibility that would break the hierarchy or access from usages. showConflicts
   * decides whether the refactoring goes ahead.
   */
  protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) {
    final MultiMap<PsiElement, String> conflicts = new MultiMap<>();
    final JSClass containingClass = JSUtils.getMemberContainingClass(myNamedElement);
    for (UsageInfo usageInfo : refUsages.get()) {
      if (usageInfo instanceof FunctionDeclarationUsageInfo) {
        JSPsiElementBase namedElement = ((FunctionDeclarationUsageInfo)usageInfo).getElement();
        JSFunction method = ((FunctionDeclarationUsageInfo)usageInfo).getFunction();
        if (method == null || namedElement == null) {
          logCouldNotRestoreElement(usageInfo);
          continue;
        }

        boolean ignored = false;
        JSParameterInfo[] paramsOverride = ((FunctionDeclarationUsageInfo)usageInfo).getParamsOverride();
        // Propagated declarations are always checked against their override list. Same-kind
        // members are checked against the main list only when their parameter count matches the
        // original's; otherwise they get an incompatible-implementation or incompatible-override
        // conflict.
        if (paramsOverride != null || myMethod.getKind() == method.getKind()) {
          if (paramsOverride != null || myMethodParamsNumber == getNumberOfParams(method)) {
            final JSParameterInfo[] newParameters = paramsOverride != null ? paramsOverride : myParameters;
            checkLocalCollisions(namedElement, method, newParameters, conflicts);
          }
          else {
            String methodDescription = RefactoringUIUtil.getDescription(method, true);
            conflicts.putValue(method, JavaScriptBundle.message(containingClass != null && containingClass.isInterface() ?
                                                                "change.signature.conflict.incompatible.implementation" :
                                                                "change.signature.conflict.incompatible.override", methodDescription,
                                                                RefactoringUIUtil.getDescription(myMethod, true),
                                                                StringUtil.capitalize(methodDescription)));
            // A member with a mismatched count is not rewritten, so the name-clash check below is
            // skipped for it.
            ignored = true;
          }
        }
        else if (myMethod.isGetProperty() && method.isSetProperty()) {
          JSParameterListElement[] params = method.getParameters();
          String name = params.length > 0 ? params[0].getName() : "value";
          checkLocalCollisions(namedElement, method, new JSParameterInfo[]{new JSParameterInfo(name, myReturnType, "", "", -1)}, conflicts);
        }

        // On a rename, a dummy function with the new name is built and checked against the members
        // of the declaration's class, to find an existing member with that name.
        if (!ignored && paramsOverride == null && !Objects.equals(myMethodName, method.getName())) {
          final JSClass clazz = JSUtils.getMemberContainingClass(method);
          if (clazz != null) {
            final JSFunction pattern =
              JSPsiElementFactory.createJSClass("class Dummy{function " + myMethodName + "(){}}", myMethod).findFunctionByName(myMethodName);
            if (pattern != null) {
              JSRefactoringConflictsUtil.checkMemberExist(pattern, clazz, conflicts);
            }
          }
        }
      }
      else if (usageInfo instanceof FieldDeclarationUsageInfo) {
        JSAttributeListOwner field = ((FieldDeclarationUsageInfo)usageInfo).getElement();
        if (field == null) {
          logCouldNotRestoreElement(usageInfo);
          continue;
        }

        final JSClass clazz = JSUtils.getMemberContainingClass(field);
        // The field's new name is derived from the new accessor name, and a dummy var with that
        // name is checked against the field's class.
        final String fieldName = JSRefactoringUtil.transformAccessorNameToPropertyName(myMethodName, myMethod);
        final JSAttributeListOwner pattern =
          JSPsiElementFactory.createJSClass("class Dummy{var " + fieldName + ";}", myMethod).findFieldByName(fieldName);
        if (pattern != null) {
          JSRefactoringConflictsUtil.checkMemberExist(pattern, clazz, conflicts);
        }
      }
      else if (usageInfo instanceof OtherUsageInfo) {
        PsiElement element = usageInfo.getElement();
        if (element == null) {
          logCouldNotRestoreElement(usageInfo);
          continue;
        }

        PsiElement elementParent = element.getParent();
        if (elementParent instanceof JSCallExpression && hasSpreadElement((JSCallExpression)elementParent)) {
          conflicts.putValue(elementParent, JavaScriptBundle.message("change.signature.call.expression.contains.spreads"));
        }

        // A tagged template is reported when it has no template part, or when the change would
        // move or add parameters, as checked by canChangeTaggedTemplate.
        if (elementParent instanceof ES6TaggedTemplateExpression && (((ES6TaggedTemplateExpression)elementParent).getTemplateExpression() == null || !canChangeTaggedTemplate((OtherUsageInfo)usageInfo))) {
          conflicts.putValue(elementParent, JavaScriptBundle.message("change.signature.tagged.template.issue"));
        }
      }
    }

    if (myChangeVisibility && containingClass != null) {
      assert myVisibility != null;
      String topClassQName = containingClass.getQualifiedName();
      Ref<Boolean> hasSubMethods = new Ref<>(false);
      // iterateMembersDown returns false once the callback returns false, and the callback does so
      // at the first lower member in a different package. differentPackages is therefore true when
      // any such member exists. hasSubMethods records that at least one lower member was visited.
      boolean differentPackages = !JSInheritanceUtil.iterateMembersDown(myNamedElement, jsFunction -> {
        hasSubMethods.set(true);
        String qName = JSUtils.getMemberContainingClass(jsFunction).getQualifiedName();
        return !JSPsiImplUtils.differentPackageName(StringUtil.getPackageName(StringUtil.notNullize(topClassQName)),
                                                    StringUtil.getPackageName(StringUtil.notNullize(qName)));
      });
      // PRIVATE breaks any hierarchy with lower members. PACKAGE_LOCAL breaks it only when a lower
      // member sits in a different package.
      if (hasSubMethods.get() &&
          (myVisibility == JSAttributeList.AccessType.PRIVATE ||
           differentPackages && myVisibility == JSAttributeList.AccessType.PACKAGE_LOCAL)) {
        String message = JavaScriptBundle.message("{0}.visibility.will.break.methods.hierarchy",
                                                  ElementDescriptionUtil.getElementDescription(myNamedElement,
                                                                                               RefactoringDescriptionLocation.WITH_PARENT),
                                                  JSFormatUtil.formatVisibility(myVisibility));
        conflicts.putValue(myNamedElement, StringUtil.capitalize(message));
      }

      // Each usage that will be rebound is checked for whether it can still reach its target under
      // the new visibility.
      for (UsageInfo usageInfo : refUsages.get()) {
        if (usageInfo instanceof OtherUsageInfo) {
          PsiElement rebindTo = ((OtherUsageInfo)usageInfo).getRebindTo();
          if (rebindTo instanceof JSAttributeListOwner) {
            JSRefactoringConflictsUtil.checkAccessibility((JSAttributeListOwner)rebindTo, null,
                                                          myVisibility.name(),
                                                          usageInfo.getElement(), conflicts, true, JSVisibilityUtil.DEFAULT_OPTIONS);
          }
        }
      }
    }

    return showConflicts(conflicts, refUsages.get());
  }

  /**
   * A tagged template can be rewritten only when the first parameter, which receives the template
   * strings, stays first at old index 0 and no parameter is new. Removing or reordering the later
   * parameters is allowed.
   */
  private static boolean canChangeTaggedTemplate(OtherUsageInfo usageInfo) {
    JSParameterInfo[] parameters = usageInfo.myParameters;
    if (parameters.length < 1) {
      return false; // the first parameter of a tagged template can't be removed
    }
    JSParameterInfo parameter = parameters[0];
    if (parameter.getOldIndex() != 0) {
      return false;
    }
    for (JSParameterInfo info : parameters) {
      if (info.isNew()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Reports locals that would clash with new or renamed parameters. Kept parameters with unchanged
   * names are removed from the "deleted or renamed" set. Example: old f(a, b) with a renamed to x
   * leaves the set {a}, and a local named x is searched for.
   */
  private static void checkLocalCollisions(final JSPsiElementBase namedElement,
                                           final JSFunction function,
                                           final JSParameterInfo[] newParameters,
                                           final MultiMap<PsiElement, String> conflicts) {
    Set<JSParameter> deletedOrRenamedParameters = new HashSet<>();
    JSParameter[] oldParameters = function.getParameterVariables();
    ContainerUtil.addAll(deletedOrRenamedParameters, oldParameters);
    for (ParameterInfo parameterInfo : newParameters) {
      if (!parameterInfo.isNew()) {
        JSParameter oldParameter = oldParameters[parameterInfo.getOldIndex()];
        if (parameterInfo.getName().equals(oldParameter.getName())) {
          deletedOrRenamedParameters.remove(oldParameter);
        }
      }
    }
    boolean isDeclaringMethod = !JSInheritanceUtil.hasSuperMembers(namedElement);
    // Non-parameter locals always count as collisions. A parameter counts only when the method
    // declares the member itself (no super members) and that parameter is kept under its old name.
    final Condition<PsiElement> filter =
      psiElement -> !(psiElement instanceof JSParameter) || (isDeclaringMethod && !deletedOrRenamedParameters.contains(psiElement));
    boolean isTsConstructor = function.isConstructor() && DialectDetector.isTypeScript(function);
    for (JSParameterInfo parameterInfo : newParameters) {
      // Destructuring parameters have no single name, so no collision check is made for them.
      if (parameterInfo.isDestructuringParameter()) {
        continue;
      }
      int oldParameterIndex = parameterInfo.getOldIndex();
      boolean isNewParameter = parameterInfo.isNew();
      if (!isNewParameter) {
        JSParameter parameter = oldParameters[oldParameterIndex];
        if (!parameterInfo.getName().equals(parameter.getName())) {
          reportLocalCollisions(function, parameterInfo.getName(), false, conflicts, filter);
        }
      }
      else {
        reportLocalCollisions(function, parameterInfo.getName(), true, conflicts, filter);
      }
      String text = parameterInfo.getModifiersText();
      // TypeScript constructor parameters with modifiers become class properties. They are also
      // checked against same-named class members, and kept ones against access conflicts caused by
      // changed modifiers.
      if (isTsConstructor) {
        if (!StringUtil.isEmpty(text)) {
          reportFieldCollisions(function, parameterInfo.getName(), conflicts, isNewParameter);
        }
        if (!isNewParameter) {
          JSParameter parameter = oldParameters[oldParameterIndex];
          checkFieldParameterAccessibilityConflicts(parameter, parameterInfo, conflicts);
        }
      }
    }
  }

  /**
   * Checks what changing a constructor parameter's property modifiers does to the property's
   * usages. Nothing is checked when the modifiers are unchanged, when the parameter had no
   * modifiers, or when readonly is swapped for public readonly (or back), since both mean public
   * readonly.
   */
  private static void checkFieldParameterAccessibilityConflicts(JSParameter parameter,
                                                               JSParameterInfo info,
                                                               MultiMap<PsiElement, String> conflicts) {
    String newModifiers = info.getModifiersText();
    String oldModifiers = info.getOldModifiers();
    if (Objects.equals(newModifiers, oldModifiers) ||
        StringUtil.isEmpty(oldModifiers) ||
        oldModifiers.equals("readonly") && newModifiers != null && newModifiers.equals("public readonly") ||
        oldModifiers.equals("public readonly") && newModifiers != null && newModifiers.equals("readonly")) {
      return;
    }

    // Example: going from "readonly" to "private readonly" keeps readonly on both sides, while
    // going to "private" drops it.
    boolean wasReadonly = oldModifiers.endsWith("readonly");
    boolean isNowReadonly = !StringUtil.isEmpty(newModifiers) && newModifiers.endsWith("readonly");

    JSAttributeList.AccessType oldAccessType = getAccessType(oldModifiers);
    assert oldAccessType != null : oldModifiers;

    JSAttributeList.AccessType newAccessType = getAccessType(newModifiers);
    // Unless readonly is being added, a change that widens access (to public, or private to
    // protected) or keeps the same access breaks no usage.
    if (wasReadonly == isNowReadonly || wasReadonly) {
      if (newAccessType == JSAttributeList.AccessType.PUBLIC) return;
      if (newAccessType == JSAttributeList.AccessType.PROTECTED && oldAccessType == JSAttributeList.AccessType.PRIVATE) return;
      if (oldAccessType == newAccessType) {
        return;
      }
    }

    // Each reference to the parameter is checked against the new access. The access is public when
    // all modifiers are removed.
    final Collection<PsiReference> allRefs = ReferencesSearch.search(parameter, parameter.getUseScope()).findAll();
    for (PsiReference reference : allRefs) {
      final PsiElement element = reference.getElement();

      // With no access modifier left, the parameter is no longer a property, so every this.name
      // usage is reported.
      if (newAccessType == null &&
          element instanceof JSReferenceExpression &&
          ((JSReferenceExpression)element).getQualifier() instanceof JSThisExpression) {
        conflicts.putValue(element, JavaScriptBundle.message("change.signature.conflict.eliminating.parameter.property.breaks.usages",
                                                                 RefactoringUIUtil.getDescription(parameter, true)));
      }

      JSRefactoringConflictsUtil.checkAccessibility(parameter,
                                                    null,
                                                    newAccessType == null ? JSAttributeList.AccessType.PUBLIC.name() : newAccessType.name(),
                                                    element,
                                                    conflicts,
                                                    true,
                                                    JSVisibilityUtil.DEFAULT_OPTIONS);

      // Adding readonly makes any usage that is not a pure read a conflict.
      if (!wasReadonly &&
          isNowReadonly &&
          JSReadWriteAccessDetector.ourInstance.getExpressionAccess(element) != ReadWriteAccessDetector.Access.Read) {
        conflicts.putValue(element, JavaScriptBundle.message("change.signature.conflict.readonly.parameter.property.write.usage",
                                                                 RefactoringUIUtil.getDescription(parameter, true)));
      }
    }
  }

  /**
   * "readonly" alone or anything starting with public maps to PUBLIC; private and protected
   * prefixes map to their own types. Any other string, including an empty one, gives null.
   */
  @Nullable
  private static JSAttributeList.AccessType getAccessType(String modifiers) {
    return modifiers.equals("readonly") || modifiers.startsWith("public")
           ? JSAttributeList.AccessType.PUBLIC
           : modifiers.startsWith("private")
             ? JSAttributeList.AccessType.PRIVATE
             : modifiers.startsWith("protected") ? JSAttributeList.AccessType.PROTECTED : null;
  }

  /**
   * Reports class members that have the parameter's name. Constructor field parameters are
   * skipped, because they are parameters rather than separately declared members.
   */
  private static void reportFieldCollisions(JSPsiElementBase element,
                                            String name,
                                            MultiMap<PsiElement, String> conflicts,
                                            boolean isNewParameter) {
    JSClass jsClass = JSResolveUtil.getClassOfContext(element);
    if (jsClass == null) {
      return;
    }

    for (JSElement member : jsClass.getMembers()) {
      if (member instanceof JSParameter && TypeScriptPsiUtil.isFieldParameter((JSParameter)member) || !name.equals(member.getName())) {
        continue;
      }
      reportThereIsAlreadySameNamedItem(conflicts, isNewParameter, member, jsClass);
    }
  }

  /**
   * The message wording depends on whether the clashing parameter is new or renamed. The conflict
   * is attached to the existing member.
   */
  private static void reportThereIsAlreadySameNamedItem(MultiMap<PsiElement, String> conflicts,
                                                        boolean isNewParameter,
                                                        PsiElement member,
                                                        PsiElement container) {
    String message =
      RefactoringBundle.message(isNewParameter ?
                                "there.is.already.a.0.in.1.it.will.conflict.with.the.new.parameter" :
                                "there.is.already.a.0.in.the.1.it.will.conflict.with.the.renamed.parameter",
                                RefactoringUIUtil.getDescription(member, false),
                                RefactoringUIUtil.getDescription(container, true));
    conflicts.putValue(member, StringUtil.capitalize(message));
  }

  /**
   * Walks the declarations visible inside the function and returns the first variable with the
   * given name that passes the filter, stopping the walk at that point. Returns null when there is
   * none.
   */
  @Nullable
  public static PsiElement getCollidingLocal(JSFunction function, String name, Condition<? super PsiElement> filter) {
    final Ref<PsiElement> result = new Ref<>();
    final ResolveProcessor processor = new ResolveProcessor(name) {
      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        if (element instanceof JSVariable && name.equals(((JSVariable)element).getName()) && filter.value(element)) {
          result.set(element);
          return false;
        }
        return true;
      }
    };
    function.processDeclarations(processor, ResolveState.initial(), function.getFirstChild(), function);
    return result.get();
  }

  private static void reportLocalCollisions(final JSFunction function,
                                            final String name,
                                            final boolean newParameter,
                                            final MultiMap<PsiElement, String> conflicts,
                                            final Condition<PsiElement> filter) {
    PsiElement element = getCollidingLocal(function, name, filter);
    if (element != null) {
      reportThereIsAlreadySameNamedItem(conflicts, newParameter, element, function);
    }
  }

  /**
   * True when the usage's nearest enclosing function is one that receives propagated parameters.
   * Its arguments for new parameters are then written from the declaration text.
   */
  protected boolean shouldPropagate(PsiElement element) {
    return myMethodsToPropagateParameters.contains(PsiTreeUtil.getParentOfType(element, JSFunction.class));
  }

  @NotNull
  private JSLanguageDialect getLangForProcessing() {
    // ECMA_SCRIPT_L4 is the fallback when no dialect can be detected for the method.
    final JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(myMethod);
    return dialect != null ? dialect : JavaScriptSupportLoader.ECMA_SCRIPT_L4;
  }

  private static boolean supportsVisibilityModifiers(@NotNull JSLanguageDialect dialect) {
    return dialect.getOptionHolder().hasFeature(JSLanguageFeature.VISIBILITY_MODIFIERS);
  }

  /**
   * Turns each found reference into an OtherUsageInfo that carries its rebind target, parameter
   * list and argument-count range. References rejected by isStrictEnoughReference are skipped, as
   * are self references such as the declaration's own name.
   */
  class MyProcessor implements Consumer<PsiReference> {
    @NotNull private final Collection<OtherUsageInfo> myUsages;
    private final JSElement myRebindTo;
    private final JSParameterInfo[] myParameters;

    private final Trinity<Integer, Integer, Boolean> myMinMaxParameters;

    MyProcessor(@NotNull Collection<OtherUsageInfo> usages, @Nullable JSElement rebindTo, @Nullable JSFunction function, JSParameterInfo @NotNull [] params) {
      myUsages = usages;
      myRebindTo = rebindTo;
      myParameters = params;
      // The range is computed once per processor from the function's current parameters. Without a
      // function, the range is 0 to 0.
      myMinMaxParameters =
        function != null ? ValidateTypesUtil.getMinMaxParameters(function.getParameters()) : Trinity.create(0, 0, false);
    }

    @Override
    public void accept(PsiReference psiReference) {
      if (!JSDefaultRenameProcessor.isStrictEnoughReference(psiReference)) return;

      final PsiElement element = psiReference.getElement();

      if (JSResolveUtil.isSelfReference(element)) return;

      myUsages.add(new OtherUsageInfo(element, myRebindTo, myParameters, shouldPropagate(element),
                                      myMinMaxParameters.first, myMinMaxParameters.second));
    }
  }

  /**
   * Uses a smart pointer for the rebind target, so it can still be found after earlier edits in
   * performRefactoring have changed the PSI.
   */
  protected static class OtherUsageInfo extends UsageInfo {
    @Nullable
    private final SmartPsiElementPointer<JSElement> myRebindTo;
    private final JSParameterInfo[] myParameters;
    private final boolean myPropagate;
    private final int myMinParams;
    private final int myMaxParams;

    public OtherUsageInfo(PsiElement element, @Nullable JSElement rebindTo, JSParameterInfo[] parameters, boolean propagate, int minParams, int maxParams) {
      super(element);
      myRebindTo = rebindTo == null ? null : SmartPointerManager.getInstance(getProject()).createSmartPsiElementPointer(rebindTo);
      myParameters = parameters;
      myPropagate = propagate;
      myMinParams = minParams;
      myMaxParams = maxParams;
    }

    @Nullable
    public JSElement getRebindTo() {
      return myRebindTo == null ? null : myRebindTo.getElement();
    }

    public JSParameterInfo[] getParameters() {
      return myParameters;
    }

    public boolean isPropagate() {
      return myPropagate;
    }
  }

  /**
   * A declaration to rewrite. A null override means the main signature applies. The parameter
   * usages start empty and are filled by searchForParametersUsages.
   */
  static class FunctionDeclarationUsageInfo extends UsageInfo {
    private final JSParameterInfo[] myParamsOverride;
    private final MultiMap<JSParameter, UsageInfo> myParamsUsages = new MultiMap<>();

    FunctionDeclarationUsageInfo(@NotNull JSPsiElementBase element, JSParameterInfo @Nullable [] paramsOverride) {
      super(element);
      myParamsOverride = paramsOverride;
    }

    @Override
    @Nullable
    public JSPsiElementBase getElement() {
      // Returns null when the restored element is missing or is not a JSPsiElementBase.
      return ObjectUtils.tryCast(super.getElement(), JSPsiElementBase.class);
    }

    @Nullable
    protected JSFunction getFunction() {
      final JSPsiElementBase element = getElement();
      return element != null ? JSChangeSignatureUtil.getFunctionFromMember(element) : null;
    }

    public JSParameterInfo[] getParamsOverride() {
      return myParamsOverride;
    }

    public MultiMap<JSParameter, UsageInfo> getParamsUsages() {
      return myParamsUsages;
    }

    /**
     * Records, for each parameter of this declaration's function, every reference except the
     * parameter's own declaration. Declarations without a function or without a parameter list
     * record nothing.
     */
    public void searchForParametersUsages() {
      final JSFunction function = getFunction();
      if (function == null) return;

      JSParameterList parameterList = function.getParameterList();
      if (parameterList == null) return;

      JSParameter[] parameterVariables = parameterList.getParameterVariables();
      for (JSParameter parameter : parameterVariables) {
        for (PsiReference reference : ReferencesSearch.search(parameter, parameter.getUseScope()).findAll()) {
          if (!JSResolveUtil.isSelfReference(parameter, reference.getElement())) {
            myParamsUsages.putValue(parameter, new UsageInfo(reference));
          }
        }
      }
    }
  }

  private static class FieldDeclarationUsageInfo extends UsageInfo {
    FieldDeclarationUsageInfo(JSField field) {
      super(field);
    }

    @Override
    public JSField getElement() {
      return (JSField)super.getElement();
    }
  }

  /**
   * Collects imports while edits are made. The compute methods may be called many times, and
   * finish is called once after all edits. EMPTY and the default finish do nothing.
   */
  public interface RequiredImportProcessor {
    RequiredImportProcessor EMPTY = new RequiredImportProcessor() {
      @Override
      public void computeImportsForExpression(@Nullable String newlyAddedText, @NotNull PsiElement context) {
      }

      @Override
      public void computeImportsForType(@Nullable String newlyAddedType, @NotNull PsiElement context) {
      }
    };

    void computeImportsForExpression(@Nullable String newlyAddedText, @NotNull PsiElement context);

    void computeImportsForType(@Nullable String newlyAddedType, @NotNull PsiElement context);

    default void finish() {}
  }

  /**
   * Gathers qualified names per context element and inserts them only in finish. It then runs the
   * import optimizer once per distinct file, and applies all the resulting formatting in a single
   * pass.
   */
  private static class ActionScriptImportProcessor implements RequiredImportProcessor {
    private final MultiMap<PsiElement, String> imports = new MultiMap<>();

    @Override
    public void computeImportsForExpression(@Nullable String newlyAddedText, @NotNull PsiElement context) {
      imports.putValues(context, computeRequiredActionScriptImports(newlyAddedText, context));
    }

    @Override
    public void computeImportsForType(@Nullable String type, @NotNull PsiElement context) {
      final String currentPackage = JSResolveUtil.getPackageNameFromPlace(context);
      // Example: type a.b.C used in package d is queued for import. An unqualified type, or one
      // from the context's own package, never is.
      if (type != null && type.contains(".") && JSPsiImplUtils.differentPackageName(StringUtil.getPackageName(type), currentPackage)) {
        imports.putValue(context, type);
      }
    }

    @Override
    public void finish() {
      for (Map.Entry<PsiElement, Collection<String>> entry : imports.entrySet()) {
        if (!entry.getValue().isEmpty()) {
          final FormatFixer formatFixer = ImportUtils.insertImportStatements(entry.getKey(), entry.getValue());
          if (formatFixer != null) {
            formatFixer.fixFormat();
          }
        }
      }

      final List<PsiFile> toOptimizeImports = imports.keySet().stream().map(element -> element.getContainingFile()).distinct().collect(Collectors.toList());
      List<FormatFixer> formatters = new ArrayList<>();
      for (PsiFile file : toOptimizeImports) {
        formatters.addAll(ECMAScriptImportOptimizer.executeNoFormat(file));
      }
      JSRefactoringUtil.format(formatters);
    }
  }

  /**
   * Adds each import as soon as it is computed, so it relies on the default finish, which does
   * nothing.
   */
  private static class ES6CompatibleImportProcessor implements RequiredImportProcessor {
    @NotNull private final Set<? extends JSElement> myImportedElements;

    ES6CompatibleImportProcessor(@NotNull Set<? extends JSElement> importedElements) {
      myImportedElements = importedElements;
    }

    @Override
    public void computeImportsForExpression(@Nullable String newlyAddedText, @NotNull PsiElement context) {
      if (StringUtil.isEmpty(newlyAddedText)) {
        return;
      }

      JSExpression expression = JSChangeUtil.createExpressionPsiWithContext(newlyAddedText, context, JSExpression.class);
      if (expression == null) {
        return;
      }

      createRequiredES6ImportsForElement(expression, context, myImportedElements);
    }

    @Override
    public void computeImportsForType(@Nullable String newlyAddedType, @NotNull PsiElement context) {
      // Types are parsed and imported only in dialects with type annotations; elsewhere the
      // request is ignored.
      if (StringUtil.isEmpty(newlyAddedType) || !DialectDetector.hasFeature(context, JSLanguageFeature.TYPES)) {
        return;
      }

      TypeScriptType type = JSPsiElementFactory.createTypeScriptType(newlyAddedType, context);
      createRequiredES6ImportsForElement(type, context, myImportedElements);
    }
  }

  /**
   * Reports a usage whose smart pointer no longer yields an element. Callers then skip that usage.
   */
  private static void logCouldNotRestoreElement(@NotNull UsageInfo u) {
    LOG.error(String.format("Could not restore element from pointer [%s] in usageInfo [%s]", u.getSmartPointer(), u));
  }
}
