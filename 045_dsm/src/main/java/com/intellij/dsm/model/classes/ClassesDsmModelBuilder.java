/*
 * Builds a dependency structure matrix model from compiled .class files in the analysis scope.
 * collectClassFiles walks each module's output directories, keeps only class files whose source
 * file is found and lies in the scope, and groups them by module. buildDsmModel feeds these files
 * module by module to DependencyVisitor while reporting progress. computeGraph then resolves each
 * referenced name to a module and builds a ClassNode graph, which is wrapped with a tree structure
 * into the model. SourcesFinder maps an output-relative class path back to a source file.
 */
package com.intellij.dsm.model.classes;

import com.intellij.analysis.AnalysisScope;
import com.intellij.analysis.BaseClassesAnalysisAction;
import com.intellij.dsm.DsmBundle;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmUserDataKeys;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompilerPaths;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.SmartList;

import gnu.trove.TObjectIntHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaModuleSourceRootTypes;

public class ClassesDsmModelBuilder {
  private static final Logger LOG = Logger.getInstance("#com.intellij.dsm.model.classes.ClassesDsmModelBuilder");

  @NonNls
  static final String CLASS_SUFFIX = ".class";

  private final Project myProject;
  private final AnalysisScope myScope;
  private final ProgressIndicator myProgressIndicator;

  public ClassesDsmModelBuilder(@NotNull final Project project,
                                @NotNull final AnalysisScope scope,
                                @NotNull final ProgressIndicator indicator) {
    myProject = project;
    myScope = scope;
    myProgressIndicator = indicator;
  }

  @Nullable
  public DsmModel<ClassNode> buildDsmModel(@NotNull final DsmViewSettings settings) {
    // A disposed project yields no model.
    if (myProject.isDisposed()) return null;

    final Map<Module, List<File>> classFiles = new HashMap<>();
    final int totalClassCount = collectClassFiles(classFiles);
    if (totalClassCount == 0) {
      // With nothing to analyse, the error dialog is posted to the Swing event thread and no model
      // is returned.
      SwingUtilities.invokeLater(() -> Messages.showErrorDialog(
        myProject,
        DsmBundle.message("no.class.files.were.found.n.dsm.analysis.can.t.be.performed"),
        DsmBundle.message("no.classes.found"))
      );
      return null;
    }

    myProgressIndicator.setIndeterminate(false);
    myProgressIndicator.setText(DsmBundle.message("analyzing.class.files"));
    myProgressIndicator.setFraction(0);

    final DependencyVisitor v = new DependencyVisitor();
    int progress = 0;
    for (Map.Entry<Module, List<File>> entry : classFiles.entrySet()) {
      // The module must be set before its files are processed so every dependency key carries it;
      // computeGraph asserts this.
      v.setCurrentModule(entry.getKey());
      for (File file : entry.getValue()) {
        try {
          // Cancellation ends the build with null rather than a partial model.
          myProgressIndicator.checkCanceled();
        }
        catch (ProcessCanceledException e) {
          return null;
        }

        try {
          v.processFile(file);
        }
        catch (RuntimeException e) {
          // A file that fails is logged and skipped, so one bad class does not stop the analysis.
          LOG.error("failure processing " + file.getAbsolutePath(), e);
        }
        finally {
          // Counted in finally so failed files still advance the bar, e.g. after 50 of 200 files
          // the fraction is 0.25.
          progress++;
          myProgressIndicator.setFraction((double)progress / totalClassCount);
          myProgressIndicator.setText2(v.getCurrentClassName());
        }
      }
    }

    myProgressIndicator.setIndeterminate(true);
    myProgressIndicator.setText(DsmBundle.message("building.dependency.matrix"));

    final ClassesDependencyMap depMap = v.getDependencies();
    final Map<ClassNode, TObjectIntHashMap<String>> map = depMap.getMap();
    final DataGraph<ClassNode, Integer> depGraph = computeGraph(map);

    final DsmTreeStructure<ClassNode> nodesTreeStructure = new ClassesTopToBottomTreeStructure(depGraph, settings, myProject);
    final DsmModelImpl<ClassNode> model = new DsmModelImpl<>(depGraph, nodesTreeStructure, ClassNode.class);
    // The scope travels with the model as user data.
    model.putUserData(DsmUserDataKeys.ANALYSIS_SCOPE, myScope);

    return model;
  }

  /**
   * Maps each class name defined in exactly one module to that module. A name seen in several
   * modules is removed and marked ambiguous. For example, "a.B" in M1 then M2: M1 is stored, then
   * removed with "a.B" marked. A third occurrence is ignored because the name is already marked.
   */
  private DataGraph<ClassNode, Integer> computeGraph(final Map<ClassNode, TObjectIntHashMap<String>> depMap) {
    final Set<String> multipleClasses = new HashSet<>();
    final Map<String, Module> moduleMap = new HashMap<>();
    for (ClassNode node : depMap.keySet()) {
      final Module module = node.module;
      final String className = node.className;
      assert module != null;
      if (moduleMap.containsKey(className)) {
        moduleMap.remove(className);
        multipleClasses.add(className);
      }
      else if (!multipleClasses.contains(className)) {
        moduleMap.put(className, module);
      }
    }

    final DataGraph<ClassNode, Integer> result = new DataGraphImpl<>(depMap.size(), true);
    int v = 0;
    // Node indices follow the key set's iteration order.
    final ClassNode[] allNodes = depMap.keySet().toArray(new ClassNode[0]);
    for (ClassNode node : allNodes) {
      result.setNode(v, node);
      v++;
    }

    final Application application = ApplicationManager.getApplication();
    for (Map.Entry<ClassNode, TObjectIntHashMap<String>> entry : depMap.entrySet()) {
      final ClassNode node = entry.getKey();
      final Module module = node.module;
      assert module != null;
      final TObjectIntHashMap<String> deps = entry.getValue();
      deps.forEachKey((toName) -> {
        // A one-element array lets the read-action lambda below assign the resolved module.
        final Module[] toModule = {moduleMap.get(toName)};

        if (toModule[0] == null) {
          if (!multipleClasses.contains(toName)) return true; // this is external class
          // An ambiguous name is resolved through PSI in the referring module's runtime scope,
          // under a read action, to the module that actually holds the class.
          application.runReadAction(() -> {
            final PsiClass aClass = JavaPsiFacade.getInstance(myProject).findClass(toName, module.getModuleRuntimeScope(false));
            if (aClass == null) return;
            toModule[0] = ModuleUtilCore.findModuleForPsiElement(aClass);
          });
        }

        // References that cannot be tied to a module produce no edge.
        if (toModule[0] == null) return true;

        // The edge weight is the number of references counted by the visitor.
        result.insert(node, new ClassNode(toName, toModule[0]), deps.get(toName));
        return true;
      });
    }
    return result;
  }


  /**
   * Runs once indexing is finished, as the PSI lookups in SourcesFinder require, and inside a read
   * action. For every scope module it scans the production output and, if the scope includes
   * tests, the test output. The test output is skipped when it is the same directory, so no file
   * is counted twice. Returns the number of accepted class files.
   */
  private int collectClassFiles(final Map<Module, List<File>> classFiles) {
    final int[] totalFiles = {0};
    DumbService.getInstance(myProject).runReadActionInSmartMode(() -> {
      myProgressIndicator.setIndeterminate(true);
      myProgressIndicator.setText(DsmBundle.message("collecting.class.files"));

      for (Module module : BaseClassesAnalysisAction.getScopeModules(myScope)) {

        final SourcesFinder finder = new SourcesFinder(module);

        final String production = CompilerPaths.getModuleOutputPath(module, false);
        final File productionRoot = production != null ? new File(production) : null;

        if (productionRoot != null) {
          totalFiles[0] += collectClassFiles("", productionRoot, false, finder, classFiles);
        }

        if (myScope.isIncludeTestSource()) {
          final String tests = CompilerPaths.getModuleOutputPath(module, true);
          if (tests != null) {
            final File testRoot = new File(tests);
            if (!FileUtil.filesEqual(testRoot, productionRoot)) {
              totalFiles[0] += collectClassFiles("", testRoot, true, finder, classFiles);
            }
          }
        }
      }
    });
    return totalFiles[0];
  }

  /**
   * Holds one module's Java source roots, split into production and test roots. Each root is
   * paired with its package prefix in path form with a trailing slash, e.g. "com.foo" becomes
   * "com/foo/".
   */
  private static class SourcesFinder {

    private final Module myModule;
    private final Collection<Pair<VirtualFile, String>> myProductionRoots = new SmartList<>();
    private final Collection<Pair<VirtualFile, String>> myTestRoots = new SmartList<>();
    private final GlobalSearchScope myProductionScope;
    private final GlobalSearchScope myTestScope;

    SourcesFinder(final Module module) {
      myModule = module;
      myProductionScope = myModule.getModuleScope(false);
      // The test scope excludes production files, so a test lookup cannot resolve to a production
      // class.
      myTestScope = myModule.getModuleScope(true).intersectWith(GlobalSearchScope.notScope(myProductionScope));
      
      final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
      for (ContentEntry entry : rootManager.getContentEntries()) {
        for (SourceFolder folder : entry.getSourceFolders(JavaModuleSourceRootTypes.SOURCES)) {
          final VirtualFile srcRoot = folder.getFile();
          if (srcRoot == null) {
            continue;
          }
          final Collection<Pair<VirtualFile, String>> container = folder.isTestSource()? myTestRoots : myProductionRoots;
          String prefix = folder.getPackagePrefix().replace('.', '/');
          if (!prefix.isEmpty() && !prefix.endsWith("/")) {
            prefix += "/";
          }
          container.add(Pair.create(srcRoot, prefix));
        }
      }
    }

    Module getModule() {
      return myModule;
    }

    /**
     * Takes a path without extension, e.g. "com/foo/Bar$Inner", and splits it into the directory
     * "com/foo" and the name "Bar$Inner". Each root whose prefix starts that directory has the
     * prefix removed; a root with prefix "com/" is searched under "foo". If no source directory
     * matches, the class is looked up by qualified name through PSI.
     */
    VirtualFile findSourceFile(String relativePath, boolean inTests) {
      final Collection<Pair<VirtualFile, String>> roots = inTests ? myTestRoots : myProductionRoots;
      // A module without roots of the requested kind yields null before any PSI search.
      if (roots.isEmpty()) {
        return null;
      }
      final int idx = relativePath.lastIndexOf("/");
      final String parentDirPath = idx >= 0 ? relativePath.substring(0, idx) : "";
      final String className = idx >= 0 ? relativePath.substring(idx + 1) : relativePath;
      for (Pair<VirtualFile, String> root : roots) {
        final String prefix = root.second;
        String dirPath = parentDirPath;
        if (!prefix.isEmpty()) {
          if (!parentDirPath.startsWith(prefix)) {
            continue;
          }
          dirPath = parentDirPath.substring(prefix.length());
        }
        final VirtualFile parentDir = root.first.findFileByRelativePath(dirPath);
        if (parentDir == null) {
          continue;
        }
        final VirtualFile srcFile = findFileByClassName(parentDir, className);
        if (srcFile != null) {
          return srcFile;
        }
      }
      // try getting all possible vfs information through psi
      JavaPsiFacade facade = JavaPsiFacade.getInstance(myModule.getProject());
      final GlobalSearchScope scope = inTests? myTestScope : myProductionScope;
      // Nested names are retried outward, e.g. "com.foo.Bar$Inner$1", then "com.foo.Bar$Inner",
      // then "com.foo.Bar", and null once no "$" is left.
      String qName = relativePath.replace('/', '.');
      while (true) {
        final PsiClass aClass = facade.findClass(qName, scope);
        if (aClass != null) {
          final PsiFile containingFile = aClass.getOriginalElement().getContainingFile();
          final VirtualFile srcFile = containingFile != null? containingFile.getVirtualFile() : null;
          if (srcFile != null) {
            return srcFile;
          }
        }
        final int dollarIndex = qName.lastIndexOf("$");
        if (dollarIndex < 0) {
          return null;
        }
        qName = qName.substring(0, dollarIndex);
      }
    }

    @Nullable
    private static VirtualFile findFileByClassName(VirtualFile parent, String className) {
      String name = className;
      while (true) {
        for (VirtualFile file : parent.getChildren()) {
          if (file.isDirectory()) {
            continue;
          }
          if (FileUtil.PATH_HASHING_STRATEGY.equals(name, file.getNameWithoutExtension())) {
            return file;
          }
        }
        final int dollarIndex = name.lastIndexOf("$");
        if (dollarIndex < 0) {
          return null;
        }
        name = name.substring(0, dollarIndex);
      }
    }
  }

  /**
   * Groups class files per module, creating the list on the module's first file.
   */
  private static void addFile(File classFile, Module m, Map<Module, List<File>> files) {
    List<File> moduleFiles = files.get(m);
    if (moduleFiles == null) {
      moduleFiles = new ArrayList<>();
      files.put(m, moduleFiles);
    }
    moduleFiles.add(classFile);
  }

  /**
   * Walks the directory tree and returns how many class files were accepted. The relative path is
   * built as it goes, e.g. "com/foo/Bar.class". An entry that listFiles cannot list is treated as
   * a file. It counts only if its path ends in ".class" and a source file is found that lies in
   * the scope.
   */
  private int collectClassFiles(final String relativePath, File file, boolean isTests, SourcesFinder finder, Map<Module, List<File>> container){
    int collected = 0;
    final File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        // The root call passes an empty path, so child paths get no leading slash.
        collected += collectClassFiles(relativePath.isEmpty()? child.getName() : relativePath + "/" + child.getName(), child, isTests, finder, container);
      }
    }
    else if (relativePath.endsWith(CLASS_SUFFIX)) {
      final String path = relativePath.substring(0, relativePath.length() - CLASS_SUFFIX.length());
      final VirtualFile srcFile = finder.findSourceFile(path, isTests);
      if (srcFile != null && myScope.contains(srcFile)) {
        addFile(file, finder.getModule(), container);
        collected++;
      }
    }
    return collected;
  }
}
