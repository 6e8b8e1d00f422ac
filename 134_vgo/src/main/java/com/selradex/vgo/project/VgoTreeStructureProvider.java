/*
 * Relabels the directory nodes shown under the Go dependencies library in the project tree. When
 * the tree asks for the children of a synthetic library node whose value is a
 * VgoDependenciesLibrary, each child directory whose virtual file is a key in that library's
 * dependency map is swapped for a VgoDependencyNode. All other children pass through unchanged.
 * That node keeps its dependency and, on each presentation update, shows the import path as the
 * label and the version or replacement details as the location string and tooltip.
 */
package com.selradex.vgo.project;

import com.selradex.i18n.GoBundle;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode;
import com.intellij.ide.projectView.impl.nodes.SyntheticLibraryElementNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoTreeStructureProvider implements TreeStructureProvider {
  @NotNull
  @Override
  public Collection<AbstractTreeNode<?>> modify(@NotNull AbstractTreeNode<?> parent,
                                                @NotNull Collection<AbstractTreeNode<?>> children,
                                                ViewSettings settings) {
    if (parent instanceof SyntheticLibraryElementNode && parent.getValue() instanceof VgoLibraryRootsProvider.VgoDependenciesLibrary) {
      Map<VirtualFile, VgoDependency> dependencies = ((VgoLibraryRootsProvider.VgoDependenciesLibrary)parent.getValue()).getDependencies();
      Project project = parent.getProject();
      // Without a project no replacement node can be built, so the children are returned exactly
      // as given.
      if (project == null) {
        return children;
      }
      // ContainerUtil.map keeps the order and count of the children; only matching directory nodes
      // are replaced.
      return ContainerUtil.map(children, node -> {
        // Nodes that are not PsiDirectoryNode give null here, find no dependency and so stay as
        // they are.
        PsiDirectory directory = ObjectUtils.doIfCast(node, PsiDirectoryNode.class, n -> n.getValue());
        VgoDependency dependency = directory != null ? dependencies.get(directory.getVirtualFile()) : null;
        return dependency != null ? new VgoDependencyNode(project, directory, dependency, settings) : node;
      });
    }
    return children;
  }

  @Nullable
  @Override
  public Object getData(@NotNull Collection<AbstractTreeNode<?>> selected, @NotNull String dataId) {
    return null;
  }

  private static class VgoDependencyNode extends PsiDirectoryNode {
    @NotNull private final VgoDependency myDependency;

    VgoDependencyNode(Project project, @NotNull PsiDirectory directory, @NotNull VgoDependency dependency, ViewSettings settings) {
      super(project, directory, settings);
      myDependency = dependency;
    }

    /**
     * Lets the directory node build its default presentation first, then overrides the label with
     * the import path and sets the location string and tooltip from the dependency.
     */
    @Override
    protected void updateImpl(@NotNull PresentationData data) {
      super.updateImpl(data);
      data.setPresentableText(myDependency.getImportPath());
      VgoDependencyImpl dependency = ObjectUtils.tryCast(myDependency, VgoDependencyImpl.class);
      VgoDependencyImpl replace = dependency != null ? dependency.getReplace() : null;
      // A dependency that is not a VgoDependencyImpl, or that has no replacement, shows only its
      // version after the label.
      if (replace == null) {
        data.setLocationString(myDependency.getVersion());
      }
      else {
        String originalVersion = dependency.getOriginalVersion();
        String replacedVersion = replace.getOriginalVersion();

        StringBuilder locationString = new StringBuilder();
        // For example, original v1.0.0 replaced by v1.2.0 gives "v1.0.0 => v1.2.0 " before the
        // replaced text. When the two versions are equal or the replacement version is empty, only
        // "v1.0.0 " is written. When the original version is empty, only the replaced text
        // remains.
        if (StringUtil.isNotEmpty(originalVersion) && StringUtil.isNotEmpty(replacedVersion) && !originalVersion.equals(replacedVersion)) {
          locationString.append(originalVersion).append(" => ").append(replacedVersion).append(" ");
        }
        else if (StringUtil.isNotEmpty(originalVersion)) {
          locationString.append(originalVersion).append(" ");
        }
        locationString.append(GoBundle.message("go.modules.tree.structure.replaced"));
        data.setLocationString(locationString.toString());

        StringBuilder tooltip = new StringBuilder(replace.getImportPath());
        // The tooltip is set only when the replacement has a non-empty import path; otherwise the
        // tooltip from super.updateImpl is kept.
        if (tooltip.length() != 0) {
          if (StringUtil.isNotEmpty(replacedVersion)) {
            tooltip.append(" ").append(replacedVersion);
          }
          data.setTooltip(GoBundle.message("go.modules.tree.structure.replacement", tooltip.toString()));
        }
      }
    }

    /**
     * Joins label, location string and tooltip with single spaces; a missing part prints as "null"
     * through string concatenation.
     */
    public String getTestPresentation() {
      return getPresentation().getPresentableText() + " " + getPresentation().getLocationString() + " " + getPresentation().getTooltip();
    }
  }
}
