/*
 * Adds Go module dependencies to the project as synthetic libraries and reports the directories to
 * watch for them, in both cases only when module integration is enabled. For each Go module, the
 * registry's modules and their dependencies yield one library per module, whose source roots are
 * the valid dependency roots. One further library spans every module's dependencies root and
 * exposes only go.mod files from it. Both library types narrow their contents through exclude
 * conditions rather than exposing every file under their roots.
 */
package com.selradex.vgo.project;

import com.selradex.GoFileType;
import com.selradex.project.GoSyntheticLibrary;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoLibraryRootsProvider extends AdditionalLibraryRootsProvider {
  @NotNull
  @Override
  public Collection<VirtualFile> getRootsToWatch(@NotNull Project project) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return Collections.emptyList();
    // A set, so a root shared by several modules or dependencies is reported once.
    Collection<VirtualFile> result = new HashSet<>();
    Collection<Module> modules = GoSdkUtil.getGoModules(project);
    for (Module module : modules) {
      // Each Go module's dependencies root is watched alongside the roots of individual
      // dependencies, and a null root is skipped.
      ContainerUtil.addIfNotNull(result, VgoUtil.getDependenciesRoot(project, module));
    }
    for (Collection<VgoDependency> dependencies : getModuleDependencies(project, modules).values()) {
      dependencies.stream().map(VgoDependency::getRoot).filter(Objects::nonNull).forEach(result::add);
    }
    return result;
  }

  @NotNull
  @Override
  public Collection<SyntheticLibrary> getAdditionalProjectLibraries(@NotNull Project project) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return Collections.emptySet();
    Collection<SyntheticLibrary> result = new HashSet<>();
    Collection<Module> modules = GoSdkUtil.getGoModules(project);
    // Project content roots are passed as exclusions, so project sources are excluded from each
    // dependency library.
    VirtualFile[] contentRoots = ProjectRootManager.getInstance(project).getContentRoots();
    for (Map.Entry<VgoModule, Collection<VgoDependency>> entry : getModuleDependencies(project, modules).entrySet()) {
      result.add(new VgoDependenciesLibrary(entry.getKey().getImportPath(), entry.getValue(), contentRoots));
    }
    // Modules without a dependencies root are dropped by the not-null mapping.
    Set<VirtualFile> dependencyRoots = ContainerUtil.map2SetNotNull(modules, module -> VgoUtil.getDependenciesRoot(project, module));
    result.add(new VgoModFilesLibrary(dependencyRoots));
    return result;
  }

  private static Map<VgoModule, Collection<VgoDependency>> getModuleDependencies(@NotNull Project project,
                                                                                 @NotNull Collection<Module> modules) {
    // Keyed by VgoModule, so a module reported for several IDE modules ends up as one entry, the
    // last one put.
    Map<VgoModule, Collection<VgoDependency>> result = new HashMap<>();
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    for (Module module : modules) {
      for (VgoModule vgoModule : registry.getModules(module)) {
        result.put(vgoModule, vgoModule.getDependencies());
      }
    }
    return result;
  }

  /**
   * Library exposing the roots of one module's dependencies, keeping the dependency for each root
   * for lookup through getDependencies.
   */
  static final class VgoDependenciesLibrary extends GoSyntheticLibrary implements ItemPresentation {
    @NotNull private final String myModuleName;
    @NotNull private final Map<VirtualFile, VgoDependency> myDependencies;
    @NotNull private final Set<VirtualFile> myExclusions;

    private VgoDependenciesLibrary(@NotNull String moduleName,
                                   @NotNull Collection<VgoDependency> dependencies,
                                   VirtualFile @NotNull [] exclusions) {
      myModuleName = moduleName;
      // Dependencies with a missing or invalid root are dropped, each remaining root maps to its
      // dependency, and the resulting view is unmodifiable.
      myDependencies =
        Collections.unmodifiableMap(JBIterable.from(dependencies)
                                      .filter(d -> d.getRoot() != null && d.getRoot().isValid())
                                      .toMap(VgoDependency::getRoot, d -> d));
      myExclusions = ContainerUtil.newHashSet(exclusions);
    }

    @NotNull
    @Override
    public Collection<VirtualFile> getSourceRoots() {
      return myDependencies.keySet();
    }

    @NotNull
    @Override
    public Set<VirtualFile> getExcludedRoots() {
      return myExclusions;
    }

    @NotNull
    @Override
    public Condition<VirtualFile> getExcludeFileCondition() {
      // keep only go.mod and Go source files that are not ignored
      return f -> {
        // Directories are never excluded, so nested files are still reached; a file is excluded
        // when GoUtil ignores its name or when it is neither go.mod nor a Go file, so README.md is
        // excluded while main.go and go.mod stay unless that check ignores them.
        if (f.isDirectory()) return false;
        return GoUtil.fileToIgnore(f.getNameSequence()) || !"go.mod".contentEquals(f.getNameSequence()) &&
                                                           FileTypeManager.getInstance().getFileTypeByFileName(f.getNameSequence()) != GoFileType.INSTANCE;
      };
    }

    @NotNull
    @Override
    public String getPresentableText() {
      return "Go Modules <" + myModuleName + ">";
    }

    @Nullable
    @Override
    public String getLocationString() {
      return null;
    }

    @NotNull
    @Override
    public Icon getIcon(boolean unused) {
      return AllIcons.Nodes.PpLib;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      VgoDependenciesLibrary library = (VgoDependenciesLibrary)o;
      // Compares module name and root set only; versions, dependency objects and exclusions do not
      // affect equality.
      return myModuleName.equals(library.myModuleName) && myDependencies.keySet().equals(library.myDependencies.keySet());
    }

    @Override
    public int hashCode() {
      return Objects.hash(myModuleName, myDependencies.keySet());
    }

    @NotNull
    public Map<VirtualFile, VgoDependency> getDependencies() {
      return myDependencies;
    }
  }

  /**
   * Library over each module's dependencies root that exposes only go.mod files.
   */
  private static final class VgoModFilesLibrary extends GoSyntheticLibrary {
    @NotNull private final Collection<VirtualFile> myRoots;

    private VgoModFilesLibrary(@NotNull Collection<VirtualFile> roots) {
      // Invalid roots are dropped once at construction, and roots that become invalid later stay
      // in the list.
      myRoots = ContainerUtil.filter(roots, VirtualFile::isValid);
    }

    @NotNull
    @Override
    public Collection<VirtualFile> getSourceRoots() {
      return myRoots;
    }

    @NotNull
    @Override
    public Condition<VirtualFile> getExcludeFileCondition() {
      // keep only go.mod files
      return f -> {
        // Directories stay included so go.mod files in subdirectories are still reached.
        if (f.isDirectory()) return false;
        return !"go.mod".contentEquals(f.getNameSequence());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      VgoModFilesLibrary library = (VgoModFilesLibrary)o;
      return myRoots.equals(library.myRoots);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myRoots);
    }
  }
}
