/*
 * Resolves web-relative paths inside a web facet to WebDirectoryElement objects and caches them
 * per pair of canonical path and facet. findWebDirectoryElementByPath is the single cached entry
 * point; the by-file, PSI-file and virtual-file lookups all go through it. The cache is cleared
 * lazily, at the start of a lookup, whenever the project's PSI modification count has changed
 * since the previous lookup. Instances are project services obtained through getWebDirectoryUtil.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.artifact.WebFacetContextEvaluationService;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebDirectoryUtil {

  /**
   * Values are soft references, so entries may vanish under memory pressure; a vanished entry is
   * simply resolved again on the next lookup.
   */
  private final Map<Pair<String,WebFacet>,WebDirectoryElement> myCachedWebDirectoryElements = ContainerUtil.createConcurrentSoftValueMap();
  /**
   * Sentinel value before any lookup; the first lookup records the current count.
   */
  private long myPsiModificationCount = -1;
  private final PsiManager myPsiManager;
  private final WebFacetContextEvaluationService myFacetContextService;

  public WebDirectoryUtil(@NotNull final Project project) {
    myPsiManager = PsiManager.getInstance(project);
    myFacetContextService = WebFacetContextEvaluationService.getInstance(project);
  }

  public void clearWebDirectoryCaches() {
    myCachedWebDirectoryElements.clear();
  }

  /**
   * First tries the element built with false and returns it if any of its original files is a
   * plain file rather than a directory. Otherwise it rebuilds with true and returns that element
   * when the first attempt had original files, all of which were directories. With no original
   * files at all, the element is returned only if it lists at least one child, and null otherwise.
   */
  @Nullable
  public static WebDirectoryElement resolveAbsolutePath(@NonNls final String shortenPath, final WebFacet webFacet) {

    final WebUtil webUtil = WebUtil.getWebUtil();
    WebDirectoryElement candidate = webUtil.createWebDirectoryElement(webFacet, shortenPath, false);
    final List<VirtualFile> originalVirtualFiles = candidate.getOriginalVirtualFiles();
    for (VirtualFile virtualFile : originalVirtualFiles) {
      if (!virtualFile.isDirectory()) {
        return candidate;
      }
    }

    candidate = webUtil.createWebDirectoryElement(webFacet, shortenPath, true);
    if (!originalVirtualFiles.isEmpty()) return candidate;
    final Ref<Boolean> ref = new Ref<>();
    final WebDirectoryElement.WebDirectoryProcessor processor = new WebDirectoryElement.WebDirectoryProcessor() {
      @Override
      public boolean execute(final String name, final boolean directory) throws Exception {
        // Returning false stops the iteration, so a single child is enough to prove the element
        // exists.
        ref.set(Boolean.TRUE);
        return false;
      }
    };
    candidate.processChildren(processor);
    if (ref.isNull()) return null;
    return candidate;
  }

  @Nullable
  public WebDirectoryElement findWebDirectoryElementByPath(@NonNls String path, @NotNull final WebFacet webFacet) {
    final String shortenPath = PathUtil.getCanonicalPath(path);

    if (shortenPath == null) return null; // parent path of the root path

    // The count is checked before reading the cache, so no entry created under an older PSI state
    // is returned.
    final long modCount = myPsiManager.getModificationTracker().getModificationCount();
    if (myPsiModificationCount != modCount) {
      clearWebDirectoryCaches();
      myPsiModificationCount = modCount;
    }

    final Pair<String, WebFacet> key = Pair.create(shortenPath, webFacet);
    WebDirectoryElement webDirectoryElement = myCachedWebDirectoryElements.get(key);
    if (webDirectoryElement == null) {
      webDirectoryElement = resolveAbsolutePath(shortenPath, webFacet);
      // Misses are not cached, so an unresolvable path is resolved again on every call.
      if (webDirectoryElement == null) return null;
      myCachedWebDirectoryElements.put(key, webDirectoryElement);
    }

    return webDirectoryElement;
  }

  @Nullable
  public WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull WebFacet webFacet) {
    // The path is relative to the facet output and gets a leading slash because cached lookups use
    // absolute web paths, so "WEB-INF/web.xml" becomes "/WEB-INF/web.xml".
    String path = myFacetContextService.getRelativeOutputPathForFile(webFacet, file);
    if (path == null) return null;

    return findWebDirectoryElementByPath(ensureStartingSlash(path), webFacet);
  }

  private static String ensureStartingSlash(final String relativePath) {
    return !StringUtil.startsWithChar(relativePath, '/') ? "/" + relativePath : relativePath;
  }

  @Nullable
  public PsiFileSystemItem findFileByPath(final String localName, @NotNull final WebFacet webFacet) {
    final WebDirectoryElement element = findWebDirectoryElementByPath(localName, webFacet);
    // Directories are returned as the web element itself, while files are mapped to their original
    // PSI file.
    if (element == null || element.isDirectory()) {
      return element;
    }
    return element.getOriginalFile();
  }

  @Nullable
  public VirtualFile findVirtualFileByPath(@NonNls final String localName, @NotNull final WebFacet webFacet) {
    final WebDirectoryElement element = findWebDirectoryElementByPath(localName, webFacet);

    if (element == null) return null;

    return element.getOriginalVirtualFile();
  }

  public static WebDirectoryUtil getWebDirectoryUtil(final Project project) {
    return ServiceManager.getService(project, WebDirectoryUtil.class);
  }

  @Nullable
  public static WebDirectoryElement findParentWebDirectory(@NotNull Project project, @NotNull final VirtualFile file) {
    final WebFacet webFacet = WebUtil.getWebFacet(file, project);
    if (webFacet == null) {
      return null;
    }
    // The lookup uses the file's parent, so the result is the web directory that contains the file
    // rather than the file itself.
    return getWebDirectoryUtil(project).findWebDirectoryByFile(file.getParent(), webFacet);
  }
}
