/*
 * Keeps a per-project mapping from a JSP file's URL to the URL of the file that serves as its
 * context, and persists it to the workspace. getContextFile prefers the configured mapping and
 * otherwise takes the first including file reported by the JSP file index. processContextElements
 * uses these contexts to walk outward from a JSP through its chain of context files. At each step
 * it hands the processor the declarations visible where the current file is included. A
 * thread-local set stops re-entrant processing of the same file, and a visited set ends the walk
 * when the chain loops. Deletes and renames keep both directions of the mapping up to date.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "JspContextManager",
  storages = {@Storage("$WORKSPACE_FILE$")}
)
public final class JspContextManagerImpl extends JspContextManager implements PersistentStateComponent<JspContextManagerImpl.JspContextManagerState> {
  private final PsiManager myPsiManager;
  private final JspFileIndex myJspFileIndex;
  // Keys are file URLs and values are context URLs; the bidirectional map allows looking up every
  // file that uses a given context.
  private final BidirectionalMap<String,String> myFileUrlToContextUrl = new BidirectionalMap<String,String>();
  // The set is static and per thread. It holds the top-level files whose context processing is in
  // progress on that thread.
  private static final ThreadLocal<THashSet<PsiFile>> myProcessedContexts = ThreadLocal.withInitial(() -> new THashSet<PsiFile>());


  public JspContextManagerImpl(@NotNull Project project){
    myPsiManager = PsiManager.getInstance(project);
    myJspFileIndex = JspFileIndex.getInstance(project);
  }

  // Drops the deleted file's own mapping and every mapping that used it as a context. It loops
  // over an array copy of the keys, so the removals do not alter the sequence being walked.
  void handleFileDeleted(final String fileUrl) {
    myFileUrlToContextUrl.remove(fileUrl);
    final List<String> list = myFileUrlToContextUrl.getKeysByValue(fileUrl);
    if (list != null) {
      for(String s: ArrayUtilRt.toStringArray(list)) {
        myFileUrlToContextUrl.remove(s);
      }
    }
  }

  public boolean hasContextMappings() {
    return !myFileUrlToContextUrl.isEmpty();
  }

  @NotNull
  public static JspContextManagerImpl getInstance(@NotNull Project project){
    // The cast requires the registered JspContextManager service to be this class.
    return (JspContextManagerImpl)ServiceManager.getService(project, JspContextManager.class);
  }

  public void clearState() {
    myFileUrlToContextUrl.clear();
  }


  @Override
  public void loadState(@NotNull final JspContextManagerState state) {
    // Entries missing either URL are skipped. Loaded mappings are added to the current ones
    // without clearing them first.
    for(JspContextMappingState mapping:state.getMappings()){
      final String aFileUrl = mapping.getAFileUrl();
      if(aFileUrl != null){
        final String contextFileUrl = mapping.getContextFileUrl();
        if (contextFileUrl != null) {
          myFileUrlToContextUrl.put(aFileUrl, contextFileUrl);
        }
      }
    }
  }

  // With no mappings an empty state is returned.
  public JspContextManagerState getState(){
    final JspContextManagerState result = new JspContextManagerState();
    if(!myFileUrlToContextUrl.isEmpty()){
      final VirtualFileManager vfManager = VirtualFileManager.getInstance();
      for(Map.Entry<String, String> entry : myFileUrlToContextUrl.entrySet()) {
        final String fileUrl = entry.getKey();
        final String contextUrl = entry.getValue();

        writeFile(result, fileUrl, contextUrl, vfManager);
      }
    }
    return result;
  }

  private static void writeFile(@NotNull final JspContextManagerState result,
                                final String fileUrl,
                                @Nullable final String contextUrl,
                                @NotNull final VirtualFileManager vfManager) {
    // A mapping is persisted only when both URLs resolve to existing virtual files; stale entries
    // stay in memory but are not saved.
    if(vfManager.findFileByUrl(fileUrl) == null) return;
    if(contextUrl == null) return;
    if(vfManager.findFileByUrl(contextUrl) == null) return;

    final JspContextMappingState contextMappingState = new JspContextMappingState();

    contextMappingState.setAFileUrl(fileUrl);
    contextMappingState.setContextFileUrl(contextUrl);
    result.getMappings().add(contextMappingState);
  }

  @Nullable
  private BaseJspFile findAndSetFirstSuitableContext(PsiFile originalFile){
     // Only queries the index for the first file that includes this one; nothing is stored in the
     // mapping.
     return myJspFileIndex.getFirstIncludingFile(originalFile);
  }

  @Nullable
  public JspFile getConfiguredContextFile(@NotNull PsiFile file){
    // The lookup uses the original file's URL. It returns null unless the mapped context URL
    // resolves to a file whose PSI is a JspFile.
    final VirtualFile virtualFile = getVirtualFile(file);
    if (virtualFile == null) return null;

    final String url = virtualFile.getUrl();
    final String contextUrl = myFileUrlToContextUrl.get(url);

    if (contextUrl != null) {
      final VirtualFileManager fileManager = VirtualFileManager.getInstance();

      VirtualFile contextVirtualFile = fileManager.findFileByUrl(contextUrl);
      if (contextVirtualFile != null) {
        final PsiFile psiFile = myPsiManager.findFile(contextVirtualFile);
        if (psiFile instanceof JspFile) return (JspFile)psiFile;
      }
    }

    return null;
  }

  @Nullable
  private static VirtualFile getVirtualFile(final PsiFile file) {
    // Using the original file lets a non-physical copy resolve to the URL of the file it was
    // copied from.
    final PsiFile originalFile = file.getOriginalFile();
    return originalFile.getVirtualFile();
  }

  public void setContextFile(@NotNull PsiFile file, @Nullable BaseJspFile context){
    setContextInternal(file, context);
    // PSI caches are dropped so that results computed against the old context are recomputed.
    myPsiManager.dropPsiCaches();
  }

  private void setContextInternal(@NotNull PsiFile file, @Nullable BaseJspFile context){
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null) return;

    String url = virtualFile.getUrl();
    // A null context removes the mapping. A context with no virtual file leaves any existing
    // mapping unchanged.
    if (context != null) {
      VirtualFile contextVirtualFile = context.getVirtualFile();
      if (contextVirtualFile == null) return;
      myFileUrlToContextUrl.put(url, contextVirtualFile.getUrl());
    }
    else {
      myFileUrlToContextUrl.remove(url);
    }
  }

  @Nullable
  public BaseJspFile getContextFile(@NotNull PsiFile file){
    // The configured mapping takes priority, and the first including file from the index is the
    // fallback.
    BaseJspFile jspFile = getConfiguredContextFile(file);

    if(jspFile == null){
      jspFile = findAndSetFirstSuitableContext(file);
    }

    return jspFile;
  }

  public BaseJspFile[] getSuitableContextFiles(@NotNull PsiFile file) {
    final BaseJspFile[] includingFiles = myJspFileIndex.getIncludingFiles(file);
    // When the file includes itself, it is removed from the candidate list.
    final int index = ArrayUtil.find(includingFiles, file);

    if (index != -1) {
      return ArrayUtil.remove(includingFiles, index);
    }

    return includingFiles;
  }

  public boolean processContextElements(@NotNull FileViewProvider fileViewProvider, final PsiScopeProcessor processor){
      JspFile topLevelFile = (JspFile)fileViewProvider.getPsi(fileViewProvider.getBaseLanguage());
      if (topLevelFile == null) return true;

      final THashSet<PsiFile> contexts = myProcessedContexts.get();

      // A re-entrant call for the same file on the same thread returns true without processing
      // anything.
      if(contexts.contains(topLevelFile)) return true;
      final JspFile guardedFile = topLevelFile;
      contexts.add(guardedFile);
      try {
        // The guard uses the file as given, while the walk itself runs from its original file.
        topLevelFile = (JspFile)topLevelFile.getOriginalFile();
        final Set<BaseJspFile> maybeProcessed = new THashSet<BaseJspFile>(4);
        BaseJspFile currentJspFile = topLevelFile;

        while(true){
          maybeProcessed.add(currentJspFile);

          // If the chosen context has no include point, the configured context and then the
          // index's first including file are tried separately.
          BaseJspFile contextFile = getContextFile(currentJspFile);
          PsiElement includePlace = findFirstIncludeElementForFile(contextFile, currentJspFile);
          if (includePlace == null) {
            contextFile = getConfiguredContextFile(currentJspFile);
            includePlace = findFirstIncludeElementForFile(contextFile, currentJspFile);

            if(includePlace == null){
              contextFile = findAndSetFirstSuitableContext(currentJspFile);
              includePlace = findFirstIncludeElementForFile(contextFile, currentJspFile);
            }
          }

          // The walk ends with true when no context or no include point can be found.
          if (contextFile == null || includePlace == null) return true;
          if (contextFile instanceof JspFile) {
            // A false result from the processor stops the whole walk.
            if (!PsiScopesUtil.treeWalkUp(processor, includePlace, ((JspFile)contextFile).getJavaClass())) return false;
          }

          final PsiFile javaFile = contextFile.getViewProvider().getPsi(JavaLanguage.INSTANCE);
          if (javaFile != null) {
            // The context's Java declarations are processed with the current file as last parent
            // and the include point as place.
            javaFile.processDeclarations(processor, ResolveState.initial(), currentJspFile, includePlace);
          }

          currentJspFile = contextFile;

          // This stops on cycles: if A has context B and B has context A, the loop visits A, then
          // B, sees A again and breaks.
          if(maybeProcessed.contains(currentJspFile)) break;
        }

        return true;
      }
      finally {
        // The guard is removed even when processing throws, so later calls can process the file
        // again.
        contexts.remove(guardedFile);
      }
  }

  @Nullable
  private PsiElement findFirstIncludeElementForFile(@Nullable BaseJspFile contextFile, @NotNull BaseJspFile currentJspFile) {
    if (contextFile != null && contextFile.isValid()) {
      // An offset of -1 means the index knows of no include element. The lookup then falls back to
      // the last character of the context file, for example offset 499 for a 500-character file,
      // but only if the current file has a virtual file.
      int offset = myJspFileIndex.getFirstIncludeElementForFile(contextFile, currentJspFile);

      if (offset == -1) {
        VirtualFile vfile = currentJspFile.getVirtualFile();
        if (vfile == null) {
          return null;
        }

        offset = contextFile.getTextLength() - 1;
      }

      // The element is taken from the Java view of the context file at that offset.
      return contextFile.getViewProvider().findElementAt(offset, JavaLanguage.INSTANCE);
    }

    return null;
  }

  // Serialized form of the mapping; the list is written as sibling tags without a wrapping tag.
  public static class JspContextManagerState {
    private List<JspContextMappingState> myMappings = new ArrayList<JspContextMappingState>();

    @Property(surroundWithTag = false)
    @XCollection
    public List<JspContextMappingState> getMappings() {
      return myMappings;
    }

    public void setMappings(List<JspContextMappingState> mappings) {
      myMappings = mappings;
    }
  }

  // Each mapping is one jsp-to-context tag with jsp-file and context-file attributes.
  @Tag("jsp-to-context")
  public static class JspContextMappingState{
    private String myAFileUrl;
    private String myContextFileUrl;

    @Attribute("jsp-file")
    public String getAFileUrl() {
      return myAFileUrl;
    }

    public void setAFileUrl(final String AFileUrl) {
      myAFileUrl = AFileUrl;
    }

    @Attribute("context-file")
    public String getContextFileUrl() {
      return myContextFileUrl;
    }

    public void setContextFileUrl(final String contextFileUrl) {
      myContextFileUrl = contextFileUrl;
    }
  }

  // On a rename or move, the old file's own mapping is re-keyed to the new URL. Every mapping that
  // used the old URL as its context is pointed at the new URL.
  void changeContext(String oldFileUrl, String newFileUrl) {
    final String url = myFileUrlToContextUrl.get(oldFileUrl);
    if (url != null) {
      myFileUrlToContextUrl.remove(oldFileUrl);
      myFileUrlToContextUrl.put(newFileUrl, url);
    }

    List<String> contexts = myFileUrlToContextUrl.getKeysByValue(oldFileUrl);
    if (contexts != null) {
      for (String context : ArrayUtilRt.toStringArray(contexts)) {
        myFileUrlToContextUrl.put(context, newFileUrl);
      }
    }
  }
}
