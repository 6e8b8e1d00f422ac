/*
 * Keeps, per file, the fragments that each profile given to the constructor hashed, along with the
 * file's modification stamp at that time. update must run over a scope before processAll can
 * report anything for it, because processAll only replays stored entries and skips files that have
 * none.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hashed fragments of the profiles that support the index, kept per file: update hashes the files of a scope that
 * changed since they were hashed, and processAll hands the kept fragments of the scope's files to a collector.
 */
public class DuplicatesIndex implements Disposable {
  private final Project myProject;
  private final DuplicatesProfile[] myProfiles;
  private final Map<PsiFile, FileEntry> myEntries = new HashMap<>();

  private static final class FileEntry {
    long stamp;
    /**
     * Each entry holds a hash, a cost and a PsiFragment, in the order the collector receives them.
     */
    final List<Object[]> fragments = new ArrayList<>();
  }

  public DuplicatesIndex(Project project, DuplicatesProfile[] profiles) throws IOException {
    myProject = project;
    myProfiles = profiles;
  }

  public void update(AnalysisScope scope) {
    scope.accept(new PsiElementVisitor() {
      @Override
      public void visitFile(PsiFile file) {
        long stamp = file.getModificationStamp();
        FileEntry entry = myEntries.get(file);
        // Same stamp as when last hashed, so the stored fragments still hold.
        if (entry != null && entry.stamp == stamp) return;
        // A new entry replaces the old one whole, so fragments of edited code do not linger.
        FileEntry fresh = new FileEntry();
        fresh.stamp = stamp;
        FragmentsCollector recorder = (hash, cost, frag) -> fresh.fragments.add(new Object[]{hash, cost, frag});
        for (DuplicatesProfile profile : myProfiles) {
          DuplocateVisitor visitor = profile.createVisitor(recorder);
          // Visits every PSI file of the view provider, one per language in the file, or the file
          // alone when there is no provider.
          for (PsiFile psiFile : file.getViewProvider() != null ? file.getViewProvider().getAllFiles() : List.of(file)) {
            visitor.visitNode(psiFile);
          }
          visitor.hashingFinished();
        }
        // Stored after every profile has finished with the file.
        myEntries.put(file, fresh);
      }
    });
  }

  public void processAll(AnalysisScope scope, FragmentsCollector collector) {
    scope.accept(new PsiElementVisitor() {
      @Override
      public void visitFile(PsiFile file) {
        FileEntry entry = myEntries.get(file);
        if (entry == null) return;
        for (Object[] fragment : entry.fragments) {
          // Unboxes the values in the order the recorder stored them.
          collector.add((Integer)fragment[0], (Integer)fragment[1], (PsiFragment)fragment[2]);
        }
      }
    });
  }

  @Override
  public void dispose() {
    myEntries.clear();
  }
}
