/*
 * Shows the CDI tool window tree, built by a CdiTreeStructure from one CdiViewSettings object, and
 * adds gear-menu toggles for named beans, qualifiers, scopes and deployments. Each toggle reads
 * and writes one boolean field of that same settings instance, so the tree structure and the
 * toggles share one set of flags. getData answers help and navigation queries from the selected
 * tree node.
 */
package com.intellij.cdi.toolWindow;

import com.intellij.cdi.resources.CdiBundle;
import com.intellij.cdi.toolWindow.tree.CdiTreeStructure;
import com.intellij.cdi.toolWindow.tree.actions.NodeTypesToggleAction;
import com.intellij.cdi.toolWindow.tree.nodes.CdiNodeTypes;
import com.intellij.cdi.toolWindow.tree.nodes.CdiViewSettings;
import com.intellij.javaee.toolwindow.tree.nodes.PsiMemberSimpleNode;
import com.intellij.javaee.ui.FrameworkToolWindowViewBase;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiMember;
import com.intellij.ui.tree.StructureTreeModel;
import com.intellij.ui.treeStructure.SimpleTreeStructure;
import com.intellij.util.PlatformIcons;

import icons.JavaUltimateIcons;

import java.util.Set;

import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CdiView extends FrameworkToolWindowViewBase {

  /**
   * The same instance is given to the tree structure, and the toggle actions change its fields in
   * place.
   */
  private final CdiViewSettings myCdiViewSettings;

  public CdiView(Project project, final CdiViewSettings cdiViewSettings) {
    // The tree structure is not built here: the provider is handed to the base class, which
    // decides when to create it from the project and the settings.
    super(project, new FrameworkViewTreeStructureProvider() {
      @Override
      public SimpleTreeStructure createTreeStructure(@NotNull Project project) {
        return new CdiTreeStructure(project, cdiViewSettings);
      }
    });

    myCdiViewSettings = cdiViewSettings;

    // This call comes before myTree is used on the next line; myTree and myModel belong to the
    // base class.
    initComponents();

    myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  }

  @Override
  protected void addGearActions(final DefaultActionGroup actions) {
    // Entries are appended, so the gear menu lists named, qualifiers, scopes and deployments in
    // this order.
    addNamedBeans(myModel, actions);
    addQualifiers(myModel, actions);
    addScopes(myModel, actions);
    addDeployments(myModel, actions);
  }

  private void addNamedBeans(final StructureTreeModel<?> builder, final DefaultActionGroup actions) {
    // setNodeTypeSelected stores the new state in the settings, and isSelected returns the stored
    // flag, so the menu check mark always follows the settings.
    actions.add(new NodeTypesToggleAction(builder, CdiNodeTypes.NAMED, CdiBundle.message("actions.show.named"), PlatformIcons.ANNOTATION_TYPE_ICON) {
      @Override
      protected void setNodeTypeSelected(final boolean state) {
        myCdiViewSettings.named = state;
      }

      @Override
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myCdiViewSettings.named;
      }
    });
  }

  private void addScopes(final StructureTreeModel<?> builder, final DefaultActionGroup actions) {
    actions.add(new NodeTypesToggleAction(builder, CdiNodeTypes.SCOPE, CdiBundle.message("actions.show.scope"), JavaUltimateIcons.Cdi.Scopes){
      @Override
      protected void setNodeTypeSelected(final boolean state) {
        myCdiViewSettings.scope = state;
      }

      @Override
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myCdiViewSettings.scope;
      }
    });
  }

  private void addDeployments(final StructureTreeModel<?> builder, final DefaultActionGroup actions) {
    actions.add(new NodeTypesToggleAction(builder, CdiNodeTypes.DEPLOYMENT, CdiBundle.message("actions.show.deployment"), JavaUltimateIcons.Cdi.Deployments){
      @Override
      protected void setNodeTypeSelected(final boolean state) {
        myCdiViewSettings.deployment = state;
      }

      @Override
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myCdiViewSettings.deployment;
      }
    });
  }

  private void addQualifiers(final StructureTreeModel<?> builder, final DefaultActionGroup actions) {
    // Qualifiers are switched through the BINDING node type and the binding field.
    actions.add(new NodeTypesToggleAction(builder, CdiNodeTypes.BINDING, CdiBundle.message("actions.show.qualifiers"), JavaUltimateIcons.Cdi.Bean){
      @Override
      protected void setNodeTypeSelected(final boolean state) {
        myCdiViewSettings.binding = state;
      }

      @Override
      public boolean isSelected(@NotNull final AnActionEvent e) {
        return myCdiViewSettings.binding;
      }
    });
  }

  @Override
  public Object getData(@NotNull @NonNls final String dataId) {
    // Data from the base class takes priority; the CDI-specific answers below apply only when it
    // returns null.
    final Object data = super.getData(dataId);
    if (data != null) {
      return data;
    }

    // Help requests resolve to the fixed CDI tool window help topic.
    if (PlatformDataKeys.HELP_ID.is(dataId)) return "CDI_Tool_Window";

    // The selection mode is single, so the first element taken below is the one selected node.
    final Set<Object> selectedDomElements = getSelectedElements(myTree);
    if (!selectedDomElements.isEmpty()){
        final Object nodeDescriptor = selectedDomElements.iterator().next();
        if (CommonDataKeys.NAVIGATABLE.is(dataId) && nodeDescriptor instanceof PsiMemberSimpleNode){
            final PsiMember psiMember = ((PsiMemberSimpleNode)nodeDescriptor).getMember();
            // Only a member that is still valid is offered for navigation; a missing or invalid
            // one makes the method return null.
            if (psiMember != null && psiMember.isValid()){
                return psiMember;
            }
        }
    }

    return null;
  }
}
