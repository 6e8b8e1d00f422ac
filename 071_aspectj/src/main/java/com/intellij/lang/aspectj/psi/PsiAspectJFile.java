package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiJavaFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An AspectJ source file: a Java file whose top-level declarations may be aspects.
 */
public interface PsiAspectJFile extends PsiJavaFile {
  @NotNull
  List<PsiAspect> getAspects();
}
