/*
 * Finds the compiled .class file for a JVM class name inside the project's module output folders
 * and serves it as a ClassProvider. findClassFile resolves the name to a PsiClass, then to its
 * module, then to that module's compiler settings, and checks the production output before the
 * test output. Both contains and getInputStream repeat the whole lookup on every call, with no
 * caching.
 */
package com.intellij.zkm.bytecode;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.CompilerModuleExtension;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.ClassUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ProjectClasses implements ClassProvider {
    private final Project myProject;

    ProjectClasses(Project project) {
        myProject = project;
    }

    @Override
    public boolean contains(@NotNull String className) {
        return findClassFile(className) != null;
    }

    private @Nullable VirtualFile findClassFile(@NotNull String className) {
        PsiClass psiClass = ClassUtil.findPsiClassByJVMName(PsiManager.getInstance(myProject), className);
        if (psiClass == null) {
            return null;
        }
        Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
        if (module == null) {
            return null;
        }
        CompilerModuleExtension extension = CompilerModuleExtension.getInstance(module);
        if (extension == null) {
            return null;
        }
        // Example: "com.foo.Bar" becomes "com/foo/Bar.class"; a JVM nested name such as
        // "com.foo.Outer$Inner" keeps its '$', giving "com/foo/Outer$Inner.class".
        String classFilePath = className.replace('.', '/') + ".class";
        VirtualFile outputPath = extension.getCompilerOutputPath();
        // A null output path or a missing file falls through to the test output folder.
        VirtualFile classFile = outputPath == null ? null : outputPath.findFileByRelativePath(classFilePath);
        if (classFile != null) {
            return classFile;
        }
        VirtualFile outputPathForTests = extension.getCompilerOutputPathForTests();
        return outputPathForTests == null ? null : outputPathForTests.findFileByRelativePath(classFilePath);
    }

    @Override
    public @NotNull InputStream getInputStream(@NotNull String className) throws IOException {
        VirtualFile classFile = findClassFile(className);
        if (classFile == null) {
            // Throws the unchecked NoSuchElementException rather than an IOException, so callers
            // should check contains first or catch it.
            throw new NoSuchElementException(className);
        }
        return classFile.getInputStream();
    }
}
