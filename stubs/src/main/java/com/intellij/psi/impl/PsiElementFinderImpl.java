// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

/**
 * The host's own finder of the project's Java classes: those of the .java files under its modules' content roots, each
 * file as the project's {@link PsiManager} gives it (read again once it has changed). The launcher registers it first among the
 * element finders.
 */
public class PsiElementFinderImpl extends PsiElementFinder {
  private final Map<String, Map.Entry<Long, PsiJavaFileImpl>> myFiles = new HashMap<>();

  /** The project's Java files: those under its modules' content roots, each read once until it changes. */
  public synchronized List<PsiJavaFileImpl> files() {
    List<PsiJavaFileImpl> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(host.Registry.project()).getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
        if (root == null || !new File(root.getPath()).isDirectory()) continue;
        try (var paths = Files.walk(Path.of(root.getPath()))) {
          for (Path path : paths.filter(p -> p.toString().endsWith(".java") && Files.isRegularFile(p)).toList()) {
            long stamp = Files.getLastModifiedTime(path).to(java.util.concurrent.TimeUnit.NANOSECONDS);
            Map.Entry<Long, PsiJavaFileImpl> known = myFiles.get(path.toString());
            if (known == null || known.getKey() != stamp) {
              VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(path.toFile());
              if (file == null) continue;
              // the manager's copy, so that a class found here is the one of the file the manager gives
              if (!(PsiManager.getInstance(host.Registry.project()).findFile(file) instanceof PsiJavaFileImpl javaFile)) continue;
              known = Map.entry(stamp, javaFile);
              myFiles.put(path.toString(), known);
            }
            if (!result.contains(known.getValue())) result.add(known.getValue());
          }
        }
        catch (IOException | java.io.UncheckedIOException ignored) {
        }
      }
    }
    return result;
  }

  private List<PsiClass> classes(GlobalSearchScope scope) {
    List<PsiClass> result = new ArrayList<>();
    for (PsiJavaFileImpl file : files()) {
      if (scope != null && file.getVirtualFile() != null && !scope.contains(file.getVirtualFile())) continue;
      Deque<PsiClass> classes = new ArrayDeque<>(List.of(file.getClasses()));
      while (!classes.isEmpty()) {
        PsiClass psiClass = classes.pop();
        result.add(psiClass);
        classes.addAll(List.of(psiClass.getInnerClasses()));
      }
    }
    return result;
  }

  @Override
  public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
    PsiClass[] found = findClasses(qualifiedName, scope);
    return found.length == 0 ? null : found[0];
  }

  @Override
  public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
    return classes(scope).stream().filter(c -> qualifiedName.equals(c.getQualifiedName())).toArray(PsiClass[]::new);
  }

  /** The top-level classes of the files of the package. */
  @Override
  public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
    return classes(scope).stream()
      .filter(c -> c.getContainingClass() == null && ((PsiJavaFile)c.getContainingFile()).getPackageName().equals(psiPackage.getQualifiedName()))
      .toArray(PsiClass[]::new);
  }

  /** The packages of the files directly below the package. */
  @Override
  public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
    String prefix = psiPackage.getQualifiedName().isEmpty() ? "" : psiPackage.getQualifiedName() + ".";
    Set<String> names = new TreeSet<>();
    for (PsiJavaFileImpl file : files()) {
      String name = file.getPackageName();
      if (name.startsWith(prefix) && name.length() > prefix.length()) {
        int dot = name.indexOf('.', prefix.length());
        names.add(dot < 0 ? name : name.substring(0, dot));
      }
    }
    return names.stream().map(name -> new PsiPackage() {
      @Override
      public String getQualifiedName() {
        return name;
      }

      @Override
      public String getName() {
        return name.substring(name.lastIndexOf('.') + 1);
      }
    }).toArray(PsiPackage[]::new);
  }
}
