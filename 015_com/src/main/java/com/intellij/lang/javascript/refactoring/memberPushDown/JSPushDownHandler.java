/*
 * Entry point of the push-members-down refactoring for JavaScript classes: it checks the
 * invocation, finds the enclosing class and its direct subclasses, gathers the class members and
 * opens JSPushDownDialog. Each failed check either returns silently or shows an error hint titled
 * with the refactoring name. The static name and reason strings go to the base handler through the
 * constructor and also title the dialog.
 */
package com.intellij.lang.javascript.refactoring.memberPushDown;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.presentable.Capitalization;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.refactoring.BaseJSRefactoringHandler;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.classMembers.MemberInfoBase;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSPushDownHandler extends BaseJSRefactoringHandler {
  public JSPushDownHandler() {
    super(getRefactoringName(), getCannotRefactorReason());
  }

  @Override
  public boolean isEnabledOnElements(PsiElement[] elements) {
    // doCheckEcma reads only the first element and, by short-circuit, runs only after the base
    // check succeeds.
    return super.isEnabledOnElements(elements) && doCheckEcma(elements[0]);
  }

  @Override
  public void invoke(final @NotNull Project project, final PsiElement @NotNull [] elements, final DataContext dataContext) {
    // Only a single selected element is handled; any other count does nothing.
    if (elements.length != 1) {
      return;
    }
    final PsiElement element = elements[0];
    final Editor editor = CommonDataKeys.EDITOR.getData(dataContext);

    // A false result from checkEcma ends the action with no further message here.
    if (!checkEcma(element, editor)) {
      return;
    }

    // The class found for the element is the push-down source; null matches the cannot-refactor
    // reason about the caret not being inside a class.
    JSClass aClass = getClass(element);
    if (aClass == null) {
      final String message = RefactoringBundle.getCannotRefactorMessage(getCannotRefactorReason());
      CommonRefactoringUtil.showErrorHint(project, editor, message, getRefactoringName(), null);
      return;
    }
    // Only direct subclasses become targets; with none there is nowhere to push to, so an error
    // naming the class by its qualified name is shown.
    final Collection<JSClass> subClasses = JSInheritanceUtil.findDirectSubClasses(aClass, false);
    if (subClasses.isEmpty()) {
      final String message = RefactoringBundle.getCannotRefactorMessage(JavaScriptBundle.message("class.does.not.have.inheritors.in.current.project",new JSNamedElementPresenter(aClass, Capitalization.UpperCase).describeWithQualifiedName()));
      CommonRefactoringUtil.showErrorHint(project, editor, message, getRefactoringName(), null);
      return;
    }
    // Stops before any dialog opens if the read-only check fails.
    if (!JSRefactoringUtil.checkReadOnlyStatus(aClass, editor, getRefactoringName())) {
      return;
    }
    final List<JSMemberInfo> memberInfos = new ArrayList<>();
    // The empty filter collects every member of the class.
    JSMemberInfo.extractClassMembers(aClass, memberInfos, new MemberInfoBase.EmptyFilter<JSElement, JSMemberInfo>());
    // When invoked on a JSElement, each member info is given that element as a one-element list,
    // which drives which members start out checked.
    if (element instanceof JSElement) {
      for (JSMemberInfo memberInfo : memberInfos) {
        memberInfo.setChecked(Collections.singletonList((JSElement)element));
      }
    }

    // The dialog receives this same list, sorts it and runs the processor on OK.
    final JSPushDownDialog dialog = new JSPushDownDialog(project, memberInfos, aClass, subClasses);
    dialog.show();
  }

  @NlsContexts.DialogMessage
  @NotNull
  private static String getCannotRefactorReason() {
    return RefactoringBundle.message("the.caret.should.be.positioned.inside.a.class.to.push.members.from");
  }

  @NlsContexts.DialogTitle
  @NotNull
  public static String getRefactoringName() {
    return RefactoringBundle.message("push.members.down.title");
  }
}
