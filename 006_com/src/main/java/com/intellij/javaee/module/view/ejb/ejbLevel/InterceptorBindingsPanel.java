package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.businessTree.EjbBusinessTreeModuleNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.xml.converters.AbstractMethodParams;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

public class InterceptorBindingsPanel implements Disposable {
  private JPanel myPanel;
  private JPanel myTreePanel;
  private JCheckBox myDefaultInterceptor;

  private final EjbFacet myEjbFacet;
  private final Project myProject;
  private final EjbBusinessTreeView myTreeView;
  private final HashMap<PsiMember, String> targetMembers = new HashMap<PsiMember, String>();
  private boolean isDefaultInterceptor = false;
  private final String myInterceptorClass;

  public static class EjbBusinessTreeView extends JamTreeTableView {
    private final EjbFacet myEjbFacet;
    private final Map<PsiMember, String> myTargetMembers;

    public EjbBusinessTreeView(Project project, EjbFacet ejbFacet, Map<PsiMember, String> targetMembers) {
      super(project, new EjbBusinessTreeModuleNodeDescriptor(ejbFacet, new J2EEModuleParameters(true), false));
      myEjbFacet = ejbFacet;
      myTargetMembers = targetMembers;
      getTreeTableView().setShowVerticalLines(true);
      getTreeTableView().setIntercellSpacing(JBUI.size(1, 0));
      init();
      new TreeTableSpeedSearch(getTreeTableView());
    }

    protected boolean isShowTree() {
      return !EjbCommonModelUtil.getAllEjbs(getProject(), null, myEjbFacet).isEmpty();
    }

    @NotNull
    protected String getEmptyPaneText() {
      return J2EEBundle.message("message.text.no.ejbs.in.this.module.no.interceptors");
    }

    protected ColumnInfo[] createColumnInfos() {
      return new ColumnInfo[]{
        new TreeColumnInfo(J2EEBundle.message("column.name.ejb.business.tree.name")),
        new ColumnInfo<JamNodeDescriptor, Boolean>(J2EEBundle.message("column.name.ejb.business.tree.intercept")) {

          public boolean isCellEditable(JamNodeDescriptor o) {
            final Object jamElement = o.getJamElement();
            return jamElement instanceof PsiElement;
          }

          public TableCellEditor getEditor(JamNodeDescriptor o) {
            final Object jamElement = o.getJamElement();
            return jamElement instanceof PsiElement ? new BooleanTableCellEditor() : null;
          }

          public TableCellRenderer getRenderer(JamNodeDescriptor o) {
            final Object jamElement = o.getJamElement();
            return jamElement instanceof PsiElement ? new BooleanTableCellRenderer() : null;
          }

          public void setValue(JamNodeDescriptor o, Boolean aValue) {
            String ejbName = getEjbNameForNodeDescriptor(o);

            final Object jamElement = o.getJamElement();
            assert jamElement instanceof PsiMember;
            PsiMember member = (PsiMember)jamElement;

            if (Boolean.TRUE.equals(aValue)) {
              myTargetMembers.put(member, ejbName);
            }
            else {
              myTargetMembers.remove(member);
            }
          }

          public Boolean valueOf(JamNodeDescriptor o) {
            PsiMember member;
            final Object jamElement = o.getJamElement();
            if (jamElement instanceof EnterpriseBean) {
              return null;
            }
            else {
              assert jamElement instanceof PsiMember;
              member = (PsiMember)jamElement;
              return myTargetMembers.containsKey(member);
            }
          }

          private String getEjbNameForNodeDescriptor(JamNodeDescriptor node) {
            JamNodeDescriptor curNode = node;
            while (curNode != null) {
              final Object jamElement = curNode.getJamElement();
              if (jamElement instanceof EnterpriseBean) {
                EnterpriseBean ejb = (EnterpriseBean)jamElement;
                return ejb.getEjbName().getValue();
              }
              curNode = (JamNodeDescriptor)curNode.getParentDescriptor();
            }
            assert false;
            return null;
          }
        }
      };
    }
  }

  public InterceptorBindingsPanel(Project project, EjbFacet ejbFacet, String interceptorClass) {
    $$$setupUI$$$();
    myInterceptorClass = interceptorClass;
    myEjbFacet = ejbFacet;
    myProject = project;
    initInterceptorBindings();
    myTreeView = new EjbBusinessTreeView(myProject, ejbFacet, targetMembers);
    Disposer.register(this, myTreeView);
    setupControls();
    refreshControls();
  }

  private void initInterceptorBindings() {
    targetMembers.clear();
    processInterceptorBindings(new PairProcessor<InterceptorBinding, String>() {
      public boolean process(InterceptorBinding binding, String ejbName) {
        if (binding.getTargetMember() != null) {
          targetMembers.put(binding.getTargetMember(), ejbName);
        }
        else if ("*".equals(binding.getEjbName())) {
          isDefaultInterceptor = true;
        }
        return true;
      }
    });
  }

  private void processInterceptorBindings(final PairProcessor<InterceptorBinding, String> processor) {
    final PsiClass aClass =
      JavaPsiFacade.getInstance(myProject).findClass(myInterceptorClass, GlobalSearchScope.moduleScope(myEjbFacet.getModule()));

    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        role.getInterceptor().processInterceptorBindings(new Processor<InterceptorBinding>() {
          public boolean process(final InterceptorBinding binding) {
            final PsiMember member = binding.getTargetMember();
            if (binding.getEjbName() == null) {
              if (member != null) {
                for (EjbClassRole memberRole : OldEjbRolesUtil.getEjbRoles(member instanceof PsiClass ? (PsiClass)member : member.getContainingClass())) {
                  final EnterpriseBean enterpriseBean = memberRole.getEnterpriseBean();
                  if (enterpriseBean != null) {
                    if (!processor.process(binding, enterpriseBean.getEjbName().getValue())) {
                      return false;
                    }
                  }
                }
              }
            }
            else {
              if (!processor.process(binding, binding.getEjbName())) {
                return false;
              }
            }
            return true;
          }
        });
      }
    }
  }

  private void refreshControls() {
    updateOKAction();
  }

  public JComponent getPreferredFocusedComponent() {
    return myTreeView.getTreeTableView();
  }

  public void dispose() {
  }

  public JComponent getComponent() {
    return myPanel;
  }

  private void setupControls() {
    myDefaultInterceptor.setSelected(isDefaultInterceptor);
    myDefaultInterceptor.setEnabled(myEjbFacet.getXmlRoot() != null);

    myTreePanel.setLayout(new BorderLayout());
    myTreePanel.add(myTreeView.getComponent(), BorderLayout.CENTER);
    myPanel.doLayout();
  }

  protected void updateOKAction() {
  }

  public boolean isOKActionEnabled() {
    return true;
  }

  public boolean isDataValid() {
    if (!isOKActionEnabled()) return false;
    return true;
  }

  public void applyInterceptorBindings() {
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();

    final HashMap<PsiMember, String> newTargetElements = new HashMap<PsiMember, String>(targetMembers);
    final ArrayList<InterceptorBinding> bindingsToRemove = new ArrayList<InterceptorBinding>();
    processInterceptorBindings(new PairProcessor<InterceptorBinding, String>() {

      public boolean process(InterceptorBinding interceptorBinding, String ejbName) {
        final PsiMember member = interceptorBinding.getTargetMember();
        if (member != null) {
          final String boundEjbName = targetMembers.get(member);
          if (!ejbName.equals(boundEjbName)) {
            bindingsToRemove.add(interceptorBinding);
          }
          else {
            newTargetElements.remove(member);
          }
        }
        else {
          if ("*".equals(interceptorBinding.getEjbName()) && !myDefaultInterceptor.isSelected()) {
            bindingsToRemove.add(interceptorBinding);
          }
        }
        return true;
      }
    });

    final HashSet<PsiElement> allPsiElements = new HashSet<PsiElement>();

    final EjbJar ejbJar = myEjbFacet.getXmlRoot();
    if (ejbJar != null) {
      allPsiElements.add(ejbJar.getXmlTag());
    }

    allPsiElements.addAll(targetMembers.keySet());
    for (InterceptorBinding binding : bindingsToRemove) {
      if (binding.getTargetMember() != null) {
        allPsiElements.add(binding.getTargetMember());
      }
    }

    if (!CommonRefactoringUtil.checkReadOnlyStatusRecursively(myProject, allPsiElements)) {
      return;
    }

    WriteCommandAction.writeCommandAction(myProject)
      .withName(J2EEBundle.message("command.apply.interceptor.bindings.command"))
      .run(() -> updateInterceptorBindings(bindingsToRemove, newTargetElements));
  }

  private void updateInterceptorBindings(ArrayList<InterceptorBinding> bindingsToRemove,
                                         HashMap<PsiMember, String> newTargetElements) throws IncorrectOperationException {
    for (InterceptorBinding binding : bindingsToRemove) {
      binding.delete();
    }

    if (myEjbFacet.getXmlRoot() != null) {
      final boolean addDefault = myDefaultInterceptor.isSelected() && !isDefaultInterceptor;
      createInterceptorXmlMetadata(myEjbFacet.getXmlRoot(), myInterceptorClass,
                                   newTargetElements, addDefault);
    }
    createInterceptorAnnotations(myInterceptorClass, newTargetElements);
  }


  public static void createInterceptorXmlMetadata(EjbJar ejbJar,
                                                  String interceptorClassName,
                                                  Map<PsiMember, String> memberToEjbNameMap,
                                                  boolean addDefault) {
    final AssemblyDescriptor assemblyDescriptor = ejbJar.getAssemblyDescriptor();

    if (addDefault) {
      final com.intellij.javaee.model.xml.ejb.InterceptorBinding binding = assemblyDescriptor.addInterceptorBinding();
      binding.addInterceptorClass().setStringValue(interceptorClassName);
      binding.getEnterpriseBean().setStringValue("*");
    }

    for (Map.Entry<PsiMember, String> entry : memberToEjbNameMap.entrySet()) {
      final String ejbName = entry.getValue();
      final PsiMember member = entry.getKey();

      final com.intellij.javaee.model.xml.ejb.InterceptorBinding binding = assemblyDescriptor.addInterceptorBinding();
      binding.addInterceptorClass().setStringValue(interceptorClassName);
      binding.getEnterpriseBean().setStringValue(ejbName);

      if (member instanceof PsiMethod) {
        final PsiMethod psiMethod = (PsiMethod)member;

        binding.getMethod().getMethod().setValue(psiMethod);
        final AbstractMethodParams methodParams = binding.getMethod().getMethodParams();
        for (PsiParameter psiParameter : psiMethod.getParameterList().getParameters()) {
          methodParams.addMethodParam().setValue(psiParameter.getType());
        }
      }
    }
  }

  public static void createInterceptorAnnotations(String interceptorClassName,
                                                  Map<PsiMember, String> memberToEjbNameMap) throws IncorrectOperationException {
    for (Map.Entry<PsiMember, String> entry : memberToEjbNameMap.entrySet()) {
      final PsiMember member = entry.getKey();
      createInterceptorAnnotation(member, interceptorClassName);
    }
  }

  public static void createInterceptorAnnotation(PsiMember member, String interceptorClassName) throws IncorrectOperationException {
    final PsiAnnotation curAnnotation = member.getModifierList().findAnnotation("javax.interceptor.Interceptors");
    final String text = AnnotationTextUtil.createAnnotationText(member,
                                                                "javax.interceptor.Interceptors",
                                                          true,
                                                          curAnnotation,
                                                          "value",
                                                          AnnotationTextUtil.createStringArrayInitializer(Collections.singletonList(interceptorClassName),
                                                                                                          null,
                                                                                                          ".class"),
                                                          null);
    final PsiAnnotation psiNewAnnotation = JavaPsiFacade.getInstance(member.getProject()).getElementFactory().createAnnotationFromText(
      text,
      member);

    PsiElement element;
    if (curAnnotation != null) {
      element = curAnnotation.replace(psiNewAnnotation);
    }
    else {
      element = member.getModifierList().addAfter(psiNewAnnotation, null);
    }

    JavaCodeStyleManager.getInstance(member.getProject()).shortenClassReferences(element);
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
    myTreePanel = new JPanel();
    myTreePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    myTreePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel
      .add(myTreePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myTreePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/J2EEBundle").getString("border.interceptor.binding"), 0, 0, null, null));
    myDefaultInterceptor = new JCheckBox();
    this.loadButtonText(myDefaultInterceptor, ResourceBundle.getBundle("messages/J2EEBundle").getString("checkbox.default.interceptor"));
    myPanel
      .add(myDefaultInterceptor, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                     null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void loadButtonText(AbstractButton component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
