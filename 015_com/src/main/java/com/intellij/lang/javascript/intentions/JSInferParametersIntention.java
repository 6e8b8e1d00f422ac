/*
 * Offers an intention that infers types for a function's untyped parameters and writes them back,
 * either as inline annotations when the dialect has types or as JSDoc param tags otherwise.
 * findSignature locates the target function from the caret, whether on its header, a parameter, a
 * variable holding it, or a call site. invoke then runs doInferTypes in a read action under a
 * cancellable progress. doInferTypes collects candidate types into one list per parameter
 * position, from call arguments, expected callback types and the parameters' own usages, and
 * mergeInferredTypes reduces each list to one type. setInferredTypes applies the result in a
 * separate write action.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSConditionOwner;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.ES6TaggedTemplateExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSInferParametersIntention extends JavaScriptIntention implements LowPriorityAction {

  /**
   * Mutable per-instance text: isAvailable overwrites it on every check depending on whether the
   * caret's dialect supports types, and getText returns whatever the last check stored.
   */
  @IntentionName @NotNull private String myText = JavaScriptBundle.message("js.infer.parameter.types.intention");

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element)
    throws IncorrectOperationException {
    // Bails out before any inference if the file cannot be made writable, so no search work is
    // wasted.
    if (!CommonRefactoringUtil.checkReadOnlyStatus(project, element.getContainingFile())) {
      CommonRefactoringUtil.showErrorHint(project, editor,
                                          JavaScriptBundle.message("js.infer.parameter.types.intention.failure.readonly.text"),
                                          JavaScriptBundle.message("js.infer.parameter.types.intention.failure.title"),
                                          null);
      return;
    }
    Pair<JSFunction, JSCallLikeExpression> pair = findSignature(element);
    // Relies on isAvailable having returned true for the same element, which requires
    // findSignature to be non-null.
    assert pair != null;
    JSFunction signature = pair.first;
    JSParameterListElement[] parameters = signature.getParameters();
    // Both arrays are indexed like parameters and filled by doInferTypes; a null entry means no
    // type is written for that parameter.
    JSType[] inferredTypes = new JSType[parameters.length];
    boolean[] proposeGenerics = new boolean[parameters.length];

    Runnable infoGettingAction = () -> doInferTypes(signature, parameters, inferredTypes, proposeGenerics);
    Runnable readActionRunnable = () -> ApplicationManager.getApplication().runReadAction(infoGettingAction);
    // The whole search runs inside one read action on a modal, cancellable progress; a false
    // result means the user cancelled, and nothing is modified.
    if (!ProgressManager.getInstance().runProcessWithProgressSynchronously(readActionRunnable,
                                                                           JavaScriptBundle
                                                                             .message("js.infer.parameter.types.intention.progress.text"),
                                                                           true, project)) {
      return;
    }

    boolean hasAny = false;
    for (JSType type : inferredTypes) {
      // A bare any type carries no information, so it does not count as a successful inference.
      if (type != null && !(type instanceof JSAnyType)) {
        hasAny = true;
        break;
      }
    }

    if (!hasAny) {
      CommonRefactoringUtil.showErrorHint(project, editor,
                                          JavaScriptBundle.message("js.infer.parameter.types.intention.failure.text"),
                                          JavaScriptBundle.message("js.infer.parameter.types.intention.failure.title"),
                                          null);
      return;
    }

    // Needed because startInWriteAction returns false; the PSI edits must still happen under write
    // access.
    ApplicationManager.getApplication().runWriteAction(() -> setInferredTypes(signature, inferredTypes, proposeGenerics, parameters));
  }

  @Override
  public boolean startInWriteAction() {
    // False so the long reference search can run under a progress dialog instead of blocking
    // inside a write action.
    return false;
  }

  private static void setInferredTypes(JSFunction signature,
                                       JSType[] inferredTypes,
                                       boolean[] proposeGenerics,
                                       JSParameterListElement[] parameters) {
    PsiElement nameIdentifier = signature.getNameIdentifier();
    // Generics are skipped when the function has no name identifier strictly inside it, the
    // dialect lacks generics, or it already declares type parameters, since a new list would then
    // need merging.
    boolean avoidGenerics = nameIdentifier == null ||
                            !PsiTreeUtil.isAncestor(signature, nameIdentifier, true) ||
                            !DialectDetector.hasFeature(signature, JSLanguageFeature.GENERICS) ||
                            (signature instanceof TypeScriptTypeParameterListOwner &&
                             ((TypeScriptTypeParameterListOwner)signature).getTypeParameters().length != 0);
    List<String> genericNames = new SmartList<>();
    boolean hasTypes = DialectDetector.hasFeature(signature, JSLanguageFeature.TYPES);

    JSParameterList oldList = signature.getParameterList();
    // Adding parentheses may yield a different list, for example for a bare arrow parameter; the
    // parameters are then re-read so the types attach to the elements now in the function.
    JSParameterList newList = oldList == null ? null : JSChangeSignatureUtil.addParenthesesIfNeeded(oldList);
    if (newList != oldList) {
      parameters = newList.getParameters();
    }

    for (int i = 0; i < inferredTypes.length; i++) {
      JSType type = inferredTypes[i];
      if (type == null) continue;
      // The cast assumes every element receiving a type is a plain parameter; the index matches
      // the original parameters order.
      JSParameter p = (JSParameter)parameters[i];

      PsiElement typeAnchor = p.getNameIdentifier();

      PsiElement nextOne = PsiTreeUtil.skipWhitespacesAndCommentsForward(typeAnchor);
      // For an optional parameter the annotation must follow the question mark, producing x?: T
      // rather than x: T?.
      if (JSTokenTypes.QUEST == PsiUtilCore.getElementType(nextOne)) typeAnchor = nextOne;

      if (!avoidGenerics && proposeGenerics[i]) {
        // The candidate name comes from the position, so parameter 2 gets T2 unless that clashes
        // with a name in scope or one already chosen in this call.
        String name = JSNameSuggestionsUtil.ensureUniqueVariableName("T" + i, signature, genericNames, false);

        // The colon is inserted first and the type after it, so the two elements end up in the
        // right order after the anchor.
        PsiElement colon = p.addAfter(JSChangeUtil.createTokenElement(signature, JSTokenTypes.COLON, ":"), typeAnchor);
        p.addAfter(Objects.requireNonNull(JSChangeUtil.tryCreateTypeElement(name, signature)), colon);

        genericNames.add(name);
      } else {
        String text = type.getTypeText(JSType.TypeTextFormat.CODE);
        if (hasTypes) {
          PsiElement colon = p.addAfter(JSChangeUtil.createTokenElement(signature, JSTokenTypes.COLON, ":"), typeAnchor);
          p.addAfter(Objects.requireNonNull(JSChangeUtil.tryCreateTypeElement(text, signature)), colon);
        } else {
          // Without inline types the type is stored as a JSDoc tag such as param {string} name on
          // the function's doc comment, created if absent.
          JSDocumentationUtils
            .createOrUpdateTagsInDocComment(signature, Collections.singletonList("param {" + text + "} " + p.getName()),
                                            Collections.emptyMap(), Collections.emptySet());
        }
      }
    }

    // genericNames is only filled when avoidGenerics is false, so nameIdentifier is non-null here.
    if (!genericNames.isEmpty()) {
      // A throwaway class such as class X<T0, T2> is parsed only to obtain a well-formed type
      // parameter list to copy after the function name.
      TypeScriptTypeParameterListOwner
        aClass = (TypeScriptTypeParameterListOwner)JSPsiElementFactory
        .createJSClass("class X<" + StringUtil.join(genericNames, ", ") + ">", signature);
      signature.addAfter(Objects.requireNonNull(aClass.getTypeParameterList()), nameIdentifier);
    }
  }

  private static void doInferTypes(@NotNull JSFunction signature,
                                   JSParameterListElement @NotNull [] parameters,
                                   JSType @NotNull [] inferredTypes,
                                   boolean @NotNull [] proposeGenerics) {
    // One list per parameter plus an extra last slot that collects arguments beyond the declared
    // parameters, which only a rest parameter later absorbs.
    List<JSType>[] types = new List[parameters.length + 1];
    // References are searched for the function itself and, for a function expression used as an
    // initializer, for its owning variable too, since calls go through that name.
    for (PsiElement elementToSearchRefs : getElementsToSearchRefs(signature)) {
      for (PsiReference search : ReferencesSearch.search(elementToSearchRefs, elementToSearchRefs.getUseScope())) {
        if (!(search instanceof JSExpression)) continue;
        if (search instanceof JSReferenceExpression) {
          // A reference whose direct parent is a call-like expression contributes the types of
          // that call's arguments.
          PsiElement parent = ((JSReferenceExpression)search).getParent();
          if (parent instanceof JSCallLikeExpression) {
            doInferFromCallLike(types, (JSCallLikeExpression)parent);
          }
        }

        // When the function is passed somewhere a function type is expected, such as a callback,
        // the expected signature's parameter types are collected by position, capped at
        // types.length.
        JSType type = JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)search.getElement());
        JSTypeUtils.getFunctionType(type, false, signature).forEach(t -> {
          if (t instanceof JSFunctionType) {
            List<JSParameterTypeDecorator> jsParameterTypeDecorators = ((JSFunctionType)t).getParameters();

            for (int iParam = 0; iParam < jsParameterTypeDecorators.size() && iParam < types.length; iParam++) {
              JSParameterTypeDecorator param = jsParameterTypeDecorators.get(iParam);
              JSType parameterType = param.getInferredType();
              if (parameterType != null) {
                addTypeAtIndex(types, iParam, parameterType);
              }
            }
          }
        });
      }
    }

    boolean hasTypeScript = DialectDetector.isTypeScript(signature);
    boolean isCallForCondition = false;
    for (int i = 0; i < parameters.length; i++) {
      JSParameterListElement parameter = parameters[i];
      // Second source of evidence: how each parameter is used inside the body.
      for (PsiReference usage : ReferencesSearch.search(parameter, parameter.getUseScope())) {
        if (!(usage instanceof JSExpression)) continue;
        PsiElement parent = ((JSExpression)usage).getParent();
        if (isInCondition((PsiElement)usage, parent)) {
          // A use as a bare condition is recorded as a void placeholder, only for required
          // parameters in TypeScript; mergeInferredTypes later turns it into boolean or undefined.
          if (!parameter.isOptional() && hasTypeScript) addTypeAtIndex(types, i, new JSVoidType(JSTypeSourceFactory.createTypeSource(parent, true)));
        }
        else {
          // This single flag is shared by all parameters: any non-condition usage of any parameter
          // sets it, which affects how every parameter's void placeholders are mapped.
          isCallForCondition = true;
          JSType expectedType = JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)usage);
          if (expectedType != null) addTypeAtIndex(types, i, expectedType);
        }
      }
    }

    mergeInferredTypes(signature, parameters, inferredTypes, proposeGenerics, types, isCallForCondition);
  }

  private static boolean isInCondition(@NotNull PsiElement search, @Nullable PsiElement parent) {
    // Climbs through negations, parentheses and logical operators only, tracking the child so the
    // final check can compare it to the owner's condition.
    for (; parent instanceof JSPrefixExpression || parent instanceof JSParenthesizedExpression || parent instanceof JSBinaryExpression; parent = parent.getParent()) {
      if (parent instanceof JSBinaryExpression) {
        IElementType sign = ((JSBinaryExpression)parent).getOperationSign();
        if (sign != JSTokenTypes.ANDAND && sign != JSTokenTypes.OROR) {
          return false; // not a usage of parameter, but something specific including
        }
      }
      if (parent instanceof JSPrefixExpression && ((JSPrefixExpression)parent).getOperationSign() != JSTokenTypes.EXCL) {
        return false; // not a usage of parameter, but something specific including
      }
      search = parent;
    }
    // Example: for a in if (!(a || b)) the climb passes ||, the parentheses and the negation and
    // ends at the if whose condition is the negation, so true; for if (a > 0) the comparison
    // returns false at once.
    return parent instanceof JSConditionOwner && ((JSConditionOwner)parent).getCondition() == search;
  }

  private static void mergeInferredTypes(@NotNull JSFunction signature,
                                         JSParameterListElement @NotNull [] parameters,
                                         JSType @NotNull [] inferredTypes,
                                         boolean @NotNull [] proposeGenerics,
                                         List<JSType> @NotNull [] types,
                                         boolean isCallForCondition) {
    for (int i = 0; i < parameters.length; i++) {
      JSParameterListElement parameter = parameters[i];
      // Parameters that already carry a type are left untouched even if usages were collected.
      if (hasTypeElement(parameter)) continue;
      List<JSType> inferredTypesForParam = types[i];
      if (inferredTypesForParam == null || inferredTypesForParam.isEmpty()) continue;
      // Extra call arguments stored in the last slot belong to a rest parameter, so they join its
      // candidates.
      if (parameter.isRest() && types[parameters.length] != null) {
        inferredTypesForParam.addAll(types[parameters.length]);
      }
      List<JSType> reduced = new ArrayList<>(inferredTypesForParam.size());
      for (JSType type : inferredTypesForParam) {
        // Literal types are widened across each type's hierarchy before the candidates are
        // compared and merged.
        reduced.add(type.transformTypeHierarchy(item -> JSTypeUtils.widenLiteralTypes(item)));
      }
      // With one candidate, or when the shared flag is set, a void placeholder becomes boolean;
      // otherwise it becomes undefined, making the merged type a union with undefined.
      boolean isSingle = reduced.size() == 1 || isCallForCondition;
      reduced = ContainerUtil.map(reduced, item -> item instanceof JSVoidType ? (isSingle ? new JSBooleanType(true, item.getSource(), JSTypeContext.INSTANCE) :
                                                       new JSUndefinedType(item.getSource())) : item);
      // Receives both the original and the mapped list and prunes the latter by subtyping so
      // redundant candidates do not widen the union.
      TypeScriptTypeRelations.reduceBySubtyping(signature, inferredTypesForParam, reduced);
      JSType commonType = reduced.size() == 1
                          ? reduced.get(0)
                          : JSTypeUtils.getCommonType(ContainerUtil.map(reduced, item -> ( (JSTypeUtils.TypeProvider) (() -> item) )), signature, true);
      if (commonType != null) {
        commonType = TypeScriptTypeRelations.subtypeReduction(commonType, signature);
        // A rest parameter's collected types describe its elements, so the result is wrapped as an
        // array type.
        if (parameter.isRest()) {
          commonType = new JSArrayTypeImpl(commonType, commonType.getSource());
        } else if (parameter.isOptional() && commonType instanceof JSUnionType && ContainerUtil.exists(((JSUnionType)commonType).getTypes(), t -> t instanceof JSUndefinedType)) {
            commonType = JSCompositeTypeFactory.createUnionType(commonType.getSource(), ContainerUtil.filter(((JSUnionType)commonType).getTypes(), item -> !(item instanceof JSUndefinedType)));
        }
        inferredTypes[i] = commonType;
        // Example: calls passing a string, a number and a boolean give a three-member union from
        // three candidates, so a type parameter is proposed instead of the union.
        if (commonType instanceof JSUnionType && ((JSUnionType)commonType).getTypes().size() > 2 && reduced.size() > 2) {
          proposeGenerics[i] = true;
        }
      }
    }
  }

  /**
   * Counts a parameter as typed if it has an explicit type element, or, outside TypeScript only,
   * if its decorator already yields a simple type, for example from JSDoc.
   */
  private static boolean hasTypeElement(JSParameterListElement parameter) {
    if (parameter.getTypeElement() != null) return true;
    if (DialectDetector.isTypeScript(parameter)) return false;
    return parameter.getTypeDecorator().getSimpleType() != null;
  }

  private static void doInferFromCallLike(List<JSType> @NotNull [] types, @NotNull JSCallLikeExpression parent) {
    // The first parameter of a tag function always receives the template strings array, which has
    // no argument expression of its own.
    if (parent instanceof ES6TaggedTemplateExpression) {
      JSType type = JSNamedTypeFactory.createType("TemplateStringsArray", JSTypeSourceFactory.createTypeSource(parent, true), JSTypeContext.INSTANCE);
      addTypeAtIndex(types, 0, type);
    }
    // Arguments are shifted by the call's first argument index so they line up with parameter
    // positions.
    int firstArgumentIndex = parent.getFirstArgumentIndex();
    JSExpression[] arguments = parent.getArguments();
    for (int i = 0; i < arguments.length; i++) {
      JSType type = JSResolveUtil.getExpressionJSType(arguments[i]);
      if (type != null) {
        // Arguments past the last slot are folded into it: with two parameters, types has length
        // 3, so argument index 4 lands in slot 2.
        addTypeAtIndex(types, i + firstArgumentIndex < types.length ? i + firstArgumentIndex : types.length - 1, type);
      }
    }
  }

  private static void addTypeAtIndex(List<JSType>[] types, int index, JSType type) {
    // Lists are created lazily, so a null slot means no evidence was found for that position.
    if (types[index] == null) types[index] = new SmartList<>();
    types[index].add(type);
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("js.infer.parameter.types.intention");
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;

    // Updated before the signature check, so the displayed text follows the dialect of the latest
    // caret position.
    myText = DialectDetector.hasFeature(element, JSLanguageFeature.TYPES)
             ? JavaScriptBundle.message("js.infer.parameter.types.intention") : JavaScriptBundle.message("js.infer.parameter.types.intention.jsdoc");
    Pair<JSFunction, JSCallLikeExpression> signature = findSignature(element);
    if (signature == null) return false;
    // Nothing to do when every parameter already has a type.
    if (ContainerUtil.and(signature.first.getParameters(), item -> hasTypeElement(item))) return false;
    for (JSParameterListElement parameter : signature.first.getParameters()) {
      SearchScope scope = parameter.getUseScope();
      // A non-local use scope would make the reference search project-wide, so the intention is
      // withheld in that case.
      if (!(scope instanceof LocalSearchScope)) {
        return false;
      }
    }
    return true;
  }

  private static List<PsiElement> getElementsToSearchRefs(JSFunction function) {
    // The list always starts with the function; at most one more element, the variable it
    // initializes, is added.
    List<PsiElement> items = new SmartList<>(function);
    if (function instanceof JSExpression) {
      PsiElement e = function.getParent();
      if (e instanceof JSInitializerOwner && ((JSInitializerOwner)e).getInitializerOrStub() == function) items.add(e);
    }
    return items;
  }

  @Nullable
  private static Pair<JSFunction, JSCallLikeExpression> findSignature(@NotNull PsiElement element) {
    PsiElement parent = findParent(element);
    // From inside a parameter, climb once more to reach its list or function.
    if (parent instanceof JSParameter) parent = findParent(parent);
    if (parent instanceof JSFunction) {
      // A caret inside the body or an arrow function's expression body does not offer the
      // intention; only the signature area does.
      if (PsiTreeUtil.isAncestor(((JSFunction)parent).getBlock(), element, true)) return null;
      if (PsiTreeUtil.isAncestor(JSPsiImplUtils.tryGetArrowFunctionReturnExpression((JSFunction)parent), element, true)) return null;
    }
    if (parent instanceof JSParameterList) {
      return getForParameterList((JSParameterList)parent);
    }
    // At a call site the callee is resolved to a function, a variable initialized with a function,
    // or, for new expressions, the class constructor; only dialects with types qualify.
    if (parent instanceof JSCallLikeExpression && DialectDetector.hasFeature(parent, JSLanguageFeature.TYPES)) {
      JSExpression methodExpression = ((JSCallLikeExpression)parent).getMethodExpression();
      if (methodExpression instanceof JSReferenceExpression) {
        PsiElement resolve = ( (JSReferenceExpression) methodExpression).resolve();
        if (resolve instanceof JSFunction) {
          return Pair.create((JSFunction) resolve, (JSCallLikeExpression)parent);
        } else if (resolve instanceof JSInitializerOwner) {
          JSExpression initializer = ((JSInitializerOwner)resolve).getInitializerOrStub();
          if (initializer instanceof JSFunction) {
            return Pair.create((JSFunction)initializer, (JSCallLikeExpression)parent);
          }
        }
        else if (parent instanceof JSNewExpression && resolve instanceof JSClass) {
          JSFunction constructor = ((JSClass)resolve).getConstructor();
          if (constructor != null) {
            return Pair.create(constructor, (JSCallLikeExpression)parent);
          }
        }
      }
    }
    else {
      // Caret on the function header or on a variable whose initializer is a function; the
      // parameter list decides availability.
      if (parent instanceof JSFunction) {
        return getForParameterList(((JSFunction)parent).getParameterList());
      } else if (parent instanceof JSInitializerOwner) {
        JSExpression initializer = ((JSInitializerOwner)parent).getInitializerOrStub();
        if (initializer instanceof JSFunction) {
          return getForParameterList(((JSFunction)initializer).getParameterList());
        }
      }
    }
    return null;
  }

  @Nullable
  private static JSElement findParent(@NotNull PsiElement element) {
    // Returns the nearest ancestor of any of the four kinds, so a call nested in an initializer is
    // found before the initializer.
    return PsiTreeUtil
      .getParentOfType(element, JSParameterList.class, JSCallLikeExpression.class, JSFunction.class, JSInitializerOwner.class);
  }

  @Nullable
  private static Pair<JSFunction, JSCallLikeExpression> getForParameterList(@Nullable final JSParameterList parent) {
    if (parent == null) return null;
    boolean hasTypes = DialectDetector.hasFeature(parent, JSLanguageFeature.TYPES);
    for (JSParameterListElement parameter : parent.getParameters()) {
      // The function qualifies only if at least one plain parameter is untyped; outside typed
      // dialects a type from a preceding doc comment also counts as typed.
      if (parameter instanceof JSParameter && !hasTypeElement(parameter)) {
        if (hasTypes || JSDocumentationUtils.getParameterTypeFromPrecedingComment((JSParameter)parameter) == null) {
          JSFunction function = ObjectUtils.tryCast(parent.getParent(), JSFunction.class);
          // No call expression is involved on this path, so the second element is null.
          if (function != null) return Pair.create(function, null);
        }
      }
    }
    return null;
  }
}
