/*
 * Adds TypeScript-specific error checks and semantic highlighting on top of the typed JavaScript
 * annotator. It works as a PSI visitor, and each visit method inspects one kind of node: classes,
 * triple-slash comments, references, signatures, functions, modifier lists, parameters, ambient
 * variables, type predicates, and import and export forms. Overridden protected hooks replace
 * individual steps of the base checks, such as checking implemented and overridden members, setter
 * and getter validation, rest parameter types and the highlight type chosen for type problems. All
 * problems go through the inherited problem reporter or the annotation holder. The checker
 * provider behind the reporter is cached in the annotation session under PROVIDER_KEY, so it is
 * computed once per session and reused by every visitor created during that session.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.AnnotationSession;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.highlighting.JSSemanticHighlightingUtil;
import com.intellij.lang.javascript.highlighting.TypeScriptHighlighter;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDestructuringArrayRestElement;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypePredicate;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSAttributeListImpl;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSIntersectionType;
import com.intellij.lang.javascript.psi.types.JSPrimitiveLiteralType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSSymbolType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.validation.JSAnnotatingVisitor;
import com.intellij.lang.javascript.validation.JSAnnotatorProblemReporter;
import com.intellij.lang.javascript.validation.JSConstructorChecker;
import com.intellij.lang.javascript.validation.TypedJSAnnotatingVisitor;
import com.intellij.lang.typescript.inspections.TypeScriptSmartCastInspection;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptAnnotatingVisitor extends TypedJSAnnotatingVisitor {

  /**
   * Session user-data key for the checker provider; createProblemReporter fills it on first use so
   * later visitors in the same annotation session reuse the same provider instead of recomputing
   * it.
   */
  public static final Key<TypeScriptAnnotatorCheckerProvider> PROVIDER_KEY = Key.create("Annotator.Checker.Provider");

  public TypeScriptAnnotatingVisitor(@NotNull PsiElement psiElement,
                                     @NotNull AnnotationHolder holder) {
    super(psiElement, holder);
  }

  @Override
  @NotNull
  protected JSConstructorChecker createConstructorChecker() {
    // The constructor checker shares this visitor's problem reporter, so its errors carry the same
    // severity handling as every other check here.
    return new TypescriptConstructorChecker(myProblemReporter);
  }

  @Override
  protected @NotNull JSAnnotatorProblemReporter createProblemReporter(PsiElement context) {
    // Only the first call in a session derives the provider from its context element; later calls
    // return the cached provider even when their context differs.
    AnnotationSession session = myHolder.getCurrentAnnotationSession();
    TypeScriptAnnotatorCheckerProvider checkerProvider = session.getUserData(PROVIDER_KEY);
    if (checkerProvider == null) {
      checkerProvider = TypeScriptAnnotatorCheckerProvider.getCheckerProvider(context);
      session.putUserData(PROVIDER_KEY, checkerProvider);
    }
    // The reporter wraps this visitor's holder, so problems it registers land in the current
    // annotation session.
    return checkerProvider.getProblemReporter(myHolder);
  }

  @Override
  public void visitJSClass(JSClass jsClass) {
    // Base class checks run first. Then, for each member whose attribute list reports
    // hasPrivateSharp, every private, protected or public keyword among its modifiers gets its own
    // error, ranged on that keyword alone.
    super.visitJSClass(jsClass);
    for (Object classMember : jsClass.getMembers()) {
      if (classMember instanceof JSAttributeListOwner) {
        JSAttributeList list = ((JSAttributeListOwner)classMember).getAttributeList();
        if (list != null && list.hasPrivateSharp()) {
          // Only modifier-type children are scanned, so a member written with two access keywords
          // yields two separate errors.
          for (ASTNode child : list.getNode().getChildren(JSAttributeListImpl.ourModifiersTypeSet)) {
            final IElementType elementType = child.getElementType();
            if (elementType == JSTokenTypes.PRIVATE_KEYWORD ||
                elementType == JSTokenTypes.PROTECTED_KEYWORD ||
                elementType == JSTokenTypes.PUBLIC_KEYWORD) {
              myHolder.newAnnotation(HighlightSeverity.ERROR,
                                     JavaScriptBundle.message("typescript.private.field.modifiers.mix")).range(child).create();
            }
          }
        }
      }
    }
  }

  @Override
  public void visitComment(final @NotNull PsiComment comment) {
    super.visitComment(comment);
    final ASTNode node = comment.getNode();
    // Only an end-of-line comment that is a direct child of the file and starts with three slashes
    // is checked; nested or block comments are ignored.
    if (node.getElementType() == JSTokenTypes.END_OF_LINE_COMMENT &&
        comment.getParent() instanceof JSFile &&
        StringUtil.startsWith(node.getChars(), "///")) {
      // References inside the directive are reported as errors first, then the path validator
      // runs; it is told to type-check unless the checker provider says errors are skipped.
      checkReferences(comment, ProblemHighlightType.ERROR);
      JSFixFactory.getInstance().typeScriptReferencePathValidator().checkReferences(comment, myHolder, !skipTypeChecking(comment));
    }
  }

  @Override
  protected boolean checkReferences(@NotNull PsiElement element) {
    // A module augmentation name written as a literal, and the argument of a dynamic import call,
    // are not resolved as ordinary references, so they never produce unresolved-reference errors
    // here.
    if (TypeScriptPsiUtil.isLiteralModuleAugmentationName(element) ||
        element.getParent() instanceof ES6ImportCall) {
      return false; // name of declared external module
    }
    return super.checkReferences(element);
  }

  @Override
  public void visitJSReferenceExpression(final JSReferenceExpression node) {
    // When the smart-cast inspection is on and a type guard narrows this reference, an INFORMATION
    // annotation colored with TS_TYPE_GUARD is added. It reads "narrowed to T" only when the fix
    // factory says to show smart-cast text; otherwise it is silent and only colors the reference.
    // The base reference checks run in every case afterwards.
    if (isSmartCastInspectionEnabled(node)) {
      final JSType typeFromGuard = JSTypeGuardUtil.getTypeIfAffectedByTypeGuard(node);
      if (typeFromGuard != null) {
        final AnnotationBuilder builder;
        if (JSFixFactory.getInstance().isShowSmartCastText()) {
          builder = myHolder.newAnnotation(HighlightSeverity.INFORMATION, JavaScriptBundle
            .message("typescript.narrowed.to", typeFromGuard.getTypeText(JSType.TypeTextFormat.PRESENTABLE)));
        }
        else {
          builder =  myHolder.newSilentAnnotation(HighlightSeverity.INFORMATION);
        }
        // The text attributes are applied to whichever builder was chosen, so coloring is
        // identical with or without message text.
        builder.textAttributes(TypeScriptHighlighter.TS_TYPE_GUARD).create();
      }
    }
    super.visitJSReferenceExpression(node);
  }

  /**
   * Public and static so other code can query it without a visitor. A reference qualified by this
   * returns false before the inspection profile is consulted.
   */
  public static boolean isSmartCastInspectionEnabled(final @NotNull JSReferenceExpression node) {
    if (!isTypeGuardHighlightedForElement(node)) {
      return false;
    }
    final Project project = node.getProject();
    final InspectionProjectProfileManager manager = InspectionProjectProfileManager.getInstance(project);
    final InspectionProfile inspectionProfile = manager.getCurrentProfile();
    // The inspection's short name is derived from its class. If no display key is registered under
    // that name, a key is built with the same id and name, so isToolEnabled can still be asked.
    final String id = JSInspection.calcShortNameFromClass(TypeScriptSmartCastInspection.class);
    HighlightDisplayKey key = HighlightDisplayKey.find(id);
    if (key == null) {
      key = new HighlightDisplayKey(id, id);
    }
    return inspectionProfile.isToolEnabled(key, node.getContainingFile());
  }

  private static boolean isTypeGuardHighlightedForElement(final @NotNull JSReferenceExpression expression) {
    return !(expression.getQualifier() instanceof JSThisExpression);
  }

  @Override
  protected void checkImplementedMethods(@NotNull JSClass jsClass, JSAnnotatingVisitor.ErrorReportingClient reportingClient) {
    // Maps each member still to be implemented to the class or interface that declares it; an
    // empty map ends the check with no errors.
    final Map<TypeScriptMemberInfo, JSClass> membersToImplement = TypeScriptUtil.getMemberInfos(jsClass, false);
    if (membersToImplement.isEmpty()) return;

    boolean isAbstractClass = TypeScriptPsiUtil.isAbstractElement(jsClass);

    // All fixes are created once per class and shared by every reported member.
    final LocalQuickFix implementAllFix = JSFixFactory.getInstance().typeScriptImplementMembersFix(jsClass, false);
    final LocalQuickFix implementRequiredOnlyFix = JSFixFactory.getInstance().typeScriptImplementMembersFix(jsClass, true);
    final LocalQuickFix implementAbstractFix = JSFixFactory.getInstance().typeScriptImplementMembersAbstractFix(jsClass);


    // Deduplication is keyed by message text, so two entries that would produce identical messages
    // yield only one problem.
    Set<String> processed = new HashSet<>(membersToImplement.size());
    // The same lookup is repeated with the flag set to true. Any difference in the entry counts is
    // treated as the presence of optional members, which enables the required-only fix.
    boolean hasOptional = TypeScriptUtil.getMemberInfos(jsClass, true).size() != membersToImplement.size();


    for (Iterator<Map.Entry<TypeScriptMemberInfo, JSClass>> iterator = membersToImplement.entrySet().iterator(); iterator.hasNext(); ) {
      final Map.Entry<TypeScriptMemberInfo, JSClass> entry = iterator.next();

      JSClass containerClass = entry.getValue();
      TypeScriptMemberInfo info = entry.getKey();
      // An incompatible member is reported on the class's own declaration when it can be
      // pinpointed; otherwise it falls through and is reported on the class anchor below, with no
      // fixes.
      if (info.getKind() == TypeScriptMemberInfo.Kind.INCOMPATIBLE) {
        if (reportMemberIncompatible(jsClass, info, containerClass)) continue;
      }
      String message = getErrorMessageForNotImplementedError(jsClass, containerClass, info);
      // getErrorMessageForNotImplementedError returns null only for member kinds other than
      // methods, properties, implicit elements, call signatures and index signatures, so the
      // assertion relies on the map holding only those kinds.
      assert message != null;

      if (!processed.add(message)) continue;

      // Anchor choice: the class name if present, else the class keyword (for a nameless class),
      // else the class's first child.
      PsiElement nameIdentifier = jsClass.getNameIdentifier();
      if (nameIdentifier == null) {
        ASTNode classKeyword = jsClass.getNode().findChildByType(JSTokenTypes.CLASS_KEYWORD);
        if (classKeyword != null) nameIdentifier = classKeyword.getPsi();
      }

      if (nameIdentifier == null) nameIdentifier = jsClass.getFirstChild();
      boolean isIncompatible = info.getKind() == TypeScriptMemberInfo.Kind.INCOMPATIBLE;
      // Incompatible members get no fixes. Otherwise the "implement all" fix is always offered,
      // plus "required only" when optional members exist and "implement as abstract" when the
      // class is abstract. For example, an abstract class with optional pending members gets all
      // three fixes.
      LocalQuickFix[] fixes = isIncompatible ? LocalQuickFix.EMPTY_ARRAY : new LocalQuickFix[]{implementAllFix};

      if (!isIncompatible) {
        if (hasOptional) fixes = ArrayUtil.append(fixes, implementRequiredOnlyFix);
        if (isAbstractClass) fixes = ArrayUtil.append(fixes, implementAbstractFix);
      }

      myProblemReporter
        .registerProblem(nameIdentifier, null, message, ProblemHighlightType.GENERIC_ERROR, null, fixes, IntentionAction.EMPTY_ARRAY);
    }
  }

  /**
   * Returns true only when exactly one class member has the name and that member has a name
   * identifier; the error is then placed on that identifier. Unnamed elements, overloads or
   * duplicates (a count other than one) return false, and the caller reports on the class instead.
   */
  private boolean reportMemberIncompatible(@NotNull JSClass jsClass, TypeScriptMemberInfo info, JSClass containerClass) {
    JSElement element = info.getElement();
    String name = element.getName();
    if (name == null) return false;
    Collection<? extends JSElement> members = jsClass.findMembersByName(name);
    if (members.size() != 1) return false;
    JSElement item = ContainerUtil.getFirstItem(members);

    if (item instanceof JSNamedElement) {
      PsiElement identifier = ((JSNamedElement)item).getNameIdentifier();
      if (identifier != null) {
        String message = getErrorMessageForNotImplementedError(jsClass, containerClass, info);
        myProblemReporter.registerProblem(
          identifier, null, message, ProblemHighlightType.GENERIC_ERROR, null, LocalQuickFix.EMPTY_ARRAY, IntentionAction.EMPTY_ARRAY);
        return true;
      }
    }
    return false;
  }

  /**
   * Picks the message by member kind. Incompatible members get method or property wording
   * depending on whether the element is a JSFunction. Methods, properties and implicit elements
   * get not-implemented wording. Call and index signatures name only the container. Any other kind
   * yields null.
   */
  private static @Nullable @InspectionMessage String getErrorMessageForNotImplementedError(@NotNull JSClass jsClass,
                                                                                           @NotNull JSClass containerClass,
                                                                                           @NotNull TypeScriptMemberInfo info) {
    String interfaceName = containerClass.getName();
    JSElement memberToImplement = info.getElement();

    if (info.getKind() == TypeScriptMemberInfo.Kind.INCOMPATIBLE) {
      String property = memberToImplement instanceof JSFunction ? "javascript.validation.message.class.method.incompatible" :
                        "javascript.validation.message.class.property.incompatible";
      return JavaScriptBundle.message(property, memberToImplement.getName(), jsClass.getName(), interfaceName);
    }
    boolean isFunction = TypeScriptUtil.isTypeScriptMethod(memberToImplement);
    boolean isProperty = TypeScriptUtil.isTypeScriptProperty(memberToImplement);
    // Implicit elements are reported with property wording, because isFunction is false for them
    // unless the method check says otherwise.
    if (isFunction || isProperty || memberToImplement instanceof JSLocalImplicitElementImpl) {
      String messageId = getMessageIdForNotImplementedError(containerClass, isFunction);
      return JavaScriptBundle.message(messageId, memberToImplement.getName(), interfaceName);
    }
    if (memberToImplement instanceof TypeScriptCallSignature) {
      return JavaScriptBundle.message("javascript.validation.message.interface.call.signature.not.implemented", interfaceName);
    }
    if (memberToImplement instanceof TypeScriptIndexSignature) {
      return JavaScriptBundle.message("javascript.validation.message.interface.index.signature.not.implemented", interfaceName);
    }
    return null;
  }

  /**
   * Class wording is used only when the container is a TypeScriptClass that is not an interface.
   * Every other container, including a non-TypeScript JSClass, gets interface wording.
   */
  private static @NotNull String getMessageIdForNotImplementedError(@NotNull JSClass containerClass, boolean isFunction) {
    if (isFunction) {
      // an interface is a TypeScriptClass in this code model too
      return containerClass instanceof TypeScriptClass && !containerClass.isInterface() ? "javascript.validation.message.class.method.not.implemented"
                                                       : "javascript.validation.message.interface.method.not.implemented";
    }
    return containerClass instanceof TypeScriptClass && !containerClass.isInterface() ? "javascript.validation.message.class.property.not.implemented"
                                                     : "javascript.validation.message.interface.property.not.implemented";
  }

  @Override
  protected void checkSetterReturnType(@NotNull JSFunction function) {
    // Any declared return type on a setter is an error, whatever the type is; the error covers the
    // type element itself.
    PsiElement returnTypeElement = function.getReturnTypeElement();
    if (returnTypeElement != null) {
      myProblemReporter.registerGenericError(
        returnTypeElement,
        JavaScriptBundle.message("javascript.validation.message.class.setter.cannot.have.return.type")
      );
    }
  }

  @Override
  protected void validateSetter(@NotNull JSFunction setter,
                                @NotNull JSFunction getter,
                                JSParameterListElement param,
                                JSType currentType,
                                JSType propertyType) {
    // The parameter and both types are ignored here; only the access types of the setter and the
    // getter are compared, using the same message key as validateGetter.
    checkAccessorAccessTypeMatch(setter, getter, "typescript.validation.message.getter.and.setter.must.have.same.access.type");
  }

  @Override
  protected void validateGetter(@NotNull JSFunction getter, @Nullable JSFunction setter, JSType propertyType) {
    // The comparison needs both accessors. A lone getter is not checked, and when both exist each
    // accessor can receive the mismatch error from its own validation.
    if (setter != null) {
      checkAccessorAccessTypeMatch(getter, setter, "typescript.validation.message.getter.and.setter.must.have.same.access.type");
    }
  }

  @Override
  public void visitTypeScriptIndexSignature(TypeScriptIndexSignature indexSignature) {
    JSSemanticHighlightingUtil.highlight(indexSignature, myHighlighter, myHolder);
    PsiElement nameElement = indexSignature.getParameterNameElement();
    JSTypeDeclaration parameterType = indexSignature.getParameterType();
    // Nothing is validated when the index parameter has no name. A named parameter without a type
    // is an error on the name. A typed one must relate to string, number or symbol, otherwise the
    // error lands on the type.
    if (nameElement != null) {
      if (parameterType == null) {
        myProblemReporter.registerGenericError(nameElement, JavaScriptBundle.message("javascript.validation.message.index.no.type"));
      }
      else {
        JSSemanticHighlightingUtil.highlight(indexSignature, myHighlighter, myHolder);
        JSType type = parameterType.getJSType();
        if (!isValidIndexerType(type)) {
          myProblemReporter.registerGenericError(parameterType, JavaScriptBundle.message("javascript.validation.message.index.wrong.type"));
        }
      }
    }
  }

  /**
   * The indexer type is accepted if it is assignable in either direction with a string, number or
   * symbol type built from the same source. Checking both directions lets both narrower and wider
   * types than the primitive pass.
   */
  private static boolean isValidIndexerType(JSType type) {
    if (isAssignableInAnyDirection(type, new JSStringType(true, type.getSource(), JSTypeContext.INSTANCE))) return true;
    if (isAssignableInAnyDirection(type, new JSNumberType(true, type.getSource(), JSTypeContext.INSTANCE))) return true;
    if (isAssignableInAnyDirection(type, new JSSymbolType(true, type.getSource(), JSTypeContext.INSTANCE))) return true;
    return false;
  }

  private static boolean isAssignableInAnyDirection(final JSType type, final JSType otherType) {
    // No processing context is passed, so these comparisons run without the type-comparison cache
    // used elsewhere in this visitor.
    return type.isDirectlyAssignableType(otherType, null) || otherType.isDirectlyAssignableType(type, null);
  }

  @Override
  public void visitTypeScriptPropertySignature(TypeScriptPropertySignature propertySignature) {
    // Duplicate detection runs before highlighting; the function signature visitor below follows
    // the same order.
    checkDuplicates(propertySignature);
    JSSemanticHighlightingUtil.highlight(propertySignature, myHighlighter, myHolder);
  }

  @Override
  public void visitTypeScriptFunctionSignature(TypeScriptFunctionSignature functionSignature) {
    checkDuplicates(functionSignature);
    JSSemanticHighlightingUtil.highlight(functionSignature, myHighlighter, myHolder);
  }

  @Override
  public void visitTypeScriptTypeParameter(TypeScriptTypeParameter typeParameter) {
    JSSemanticHighlightingUtil.highlight(typeParameter, myHighlighter, myHolder);
  }

  @Override
  public void visitTypeScriptMappedTypeParameter(TypeScriptMappedTypeParameter typeParameter) {
    JSSemanticHighlightingUtil.highlight(typeParameter, myHighlighter, myHolder);
  }


  @Override
  protected void checkOverriddenMethods(@NotNull JSClass aClass) {
    // Two record types are built for the class: the instance side (false) and the static or
    // constructor side (true). Each parent is compared on both sides separately, and each side has
    // its own multimap, so the same signature on the two sides is tracked independently.
    JSRecordType aClassInstanceType = TypeScriptTypeParser.buildTypeFromClass(aClass, false, false);
    JSRecordType aClassConstructorType = TypeScriptTypeParser.buildTypeFromClass(aClass, true, false);

    MultiMap<JSRecordType.PropertySignature, JSClass> checkedMembersInstance = MultiMap.createSet();
    MultiMap<JSRecordType.PropertySignature, JSClass> checkedMembersConstructor = MultiMap.createSet();

    // The second argument is whether aClass is an interface. The parent list can include aClass
    // itself, which is skipped.
    for (JSClass parentClass : TypeScriptUtil.getNonStrictParents(aClass, aClass instanceof TypeScriptInterface)) {
      if (parentClass == aClass) continue;
      checkOverride(aClass, aClassInstanceType, parentClass, false, checkedMembersInstance);
      checkOverride(aClass, aClassConstructorType, parentClass, true, checkedMembersConstructor);
    }
  }

  private void checkOverride(@NotNull JSClass aClass,
                             @NotNull JSRecordType aClassType,
                             @NotNull JSClass parentClass,
                             boolean isStatic,
                             @NotNull MultiMap<JSRecordType.PropertySignature, JSClass> checkedMembers) {
    // The parent's type is built for the same side, static or instance, as the aClass type it is
    // compared with.
    JSRecordType parentClassInstanceType = TypeScriptTypeParser.buildTypeFromClass(parentClass, isStatic, false);

    // One caching context is shared by all property comparisons against this parent.
    ProcessingContext contextWithCache = JSTypeComparingContextService.createProcessingContextWithCache(aClass);

    for (JSRecordType.PropertySignature parentClassPropertySignature : parentClassInstanceType.getProperties()) {
      final String name = parentClassPropertySignature.getMemberName();
      final JSRecordType.PropertySignature aClassPropertySignature = aClassType.findPropertySignature(name);
      // Members the parent declares but aClass does not expose are skipped; only properties
      // present on both sides are compared.
      if (aClassPropertySignature == null) continue;

      // A signature already compared against some class is skipped for this parent when
      // JSInheritanceUtil.isParentClass(checkedClass, parentClass) holds for any recorded class.
      // Only the first parent is recorded for a signature; later parents are checked but not
      // added.
      Collection<JSClass> classes = checkedMembers.get(aClassPropertySignature);
      if (!classes.isEmpty()) {
        boolean wasCheckedForHierarchy = false;
        for (JSClass checkedClass : classes) {
          if (JSInheritanceUtil.isParentClass(checkedClass, parentClass)) {
            wasCheckedForHierarchy = true;
            break;
          }
        }
        if (wasCheckedForHierarchy) continue;
      }
      else {
        checkedMembers.putValue(aClassPropertySignature, parentClass);
      }

      JSType type = parentClassPropertySignature.getJSType();
      if (type != null) {
        // When the parent's property type mentions generic parameters that are foreign to aClass,
        // it is rewritten through applyGenericsToType using aClass and parentClass before the
        // comparison.
        type = JSTypeUtils.hasForeignGenericParameter(type) ? TypeScriptUtil.applyGenericsToType(type, aClass, parentClass) : type;

        // If aClass's member type is not assignable to the parent's type, every named member of
        // aClass with that name and matching static-ness gets the error. Overloads are therefore
        // flagged one by one, and members without a name identifier are skipped.
        if (!type.isDirectlyAssignableType(aClassPropertySignature.getJSType(), contextWithCache)) {
          for (JSNamedElement classMember : TypeScriptUtil.getNamedMembers(aClass)) {
            if (!name.equals(classMember.getName())) continue;
            boolean isStaticMember = false;
            if (classMember instanceof JSAttributeListOwner) {
              JSAttributeList attributeList = ((JSAttributeListOwner)classMember).getAttributeList();
              // A member counts as static only when it has an attribute list carrying the static
              // modifier, so an instance comparison never flags a static member and vice versa.
              isStaticMember = attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.STATIC);
            }
            if (isStaticMember != isStatic) continue;

            final PsiElement nameIdentifier = classMember.getNameIdentifier();
            if (nameIdentifier == null) continue;
            myProblemReporter.registerGenericError(
              nameIdentifier,
              JavaScriptBundle.message("javascript.validation.message.incompatible.override", parentClass.getName())
            );
          }
        }
      }
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  protected ProblemHighlightType getHighlightTypeForTypeOrSignatureProblem(@NotNull PsiElement node) {
    // For a call, the callee expression decides. Example: for foo() where foo resolves only
    // non-strictly, the reference yields LIKE_UNKNOWN_SYMBOL; anything else, including
    // non-reference nodes, gets GENERIC_ERROR.
    if (node instanceof JSCallExpression) node = ((JSCallExpression)node).getMethodExpression();
    
    return node instanceof JSReferenceExpression && !TypeScriptUtil.resolveIsStrict((JSReferenceExpression)node) ?  
           ProblemHighlightType.LIKE_UNKNOWN_SYMBOL : ProblemHighlightType.GENERIC_ERROR;
  }

  @Override
  protected boolean checkExtendsRef(JSClass jsClass, JSClass referencedClass, JSExpression expr) {
    // Every extends reference is accepted here without any check.
    return true;
  }

  @Override
  protected boolean checkImplementsRef(JSClass jsClass, JSExpression expr) {
    // Every implements reference is accepted here without any check.
    return true;
  }

  @Override
  public void visitTypeScriptImportStatement(TypeScriptImportStatement importStatement) {
    TypeScriptExternalModuleReference externalModuleReference = importStatement.getExternalModuleReference();
    if (externalModuleReference != null) {
      ASTNode referenceNode = externalModuleReference.findReferenceNode();
      // The quotes are stripped before the extension test. For example, "./a.ts" is reported on
      // the reference node, while "./a" passes.
      String referenceNodeText = referenceNode != null ? StringUtil.unquoteString(referenceNode.getText()) : null;
      if (referenceNodeText != null &&
          referenceNodeText.endsWith(".ts")) {
        myProblemReporter.registerGenericError(referenceNode, JavaScriptBundle.message("typescript.validation.module.reference.with.extension"));
      }
    }
    PsiElement identifier = importStatement.getNameIdentifier();
    if (identifier != null) {
      // The import name is highlighted according to the element computed by
      // calculateMeaningfulElement rather than the import statement itself; the base import checks
      // run afterwards.
      PsiElement meaningfulElement = JSStubBasedPsiTreeUtil.calculateMeaningfulElement(importStatement);
      JSSemanticHighlightingUtil.highlight(identifier, meaningfulElement, myHighlighter, myHolder);
    }
    super.visitTypeScriptImportStatement(importStatement);
  }

  @Override
  public void visitJSFunctionDeclaration(@NotNull JSFunction node) {
    // Class-member checks run only for functions inside a class; signature checks run for every
    // function, with a null class outside classes; the base checks always run last.
    JSClass parentClass = TypeScriptPsiUtil.getParentClass(node);
    if (parentClass != null) {
      validateClassMember(node, parentClass);
    }
    validateSignatureFunction(node, parentClass);
    super.visitJSFunctionDeclaration(node);
  }
  
  /**
   * Returns null for non-generators. The star is looked for among the attribute list's children
   * first, then among the function node's own children, and null comes back if neither holds it.
   */
  private static @Nullable ASTNode getStarFromGenerator(final @NotNull JSFunction function) {
    if (!function.isGenerator()) return null;
    
    JSAttributeList list = function.getAttributeList();
    if (list != null) {
      ASTNode mult = list.getNode().findChildByType(JSTokenTypes.MULT);
      if (mult != null) return mult;
    }
    return function.getNode().findChildByType(JSTokenTypes.MULT); 
  }

  private void validateSignatureFunction(JSFunction node, JSClass parentClass) {
    // Only TypeScript function declarations and methods are checked; function expressions are
    // skipped.
    if (!(node instanceof TypeScriptFunction) || node instanceof JSFunctionExpression) return;
    TypeScriptFunction function = (TypeScriptFunction)node;

    boolean noBody = function.getBlock() == null;
    boolean isOverload = function.isOverloadDeclaration();
    boolean isAbstract = TypeScriptPsiUtil.isAbstractElement(function);
    boolean isOptional = function.isOptional();
    boolean isAmbient = TypeScriptPsiUtil.isAmbientDeclaration(function);

    // A body is required unless the function is an overload declaration, optional, abstract or
    // ambient. For example, a plain method foo(): void; with none of those traits gets this error,
    // plus a make-abstract intention when the class qualifies. The early return skips the
    // generator and abstract checks.
    if (noBody && !isOverload && !isOptional && !isAbstract && !isAmbient) {
      Collection<IntentionAction> intentions = new SmartList<>();
      addMakeMethodAbstractIntention(parentClass, function, intentions);
      myProblemReporter.registerGenericError(getPlaceForNamedElementProblem(function),
                                             JavaScriptBundle
                                               .message("typescript.validation.message.function.implementation.missing"),
                                             intentions.toArray(IntentionAction.EMPTY_ARRAY));
      return;
    }

    // A generator may be neither an overload nor ambient. The error goes on the star, and the
    // method returns in either case, even when no star node is found.
    if (function.isGenerator()) {
      if (isOverload) {
        ASTNode multNode = getStarFromGenerator(function);
        if (multNode != null) {
          myProblemReporter.registerGenericError(
            multNode, JavaScriptBundle.message("typescript.validation.generators.overload")
          );
        }
        return;
      }

      if (isAmbient) {
        final ASTNode multNode = getStarFromGenerator(function);
        if (multNode != null) {
          myProblemReporter.registerGenericError(
            multNode, JavaScriptBundle.message("typescript.validation.generators.ambient")
          );
        }
        return;
      }
    }

    // Ambient functions that are not generators get no further checks, so the abstract overload
    // rule below never applies to them.
    if (isAmbient) return;

    // An abstract keyword on one declaration requires every declaration in the group to be
    // abstract. The group is the last overload's declarations plus the last overload itself. For
    // example, with abstract f(): void; followed by a non-abstract f(x): void;, the abstract
    // keyword is flagged.
    if (isAbstract && parentClass != null) {
      final JSAttributeList list = function.getAttributeList();
      final PsiElement element = list != null ? list.findModifierElement(JSAttributeList.ModifierType.ABSTRACT) : null;
      if (element != null) {
        final TypeScriptFunction lastOverload = TypeScriptPsiUtil.getLastOverload(function);
        final List<TypeScriptFunction> overloadDeclarations = lastOverload.getOverloadDeclarations();
        final List<TypeScriptFunction> declarations = new ArrayList<>(overloadDeclarations.size() + 1);
        declarations.addAll(overloadDeclarations);
        declarations.add(lastOverload);
        if (!ContainerUtil.all(declarations, TypeScriptPsiUtil::isAbstractElement)) {
          myProblemReporter.registerGenericError(element,
                                                 JavaScriptBundle.message("typescript.validation.message.abstract.overload"));
        }
      }
    }
  }

  /**
   * The make-abstract intention is offered only in a TypeScriptClass marked abstract, and only for
   * a method that has an attribute list and is not static.
   */
  private static void addMakeMethodAbstractIntention(final JSClass parentClass, final TypeScriptFunction function, final Collection<IntentionAction> intentions) {
    if (parentClass instanceof TypeScriptClass && parentClass.getAttributeList() != null) {
      JSAttributeList list = parentClass.getAttributeList();
      if (list.hasModifier(JSAttributeList.ModifierType.ABSTRACT)) {
        final JSAttributeList methodAttributeList = function.getAttributeList();
        if (methodAttributeList != null && !methodAttributeList.hasModifier(JSAttributeList.ModifierType.STATIC)) {
          intentions.add(JSFixFactory.getInstance().insertModifier(function, JSAttributeList.ModifierType.ABSTRACT));
        }
      }
    }
  }

  private void validateClassMember(JSFunction member, JSClass parentClass) {
    // An ambient member must have no body; the error goes on the name, and nothing is reported if
    // there is no name identifier.
    if (TypeScriptPsiUtil.isAmbientDeclaration(member) && member.getBlock() != null) {
      final PsiElement identifier = member.getNameIdentifier();
      if (identifier != null) {
        myProblemReporter.registerGenericError(identifier, JavaScriptBundle.message("javascript.ambient.declaration.should.have.no.body"));
      }
    }
    if (member.getAttributeList() != null) {
      PsiElement element = member.getAttributeList().findModifierElement(JSAttributeList.ModifierType.ABSTRACT);
      if (element != null) {
        // Private takes precedence over static, so a member that is both gets only the private
        // message for the abstract keyword.
        if (member.getAttributeList().getExplicitAccessType() == JSAttributeList.AccessType.PRIVATE) {
          myProblemReporter.registerGenericError(element, JavaScriptBundle.message("typescript.validation.message.abstract.cannot.be.used", "private"));
        }
        else if (member.getAttributeList().hasModifier(JSAttributeList.ModifierType.STATIC)) {
          myProblemReporter.registerGenericError(element, JavaScriptBundle.message("typescript.validation.message.abstract.cannot.be.used", "static"));
        }

        // After the modifier clash checks, exactly one of three outcomes applies: an abstract
        // constructor, an abstract method with a body, or an abstract method in a class lacking
        // the abstract modifier. The first two offer removal of the abstract keyword.
        if (member.isConstructor()) {
          myProblemReporter.registerGenericError(element,
                                                 JavaScriptBundle.message("typescript.validation.message.constructor.cannot.be.abstract"),
                                                 createRemoveAbstractKeywordFix(element));
        }
        else if (member.getBlock() != null) {
          myProblemReporter.registerGenericError(
            member.getNameIdentifier(),
            JavaScriptBundle.message("typescript.validation.message.abstract.cannot.have.body"),
            createRemoveAbstractKeywordFix(element)
          );
        }
        else {
          final JSAttributeList attrList = parentClass.getAttributeList();
          // A missing attribute list on the class counts as not abstract, and the offered fix
          // inserts abstract on the class.
          if (attrList == null || !attrList.hasModifier(JSAttributeList.ModifierType.ABSTRACT)) {
            myProblemReporter.registerGenericError(element, JavaScriptBundle.message("typescript.validation.message.abstract.class.should.be"),
                                                   JSFixFactory.getInstance().insertModifier(parentClass, JSAttributeList.ModifierType.ABSTRACT));
          }
        }
      }
    }
  }

  private static IntentionAction createRemoveAbstractKeywordFix(PsiElement element) {
    return JSFixFactory.getInstance().removeASTNodeFix("javascript.fix.remove.abstract.keyword", element);
  }

  @Override
  public void visitJSAttributeList(final JSAttributeList attributeList) {
    // Modifier rules depend on the owning element and on whether its position, seen past any
    // default-export wrapper, is top-level.
    PsiElement container = attributeList.getParent();
    PsiElement place = TypeScriptPsiUtil.getParentOverDefaultAssignable(container);
    boolean isTopLevel = TypeScriptPsiUtil.isTopLevelContainer(place);

    ASTNode[] children = attributeList.getNode().getChildren(JSTokenTypes.MODIFIERS);
    // With no modifiers the method returns early, and the base attribute-list visit is skipped
    // entirely in that case.
    if (children.length == 0) return;

    boolean alreadyHasAccessModifier = false;
    final HashSet<IElementType> modifiers = new HashSet<>();

    // The access flag and the modifier set persist across iterations and are passed to every
    // validation. The flag is set only after validating the current child, so the first access
    // modifier sees false and a second one sees true. Each invalid modifier gets a removal fix.
    for (ASTNode child : children) {
      final IElementType elementType = child.getElementType();
      final String message = TypeScriptModifiersUtil.validateModifiers(container, isTopLevel, alreadyHasAccessModifier, modifiers, child, elementType);
      if (message != null) {
        myProblemReporter.registerGenericError(
          child,
          message,
          JSFixFactory.getInstance().removeASTNodeFix("javascript.fix.remove.modifier", child.getPsi())
        );
      }
      if (TypeScriptModifiersUtil.isAccessibilityModifier(elementType)) {
        alreadyHasAccessModifier = true;
      }
    }
    super.visitJSAttributeList(attributeList);
  }

  @Override
  protected void validateRestParameterType(JSParameterListElement parameter) {
    PsiElement typeElement = parameter.getTypeElement();
    if (typeElement != null && parameter instanceof JSParameter) {
      // The type is substituted completely before checking; the cast assumes the parameter's type
      // element is a TypeScriptType.
      JSType type = JSTypeWithIncompleteSubstitution.substituteCompletely(((TypeScriptType) typeElement).getJSType());
      if (!isValidRestType(type)) {
        // The suggested replacement wraps the rejected type in an array type, rendered as code, so
        // a rest parameter typed number would be offered number[].
        String newTypeText = new JSArrayTypeImpl(type, type.getSource()).getTypeText(JSType.TypeTextFormat.CODE);
        IntentionAction changeTypeFix = JSFixFactory.getInstance().changeTypeFix(
          (JSParameter) parameter, newTypeText, "typescript.validation.message.unexpected.type.for.rest.parameter.fix");
        myProblemReporter.registerGenericError(typeElement, JavaScriptBundle.message(
          "typescript.validation.message.unexpected.type.for.rest.parameter"), changeTypeFix);
      }
    }
  }

  private static boolean isValidRestType(final @NotNull JSType type) {
    JSType checkedType = type;
    if (type instanceof JSTypeImpl) {
      // A JSTypeImpl is replaced by the type it aliases, when it resolves to one, so an alias of
      // an array type is judged by the array.
      JSType alias = ((JSTypeImpl)type).resolveType().getAliasedType();
      if (alias != null) {
        checkedType = alias;
      }
    }
    // Indexable types, generic parameters and tuples are valid. An intersection is valid only when
    // every part is valid, checked recursively. Anything else is rejected.
    if (JSTypeUtils.isIndexableType(checkedType) || (checkedType instanceof JSGenericParameterImpl) || checkedType instanceof JSTupleType) {
      return true;
    }
    if (checkedType instanceof JSIntersectionType) {
      return ((JSIntersectionType)checkedType).getTypes().stream().allMatch(TypeScriptAnnotatingVisitor::isValidRestType);
    }

    return false;
  }

  @Override
  public void visitJSVariable(@NotNull JSVariable var) {
    final JSClass cls = JSUtils.getMemberContainingClass(var);
                       
    // Ambient variables outside enums are checked; members of a TypeScriptEnum are exempt. The
    // error, if any, goes on the initializer.
    if (TypeScriptPsiUtil.isAmbientDeclaration(var) &&
        !(cls instanceof TypeScriptEnum)) {
      final String message = getMessageForAmbientDeclaration(var);
      if (message != null) {
        myProblemReporter.registerGenericError(var.getInitializer(), message);
      }
    }
    super.visitJSVariable(var);
  }

  /**
   * Returns null when there is no initializer. An unannotated const is allowed if its type expands
   * to a primitive literal or an enum literal, so declare const a = 1 passes; other unannotated
   * consts get the primitive message. Any other variable with an initializer, including an
   * annotated const, gets the no-initializer message.
   */
  private static @Nullable @InspectionMessage String getMessageForAmbientDeclaration(final @NotNull JSVariable var) {
    final JSExpression initializer = var.getInitializer();
    if (initializer == null) {
      return null;
    }
    final PsiElement type = var.getTypeElement();
    if (type == null && var.isConst()) {
      final JSType jsType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(var.getJSType());
      if (jsType instanceof JSPrimitiveLiteralType) {
        return null;
      }
      if (jsType instanceof JSResolvableType && ((JSResolvableType) jsType).resolveType().isEnumLiteral()){
        return null;
      }
      return JavaScriptBundle.message("javascript.ambient.declaration.const.should.be.primitive");
    }
    return JavaScriptBundle.message("javascript.ambient.declaration.should.have.no.initializer");
  }

  @Override
  public void visitTypeScriptExportAssignment(TypeScriptExportAssignment exportAssignment) {
    PsiElement parent = exportAssignment.getParent();
    // An export assignment directly inside an internal module is an error on the whole node; base
    // checks still run afterwards.
    if (parent instanceof TypeScriptModule && ((TypeScriptModule)parent).isInternal()) {
      myProblemReporter.registerGenericError(exportAssignment.getNode(),
                                             JavaScriptBundle.message("typescript.export.assignment.cannot.be.used.in.internal.modules"));
    }
    super.visitTypeScriptExportAssignment(exportAssignment);
  }

  @Override
  public void visitTypeScriptTypePredicate(@NotNull TypeScriptTypePredicate predicate) {
    PsiElement parent = predicate.getParent();
    // When the predicate is in the wrong position, that error alone is reported and the remaining
    // checks are skipped.
    if (!checkTypePredicateShouldBeReturnType(predicate, parent)) {
      // A this-based predicate has no parameter to match, so the method returns here. This return,
      // and the error returns below, also skip the base predicate visit.
      if ("this".equals(predicate.getParameterName())) return;
      JSParameter parameter = predicate.getParameterMatchName();
      // The predicate name must match a parameter. If it does not, the error is anchored on the
      // name identifier, or on the whole predicate when there is none.
      if (parameter == null) {
        PsiElement anchor = predicate.getNameIdentifier();
        if (anchor == null) anchor = predicate;
        myProblemReporter.registerGenericError(anchor.getNode(), JavaScriptBundle.message("typescript.type.predicate.not.match.name",
                                                                                          predicate.getParameterName()));

        return;
      }
      if (parameter.isRest()) {
        myProblemReporter.registerGenericError(predicate.getNameIdentifier(), JavaScriptBundle
          .message("typescript.type.predicate.rest"));
        return;  
      }
      PsiElement nameParent = parameter.getParent();
      // A parameter that sits inside a destructuring pattern, property or array rest element
      // cannot be the subject of a predicate.
      if (nameParent instanceof JSDestructuringContainer || nameParent instanceof JSDestructuringProperty || 
          nameParent instanceof JSDestructuringArrayRestElement) {
        myProblemReporter.registerGenericError(predicate.getNameIdentifier(), JavaScriptBundle
          .message("typescript.type.predicate.destructuring"));
        return;
      }

      JSType parameterType = parameter.getJSType();
      if (parameterType != null) {
        JSType guardType = predicate.getGuardType();
        // The guard type must be assignable to the parameter's type. For example, (x: string): x
        // is number fails, and the message shows the parameter type string. A missing parameter
        // type or guard type skips this check.
        if (guardType != null && !parameterType.isDirectlyAssignableType(guardType,
                                                                         JSTypeComparingContextService
                                                                           .createProcessingContextWithCache(predicate))) {
          myProblemReporter.registerGenericError(predicate, JavaScriptBundle.message("typescript.type.predicate.incompatible.types",
                                                                                     parameterType
                                                                                       .getTypeText(JSType.TypeTextFormat.PRESENTABLE)));
        }
      }
    }
    super.visitTypeScriptTypePredicate(predicate);
  }

  private boolean checkTypePredicateShouldBeReturnType(@NotNull TypeScriptTypePredicate predicate, @NotNull PsiElement parent) {
    // The only normal place for a predicate is the return type of a TypeScriptFunction that is not
    // a constructor.
    boolean parentIsfunction = parent instanceof TypeScriptFunction &&
                               !((TypeScriptFunction)parent).isConstructor() &&
                               ((TypeScriptFunction)parent).getReturnTypeElement() == predicate;
    if (!parentIsfunction) {
      // A this-based predicate is also allowed as a field's type annotation and returns false
      // without an error. Every other misplaced predicate is reported, with a different message
      // for this-based ones, and the method returns true.
      if (predicate.isThisType()) {
        if (parent instanceof JSField && ((JSField)parent).getTypeElement() == predicate) return false;
        myProblemReporter.registerGenericError(predicate.getNode(), JavaScriptBundle
          .message("typescript.type.this.predicate.not.return"));
      } else {
        myProblemReporter.registerGenericError(predicate.getNode(), JavaScriptBundle
          .message("typescript.type.predicate.not.return"));
      }
      return true;
    }
    return false;
  }

  @Override
  public void visitJSParameterList(JSParameterList node) {
    // Once any optional parameter has been seen, each later parameter must be optional or a rest
    // parameter. For (a?, b), b is reported; for (a?, ...r) there is no error. A rest parameter
    // marked optional gets its own error. The flag is updated after the checks, so a parameter
    // never triggers the rule by itself.
    boolean hasOptional = false;
    for (JSParameterListElement parameter : node.getParameters()) {
      if (hasOptional && !parameter.isOptional() && !parameter.isRest()) {
        myProblemReporter.registerGenericError(parameter, JavaScriptBundle
          .message("javascript.validation.message.parameter.non.optional.after.optional"));
      }
      if (parameter.isRest() && parameter.isOptional()) {
        myProblemReporter.registerGenericError(parameter, JavaScriptBundle
          .message("javascript.validation.message.parameter.rest.optional"));      
      }
      hasOptional = hasOptional || parameter.isOptional();
    }
    super.visitJSParameterList(node);
  }

  @Override
  protected LocalQuickFix @NotNull [] getQuickFixesForReferenceProblem(@NotNull PsiReference ref, @Nullable String message) {
    // When any resolve result of an import or export specifier carries the
    // needs-to-be-included-in-config problem key, only the config fixes for that target are
    // returned and the base fixes are skipped.
    if (ref instanceof ES6ImportExportSpecifier && message != null) {
      ResolveResult[] results = ((ES6ImportExportSpecifier)ref).multiResolve(false);
      for (ResolveResult result : results) {
        if (result instanceof JSResolveResult &&
            ((JSResolveResult)result).getResolveProblemKey() == "javascript.element.need.to.be.included.to.config") {
          
          return JSFixFactory.getInstance().typeScriptConfigFixes((JSElement)ref, result.getElement()).toArray(LocalQuickFix.EMPTY_ARRAY);
        }
      }
    }

    // All other references, and specifiers with a null message, get the base class fixes.
    LocalQuickFix[] quickFixesForReferenceProblem = super.getQuickFixesForReferenceProblem(ref, message);
    return quickFixesForReferenceProblem;
  }

  @Override
  public void visitES6ExportDefaultAssignment(ES6ExportDefaultAssignment node) {
    // The base checks run first. An export default whose export scope is an internal module is
    // then reported on its expression, or on the whole node when there is no expression.
    super.visitES6ExportDefaultAssignment(node);
    PsiElement scope = ES6PsiUtil.getExportScope(node);
    if (scope instanceof TypeScriptModule && ((TypeScriptModule)scope).isInternal()) {
      PsiElement context = (PsiElement)ObjectUtils.coalesce(node.getExpression(), node);
      myProblemReporter.registerGenericError(context,
                                             JavaScriptBundle.message(
                                               "javascript.validation.message.duplicate.default.export.in.module"));
    }
  }

  /**
   * Derives the provider from the context directly rather than from the session cache used by
   * createProblemReporter.
   */
  private static boolean skipTypeChecking(@NotNull PsiElement context) {
    return TypeScriptAnnotatorCheckerProvider.getCheckerProvider(context).skipErrors();
  }

  @Override
  public void visitTypeScriptEntityName(TypeScriptEntityName entityName) {
    // Entity names are highlighted before the base visit runs.
    JSSemanticHighlightingUtil.highlight(entityName, myHighlighter, myHolder);
    super.visitTypeScriptEntityName(entityName);
  }
}
