/*
 * Pairs the completeness flag of a result with a resolve status built from its import, problem and
 * substitutor, and gives the pair value equality so that equal statuses count as the same.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** The status of one result a sink keeps: whether it is a complete match, and the import, problem and generics it came with. */
public class JSSinkResolveStatus {
  final boolean myIsComplete;
  final JSResolveStatus myResolveStatus;

  public JSSinkResolveStatus(@Nullable PsiElement importElement, boolean isComplete, @Nullable String resolveProblem,
                             @Nullable JSTypeSubstitutor typeSubstitutor) {
    myIsComplete = isComplete;
    // The status is built once here and never replaced, so equals and hashCode read its parts
    // through it.
    myResolveStatus = new JSResolveStatus(importElement, resolveProblem, typeSubstitutor);
  }

  public @Nullable String getResolveProblem() {
    return myResolveStatus.getResolveProblem();
  }

  public @Nullable JSTypeSubstitutor getTypeSubstitutor() {
    return myResolveStatus.getTypeSubstitutor();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JSSinkResolveStatus)) return false;
    JSSinkResolveStatus status = (JSSinkResolveStatus)o;
    return myIsComplete == status.myIsComplete &&
           Objects.equals(myResolveStatus.getImportUsed(), status.myResolveStatus.getImportUsed()) &&
           Objects.equals(getResolveProblem(), status.getResolveProblem()) &&
           Objects.equals(getTypeSubstitutor(), status.getTypeSubstitutor());
  }

  @Override
  public int hashCode() {
    // Leaves out the substitutor that equals compares; statuses equal by equals still agree on
    // every hashed part, so equal statuses keep equal hashes.
    return Objects.hash(myIsComplete, myResolveStatus.getImportUsed(), getResolveProblem());
  }
}
