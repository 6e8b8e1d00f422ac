/*
 * Offers, on the header of a public non-static method in an EJB bean class, to add a matching
 * declaration to the bean's home or component interfaces. isAvailable checks where the caret is
 * and then calls getExplanation, which checks the EJB roles and builds the menu text. invoke
 * repeats those role lookups and builds one InterfaceInfo per target interface that lacks the
 * method. It asks the user through SelectInterfacesDialog when there is more than one candidate
 * class, then adds a body-less copy to every selected interface inside one write command.
 * InterfaceInfo is the shared state: the single-target path or the dialog's OK and cancel handlers
 * set isSelected and selectedInterfaceClass, and the write step reads them afterwards.
 */
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleImpl;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.undo.UndoUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

public class EJBDeclarationAction extends PsiElementBaseIntentionAction {
  private static final Logger LOG = Logger.getInstance(EJBDeclarationAction.class.getName());

  /**
   * Returns true only when the caret sits on a well-formed method outside its body and javadoc and
   * getExplanation yields text; as a side effect it sets that text as the intention label.
   */
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (element instanceof PsiWhiteSpace) return false;
    PsiFile file = element.getContainingFile();
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != JavaLanguage.INSTANCE) return false;
    int offset = editor.getCaretModel().getOffset();

    PsiMethod targetMethod = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    if (targetMethod == null || !targetMethod.isValid()) {
      return false;
    }

    // Ignore Java parsing errors.
    if (targetMethod.getBody() == null && !targetMethod.hasModifierProperty(PsiModifier.ABSTRACT)) {
      return false;
    }
    if (PsiTreeUtil.getChildOfType(targetMethod, PsiErrorElement.class) != null) {
      return false;
    }

    // containsRange(offset, offset + 1) tests the character just after the caret, so a caret
    // placed right before the opening brace already counts as inside the body.
    if (targetMethod.getBody() != null && targetMethod.getBody().getTextRange().containsRange(offset, offset + 1)) {
      return false;
    }

    if (targetMethod.getDocComment() != null && targetMethod.getDocComment().getTextRange().containsRange(offset, offset + 1)) {
      return false;
    }

    String text = getExplanation(targetMethod);
    if (text != null) {
      setText(text);
      return true;
    }

    return false;
  }

  @NotNull
  public String getFamilyName() {
    return J2EEBundle.message("intention.add.method.to.ejb.interface.family");
  }

  /**
   * Each check returns null to mean the action does not apply; only a fully qualifying method gets
   * the message naming the first suggested declaration. Being static, it serves both for
   * availability and for the label.
   */
  public static String getExplanation(PsiMethod method) {
    final PsiClass psiClass = method.getContainingClass();
    final EjbClassRole ejbClassRole = OldEjbRolesUtil.getEjbRole(psiClass);
    if (ejbClassRole == null) {
      return null;
    }

    final EnterpriseBean ejb = ejbClassRole.getEnterpriseBean();

    // Only implementation-side method roles qualify; any other role, or none, ends the check.
    final EjbMethodRole methodRole = EjbMethodRoleImpl.suggestMethodRole(ejbClassRole, method);
    if (methodRole == null) {
      return null;
    }
    if (!(methodRole instanceof EjbImplMethodRoleImpl)) {
      return null;
    }

    final EjbImplMethodRoleImpl implRole = (EjbImplMethodRoleImpl)methodRole;

    // Impl possible only in session or entity beans
    if (ejb == null || ejb instanceof MessageDrivenBean) {
      return null;
    }

    final PsiMethod[] implMethods = implRole.findAllDeclarations();
    // When existing declarations already match the required count, there is nothing left to add.
    if (implMethods.length == implRole.numberOfDeclarationsRequired()) return null;

    final PsiMethod[] suggestedMethods = implRole.suggestDeclarations();
    if ((suggestedMethods == null) || (suggestedMethods.length == 0)) {
      return null;
    }

    // Limited to the bean class itself and to public instance methods that are neither
    // constructors nor names EjbUtil treats as special EJB methods.
    if (ejbClassRole.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS ||
        !method.hasModifierProperty(PsiModifier.PUBLIC) ||
        method.hasModifierProperty(PsiModifier.STATIC) ||
        EjbUtil.isSpecialEjbClassMethod(method.getName()) ||
        method.isConstructor()) {
      return null;
    }

    final String suggestedName = suggestedMethods[0].getName();
    return J2EEBundle.message("intention.add.method.to.ejb.interface.text", suggestedName);
  }

  /**
   * Commits all documents first so the PSI matches the editor text, then repeats the lookups
   * getExplanation made, asserting rather than checking them.
   */
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    PsiMethod method = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    LOG.assertTrue(method != null);

    final PsiClass psiClass = method.getContainingClass();
    final EjbClassRole ejbClassRole = OldEjbRolesUtil.getEjbRole(psiClass);
    LOG.assertTrue(ejbClassRole != null);
    EnterpriseBean bean = ejbClassRole.getEnterpriseBean();

    final EjbMethodRole methodRole = EjbMethodRoleImpl.suggestMethodRole(ejbClassRole, method);
    LOG.assertTrue(methodRole instanceof EjbImplMethodRoleImpl);
    EjbImplMethodRole implRole = (EjbImplMethodRole)methodRole;
    final PsiMethod[] suggestedMethods = implRole.suggestDeclarations();
    // Exactly two suggestions are expected: the code uses index 0 for local targets and index 1
    // for remote ones.
    LOG.assertTrue((suggestedMethods != null) && (suggestedMethods.length == 2));

    final String suggestedName = suggestedMethods[0].getName();
    InterfaceInfo[] info;
    List<InterfaceInfo> infoArrayList = new ArrayList<InterfaceInfo>();

    // Create, post-create, finder and home business implementations go to home interfaces; every
    // other implementation role goes to component interfaces.
    switch (methodRole.getType()) {
      case EJB_METHOD_ROLE_CREATE_IMPL:
      case EJB_METHOD_ROLE_POST_CREATE_IMPL:
      case EJB_METHOD_ROLE_FINDER_IMPL:
      case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_IMPL: {
        if (bean instanceof EjbWithHome) {
          EjbWithHome beanWithHomes = (EjbWithHome)bean;
          final PsiClass psiLocalHomeInterface = beanWithHomes.getLocalHome().getValue();
          final PsiClass psiHomeInterface = beanWithHomes.getHome().getValue();

          // Deal with local home
          InterfaceInfo interfaceInfo = new InterfaceInfo(new PsiClass[]{psiLocalHomeInterface}, suggestedMethods[0]);
          if ((psiLocalHomeInterface != null) && !interfaceInfo.isImplemented()) {
            infoArrayList.add(interfaceInfo);
          }
          // Deal with remote home
          interfaceInfo = new InterfaceInfo(new PsiClass[]{psiHomeInterface}, suggestedMethods[1]);
          if ((psiHomeInterface != null) && !interfaceInfo.isImplemented()) {
            infoArrayList.add(interfaceInfo);
          }
        }

        // A bean that is not EjbWithHome leaves the list empty, which falls through to the warning
        // below.
        info = infoArrayList.toArray(new InterfaceInfo[0]);

        // Two home targets get the dialog and one is selected silently. With none a warning shows
        // and info stays empty, so the write step changes nothing.
        if (info.length == 2) {
          final DialogWrapper showInterfacesDialog = new SelectInterfacesDialog(project, info, suggestedName);
          showInterfacesDialog.show();
        }
        else if (info.length == 1) {
          info[0].isSelected = true;
          info[0].selectedInterfaceClass = info[0].interfaces[0];
        }
        else {
          Messages.showMessageDialog(project,
                                     J2EEBundle.message("intention.add.method.to.ejb.interface.error.no.home.interface"),
                                     "Home Interface Not Found",
                                     Messages.getWarningIcon());
        }
        break;
      }

      default: {
        // Counts candidate classes, not entries. For example, one interface with two in-project
        // parents adds 3, so a single entry still opens the dialog to pick the class.
        int allInterfaces = 0;

        // Deal with usual interfaces
        PsiClass[] interfaces = EjbUtil.getComponentInterfaces(bean, false).toArray(PsiClass.EMPTY_ARRAY);

        for (PsiClass psiInterface : interfaces) {
          // Interfaces outside the project give an empty array and are skipped.
          PsiClass[] allInterfacesForCurrentOne = getSelfOrParentInterfaces(psiInterface);
          if (allInterfacesForCurrentOne.length != 0) {
            InterfaceInfo interfaceInfo = new InterfaceInfo(allInterfacesForCurrentOne, suggestedMethods[0]);
            if (!interfaceInfo.isImplemented()) {
              infoArrayList.add(interfaceInfo);
              allInterfaces += allInterfacesForCurrentOne.length;
            }
          }
        }

        // Deal with remote interfaces
        PsiClass remoteInterface = JavaPsiFacade.getInstance(bean.getPsiManager().getProject())
          .findClass("java.rmi.Remote", GlobalSearchScope.allScope(bean.getPsiManager().getProject()));

        // True when the bean's descriptor version is below EJB 3.0.
        final boolean targetJsr = bean.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_3_0) < 0;

        interfaces = EjbUtil.getComponentInterfaces(bean, true).toArray(PsiClass.EMPTY_ARRAY);
        for (PsiClass psiInterface : interfaces) {
          PsiClass[] allInterfacesForCurrentOne = getSelfOrParentInterfaces(psiInterface);
          if (allInterfacesForCurrentOne.length == 0) {
            continue;
          }

          PsiMethod method1;
          // For example, an EJB 3.0 remote business interface that does not extend Remote gets
          // suggestion 0 instead of 1.
          if (targetJsr || (remoteInterface == null) || psiInterface.isInheritor(remoteInterface, true)) {
            // Before EJB 3.0, or for interfaces extending "Remote", use the remote declaration
            method1 = suggestedMethods[1];
          }
          else {
            method1 = suggestedMethods[0];
          }

          InterfaceInfo interfaceInfo = new InterfaceInfo(allInterfacesForCurrentOne, method1);
          if (!interfaceInfo.isImplemented()) {
            infoArrayList.add(interfaceInfo);
            allInterfaces += allInterfacesForCurrentOne.length;
          }
        }

        info = infoArrayList.toArray(new InterfaceInfo[0]);

        if (allInterfaces > 1) {
          // Give a choice
          final DialogWrapper showInterfacesDialog = new SelectInterfacesDialog(project, info, suggestedName);
          showInterfacesDialog.show();
        }
        else if (allInterfaces == 1) {
          // A count of 1 means exactly one entry with one class, so element 0 of both arrays is
          // the target.
          info[0].isSelected = true;
          info[0].selectedInterfaceClass = info[0].interfaces[0];
        }
        else {
          Messages.showMessageDialog(project,
                                     J2EEBundle.message("intention.add.method.to.ejb.interface.error.no.interface"),
                                     "Bean Interface Not Found",
                                     Messages.getWarningIcon());
        }
      }
    }

    final String[] warningMessage = {""};

    final InterfaceInfo[] interfaceInfo = info;

    // Wraps the edits in one named, undoable command with an explicit write action; dialogs shown
    // earlier in this method had to run outside it.
    CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManager.getApplication().runWriteAction(
      (Runnable)() -> {
        // Stops the whole command if the bean's own file cannot be made writable.
        if (!FileModificationService.getInstance().preparePsiElementForWrite(element)) return;

        // All selected target files are made writable before any change, so one read-only target
        // stops the command before any interface is edited.
        for (InterfaceInfo aInterfaceInfo : interfaceInfo) {
          if (aInterfaceInfo.isSelected) {
            final PsiFile targetFile = aInterfaceInfo.selectedInterfaceClass.getContainingFile();
            if (!FileModificationService.getInstance().prepareFileForWrite(targetFile)) {
              return;
            }
          }
        }
        boolean dirty = false;
        for (InterfaceInfo aInterfaceInfo : interfaceInfo) {
          if (aInterfaceInfo.isSelected) {
            if (aInterfaceInfo.introduceMethod()) {
              dirty = true;
            }
          }
        }
        // The edits land only in interface files, so the bean's file is registered with this
        // command's undo as well.
        if (dirty) {
          UndoUtil.markPsiFileForUndo(element.getContainingFile());
        }
      }
    ), J2EEBundle.message("intention.add.method.to.ejb.interface.command.name"), this);

    if (!warningMessage[0].equals("")) {
      Messages.showMessageDialog(project, warningMessage[0], "Add Method", Messages.getWarningIcon());
    }
  }

  /**
   * Recursively gathers the interface and its super-interfaces, stopping at any class outside the
   * project; such a class contributes neither itself nor its ancestors. The set removes duplicates
   * from diamond inheritance, so the result has no fixed order.
   */
  private static PsiClass[] getSelfOrParentInterfaces(PsiClass psiInterface) {
    Set<PsiClass> result = new HashSet<PsiClass>();
    final PsiManager manager = psiInterface.getManager();
    if (!manager.isInProject(psiInterface)) return PsiClass.EMPTY_ARRAY;

    result.add(psiInterface);

    PsiClass[] parents = psiInterface.getInterfaces();
    for (PsiClass aParent : parents) {
      PsiClass[] parentParents = getSelfOrParentInterfaces(aParent);
      if (parentParents != null) {
        ContainerUtil.addAll(result, parentParents);
      }
    }

    return result.isEmpty() ? PsiClass.EMPTY_ARRAY : result.toArray(new PsiClass[result.size()]);
  }

  /**
   * One target interface slot: its candidate classes, the declaration to copy there, and the
   * user's choice.
   */
  public static class InterfaceInfo {
    public final PsiClass[] interfaces;
    private final PsiMethod mySuggestedMethod;
    /**
     * Set either by the single-target path in invoke or by the dialog's OK handler, and read by
     * the write step.
     */
    public PsiClass selectedInterfaceClass;
    public final String interfaceName;
    public final boolean isRemote;
    public boolean isSelected;

    public InterfaceInfo(PsiClass[] interfaces, PsiMethod suggested) {
      this.interfaces = interfaces;
      this.mySuggestedMethod = suggested;

      String interfaceName = null;
      boolean isRemote = false;
      // The title and remote flag come from the first candidate that has an EJB role; if none has
      // one, the title stays null and the flag false.
      for (PsiClass anInterface : interfaces) {
        final EjbClassRole ejbRole = OldEjbRolesUtil.getEjbRole(anInterface);
        if (ejbRole != null) {
          interfaceName = ejbRole.getTitle();
          isRemote = ejbRole.isRemote();
          break;
        }
      }
      this.interfaceName = interfaceName;
      this.isRemote = isRemote;
    }

    /**
     * True if any non-null candidate already declares a method with the suggestion's signature,
     * inherited ones included; null entries come from a missing home interface.
     */
    public boolean isImplemented() {
      for (PsiClass anInterface : interfaces) {
        if (anInterface != null && anInterface.findMethodBySignature(mySuggestedMethod, true) != null) {
          return true;
        }
      }
      return false;
    }

    /**
     * Works on a copy so the suggested PSI is not moved. It returns false when the chosen class
     * already has the signature and strips the body so only a declaration is added. An add failure
     * is logged, yet true is still returned.
     */
    public boolean introduceMethod() {
      PsiMethod copy = (PsiMethod)mySuggestedMethod.copy();
      if (selectedInterfaceClass.findMethodBySignature(copy, true) != null) return false;
      try {
        if (copy.getBody() != null) {
          copy.getBody().delete();
        }
        selectedInterfaceClass.add(copy);
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
      return true;
    }
  }

  /**
   * Lets invoke show its dialogs before it opens its own write action.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * Shows one row per InterfaceInfo: a checkbox, plus a combo box of candidate classes when there
   * are several.
   */
  private static class SelectInterfacesDialog extends DialogWrapper {
    private final InterfaceInfo[] interfaceInfo;
    private final String method;
    private JCheckBox[] checkBoxes;
    private JComboBox[] selInterface;

    SelectInterfacesDialog(Project project, InterfaceInfo[] interfaceInfo, String method) {
      super(project, true);
      this.interfaceInfo = interfaceInfo;
      this.method = method;
      setTitle(J2EEBundle.message("intention.add.method.to.ejb.interface.chooser.title"));
      init();
    }

    protected Border createContentPaneBorder() {
      return BorderFactory.createEtchedBorder();
    }

    protected JComponent createNorthPanel() {
      JPanel panel = new JPanel();
      JLabel label = new JLabel(J2EEBundle.message("intention.add.method.to.ejb.interface.chooser.label", method));
      panel.add(label);
      return panel;
    }

    protected JComponent createCenterPanel() {
      JPanel panel = new JPanel();
      panel.setOpaque(true);
      panel.setLayout(new GridLayout(interfaceInfo.length, 1));
      panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

      // Built during init() in the constructor, these arrays run parallel to interfaceInfo, as
      // doOKAction relies on.
      checkBoxes = new JCheckBox[interfaceInfo.length];
      selInterface = new JComboBox[interfaceInfo.length];

      for (int i = 0; i < interfaceInfo.length; i++) {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout(0, 0));
        p.setBorder(BorderFactory.createEmptyBorder());

        final String interfaceName = interfaceInfo[i].interfaceName;
        checkBoxes[i] = new JCheckBox(interfaceName);
        LOG.assertTrue(interfaceInfo[i].interfaces != null);

        checkBoxes[i].setSelected(true);
        checkBoxes[i].setMnemonic(interfaceName.charAt(0));
        p.add(checkBoxes[i], BorderLayout.WEST);

        selInterface[i] = new JComboBox();
        for (PsiClass anInterface : interfaceInfo[i].interfaces) {
          selInterface[i].addItem(anInterface.getName());
        }
        // With one candidate, the class name goes into the checkbox label and the combo is never
        // shown, though doOKAction still reads its index 0.
        if (interfaceInfo[i].interfaces.length == 1) {
          checkBoxes[i].setText(interfaceName + " (" + interfaceInfo[i].interfaces[0].getName() + ")");
        }
        else {
          checkBoxes[i].setText(checkBoxes[i].getText() + ": ");
          p.add(selInterface[i], BorderLayout.EAST);
          final int index = i;
          // Keeps the combo enabled only while its row's checkbox is ticked.
          checkBoxes[i].addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
              selInterface[index].setEnabled(checkBoxes[index].isSelected());
            }
          });
        }
        panel.add(p);
        // Every entry starts selected, matching the pre-ticked checkboxes.
        interfaceInfo[i].isSelected = true;
      }

      return panel;
    }

    /**
     * Clearing every selection makes the write step in invoke add nothing after a cancel.
     */
    public void doCancelAction() {
      for (InterfaceInfo aInterfaceInfo : interfaceInfo) {
        aInterfaceInfo.isSelected = false;
      }
      super.doCancelAction();
    }

    /**
     * Copies each checkbox state and combo index into its InterfaceInfo; for example, combo index
     * 1 selects interfaces[1].
     */
    protected void doOKAction() {
      for (int i = 0; i < checkBoxes.length; i++) {
        JCheckBox checkBox = checkBoxes[i];
        interfaceInfo[i].isSelected = checkBox.isSelected();
        PsiClass[] interfaces = interfaceInfo[i].interfaces;
        interfaceInfo[i].selectedInterfaceClass = interfaces == null ? null : interfaces[selInterface[i].getSelectedIndex()];
      }
      super.doOKAction();
    }
  }

}
