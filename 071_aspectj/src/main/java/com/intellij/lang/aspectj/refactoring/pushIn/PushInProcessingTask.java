/*
 * Runs the push-in refactoring as a sequence of steps driven by a modal progress task. prepare
 * turns each inter-type usage into a step that moves a member or a type annotation from its source
 * aspect into its target class. When deletion was requested, it then appends one aspect-deletion
 * step per distinct source aspect. iteration executes one step per call and advances the progress
 * fraction. Every step's cleanup runs when the last step finishes, when a step throws, or on stop.
 * Member steps with the same source and target share one member list kept in a static map, which
 * their cleanup removes.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.codeInsight.ChangeContextUtil;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeTypeAnnotation;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.move.moveMembers.MoveMemberHandler;
import com.intellij.refactoring.move.moveMembers.MoveMembersOptions;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.SequentialModalProgressTask;
import com.intellij.util.SequentialTask;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PushInProcessingTask implements SequentialTask {
  private static final Logger LOG =
      Logger.getInstance("#com.intellij.lang.aspectj.refactoring.pushIn.PushInProcessingTask");

  private final UsageInfo[] myUsages;
  private final SequentialModalProgressTask myProgressTask;
  private final boolean myDeleteAspects;

  /**
   * Null until prepare runs; cleanup clears it, which also makes isDone report true.
   */
  private List<Step> mySteps;
  private ProgressIndicator myIndicator;
  /**
   * Index of the next step to run, and also the count of steps already processed.
   */
  private int myCount;

  public PushInProcessingTask(@NotNull UsageInfo[] usages, @NotNull SequentialModalProgressTask progressTask,
                              boolean deleteAspects) {
    myUsages = usages;
    myProgressTask = progressTask;
    myDeleteAspects = deleteAspects;
    myCount = 0;
  }

  /**
   * Caches the progress task's indicator on first use and falls back to an EmptyProgressIndicator,
   * so callers can set fraction and text without null checks.
   */
  @NotNull
  private ProgressIndicator indicator() {
    if (myIndicator == null) {
      myIndicator = myProgressTask.getIndicator();
      if (myIndicator == null) {
        myIndicator = new EmptyProgressIndicator();
      }
    }
    return myIndicator;
  }

  @Override
  public void prepare() {
    // Sized at 1.2 times the usage count to leave room for the deletion steps appended later, e.g.
    // 10 usages give a capacity of 12.
    final List<Step> steps = ContainerUtil.newArrayListWithCapacity((int)(myUsages.length * 1.2));
    // Keyed by aspect, so an aspect contributing many usages still gets a single deletion step.
    final Map<PsiAspect, DeleteSourceStep> deleteSteps = ContainerUtil.newHashMap();

    for (UsageInfo usageInfo : myUsages) {
      // Bad or stale usages are logged and skipped, so one of them does not abort preparation of
      // the others.
      if (!(usageInfo instanceof InterTypeUsageInfo)) {
        LOG.error("Unknown usage type: " + usageInfo);
        continue;
      }
      final InterTypeUsageInfo usage = (InterTypeUsageInfo)usageInfo;

      final PsiAspect source = usage.getSource();
      if (source == null) {
        LOG.error("Source aspect lost: " + usage);
        continue;
      }

      final PsiClass target = usage.getTarget();
      if (target == null) {
        LOG.error("Target class lost: " + usage);
        continue;
      }

      final PsiElement element = usage.getElement();
      if ((element instanceof PsiInterTypeDeclaration) && (element instanceof PsiMember)) {
        steps.add(new MemberStep(source, target, (PsiMember)element));
      }
      else if (element instanceof PsiInterTypeTypeAnnotation) {
        steps.add(new TypeAnnoStep(source, target, (PsiInterTypeTypeAnnotation)element));
      }
      else {
        LOG.error("Unknown element: " + element);
      }

      // This check runs whatever kind of element the usage held, including elements that were
      // logged as unknown above.
      if (myDeleteAspects && !deleteSteps.containsKey(source)) {
        deleteSteps.put(source, new DeleteSourceStep(source));
      }
    }

    // Deletion steps go after every move step, so an aspect is only examined once all its pushed
    // members and annotations have left it.
    steps.addAll(deleteSteps.values());
    mySteps = steps;

    final ProgressIndicator indicator = indicator();
    indicator.setIndeterminate(false);
    indicator.setFraction(0.0);
    indicator.setText(AspectJBundle.message("action.push.in.progress"));
  }

  @Override
  public boolean isDone() {
    // Before prepare and after cleanup this reports true, so no further iteration is attempted.
    return mySteps == null || myCount >= mySteps.size();
  }

  @Override
  public boolean iteration() {
    assert !isDone();
    final Step step = mySteps.get(myCount);

    if (LOG.isDebugEnabled()) {
      LOG.debug("Step " + (myCount + 1) + " of " + mySteps.size() + ": " + step);
    }

    try {
      step.process();
    }
    catch (RuntimeException | Error e) {
      cleanup();
      throw e;
    }
    // The count is incremented before dividing, e.g. finishing step 3 of 4 sets the fraction to
    // 0.75.
    indicator().setFraction((double)++myCount / mySteps.size());

    // Cleanup empties mySteps, so the isDone call on the next line still returns true.
    if (isDone()) {
      cleanup();
    }
    return isDone();
  }

  private void cleanup() {
    if (mySteps == null) return;
    for (Step aStep : mySteps) {
      aStep.cleanup();
    }
    mySteps.clear();
  }

  @Override
  public void stop() {
    cleanup();
  }


  private static abstract class Step {
    public final PsiAspect source;

    protected Step(PsiAspect source) {
      this.source = source;
    }

    public abstract void process();

    public abstract void cleanup();
  }

  private static abstract class ClassTargetStep extends Step {
    public final PsiClass target;

    private ClassTargetStep(PsiAspect source, PsiClass target) {
      super(source);
      this.target = target;
    }
  }

  private static class MemberStep extends ClassTargetStep {
    /**
     * Static and therefore shared by every task instance: aspect to target class to the members
     * being pushed between them. Constructors fill it during prepare and cleanup removes the
     * entries.
     */
    private static final Map<PsiAspect, Map<PsiClass, Collection<PsiMember>>> GROUPS = ContainerUtil.newHashMap();

    public final PsiMember member;
    public final Collection<PsiMember> members;

    MemberStep(PsiAspect source, PsiClass target, PsiMember member) {
      super(source, target);
      this.member = member;
      // Because every member step is constructed during prepare before any step runs, the shared
      // list holds all members going from this aspect to this target by the time process is
      // called.
      this.members = getGroup(source, target);
      this.members.add(this.member);
    }

    private static Collection<PsiMember> getGroup(PsiAspect source, PsiClass target) {
      Map<PsiClass, Collection<PsiMember>> sourceMap = GROUPS.get(source);
      if (sourceMap == null) {
        GROUPS.put(source, sourceMap = ContainerUtil.newHashMap());
      }
      Collection<PsiMember> members = sourceMap.get(target);
      if (members == null) {
        sourceMap.put(target, members = ContainerUtil.newArrayList());
      }
      return members;
    }

    /**
     * Drops the aspect's inner map once its last target is removed. Calling it again for the same
     * pair finds nothing and does nothing.
     */
    private static void deleteGroup(PsiAspect source, PsiClass target) {
      final Map<PsiClass, Collection<PsiMember>> sourceMap = GROUPS.get(source);
      if (sourceMap != null) {
        sourceMap.remove(target);
        if (sourceMap.isEmpty()) {
          GROUPS.remove(source);
        }
      }
    }

    @Override
    public void process() {
      // The move handler is chosen by the target class's language; without one the step is logged
      // and skipped instead of failing the run.
      final MoveMemberHandler handler = MoveMemberHandler.EP_NAME.forLanguage(target.getLanguage());
      if (handler == null) {
        LOG.error("No move handler for target: " + target);
        return;
      }

      final PsiMember[] memberArray = members.toArray(PsiMember.EMPTY_ARRAY);
      final MoveMembersOptions options = new MoveMembersOptions() {
        @Override
        public PsiMember[] getSelectedMembers() {
          return memberArray;
        }

        @Override
        public String getTargetClassName() {
          return target.getName();
        }

        @Override
        public String getMemberVisibility() {
          return "";
        }

        @Override
        public boolean makeEnumConstant() {
          return false;
        }
      };

      // Context info is encoded on the member before the move and decoded on the moved copy
      // afterwards, so its references can be restored in the new class.
      ChangeContextUtil.encodeContextInfo(member, true, false);
      final PsiElement anchor = handler.getAnchor(member, target, new HashSet<>());

      // Only the PSI change itself runs in the write action; the anchor lookup above happens
      // outside it.
      WriteAction.run(() -> {
        final PsiMember newElement = handler.doMove(options, member, anchor, target);
        ChangeContextUtil.decodeContextInfo(newElement, null, null);
      });
    }

    @Override
    public void cleanup() {
      // Every member step of the same group calls this, and only the first call removes anything.
      deleteGroup(source, target);
    }

    @Override
    public String toString() {
      return "MemberStep[" + target.getQualifiedName() + " . " + member.getName() + "]";
    }
  }

  private static class TypeAnnoStep extends ClassTargetStep {
    public final PsiInterTypeTypeAnnotation typeAnnotation;

    TypeAnnoStep(PsiAspect source, PsiClass target, PsiInterTypeTypeAnnotation typeAnnotation) {
      super(source, target);
      this.typeAnnotation = typeAnnotation;
    }

    @Override
    public void process() {
      // Without a modifier list there is nowhere to insert the annotation, so the step logs and
      // does nothing.
      final PsiModifierList modifierList = target.getModifierList();
      if (modifierList == null) {
        LOG.error("Missing modifier list: " + target);
        return;
      }

      final PsiAnnotation annotation = typeAnnotation.getAnnotation();
      ChangeContextUtil.encodeContextInfo(annotation, true, false);

      WriteAction.run(() -> {
        // A copy is inserted before the modifier list's first child so the annotation leads the
        // list, then the inter-type annotation is removed from the aspect.
        final PsiElement newElement = modifierList.addBefore(annotation.copy(), modifierList.getFirstChild());
        typeAnnotation.delete();
        ChangeContextUtil.decodeContextInfo(newElement, null, null);
      });
    }

    @Override
    public void cleanup() {
    }

    @Override
    public String toString() {
      return "TypeAnnoStep[" + target.getQualifiedName() + " @ " + getAnnotationName(typeAnnotation.getAnnotation()) + "]";
    }

    /**
     * Falls back to the annotation's source text when its qualified name cannot be resolved.
     */
    @NotNull
    private static String getAnnotationName(PsiAnnotation annotation) {
      final String qName = annotation.getQualifiedName();
      return qName != null ? qName : annotation.getText();
    }
  }

  private static class DeleteSourceStep extends Step {
    protected DeleteSourceStep(PsiAspect source) {
      super(source);
    }

    @Override
    public void process() {
      if (canDelete(source)) {
        WriteAction.run(() -> source.delete());
      }
    }

    /**
     * True only when nothing but whitespace and comments lies between the aspect's braces, so an
     * aspect that still declares anything is kept.
     */
    private static boolean canDelete(PsiAspect aspect) {
      return PsiTreeUtil.skipWhitespacesAndCommentsForward(aspect.getLBrace()) == aspect.getRBrace();
    }

    @Override
    public void cleanup() {
    }

    @Override
    public String toString() {
      return "DeleteSourceStep[" + source.getQualifiedName() + "]";
    }
  }

}
