/*
 * Keeps a per-project map from a JSP file's URL to the URL of the JSP chosen as its context,
 * stores it in the workspace, and uses it when resolving symbols. getContextFile first uses a
 * mapping made by setContextFile or loaded by loadState, and otherwise falls back to the first
 * including file that JspFileIndex reports. processContextElements walks the chain of contexts and
 * hands each context's declarations, as seen from the include point, to a scope processor. A
 * listener registered in projectOpened moves or drops map entries when files are renamed, moved or
 * deleted, and getState writes out only entries whose two URLs both still resolve.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.java.JavaLanguage;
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
import com.intellij.util.ArrayUtilRt;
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
  @NonNls public static final String COMPONENT_NAME = "JspContextManager";
  private final PsiManager myPsiManager;
  private final VirtualFileManager myVirtualFileManager;
  private final JspFileIndex myJspFileIndex;

  /**
   * Keys are file URLs and values are context URLs. The map is bidirectional so that
   * getKeysByValue can find every file whose context is a given URL.
   */
  private final BidirectionalMap<String, String> myFileUrlToContextUrl = new BidirectionalMap<>();

  /**
   * Per-thread set of JSP files whose context processing is under way. If resolving re-enters
   * processContextElements for the same file on the same thread, the call returns at once instead
   * of recursing without end.
   */
  private static final ThreadLocal<THashSet<PsiFile>> myProcessedContexts = ThreadLocal.withInitial(() -> new THashSet<>());

  public JspContextManagerImpl(PsiManager psiManager, VirtualFileManager virtualFileManager, JspFileIndex jspFileIndex) {
    myPsiManager = psiManager;
    myVirtualFileManager = virtualFileManager;
    myJspFileIndex = jspFileIndex;
  }

  public static JspContextManagerImpl getInstance(Project project) {
    final JspContextManagerImpl manager = (JspContextManagerImpl)project.getComponent(JspContextManager.class);
    assert manager != null;
    return manager;
  }

  @Override
  public void projectOpened() {
    // The project is passed as the parent disposable, so the listener stays registered only while
    // the project lives.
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
  public void loadState(@NotNull final JspContextManagerState state) {
    // Entries lacking either URL are skipped. The map is not cleared first, so loaded pairs are
    // merged in and replace any existing entry with the same key.
    for (JspContextMappingState mapping : state.getMappings()) {
      final String fileUrl = mapping.getAFileUrl();
      if (fileUrl == null) continue;
      final String contextFileUrl = mapping.getContextFileUrl();
      if (contextFileUrl != null) {
        myFileUrlToContextUrl.put(fileUrl, contextFileUrl);
      }
    }
  }

  @Override
  public JspContextManagerState getState() {
    final JspContextManagerState state = new JspContextManagerState();
    for (Map.Entry<String, String> entry : myFileUrlToContextUrl.entrySet()) {
      final String fileUrl = entry.getKey();
      final String contextUrl = entry.getValue();
      writeFile(state, fileUrl, contextUrl);
    }

    return state;
  }

  private void writeFile(JspContextManagerState state, String fileUrl, @Nullable String contextUrl) {
    // Mappings whose file or context no longer resolves through the VirtualFileManager are not
    // written, so stale URLs drop out of the saved state.
    if (myVirtualFileManager.findFileByUrl(fileUrl) == null) return; //nothing to do. not need to store this value
    if (contextUrl == null) return;
    VirtualFile file = myVirtualFileManager.findFileByUrl(contextUrl);
    if (file == null) return; //nothing to do. not need to store this value

    final JspContextMappingState mapping = new JspContextMappingState();
    mapping.setAFileUrl(fileUrl);
    mapping.setContextFileUrl(contextUrl);
    state.getMappings().add(mapping);
  }

  /**
   * Nothing is stored here; it only asks the index for the first file that includes this one.
   */
  @Nullable
  private BaseJspFile findAndSetFirstSuitableContext(PsiFile file) {
    return myJspFileIndex.getFirstIncludingFile(file);
  }

  @Override
  @Nullable
  public JspFile getConfiguredContextFile(@NotNull final PsiFile file) {
    // Looks up the original file's virtual file, so a copy made from another file finds the
    // mapping of the file it came from.
    VirtualFile virtualFile = getVirtualFile(file);
    if (virtualFile != null) {
      final String fileUrl = virtualFile.getUrl();
      final String contextUrl = myFileUrlToContextUrl.get(fileUrl);
      if (contextUrl != null) {
        final VirtualFile contextVirtualFile = myVirtualFileManager.findFileByUrl(contextUrl);
        if (contextVirtualFile != null) {
          final PsiFile psiFile = myPsiManager.findFile(contextVirtualFile);
          // A mapped context that is missing or is not a JspFile gives null, which lets
          // getContextFile fall back to the index.
          if (psiFile instanceof JspFile) {
            return (JspFile)psiFile;
          }
        }
      }
    }
    return null;
  }

  @Nullable
  private static VirtualFile getVirtualFile(final PsiFile file) {
    final PsiFile originalFile = file.getOriginalFile();
    final VirtualFile virtualFile = originalFile.getVirtualFile();
    return virtualFile;
  }

  @Override
  public void setContextFile(@NotNull PsiFile file, @Nullable BaseJspFile contextFile) {
    setContextInternal(file, contextFile);
    // Cached PSI results may depend on the old context, so they are dropped and recomputed.
    myPsiManager.dropPsiCaches();
  }

  private void setContextInternal(@NotNull final PsiFile file, @Nullable final BaseJspFile contextFile) {
    // The file's own virtual file is used here, not the original's. No virtual file on either side
    // leaves the map as it is, and a null context removes the mapping.
    final VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile != null) {
      final String fileUrl = virtualFile.getUrl();
      if (contextFile != null) {
        final VirtualFile contextVirtualFile = contextFile.getVirtualFile();
        if (contextVirtualFile != null) {
          myFileUrlToContextUrl.put(fileUrl, contextVirtualFile.getUrl());
        }
      }
      else {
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
  public BaseJspFile[] getSuitableContextFiles(@NotNull final PsiFile file) {
    final BaseJspFile[] files = myJspFileIndex.getIncludingFiles(file);
    // The index may list the file among its own includers, so it is removed and never offered as
    // its own context.
    final int index = ArrayUtil.find(files, file);
    if (index != -1) {
      return ArrayUtil.remove(files, index);
    }

    return files;
  }

  public boolean processContextElements(@NotNull FileViewProvider fileViewProvider, PsiScopeProcessor processor) {
    JspFile initialFile = (JspFile)fileViewProvider.getPsi(fileViewProvider.getBaseLanguage());
    // With no base-language root there is nothing to process, and true tells the caller to go on.
    if (initialFile == null) return true;

    final THashSet<PsiFile> recursionGuard = myProcessedContexts.get();
    if (recursionGuard.contains(initialFile)) return true;

    // The unconverted file is the guard key, and the finally block removes that same object even
    // if processing throws or returns early.
    final JspFile realInitialFile = initialFile;
    recursionGuard.add(realInitialFile);
    try {
      initialFile = (JspFile)initialFile.getOriginalFile();

      final Set<BaseJspFile> files = new THashSet<>(4);
      BaseJspFile currentFile = initialFile;
      // Each pass finds currentFile's context and the element where that context includes it,
      // feeds the declarations visible there to the processor, and then steps to the context. The
      // loop ends with no context or include element, or when a visited file comes back. For
      // example, with A including B and B including A, both are processed once and then it stops.
      do {
        files.add(currentFile);
        BaseJspFile context = getContextFile(currentFile);
        PsiElement element = findFirstIncludeElementForFile(context, currentFile);
        // The combined lookup may pick a context with no include element for currentFile. In that
        // case the configured mapping alone is tried, then the index's first including file alone.
        if (element == null) {
          context = getConfiguredContextFile(currentFile);
          element = findFirstIncludeElementForFile(context, currentFile);
          if (element == null) {
            context = findAndSetFirstSuitableContext(currentFile);
            element = findFirstIncludeElementForFile(context, currentFile);
          }
        }

        if (context == null || element == null) break;

        if (context instanceof JspFile) {
          // For a JSP context, this walks up from the include element to the generated Java class,
          // so declarations made before the include are seen. A false result stops the whole walk.
          if (!PsiScopesUtil.treeWalkUp(processor, element, ((JspFile)context).getJavaClass())) return false;
        }
        final PsiFile javaFile = context.getViewProvider().getPsi(JavaLanguage.INSTANCE);
        if (javaFile != null) {
          // The context's Java view then adds its declarations, with currentFile as lastParent and
          // the include element as place.
          javaFile.processDeclarations(processor, ResolveState.initial(), currentFile, element);
        }
        currentFile = context;
      }
      while (!files.contains(currentFile));

      return true;
    }
    finally {
      recursionGuard.remove(realInitialFile);
    }
  }

  @Nullable
  private PsiElement findFirstIncludeElementForFile(@Nullable BaseJspFile file, @NotNull BaseJspFile referencedFile) {
    if (file == null || !file.isValid()) return null;

    // This is the offset of the first include of referencedFile inside file, or -1 when the index
    // knows of none.
    int minOffset = myJspFileIndex.getFirstIncludeElementForFile(file, referencedFile);
    if (minOffset == -1) {
      final VirtualFile virtualFile = referencedFile.getVirtualFile();
      if (virtualFile == null) return null;
      // With no known include, the context's last character is used, so its whole text counts as
      // coming before the include. This is done only if referencedFile has a virtual file.
      minOffset = file.getTextLength() - 1;
    }
    // The result is the Java-language element at that offset and may be null, which ends the
    // caller's walk.
    return file.getViewProvider().findElementAt(minOffset, JavaLanguage.INSTANCE);
  }

  /**
   * On rename or move, the file's own mapping moves to the new URL, then every file whose context
   * was the old URL is pointed at the new one. Keys are copied to an array first because put
   * changes the map the list came from.
   */
  private void changeContext(String oldUrl, String newUrl) {
    final String oldContext = myFileUrlToContextUrl.get(oldUrl);
    if (oldContext != null) {
      myFileUrlToContextUrl.remove(oldUrl);
      myFileUrlToContextUrl.put(newUrl, oldContext);
    }

    final List<String> fileUrlsToChangeContext = myFileUrlToContextUrl.getKeysByValue(oldUrl);
    if (fileUrlsToChangeContext != null) {
      final String[] urls = ArrayUtilRt.toStringArray(fileUrlsToChangeContext);
      for (String fileUrl : urls) {
        myFileUrlToContextUrl.put(fileUrl, newUrl);
      }
    }
  }

  private class MyVirtualFileListener extends VirtualFileUrlChangeAdapter {
    @Override
    public void fileDeleted(@NotNull final VirtualFileEvent event) {
      // A deleted file loses its own mapping and every mapping that used it as a context. The keys
      // are copied before removal for the same reason as in changeContext.
      final String fileUrl = event.getFile().getUrl();
      myFileUrlToContextUrl.remove(fileUrl);
      final List<String> list = myFileUrlToContextUrl.getKeysByValue(fileUrl);
      if (list == null) return;
      final String[] toRemove = ArrayUtilRt.toStringArray(list);
      for (String s : toRemove) {
        myFileUrlToContextUrl.remove(s);
      }
    }

    @Override
    protected void fileUrlChanged(final String oldUrl, final String newUrl) {
      changeContext(oldUrl, newUrl);
    }
  }

  public static class JspContextManagerState {
     private List<JspContextMappingState> myMappings = new ArrayList<>();

     @Property(surroundWithTag = false)
     @XCollection
     public List<JspContextMappingState> getMappings() {
       return myMappings;
     }
     public void setMappings(List<JspContextMappingState> mappings) {
       myMappings = mappings;
     }
   }

   @Tag("jsp-to-context")
   public static class JspContextMappingState {
     private String myAFileUrl;
     private String myContextFileUrl;

     @Attribute("jsp-file")
     public String getAFileUrl() {
       return myAFileUrl;
     }
     public void setAFileUrl(String fileUrl) {
       myAFileUrl = fileUrl;
     }

     @Attribute("context-file")
     public String getContextFileUrl() {
       return myContextFileUrl;
     }
     public void setContextFileUrl(String contextFileUrl) {
       myContextFileUrl = contextFileUrl;
     }
   }
}
