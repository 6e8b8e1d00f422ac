/*
 * Pushes members down as a BaseRefactoringProcessor. findUsages turns each direct sub class into a
 * usage, and preprocessUsages shows conflicts for those targets before anything changes.
 * performRefactoring copies every checked member into each target, then deletes the original
 * unless it is to stay abstract. JSPullUpHelper supplies the member's text range, signature text,
 * indentation and insertion, so push down and pull up share the same text handling.
 */
package com.intellij.lang.javascript.refactoring.memberPushDown;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.refactoring.memberPullUp.JSPullUpHelper;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes the checked members of a class down into each of its direct sub classes (an interface gets a function's
 * signature); a member kept abstract stays in the class, the others leave it.
 */
public class JSPushDownProcessor extends BaseRefactoringProcessor {
  private final JSMemberInfo[] myInfos;
  private final JSClass myClass;

  public JSPushDownProcessor(Project project, JSMemberInfo @NotNull [] infos, @NotNull JSClass aClass, int docCommentPolicy) {
    super(project);
    myInfos = infos;
    myClass = aClass;
  }

  @Override
  protected UsageInfo @NotNull [] findUsages() {
    List<UsageInfo> usages = new ArrayList<>();
    // When there are no direct sub classes, the usage array is empty and performRefactoring
    // deletes nothing.
    for (JSClass subClass : JSInheritanceUtil.findDirectSubClasses(myClass, false)) usages.add(new UsageInfo(subClass));
    return usages.toArray(UsageInfo.EMPTY_ARRAY);
  }

  @Override
  protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) {
    return showConflicts(JSPushDownConflictsUtil.checkConflicts(myClass, myInfos, targets(refUsages.get()), JSVisibilityUtil.DEFAULT_OPTIONS),
                         refUsages.get());
  }

  @Override
  protected void performRefactoring(UsageInfo @NotNull [] usages) {
    for (JSMemberInfo info : myInfos) {
      JSElement member = info.getMember();
      // Unchecked entries are skipped, and so is a JSClass entry, which is an implemented
      // interface listed as a member.
      if (!info.isChecked() || member instanceof JSClass) continue;
      // The range is computed once, before any copying, and the same elements serve every target
      // because addMember inserts copies of them.
      List<PsiElement> range = JSPullUpHelper.memberRange(member);
      for (JSClass target : targets(usages)) {
        // An interface target gets only the function's signature, without modifiers (makeAbstract
        // false); a field, or any member going to a class, gets its full text with its leading
        // comments.
        if (target.isInterface() && member instanceof JSFunction) {
          JSFunction declaration = com.intellij.lang.javascript.psi.impl.JSChangeUtil.createClassMemberPsiFromTextWithContext(
            JSPullUpHelper.declarationText(member, false), target, JSFunction.class);
          JSPullUpHelper.addMember(target, List.of(declaration), JSPullUpHelper.indentOf(member));
        }
        else {
          JSPullUpHelper.addMember(target, range, JSPullUpHelper.indentOf(range.get(0)));
        }
      }
      // Deletion happens only after every target has its copy, and never when there are no sub
      // classes, so a member is not lost without a place to go.
      if (!info.isToAbstract() && usages.length > 0) JSPullUpHelper.deleteRange(range);
    }
  }

  private static List<JSClass> targets(UsageInfo[] usages) {
    List<JSClass> targets = new ArrayList<>();
    // The cast relies on findUsages having built every usage from a JSClass.
    for (UsageInfo usage : usages) targets.add((JSClass)usage.getElement());
    return targets;
  }

  @Override
  protected String getCommandName() {
    return JSPushDownHandler.getRefactoringName();
  }
}
