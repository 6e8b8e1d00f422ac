/*
 * Represents one JSP file as an item in a generic compile step, keyed by its URL. Its source state
 * is the file's timestamp plus the virtual files it depends on. computeSourceState runs a forward
 * dependency analysis on the PSI file, adds the transitively included JSPs when the file is a
 * JspFile, and records each dependency that has a virtual file. isSourceUpToDate then passes the
 * check to that stored state. Output state is a fixed dummy that is always up to date, so only
 * source changes decide whether the item is processed again.
 */
package com.intellij.javaee.web.validation;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.generic.CompileItem;
import com.intellij.openapi.compiler.generic.DummyPersistentState;
import com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packageDependencies.DependenciesBuilder;
import com.intellij.packageDependencies.ForwardDependenciesBuilder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JasperValidatorItem extends CompileItem<String, VirtualFileWithDependenciesState, DummyPersistentState> {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.web.validation.JasperValidatorItem");
  private final VirtualFile myJspFile;
  private final String myPathFromRoot;
  private final PsiFile myPsiFile;
  private final boolean myExcluded;

  public JasperValidatorItem(VirtualFile jsp, String pathFromRoot, final PsiFile psiFile, boolean excluded) {
    myJspFile = jsp;
    myPathFromRoot = pathFromRoot;
    myPsiFile = psiFile;
    myExcluded = excluded;
  }

  @Override
  @NotNull
  public String getKey() {
    // The URL is the key under which the framework stores and looks up this item's state.
    return myJspFile.getUrl();
  }

  public boolean isExcluded() {
    return myExcluded;
  }

  public String getPathFromRoot() {
    return myPathFromRoot;
  }

  public VirtualFile getJspFile() {
    return myJspFile;
  }

  @Override
  public boolean isSourceUpToDate(@NotNull VirtualFileWithDependenciesState virtualFileWithDependenciesState) {
    // Which changes count as stale, whether of the timestamp or of a dependency, is decided inside
    // VirtualFileWithDependenciesState.
    return virtualFileWithDependenciesState.isUpToDate(myJspFile);
  }

  @Override
  @NotNull
  public VirtualFileWithDependenciesState computeSourceState() {
    // Only in unit test mode, the file name is recorded on the project's JasperArtifactValidator
    // each time dependencies are computed.
    if (ApplicationManager.getApplication().isUnitTestMode()) JasperArtifactValidator.getInstance(myPsiFile.getProject())
      .addFileNameWithComputedDependency(myJspFile.getName());

    // The analysis scope holds just this PSI file, so only its own forward dependencies are
    // gathered.
    DependenciesBuilder builder = new ForwardDependenciesBuilder(myPsiFile.getProject(), new AnalysisScope(myPsiFile));
    builder.analyze();
    // getOrDefault yields a fresh mutable set when the file has no entry, so the addAll below
    // works on both paths.
    Set<PsiFile> psiFiles = builder.getDependencies().getOrDefault(myPsiFile, new HashSet<>());
    VirtualFileWithDependenciesState state = new VirtualFileWithDependenciesState(myJspFile.getTimeStamp());
    // The set built here also contains this file itself, because addIncludedFiles adds its root
    // before walking includes.
    if (myPsiFile instanceof JspFile) { // add transitively included JSP files
      Set<BaseJspFile> includedFiles = new HashSet<>();
      addIncludedFiles((JspFile) myPsiFile, includedFiles, WebJspFileIndexFacade.getInstance(myPsiFile.getProject()));
      psiFiles.addAll(includedFiles);
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("Computed dependencies of " + myJspFile.getPath() + " (" + psiFiles.size() + "):");
      // Logs at most 21 entries: limit starts at 20 and the loop breaks only once it has dropped
      // below zero, on the 22nd pass.
      int limit = 20;
      for (PsiFile dependency : psiFiles) {
        if (limit-- < 0) break;
        LOG.debug("  " + dependency);
      }
    }

    for (PsiFile dependency : psiFiles) {
      VirtualFile vFile = dependency.getVirtualFile();
      // Dependencies whose getVirtualFile returns null are left out of the state.
      if (vFile != null) state.addDependency(vFile);
    }

    return state;
  }

  /**
   * A depth-first walk where the add check stops at files already in the set, so include cycles
   * end and each file is expanded once.
   */
  private static void addIncludedFiles(final BaseJspFile psiFile, final Set<BaseJspFile> files, final WebJspFileIndexFacade jspFileIndex) {
    if (!files.add(psiFile)) return;
    BaseJspFile[] includedFiles = jspFileIndex.getIncludedFiles(psiFile);
    for (BaseJspFile jspFile : includedFiles) {
      addIncludedFiles(jspFile, files, jspFileIndex);
    }
  }

  @Override
  public boolean isOutputUpToDate(@NotNull DummyPersistentState dummyPersistentState) {
    // Always true, so whether the item is rebuilt rests on isSourceUpToDate alone.
    return true;
  }

  @Override
  @NotNull
  public DummyPersistentState computeOutputState() {
    return DummyPersistentState.INSTANCE;
  }
}
