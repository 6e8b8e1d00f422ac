/*
 * Lets modules dragged from the project view be dropped onto an application server node in the
 * servers tree. On drop, each artifact that the server supports and that packages a dragged
 * module's production output is handed to that server's deployment settings. Drag enter and drag
 * over run the same search only to accept or reject the gesture. Drop runs it again, captures the
 * deployment settings through a Ref, and queues a tree update. A small wrapper interface lets both
 * event types feed the one search method.
 */
package com.intellij.javaee.view.tool;

import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.view.ArtifactUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.DefaultPackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.ProductionModuleOutputElementType;
import com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement;
import com.intellij.remoteServer.impl.runtime.ui.tree.TreeBuilderBase;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.treeStructure.Tree;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

public class ServersDropTargetAdapter extends DropTargetAdapter {
  private final Tree myTree;
  private final TreeBuilderBase myBuilder;
  private final Project myProject;

  public ServersDropTargetAdapter(Tree tree, TreeBuilderBase builder, Project project) {
    myTree = tree;
    myBuilder = builder;
    myProject = project;
  }

  @Override
  public void dragEnter(final DropTargetDragEvent dtde) {
    doDragOver(dtde);
  }

  @Override
  public void dragOver(final DropTargetDragEvent dtde) {
    doDragOver(dtde);
  }

  /**
   * The whole artifact search runs on every enter and over event; a null result rejects the drag.
   */
  private void doDragOver(final DropTargetDragEvent dtde) {
    final Collection<Artifact> artifactsToDrop = findArtifactsToDrop(new DropTargetEventWrapper() {
      @Override
      public Transferable getTransferable() {
        return dtde.getTransferable();
      }

      @Override
      public DropTargetContext getDropTargetContext() {
        return dtde.getDropTargetContext();
      }

      @Override
      public Point getLocation() {
        return dtde.getLocation();
      }
    }, null);
    if (artifactsToDrop != null) {
      dtde.acceptDrag(dtde.getDropAction());
    }
    else {
      dtde.rejectDrag();
    }
  }

  @Override
  public void drop(final DropTargetDropEvent dtde) {
    // Filled by the search before it can return a non-null result, so the get() in the loop below
    // always sees the target settings.
    final Ref<DeploymentSettings> deploymentSettingsRef = new Ref<DeploymentSettings>();
    final Collection<Artifact> artifactsToDrop = findArtifactsToDrop(new DropTargetEventWrapper() {
      @Override
      public Transferable getTransferable() {
        return dtde.getTransferable();
      }

      @Override
      public DropTargetContext getDropTargetContext() {
        return dtde.getDropTargetContext();
      }

      @Override
      public Point getLocation() {
        return dtde.getLocation();
      }
    }, deploymentSettingsRef);
    if (artifactsToDrop == null) return;

    for (Artifact artifact : artifactsToDrop) {
      // The returned model is not used; calling this registers each artifact with the target
      // server's deployment settings.
      deploymentSettingsRef.get().getOrCreateModel(artifact);
    }

    // Queues a rebuild so the new deployments appear in the tree.
    myBuilder.queueUpdate();
  }

  /**
   * Returns null, never an empty collection, when no tree nodes were transferred, no module was
   * dragged, the point is off the tree, the target is not an AppServerNode, the server has no
   * deployment settings, or no supported artifact packages a dragged module.
   */
  private Collection<Artifact> findArtifactsToDrop(DropTargetEventWrapper dtde, Ref<DeploymentSettings> deploymentSettingsRef) {
    final Transferable transferable = dtde.getTransferable();

    final TreeNode[] treeNodes = AbstractProjectViewPane.getTransferedTreeNodes(transferable);
    if (treeNodes == null) return null;

    // Only DefaultMutableTreeNode entries whose value is a Module count; the set collapses a
    // module dragged twice.
    final Set<Module> draggedModules = new HashSet<Module>();
    for (TreeNode treeNode : treeNodes) {
      if (treeNode instanceof DefaultMutableTreeNode) {
        Object treeNodeObject = AbstractProjectViewPane.extractValueFromNode(((DefaultMutableTreeNode)treeNode));
        if (treeNodeObject instanceof Module) {
          final Module module = (Module)treeNodeObject;
          draggedModules.add(module);
        }
      }
    }

    if (draggedModules.isEmpty()) return null;

    final Component targetComponent = dtde.getDropTargetContext().getComponent();
    final Point targetPoint = dtde.getLocation();
    // The event location is relative to the drop-target component, so it is converted into tree
    // coordinates before the path lookup.
    final Point treeTargetPoint = new RelativePoint(targetComponent, targetPoint).getPoint(myTree);

    final TreePath targetPath = myTree.getPathForLocation(treeTargetPoint.x, treeTargetPoint.y);
    if (targetPath == null) return null;

    final Object targetNode = targetPath.getLastPathComponent();
    final Object targetElement = myBuilder.getUi().getElementFor(targetNode);
    if (!(targetElement instanceof AppServerNode)) return null;

    final AppServerNode targetServer = (AppServerNode)targetElement;
    final DeploymentSettings deploymentSettings = targetServer.getCommonStrategy().getDeploymentSettings();
    if (deploymentSettings == null) return null;

    // The Ref is set before the artifact search, so a caller may see it filled even when the
    // method then returns null.
    if (deploymentSettingsRef != null) {
      deploymentSettingsRef.set(deploymentSettings);
    }

    final Collection<Artifact> allSupportedArtifacts = ArtifactUtils.getServerSupportedArtifacts(myProject, targetServer.getCommonStrategy());

    final Set<Artifact> artifactsToDrop = new HashSet<Artifact>();
    final DefaultPackagingElementResolvingContext context = new DefaultPackagingElementResolvingContext(myProject);
    // An artifact is chosen if any of its production-module-output elements resolves to a dragged
    // module. With {web} dragged, an artifact containing the outputs of web and core is chosen,
    // and one containing only core is not. The processor returns true to keep walking, and the set
    // absorbs repeated adds.
    for (final Artifact artifact : allSupportedArtifacts) {
      ArtifactUtil.processPackagingElements(artifact.getRootElement(),
                                            ProductionModuleOutputElementType.ELEMENT_TYPE,
                                            new PackagingElementProcessor<ProductionModuleOutputPackagingElement>() {
                                              @Override
                                              public boolean process(@NotNull ProductionModuleOutputPackagingElement element, @NotNull PackagingElementPath path) {
                                                final Module artifactModule = element.findModule(context);
                                                if (draggedModules.contains(artifactModule)) {
                                                  artifactsToDrop.add(artifact);
                                                }

                                                return true;
                                              }
                                            },
                                            context, false, artifact.getArtifactType());
    }

    return artifactsToDrop.isEmpty() ? null : artifactsToDrop;
  }

  /**
   * Common view of the drag and drop events, giving the search the transferable, the target
   * context and the location.
   */
  private interface DropTargetEventWrapper {
    Transferable getTransferable();

    DropTargetContext getDropTargetContext();

    Point getLocation();
  }
}
