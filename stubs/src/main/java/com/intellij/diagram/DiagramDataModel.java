// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

import java.util.Collection;

import org.jetbrains.concurrency.Promise;

public class DiagramDataModel<T> implements DiagramDataView<T> {
  private final Project project;
  private final DiagramProvider<T> provider;
  private DiagramBuilder builder = new DiagramBuilder();
  private DiagramVisibilityManager visibilityManager;

  public DiagramDataModel(Project project, DiagramProvider<T> provider) {
    this.project = project;
    this.provider = provider;
    this.visibilityManager = provider == null ? null : provider.createVisibilityManager();
  }

  @Override
  public Project getProject() {
    return project;
  }

  public DiagramProvider<T> getProvider() {
    return provider;
  }

  public DiagramBuilder getBuilder() {
    return builder;
  }

  public void setBuilder(DiagramBuilder builder) {
    this.builder = builder;
  }

  public DiagramVisibilityManager getVisibilityManager() {
    return visibilityManager;
  }

  public void setVisibilityManager(DiagramVisibilityManager visibilityManager) {
    this.visibilityManager = visibilityManager;
  }

  /**
   * Always empty here; in the platform each model subclass supplies its nodes.
   */
  @Override
  public Collection<? extends DiagramNode<T>> getNodes() {
    return java.util.List.of();
  }

  @Override
  public Collection<? extends DiagramEdge<T>> getEdges() {
    return java.util.List.of();
  }

  public String getNodeName(DiagramNode<T> node) {
    return null;
  }

  public DiagramNode<T> addElement(T element) {
    return null;
  }

  public void refreshDataModel() {
  }

  public ModificationTracker getModificationTracker() {
    return () -> 0;
  }

  public void dispose() {
  }

  public interface AsyncDataLoader {
    Promise<?> refreshDataModelAsync();
  }

  /** Builds the model again, selecting the element. */
  public void rebuild(T elementToSelect) {
    refreshDataModel();
  }

  /** An edge the user draws between two nodes, or null where the model makes it itself. */
  public DiagramEdge<T> createEdge(DiagramNode<T> from, DiagramNode<T> to) {
    return null;
  }
}
