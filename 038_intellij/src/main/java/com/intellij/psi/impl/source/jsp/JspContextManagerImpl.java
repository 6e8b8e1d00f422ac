/*
 * Keeps a per-project map from a JSP file's URL to the URL of the JSP chosen as its context, saves
 * and restores it as component state, and uses it to resolve declarations across include chains.
 * getContextFile prefers the stored mapping and otherwise asks the JSP file index for the first
 * file that includes the given one. processContextElements walks that chain upward, feeding each
 * context's Java declarations to a scope processor. A virtual file listener registered in
 * projectOpened updates both keys and values when files are deleted or their URLs change. A
 * thread-local set stops processContextElements from re-entering a file it is already processing
 * on the same thread.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileUrlChangeAdapter;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.XCollection;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "JspContextManager", storages = @Storage("$WORKSPACE_FILE$"))
public class JspContextManagerImpl extends JspContextManager implements ProjectComponent, PersistentStateComponent<JspContextManagerImpl.JspContextManagerState> {
  @NonNls
  public static final String COMPONENT_NAME = "JspContextManager";
  private final PsiManager myPsiManager;
  private final VirtualFileManager myVirtualFileManager;
  private final JspFileIndex myJspFileIndex;
  /**
   * Keys are file URLs and values are context URLs; the reverse index lets the listener find every
   * file whose context is a given URL through getKeysByValue.
   */
  private final BidirectionalMap<String, String> myFileUrlToContextUrl = new BidirectionalMap<>();
  /**
   * Static, so files in progress are tracked per thread across all instances rather than per
   * manager.
   */
  private static final ThreadLocal<THashSet<PsiFile>> myProcessedContexts = ThreadLocal.withInitial(() -> new THashSet<>());

  public JspContextManagerImpl(PsiManager psiManager, VirtualFileManager virtualFileManager, JspFileIndex jspFileIndex) {
    myPsiManager = psiManager;
    myVirtualFileManager = virtualFileManager;
    myJspFileIndex = jspFileIndex;
  }

  @Override
  public void projectOpened() {
    // The project is passed as parent disposable, so the listener is removed when the project is
    // disposed.
    myVirtualFileManager.addVirtualFileListener(new MyVirtualFileListener(), myPsiManager.getProject());
  }

  @Override
  @NotNull
  @NonNls
  public String getComponentName() {
    return COMPONENT_NAME;
  }

  public void clearState() {
    myFileUrlToContextUrl.clear();
  }

  @Override
  public void loadState(@NotNull JspContextManagerState state) {
    // Entries are added to whatever the map already holds, and a mapping missing either URL is
    // skipped.
    for (JspContextMappingState mapping : state.getMappings()) {
      String fileUrl = mapping.getAFileUrl();
      if (fileUrl != null) {
        String contextFileUrl = mapping.getContextFileUrl();
        if (contextFileUrl != null) {
          myFileUrlToContextUrl.put(fileUrl, contextFileUrl);
        }
      }
    }
  }

  @Override
  public JspContextManagerState getState() {
    JspContextManagerState state = new JspContextManagerState();
    for (Map.Entry<String, String> entry : myFileUrlToContextUrl.entrySet()) {
      String fileUrl = entry.getKey();
      String contextUrl = entry.getValue();
      writeFile(state, fileUrl, contextUrl);
    }

    return state;
  }

  /**
   * Mappings whose file or context URL no longer resolves to a virtual file are left out of the
   * saved state but stay in the in-memory map.
   */
  private void writeFile(JspContextManagerState state, String fileUrl, @Nullable String contextUrl) {
    if (myVirtualFileManager.findFileByUrl(fileUrl) == null) {
      return;
    }
    if (contextUrl == null) {
      return;
    }
    if (myVirtualFileManager.findFileByUrl(contextUrl) == null) {
      return;
    }

    JspContextMappingState mapping = new JspContextMappingState();
    mapping.setAFileUrl(fileUrl);
    mapping.setContextFileUrl(contextUrl);
    state.getMappings().add(mapping);
  }

  @Nullable
  private BaseJspFile findAndSetFirstSuitableContext(PsiFile file) {
    // Only queries the index for the first including file; nothing is stored in the map, so the
    // lookup is repeated on every call.
    return myJspFileIndex.getFirstIncludingFile(file);
  }

  @Override
  @Nullable
  public JspFile getConfiguredContextFile(@NotNull final PsiFile file) {
    // The original file is used so that a non-physical copy looks up the same URL as the file it
    // was made from.
    final VirtualFile virtualFile = getVirtualFile(file);
    if (virtualFile != null) {
      final String fileUrl = virtualFile.getUrl();
      final String contextUrl = myFileUrlToContextUrl.get(fileUrl);
      if (contextUrl != null) {
        final VirtualFile contextVirtualFile = myVirtualFileManager.findFileByUrl(contextUrl);
        if (contextVirtualFile != null) {
          final PsiFile psiFile = myPsiManager.findFile(contextVirtualFile);
          // A mapping whose context now resolves to something other than a JspFile yields null
          // rather than a wrong type.
          if (psiFile instanceof JspFile) return (JspFile)psiFile;
        }
      }
    }

    return null;
  }

  @Nullable
  private static VirtualFile getVirtualFile(final PsiFile file) {
    return file.getOriginalFile().getVirtualFile();
  }

  @Override
  public void setContextFile(@NotNull PsiFile file, @Nullable BaseJspFile contextFile) {
    setContextInternal(file, contextFile);

    // Resolved references depend on the context, so cached PSI results are discarded after every
    // change.
    myPsiManager.dropPsiCaches();
  }

  private void setContextInternal(@NotNull PsiFile file, @Nullable BaseJspFile contextFile) {
    // A file without a virtual file is never mapped; a non-null context without a virtual file
    // leaves any existing mapping as it was, while a null context removes it.
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile != null) {
      String fileUrl = virtualFile.getUrl();

      if (contextFile != null) {
        VirtualFile contextVirtualFile = contextFile.getVirtualFile();
        if (contextVirtualFile != null) {
          myFileUrlToContextUrl.put(fileUrl, contextVirtualFile.getUrl());
        }
      } else {
        myFileUrlToContextUrl.remove(fileUrl);
      }
    }
  }

  @Override
  @Nullable
  public BaseJspFile getContextFile(@NotNull PsiFile file) {
    BaseJspFile contextFile = getConfiguredContextFile(file);
    if (contextFile == null) {
      contextFile = findAndSetFirstSuitableContext(file);
    }
    return contextFile;
  }

  @Override
  public BaseJspFile[] getSuitableContextFiles(@NotNull PsiFile file) {
    BaseJspFile[] files = myJspFileIndex.getIncludingFiles(file);
    // The file is removed from its own includers so it is never offered as its own context; only
    // the first occurrence is removed.
    int index = ArrayUtil.find(files, file);
    if (index != -1) {
      return ArrayUtil.remove(files, index);
    }
    return files;
  }

  public boolean processContextElements(@NotNull FileViewProvider fileViewProvider, PsiScopeProcessor processor) {
    JspFile initialFile = (JspFile)fileViewProvider.getPsi(fileViewProvider.getBaseLanguage());
    if (initialFile == null) {
      return true;
    }
    final THashSet<PsiFile> recursionGuard = myProcessedContexts.get();
    // Returning true means keep going, so a file reached again through recursion simply
    // contributes nothing.
    if (recursionGuard.contains(initialFile)) {
      return true;
    }
    // the guard must be released for the same file it was taken for
    final JspFile realInitialFile = initialFile;
    recursionGuard.add(realInitialFile);
    try {
      // The guard holds the file as passed in, while the walk below runs on its original file.
      initialFile = (JspFile)initialFile.getOriginalFile();
      final Set<BaseJspFile> files = new THashSet<>(4);
      BaseJspFile currentFile = initialFile;

      // Each pass finds the current file's context and the include point inside it, then moves up
      // one level. For example, with A included by B and B by C, it visits A, B and C, then stops
      // when C has no context or when a context was already visited.
      do {
        files.add(currentFile);
        BaseJspFile context = getContextFile(currentFile);
        PsiElement element = findFirstIncludeElementForFile(context, currentFile);

        // If no include element is found, the configured context and then the index's first
        // includer are tried in turn.
        if (element == null) {
          context = getConfiguredContextFile(currentFile);
          element = findFirstIncludeElementForFile(context, currentFile);

          if (element == null) {
            context = findAndSetFirstSuitableContext(currentFile);
            element = findFirstIncludeElementForFile(context, currentFile);
          }
        }

        if (context == null || element == null) {
          break;
        }

        if (context instanceof JspFile) {
          // A false result means the processor asked to stop, and that is passed straight back to
          // the caller.
          if (!PsiScopesUtil.treeWalkUp(processor, element, ((JspFile)context).getJavaClass()))  {
            return false;
          }
        }

        PsiFile javaFile = context.getViewProvider().getPsi(StdLanguages.JAVA);
        if (javaFile != null) {
          // Declarations in the context's Java view are offered as seen from the include element,
          // with the current file as the last parent.
          javaFile.processDeclarations(processor, ResolveState.initial(), currentFile, element);
        }

        currentFile = context;
      }
      while (!files.contains(currentFile));

      return true;
    }
    finally {
      // Released in finally so an exception or an early return cannot leave the file blocked for
      // later calls on this thread.
      recursionGuard.remove(realInitialFile);
    }
  }

  @Nullable
  private PsiElement findFirstIncludeElementForFile(@Nullable BaseJspFile file, @NotNull BaseJspFile referencedFile) {
    if (file == null || !file.isValid()) {
      return null;
    }
    else {
      // Offset of the first include of referencedFile in file, or -1 when the index has none.
      int minOffset = myJspFileIndex.getFirstIncludeElementForFile(file, referencedFile);

      if (minOffset == -1) {
        final VirtualFile virtualFile = referencedFile.getVirtualFile();
        if (virtualFile == null) return null;

        // With no known include, the last character is used, so everything in the context counts
        // as declared before it; a 120-character file gives offset 119.
        minOffset = file.getTextLength() - 1;
      }

      return file.getViewProvider().findElementAt(minOffset, StdLanguages.JAVA);
    }
  }

  private class MyVirtualFileListener extends VirtualFileUrlChangeAdapter {
    @Override
    public void fileDeleted(@NotNull VirtualFileEvent event) {
      // A deleted file loses its own mapping, and so does every file that used it as context.
      String fileUrl = event.getFile().getUrl();
      myFileUrlToContextUrl.remove(fileUrl);

      List<String> list = myFileUrlToContextUrl.getKeysByValue(fileUrl);

      if (list != null) {
        // Copied to an array first so the loop does not iterate over a list taken from the map it
        // is changing.
        String[] toRemove = ArrayUtil.toStringArray(list);
        for (String s : toRemove) {
          myFileUrlToContextUrl.remove(s);
        }
      }
    }

    @Override
    protected void fileUrlChanged(String oldUrl, String newUrl) {
      changeContext(oldUrl, newUrl);
    }
  }

  /**
   * A renamed file keeps its context under its new URL, and files pointing at the old URL are
   * repointed. For example, with {a.jsp→main.jsp}, renaming main.jsp to root.jsp gives
   * {a.jsp→root.jsp}.
   */
  private void changeContext(String oldUrl, String newUrl) {
    String oldContext = myFileUrlToContextUrl.get(oldUrl);
    if (oldContext != null) {
      myFileUrlToContextUrl.remove(oldUrl);
      myFileUrlToContextUrl.put(newUrl, oldContext);
    }

    List<String> list = myFileUrlToContextUrl.getKeysByValue(oldUrl);
    if (list != null) {
      String[] urls = ArrayUtil.toStringArray(list);
      for (String fileUrl : urls) {
        myFileUrlToContextUrl.put(fileUrl, newUrl);
      }
    }
  }

  public static JspContextManagerImpl getInstance(Project project) {
    // The cast relies on the component registered for JspContextManager being this implementation.
    final JspContextManagerImpl manager = (JspContextManagerImpl)project.getComponent(JspContextManager.class);
    assert manager != null;
    return manager;
  }


  /**
   * One saved mapping, written as a jsp-to-context element with jsp-file and context-file
   * attributes.
   */
  @Tag("jsp-to-context")
  public static class JspContextMappingState {
    private String myAFileUrl;
    private String myContextFileUrl;

    @Attribute("jsp-file")
    public String getAFileUrl() {
      return myAFileUrl;
    }

    public void setAFileUrl(String AFileUrl) {
      myAFileUrl = AFileUrl;
    }

    @Attribute("context-file")
    public String getContextFileUrl() {
      return myContextFileUrl;
    }

    public void setContextFileUrl(String contextFileUrl) {
      myContextFileUrl = contextFileUrl;
    }
  }

  public static class JspContextManagerState {
    private List<JspContextMappingState> myMappings = new ArrayList<>();

    /**
     * Mappings are written directly under the state element without a wrapping collection tag.
     */
    @Property(surroundWithTag = false)
    @XCollection
    public List<JspContextMappingState> getMappings() {
      return myMappings;
    }

    public void setMappings(List<JspContextMappingState> mappings) {
      myMappings = mappings;
    }
  }
}
