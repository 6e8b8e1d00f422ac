/*
 * Runs push-in as a sequential modal task. prepare turns each inter-type usage into a step that
 * either moves a member into its target class or copies a type annotation onto it, and then, if
 * requested, appends one deletion step per source aspect. Each call to iteration runs one step and
 * advances the progress fraction. Member steps that share an aspect and target share one member
 * list in GROUPS. After the last step, cleanup lets each step release its group and empties the
 * step list.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PushInProcessingTask implements SequentialTask {

	private static final Logger LOG = Logger.getInstance("#com.intellij.lang.aspectj.refactoring.pushIn.PushInProcessingTask");

	private final UsageInfo[] myUsages;
	private final SequentialModalProgressTask myProgressTask;
	private final boolean myDeleteAspects;
	/**
	 * Stays null until prepare runs, and isDone treats null as finished.
	 */
	private List<Step> mySteps;

	/**
	 * Owned by this task and keyed by source aspect, then by target class. Entries are
	 * removed only in cleanup().
	 */
	private final Map<PsiAspect, Map<PsiClass, Collection<PsiMember>>> GROUPS = new HashMap<>();

	public PushInProcessingTask(UsageInfo @NotNull [] usages, @NotNull SequentialModalProgressTask progressTask, boolean deleteAspects) {
		myUsages = usages;
		myProgressTask = progressTask;
		myDeleteAspects = deleteAspects;
	}

	private ProgressIndicator myIndicator;

	/**
	 * Fetched lazily, with an empty indicator as the fallback, so progress calls never see null.
	 */
	private @NotNull ProgressIndicator indicator() {
		if (myIndicator == null) {
			myIndicator = myProgressTask.getIndicator();
			if (myIndicator == null) {
				myIndicator = new EmptyProgressIndicator();
			}
		}
		return myIndicator;
	}

	public void prepare() {
		// Capacity of 1.2 times the usage count leaves room for the deletion steps, for example 12
		// slots for 10 usages.
		List<Step> steps = new ArrayList<>((int) (myUsages.length * 1.2));
		Map<PsiAspect, DeleteSourceStep> deleteSteps = new HashMap<>();
		for (UsageInfo usageInfo : myUsages) {
			// A usage that is invalid or has no source or target is logged and skipped entirely,
			// with no deletion step for its aspect. An unknown element further down still
			// registers its aspect for deletion.
			if (!(usageInfo instanceof InterTypeUsageInfo)) {
				LOG.error("Unknown usage type: " + usageInfo);
				continue;
			}
			InterTypeUsageInfo usage = (InterTypeUsageInfo) usageInfo;
			PsiAspect source = usage.getSource();
			if (source == null) {
				LOG.error("Source aspect lost: " + usage);
				continue;
			}
			PsiClass target = usage.getTarget();
			if (target == null) {
				LOG.error("Target class lost: " + usage);
				continue;
			}
			PsiElement element = usage.getElement();
			if (element instanceof PsiInterTypeDeclaration && element instanceof PsiMember) {
				steps.add(new MemberStep(source, target, (PsiMember) element));
			} else if (element instanceof PsiInterTypeTypeAnnotation) {
				steps.add(new TypeAnnoStep(source, target, (PsiInterTypeTypeAnnotation) element));
			} else {
				LOG.error("Unknown element: " + element);
			}
			// Only one deletion step is created per aspect, however many usages it has.
			if (myDeleteAspects && !deleteSteps.containsKey(source)) {
				deleteSteps.put(source, new DeleteSourceStep(source));
			}
		}
		// Deletion steps come after every move step, so an aspect is checked for deletion only
		// once its contents have been pushed in.
		steps.addAll(deleteSteps.values());
		mySteps = steps;
		ProgressIndicator indicator = indicator();
		indicator.setIndeterminate(false);
		indicator.setFraction(0.0D);
		indicator.setText(AspectJBundle.message("action.push.in.progress"));
	}

	public boolean isDone() {
		return mySteps == null || myCount >= mySteps.size();
	}

	private int myCount = 0;

	public boolean iteration() {
		// Callers must check isDone before calling; a null step list fails this assertion.
		assert !isDone();
		Step step = mySteps.get(myCount);
		if (LOG.isDebugEnabled()) {
			LOG.debug("Step " + (myCount + 1) + " of " + mySteps.size() + ": " + step);
		}
		step.process();
		// The count is incremented before dividing, so after the first of 4 steps the fraction is
		// 0.25.
		indicator().setFraction(++myCount / (double) mySteps.size());
		// cleanup runs once, right after the last step. The list is then empty, so isDone stays
		// true because myCount is at least 0.
		if (isDone()) {
			cleanup();
		}
		return isDone();
	}

	private void cleanup() {
		if (mySteps == null) {
			return;
		}
		for (Step step : mySteps) {
			step.cleanup();
		}
		mySteps.clear();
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

	/**
	 * Not static because its groups live in the enclosing task's GROUPS map.
	 */
	private class MemberStep extends ClassTargetStep {

		public final PsiMember member;
		public final Collection<PsiMember> members;

		MemberStep(PsiAspect source, PsiClass target, PsiMember member) {
			super(source, target);
			this.member = member;
			// Registering during construction, that is during prepare, means the group holds every
			// member for this aspect and target pair before any step runs.
			this.members = getGroup(source, target);
			this.members.add(this.member);
		}

		/**
		 * Get-or-create: a missing aspect map or member list is inserted, so the returned
		 * collection is always the shared one.
		 */
		private Collection<PsiMember> getGroup(PsiAspect source, PsiClass target) {
			Map<PsiClass, Collection<PsiMember>> sourceMap = GROUPS.get(source);
			if (sourceMap == null) {
				GROUPS.put(source, sourceMap = new HashMap<>());
			}
			Collection<PsiMember> members = sourceMap.get(target);
			if (members == null) {
				sourceMap.put(target, members = new ArrayList<>());
			}
			return members;
		}

		/**
		 * Drops the pair, and then the aspect entry once its last target is removed, so GROUPS is
		 * empty after every member step has been cleaned up.
		 */
		private void deleteGroup(PsiAspect source, PsiClass target) {
			Map<PsiClass, Collection<PsiMember>> sourceMap = GROUPS.get(source);
			if (sourceMap != null) {
				sourceMap.remove(target);
				if (sourceMap.isEmpty()) {
					GROUPS.remove(source);
				}
			}
		}

		@Override
		public void process() {
			//noinspection unchecked
			MoveMemberHandler handler = MoveMemberHandler.EP_NAME.forLanguage(target.getLanguage());
			if (handler == null) {
				LOG.error("No move handler for target: " + target);
				return;
			}
			// The whole group is reported as the selected members, while doMove receives only this
			// step's member.
			final PsiMember[] memberArray = members.toArray(PsiMember.EMPTY_ARRAY);
			MoveMembersOptions options = new MoveMembersOptions() {
				public PsiMember[] getSelectedMembers() {
					return memberArray;
				}

				public String getTargetClassName() {
					return target.getName();
				}

				public String getMemberVisibility() {
					return "";
				}

				public boolean makeEnumConstant() {
					return false;
				}
			};
			// Context info is encoded on the original member before the move and decoded on the
			// moved copy, so its references can be restored in the target class.
			ChangeContextUtil.encodeContextInfo(member, true, false);
			// The anchor is computed outside the write action and with an empty set of
			// already-moved members.
			PsiElement anchor = handler.getAnchor(member, target, new HashSet<>());
			WriteAction.run(() -> {
				PsiMember newElement = handler.doMove(options, member, anchor, target);
				ChangeContextUtil.decodeContextInfo(newElement, null, null);
			});
		}

		@Override
		public void cleanup() {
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
			PsiModifierList modifierList = target.getModifierList();
			if (modifierList == null) {
				LOG.error("Missing modifier list: " + target);
				return;
			}
			PsiAnnotation annotation = typeAnnotation.getAnnotation();
			ChangeContextUtil.encodeContextInfo(annotation, true, false);
			WriteAction.run(() -> {
				// The copy is inserted before the first child of the modifier list, so it precedes
				// the existing modifiers. The inter-type annotation is then deleted in the same
				// write action.
				PsiElement newElement = modifierList.addBefore(annotation.copy(), modifierList.getFirstChild());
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

		private static @NotNull String getAnnotationName(PsiAnnotation annotation) {
			String qName = annotation.getQualifiedName();
			// Falls back to the annotation's source text when its qualified name is null.
			String name = qName != null ? qName : annotation.getText();
			return name;
		}

	}

	private static class DeleteSourceStep extends Step {

		protected DeleteSourceStep(PsiAspect source) {
			super(source);
		}

		@Override
		public void process() {
			// The check runs when this step is processed, after every move step, so an aspect that
			// still has content is kept.
			if (canDelete(this.source)) {
				WriteAction.run(() -> source.delete());
			}
		}

		private static boolean canDelete(PsiAspect aspect) {
			// only an aspect with nothing but whitespace and comments between its braces is deleted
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
