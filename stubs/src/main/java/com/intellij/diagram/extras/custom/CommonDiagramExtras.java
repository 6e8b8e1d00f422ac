// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.extras.custom;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.settings.GraphSettings;
import com.intellij.openapi.project.Project;

import java.util.List;

public class CommonDiagramExtras<T> extends DiagramExtras<T> {
  public static final DiagramCategory PATH_TO_ROOT = new DiagramCategory("Path to root");

  public boolean isSourceActionsImplemented() {
    return true;
  }

  public boolean isDeleteActionImplemented() {
    return true;
  }

  public String suggestDiagramFileName(T element) {
    return null;
  }

  public Object getData(String dataId, List<DiagramNode<T>> nodes, DiagramBuilder builder) {
    return null;
  }

  public Layouter getCustomLayouter(GraphSettings settings, Project project) {
    return null;
  }
}
