/*
 * Supplies a tree model of artifacts. An invisible root node lists one node per artifact in the
 * structure's artifact list. Each artifact node lists as children the artifacts that its own
 * packaging layout includes, and these children are computed anew on every getChildren call. Both
 * node classes are inner classes that take the project from the enclosing structure, so they can
 * only be created through an instance of it. No tree structure providers are applied, and commit
 * does nothing.
 */
package com.intellij.javaee.view.artifact;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.ide.util.treeView.AbstractTreeStructureBase;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.DefaultPackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.ArtifactElementType;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArtifactsTreeStructure extends AbstractTreeStructureBase {
  private final ArtifactsTreeRootNode myRootElement;
  private final Project myProject;
  /**
   * getArtifacts returns this same mutable list, so the root shows whatever callers have added to
   * it by the time getChildren is next called.
   */
  private final List<Artifact> myArtifacts;

  public ArtifactsTreeStructure(final Project project) {
    super(project);
    myProject = project;
    myRootElement = new ArtifactsTreeRootNode();
    myArtifacts = new LinkedList<>();
  }

  @Override
  public List<TreeStructureProvider> getProviders() {
    // An empty provider list means nothing rewrites the children that the nodes return.
    return Collections.emptyList();
  }

  private Project doGetProject() {
    return myProject;
  }

  @NotNull
  public Object getRootElement() {
    return myRootElement;
  }

  public void commit() {
  }

  public boolean hasSomethingToCommit() {
    return false;
  }

  public List<Artifact> getArtifacts() {
    return myArtifacts;
  }

  public class ArtifactsTreeRootNode extends AbstractTreeNode<Object> {
    public ArtifactsTreeRootNode() {
      // The root wraps a fresh plain Object as its value, so it carries no domain value, and its
      // update leaves the presentation untouched.
      super(doGetProject(), new Object());
    }

    @NotNull
    public Collection<? extends AbstractTreeNode> getChildren() {
      // One ArtifactNode is created per list entry, in list order; an empty list yields a root
      // with no children.
      final Collection<ArtifactNode> result = new ArrayList<>();
      for (Artifact artifact : getArtifacts()) {
        result.add(new ArtifactNode(artifact));
      }
      return result;
    }

    protected void update(@NotNull final PresentationData presentation) {
    }
  }

  public class ArtifactNode extends AbstractTreeNode<Artifact> implements ServersTreeNode {
    public ArtifactNode(@NotNull final Artifact value) {
      super(doGetProject(), value);
    }

    @NotNull
    public Collection<? extends AbstractTreeNode> getChildren() {
      final List<ArtifactNode> result = new ArrayList<>();
      // One resolving context is shared by the whole traversal, so every included artifact
      // reference is resolved against this project.
      final DefaultPackagingElementResolvingContext context = new DefaultPackagingElementResolvingContext(myProject);
      ArtifactUtil.processPackagingElements(getValue().getRootElement(), ArtifactElementType.ARTIFACT_ELEMENT_TYPE,
                                            new PackagingElementProcessor<ArtifactPackagingElement>() {
                                              @Override
                                              public boolean process(@NotNull final ArtifactPackagingElement element,
                                                                     @NotNull PackagingElementPath path) {
                                                // References that findArtifact cannot resolve return
                                                // null and are skipped rather than shown as nodes.
                                                final Artifact artifact = element.findArtifact(context);
                                                if (artifact != null) {
                                                  result.add(new ArtifactNode(artifact));
                                                }
                                                // Returning true keeps the traversal going, so every
                                                // artifact element in the layout is visited.
                                                return true;
                                              }
                                            }, context, false, getValue().getArtifactType());
      return result;
    }

    /**
     * The node's label is the artifact name, and its icon comes from the artifact's type.
     */
    protected void update(@NotNull final PresentationData presentation) {
      presentation.setPresentableText(getValue().getName());
      presentation.setIcon(getValue().getArtifactType().getIcon());
    }
  }
}
