/*
 * Runs the refactoring that converts the dialog's enterprise beans to Java EE style, with
 * JavaeeStyleEngine doing the analysis and the edits. findUsages asks a new engine for usages and
 * keeps the files it reports with invalid values. preprocessUsages sends each usage through a
 * visitor that looks for clashes with fields or methods the target class already has, and shows
 * any clashes in a conflicts dialog. performRefactoring applies the normalized usages and shortens
 * class references in what they produce. performPsiSpoilingRefactoring passes the kept files back
 * to the engine, so it depends on findUsages having run first.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.ui.ConflictsDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.MultiMap;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApplyJavaeeStyleProcessor extends BaseRefactoringProcessor {

  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.migration.ApplyJavaeeStyleProcessor");

  private final ApplyJavaeeStyleDialog myDialog;
   /**
    * Filled by findUsages and emptied when handed to processInvalidValues; it starts empty, so
    * that hand-off gets an empty array if no search ran.
    */
   private PsiFile[] filesWithInvalidValues = PsiFile.EMPTY_ARRAY;

  public ApplyJavaeeStyleProcessor(Project project, ApplyJavaeeStyleDialog dialog) {
    super(project);
    myDialog = dialog;
  }

  @NotNull
  protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
    // One EJB class for each bean in the dialog, in the dialog's order, becomes an element shown
    // in the usage view.
    final EnterpriseBean[] enterpriseBeans = myDialog.getEnterpriseBeans();
    final PsiClass[] classes = new PsiClass[enterpriseBeans.length];
    for (int i = 0; i < classes.length; i++) {
      classes[i] = enterpriseBeans[i].getEjbClass().getValue();
    }
    return new ApplyJavaeeStyleViewDescriptor(classes);
  }

  @NotNull
  protected String getCommandName() {
    return J2EEBundle.message("apply.javaee.style.command");
  }

  public void doRun() {
    super.doRun();
  }

  /**
   * Returns false if there are no usages or the user cancels the conflicts dialog; otherwise it
   * marks preparation successful and returns true.
   */
  protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) {
    final MultiMap<PsiElement,String> conflicts = new MultiMap<PsiElement, String>();

    if (myDialog != null) {
      final JavaeeStyleEngine.MyUsageVisitor visitor = new JavaeeStyleEngine.MyUsageVisitor() {
        public void visitMyUsageInfo(JavaeeStyleEngine.MyUsageInfo usageInfo) {
          // Elements to be added to a class are checked against the members that class already
          // declares.
          if (usageInfo instanceof JavaeeStyleEngine.AddElementUsageInfo && usageInfo.getElement() instanceof PsiClass) {
            checkExistingMembers(conflicts, (PsiClass)usageInfo.getElement(), ((JavaeeStyleEngine.AddElementUsageInfo)usageInfo).getNewElements());
          } else if (usageInfo instanceof JavaeeStyleEngine.ReplaceElementUsageInfo) {

            final JavaeeStyleEngine.ReplaceElementUsageInfo elementUsageInfo = (JavaeeStyleEngine.ReplaceElementUsageInfo)usageInfo;
            // A replaced member is checked by testing its replacement against the members of the
            // class that contains it.
            if (usageInfo.getElement() instanceof PsiMember) {
              checkExistingMembers(conflicts, ((PsiMember)usageInfo.getElement()).getContainingClass(), Collections.singletonList(
                elementUsageInfo.getNewElement()));
            } else if (usageInfo.getElement() instanceof PsiIdentifier && usageInfo.getElement().getParent() instanceof PsiMember) {
              final PsiMember member = (PsiMember)usageInfo.getElement().getParent();
              final PsiElement newName = elementUsageInfo.getNewElement();
              final PsiMember elementCopy = (PsiMember)member.copy();
              try {
                if (elementCopy instanceof PsiField) {
                  ((PsiField)elementCopy).getNameIdentifier().replace(newName);
                } else {
                  ((PsiMethod)elementCopy).getNameIdentifier().replace(newName);
                }
                // The renamed copy is compared with the original class, so renaming to a name the
                // class already declares is reported.
                checkExistingMembers(conflicts, member.getContainingClass(), Collections.singletonList(elementCopy));
              }
              catch (IncorrectOperationException e) {
              }
            }
          }
        }

      };
      final UsageInfo[] infos = refUsages.get();
      if (infos == null) return false;
      for (UsageInfo usageInfo : infos) {
        // Only MyUsageInfo usages can accept the visitor, and the engine's calculateUsages
        // supplies them.
        assert usageInfo instanceof JavaeeStyleEngine.MyUsageInfo;
        ((JavaeeStyleEngine.MyUsageInfo)usageInfo).accept(visitor);
      }

      // Conflicts are keyed by the existing member, so one member can collect several messages.
      if (conflicts.size() > 0) {
         ConflictsDialog dialog = prepareConflictsDialog(conflicts, refUsages.get());
         if (!dialog.showAndGet()) {
           // The refactoring stops in both cases, but if the user asked to see the conflicts,
           // preparation is still marked successful first.
           if (dialog.isShowConflicts()) prepareSuccessful();
           return false;
         }
       }
    }
    prepareSuccessful();
    return true;
  }

  /**
   * Only members declared in psiClass itself are searched, not inherited ones: fields by name and
   * methods by signature. Elements of any other kind are skipped. For example, adding a field x to
   * a class that already declares int x gives one conflict, keyed by that int x field and carrying
   * an emphasized description.
   */
  private void checkExistingMembers(final MultiMap<PsiElement, String> conflicts, final PsiClass psiClass,
                                    final List<? extends PsiElement> elements) {
    for (PsiElement newElement : elements) {
      if (newElement instanceof PsiField) {
        final String fieldName = ((PsiField)newElement).getName();
        final PsiField field = psiClass.findFieldByName(fieldName, false);
        if (field != null) {
          String description = PsiFormatUtil.formatVariable(field, PsiFormatUtil.SHOW_TYPE | PsiFormatUtil.SHOW_NAME,
                                                            PsiSubstitutor.EMPTY);
          String message = J2EEBundle.message("apply.javaee.style.field.exists", CommonRefactoringUtil.htmlEmphasize(description));
          conflicts.putValue(field, message);
        }
      } else if (newElement instanceof PsiMethod) {
        final PsiMethod method = psiClass.findMethodBySignature((PsiMethod)newElement, false);
        if (method != null) {
          String description = PsiFormatUtil.formatMethod(method, PsiSubstitutor.EMPTY,
                                                          4353,
                                                          PsiFormatUtil.SHOW_TYPE);
          String message = J2EEBundle.message("apply.javaee.style.method.exists", CommonRefactoringUtil.htmlEmphasize(description));
          conflicts.putValue(method, message);
        }
      }
    }
  }

  @NotNull
  protected UsageInfo[] findUsages() {
    try {
      // The engine reads its settings from the dialog, and one pass gives both the usages and the
      // files with invalid values.
      JavaeeStyleEngine migrator = new JavaeeStyleEngine(myDialog);
      final UsageInfo[] usages = migrator.calculateUsages();
      filesWithInvalidValues = migrator.getFileWithInvalidValues();
      return usages;
    }
    catch (Exception e) {
      LOG.error(e);
    }
    return UsageInfo.EMPTY_ARRAY;
  }

  protected void refreshElements(@NotNull PsiElement[] elements) {
    // Update data in dialog
    myDialog.refreshEnterpriseBeans();
  }

  protected void performRefactoring(@NotNull UsageInfo[] usages) {
    final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(myDialog.getModule().getProject());
    try {
      // Usages are normalized before they are applied. Each processUsage returns the elements it
      // created or changed, and their qualified class references are shortened.
      final UsageInfo[] normalizedUsages = JavaeeStyleEngine.preprocessUsages(usages);
      for (UsageInfo usage : normalizedUsages) {
        assert usage instanceof JavaeeStyleEngine.MyUsageInfo;
        final JavaeeStyleEngine.MyUsageInfo myUsageInfo = (JavaeeStyleEngine.MyUsageInfo)usage;
        final PsiElement[] elements = myUsageInfo.processUsage();
        for (PsiElement element : elements) {
          codeStyleManager.shortenClassReferences(element);
        }
      }

      // Runs once, after every usage has been applied.
      JavaeeStyleEngine.postProcess(myDialog);
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  protected void performPsiSpoilingRefactoring() {
    final PsiFile[] invalidFiles = this.filesWithInvalidValues;
    // The field is cleared before the hand-off, so the same files are not processed again later.
    this.filesWithInvalidValues = PsiFile.EMPTY_ARRAY;
    JavaeeStyleEngine.processInvalidValues(invalidFiles);
  }
}
