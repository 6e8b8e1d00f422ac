/*
 * Stores, keyed by file or directory URL, the URL of the folder chosen as its web context, and
 * saves that map in webContexts.xml through the platform's persistent-state mechanism. A lookup
 * for a PSI file walks up from its virtual file to the nearest ancestor that has an entry, then
 * resolves the stored URL to a directory inside a web facet. The settings page reads and replaces
 * the whole map through getMappings and setMappings, which convert between VirtualFile keys and
 * URL keys.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.jsp.WebDirectoryElement;

import gnu.trove.THashMap;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "WebContextManager", storages = @Storage("webContexts.xml"))
public class WebContextManagerImpl extends WebContextManager implements PersistentStateComponent<WebContextManagerImpl.MyState> {
  private final VirtualFileManager myVirtualFileManager;
  /**
   * Both keys and values are URLs. The field is not final because loadState swaps in the loaded
   * map.
   */
  private Map<String, String> myFileToContextFolder;

  public WebContextManagerImpl() {
    myVirtualFileManager = VirtualFileManager.getInstance();
    myFileToContextFolder = new THashMap<>();
  }

  /**
   * Returns a folder only when every step succeeds: an entry is found, its URL resolves, the
   * folder belongs to a web facet, and it maps to a web directory element that is a directory.
   * Otherwise it returns null.
   */
  public @Nullable PsiFileSystemItem getContextFolder(final @NotNull PsiFile file) {
    final VirtualFile vfile = getVirtualFile(file);
    if (vfile != null) {
      final String folderUrl = getContextFolder(vfile);
      if (folderUrl != null) {
        final VirtualFile contextFolder = myVirtualFileManager.findFileByUrl(folderUrl);
        if (contextFolder != null) {
          final WebFacet facet = WebUtil.getWebFacet(contextFolder, file.getProject());
          if (facet != null) {
            final WebDirectoryElement root = WebUtil.getWebUtil().findWebDirectoryByFile(contextFolder, facet);
            if (root != null) {
              if (root.isDirectory()) return root;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * The nearest entry wins. With entries for /a and /a/b, a file /a/b/c.jsp gets the value stored
   * for /a/b.
   */
  private @Nullable String getContextFolder(VirtualFile contextFolder) {
    while (contextFolder != null) {
      final String result = myFileToContextFolder.get(contextFolder.getUrl());
      if (result != null) {
        return result;
      }
      contextFolder = contextFolder.getParent();
    }
    return null;
  }

  @Override
  public void setContextFolder(final @NotNull PsiFileSystemItem target, final @NotNull PsiFileSystemItem contextFolder) {
    final VirtualFile targetFile = target.getVirtualFile();
    final VirtualFile contextFolderFile = contextFolder.getVirtualFile();
    if (targetFile != null && contextFolderFile != null) {
      // Overwrites any earlier entry for the same target. The counter is then bumped so that PSI
      // caches depending on the modification tracker are recomputed.
      myFileToContextFolder.put(targetFile.getUrl(), contextFolderFile.getUrl());
      ((PsiModificationTrackerImpl)target.getManager().getModificationTracker()).incCounter();
    }
  }

  private static @Nullable VirtualFile getVirtualFile(final PsiFile file) {
    return file.getOriginalFile().getVirtualFile();
  }

  @Override
  public Map<VirtualFile, String> getMappings() {
    final HashMap<VirtualFile, String> result = new HashMap<>();
    final VirtualFileManager fileManager = VirtualFileManager.getInstance();
    // URLs that no longer resolve to a file are left out of the result, but they stay in the
    // stored map.
    for (Map.Entry<String, String> entry : myFileToContextFolder.entrySet()) {
      final VirtualFile file = fileManager.findFileByUrl(entry.getKey());
      if (file != null) {
        result.put(file, entry.getValue());
      }
    }
    return result;
  }

  @Override
  public void setMappings(final Map<VirtualFile, String> mappings) {
    // Clearing first makes this a full replacement rather than a merge. Values are stored exactly
    // as given, including null.
    myFileToContextFolder.clear();
    for (Map.Entry<VirtualFile, String> entry : mappings.entrySet()) {
      final String path = entry.getKey().getUrl();
      myFileToContextFolder.put(path, entry.getValue());
    }
  }

  public static class MyState {
    /**
     * Starts empty so that a fresh state serializes as an empty map.
     */
    private Map<String, String> myState = new THashMap<>();

    public Map<String, String> getState() {
      return myState;
    }

    public void setState(final Map<String, String> state) {
      myState = state;
    }
  }

  @Override
  public MyState getState() {
    final MyState result = new MyState();
    // The returned state holds the live map itself, not a copy.
    result.setState(myFileToContextFolder);
    return result;
  }

  @Override
  public void loadState(final @NotNull MyState state) {
    // Adopts the loaded map directly as the working map.
    myFileToContextFolder = state.getState();
  }
}
