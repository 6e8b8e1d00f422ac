/*
 * Builds a diagram of a Go module's dependencies by running go mod graph in the module root. Each
 * stdout line of two space-separated tokens becomes an edge, and both tokens name nodes. Nodes are
 * created lazily by a FactoryMap keyed by the raw token, so a token seen again reuses its node.
 * refreshDataModel clears both collections, runs the process with a progress indicator while the
 * listener fills in edges, and on success asks the diagram builder to update. rebuild and dispose
 * also clear both collections, and addElement returns null, so elements cannot be added by hand.
 */
package com.selradex.vgo.diagram;

import com.selradex.util.GoExecutor;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.selradex.vgo.project.VgoModule;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramEdgeBase;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeBase;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationships;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.FactoryMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDependencyDataModel extends DiagramDataModel<VgoDependency> {
  private final Collection<VgoDependencyEdge> myEdges = new HashSet<>();
  private final VgoModule myVgoModule;
  private final Map<String, VgoDependencyNode> myNodes;

  public VgoDependencyDataModel(@NotNull Project project,
                                @Nullable VgoModule vgoModule,
                                @NotNull DiagramProvider<VgoDependency> provider) {
    super(project, provider);
    myVgoModule = vgoModule;
    // A key equal to the module's own import path maps to a node for the module itself; every
    // other key is parsed into a dependency by dependency().
    myNodes = FactoryMap.create(key -> vgoModule != null && key.equals(vgoModule.getImportPath())
                                       ? new VgoDependencyNode(vgoModule)
                                       : new VgoDependencyNode(dependency(key)));
  }

  @Nullable
  public VgoModule getVgoModule() {
    return myVgoModule;
  }

  @Override
  @NotNull
  public Collection<? extends DiagramNode<VgoDependency>> getNodes() {
    return myNodes.values();
  }

  @Override
  @NotNull
  public Collection<? extends DiagramEdge<VgoDependency>> getEdges() {
    return myEdges;
  }

  @NotNull
  @Override
  public String getNodeName(DiagramNode<VgoDependency> node) {
    // The node name is its tooltip, that is, the import path without a version; notNullize turns a
    // null tooltip into an empty string.
    return StringUtil.notNullize(node.getTooltip());
  }

  public void refreshDataModel() {
    // Without a module there is no directory to run in, so the current contents are left
    // untouched.
    if (myVgoModule == null) {
      return;
    }

    // Clearing first keeps edges from an earlier run out of the new graph.
    cleanUp();
    Project project = getProject();
    @NlsSafe
    String presentableName = "go mod graph (" + myVgoModule.getImportPath() + ")";
    GoExecutor.in(project, null)
      .disablePty()
      .withPresentableName(presentableName)
      .withParameters("mod", "graph")
      .withWorkDirectory(myVgoModule.getRoot().getPath())
      .withProcessListener(new ProcessAdapter() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          if (outputType == ProcessOutputTypes.STDOUT) {
            // Each text event is treated as one line: it is trimmed and split on spaces, and
            // anything other than exactly two tokens is dropped.
            List<String> edge = StringUtil.split(event.getText().trim(), " ");
            if (edge.size() == 2) {
              // Looking up both tokens creates their nodes on first sight, so the node set holds
              // only modules that appear in some edge.
              myEdges.add(new VgoDependencyEdge(myNodes.get(edge.get(0)), myNodes.get(edge.get(1))));
            }
          }
        }
      })
      .showNotifications(false, false)
      .executeWithProgress(true, true, result -> {
        // On failure, or if the project has been disposed, the diagram is not updated, and the
        // edges collected so far remain in the model.
        if (result.status != GoExecutor.ExecutionResult.Status.SUCCEEDED || project.isDisposed()) {
          return;
        }

        DiagramBuilder builder = getBuilder();
        // The builder may be missing or already disposed by the time the process ends.
        if (builder != null && !Disposer.isDisposed(builder)) {
          builder.update();
        }
      });
  }

  @Override
  public void rebuild(VgoDependency elementToSelect) {
    cleanUp();
    super.rebuild(elementToSelect);
  }

  @Nullable
  @Override
  public DiagramNode<VgoDependency> addElement(VgoDependency element) {
    return null;
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker() {
    // Uses the PSI modification tracker, so any PSI change marks the model as stale.
    return PsiManager.getInstance(getProject()).getModificationTracker();
  }

  @Override
  public void dispose() {
    cleanUp();
  }

  private void cleanUp() {
    myEdges.clear();
    myNodes.clear();
  }

  @NotNull
  private static VgoDependency dependency(@NotNull String path) {
    return new VgoDependencyImpl(StringUtil.substringBeforeLast(path, "@"),
                                 StringUtil.notNullize(StringUtil.substringAfterLast(path, "@")),
                                 null, null, null);
  }

  private static final class VgoDependencyEdge extends DiagramEdgeBase<VgoDependency> {
    private VgoDependencyEdge(@NotNull VgoDependencyNode source, @NotNull VgoDependencyNode target) {
      super(source, target, DiagramRelationships.DEPENDENCY);
    }
  }

  private final class VgoDependencyNode extends DiagramNodeBase<VgoDependency> {
    private final VgoDependency myDependency;

    private VgoDependencyNode(@NotNull VgoDependency dependency) {
      // An inner class rather than a static one, so each node can reach the enclosing model's
      // provider.
      super(VgoDependencyDataModel.this.getProvider());
      this.myDependency = dependency;
    }

    @NotNull
    @Override
    public String getTooltip() {
      return myDependency.getImportPath();
    }

    @Override
    public Icon getIcon() {
      return AllIcons.Nodes.Package;
    }

    @NotNull
    @Override
    public VgoDependency getIdentifyingElement() {
      return myDependency;
    }
  }
}
