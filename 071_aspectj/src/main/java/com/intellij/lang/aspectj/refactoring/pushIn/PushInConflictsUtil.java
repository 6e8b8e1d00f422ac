/*
 * Finds conflicts that block pushing AspectJ inter-type members into their target classes.
 * checkNameConflicts walks the usages in order and compares each inter-type method, field or class
 * with members declared directly in the target and with inter-type members already accepted for
 * that target. A clash records a message keyed by the element and removes that usage, so the
 * collection passed in must be mutable. checkReferenceConflicts groups members by target class and
 * source aspect, then has RefactoringConflictsUtil.checkUsedElements examine what each member
 * uses, treating its group as moving together.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureUtil;
import com.intellij.refactoring.util.RefactoringConflictsUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushInConflictsUtil {

  private PushInConflictsUtil() {}

  public static void checkNameConflicts(@NotNull Collection<InterTypeUsageInfo> usages,
                                        @NotNull MultiMap<PsiElement, String> conflicts) {
    // Per-target lists of the inter-type members accepted so far. Only accepted members are added,
    // so when two aspects add the same name, the later one is reported against the earlier one.
    MultiMap<PsiClass, PsiInterTypeMethod> methods = MultiMap.create();
    MultiMap<PsiClass, PsiInterTypeField> fields = MultiMap.create();
    MultiMap<PsiClass, PsiInterTypeClass> classes = MultiMap.create();

    Iterator<InterTypeUsageInfo> iterator = usages.iterator();
    while (iterator.hasNext()) {
      InterTypeUsageInfo usage = iterator.next();
      PsiClass target = usage.getTarget();
      // Usages without a resolved target are skipped but stay in the collection.
      if (target == null) continue;
      PsiElement element = usage.getElement();
      if (element instanceof PsiInterTypeMethod) {
        PsiInterTypeMethod method = (PsiInterTypeMethod)element;
        PsiClass conflict = checkMethodConflicts(method, target, methods);
        if (conflict != null) {
          conflicts.putValue(
            element,
            AspectJBundle.message("action.push.in.method.conflict", method.getName(), conflict.getQualifiedName())
          );
          // Dropping the conflicting usage excludes it from the push-in, while the earlier
          // declaration of the name stays.
          iterator.remove();
        }
        else {
          methods.putValue(target, method);
        }
      }
      else if (element instanceof PsiInterTypeField) {
        PsiInterTypeField field = (PsiInterTypeField)element;
        PsiClass conflict = checkFieldConflicts(field, target, fields);
        if (conflict != null) {
          conflicts.putValue(
            element,
            AspectJBundle.message("action.push.in.field.conflict", field.getName(), conflict.getQualifiedName())
          );
          iterator.remove();
        }
        else {
          fields.putValue(target, field);
        }
      }
      else if (element instanceof PsiInterTypeClass) {
        PsiInterTypeClass aClass = (PsiInterTypeClass)element;
        PsiClass conflict = checkClassConflicts(aClass, target, classes);
        if (conflict != null) {
          // Nested classes are named in the message as Target.Inner, e.g. Foo.Bar when pushing Bar
          // into Foo.
          String name = target.getName() + "." + aClass.getName();
          conflicts.putValue(
            element,
            AspectJBundle.message("action.push.in.class.conflict", name, conflict.getQualifiedName())
          );
          iterator.remove();
        }
        else {
          classes.putValue(target, aClass);
        }
      }
    }
  }

  @Nullable
  private static PsiClass checkMethodConflicts(PsiInterTypeMethod method,
                                               PsiClass target,
                                               MultiMap<PsiClass, PsiInterTypeMethod> methods) {
    // With false, base classes are not searched. The parent check below keeps only methods
    // physically inside the target, so the method itself and members placed there by other aspects
    // are ignored here.
    PsiMethod[] ownMethods = target.findMethodsBySignature(method, false);
    for (PsiMethod ownMethod : ownMethods) {
      if (ownMethod != method && ownMethod.getParent() == target) {
        return target;
      }
    }

    // Both signatures use the empty substitutor, so parameter types are compared as declared.
    MethodSignature signature = method.getSignature(PsiSubstitutor.EMPTY);
    Collection<PsiInterTypeMethod> extMethods = methods.get(target);
    for (PsiInterTypeMethod extMethod : extMethods) {
      if (extMethod != method && MethodSignatureUtil.areSignaturesEqual(signature, extMethod.getSignature(PsiSubstitutor.EMPTY))) {
        // The earlier method's aspect is returned and is named as the conflicting class in the
        // message.
        return extMethod.getAspect();
      }
    }

    return null;
  }

  @Nullable
  private static PsiClass checkFieldConflicts(PsiInterTypeField field,
                                              PsiClass target,
                                              MultiMap<PsiClass, PsiInterTypeField> fields) {
    String name = field.getName();
    PsiField ownField = target.findFieldByName(name, false);
    // A field clashes with a same-named field declared directly in the target; the inter-type
    // field itself is excluded.
    if (ownField != null && ownField != field && ownField.getParent() == target) {
      return target;
    }

    Collection<PsiInterTypeField> extFields = fields.get(target);
    for (PsiInterTypeField extField : extFields) {
      // Fields clash on name alone, while methods compare full signatures, so overloads pass but
      // two same-named fields never do.
      if (name.equals(extField.getName())) {
        return extField.getAspect();
      }
    }

    return null;
  }

  @Nullable
  private static PsiClass checkClassConflicts(PsiInterTypeClass aClass,
                                              PsiClass target,
                                              MultiMap<PsiClass, PsiInterTypeClass> classes) {
    String name = aClass.getName();
    PsiClass ownClass = target.findInnerClassByName(name, false);
    // Same rule as for fields: a same-named inner class declared directly in the target blocks the
    // push.
    if (ownClass != null && ownClass != aClass && ownClass.getParent() == target) {
      return target;
    }

    Collection<PsiInterTypeClass> extClasses = classes.get(target);
    for (PsiInterTypeClass extClass : extClasses) {
      if (name.equals(extClass.getName())) {
        return extClass.getAspect();
      }
    }

    return null;
  }

  public static void checkReferenceConflicts(@NotNull Collection<? extends InterTypeUsageInfo> usages,
                                             @NotNull MultiMap<PsiElement, String> conflicts) {
    // Members are grouped per target and source aspect pair so that each group is checked as one
    // move.
    MultiMap<Pair<PsiClass, PsiAspect>, PsiMember> groups = MultiMap.create();
    for (InterTypeUsageInfo usage : usages) {
      PsiClass target = usage.getTarget();
      PsiAspect source = usage.getSource();
      PsiElement element = usage.getElement();
      // Usages missing a target or a source, or whose element is not a member, are left out of
      // this check.
      if (target != null && source != null && element instanceof PsiMember) {
        groups.putValue(Pair.create(target, source), ((PsiMember)element));
      }
    }
    for (Map.Entry<Pair<PsiClass, PsiAspect>, Collection<PsiMember>> entry : groups.entrySet()) {
      PsiClass target = entry.getKey().first;
      // The group, as a set, is passed as the members moved together with the one being checked.
      Set<PsiMember> members = ContainerUtil.newHashSet(entry.getValue());
      for (PsiMember member : members) {
        // Each member is its own scope for collecting used elements, no abstract-method set is
        // given, and the target serves as both destination class and access context.
        RefactoringConflictsUtil.checkUsedElements(member, member, members, null, target, target, conflicts);
      }
    }
  }
}
