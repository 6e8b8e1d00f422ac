package com.selradex.refactor.util;

import com.selradex.psi.GoContinueStatement;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabelRef;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoVarDefinition;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The variables that a piece of a function's code (whole statements, or one expression) takes from the function
 * around it and gives back to the code after it, and what in it leaves it other than at its end or by a return.
 */
public final class GoFreeVarsUtil {
  public static final class FreeVars {
    /** The function's variables, parameters and receiver, declared outside the code, that the code reads. */
    public final Set<GoNamedElement> input = new LinkedHashSet<>();
    /** The variables that the code declares or writes and that the function uses after it. */
    public final Set<GoNamedElement> output = new LinkedHashSet<>();
    /** A continue of a loop outside the code, a label used in the code but defined outside it, or the other way round. */
    public final Set<PsiElement> errors = new LinkedHashSet<>();
  }

  public static FreeVars getFreeVars(GoFile file, List<? extends PsiElement> elements) {
    FreeVars vars = new FreeVars();
    if (elements.isEmpty()) return vars;
    int start = elements.get(0).getTextRange().getStartOffset();
    int end = elements.get(elements.size() - 1).getTextRange().getEndOffset();
    PsiElement function = PsiTreeUtil.getParentOfType(elements.get(0), GoFunctionOrMethodDeclaration.class, GoFunctionLit.class);
    PsiElement scope = function != null ? function : file;

    Set<GoNamedElement> changed = new LinkedHashSet<>();
    for (PsiElement element : within(elements, PsiElement.class)) {
      if (element instanceof GoVarDefinition) changed.add((GoVarDefinition)element);
      if (element instanceof GoReferenceExpression) {
        GoReferenceExpression reference = (GoReferenceExpression)element;
        PsiElement target = reference.resolve();
        if (!(target instanceof GoNamedElement) || !PsiTreeUtil.isAncestor(scope, target, true) || inside(target, start, end)) continue;
        ReadWriteAccessDetector.Access access = reference.getReadWriteAccess();
        if (access != ReadWriteAccessDetector.Access.Read) changed.add((GoNamedElement)target);
        if (access != ReadWriteAccessDetector.Access.Write) vars.input.add((GoNamedElement)target);
      }
      if (element instanceof GoContinueStatement) {
        GoForStatement loop = PsiTreeUtil.getParentOfType(element, GoForStatement.class);
        if (loop == null || !inside(loop, start, end)) vars.errors.add(element);
      }
      if (element instanceof GoLabelRef) {
        PsiElement label = ((GoLabelRef)element).resolve();
        if (label != null && !inside(label, start, end)) vars.errors.add(element);
      }
    }

    for (GoReferenceExpression reference : PsiTreeUtil.findChildrenOfType(scope, GoReferenceExpression.class)) {
      if (reference.getTextRange().getStartOffset() < end) continue;
      PsiElement target = reference.resolve();
      if (changed.contains(target)) vars.output.add((GoNamedElement)target);
    }
    for (GoLabelRef reference : PsiTreeUtil.findChildrenOfType(scope, GoLabelRef.class)) {
      PsiElement label = reference.resolve();
      if (label instanceof GoLabelDefinition && inside(label, start, end) && !inside(reference, start, end)) vars.errors.add(label);
    }
    return vars;
  }

  /** The elements and all they hold, of the class. */
  private static <T extends PsiElement> List<T> within(List<? extends PsiElement> elements, Class<T> kind) {
    List<T> result = new ArrayList<>();
    for (PsiElement element : elements) {
      if (kind.isInstance(element)) result.add(kind.cast(element));
      result.addAll(PsiTreeUtil.findChildrenOfType(element, kind));
    }
    return result;
  }

  private static boolean inside(PsiElement element, int start, int end) {
    return start <= element.getTextRange().getStartOffset() && element.getTextRange().getEndOffset() <= end;
  }
}
