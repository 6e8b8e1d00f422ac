/*
 * Collects conflicts for pushing members of a source class down into target classes, as a map from
 * the element where a problem is seen to its messages; no problems yield an empty map.
 * checkConflicts first gathers the checked, non-class members and the subset to be left abstract.
 * It then reports members that stay behind but use a pushed member, and qualified outside
 * references that could stop resolving. Finally, for each target class, it reports same-named
 * members already there and outgoing references of moved members that become inaccessible.
 */
package com.intellij.lang.javascript.refactoring.memberPushDown;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.refactoring.util.JSClassMemberReferencesVisitor;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringConflictsUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.RefactoringUIUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JSPushDownConflictsUtil {
  public static MultiMap<PsiElement, String> checkConflicts(final JSClass sourceClass,
                                                            final JSMemberInfo[] infos,
                                                            final Collection<? extends JSClass> targetClasses,
                                                            @NotNull final JSVisibilityUtil.Options options
                                                            ) {
    final MultiMap<PsiElement, String> conflicts = new MultiMap<>();
    // Hash sets, so a member listed in two infos is counted once; toMakeAbstract is always a
    // subset of movedMembers.
    final Collection<JSAttributeListOwner> movedMembers = new HashSet<>();
    final Collection<JSAttributeListOwner> toMakeAbstract = new HashSet<>();

    for (JSMemberInfo info : infos) {
      // The cast runs before the isChecked filter, so every info's member must be a
      // JSAttributeListOwner, checked or not.
      JSAttributeListOwner member = (JSAttributeListOwner)info.getMember();
      // Class-type members are never treated as moved, so they take part in none of the checks
      // below.
      if (info.isChecked() && !(info.getMember() instanceof JSClass)) {
        movedMembers.add(member);
        // Members to be made abstract still count as moved, but references to them from members
        // that stay are not reported.
        if (info.isToAbstract()) {
          toMakeAbstract.add(member);
        }
      }
    }

    // Only members that stay in the source class are scanned for references into the moved set;
    // functions and fields are scanned the same way.
    for (JSFunction method : sourceClass.getFunctions()) {
      if (!movedMembers.contains(method)) {
        checkIncomingRefsFromUntouchedMember(sourceClass, movedMembers, toMakeAbstract, method, conflicts);
      }
    }
    for (JSField field : sourceClass.getFields()) {
      if (!movedMembers.contains(field)) {
        checkIncomingRefsFromUntouchedMember(sourceClass, movedMembers, toMakeAbstract, field, conflicts);
      }
    }
    // A single message is attached to the source class however many call sites are affected.
    if (checkIncomingReferencesToBaseClassExist(sourceClass, movedMembers)) {
      conflicts.putValue(sourceClass, RefactoringBundle.message("pushed.members.will.not.be.visible.from.certain.call.sites"));
    }

    final Set<JSClass> toCheckAccessibility = new HashSet<>();
    // Each target is checked against every moved member: with 2 targets and 3 moved members, that
    // is 6 name checks and 6 accessibility checks.
    for (final JSClass targetClass : targetClasses) {
      for (JSAttributeListOwner member : movedMembers) {
        checkMemberExistsInTargetClass(sourceClass, targetClass, member, conflicts);
      }
      for (JSAttributeListOwner member : movedMembers) {
        JSRefactoringConflictsUtil.checkOutgoingReferencesAccessibility(member, movedMembers, targetClass, true, conflicts, Conditions.<PsiElement>alwaysTrue(), options);
      }
    }

    return conflicts;
  }

  private static void checkIncomingRefsFromUntouchedMember(final JSClass sourceClass,
                                                           final Collection<JSAttributeListOwner> movedMembers,
                                                           final Collection<JSAttributeListOwner> toMakeAbstract,
                                                           final JSAttributeListOwner untouchedMember,
                                                           final MultiMap<PsiElement, String> conflicts) {
    // The visitor sees each reference from the untouched member to a member of the source class; a
    // conflict is filed under the untouched member, the one that would break.
    untouchedMember.accept(new JSClassMemberReferencesVisitor(sourceClass) {
      @Override protected void visitMemberReference(@NotNull JSAttributeListOwner member, @NotNull JSReferenceExpression reference) {
        if (PsiTreeUtil.isAncestor(member, reference, false)) return; // skip references located inside the referenced member itself
        if(movedMembers.contains(member) && !toMakeAbstract.contains(member)) {
          String message = RefactoringBundle.message("0.uses.1.which.is.pushed.down", RefactoringUIUtil.getDescription(untouchedMember, false), RefactoringUIUtil.getDescription(member, false));
          conflicts.putValue(untouchedMember, StringUtil.capitalize(message));
        }
      }
    });
  }

  /**
   * Returns true at the first qualified, non-internal reference to a non-static moved member whose
   * qualifier type resolves to a JSClass for which JSInheritanceUtil.isParentClass(resolvedClass,
   * sourceClass) is false; otherwise false.
   */
  private static boolean checkIncomingReferencesToBaseClassExist(final JSClass sourceClass,
                                                                 final Collection<JSAttributeListOwner> movedMembers) {
    for (JSAttributeListOwner member : movedMembers) {
      // Static members are skipped entirely.
      if (member.getAttributeList().hasModifier(JSAttributeList.ModifierType.STATIC)) continue;

      for (PsiReference ref : ReferencesSearch.search(member, member.getUseScope(), false)) {
        final PsiElement element = ref.getElement();
        if (PsiTreeUtil.isAncestor(member, element, true)) continue; // do not check most internal refs
        if (!(element instanceof JSReferenceExpression)) continue;

        final JSReferenceExpression refExpr = (JSReferenceExpression)element;
        if (refExpr.getQualifier() == null) continue; // only check qualified refs

        // A qualifier whose type cannot be found as a name, or whose name does not resolve to a
        // JSClass, is skipped rather than reported.
        final String resolved = ActionScriptResolveUtil.getQualifiedExpressionType(refExpr.getQualifier(), refExpr.getContainingFile());
        if (resolved == null) continue;
        // The class resolver for the ECMAScript L4 dialect is used to turn the type name into a
        // class within the reference's resolve scope.
        final JSClassResolver classResolver = JSDialectSpecificHandlersFactory.forLanguage(JavaScriptSupportLoader.ECMA_SCRIPT_L4).getClassResolver();
        final PsiElement resolvedClass = classResolver.findClassByQName(resolved, refExpr.getResolveScope());
        if (!(resolvedClass instanceof JSClass)) continue;
        if (!JSInheritanceUtil.isParentClass((JSClass) resolvedClass, sourceClass)) return true;
      }
    }
    return false;
  }

  private static void checkMemberExistsInTargetClass(final JSClass sourceClass,
                                                     final JSClass targetClass,
                                                     final JSAttributeListOwner member,
                                                     final MultiMap<PsiElement, String> conflicts) {
    // For fields, any field of the same name in the target is a conflict, filed under that
    // existing field.
    if (member instanceof JSField) {
      final JSField field = targetClass.findFieldByName(member.getName());
      if (field != null) {
        String message = RefactoringBundle.message("0.already.contains.a.1", RefactoringUIUtil.getDescription(targetClass, false), RefactoringUIUtil.getDescription(member, false));
        conflicts.putValue(field, StringUtil.capitalize(message));
      }
    }
    else if (member instanceof JSFunction && !targetClass.isInterface()) {
      final JSFunction overrider = targetClass.findFunctionByName(member.getName());
      if (overrider != null) {
        String message = RefactoringBundle.message("0.is.already.overridden.in.1", RefactoringUIUtil.getDescription(member, true), RefactoringUIUtil.getDescription(targetClass, false));
        conflicts.putValue(overrider, StringUtil.capitalize(message));
      }
    }
  }
}
