package com.intellij.lang.javascript.generation;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.validation.fixes.BaseCreateMembersFix;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A generate action on the class at the caret: collects the candidate members and hands those chosen to the handler's fix.
 * The stand-in host shows no member chooser, so the members chosen are those selected by default (all of them where the
 * chooser is skipped or all are to be selected).
 */
public abstract class BaseJSGenerateHandler {
  /** Which candidates the chooser starts with selected. */
  public enum ElementsToSelect { ALL, NONE }

  protected boolean mySkipMemberChooserDialog;
  private final ElementsToSelect mySelectAllElements;

  protected BaseJSGenerateHandler() {
    this(false, ElementsToSelect.ALL);
  }

  protected BaseJSGenerateHandler(boolean skipMemberChooserDialog, ElementsToSelect selectAllElements) {
    mySkipMemberChooserDialog = skipMemberChooserDialog;
    mySelectAllElements = selectAllElements;
  }

  public void setSkipMemberChooserDialog(boolean skipMemberChooserDialog) {
    mySkipMemberChooserDialog = skipMemberChooserDialog;
  }

  @SuppressWarnings("unchecked")
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    PsiElement clazz = PsiTreeUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), JSClass.class);
    if (clazz == null || !isValidForTarget(clazz)) return;
    List<JSChooserElementNode> candidates = new ArrayList<>();
    collectCandidates(clazz, candidates);
    if (candidates.isEmpty()) {
      System.out.println(getNoCandidatesMessage());
      return;
    }
    getOptionsComponent(clazz, candidates);
    if (!mySkipMemberChooserDialog && mySelectAllElements == ElementsToSelect.NONE) return;
    List<JSElement> chosen = new ArrayList<>();
    for (JSChooserElementNode node : candidates) {
      if (node.getPsiElement() instanceof JSElement) chosen.add((JSElement)node.getPsiElement());
    }
    BaseCreateMembersFix fix = createFix(clazz);
    fix.addElementsToProcessFrom(chosen);
    if (fix instanceof com.intellij.codeInsight.intention.IntentionAction) {
      ((com.intellij.codeInsight.intention.IntentionAction)fix).invoke(project, editor, file);
    }
  }

  /** Whether the handler applies to the class at the caret; any by default. */
  protected boolean isValidForTarget(PsiElement clazz) {
    return true;
  }

  protected abstract void collectCandidates(PsiElement clazz, Collection<JSChooserElementNode> candidates);

  /** Options shown under the chooser; none by default. */
  protected @Nullable JComponent getOptionsComponent(PsiElement clazz, Collection<JSChooserElementNode> candidates) {
    return null;
  }

  protected abstract @Nullable @NlsContexts.DialogTitle String getTitle();

  protected abstract @NotNull String getNoCandidatesMessage();

  protected abstract BaseCreateMembersFix createFix(PsiElement clazz);

  /** The feature-usage id of the action; none by default. */
  protected @Nullable String getProductivityFeatureId() {
    return null;
  }
}
