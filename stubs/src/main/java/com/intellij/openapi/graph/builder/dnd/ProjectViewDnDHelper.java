// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.dnd;

import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.project.Project;

/** Lets project view items be dropped on a graph: each builder's drop support is kept for it. */
public class ProjectViewDnDHelper {
  private final java.util.Map<GraphBuilder<?, ?>, Object> mySupports = new java.util.WeakHashMap<>();

  public static ProjectViewDnDHelper getInstance(Project project) {
    return project.getService(ProjectViewDnDHelper.class);
  }

  public void addProjectViewDnDSupport(GraphBuilder<?, ?> builder, Object support) {
    mySupports.put(builder, support);
  }

  /** The drop support kept for the builder, or null. */
  public Object getProjectViewDnDSupport(GraphBuilder<?, ?> builder) {
    return mySupports.get(builder);
  }
}
