/*
 * Changes the access modifier of a class field or method to the level that a subclass names in
 * getInspectionAccessType. Availability needs the subclass's supportsModifier check plus one of
 * two targets: a member field that is itself a top declaration, or a non-constructor class method
 * whose topmost declaration lies in a class. It rejects members that already have that access, and
 * abstract members that would become private. For fields, invoke searches references under a
 * progress dialog, lets the user confirm reported conflicts, then rewrites the attribute list in a
 * write action. For methods, it runs a change-signature refactoring that keeps the name,
 * parameters and return type. Afterwards both paths adjust the private-sharp form of the collected
 * references.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSChangeVisibilityUtil;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureProcessor;
import com.intellij.lang.javascript.refactoring.changeSignature.JSMethodDescriptor;
import com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringConflictsUtil;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSChangeModifierIntentionBase extends JavaScriptIntention implements LowPriorityAction {
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return super.isAvailable(project, editor, element) && supportsModifier(element) &&
           (checkForField(element) || checkForFunction(project, element));
  }

  protected abstract boolean supportsModifier(@NotNull PsiElement element);

  /**
   * Subclasses return true to ask for the private-sharp form. The flag reaches the attribute
   * wrapper, the change-signature processor and the reference update.
   */
  protected boolean isPrivateSharp() {
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // A field takes precedence, so a method is handled only when no member variable encloses the
    // element.
    JSVariable field = getField(element);
    if (field != null) {
      invokeForField(field);
      return;
    }
    JSFunction method = getFunction(element);
    if (method != null) {
      invokeForFunction(project, method);
    }

  }

  private void invokeForField(@NotNull final JSVariable field) {
    final JSVisibilityUtil.Options defaultVisibilityOptions = JSVisibilityUtil.DEFAULT_OPTIONS;
    final AccessType newVisibility = getInspectionAccessType();
    final MultiMap<PsiElement, String> conflicts = new MultiMap<>();
    final List<JSReferenceExpression> allReferences = new ArrayList<>();


    // The search runs as a cancelable synchronous task under a read action. Cancelling it makes
    // the call return false, and the change is dropped before anything is written.
    if (!ProgressManager.getInstance().runProcessWithProgressSynchronously(
      () -> {
        ApplicationManager.getApplication().runReadAction(() -> {
          ReferencesSearch.search(field, field.getUseScope()).forEach(reference -> {
            if (reference instanceof JSElement) {
              // Each reference is checked against the new visibility, and any problems are
              // collected into conflicts keyed by element. Only reference expressions are kept for
              // the sharpness update.
              JSRefactoringConflictsUtil.checkAccessibility(field, null, newVisibility.toString(), (JSElement)reference,
                                                            conflicts, true, defaultVisibilityOptions);
              if (reference instanceof JSReferenceExpression) {
                allReferences.add((JSReferenceExpression)reference);
              }
            }
          });
        });
      },
      RefactoringBundle.message("detecting.possible.conflicts"), true, field.getProject()
    )) {
      return;
    }

    // A false result means the listed conflicts were not accepted, so nothing is changed.
    if (!BaseRefactoringProcessor.processConflicts(field.getProject(), conflicts)) {
      return;
    }

    final boolean sharp = isPrivateSharp();

    ApplicationManager.getApplication().runWriteAction(() -> {
      // This is read before applyTo changes the declaration, so the reference update knows the
      // previous form.
      boolean wasSharp = JSUtils.isPrivateSharpItem(field);
      JSAttributeListWrapper
        attributeListWrapper = JSChangeVisibilityUtil.createVisibilityOverrideWrapper(field, newVisibility, null);
      // A null wrapper leaves the field and its references untouched.
      if (attributeListWrapper == null) {
        return;
      }
      if (sharp) {
        attributeListWrapper.setForcePrivateSharp(true);
      }
      attributeListWrapper.applyTo(field, true);
      // This runs in the same write action as applyTo, so the declaration and its references
      // change together.
      JSRefactoringUtil.updateRefSharpness(allReferences, sharp, wasSharp);
    });
  }

  private void invokeForFunction(@NotNull Project project, @NotNull JSFunction method) {

    // The change targets the topmost declaration. Null means the sole declaring entry is not a
    // function, and then nothing is done.
    method = getParentFunction(method, project);
    if (method == null) return;
    boolean wasSharp = JSUtils.isPrivateSharpItem(method);
    boolean isSharp = isPrivateSharp();
    final List<JSReferenceExpression> allReferences = new ArrayList<>();

    // References are only needed when the old or the new form is private-sharp; otherwise the
    // search is skipped.
    if (wasSharp || isSharp) {
      final JSFunction finalMethod = method;
      if (!ProgressManager.getInstance().runProcessWithProgressSynchronously(
        () -> {
          ApplicationManager.getApplication().runReadAction(() -> {
            ReferencesSearch.search(finalMethod, finalMethod.getUseScope()).forEach(reference -> {
              if (reference instanceof JSReferenceExpression) {
                allReferences.add((JSReferenceExpression)reference);
              }
            });
          });
        },
        RefactoringBundle.message("detecting.possible.conflicts"), true, finalMethod.getProject()
      )) {
        return;
      }
    }

    // The parameters and name are passed through unchanged, so the processor alters only the
    // visibility and the sharp flag.
    JSParameterInfo[] parameterInfos =
      ContainerUtil.toArray(JSMethodDescriptor.getParameters(method),
                            JSParameterInfo.ARRAY_FACTORY);
    JSType type = method.getReturnType();
    String stringType = type == null ? null : type.getTypeText(JSType.TypeTextFormat.CODE);
    PsiElement returnTypeElement = method.getReturnTypeElement();
    // A smart pointer is used because the processor may rewrite the method, which would leave a
    // plain reference stale.
    SmartPsiElementPointer<JSFunction> methodPointer = SmartPointerManager.createPointer(method);

    JSChangeSignatureProcessor processor = new JSChangeSignatureProcessor(
      method,
      getInspectionAccessType(),
      method.getName(),
      returnTypeElement == null ? null: stringType,
      parameterInfos,
      Collections.emptySet(),
      Collections.emptySet(),
      isPrivateSharp()
    );
    processor.setPrepareSuccessfulSwingThreadCallback(() -> {});
    processor.run();
    // References are updated only when the method's sharp state after the run matches the
    // requested one.
    if ((wasSharp || isSharp) && JSUtils.isPrivateSharpItem(methodPointer.getElement()) == isSharp) {
      ApplicationManager.getApplication().runWriteAction(() -> {
        JSRefactoringUtil.updateRefSharpness(allReferences, isSharp, wasSharp);
      });
    }
  }

  // Follows a single declaring class up the hierarchy to the topmost declaration of the method
  @Nullable
  protected JSFunction getParentFunction(@Nullable JSFunction method, @NotNull Project project) {
    // Example: if the map for B.foo holds one entry whose value is A.foo, the method recurses on
    // A.foo and stops once A.foo's single entry is A.foo itself. Zero or several declaring classes
    // return the method as given.
    if (method == null) return null;
    Map<JSClass, JSPsiElementBase> map = JSInheritanceUtil.findDeclaringClassesMap(method);
    if (map.size() != 1) {
      return method;
    }

    Map.Entry<JSClass, JSPsiElementBase> item = ContainerUtil.getFirstItem(map.entrySet());

    if (item == null) {
      return method;
    }
    JSPsiElementBase value = item.getValue();
    // A declaration that is not a function yields null, which invokeForFunction treats as nothing
    // to change.
    if (!(value instanceof JSFunction)) {
      return null;
    }
    if (value.equals(method)) return method;
    return getParentFunction((JSFunction)value, project);
  }

  protected boolean checkForFunction(@NotNull Project project, @NotNull PsiElement element) {
    JSFunction function = getFunction(element);
    if (function == null || function.getAttributeList() == null) return false;
    if (function.isConstructor()) return false;
    JSClass jsClass = JSUtils.getMemberContainingClass(function);
    if (jsClass == null || jsClass.isInterface()) return false;
    JSFunction parentFunction = getParentFunction(function, project);
    // When the method overrides another, its top declaration must also sit in a class rather than
    // an interface.
    if (parentFunction != function) {
      JSClass parentClass = JSUtils.getMemberContainingClass(parentFunction);
      if (parentClass == null || parentClass.isInterface()) return false;
    }

    // Abstract members are not offered for a change to private.
    if (JSPsiImplUtils.hasModifier(function, JSAttributeList.ModifierType.ABSTRACT) &&
        getInspectionAccessType() == AccessType.PRIVATE) return false;

    AccessType modifier = getCurrentModifier(function);
    // A null current access also counts as different from the target, so the intention is offered.
    return modifier != getInspectionAccessType();
  }

  protected boolean checkForField(@NotNull PsiElement element) {
    JSVariable field = getField(element);
    if (field == null || field.getAttributeList() == null) return false;
    AccessType modifier = getCurrentModifier(field);
    if (modifier == getInspectionAccessType()) return false;

    if (JSPsiImplUtils.hasModifier(field, JSAttributeList.ModifierType.ABSTRACT) &&
        getInspectionAccessType() == AccessType.PRIVATE) return false;

    Collection<JSPsiElementBase> topMembers = JSInheritanceUtil.findTopMembers(field);
    // This is an identity check: the field itself must be among the top members.
    return topMembers.stream().anyMatch(o -> o == field);
  }

  @Nullable
  protected AccessType getCurrentModifier(@NotNull JSAttributeListOwner owner) {
    final JSAttributeList list = owner.getAttributeList();
    if (list != null) {
      return list.getAccessType();
    }
    return null;
  }

  @Nullable
  protected JSVariable getField(@NotNull PsiElement current) {
    // Only variables that JSUtils.isMember accepts count; others yield null.
    JSVariable parentVariable = findParentVariable(current, JSVariable.class);
    if (parentVariable != null && JSUtils.isMember(parentVariable)) {
      return parentVariable;
    }
    return null;
  }

  @Nullable
  protected JSFunction getFunction(@NotNull PsiElement current) {
    return findParentNamedElement(current, JSFunction.class);
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return getText();
  }

  @Override
  public @NotNull String getText() {
    // The text names the target access as a TypeScript keyword, whatever the file's dialect.
    return JavaScriptBundle.message("typescript.fix.change.member.access", JSVisibilityUtil.accessTypeToKeyword(getInspectionAccessType(), DialectOptionHolder.TS));
  }

  @Override
  public boolean startInWriteAction() {
    // Returns false because invoke shows progress and conflict dialogs and opens its own write
    // actions.
    return false;
  }

  public abstract @NotNull AccessType getInspectionAccessType();
}
