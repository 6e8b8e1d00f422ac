/*
 * Counts changes that may alter the set or content of tag library descriptors in a project, so
 * cached taglib data can be checked against getModificationCount(). Two listeners, one on virtual
 * files and one on PSI trees, share the counter inherited from SimpleModificationTracker and bump
 * it through incModificationCount(). The constructor registers both with the project as parent
 * disposable, so they stay attached for the project's lifetime. Most events are filtered with
 * isTaglib, while creations, renames, jar content edits and file-type changes bump the counter for
 * any file.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileCopyEvent;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeAdapter;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.psi.PsiTreeChangeListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

class TaglibsModificationTracker extends SimpleModificationTracker implements ModificationTracker {
  @NonNls private static final String FACELETS_TAGLIB = ".taglib.xml";

  /**
   * File-system events: deletes, moves and copies count only for taglib names, but a creation
   * counts for any file, whatever its name.
   */
  private final VirtualFileListener myFileListener = new VirtualFileListener() {
    public void fileCreated(@NotNull VirtualFileEvent event) {
      incModificationCount();
    }

    public void fileDeleted(@NotNull VirtualFileEvent event) {
      fileChanged(event);
    }

    public void fileMoved(@NotNull VirtualFileMoveEvent event) {
      fileChanged(event);
    }

    public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
      // Only a rename counts, and it counts for any file regardless of its old or new name; other
      // property changes are ignored.
      if (event.getPropertyName().equals(VirtualFile.PROP_NAME)) {
        incModificationCount();
      }
    }

    public void fileCopied(@NotNull VirtualFileCopyEvent event) {
      fileChanged(event);
    }

    private void fileChanged(VirtualFileEvent event) {
      // Delete, move and copy count for ".tag", ".tld" and ".taglib.xml" files.
      if (isTaglib(event.getFile().getName())) {
        incModificationCount();
      }
    }

    public void contentsChanged(@NotNull VirtualFileEvent event) {
      final VirtualFile file = event.getFile();
      // Content edits count for taglib files and for any jar; getExtension() yields the extension
      // without the dot, so it is compared with "jar".
      if (isTaglib(file.getName())) {
        incModificationCount();
      } else if ("jar".equals(file.getExtension())) {
        // Jars in libraries
        incModificationCount();
      }
    }
  };

  /**
   * PSI edits; every structural child event goes through processChange, so only edits inside files
   * whose names pass isTaglib bump the counter.
   */
  private final PsiTreeChangeListener myPsiListener = new PsiTreeChangeAdapter() {
    public void childAdded(@NotNull PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }

    public void childRemoved(@NotNull PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }

    public void childReplaced(@NotNull PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }

    public void childMoved(@NotNull PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }

    public void propertyChanged(@NotNull PsiTreeChangeEvent event) {
      // A change of file types or of unloaded PSI counts without looking at any file.
      if (PsiTreeChangeEvent.PROP_FILE_TYPES.equals(event.getPropertyName())
          || PsiTreeChangeEvent.PROP_UNLOADED_PSI.equals(event.getPropertyName())) {
        incModificationCount();
      }
    }

    private void processChange(PsiFile file) {
      // A null file, or a PSI file with no virtual file behind it, is skipped because there is no
      // name to test.
      if (file != null) {
        final VirtualFile virtualFile = file.getVirtualFile();
        if (virtualFile != null && isTaglib(virtualFile.getName())) {
          incModificationCount();
        }
      }
    }

    public void childrenChanged(@NotNull PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }
  };

  TaglibsModificationTracker(Project project) {
    final PsiManager psiManager = PsiManager.getInstance(project);

    // Field initializers have already created both listeners when this runs; passing project as
    // the parent disposable unregisters them when the project is disposed.
    psiManager.addPsiTreeChangeListener(myPsiListener, project);
    VirtualFileManager.getInstance().addVirtualFileListener(myFileListener, project);
  }

  private static boolean isTaglib(@NonNls final String name) {
    // Case-sensitive suffix match: "c.tld", "my.taglib.xml" and "x.tag" match, while "web.xml" and
    // "C.TLD" do not; a null name gives false.
    return name != null && (name.endsWith(".tld") || name.endsWith(FACELETS_TAGLIB) || name.endsWith(".tag"));
  }


}
