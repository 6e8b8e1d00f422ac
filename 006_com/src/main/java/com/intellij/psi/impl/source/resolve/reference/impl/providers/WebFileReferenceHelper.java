/*
 * Resolves file references through the web roots of a module's web facets, and offers quick fixes
 * when a path does not resolve. Roots, contexts and target contexts come from the "/" web
 * directory element of each facet, found through WebDirectoryUtil; absolute target contexts also
 * add each facet's source root directories. For the last segment of an absolute path,
 * registerFixes searches the module's content entries up to two levels deep for a directory
 * holding every path segment that is not already a web root. It then proposes mapping that
 * directory as a web root, and the change runs inside a write command.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.UriUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFileReferenceHelper extends FileReferenceHelper {
  /**
   * Depth limit for scan: the content entry root is depth 0, so its children and grandchildren are
   * also checked, three levels in all.
   */
  private static final int MAX_DEPTH = 2;

  @NotNull
  public String trimUrl(@NotNull String url) {
    return WebUtil.trimURL(url);
  }

  @NotNull
  public List<? extends LocalQuickFix> registerFixes(FileReference reference) {
    List<LocalQuickFix> list = new ArrayList<>();

    FileReferenceSet fileReferenceSet = reference.getFileReferenceSet();
    int count = fileReferenceSet.getAllReferences().length;

    WebFacet webFacet = getWebFacet(reference);

    // Only the last reference of a non-empty absolute path set gets the add-web-root fix, so one
    // fix is offered per path rather than one per segment.
    if (webFacet != null && count != 0 && reference.getIndex() == count - 1 && fileReferenceSet.isAbsolutePathReference()) {
      Pair<VirtualFile, String> webRootCandidate = findWebRootCandidate(fileReferenceSet.getPathString(), webFacet);

      if (webRootCandidate != null) {
        list.add(doRegisterFix(webRootCandidate, webFacet));
      }            
    }

    // Context-folder fixes do not depend on the reference's position; create may return null, in
    // which case none are added.
    if (webFacet != null) {
      SetContextFolderFix[] contextFolderFix = SetContextFolderFix.create(reference, webFacet);
      if (contextFolderFix != null) {
        Collections.addAll(list, contextFolderFix);
      }
    }

    return list;
  }

  @Override
  public WebDirectoryElement getPsiFileSystemItem(Project project, @NotNull final VirtualFile file) {
    // Null when the file belongs to no web facet; otherwise the facet's web directory element that
    // maps to this file.
    WebFacet webFacet = WebUtil.getWebFacet(file, project);
    if (webFacet == null) return null;
    return WebDirectoryUtil.getWebDirectoryUtil(project).findWebDirectoryByFile(file, webFacet);
  }

  @Override
  public PsiFileSystemItem findRoot(final Project project, @NotNull final VirtualFile file) {
    WebFacet webFacet = WebUtil.getWebFacet(file, project);
    if (webFacet == null) return null;
    // Returns the facet's "/" element whatever the file's own position within the web roots.
    return WebDirectoryUtil.getWebDirectoryUtil(project).findWebDirectoryElementByPath("/", webFacet);
  }

  @NotNull
  @Override
  public Collection<PsiFileSystemItem> getRoots(@NotNull Module thisModule) {
    Project project = thisModule.getProject();
    final WebDirectoryUtil util = WebDirectoryUtil.getWebDirectoryUtil(project);

    final List<PsiFileSystemItem> list = new ArrayList<>();

    // Collects each facet's "/" element; facets for which no such element is found are skipped.
    WebUtil.getWebUtil().visitAllFacets(thisModule, facetObject -> {
      WebFacet facet = facetObject;
      WebDirectoryElement directoryElement = util.findWebDirectoryElementByPath("/", facet);
      if (directoryElement != null) {
        list.add(directoryElement);
      }
    });

    return list;
  }

  @NotNull
  @Override
  public Collection<FileTargetContext> getTargetContexts(@NotNull final Project project, @NotNull final VirtualFile file, boolean absolute) {
    // Absolute paths may resolve from every facet's web root and from its source roots; relative
    // paths only use the contexts of the file's parent web directory.
    if (absolute) {
      ProjectFileIndex index = ProjectRootManager.getInstance(project).getFileIndex();
      Module module = index.getModuleForFile(file);
      if (module == null) {
        return Collections.emptyList();
      }

      final PsiManager manager = PsiManager.getInstance(project);
      final WebDirectoryUtil util = WebDirectoryUtil.getWebDirectoryUtil(module.getProject());
      final List<FileTargetContext> list = new ArrayList<>();
      WebUtil.getWebUtil().visitAllFacets(module, facetObject -> {
        WebFacet facet = facetObject;
        WebDirectoryElement directoryElement = util.findWebDirectoryElementByPath("/", facet);
        if (directoryElement != null) {
          list.add(new FileTargetContext(directoryElement));
        }

        final Collection<VirtualFile> roots = facet.getSourceRoots();

        if (!roots.isEmpty()) {
          final List<FileTargetContext> dirs = new ArrayList<>(roots.size());

          for (final VirtualFile root : roots) {
            final PsiDirectory dir = manager.findDirectory(root);
            if (dir != null) {
              dirs.add(new FileTargetContext(dir));
            }
          }

          // Source-root contexts are filtered or ordered by JpsFileTargetContextUtils for this
          // file before being added after the web root context.
          list.addAll(JpsFileTargetContextUtils.prepareTargetContexts(project, file, dirs));
        }
      });
      return list;
    }
    else {
      return ContainerUtil.map(getContexts(project, file), item -> new FileTargetContext(item));
    }
  }

  @NotNull
  @Override
  public Collection<PsiFileSystemItem> getContexts(Project project, @NotNull VirtualFile file) {
    final WebDirectoryElement directoryElement = getPsiFileSystemItem(project, file);
    if (directoryElement != null) {
      // Contexts are taken from the parent web directory's path, so a file at the top of a web
      // root, whose element has no parent, yields an empty list.
      final WebDirectoryElement parent = directoryElement.getParent();
      if (parent != null) {
        final Module module = ModuleUtilCore.findModuleForFile(file, project);
        if (module != null) {
          return WebUtil.getWebUtil().getContextsByPath(parent.getPath(), module);
        }
      }
    }
    return Collections.emptyList();
  }

  public boolean isMine(Project project, @NotNull VirtualFile file) {
    // The helper claims a file only when it lies inside the project's web roots.
    return WebUtil.isInsideWebRoots(file, project);
  }

  @Nullable
  protected Pair<VirtualFile, String> findWebRootCandidate(String pathString, WebFacet facet) {
    List<WebRoot> webRoots = facet.getWebRoots();

    Module module = facet.getModule();
    ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
    ContentEntry[] contentEntries = rootManager.getContentEntries();

    // Splitting keeps empty segments, so "/css/a.css" gives "", "css", "a.css".
    String[] pathNodes = pathString.split("/");

    for (ContentEntry contentEntry : contentEntries) {
      VirtualFile file = contentEntry.getFile();

      if (file != null) {
        VirtualFile webRootCandidate;
        // The first content entry whose scan finds a base directory decides the result; later
        // entries are not searched.
        if ((webRootCandidate = scan(file, pathNodes, contentEntry, webRoots, 0)) != null) {
          int pos = 0;
          String mapTo = "/";
          VirtualFile base = webRootCandidate;

          // Web roots are checked in list order; each one already mapped to the current mapTo
          // pushes the new mapping one path segment deeper. For "/app/css/x.css" with a root at
          // "/", pos becomes 4 and mapTo "/app"; a later root at "/app" then gives pos 8 and
          // "/app/css".
          for (WebRoot webRoot : webRoots) {
            if (webRoot.getRelativePath().equals(mapTo)) {
              pos = pathString.indexOf('/', pos + 1);

              // No further '/' means there is no deeper prefix left to map, so no fix is offered.
              if (pos == -1) {
                return null;
              }

              mapTo = pathString.substring(0, pos);

              // The candidate becomes the directory at the prefix below the scanned base, and null
              // ends the search if it does not exist.
              webRootCandidate = UriUtil.findRelativeFile(mapTo, base);

              if (webRootCandidate == null) {
                return null;
              }
            }
          }

          // Pairs the directory to register with the web path it should map to.
          return Pair.create(webRootCandidate, mapTo);
        }
      }
    }

    return null;
  }

  @Nullable
  protected WebFacet getWebFacet(FileReference reference) {
    PsiElement element = reference.getElement();

    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    if (module == null) return null;

    Collection<WebFacet> webFacets = WebFacet.getInstances(module);

    // Only the first facet returned is used; a module without web facets gives null and so no
    // fixes.
    for (WebFacet webFacet : webFacets) {
      return webFacet;
    }

    return null;
  }
  
  /**
   * Protected so a subclass can supply a different fix for the same candidate pair.
   */
  protected LocalQuickFix doRegisterFix(Pair<VirtualFile, String> webRootCandidatePair, WebFacet webFacet) {
    return new AddWebRootIntentionAction(webRootCandidatePair.first, webRootCandidatePair.second, webFacet);
  }

  @Nullable
  private static VirtualFile scan(@NotNull VirtualFile file,
                                  String[] pathNodes,
                                  final ContentEntry contentEntry,
                                  final List<WebRoot> webRoots,
                                  int depth
  ) {
    // Plain files are neither candidates nor descended into.
    if (!file.isDirectory()) return null;

    boolean inWebRoot = false;

    // A directory that is itself a web root is pruned with its whole subtree. A directory that
    // merely contains a web root is not a candidate, but its children are still scanned.
    for (WebRoot webRoot : webRoots) {
      VirtualFile webRootFile = webRoot.getFile();
      if (Comparing.equal(file, webRootFile)) return null;
      if (webRootFile != null && VfsUtilCore.isAncestor(file, webRootFile, false)) {
        inWebRoot = true;
        break;
      }
    }

    if (!inWebRoot) {
      VirtualFile file1 = findRelativeFile(pathNodes, file);

      if (file1 != null) {
        boolean match = true;

        // A match is rejected when it contains any exclude folder of its content entry; the scan
        // then continues into its children.
        for (VirtualFile excludeFile : contentEntry.getExcludeFolderFiles()) {
          if (VfsUtilCore.isAncestor(file, excludeFile, false)) {
            match = false;
            break;
          }
        }

        if (match) {
          return file;
        }
      }
    }

    // Depth-first search in getChildren order, returning the first hit.
    if (depth < MAX_DEPTH) {
      for (VirtualFile child : file.getChildren()) {
        VirtualFile res = scan(child, pathNodes, contentEntry, webRoots, depth + 1);
        if (res != null) return res;
      }
    }

    return null;
  }

  // Returns the base directory when every path node is found, otherwise null.
  private static VirtualFile findRelativeFile(@NotNull String[] pathNodes, @NotNull VirtualFile file) {
    VirtualFile result = file;

    for (String pathNode : pathNodes) {
      VirtualFile child = result.findChild(pathNode);
      if (child == null) {
        return null;
      }
      result = child;
    }
    return file;
  }

  /**
   * Serves both as an editor intention and as an inspection quick fix; applyFix passes null editor
   * and file, which invoke never reads.
   */
  private static class AddWebRootIntentionAction implements IntentionAction, LocalQuickFix {
    private final VirtualFile myWebRootCandidate;
    private final String myMapTo;
    private final WebFacet myWebFacet;

    AddWebRootIntentionAction(@NotNull final VirtualFile webRootCandidate, @NotNull final String mapTo, @NotNull final WebFacet webFacet) {
      myWebRootCandidate = webRootCandidate;
      myMapTo = mapTo;
      myWebFacet = webFacet;
    }

    @Override
    @NotNull
    public String getText() {
      return J2EEBundle.message("add.web.root", myWebRootCandidate.getPath());
    }

    @Override
    @NotNull
    public String getName() {
      return getText();
    }

    @Override
    @NotNull
    public String getFamilyName() {
      return J2EEBundle.message("web.root.family");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      invoke(project, null, null);
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      // Always available, because registerFixes only creates the action after a candidate
      // directory and mapping were found.
      return true;
    }

    @Override
    public final void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) {
      // The facet change runs in a write command action. startInWriteAction returns false, so the
      // platform does not open a write action first and the command opens its own.
      WriteCommandAction.writeCommandAction(project).run(() -> myWebFacet.addWebRoot(myWebRootCandidate, myMapTo));
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }
  }
}
