/*
 * Shows a tree of the project's modules with their facets of one given type, and lets the user
 * choose one facet. The tree is built from three descriptor levels: the project root lists the
 * modules that acceptsModule lets through, each module lists its facets of myFacetTypeId, and
 * facets form the leaves. A tree selection listener keeps mySelectedFacet and the OK button in
 * step, so OK is enabled only while a facet node is selected. Callers read the choice through
 * getSelectedFacet once the dialog is closed.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.DoubleClickListener;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.util.ui.ColumnInfo;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacetChooserDialog extends DialogWrapper {
  private final Project myProject;
  private final FacetTypeId<?> myFacetTypeId;
  private JamTreeTableView myTreeView;
  private Facet mySelectedFacet;

  public FacetChooserDialog(Project project, FacetTypeId<?> facetTypeId) {
    super(project, false);
    myProject = project;
    myFacetTypeId = facetTypeId;
    // init() builds the center panel, so the tree view exists before updateOKAction runs; since
    // nothing is selected yet, OK starts disabled.
    init();
    updateOKAction();
  }

  private void updateOKAction() {
    setOKActionEnabled(mySelectedFacet != null);
  }

  /**
   * Override point for subclasses to hide modules from the tree; the default keeps every module.
   */
  protected boolean acceptsModule(Module module) {
    return true;
  }

  /**
   * Null when nothing is selected or when the selected node is the project or a module.
   */
  public Facet getSelectedFacet() {
    return mySelectedFacet;
  }

  @Nullable
  protected JComponent createCenterPanel() {
    myTreeView = new MyTreeTableView(myProject, new ProjectDescriptor(myProject));
    myTreeView.getTree().addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        final NodeDescriptor nodeDescriptor = myTreeView.getSelectedDescriptor();
        // Only a facet node yields a selection; selecting a module node sets the field back to
        // null and disables OK.
        mySelectedFacet = nodeDescriptor != null && nodeDescriptor.getElement() instanceof Facet ? (Facet) nodeDescriptor.getElement() : null;
        updateOKAction();
      }
    });
    new TreeTableSpeedSearch(myTreeView.getTreeTableView());

    // A double-click confirms the dialog only while OK is enabled, that is, while a facet is
    // selected; otherwise it returns false and leaves the click unhandled.
    new DoubleClickListener() {
      protected boolean onDoubleClick(MouseEvent e) {
        if (isOKActionEnabled()) {
          doOKAction();
          return true;
        }
        return false;
      }
    } .installOn(myTreeView.getTreeTableView());
    return myTreeView.getComponent();
  }

  protected void dispose() {
    // The tree view is disposed before the dialog's own disposal runs.
    Disposer.dispose(myTreeView);
    super.dispose();
  }

  private class ProjectDescriptor extends JamNodeDescriptor<Project> {
    protected ProjectDescriptor(final Project project) {
      // The project serves as both the context project and the element; the root has no parent
      // descriptor.
      super(project, null, null, project);
    }

    protected String getNewNodeText() {
      return null;
    }

    @NotNull
    public JamNodeDescriptor[] getChildren() {
      final ArrayList<JamNodeDescriptor> result = new ArrayList<JamNodeDescriptor>();
      // Only modules passing acceptsModule become children, so a rejected module and all of its
      // facets stay out of the tree.
      for (final Module module : ModuleManager.getInstance(getJamElement()).getModules()) {
        if (acceptsModule(module)) {
          result.add(new ModuleDescriptor(getJamElement(), this, module));
        }
      }
      return result.toArray(JamNodeDescriptor.EMPTY_ARRAY);
    }
  }

  class ModuleDescriptor extends JamNodeDescriptor<Module> {
    protected ModuleDescriptor(final Project project, JamNodeDescriptor parentDescriptor, final Module element) {
      super(project, parentDescriptor, null, element);
    }

    @NotNull
    public JamNodeDescriptor[] getChildren() {
      final ArrayList<JamNodeDescriptor> result = new ArrayList<JamNodeDescriptor>();
      // The wildcard type id is cast so getFacetsByType can be called with it; a module that has
      // no facets of this type shows no children.
      for (Facet facet : FacetManager.getInstance(getJamElement()).getFacetsByType((FacetTypeId<Facet>)myFacetTypeId)) {
        result.add(new FacetDescriptor(getJamElement().getProject(), this, facet));
      }
      return result.toArray(JamNodeDescriptor.EMPTY_ARRAY);
    }

    protected String getNewNodeText() {
      return getJamElement().getName();
    }

    protected Icon getNewIcon() {
      return ModuleType.get(getJamElement()).getIcon();
    }
  }

  static class FacetDescriptor extends JamNodeDescriptor<Facet> {
    protected FacetDescriptor(final Project project, JamNodeDescriptor parentDescriptor, final Facet element) {
      super(project, parentDescriptor, null, element);
    }

    protected String getNewNodeText() {
      return getJamElement().getName();
    }

    protected Icon getNewIcon() {
      return getJamElement().getType().getIcon();
    }
  }

  private static class MyTreeTableView extends JamTreeTableView {
    MyTreeTableView(final Project project, final JamNodeDescriptor root) {
      super(project, root);
      init();
    }

    protected boolean isShowTree() {
      return true;
    }

    protected ColumnInfo[] createColumnInfos() {
      // The single column holds the tree itself and has a blank header.
      return new ColumnInfo[]{new TreeColumnInfo(" ")};
    }
  }
}
