/*
 * Finds duplicated code fragments in an analysis scope and shows them as tabs in a per-project
 * tool window. findAndShow commits documents and runs hash as a background progress task. On
 * success it shows a result tab or a "none found" message on the UI thread. hash sends each
 * profile either to an on-disk duplicates index or to a direct PSI walk (doHash, visitAll). If the
 * index cannot be created, those profiles fall back to the walk, and every path feeds the same
 * FragmentsCollector. The showDuplicates overloads build a DuplicatesForm tab in the content
 * manager that the constructor obtains only once the project is initialized.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.analysis.PerformAnalysisInBackgroundOption;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.ContentPanel;
import com.intellij.dupLocator.resultUI.DuplicatesForm;
import com.intellij.dupLocator.resultUI.InvalidatedException;
import com.intellij.dupLocator.treeHash.DuplocatorHashCallback;
import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.ide.impl.ContentManagerWatcher;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ui.tree.TreeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.Nullable;

public class DuplocateManager {
  private static final Logger LOG = Logger.getInstance("#com.intellij.dupLocator.DuplocateManager");
  private final Project myProject;

  /**
   * Assigned only inside the deferred startup callback, so it stays null until project
   * initialization has run; showDuplicates and the rerun action both read it.
   */
  private ContentManager myContentManager;

  public DuplocateManager(Project project) {
    myProject = project;
    // Tool window registration waits for project initialization rather than happening in the
    // constructor itself.
    StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
      ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(myProject);
      ToolWindow tw = toolWindowManager.registerToolWindow(ToolWindowId.DUPLICATES, true, ToolWindowAnchor.BOTTOM, project);
      myContentManager = tw.getContentManager();
      // Constructed only for its effect on the tool window; no reference to the watcher is kept.
      new ContentManagerWatcher(tw, myContentManager);
    });
  }

  /**
   * Project-level service lookup, so each project has its own manager and tool window content.
   */
  public static DuplocateManager getInstance(Project project) {
    return ServiceManager.getService(project, DuplocateManager.class);
  }

  private static DuplocateVisitor[] createVisitors(final DuplicatesProfile[] profiles,
                                                   final FragmentsCollector collector,
                                                   final DuplocatorSettings settings) {
    // Copies the given settings into the application-wide DuplocatorSettings instance before any
    // visitor is created, so anything reading that shared instance during the walk sees these
    // values.
    DuplocatorSettings.getInstance().loadState(settings);
    // One visitor per profile, in the same order, all reporting into the single shared collector.
    final DuplocateVisitor[] visitors = new DuplocateVisitor[profiles.length];
    for (int i = 0; i < visitors.length; i++) {
      visitors[i] = profiles[i].createVisitor(collector);
    }
    return visitors;
  }

  /**
   * Java-only shortcut that hashes with the profile registered for the language ID "JAVA" and
   * silently does nothing if that language or profile is absent. It passes a null project, so the
   * index is never used and everything goes through doHash.
   */
  public static void hash(DuplocatorHashCallback duplicateCollector, DuplocatorSettings settings, AnalysisScope scope) {
    final Language language = Language.findLanguageByID("JAVA");
    if (language != null) {
      final DuplicatesProfile profile = DuplicatesProfile.findProfileForLanguage(language);
      if (profile != null) {
        final List<DuplicatesProfile> profiles = Collections.singletonList(profile);
        hash(null, scope, duplicateCollector, profiles, settings);
      }
    }
  }

  public static void hash(@Nullable Project project, AnalysisScope scope, FragmentsCollector collector, List<? extends DuplicatesProfile> profiles,
                          DuplocatorSettings settings) {
    final List<DuplicatesProfile> indexedProfiles = new ArrayList<>();
    final List<DuplicatesProfile> usualProfiles = new ArrayList<>();
    // large scopes go through the duplicates index for profiles that support it
    final boolean toUseIndex = scope.getFileCount() > 500;

    for (DuplicatesProfile profile : profiles) {
      // A profile uses the index only when all three hold. For example, 501 files with a project
      // and an index-capable profile goes indexed, while exactly 500 files, or a null project,
      // goes to the usual walk.
      if (toUseIndex && project != null && profile.supportIndex()) {
        indexedProfiles.add(profile);
      } else {
        usualProfiles.add(profile);
      }
    }

    if (indexedProfiles.size() > 0) {
      final DuplicatesProfile[] profs = indexedProfiles.toArray(new DuplicatesProfile[0]);
      DuplicatesIndex index;
      try {
        // Holds because indexedProfiles is filled only when project is non-null.
        assert project != null;
        index = new DuplicatesIndex(project, profs);
      } catch (IOException ex) {
        LOG.warn("Duplicates index cannot be used", ex);
        // A null index makes the branch below move the indexed profiles back to the PSI walk
        // instead of skipping them.
        index = null;
      }
      if (index != null) {
        try {
          // The index is updated for the scope before fragments are read from it. The finally
          // block disposes it even when either call throws or the task is cancelled.
          index.update(scope);

          index.processAll(scope, collector);
        }
        finally {
          Disposer.dispose(index);
        }
      } else {
        usualProfiles.addAll(indexedProfiles);
      }
    }
    if (usualProfiles.size() > 0) {
      final DuplicatesProfile[] profs = usualProfiles.toArray(new DuplicatesProfile[0]);
      doHash(scope, collector, profs, settings);
    }
  }

  /**
   * Walks the scope once with one visitor per profile, then calls hashingFinished on each visitor
   * only after every file has been visited.
   */
  public static void doHash(AnalysisScope scope, FragmentsCollector collector, DuplicatesProfile[] profiles, DuplocatorSettings settings) {
    final DuplocateVisitor[] visitors = visitAll(scope, collector, profiles, settings);
    for (DuplocateVisitor visitor : visitors) {
      visitor.hashingFinished();
    }
  }

  private static DuplocateVisitor[] visitAll(final AnalysisScope scope, final FragmentsCollector collector,
                                             final DuplicatesProfile[] profiles, final DuplocatorSettings settings) {
    final int totalFiles = scope.getFileCount();
    final ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    // One-element array used as a mutable counter, because the anonymous visitor can only capture
    // effectively final locals.
    final int[] fileCount = {0};
    if (indicator != null) {
      indicator.setText(DupLocatorBundle.message("duplicates.searching.progress"));
    }
    final DuplocateVisitor[] visitors = createVisitors(profiles, collector, settings);
    scope.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override public void visitFile(PsiFile file) {
        final Project project = file.getProject();
        fileCount[0]++;
        if (indicator != null) {
          VirtualFile vFile = file.getVirtualFile();
          if (vFile != null) {
            indicator.setText2(ProjectUtil.calcRelativeToProjectPath(vFile, project));
          }
          // Fraction of files visited so far; for example, the 25th file of 100 gives 0.25.
          indicator.setFraction(((double)fileCount[0])/totalFiles);
        }
        try {
          // A view provider can hold several PSI trees for one file, and every visitor sees each
          // of them.
          for (final PsiFile psiFile : file.getViewProvider().getAllFiles()) {
            for (DuplocateVisitor visitor : visitors) {
              visitor.visitNode(psiFile);
            }
            // Resolve and injected-language caches are dropped after each PSI tree, so they do not
            // build up across the whole scope.
            PsiManager.getInstance(project).dropResolveCaches();
            InjectedLanguageManager.getInstance(project).dropFileCaches(psiFile);

          }
        }
        catch (ProcessCanceledException e) {
          // Cancellation and index-not-ready are rethrown to abort the walk; any other exception
          // is only logged and the walk continues with the next file.
          throw e;
        }
        catch (IndexNotReadyException ex1) {
          throw ex1;
        }
        catch (Exception ex) {
          LOG.error(ex);
        }
      }
    });
    return visitors;
  }

  public void findAndShow(final AnalysisScope scope, final DuplocatorSettings settings, final List<DuplicatesProfile> profiles) {
    // Committing first makes the PSI reflect unsaved editor changes before hashing starts.
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();
    final DuplocatorHashCallback collector = new DuplocatorHashCallback(-1, -1);
    final Runnable process = () -> {
      try {
        hash(myProject, scope, collector, profiles, settings);
      } catch (IndexNotReadyException e) {
        DumbService.getInstance(myProject).showDumbModeNotification("Analyze duplicates is not available until indices are ready");
        throw new ProcessCanceledException();
      }
    };
    // invokeLater moves the result dialog or tab creation onto the event dispatch thread.
    final Runnable successRunnable = () ->
      ApplicationManager.getApplication().invokeLater(() -> {
      final DupInfo info = collector.getInfo();
      // Zero patterns means nothing was found, so an info message replaces the result tab.
      if (info.getPatterns() > 0) {
        showDuplicates(info, scope, settings, profiles);
      }
      else {
        Messages.showInfoMessage(myProject,
                                 DupLocatorBundle.message("duplication.none.found.message"),
                                 DupLocatorBundle.message("duplication.none.found.title"));
      }
    });
    ProgressManager.getInstance().runProcessWithProgressAsynchronously(myProject, DupLocatorBundle.message("duplication.progress"), process, successRunnable,
                                                                       null, new PerformAnalysisInBackgroundOption(myProject));
  }

  /**
   * Passes a caret offset of -1 and a null file, so no tree node is preselected. The tab title
   * falls back to an empty string when scope is null.
   */
  public void showDuplicates(final DupInfo info, AnalysisScope scope, DuplocatorSettings settings) {
    final int caretOffset = -1;
    final VirtualFile file = null;
    showDuplicates(info, scope, settings, caretOffset, file, scope != null ? scope.getDisplayName() : "", DuplicatesProfile.getAllProfiles());
  }

  /**
   * Passes a null scope and settings, so the resulting tab gets no rerun action.
   */
  public void showDuplicates(final DupInfo info, final int caretOffset, final VirtualFile file, String scopeDisplayName) {
    showDuplicates(info, null, null, caretOffset, file, scopeDisplayName, DuplicatesProfile.getAllProfiles());
  }

  public void showDuplicates(final DupInfo duplicates,
                             final AnalysisScope scope,
                             final DuplocatorSettings settings,
                             final List<DuplicatesProfile> profiles) {
    final int caretOffset = -1;
    final VirtualFile file = null;
    showDuplicates(duplicates, scope, settings, caretOffset, file, scope != null ? scope.getDisplayName() : "", profiles);
  }

  public void showDuplicates(final DupInfo duplicates,
                             final AnalysisScope scope,
                             final DuplocatorSettings settings,
                             final int caretOffset,
                             final VirtualFile file,
                             String scopeDisplayName,
                             final List<DuplicatesProfile> profiles) {
    final DuplicatesForm form = DuplicatesForm.create(myProject, duplicates);

    // Preselection happens only when both a caret offset and its file are given.
    if (caretOffset != -1 && file != null) {
      final JTree duplicatesTree = form.getDuplicatesTree();
      final Object oRoot = duplicatesTree.getModel().getRoot();
      // select the first code fragment that contains the caret
      TreeUtil.traverse((TreeNode)oRoot, node -> {
        if (node instanceof CodeNode) {
          final CodeNode codeNode = ((CodeNode)node);
          try {
            if (Comparing.equal(codeNode.getVirtualFile(), file) && codeNode.getTextRange().contains(caretOffset)) {
              TreeUtil.selectNode(duplicatesTree, codeNode);
              // Returning false stops the traversal at the first matching fragment; returning true
              // keeps walking.
              return false;
            }
          }
          catch (InvalidatedException ignored) {
          }
        }
        return true;
      });
    }

    final ContentPanel contentPanel = new ContentPanel(form.getComponent());
    // A rerun needs the original scope and profiles, so tabs opened without them get no rerun
    // action.
    if (scope != null && profiles != null) {
      contentPanel.addRerunAction(() -> {
        // The rerun removes whichever tab is selected at that moment, then repeats the search,
        // which adds a new tab when it finishes.
        final Content oldContent = myContentManager.getSelectedContent();
        if(oldContent != null) {
          myContentManager.removeContent(oldContent, true);
        }
        findAndShow(scope, settings, profiles);
      });
    }

    Content content = myContentManager.getFactory().createContent(contentPanel.getComponent(), scopeDisplayName, true);
    content.setHelpId("find.locateDuplicates.result");
    // The form is disposed together with its tab.
    content.setDisposer(form);
    myContentManager.addContent(content);
    myContentManager.setSelectedContent(content);

    contentPanel.addCloseAction(myContentManager, content);
    form.addToolbarActionsTo(contentPanel);
    // Brings the duplicates tool window forward so the new tab is visible.
    ToolWindowManager.getInstance(myProject).getToolWindow(ToolWindowId.DUPLICATES).activate(null);

  }
}
