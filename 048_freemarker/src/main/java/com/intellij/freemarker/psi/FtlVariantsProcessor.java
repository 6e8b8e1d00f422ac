/*
 * Collects FreeMarker resolve or completion variants for one qualified reference by acting as a
 * PSI scope processor. The constructor fixes the mode: a null reference name means completion,
 * otherwise resolve of that name; it also records whether the reference is called as a method,
 * whose argument types then drive Java overload resolution. The element-taking execute filters
 * each visited element and routes it to one of four collectors (property getters, methods,
 * assignment declarations, implicit variables) or straight into the result set through the
 * abstract hook. handleEvent forwards scope events to the collectors, and toArray, called after
 * the walk, merges everything and lets parameters shadow same-named properties, methods and
 * implicits.
 */
package com.intellij.freemarker.psi;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.ex.InspectionToolWrapper;
import com.intellij.freemarker.inspections.FtlReferencesInspection;
import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.freemarker.psi.directives.FtlAssignmentType;
import com.intellij.freemarker.psi.directives.FtlIfDirective;
import com.intellij.freemarker.psi.directives.FtlImportDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlMacroLoopVariable;
import com.intellij.freemarker.psi.variables.FtlNamespaceType;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.beanProperties.BeanPropertyElement;
import com.intellij.psi.infos.CandidateInfo;
import com.intellij.psi.infos.MethodCandidateInfo;
import com.intellij.psi.resolve.JavaMethodCandidateInfo;
import com.intellij.psi.resolve.JavaMethodResolveHelper;
import com.intellij.psi.scope.JavaScopeProcessorEvent;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FtlVariantsProcessor<T> implements PsiScopeProcessor {
  /**
   * Monitor methods declared on java.lang.Object are rejected at the start of execute, so they are
   * never offered or resolved.
   */
  @NonNls private static final Set<String> INSECURE_OBJECT_METHODS = ContainerUtil.set("wait", "notify", "notifyAll");

  /**
   * Variants added directly during the walk; the linked set keeps visit order and drops equal
   * variants, and toArray copies it rather than changing it.
   */
  private final Set<T> myResult;
  /**
   * Names of signature directives already accepted; a later directive with a known name is
   * skipped, so the first one visited wins.
   */
  private final Set<String> myMacroNames;
  /**
   * Completion only: names already taken by elements that cannot be overloaded, so each such name
   * yields one variant.
   */
  private final Set<String> myUsedNames;
  private final boolean myForCompletion;
  private final @NotNull PsiElement myParent;
  private final @Nullable String myReferenceName;
  private final boolean myMethodCall;
  /**
   * Kept apart from myMethods so that getter candidates come out of toArray wrapped as bean
   * properties instead of as methods.
   */
  private final JavaMethodResolveHelper myPropertyMethods;
  private final JavaMethodResolveHelper myMethods;
  private final FtlAssignmentResolver myAssignments;
  /**
   * Separate from myAssignments because implicit variables are merged last, yield to parameters,
   * and are not told about scope level changes.
   */
  private final FtlAssignmentResolver myImplicits;
  private final FtlQualifiedReference myReference;
  /**
   * Argument types of the enclosing call, computed only when resolving a method call; null in
   * completion or outside a call, which also turns off the String-to-char conversion.
   */
  private final @Nullable PsiType[] myArgTypes;
  /**
   * Expected input type when the reference is used as a function value; null disables
   * handleMethodReference entirely.
   */
  @Nullable private final FtlType myMethodRefInputType;

  protected FtlVariantsProcessor(@NotNull FtlQualifiedReference reference, @Nullable String referenceName) {
    myResult = new LinkedHashSet<>();
    myMacroNames = new THashSet<>();
    myUsedNames = new THashSet<>();
    myAssignments = new FtlAssignmentResolver();
    myImplicits = new FtlAssignmentResolver();
    myReference = reference;
    // A null reference name is the completion signal used throughout the class.
    myForCompletion = referenceName == null;
    myParent = reference.getExpressionParent();
    myReferenceName = referenceName;
    myMethodCall = myParent instanceof FtlMethodCallExpression;
    // Argument types are only needed to pick overloads, so completion skips computing them.
    myArgTypes = myMethodCall && !myForCompletion ? ((FtlMethodCallExpression)myParent).getArgumentTypes() : null;
    myPropertyMethods = new FtlJavaMethodResolveHelper(myArgTypes);
    myMethods = new FtlJavaMethodResolveHelper(myArgTypes);
    myMethodRefInputType = FtlPsiUtil.getFunExprInputType(reference.getElement());
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    if (!(element instanceof PsiNamedElement)) return true;
    if (element instanceof PsiClass) return true;
    if (StringUtil.isEmpty(((PsiNamedElement) element).getName())) return true;
    // Carried into every collector so that static-context problems become a resolve error instead
    // of hiding the element.
    final boolean staticError = state.get(FtlPsiType.STATIC_ERROR) == Boolean.TRUE;
    if (element instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)element;
      if (method.isConstructor()) return true;
      final PsiClass containingClass = method.getContainingClass();
      if (containingClass != null && "java.lang.Object".equals(containingClass.getQualifiedName()) &&
          INSECURE_OBJECT_METHODS.contains(method.getName())) {
        return true;
      }
      if (!myMethodCall && (myReferenceName == null || myReferenceName.equals(PropertyUtilBase.getPropertyName(method)))) {
        if (PropertyUtilBase.isSimplePropertyGetter(method)) {
          // A non-public getter ends processing of the whole element, not just its property form.
          if (!method.hasModifierProperty(PsiModifier.PUBLIC)) return true;
          myPropertyMethods.addMethod(method, state.get(PsiSubstitutor.KEY), staticError);
        }
      }
    }
    if (myReferenceName != null && !myReferenceName.equals(((PsiNamedElement)element).getName())) return true;
    // Only physical members are required to be public, so non-physical elements pass whatever
    // their modifiers.
    if (((PsiNamedElement)element) instanceof PsiModifierListOwner && ((PsiModifierListOwner) ((PsiNamedElement)element)).isPhysical() &&
        !((PsiModifierListOwner) ((PsiNamedElement)element)).hasModifierProperty(PsiModifier.PUBLIC))
      return true;
    if (element instanceof PsiField) {
      // Plain fields appear only when the FtlReferencesInspection setting exposes them; enum
      // constants always do.
      if (!(shouldExposeFields() || element instanceof PsiEnumConstant)) return true;
      // A field with a simple getter is left to the getter: a field count with getCount() yields
      // only the property variant, never the field.
      String accessor = PropertyUtilBase.suggestGetterName((PsiField)element);
      for (PsiMethod method : Objects.requireNonNull(((PsiField)element).getContainingClass()).findMethodsByName(accessor, true)) {
        if (PropertyUtilBase.isSimplePropertyGetter(method)) return true; // the getter exposes it as a property
      }
    }
    boolean macroDirective = isMacroDirective(element);
    if (!myForCompletion) {
      // A FreeMarker variable of callable type counts as callable unless it is a macro; any other
      // element is callable only if it is a Java method. When this disagrees with the call context
      // the element is not a normal variant, but a callable may still qualify as a method
      // reference.
      boolean callable = isCallableVariable(element) ? !macroDirective : element instanceof PsiMethod;
      if (callable != myMethodCall) {
        if (callable) {
          handleMethodReference(((PsiNamedElement)element));
        }
        return true;
      }
    }
    else if (myParent instanceof FtlInterpolation && macroDirective) {
      return true;
    }
    else if (isMacroNamePlace() && !macroDirective && !isNamespace(element)) {
      return true;
    }
    // When resolving, a macro outside a macro name position and outside any argument list is not a
    // valid target.
    if (!isMacroNamePlace() && PsiTreeUtil.getParentOfType(myParent, FtlArgumentList.class, false) == null && macroDirective &&
        !myForCompletion) {
      return true;
    }
    // A reference to a macro parameter only resolves to parameters.
    if (myReference.isMacroParameter(false) && !(element instanceof FtlParameter)) return true;
    // Overloadable elements bypass this dedup so that every overload reaches the method helper.
    if (myForCompletion && !canBeOverloaded(element)) {
      if (!myUsedNames.add(((PsiNamedElement)element).getName())) return true; // keep one variant per name
    }
    if (element instanceof PsiMethod) {
      myMethods.addMethod((PsiMethod)element, state.get(PsiSubstitutor.KEY), staticError);
    }
    else if (element instanceof FtlAssignmentDeclaration) {
      // The maybe-undefined flag from the scope walk lets the assignment resolver report a
      // conditional definition.
      myAssignments.addAssignment((FtlVariable)element,
                                  state.get(FtlIfDirective.MAYBE_UNDEFINED) == Boolean.TRUE,
                                  ((FtlAssignmentDeclaration)element).getDirective().getType());
    }
    else if (element instanceof FtlLoopVariable || element instanceof FtlMacroLoopVariable || element instanceof FtlParameterDeclaration) {
      myAssignments.addAssignment((FtlVariable)element, false, FtlAssignmentType.LOCAL);
    }
    else if (element instanceof FtlImplicitVariable) {
      FtlImplicitVariable variable = (FtlImplicitVariable)element;
      // An implicit variable counts as global only when declared global in another file; in the
      // reference's own file it is treated as a plain assign.
      boolean global = element.getContainingFile() != myParent.getContainingFile() && variable.isGlobal();
      FtlAssignmentType type = global ? FtlAssignmentType.GLOBAL : FtlAssignmentType.ASSIGN;
      myImplicits.addAssignment(variable, false, type);
    }
    else {
      if (element instanceof FtlSignatureDirective && !myMacroNames.add(((FtlSignatureDirective)element).getName())) {
        return true; // avoid macro override
      }
      ContainerUtil.addIfNotNull(
        myResult, execute((PsiNamedElement)element,
                          staticError ? JavaMethodResolveHelper.ErrorType.STATIC : JavaMethodResolveHelper.ErrorType.NONE,
                          state.get(PsiSubstitutor.KEY)));
    }
    return true;
  }

  /**
   * Handles a callable met where a value is expected; it is used only when it fits the
   * function-expression input type.
   */
  private void handleMethodReference(PsiNamedElement element) {
    if (isSuitableForMethodReference(element)) {
      if (element instanceof PsiMethod) {
        myMethods.addMethod((PsiMethod)element, PsiSubstitutor.EMPTY, false);
      }
      else {
        ContainerUtil.addIfNotNull(myResult, execute(element, JavaMethodResolveHelper.ErrorType.NONE, PsiSubstitutor.EMPTY));
      }
    }
  }

  private boolean isSuitableForMethodReference(final PsiElement target) {
    // No function-expression context means no method reference at all.
    if (myMethodRefInputType == null) return false;

    final PsiType actualPsiType = FtlPsiUtil.extractPsiType(myMethodRefInputType);
    // When the input type has no Java type to check against, any callable is accepted.
    if (actualPsiType == null) return true;

    // Only one-parameter functions and methods can take the input; an untyped function parameter
    // accepts anything, and every other shape is rejected.
    if (target instanceof FtlSignatureDirective && ((FtlSignatureDirective)target).isFunction()) {
      final FtlParameterDeclaration[] parameters = ((FtlSignatureDirective)target).getParameters();
      if (parameters.length == 1) {
        final PsiType expectedType = FtlPsiUtil.extractPsiType(parameters[0].getType());
        return expectedType == null || expectedType.isConvertibleFrom(actualPsiType);
      }
    }
    if (target instanceof PsiMethod) {
      final PsiParameter[] parameters = ((PsiMethod)target).getParameterList().getParameters();
      if (parameters.length == 1) return parameters[0].getType().isConvertibleFrom(actualPsiType);
    }
    return false;
  }

  private boolean isMacroNamePlace() {
    // Skips enclosing parentheses and default-value expressions, so a name wrapped in them still
    // counts as being in macro name position.
    return SyntaxTraverser.psiApi().parents(myParent)
      .skipWhile(parent -> {
        IElementType type = PsiUtilCore.getElementType(parent);
        return type == FtlCompositeElementTypes.PARENTHESIZED_EXPRESSION || type == FtlCompositeElementTypes.DEFAULT_VALUE_EXPRESSION;
      }).first() instanceof FtlMacro;
  }

  /**
   * Methods and callable variables may legitimately share a name across overloads, so completion
   * must not dedup them.
   */
  private static boolean canBeOverloaded(@NotNull PsiElement element) {
    return element instanceof PsiMethod || isCallableVariable(element);
  }

  @Nullable
  private static FtlCallableType getCallableType(PsiElement element) {
    // Only FreeMarker variables carry a type here; any other element is never callable.
    FtlType type = element instanceof FtlVariable ? ((FtlVariable) element).getType() : null;
    return FtlPsiUtil.asInstanceOf(type, FtlCallableType.class);
  }

  private static boolean isCallableVariable(PsiElement element) {
    return getCallableType(element) != null;
  }

  private static boolean isMacroDirective(@Nullable PsiElement element) {
    FtlCallableType callable = getCallableType(element);
    return callable != null && callable.isMacro();
  }

  /**
   * Reads the fieldsExposed option from the current inspection profile; without that inspection,
   * fields stay hidden. Evaluated anew for each field visited.
   */
  private boolean shouldExposeFields() {
    PsiFile file = myReference.getElement().getContainingFile();
    InspectionProfile profile = InspectionProjectProfileManager.getInstance(file.getProject()).getCurrentProfile();
    InspectionToolWrapper toolWrapper = profile.getInspectionTool("FtlReferencesInspection", file);
    if (toolWrapper == null) return false;
    return ((FtlReferencesInspection)toolWrapper.getTool()).fieldsExposed;
  }

  private static boolean isNamespace(PsiElement element) {
    // Import directives and variables typed as namespaces both count as namespaces.
    return element instanceof FtlImportDirective ||
           element instanceof FtlVariable && FtlPsiUtil.asInstanceOf(((FtlVariable) element).getType(), FtlNamespaceType.class) != null;
  }

  @Override
  public void handleEvent(@NotNull Event event, Object associated) {
    // Both method helpers need scope events to rank candidates by level; only the assignment
    // resolver is told about level changes among the FreeMarker collectors.
    myMethods.handleEvent(event, associated);
    myPropertyMethods.handleEvent(event, associated);
    if (event == JavaScopeProcessorEvent.CHANGE_LEVEL) {
      myAssignments.handleLevelChange();
    }
  }

  /**
   * Turns an accepted element into a variant, or null to drop it; called during the walk and again
   * for every collected candidate in toArray.
   */
  @Nullable
  protected abstract T execute(PsiNamedElement element, JavaMethodResolveHelper.ErrorType errorType, PsiSubstitutor substitutor);

  @NotNull
  public T[] toArray(@NotNull T[] array) {
    // Result order is direct variants, then assignments, properties, methods and implicits.
    Set<T> result = new LinkedHashSet<>(myResult);
    Set<String> parameterNames = new HashSet<>();
    // take results from directive assignment resolver
    for (FtlResolveResult declaration : myAssignments.getResults()) {
      PsiNamedElement var = (PsiNamedElement)declaration.getElement();
      T variant = execute(var, declaration.getResolveError(), PsiSubstitutor.EMPTY);
      if (variant != null) {
        // Parameter names collected here shadow later candidates: a macro parameter "name" hides
        // the property from getName(), a method named name and an implicit "name".
        if (var instanceof FtlParameterDeclaration) parameterNames.add(var.getName());
        result.add(variant);
      }
    }
    for (JavaMethodCandidateInfo info : myPropertyMethods.getMethods()) {
      PsiMethod method = info.getMethod();
      String propertyName = PropertyUtilBase.getPropertyName(method);
      // Every getter here passed isSimplePropertyGetter in execute, so a property name is
      // expected.
      assert propertyName != null : method;
      if (parameterNames.contains(propertyName)) continue;
      BeanPropertyElement element = new BeanPropertyElement(method, propertyName);
      ContainerUtil.addIfNotNull(result, execute(element, myPropertyMethods.getResolveError(), info.getSubstitutor()));
    }
    for (JavaMethodCandidateInfo info : myMethods.getMethods()) {
      PsiMethod method = info.getMethod();
      if (parameterNames.contains(method.getName())) continue;
      ContainerUtil.addIfNotNull(result, execute(method, myMethods.getResolveError(), info.getSubstitutor()));
    }
    for (FtlResolveResult resolveResult : myImplicits.getResults()) {
      PsiNamedElement var = (PsiNamedElement)resolveResult.getElement();
      if (parameterNames.contains(var.getName())) continue;
      ContainerUtil.addIfNotNull(result, execute(var, resolveResult.getResolveError(), PsiSubstitutor.EMPTY));
    }
    return result.toArray(array);
  }

  @Nullable
  public String getReferenceName() {
    return myReferenceName;
  }

  public boolean isMethodCall() {
    return myMethodCall;
  }

  /**
   * Marks candidates built with String arguments converted to char, so getCandidates can rank them
   * below unconverted ones; no explicit type arguments are passed.
   */
  private static class MethodCandidateInfoWithConversion extends MethodCandidateInfo {
    MethodCandidateInfoWithConversion(@NotNull PsiMethod method,
                                      PsiSubstitutor substitutor,
                                      boolean accessProblem,
                                      boolean staticProblem,
                                      PsiElement argumentList,
                                      PsiElement currentFileContext,
                                      PsiType[] argumentTypes,
                                      @NotNull LanguageLevel level) {
      super(method, substitutor, accessProblem, staticProblem, argumentList, currentFileContext, argumentTypes, PsiType.EMPTY_ARRAY, level);
    }
  }

  private class FtlJavaMethodResolveHelper extends JavaMethodResolveHelper {

    FtlJavaMethodResolveHelper(PsiType[] args) {
      // Resolves in the context of the reference's expression parent and its file, with the call's
      // argument types.
      super(myParent, myParent.getContainingFile(), args);
    }

    @Override
    protected List<CandidateInfo> getCandidates() {
      List<CandidateInfo> candidates = super.getCandidates();
      List<CandidateInfo> normal = new ArrayList<>();
      List<CandidateInfo> converted = new ArrayList<>();
      for (CandidateInfo candidate : candidates) {
        (candidate instanceof MethodCandidateInfoWithConversion ? converted : normal).add(candidate);
      }
      // Converted candidates are used only when no normal one exists: with foo(String) and
      // foo(char) and a String argument, foo(String) wins.
      return normal.isEmpty() ? converted : normal;
    }

    @Override
    protected MethodCandidateInfo createCandidateInfo(@NotNull PsiMethod method,
                                                      PsiSubstitutor substitutor,
                                                      boolean staticProblem,
                                                      PsiElement currentFileContext,
                                                      boolean accessProblem,
                                                      PsiElement argumentList,
                                                      PsiType[] argumentTypes,
                                                      @NotNull LanguageLevel level,
                                                      final boolean varargs) {
      PsiParameterList parameterList = method.getParameterList();
      // Conversion is tried only when parameter and argument counts match, so varargs calls with a
      // different count use the default path.
      if (myArgTypes != null && parameterList.getParametersCount() == myArgTypes.length) {
        PsiType[] newArgTypes = replaceStringWithChar(parameterList);
        if (newArgTypes != null) {
          return new MethodCandidateInfoWithConversion(method, substitutor, accessProblem,
                                                       staticProblem,
                                                       argumentList,
                                                       currentFileContext,
                                                       newArgTypes, level) {
            // Keeps the varargs flag the helper computed, which the converted candidate would
            // otherwise not report.
            @Override
            public boolean isVarargs() {
              return varargs;
            }
          };
        }
      }
      return super.createCandidateInfo(method, substitutor, staticProblem, currentFileContext, accessProblem,
                                       argumentList, argumentTypes, level, varargs);
    }

    /**
     * Returns null when no argument changes; for parameters (char, int) and arguments (String,
     * int) it returns (char, int).
     */
    private PsiType @Nullable [] replaceStringWithChar(PsiParameterList list) {
      PsiType[] newArgTypes = null;
      PsiParameter[] parameters = list.getParameters();
      for (int i = 0; i < parameters.length; i++) {
        if (PsiType.CHAR.equals(parameters[i].getType()) && myArgTypes[i] != null && myArgTypes[i].equalsToText("java.lang.String")) {
          // Copies lazily so the shared myArgTypes array is never modified and calls without a
          // match allocate nothing.
          if (newArgTypes == null) {
            //noinspection ConstantConditions
            newArgTypes = myArgTypes.clone();
          }
          newArgTypes[i] = PsiType.CHAR;
        }
      }
      return newArgTypes;
    }
  }
}
