package com.intellij.lang.javascript.validation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The checks of the dialects with types (TypeScript): a class's implemented and overridden members, the references it
 * extends and implements, a getter and setter pair, duplicate members of a type, unresolved references of an element.
 * The dialect says what each check finds through the hooks below.
 */
public abstract class TypedJSAnnotatingVisitor extends JSAnnotatingVisitor {
  protected TypedJSAnnotatingVisitor(@NotNull PsiElement psiElement, @NotNull AnnotationHolder holder) {
    super(psiElement, holder);
  }

  @Override
  public void visitJSClass(JSClass jsClass) {
    JSReferenceList extendsList = jsClass.getExtendsList();
    if (extendsList != null) {
      for (JSExpression expression : extendsList.getExpressions()) {
        PsiElement resolved = expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).resolve() : null;
        if (resolved instanceof JSClass) checkExtendsRef(jsClass, (JSClass)resolved, expression);
      }
    }
    JSReferenceList implementsList = jsClass.getImplementsList();
    if (implementsList != null) {
      for (JSExpression expression : implementsList.getExpressions()) checkImplementsRef(jsClass, expression);
    }
    checkImplementedMethods(jsClass, (place, message) -> myProblemReporter.registerGenericError(place, message));
    checkOverriddenMethods(jsClass);
    super.visitJSClass(jsClass);
  }

  /** The members of the interfaces and abstract classes above the class that it does not implement. */
  protected void checkImplementedMethods(@NotNull JSClass jsClass, ErrorReportingClient reportingClient) {
  }

  /** The members that the class declares again over its parents' ones. */
  protected void checkOverriddenMethods(@NotNull JSClass aClass) {
  }

  /** Whether the class may extend the class the expression names. */
  protected boolean checkExtendsRef(JSClass jsClass, JSClass referencedClass, JSExpression expr) {
    return true;
  }

  /** Whether the class may implement what the expression names. */
  protected boolean checkImplementsRef(JSClass jsClass, JSExpression expr) {
    return true;
  }

  @Override
  public void visitJSFunctionDeclaration(@NotNull JSFunction node) {
    checkAccessorPair(node);
    super.visitJSFunctionDeclaration(node);
  }

  /** A class's getter meets its setter of the same name (the setter's parameter and the getter's type). */
  private void checkAccessorPair(@NotNull JSFunction function) {
    if (!function.isGetProperty() && !function.isSetProperty()) return;
    JSClass jsClass = PsiTreeUtil.getParentOfType(function, JSClass.class);
    String name = function.getName();
    if (jsClass == null || name == null) return;
    JSFunction getter = function.isGetProperty() ? function : jsClass.findFunctionByNameAndKind(name, JSFunction.FunctionKind.GETTER);
    JSFunction setter = function.isSetProperty() ? function : jsClass.findFunctionByNameAndKind(name, JSFunction.FunctionKind.SETTER);
    JSType propertyType = getter != null ? getter.getReturnType() : null;
    if (function == setter) {
      if (getter == null) return;
      JSParameterListElement[] parameters = setter.getParameters();
      JSParameterListElement parameter = parameters.length > 0 ? parameters[0] : null;
      validateSetter(setter, getter, parameter, parameter != null ? parameter.getJSType() : null, propertyType);
    }
    else {
      validateGetter(function, setter, propertyType);
    }
  }

  /** A setter whose class has a getter of the same name. */
  protected void validateSetter(@NotNull JSFunction setter, @NotNull JSFunction getter, JSParameterListElement param,
                                JSType currentType, JSType propertyType) {
  }

  /** A getter, with the class's setter of the same name where it has one. */
  protected void validateGetter(@NotNull JSFunction getter, @Nullable JSFunction setter, JSType propertyType) {
  }

  /** Reports the first accessor where its access (public, protected, private) is not the other's. */
  protected void checkAccessorAccessTypeMatch(@NotNull JSFunction accessor, @NotNull JSFunction other, @NotNull String messageKey) {
    if (accessTypeOf(accessor) == accessTypeOf(other)) return;
    myProblemReporter.registerGenericError(getPlaceForNamedElementProblem(accessor), JavaScriptBundle.message(messageKey));
  }

  private static JSAttributeList.AccessType accessTypeOf(@NotNull JSFunction function) {
    JSAttributeList list = function.getAttributeList();
    return list != null ? list.getAccessType() : JSAttributeList.AccessType.PUBLIC;
  }

  /** A member of a type declared again with the same name after a member of another kind (a property then a method). */
  protected void checkDuplicates(@NotNull JSNamedElement member) {
    String name = member.getName();
    PsiElement parent = member.getParent();
    if (name == null || parent == null) return;
    for (PsiElement sibling = parent.getFirstChild(); sibling != null && sibling != member; sibling = sibling.getNextSibling()) {
      if (!(sibling instanceof JSNamedElement) || !name.equals(((PsiNamedElement)sibling).getName())) continue;
      // overloads of one method stand side by side
      if (sibling instanceof JSFunction && member instanceof JSFunction) continue;
      myProblemReporter.registerGenericError(getPlaceForNamedElementProblem(member),
                                             JavaScriptBundle.message("javascript.validation.message.duplicate.declaration"));
      return;
    }
  }

  /** Where a problem of a named element shows: its name, else the element. */
  protected @NotNull PsiElement getPlaceForNamedElementProblem(@NotNull JSNamedElement element) {
    PsiElement identifier = element.getNameIdentifier();
    return identifier != null ? identifier : element;
  }

  /** How a type or signature problem at the node shows. */
  protected ProblemHighlightType getHighlightTypeForTypeOrSignatureProblem(@NotNull PsiElement node) {
    return ProblemHighlightType.GENERIC_ERROR;
  }

  /** Whether the element's references are checked. */
  protected boolean checkReferences(@NotNull PsiElement element) {
    return true;
  }

  /** Reports each of the element's references that resolves to nothing, with the dialect's fixes. */
  protected void checkReferences(@NotNull PsiElement element, @NotNull ProblemHighlightType type) {
    if (!checkReferences(element)) return;
    for (PsiReference reference : element.getReferences()) {
      if (reference.isSoft() || reference.resolve() != null) continue;
      String message = JavaScriptBundle.message("javascript.unresolved.file.or.dir.message", reference.getCanonicalText());
      myProblemReporter.registerProblem(element, reference.getRangeInElement().shiftRight(element.getTextRange().getStartOffset()),
                                        message, type, null, getQuickFixesForReferenceProblem(reference, message),
                                        IntentionAction.EMPTY_ARRAY);
    }
  }

  /** The fixes offered on an unresolved reference. */
  protected LocalQuickFix @NotNull [] getQuickFixesForReferenceProblem(@NotNull PsiReference ref, @Nullable String message) {
    return LocalQuickFix.EMPTY_ARRAY;
  }
}
