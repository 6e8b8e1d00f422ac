// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.intellij.plugins.intelliLang.inject.config.BaseInjection;

import java.util.ArrayList;
import java.util.List;

/** The language injections a project keeps. */
public class Configuration {
  private final List<BaseInjection> myInjections = new ArrayList<>();

  /** The project's injections (those {@link org.intellij.plugins.intelliLang.inject.InjectorUtils#getEditableInstance} keeps). */
  public static Configuration getProjectInstance(Project project) {
    return org.intellij.plugins.intelliLang.inject.InjectorUtils.getEditableInstance(project);
  }

  /** The injections of the support of that id. */
  public synchronized List<BaseInjection> getInjections(String injectorId) {
    return myInjections.stream().filter(i -> i.getSupportId().equals(injectorId)).toList();
  }

  /** The kept injection equal to the given one, or null. */
  public synchronized BaseInjection findExistingInjection(BaseInjection injection) {
    for (BaseInjection kept : myInjections) {
      if (kept.equals(injection)) return kept;
    }
    return null;
  }

  /** The original injections are replaced by the new ones (the stand-in keeps no undo). */
  public synchronized void replaceInjectionsWithUndo(Project project, PsiFile file, List<? extends BaseInjection> newInjections,
                                                     List<? extends BaseInjection> originalInjections,
                                                     List<? extends PsiElement> psiElementsToRemove) {
    myInjections.removeAll(originalInjections);
    myInjections.addAll(newInjections);
  }
}
