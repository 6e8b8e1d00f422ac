// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.Map;
import java.util.WeakHashMap;

/** A project's count of code changes, kept: the stand-in counts the changes of its files' trees and those that callers report. */
public class PsiModificationTrackerImpl implements PsiModificationTracker {
  private static final Map<Project, PsiModificationTrackerImpl> ourTrackers = new WeakHashMap<>();
  private static final PsiModificationTrackerImpl ourDefault = new PsiModificationTrackerImpl();
  private long myCount;

  /** The project's tracker (one shared where there is no project). */
  public static synchronized PsiModificationTrackerImpl getInstance(Project project) {
    return project == null ? ourDefault : ourTrackers.computeIfAbsent(project, p -> new PsiModificationTrackerImpl());
  }

  /** The count of changes in files of the languages; the stand-in counts all changes together. */
  public com.intellij.openapi.util.ModificationTracker forLanguages(java.util.function.Predicate<? super com.intellij.lang.Language> condition) {
    return this;
  }

  public synchronized void incCounter() {
    myCount++;
  }

  @Override
  public synchronized long getModificationCount() {
    return myCount;
  }
}
