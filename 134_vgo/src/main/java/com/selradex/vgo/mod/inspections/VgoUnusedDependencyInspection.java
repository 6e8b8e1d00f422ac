/*
 * Flags require entries in go.mod whose module is not imported by any Go file owned by this
 * module, and offers a quick fix that syncs dependencies. Each resolvable require spec is checked
 * against the import index within the go.mod directory. Importers that sit inside nested modules
 * do not count. The set of module root paths and the current module are computed once and cached
 * on the inspection session, so every visited spec reuses them.
 */
package com.selradex.vgo.mod.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.index.GoImportIndex;
import com.selradex.util.GoUtil;
import com.selradex.vgo.imports.VgoSyncDependencyFix;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoRequireDirective;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.selradex.vgo.mod.psi.impl.VgoReference;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoUnusedDependencyInspection extends LocalInspectionTool {
  /**
   * Holds the paths of the root directories of every vgo module in the IDE module. The
   * nearest-enclosing-root walk looks its paths up here.
   */
  private static final Key<Set<String>> MODULES_ROOTS = Key.create("VGO_MODULES_ROOTS");
  private static final Key<VgoModule> CURRENT_MODULE = Key.create("VGO_CURRENT_MODULE");
  private static final Pattern INDIRECT_COMMENT_PATTERN = Pattern.compile("//[ \t]*indirect.*");

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return new VgoVisitor() {
      @Override
      public void visitModuleSpec(@NotNull VgoModuleSpec moduleSpec) {
        super.visitModuleSpec(moduleSpec);
        // A spec is checked only if it has a VgoReference whose file reference set resolves;
        // unresolved modules are never reported as unused.
        FileReference reference = ContainerUtil.find(moduleSpec.getReferences(), ref -> ref instanceof VgoReference);
        if (reference == null || reference.getFileReferenceSet().resolve() == null) return;

        PsiElement parent = moduleSpec.getParent();
        // Specs under replace or exclude directives are ignored; only required modules can be
        // unused.
        if (parent instanceof VgoRequireDirective && checkIfDependencyIsUnused(moduleSpec)) {
          VgoModule currentModule = getCurrentModule();
          // Without a current module the quick fix has nothing to sync, so no problem is
          // registered.
          if (currentModule == null) return;

          VgoRequireDirective require = (VgoRequireDirective)parent;
          // A single-line require without parentheses highlights the whole directive, while an
          // entry inside a require block highlights only its own spec.
          holder.registerProblem(
            require.getLparen() == null ? require : moduleSpec, GoBundle.message("go.inspection.problem.unused.dependency"),
            ProblemHighlightType.LIKE_UNUSED_SYMBOL,
            new LocalQuickFix[]{new VgoSyncDependencyFix(currentModule)}
          );
        }
      }

      // The visitor treats a true result as unused. Any missing file, module or root data answers
      // false, so uncertain cases are never reported.
      private boolean checkIfDependencyIsUnused(@NotNull VgoModuleSpec moduleSpec) {
        // Entries marked // indirect are needed only transitively and are never flagged.
        if (hasIndirectComment(moduleSpec)) return false;
        VirtualFile currentFile = holder.getFile().getVirtualFile();
        if (currentFile == null) return false;
        // The directory holding go.mod is taken as the root of the current module.
        VirtualFile moduleRootDirectory = currentFile.getParent();
        Set<String> moduleRoots = getModulesRoots();
        if (moduleRoots == null) return false;
        GlobalSearchScope scope = GlobalSearchScopesCore.directoryScope(holder.getProject(), moduleRootDirectory, true);
        // Quotes are stripped so the bare module path can be used as an import prefix, e.g.
        // "\"example.com/x\"" becomes example.com/x.
        String unquotedDependencyName = StringUtil.unquoteString(moduleSpec.getIdentifier().getText());
        // an importing file counts only if its nearest enclosing module root is the current one
        return GoImportIndex
          .processFilesContainingImportPrefix(scope, unquotedDependencyName, candidate -> {
            VirtualFile dir = candidate.getParent();
            while (dir != null) {
              String path = dir.getPath();
              // With go.mod at /p and a nested module at /p/sub, /p/sub/a.go reaches /p/sub first
              // and returns true, so the search goes on; /p/b.go reaches /p and returns false,
              // which stops the search.
              if (moduleRoots.contains(path)) return !moduleRootDirectory.getPath().equals(path);
              dir = dir.getParent();
            }
            // A file with no known root above it does not count as an importer.
            return true;
          });
      }

      @Nullable
      private Set<String> getModulesRoots() {
        // A null value means this session has not computed the roots yet; from then on the stored
        // set is reused.
        Set<String> modulesRoots = session.getUserData(MODULES_ROOTS);
        if (modulesRoots == null) {
          Module module = GoUtil.module(holder.getFile());
          // Files outside any IDE module give null, so checkIfDependencyIsUnused answers false.
          if (module == null) return null;
          modulesRoots = ContainerUtil.map2Set(VgoModulesRegistry.getInstance(holder.getProject()).getModules(module),
                                               m -> m.getRoot().getPath());
          session.putUserData(MODULES_ROOTS, modulesRoots);
        }
        return modulesRoots;
      }

      @Nullable
      private VgoModule getCurrentModule() {
        VgoModule vgoModule = session.getUserData(CURRENT_MODULE);
        if (vgoModule == null) {
          Module module = GoUtil.module(holder.getFile());
          if (module == null) return null;
          vgoModule = VgoModulesRegistry.getInstance(holder.getProject()).findVgoModule(module, holder.getFile().getVirtualFile());
          // If no vgo module is found, null is stored and the lookup runs again on the next
          // problem.
          session.putUserData(CURRENT_MODULE, vgoModule);
        }
        return vgoModule;
      }
    };
  }

  /**
   * Only the spec's last child is examined, so an indirect comment has to end the spec to count.
   */
  public static boolean hasIndirectComment(@NotNull VgoModuleSpec moduleSpec) {
    PsiElement child = moduleSpec.getLastChild();
    return child instanceof PsiComment && INDIRECT_COMMENT_PATTERN.matcher(child.getText()).matches();
  }
}
