package com.intellij.jpa.view;

import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.model.common.persistence.mapping.EntityBase;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerBinding;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.nodes.PersistenceFacetNodeDescriptor;
import com.intellij.jpa.view.nodes.PersistentObjectNodeDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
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
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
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
import org.jetbrains.annotations.Nullable;

public class EntityListenerBindingsPanel implements Disposable {
  private JPanel myPanel;
  private JPanel myTreePanel;
  private final PersistenceFacet myFacet;
  private final PersistenceEntityBaseTreeView myTreeView;
  private JCheckBox myDefaultEntityListener;
  private final Project myProject;
  private final HashMap<PersistentEntityBase, String> targetMembers = new HashMap<>();
  private boolean isDefaultEntityListener = false;

  private final String myEntityListenerClass;

  public EntityListenerBindingsPanel(@NotNull final Project project, @NotNull final PersistenceFacet facet,
                                     @NotNull String entityListenerClass) {
    myEntityListenerClass = entityListenerClass;
    myFacet = facet;
    myProject = project;
    initEntityListenerBindings();
    myTreeView = new PersistenceEntityBaseTreeView(myProject, facet, targetMembers);
    Disposer.register(this, myTreeView);
    setupControls();
    refreshControls();
  }

  private void initEntityListenerBindings () {
    targetMembers.clear();
    processEntityListenerBindings((binding, name) -> {
      if (binding.getTargetObject() != null) {
        targetMembers.put(binding.getTargetObject(), name);
      }
      else if ("*".equals(binding.getEntityBaseClassName())) {
        isDefaultEntityListener = true;
      }

      return true;
    });
  }

  private void processEntityListenerBindings (PairProcessor<EntityListenerBinding, String> processor) {
    PsiClass aClass = JavaPsiFacade.getInstance(myProject).findClass(myEntityListenerClass, GlobalSearchScope.moduleScope(myFacet.getModule()));
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(aClass)) {
      if (role.getEntityListener() instanceof EntityListener) {
        ((EntityListener)role.getEntityListener()).processEntityListenerBindings(binding -> {
          if (!processor.process(binding, binding.getEntityBaseClassName())) return false;
          return true;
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
    myDefaultEntityListener.setSelected(isDefaultEntityListener);

    final boolean enableDefault = !JpaUtil.processEntityMappings(myFacet, (entityMappings) -> {
      if (entityMappings instanceof com.intellij.javaee.model.xml.persistence.mapping.EntityMappings) return false;
      return true;
    });
    myDefaultEntityListener.setEnabled(enableDefault);

    myTreePanel.setLayout(new BorderLayout());
    myTreePanel.add(myTreeView.getComponent(), BorderLayout.CENTER);
    myPanel.doLayout();
  }

  protected void updateOKAction() {}

  public boolean isOKActionEnabled() {
    return true;
  }

  public boolean isDataValid() {
    if (!isOKActionEnabled()) return false;
    return true;
  }

  public void applyEntityListenerBindings() {
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();

    final HashMap<PersistentEntityBase, String> newTargetElements = new HashMap<>(targetMembers);
    final ArrayList<EntityListenerBinding> bindingsToRemove = new ArrayList<>();
    processEntityListenerBindings((binding, name) -> {
      final PersistentEntityBase entityBase = binding.getTargetObject();
      if (entityBase != null) {
        final String boundEntityName = targetMembers.get(entityBase);
        if (!name.equals(boundEntityName)) {
          bindingsToRemove.add(binding);
        }
        else {
          newTargetElements.remove(entityBase);
        }
      } else {
        if ("*".equals(binding.getEntityBaseClassName()) && !myDefaultEntityListener.isSelected()) {
          bindingsToRemove.add(binding);
        }
      }

      return true;
    });


    final HashSet<PsiElement> allPsiElements = new HashSet<>();

    for (PersistentEntityBase entityBase : targetMembers.keySet()) {
      final List<PersistentEntityBase> objects = ModelMergerUtil.getFilteredImplementations(entityBase);
      for (PersistentEntityBase object : objects) {
        if (!(object instanceof EntityBase) || !(object instanceof DomElement)) {
          ContainerUtil.addIfNotNull(allPsiElements, entityBase.getClazz().getValue());
        }
        else {
          allPsiElements.add(object.getIdentifyingPsiElement());
        }
      }
    }

    for (EntityListenerBinding binding : bindingsToRemove) {
      if (binding.getTargetObject() != null) {
        allPsiElements.add(binding.getTargetObject().getIdentifyingPsiElement());
      }
    }

    final boolean addDefault = myDefaultEntityListener.isSelected() && !isDefaultEntityListener;

    if (addDefault) {
      JpaUtil.processEntityMappings(myFacet, entityMappings -> {
        if (entityMappings instanceof com.intellij.javaee.model.xml.persistence.mapping.EntityMappings) {
          allPsiElements.add(entityMappings.getContainingFile());
          return false;
        }
        return true;
      });
    }

    if (!CommonRefactoringUtil.checkReadOnlyStatusRecursively(myProject, allPsiElements)) return;


    WriteCommandAction.writeCommandAction(myProject)
      .withName(JpaMessages.message("command.apply.entity.listener.bindings.command"))
      .run(
        () -> {
          try {
            updateEntityListenerBindings(bindingsToRemove, newTargetElements, addDefault);
          }
          catch (IncorrectOperationException e) {
            ApplicationManager.getApplication().invokeLater(
              () -> Messages.showErrorDialog(e.getMessage(), JpaMessages.message("dialog.title.apply.entity.listener.bindings.failed")));
          }
        });
  }

  private void updateEntityListenerBindings(final ArrayList<EntityListenerBinding> bindingsToRemove,
                                            final HashMap<PersistentEntityBase, String> newTargetElements,
                                            final boolean addDefault) throws IncorrectOperationException {
    for (EntityListenerBinding binding : bindingsToRemove) {
      binding.delete();
    }

    createEntityListenerXmlMetadata(myFacet, myEntityListenerClass, newTargetElements, addDefault);
    createEntityListenerAnnotations(myEntityListenerClass, newTargetElements);
  }

  public static <U extends PersistencePackage, MyFacet extends PersistenceFacet> void createEntityListenerXmlMetadata(MyFacet facet,
                                                                                                              String entityListenerClassName,
                                                                                                              Map<PersistentEntityBase, String> memberToEjbNameMap,
                                                                                                              boolean addDefault) {

    if (addDefault) {
      JpaUtil.processEntityMappings(facet, entityMappings -> {
        if (entityMappings instanceof com.intellij.javaee.model.xml.persistence.mapping.EntityMappings) {
          final com.intellij.javaee.model.xml.persistence.mapping.EntityMappings _entityMappings =
            (com.intellij.javaee.model.xml.persistence.mapping.EntityMappings) entityMappings;
          final com.intellij.javaee.model.xml.persistence.mapping.EntityListener entityListener = _entityMappings
            .getPersistenceUnitMetadata().getPersistenceUnitDefaults().getEntityListeners().addEntityListener();
          entityListener.getClazz().setStringValue(entityListenerClassName);
          return false;
        }

        return true;
      });
    }

    for (Map.Entry<PersistentEntityBase, String> entry : memberToEjbNameMap.entrySet()) {
      PersistentEntityBase member = entry.getKey();
      final List<PersistentEntityBase> objects = ModelMergerUtil.getFilteredImplementations(member);
      for (PersistentEntityBase object : objects) {
        if (object instanceof com.intellij.javaee.model.xml.persistence.mapping.EntityBase) {
          final com.intellij.javaee.model.xml.persistence.mapping.EntityBase entity =
            (com.intellij.javaee.model.xml.persistence.mapping.EntityBase)object;

          final com.intellij.javaee.model.xml.persistence.mapping.EntityListener entityListener =
            entity.getEntityListeners().addEntityListener();
          entityListener.getClazz().setStringValue(entityListenerClassName);
        }
      }
    }
  }

  public static void createEntityListenerAnnotations(String entityListenerClassName,
                                                     Map<PersistentEntityBase, String> memberToEjbNameMap) throws IncorrectOperationException {
    for (Map.Entry<PersistentEntityBase, String> entry : memberToEjbNameMap.entrySet()) {
      PersistentEntityBase entityBase = entry.getKey();
      final PsiClass psiClass = entityBase.getClazz().getValue();
      if (psiClass == null) continue;

      final List<PersistentEntityBase> objects = ModelMergerUtil.getFilteredImplementations(entityBase);
      for (PersistentEntityBase object : objects) {
        if (object instanceof EntityImpl || !(object instanceof EntityBase) || !(object instanceof DomElement)) {
          createEntityListenerAnnotation(psiClass, entityListenerClassName);
          break;
        }
      }
    }
  }

  public static void createEntityListenerAnnotation(final PsiClass member, final String entityListenerClassName) throws IncorrectOperationException {
    final PsiAnnotation curAnnotation = member.getModifierList().findAnnotation("javax.persistence.EntityListeners");

    final String text = AnnotationTextUtil.createAnnotationText(
      member, "javax.persistence.EntityListeners", true, curAnnotation, "value",
      AnnotationTextUtil.createStringArrayInitializer(Collections.singletonList(entityListenerClassName), null, ".class"), null);

    if (text == null) return;

    final PsiAnnotation psiNewAnnotation =
      JavaPsiFacade.getInstance(member.getProject()).getElementFactory().createAnnotationFromText(text, member);

    final PsiElement element;
    if (curAnnotation != null) {
      element = curAnnotation.replace(psiNewAnnotation);
    }
    else {
      element = member.getModifierList().addAfter(psiNewAnnotation, null);
    }

    JavaCodeStyleManager.getInstance(member.getProject()).shortenClassReferences(element);
  }

  {
    // GUI initializer generated by IntelliJ IDEA GUI Designer
    // >>> IMPORTANT!! <<<
    // DO NOT EDIT OR ADD ANY CODE HERE!
    $$$setupUI$$$();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myTreePanel = new JPanel();
    myTreePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myTreePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    myPanel.add(myTreePanel,
                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myTreePanel.setBorder(IdeBorderFactory.PlainSmallWithoutIndent
      .createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle")
        .getString("border.entity.listener.bindings"), 0, 0, null, null));
    myDefaultEntityListener = new JCheckBox();
    $$$loadButtonText$$$(myDefaultEntityListener, ResourceBundle.getBundle("messages/JpaBundle")
      .getString("checkbox.default.entity.listener"));
    myPanel.add(myDefaultEntityListener,
                new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                    GridConstraints.SIZEPOLICY_FIXED, null, null, null));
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
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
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

  public static class PersistenceEntityBaseTreeView extends JamTreeTableView {
    private final PersistenceFacet myFacet;
    private final Map<PersistentEntityBase, String> targetMembers;

    public PersistenceEntityBaseTreeView(final Project project, final PersistenceFacet facet,
                                         final Map<PersistentEntityBase, String> targetMembers) {
      super(project, new PersistenceFacetNodeDescriptor(facet, null, new JamTreeParameters(false)) {
        @NotNull
        public JamNodeDescriptor[] getChildren() {
          if (DumbService.isDumb(project)) return EMPTY_ARRAY;
          final PersistenceFacetNodeDescriptor parentNodeDescriptor = this;
          List<PersistentObjectNodeDescriptor> nodeDescriptors =
            PersistenceCommonUtil.mapPersistenceRoles(new ArrayList<>(), getJamElement().getModule().getProject(), getJamElement(), null,
                                (PersistenceClassRole role) -> {
              final PersistentObject persistentObject = role.getPersistentObject();
              return persistentObject instanceof PersistentEntityBase
                     ? new PersistentObjectNodeDescriptor((PersistentEntityBase)persistentObject, parentNodeDescriptor,
                                                              getParameters())
                     : null;
            });
          return nodeDescriptors.toArray(JamNodeDescriptor.EMPTY_ARRAY);
        }
      });
      myFacet = facet;
      this.targetMembers = targetMembers;
      getTreeTableView().setShowVerticalLines(true);
      getTreeTableView().setIntercellSpacing(new Dimension(1, 0));
      init();
      new TreeTableSpeedSearch(getTreeTableView());
    }

    @Override
    protected boolean isShowTree() {
      final List<PersistentEntityBase> entityBases =
        PersistenceCommonUtil.mapPersistenceRoles(new ArrayList<>(), myFacet.getModule().getProject(), myFacet, null,
                                                  (PersistenceClassRole persistenceClassRole) -> {
          final PersistentObject persistentObject = persistenceClassRole.getPersistentObject();

          return persistentObject instanceof PersistentEntityBase ? (PersistentEntityBase)persistentObject : null;
        });

      return !entityBases.isEmpty();
    }

    @NotNull
    protected String getEmptyPaneText() {
      return JpaMessages.message("message.text.no.entity.bases.in.this.module.no.entity.listeners");
    }

    protected ColumnInfo[] createColumnInfos() {
      return new ColumnInfo[] {
        new TreeColumnInfo(JpaMessages.message("column.name.persistence.entity.tree.name")),
        new ColumnInfo<JamNodeDescriptor, Boolean>(JpaMessages.message("column.name.persistence.entity.tree.listen")) {
          public boolean isCellEditable(JamNodeDescriptor node) {
            final Object element = node.getJamElement();
            return element instanceof PersistentEntityBase;
          }

          @Override
          public TableCellEditor getEditor(JamNodeDescriptor node) {
            final Object element = node.getJamElement();
            if (element instanceof PersistentEntityBase) return new BooleanTableCellEditor();
            return null;
          }

          @Override
          public TableCellRenderer getRenderer(JamNodeDescriptor node) {
            final Object element = node.getJamElement();
            if (element instanceof PersistentEntityBase) return new BooleanTableCellRenderer();
            return null;
          }

          public void setValue(JamNodeDescriptor node, Boolean aValue) {
            final String entityBaseClassName = getEntityBaseClassNameForNodeDescriptor(node);
            final Object element = node.getJamElement();
            assert element instanceof PersistentEntityBase;
            final PersistentEntityBase entityBase = (PersistentEntityBase)element;

            if (Boolean.TRUE.equals(aValue)) {
              targetMembers.put(entityBase, entityBaseClassName);
            }
            else {
              targetMembers.remove(entityBase);
            }
          }

          public Boolean valueOf(JamNodeDescriptor node) {
            final Object element = node.getJamElement();
            if (element instanceof PersistencePackage) return null;
            else {
              assert element instanceof PersistentEntityBase : element;

              return targetMembers.containsKey(element);
            }
          }

          @Nullable
          private String getEntityBaseClassNameForNodeDescriptor(JamNodeDescriptor node) {
            for (JamNodeDescriptor curNode = node; curNode != null; curNode = (JamNodeDescriptor)curNode.getParentDescriptor()) {
              final Object element = curNode.getJamElement();
              if (element instanceof PersistentEntityBase) {
                PersistentEntityBase entityBase = (PersistentEntityBase)element;
                return entityBase.getClazz().getStringValue();
              }
            }
            assert false;
            return null;
          }
        }
      };
    }

  }
}
