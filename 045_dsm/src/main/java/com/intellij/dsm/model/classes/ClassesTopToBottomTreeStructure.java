/*
 * Configures the generic top-down tree builder for class nodes. Splitters run by module group,
 * then module, then package, and leaves take their names from the class node. The package splitter
 * is chosen from the settings when the structure is constructed. createNewStructure repeats the
 * same setup for another graph, sharing the settings object and project.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.openapi.module.ModuleGrouper;
import com.intellij.openapi.project.Project;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;

/**
 * The class tree: module groups, then modules, then packages (nested, or flat when the settings
 * say so), then classes.
 */
class ClassesTopToBottomTreeStructure extends TopToBottomTreeStructure<ClassNode> {
  private final DsmViewSettings mySettings;
  private final Project myProject;

  ClassesTopToBottomTreeStructure(@NotNull DataGraph<ClassNode, Integer> graph, @NotNull DsmViewSettings settings, @NotNull Project project) {
    // One grouper is shared by the module group and module splitters, so both levels group modules
    // the same way.
    this(graph, settings, project, ModuleGrouper.instanceFor(project));
  }

  private ClassesTopToBottomTreeStructure(DataGraph<ClassNode, Integer> graph, DsmViewSettings settings, Project project, ModuleGrouper grouper) {
    // Splitter order fixes level order. The flatten choice is read only here, so a later settings
    // change shows only in structures created afterwards.
    super(graph,
          new ModuleGroupSplitter(grouper),
          new ModuleSplitter(grouper),
          settings.isFlattenPackages() ? new FlattenPackagesSplitter() : new PackagesSplitter());
    mySettings = settings;
    myProject = project;
  }

  @Override
  protected String getLeafShortName(ClassNode node) {
    return node.getShortName();
  }

  @NotNull
  @Override
  protected String getLeafFullName(ClassNode node) {
    // The qualified name, for example "a.b.Outer", while the short name is "Outer".
    return node.className;
  }

  @NotNull
  @Override
  public DsmTreeStructure<ClassNode> createNewStructure(DataGraph<ClassNode, Integer> graph) {
    // Goes through the public constructor, so the grouper is fetched again for the project.
    return new ClassesTopToBottomTreeStructure(graph, mySettings, myProject);
  }
}
