/*
 * Treats a member as implicitly used, read or written when AjScopeEnlarger.search finds a
 * reference that resolves to it. That reference must also come from an inter-type declaration
 * allowed to reach the member. All three public checks share hasUsageOfType; a null usage type
 * means any kind of usage counts.
 */
package com.intellij.lang.aspectj.highlight;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.search.AjScopeEnlarger;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.usages.impl.rules.UsageType;

import org.jetbrains.annotations.Nullable;

public class AjImplicitUsageProvider implements ImplicitUsageProvider {
  @Override
  public boolean isImplicitUsage(PsiElement element) {
    return hasUsageOfType(element, null);
  }

  @Override
  public boolean isImplicitRead(PsiElement element) {
    return hasUsageOfType(element, UsageType.READ);
  }

  @Override
  public boolean isImplicitWrite(PsiElement element) {
    return hasUsageOfType(element, UsageType.WRITE);
  }

  private static boolean hasUsageOfType(PsiElement element, @Nullable final UsageType usage) {
    // Only members are searched. Any other element is never implicitly used.
    if (!(element instanceof PsiMember)) return false;
    final PsiMember member = (PsiMember)element;
    // A Ref holds the result because the lambda cannot assign a local variable. The callback
    // returns false to stop the search at the first match and true to continue.
    final Ref<Boolean> found = Ref.create(Boolean.FALSE);
    AjScopeEnlarger.search(member, reference -> {
      if (reference.isReferenceTo(member) && isAccessible(member, reference)) {
        if (usage == null) {
          found.set(Boolean.TRUE);
          return false;
        }

        final PsiElement refElement = reference.getElement();
        // A reference that is not an expression, such as a type reference, is skipped for the read
        // and write checks but still counts as a plain usage.
        if (!(refElement instanceof PsiExpression)) {
          return true;    // wouldn't bother
        }
        if (usage == UsageType.READ) {
          if (PsiUtil.isAccessedForReading((PsiExpression)refElement)) {
            found.set(Boolean.TRUE);
            return false;
          }
        }
        else if (usage == UsageType.WRITE) {
          if (PsiUtil.isAccessedForWriting((PsiExpression)refElement)) {
            found.set(Boolean.TRUE);
            return false;
          }
        }
      }
      return true;
    });
    return found.get().booleanValue();
  }

  private static boolean isAccessible(final PsiMember member, final PsiReference reference) {
    // Type parameters count as accessible from any reference, without the aspect checks below.
    if (member instanceof PsiTypeParameter) return true;
    // The nearest enclosing member must be an inter-type declaration. References from ordinary
    // code return false here.
    PsiMember block = PsiTreeUtil.getParentOfType(reference.getElement(), PsiMember.class); 
    if (!(block instanceof PsiInterTypeDeclaration)) return false;
    PsiInterTypeDeclaration refDeclaration = (PsiInterTypeDeclaration) block;
    PsiAspect refAspect = refDeclaration.getAspect();
    PsiElement memberContainer = member.getParent();
    // A member declared directly in the aspect that owns the inter-type declaration is reachable.
    if (refAspect.equals(memberContainer)) return true;
    PsiClass memberClass = member.getContainingClass();
    // Otherwise the aspect must be privileged, and the member's class must be the inter-type
    // target. For example, a privileged aspect declaring a method on Foo that reads a field of Foo
    // passes. A member with no containing class fails.
    return refAspect.isPrivileged() && memberClass != null 
        && memberClass.equals(refDeclaration.getInterTypeReference().getReferencedClass());
  }
}
