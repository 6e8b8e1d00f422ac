// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.List;

/** The stand-in host has no template UI: the name template finishes at once with the first suggested name. */
public abstract class AbstractInplaceIntroducer<V extends PsiNameIdentifierOwner, E extends PsiElement> {
  protected static final com.intellij.openapi.diagnostic.Logger LOG = com.intellij.openapi.diagnostic.Logger.getInstance(AbstractInplaceIntroducer.class);
  protected final Project myProject;
  protected final Editor myEditor;
  protected E myExpr;
  protected RangeMarker myExprMarker;
  protected E[] myOccurrences;
  protected List<RangeMarker> myOccurrenceMarkers = new ArrayList<>();
  protected PsiElement myScope;
  protected final String myTitle;
  protected final String myExprText;
  protected PsiNamedElement myElementToRename;
  private final V myLocalVariable;

  public AbstractInplaceIntroducer(Project project, Editor editor, E expr, V localVariable, E[] occurrences, String title,
                                   FileType languageFileType) {
    myProject = project;
    myEditor = editor;
    myExpr = expr;
    myLocalVariable = localVariable;
    myOccurrences = occurrences;
    myTitle = title;
    myExprText = expr != null ? expr.getText() : null;
    if (expr != null) myExprMarker = createMarker(expr);
  }

  protected abstract String[] suggestNames(boolean replaceAll, V variable);

  protected abstract V createFieldToStartTemplateOn(boolean replaceAll, String[] names);

  protected abstract void performIntroduce();

  protected abstract V getVariable();

  protected abstract void saveSettings(V variable);

  public abstract boolean isReplaceAllOccurrences();

  public abstract void setReplaceAllOccurrences(boolean allOccurrences);

  public abstract E restoreExpression(PsiFile containingFile, V variable, RangeMarker marker, String exprText);

  protected void restoreState(V psiField) {
  }

  protected void performCleanup() {
  }

  /** The references to the variable in the scope that its name template renames with it. */
  protected java.util.Collection<com.intellij.psi.PsiReference> collectRefs(SearchScope referencesSearchScope) {
    return com.intellij.psi.search.searches.ReferencesSearch.search(myElementToRename, referencesSearchScope, false).findAll();
  }

  protected void addReferenceAtCaret(java.util.Collection<com.intellij.psi.PsiReference> refs) {
  }

  /** The variable made for the template goes away (its template was cancelled). */
  protected void deleteTemplateField(V variable) {
    if (variable != null && variable.isValid()) variable.delete();
  }

  /** Where the caret stands for the name template: the caret's offset. */
  protected int getCaretOffset() {
    return myEditor.getCaretModel().getOffset();
  }

  /** The options shown beside the template: none here. */
  protected javax.swing.JComponent getComponent() {
    return null;
  }

  protected String getActionName() {
    return null;
  }

  protected void moveOffsetAfter(boolean success) {
  }

  protected PsiElement checkLocalScope() {
    return myElementToRename != null ? myElementToRename.getContainingFile() : null;
  }

  protected SearchScope getReferencesSearchScope(VirtualFile file) {
    return new LocalSearchScope(myElementToRename.getContainingFile());
  }

  public String getInputName() {
    return myElementToRename != null ? myElementToRename.getName() : null;
  }

  public E[] getOccurrences() {
    return myOccurrences;
  }

  public Project getProject() {
    return myProject;
  }

  public RangeMarker createMarker(PsiElement element) {
    return myEditor.getDocument().createRangeMarker(element.getTextRange());
  }

  public void setOccurrenceMarkers(List<RangeMarker> occurrenceMarkers) {
    myOccurrenceMarkers = occurrenceMarkers;
  }

  /** The introduction whose template runs in the editor: none here, as the stand-in's templates finish at once. */
  public static AbstractInplaceIntroducer getActiveIntroducer(Editor editor) {
    return null;
  }

  /** Ends the running template: the stand-in's have finished already. */
  public void stopIntroduce(Editor editor) {
  }

  /** Creates the variable in a command; the finished template keeps its name, then the introduce is performed. */
  public boolean startInplaceIntroduceTemplate() {
    boolean replaceAll = isReplaceAllOccurrences();
    boolean[] started = {false};
    CommandProcessor.getInstance().executeCommand(myProject, () -> {
      V variable = createFieldToStartTemplateOn(replaceAll, suggestNames(replaceAll, myLocalVariable));
      if (variable == null) return;
      myElementToRename = variable;
      started[0] = true;
      saveSettings(variable);
      performIntroduce();
      moveOffsetAfter(true);
    }, myTitle, null);
    return started[0];
  }
}
