/*
 * Base quick fix and intention that generates Spring beans from a framework-support template into
 * a remembered XML file, with subclasses choosing the provider. Both entry points, applyFix and
 * invoke, call doFix, then drop the DOM annotation cache and restart the code analyzer so problems
 * are recomputed. The displayed text and the family name both come from getName().
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportTemplatesRunner;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractTransportSupportFix implements LocalQuickFix, IntentionAction {

  /**
   * Holding a smart pointer lets the fix survive reparsing; if the file is deleted, getElement
   * returns null and doFix does nothing.
   */
  private final SmartPsiElementPointer<XmlFile> myXmlFilePointer;

  public AbstractTransportSupportFix(@NotNull XmlFile xmlFile) {
    myXmlFilePointer = SmartPointerManager.getInstance(xmlFile.getProject()).createSmartPsiElementPointer(xmlFile);
  }

  protected abstract FrameworkSupportProvider getFrameworkSupportProvider();

  /**
   * Generation needs both the file's module and a selected text editor; if either is missing,
   * nothing is generated, yet the callers still refresh the highlighting.
   */
  protected void doFix(Project project) {
    XmlFile xmlFile = myXmlFilePointer.getElement();
    if (xmlFile == null) return;

    Module module = ModuleUtilCore.findModuleForPsiElement(xmlFile);
    // This takes the editor currently selected in the project, not the editor passed to invoke, so
    // it may show a different file than xmlFile.
    final Editor selectedEditor = FileEditorManager.getInstance(xmlFile.getProject()).getSelectedTextEditor();

    if (module != null && selectedEditor != null) {
      FrameworkSupportTemplatesRunner.getInstance()
        .generateSpringBeans(getFrameworkSupportProvider(), module, selectedEditor, xmlFile);
    }
  }

  @NotNull
  public String getText() {
    return getName();
  }

  @NotNull
  public String getFamilyName() {
    return getName();
  }

  public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file) {
    return true;
  }

  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    doFix(project);
    // Dropping the cached DOM annotations before the restart makes the new analysis pass rebuild
    // problems instead of reusing stale ones.
    DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
    DaemonCodeAnalyzer.getInstance(project).restart();
  }

  /**
   * Returning false means invoke runs outside a write action, so doFix must not assume one is
   * held.
   */
  public boolean startInWriteAction() {
    return false;
  }

  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
    doFix(project);
    DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
    DaemonCodeAnalyzer.getInstance(project).restart();
  }
}
