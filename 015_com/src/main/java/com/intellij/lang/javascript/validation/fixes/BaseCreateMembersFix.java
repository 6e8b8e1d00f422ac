package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** A fix that writes members into a class: the members it was given, before the class's closing brace. */
public abstract class BaseCreateMembersFix<T extends JSElement> implements LocalQuickFix {
  protected final PsiElement myJsClass;
  /** The element the members go before, found by evalAnchor. */
  protected PsiElement anchor;
  private final Set<T> myElementsToProcess = new LinkedHashSet<>();

  protected BaseCreateMembersFix(@NotNull PsiElement jsClass) {
    myJsClass = jsClass;
  }

  public Set<T> getElementsToProcess() {
    return myElementsToProcess;
  }

  public void addElementsToProcessFrom(@NotNull Collection<? extends T> elements) {
    myElementsToProcess.addAll(elements);
  }

  /**
   * The member written for the function: its declared signature with the body given, or, where none is given, as
   * {@link TypeScriptImplementMemberUtil} implements it (a body that throws); null for what is no class member.
   */
  public @org.jetbrains.annotations.Nullable String buildFunctionText(@NotNull T function, @org.jetbrains.annotations.Nullable String body) {
    String text = TypeScriptImplementMemberUtil.memberText(function, false);
    if (text == null || body == null) return text;
    int brace = text.lastIndexOf(" {");
    return (brace < 0 ? text.substring(0, text.length() - 1) : text.substring(0, brace)) + " {\n" + body + "\n}";
  }

  /** The variable's type as code to write in the class (null where it has none). */
  public static @org.jetbrains.annotations.Nullable String getProcessedType(@org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.JSType type,
                                                                            @NotNull PsiElement context, @NotNull com.intellij.lang.javascript.psi.JSVariable variable) {
    return type == null ? null : BaseCreateFix.getTypeText(type, context);
  }

  /** The class's closing brace. */
  protected void evalAnchor(Editor editor, PsiFile file) {
    ASTNode brace = myJsClass.getNode().findChildByType(JSTokenTypes.RBRACE);
    anchor = brace == null ? null : brace.getPsi();
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    if (this instanceof IntentionAction) ((IntentionAction)this).invoke(project, null, myJsClass.getContainingFile());
  }
}
