/*
 * Checks that a Java EE artifact element, such as a web application, contains everything its
 * modules need at runtime, and reports each gap as a warning with quick fixes through an
 * ArtifactProblemsHolder. processWebApplication gathers what sits under WEB-INF/classes and
 * WEB-INF/lib into two collectors and passes them to checkDependencies. checkDependencies walks
 * the production runtime order entries of every module those collectors use and looks up each
 * library and Java module dependency in all collectors, including extra ones the caller supplies.
 * A library whose missing jars all have a known relative path gets a classpath warning whose fix
 * adds those paths to the element's manifest classpath. Other gaps become problem objects that
 * register themselves with add, add-recursively, add-all and change-scope fixes.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.ExportableOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderEnumerationHandler;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryType;
import com.intellij.openapi.roots.libraries.LibraryUtil;
import com.intellij.openapi.roots.libraries.PersistentLibraryKind;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.ui.ArtifactEditor;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import com.intellij.util.ArrayUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeArtifactDependenciesChecker {
  /**
   * Passed to every collector and to the directory traversal in processWebApplication.
   */
  protected final ArtifactType myArtifactType;
  private final ArtifactProblemsHolder myManager;
  /**
   * Taken from the problems holder; it supplies the modules and facets providers and resolves the
   * last artifact on a packaging path.
   */
  protected final PackagingElementResolvingContext myContext;

  public JavaeeArtifactDependenciesChecker(ArtifactProblemsHolder manager, ArtifactType artifactType) {
    myContext = manager.getContext();
    myManager = manager;
    myArtifactType = artifactType;
  }

  /**
   * Only the modules used by collectors are checked; availableElementsCollectors count only as
   * places where a dependency may already be present. jarsToRelativePaths maps a library root file
   * to the path written into the manifest classpath of elementWithManifest.
   */
  protected void checkDependencies(LibrariesAndModulesCollector[] collectors,
                                   final CompositePackagingElement<?> elementWithManifest,
                                   final Map<VirtualFile, String> jarsToRelativePaths,
                                   final PackagingElementPath pathToElement, LibrariesAndModulesCollector... availableElementsCollectors) {
    // May be null, in which case the classpath fix falls back to the editor of the current
    // artifact.
    final Artifact artifact = pathToElement.findLastArtifact(myContext);
    // A module used by several collectors, or several times, is checked once per call, because add
    // returns false on a repeat.
    Set<Module> checkedModules = new THashSet<>();
    // Merged so that every lookup for an existing module, library or jar searches both the checked
    // and the merely available collectors.
    LibrariesAndModulesCollector[] allCollectors = ArrayUtil.mergeArrays(collectors, availableElementsCollectors);

    for (LibrariesAndModulesCollector collector : collectors) {
      for (Pair<Module, List<PackagingElement<?>>> pair : collector.getUsedModules()) {
        final Module module = pair.getFirst();
        // The module is marked as checked before the recursion test, so a module that is skipped
        // stays skipped for the rest of the call.
        if (checkedModules.add(module) && shouldProcessRecursively(module)) {
          ModuleRootModel rootModel = myContext.getModulesProvider().getRootModel(module);
          List<MissingElementInArtifactProblem> moduleProblems = new ArrayList<>();
          // Only production, runtime-scope entries are visited; each branch returns true so the
          // enumeration always continues to the next entry.
          rootModel.orderEntries().productionOnly().runtimeOnly().forEach(entry -> {
                if (entry instanceof LibraryOrderEntry) {
                  LibraryOrderEntry libraryEntry = (LibraryOrderEntry)entry;
                  Library library = libraryEntry.getLibrary();
                  // Unresolved libraries, libraries of a kind not suitable for this module, and
                  // libraries already included whole by any collector are not reported.
                  if (library == null || !isSuitableForModule(library, module) || containsLibrary(allCollectors, library)) {
                    return true;
                  }
                  // Libraries recognized as standard Java EE libraries are not required inside the
                  // artifact.
                  if (JavaeeArtifactTypeBase.isStandardJavaeeLibary(library)) {
                    return true;
                  }

                  VirtualFile[] libraryRoots = library.getFiles(OrderRootType.CLASSES);
                  // Class roots already present as single files in some collector are dropped; if
                  // none remain, the library needs no warning.
                  List<VirtualFile> missingRoots = getMissingRoots(allCollectors, libraryRoots);
                  if (!missingRoots.isEmpty()) {
                    List<String> classpath = new ArrayList<>();
                    // The classpath fix is offered only if every missing root has a relative path;
                    // one unknown root turns the case into a missing-library problem instead.
                    boolean allJarsFound = true;
                    for (VirtualFile missingRoot : missingRoots) {
                      String path = jarsToRelativePaths.get(missingRoot);
                      if (path != null) {
                        classpath.add(path);
                      }
                      else {
                        allJarsFound = false;
                      }
                    }
                    if (allJarsFound) {
                      // The joined paths are cut at 50 characters, and the verb follows the count:
                      // one path gives "lib/a.jar is missing from the classpath of 'x'", two give
                      // "lib/a.jar, lib/b.jar are missing from the classpath of 'x'".
                      String message = StringUtil.first(StringUtil.join(classpath, ", "), 50, true) +
                                       (classpath.size() > 1 ? " are " : " is ") + "missing from the classpath of '" + elementWithManifest.getName() + "'";
                      ArtifactProblemQuickFix fix = new ArtifactProblemQuickFix("Add jars to the classpath") {
                        @Override
                        public void performFix(ArtifactEditorContext artifactEditorContext) {
                          final ArtifactEditor artifactEditor = artifact != null ? artifactEditorContext.getOrCreateEditor(artifact)
                                                                                 : artifactEditorContext.getThisArtifactEditor();
                          artifactEditor.addToClasspath(elementWithManifest, classpath);
                        }
                      };
                      // Registered at once against the packaging-element path that brought in the
                      // module, so it never joins the module's add-all fix.
                      myManager.registerWarning(message, "jars-missing-from-classpath", pair.getSecond(), fix);
                    }
                    else {
                      String message = "Library '" + LibraryUtil.getPresentableName(library) + "' required for module '" + module.getName() +
                                       "' is missing from the artifact";
                      // Collected rather than registered, so the add-all fix can be built once the
                      // module's whole list is known.
                      moduleProblems.add(new MissingLibraryInArtifactProblem(module, library, message, libraryEntry, pair.getSecond()));
                    }
                  }
                }
                else if (entry instanceof ModuleOrderEntry) {
                  ModuleOrderEntry moduleOrderEntry = (ModuleOrderEntry)entry;
                  Module dependency = moduleOrderEntry.getModule();
                  // Unresolved module entries and dependencies on non-Java modules are ignored.
                  if (dependency == null || !(ModuleType.get(dependency) instanceof JavaModuleType)) {
                    return true;
                  }

                  // A dependency counts as present if any collector lists it among its used
                  // modules.
                  if (!containsModule(allCollectors, dependency)) {
                    String errorMessage = "Module '" + dependency.getName() + "' required for module '" + module.getName() +
                                          "' is missing from the artifact";
                    moduleProblems.add(new MissingModuleInArtifactProblem(module, dependency, errorMessage, moduleOrderEntry, pair.getSecond()));
                  }
                }
                return true;
              }
          );
          // The add-all fix exists only when a module has two or more problems; with one it stays
          // null and is dropped when the warning is registered. Every problem of the module shares
          // the same fix instance.
          ArtifactProblemQuickFix addAllDependenciesFix = null;
          if (moduleProblems.size() > 1) {
            addAllDependenciesFix = new AddAllDependenciesQuickFix(moduleProblems, module);
          }
          for (MissingElementInArtifactProblem problem : moduleProblems) {
            problem.registerWarning(myManager, addAllDependenciesFix);
          }
        }
      }
    }
  }

  /**
   * Returns false as soon as any applicable handler declines recursive processing; with no
   * applicable handler it returns true.
   */
  private static boolean shouldProcessRecursively(Module module) {
    for (OrderEnumerationHandler.Factory factory : OrderEnumerationHandler.EP_NAME.getExtensions()) {
      if (factory.isApplicable(module)) {
        if (!factory.createHandler(module).shouldProcessDependenciesRecursively()) {
          return false;
        }
      }
    }
    return true;
  }

  private boolean isSuitableForModule(@NotNull Library library, @NotNull Module module) {
    // A library without a kind is always suitable; otherwise its library type decides, using the
    // facets provider of the context.
    PersistentLibraryKind<?> kind = ((LibraryEx)library).getKind();
    if (kind == null) {
      return true;
    }

    return LibraryType.findByKind(kind).isSuitableModule(module, myContext.getFacetsProvider());
  }

  @NotNull
  private static ArtifactProblemQuickFix createSetDependencyScopeFix(final Module module, final OrderEntry entry,
                                                                     final DependencyScope scope) {
    return new ArtifactProblemQuickFix("Change '" + entry.getPresentableName() + "' scope to '" + scope.toString() +
                                       "'") {
        @Override
        public void performFix(ArtifactEditorContext artifactEditorContext) {
          ModifiableRootModel model = artifactEditorContext.getOrCreateModifiableRootModel(module);
          for (OrderEntry orderEntry : model.getOrderEntries()) {
            if (orderEntry.compareTo(entry) == 0) {
              ((ExportableOrderEntry)orderEntry).setScope(scope);
              break;
            }
          }
        }
      };
  }

  /**
   * Linear search over the used modules of each collector, compared with equals.
   */
  private static boolean containsModule(LibrariesAndModulesCollector[] collectors, Module module) {
    for (LibrariesAndModulesCollector collector : collectors) {
      for (Pair<Module, List<PackagingElement<?>>> pair : collector.getUsedModules()) {
        if (pair.getFirst().equals(module)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * True if any collector includes the library as a whole.
   */
  private static boolean containsLibrary(LibrariesAndModulesCollector[] collectors, Library library) {
    for (LibrariesAndModulesCollector collector : collectors) {
      if (collector.getIncludedLibraries().contains(library)) {
        return true;
      }
    }
    return false;
  }

  /**
   * True if any collector includes this file on its own, for example a single jar from a library.
   */
  private static boolean containsLibraryFile(LibrariesAndModulesCollector[] collectors, VirtualFile file) {
    for (LibrariesAndModulesCollector collector : collectors) {
      if (collector.getIncludedLibraryFiles().contains(file)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Keeps the order of the given roots; an empty roots array, or roots that are all present, yield
   * an empty list.
   */
  private static List<VirtualFile> getMissingRoots(LibrariesAndModulesCollector[] collectors, VirtualFile[] roots) {
    List<VirtualFile> notIncludedRoots = new SmartList<>();
    for (VirtualFile root : roots) {
      if (!containsLibraryFile(collectors, root)) {
        notIncludedRoots.add(root);
      }
    }
    return notIncludedRoots;
  }

  /**
   * The two collectors differ only in the boolean passed to their constructor, and each sees only
   * its own WEB-INF subdirectory.
   */
  public void processWebApplication(CompositePackagingElement<?> warRoot,
                                    final PackagingElementPath pathToWar, final Map<VirtualFile, String> jarsToRelativePaths,
                                    LibrariesAndModulesCollector... availableElementsCollectors) {
    LibrariesAndModulesCollector classesCollector = new LibrariesAndModulesCollector(myContext, myArtifactType, false);
    // Children are resolved relative to pathToWar, so nested wars are read at their own location.
    ArtifactUtil.processDirectoryChildren(warRoot, pathToWar, "WEB-INF/classes", myContext, myArtifactType, classesCollector);

    LibrariesAndModulesCollector jarsCollector = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    ArtifactUtil.processDirectoryChildren(warRoot, pathToWar, "WEB-INF/lib", myContext, myArtifactType, jarsCollector);

    // Both WEB-INF collectors are checked, while the caller's collectors only supply elements that
    // are already present.
    checkDependencies(new LibrariesAndModulesCollector[] {classesCollector, jarsCollector}, warRoot, jarsToRelativePaths, pathToWar,
                      availableElementsCollectors);
  }

  /**
   * Applies the fixes of all of one module's problems in a single action.
   */
  private static class AddAllDependenciesQuickFix extends ArtifactProblemQuickFix {
    private final List<MissingElementInArtifactProblem> myProblems;

    AddAllDependenciesQuickFix(List<MissingElementInArtifactProblem> problems, Module module) {
      super("Add all missing dependencies of '" + module.getName() + "' to the artifact");
      myProblems = problems;
    }

    @Override
    public void performFix(ArtifactEditorContext artifactEditorContext) {
      // A problem with a recursive fix adds the dependency with everything it needs; otherwise the
      // problem's own fix adds the single element, as for libraries.
      for (MissingElementInArtifactProblem myProblem : myProblems) {
        ArtifactProblemQuickFix fix = myProblem.getIncludeRecursivelyFix();
        if (fix != null) {
          fix.performFix(artifactEditorContext);
        }
        else {
          myProblem.performFix(artifactEditorContext);
        }
      }
    }
  }

  /**
   * Each problem is itself a quick fix: its performFix adds the missing element, and it keeps the
   * order entry, module and element path needed to register its warning.
   */
  private abstract static class MissingElementInArtifactProblem extends ArtifactProblemQuickFix {
    private final String myProblemTypeId;
    private final ExportableOrderEntry myOrderEntry;
    private final Module myModule;
    private final List<PackagingElement<?>> myModuleElementPath;
    private final String myErrorMessage;

    private MissingElementInArtifactProblem(String actionName, String problemTypeId, ExportableOrderEntry orderEntry, Module module,
                                            List<PackagingElement<?>> moduleElementPath,
                                            String errorMessage) {
      super(actionName);
      myProblemTypeId = problemTypeId;
      myOrderEntry = orderEntry;
      myModule = module;
      myModuleElementPath = moduleElementPath;
      myErrorMessage = errorMessage;
    }

    public void registerWarning(@NotNull ArtifactProblemsHolder problemsHolder, @Nullable ArtifactProblemQuickFix addAllFix) {
      // Both scopes take the entry out of the production runtime enumeration that
      // checkDependencies walks, so after either fix the entry is no longer reported.
      ArtifactProblemQuickFix[] scopeFixes = {
        createSetDependencyScopeFix(myModule, myOrderEntry, DependencyScope.TEST),
        createSetDependencyScopeFix(myModule, myOrderEntry, DependencyScope.PROVIDED)
      };
      // Null fixes are dropped, so the list runs: this problem's add fix, then the recursive fix,
      // then the add-all fix, each only if present; the scope fixes follow.
      List<ArtifactProblemQuickFix> includeFixes =
        ContainerUtil.packNullables(this, getIncludeRecursivelyFix(), addAllFix);
      ArtifactProblemQuickFix[] fixes = ArrayUtil
        .mergeArrays(includeFixes.toArray(new ArtifactProblemQuickFix[0]), scopeFixes);
      problemsHolder.registerWarning(myErrorMessage, myProblemTypeId, myModuleElementPath, fixes);
    }

    @Nullable
    public ArtifactProblemQuickFix getIncludeRecursivelyFix() {
      return null;
    }
  }

  /**
   * A Java module dependency that no collector uses.
   */
  private static class MissingModuleInArtifactProblem extends MissingElementInArtifactProblem {
    private final Module myDependency;

    MissingModuleInArtifactProblem(Module module, Module dependency, String errorMessage,
                                   ModuleOrderEntry moduleOrderEntry, List<PackagingElement<?>> moduleElementPath) {
      super("Add '" + dependency.getName() + "' to the artifact", "module-missing-from-artifact", moduleOrderEntry, module,
            moduleElementPath, errorMessage);
      myDependency = dependency;
    }

    @Override
    public void performFix(ArtifactEditorContext artifactEditorContext) {
      // Adds only the dependency module itself, without its own dependencies.
      artifactEditorContext.getThisArtifactEditor().putModuleIntoDefaultLocation(myDependency);
    }

    @Override
    @Nullable
    public ArtifactProblemQuickFix getIncludeRecursivelyFix() {
      // A new fix instance is returned on each call.
      return new AddModuleDependenciesRecursivelyQuickFix(myDependency);
    }
  }

  /**
   * Adds a module's transitive production runtime dependencies to the current artifact.
   */
  private static class AddModuleDependenciesRecursivelyQuickFix extends ArtifactProblemQuickFix {
    private final Module myModule;

    AddModuleDependenciesRecursivelyQuickFix(Module module) {
      super("Add '" + module.getName() + "' and all its dependencies to the artifact");
      myModule = module;
    }

    @Override
    public void performFix(ArtifactEditorContext artifactEditorContext) {
      // Walks dependencies recursively, without the SDK, using the editor's modules provider;
      // modules are placed first, then libraries.
      OrderEnumerator enumerator = OrderEnumerator.orderEntries(myModule).using(artifactEditorContext.getModulesProvider())
                                                  .productionOnly().runtimeOnly().withoutSdk().recursively();
      enumerator.forEachModule(module -> {
        artifactEditorContext.getThisArtifactEditor().putModuleIntoDefaultLocation(module);
        return true;
      });
      enumerator.forEachLibrary(library -> {
        artifactEditorContext.getThisArtifactEditor().putLibraryIntoDefaultLocation(library);
        return true;
      });
    }
  }

  /**
   * A library whose classes are not all in the artifact and whose missing jars cannot all be
   * reached through the classpath.
   */
  private static class MissingLibraryInArtifactProblem extends MissingElementInArtifactProblem {
    private final Library myLibrary;

    MissingLibraryInArtifactProblem(Module module, Library library, String message, LibraryOrderEntry libraryEntry,
                                    List<PackagingElement<?>> moduleElementPath) {
      super("Add '" + LibraryUtil.getPresentableName(library) + "' to the artifact", "library-missing-from-artifact", libraryEntry, module,
            moduleElementPath, message);
      myLibrary = library;
    }

    @Override
    public void performFix(ArtifactEditorContext artifactEditorContext) {
      artifactEditorContext.getThisArtifactEditor().putLibraryIntoDefaultLocation(myLibrary);
    }
  }
}
