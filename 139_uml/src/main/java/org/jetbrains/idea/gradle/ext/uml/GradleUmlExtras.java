/*
 * Adjusts the generic diagram behaviour for the Gradle dependency diagram. It turns off the source
 * and delete actions, derives a diagram file name from the element name, answers a help-topic data
 * request, and supplies a left-to-right layered layout.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.extras.custom.CommonDiagramExtras;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.layout.LayoutOrientation;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.layout.hierarchic.HierarchicGroupLayouter;
import com.intellij.openapi.graph.settings.GraphSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GradleUmlExtras extends CommonDiagramExtras<GradleElement> {

  @Override
  public boolean isSourceActionsImplemented() {
    return false;
  }

  @Override
  public boolean isDeleteActionImplemented() {
    return false;
  }

  @Override
  public @Nullable String suggestDiagramFileName(GradleElement element) {
    // Strips every colon from the element name, so a name like ":app:core" becomes "appcore".
    return StringUtil.replace(element.getName(), ":", "");
  }

  @Nullable
  @Override
  public Object getData(@NotNull String dataId,
                        List<DiagramNode<GradleElement>> umlNodes,
                        DiagramBuilder builder) {
    // Only the help-id key gets an answer; every other data id falls through to null.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.uml.gradle.dependencies.diagram";
    }
    return null;
  }

  @Nullable
  @Override
  public Layouter getCustomLayouter(GraphSettings settings, Project project) {
    // Builds a hierarchic group layout laid out left to right, with at least 20 units between
    // nodes and between layers.
    HierarchicGroupLayouter layouter = GraphManager.getGraphManager().createHierarchicGroupLayouter();
    layouter.setOrientationLayouter(GraphManager.getGraphManager().createOrientationLayouter(LayoutOrientation.LEFT_TO_RIGHT));
    layouter.setMinimalNodeDistance(20);
    layouter.setMinimalLayerDistance(20);
    // Layers are assigned by breadth-first search from the graph's roots, so each node's layer
    // follows its distance in dependency steps.
    layouter.setLayerer(GraphManager.getGraphManager().createBFSLayerer());
    return layouter;
  }
}
