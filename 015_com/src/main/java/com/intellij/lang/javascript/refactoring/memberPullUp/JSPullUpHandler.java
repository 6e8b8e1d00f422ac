/*
 * Runs the pull-members-up refactoring for JavaScript classes. invoke finds the class at the
 * single selected element, collects and sorts its parents, and preselects members from the caret
 * element. It then hands everything to a UI callback. The default callback shows a dialog and, on
 * OK, passes the chosen parameters to doRefactoring, which moves the members inside a write
 * command and a local history action. The handler is also the dialog's validator: checkConflicts
 * first requires the target and members to be writable, then delegates to JSPullUpConflictsUtil.
 */
package com.intellij.lang.javascript.refactoring.memberPullUp;

import com.intellij.history.LocalHistory;
import com.intellij.history.LocalHistoryAction;
import com.intellij.lang.findUsages.DescriptiveNameUtil;
import com.intellij.lang.javascript.presentable.Capitalization;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.refactoring.BaseJSRefactoringHandler;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.refactoring.util.JSInterfaceContainmentVerifier;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfoStorage;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.classMembers.MemberInfoBase;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPullUpHandler extends BaseJSRefactoringHandler implements JSPullUpDialog.Validator{
  private static final Logger LOG = Logger.getInstance(JSPullUpHandler.class.getName());
  /**
   * The step between gathering candidates and performing the move; the public constructor lets a
   * caller replace the dialog with any callback that supplies parameters itself.
   */
  private final UICallback myUiCallback;

  /**
   * An implementation receives the subclass, the sorted parents, the member storage and a
   * validator. It starts the move by passing parameters to parametersConsumer; not calling it
   * cancels, as showDialog does when the dialog is closed without OK.
   */
  public interface UICallback{
    void invoke(@NotNull JSClass subClass, @NotNull List<JSClass> superClasses, @NotNull JSMemberInfoStorage memberInfoStorage, @NotNull JSPullUpDialog.Validator validator, @NotNull Consumer<? super JSPullUpParameters> parametersConsumer);
  }

  private static final UICallback DEFAULT_UI_CALLBACK = JSPullUpHandler::showDialog;

  public JSPullUpHandler(@NotNull UICallback uiCallback) {
    // Both constructors give the base handler the same title and cannot-refactor reason; they
    // differ only in the callback.
    super(getRefactoringName(), getCannotRefactorReason());
    myUiCallback = uiCallback;
  }

  public JSPullUpHandler() {
    super(getRefactoringName(), getCannotRefactorReason());
    myUiCallback = DEFAULT_UI_CALLBACK;
  }

  @Override
  public void invoke(@NotNull final Project project, final PsiElement @NotNull [] elements, final DataContext dataContext) {
    // Zero or several selected elements return silently, without an error hint.
    if (elements.length != 1) {
      return;
    }

    final PsiElement element = elements[0];
    // A null dataContext gives a null editor, so error hints below are shown without an editor.
    final Editor editor = dataContext != null ? CommonDataKeys.EDITOR.getData(dataContext) : null;
    final JSClass aClass = getClass(element);
    if (aClass == null) {
      String message = RefactoringBundle.getCannotRefactorMessage(getCannotRefactorReason());
      CommonRefactoringUtil.showErrorHint(project, editor, message, getRefactoringName(), null);
      return;
    }

    // Copied into a mutable list because it is sorted in place below.
    List<JSClass> bases = new ArrayList<>(JSInheritanceUtil.findAllParentsForClass(aClass, false));
    if (bases.isEmpty()) {
      String message = RefactoringBundle.getCannotRefactorMessage(RefactoringBundle.message("class.does.not.have.base.classes.interfaces.in.current.project", new JSNamedElementPresenter(aClass, Capitalization.UpperCase).describeWithQualifiedName()));
      CommonRefactoringUtil.showErrorHint(project, editor, message, getRefactoringName(), null);
      return;
    }


    // Sorting by qualified name gives the dialog a stable order, e.g. a.B before a.C, whatever
    // order the inheritance lookup returned.
    bases.sort(Comparator.comparing(JSQualifiedNamedElement::getQualifiedName));
    JSMemberInfoStorage memberInfoStorage = new JSMemberInfoStorage(aClass, new MemberInfoBase.EmptyFilter<>());

    // Only when the selected element is a JSElement, it is passed to setChecked of every member
    // info of the class, so the info matching it can start checked.
    if (element instanceof JSElement) {
      for (final JSMemberInfo memberInfo : memberInfoStorage.getClassMemberInfos(aClass)) {
        memberInfo.setChecked(Collections.singletonList((JSElement)element));
      }
    }

    // doRefactoring runs only if the callback consumes parameters.
    myUiCallback.invoke(aClass, bases, memberInfoStorage, this, parameters -> doRefactoring(parameters));
  }

  private static void doRefactoring(final JSPullUpParameters parameters) {
    WriteCommandAction.runWriteCommandAction(
      parameters.subClass.getProject(),
      getRefactoringName(),
      null,
      () -> {
        // The history action is labelled "pull up" with the subclass's descriptive name; finish
        // sits in a finally so the action is closed even if moving members throws.
        LocalHistoryAction action = LocalHistory.getInstance().startAction(getCommandName(parameters.subClass));
        try {
          try {
            new JSPullUpHelper(parameters).moveMembersToBase();
          }
          finally {
            action.finish();
          }
        }
        catch (IncorrectOperationException e) {
          LOG.error(e);
        }
      },
      PsiFile.EMPTY_ARRAY
    );
  }

  private static @NotNull @NlsContexts.Label String getCommandName(JSClass subClass) {
    return RefactoringBundle.message("pullUp.command", DescriptiveNameUtil.getDescriptiveName(subClass));
  }

  @Override
  public @Nullable MultiMap<PsiElement, String> checkConflicts(JSPullUpParameters parameters, JSInterfaceContainmentVerifier interfaceContainmentVerifier) {
    MultiMap<PsiElement, String> result;
    // If the target or a member is read-only, the result is null, so the refactoring does not go
    // on.
    if (!checkWritable(parameters.superClass, parameters.members)) {
      result = null;
    }
    else {
      result = JSPullUpConflictsUtil.checkConflicts(
        parameters.members, parameters.subClass, parameters.superClass, interfaceContainmentVerifier, JSVisibilityUtil.DEFAULT_OPTIONS);
    }
    return result;
  }

  private static boolean checkWritable(final JSClass superClass, final JSMemberInfo[] members) {
    // The target class is checked first; if it is read-only, no member is checked.
    if (!JSRefactoringUtil.checkReadOnlyStatus(superClass, null, getRefactoringName())) {
      return false;
    }
    for(JSMemberInfo member: members) {
      // A member that is itself a JSClass with non-null overrides skips the read-only check; every
      // other member must be writable, and the first read-only one stops the loop with false.
      if (!((member.getMember() instanceof JSClass) && member.getOverrides() != null) &&
          !JSRefactoringUtil.checkReadOnlyStatus(member.getMember(), null, getRefactoringName())) {
        return false;
      }
    }
    return true;
  }

  private static void showDialog(@NotNull JSClass subclass, @NotNull List<JSClass> superClasses,
                                 @NotNull JSMemberInfoStorage memberInfoStorage,
                                 @NotNull JSPullUpDialog.Validator validator,
                                 Consumer<? super JSPullUpParameters> parametersConsumer) {
    JSPullUpDialog dialog = new JSPullUpDialog(subclass, superClasses, memberInfoStorage, validator);
    // showAndGet returns false on cancel, so the consumer is not called and nothing is moved.
    if (!dialog.showAndGet()) return;
    parametersConsumer.consume(dialog.getParameters());
  }

  private static @NotNull @NlsContexts.DialogMessage String getCannotRefactorReason() {
    return RefactoringBundle.message("the.caret.should.be.positioned.inside.a.class.to.pull.members.from");
  }

  public static @NotNull @NlsContexts.DialogTitle String getRefactoringName() {
    return RefactoringBundle.message("pull.members.up.title");
  }

}
