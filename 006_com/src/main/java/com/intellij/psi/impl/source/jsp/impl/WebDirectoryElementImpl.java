/*
 * Represents an absolute path inside a web facet as a PSI element whose real files are looked up
 * on demand rather than stored. Each instance holds a canonical path that starts with "/", the
 * facet, and a directory flag. Backing files come from
 * WebFacetContextEvaluationService.getOutputFiles, and children are listed through that service's
 * processChildren. Validity, the parent element and path resolution go through WebDirectoryUtil.
 * Renaming and deletion act on every backing file, text queries return empty values, and add or
 * replace requests throw IncorrectOperationException.
 */
package com.intellij.psi.impl.source.jsp.impl;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.module.view.web.WebRootFileUrl;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.web.artifact.WebFacetContextEvaluationService;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.search.PsiFileSystemItemProcessor;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PathUtil;

import gnu.trove.THashSet;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents an absolute path inside a web facet.
 */
public class WebDirectoryElementImpl extends PsiElementBase implements WebDirectoryElement {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.impl.WebDirectoryElementImpl");

  private final PsiManager myManager;
  private final WebFacet myWebFacet;
  /**
   * Not final because processChildren(PsiElementProcessor) rewrites this field and myIsDirectory
   * on one shared instance for each child.
   */
  private       String    myPath;
  private       boolean   myIsDirectory;
  private final WebFacetContextEvaluationService myWebFacetContextService;


  public WebDirectoryElementImpl(WebFacet webFacet, @NotNull String path, boolean isDirectory) {
    myWebFacet = webFacet;
    // Canonicalization can return null, so the raw path is kept in that case. Prefixing with "/"
    // gives every stored path a leading slash, so "css" is stored as "/css".
    final String canonicalPath = PathUtil.getCanonicalPath(path);

    myPath = DeploymentUtil.appendToPath("/", canonicalPath == null ? path : canonicalPath);
    // The project is reached through the facet's module, so the facet must already belong to a
    // module.
    myManager = PsiManager.getInstance(webFacet.getModule().getProject());

    myIsDirectory = isDirectory;
    myWebFacetContextService = WebFacetContextEvaluationService.getInstance(myManager.getProject());
  }

  @NotNull
  public String getPath() {
    return myPath;
  }

  public boolean isDirectory() {
    return myIsDirectory;
  }

  @NotNull
  public List<VirtualFile> getOriginalVirtualFiles() {
    Module module = myWebFacet.getModule();
    // A disposed module yields no files instead of querying the service.
    if (module.isDisposed()) {
      return Collections.<VirtualFile>emptyList();
    }

    return myWebFacetContextService.getOutputFiles(myWebFacet, myPath);
  }

  public VirtualFile getOriginalVirtualFile() {
    final List<VirtualFile> virtualFiles = getOriginalVirtualFiles();
    // Several files may map to one web path; only the first is used here, and an empty list gives
    // null.
    if (virtualFiles.size() >= 1) return virtualFiles.get(0);

    return null;
  }

  public PsiFile getOriginalFile() {
    final VirtualFile virtualFile = getOriginalVirtualFile();
    if (virtualFile == null) return null;

    return myManager.findFile(virtualFile);
  }

  @NotNull
  public String getName() {
    // Takes the text after the last slash: "/css/main.css" gives "main.css", and the root "/"
    // gives an empty name.
    int slash = getPath().lastIndexOf('/');
    if (slash >= 0) {
      return getPath().substring(slash + 1);
    }
    else {
      return getPath();
    }
  }


  @Nullable
  private String getParentPath() {
    // Cuts at the last slash: "/css/img" gives "/css", while "/css" gives "" because its only
    // slash is at index 0.
    if (getPath().equals("/")) return null;
    return getPath().substring(0, getPath().lastIndexOf('/'));
  }

  public boolean isWritable() {
    // With no backing files the loop does not run and the element counts as writable.
    final List<VirtualFile> virtualFiles = getOriginalVirtualFiles();
    for (VirtualFile file : virtualFiles) {
      if (!file.isWritable()) return false;
    }
    return true;
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
  }

  public boolean isValid() {
    // Valid only while WebDirectoryUtil still finds an element at this path in this facet.
    return myManager != null && WebDirectoryUtil.getWebDirectoryUtil(myManager.getProject()).findWebDirectoryElementByPath(getPath(), myWebFacet) != null;
  }

  @Nullable
  public WebDirectoryElement getParent() {
    if ("/".equals(getPath())) return null;
    return WebDirectoryUtil.getWebDirectoryUtil(myManager.getProject()).findWebDirectoryElementByPath(getParentPath(), myWebFacet);
   }

  public WebDirectoryElement getParentDirectory() {
    return getParent();
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return getOriginalVirtualFile();
  }

  @Nullable
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Checking first means that, if any backing directory refuses the name, the exception is
    // thrown before any directory is renamed.
    checkSetName(name);

    final List<VirtualFile> virtualFiles = getOriginalVirtualFiles();
    // Backing files that are not directories are skipped because findDirectory returns null for
    // them.
    for (final VirtualFile file : virtualFiles) {
      final PsiDirectory directory = myManager.findDirectory(file);
      if (directory != null) directory.setName(name);
    }

    // This instance keeps its old path, so the renamed element is resolved anew, e.g. "/css"
    // renamed to "styles" becomes "/styles".
    final String parentPath = getParentPath();
    String newPath = parentPath == null
                     ? name
                     : DeploymentUtil.appendToPath(parentPath, name);
    newPath = DeploymentUtil.appendToPath("/", newPath);

    return WebDirectoryUtil.resolveAbsolutePath(newPath, myWebFacet);
  }

  public void checkSetName(String name) throws IncorrectOperationException {
    final List<VirtualFile> virtualFiles = getOriginalVirtualFiles();

    for (final VirtualFile file : virtualFiles) {
      PsiDirectory directory = myManager.findDirectory(file);
      if (directory != null) directory.checkSetName(name);
    }

  }

  @NotNull
  public Language getLanguage() {
    return StdFileTypes.JAVA.getLanguage();
  }

  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  public WebDirectoryElement[] getChildren() {
    // Non-directories report no children without calling the service.
    if (!isDirectory()) return WebDirectoryElement.EMPTY_ARRAY;
    // The set drops duplicates through equals and hashCode, which compare path, manager and facet.
    final Set<WebDirectoryElement> children = new THashSet<WebDirectoryElement>();

    processChildren(
      new WebDirectoryElement.WebDirectoryProcessor() {
        public boolean execute(String name, boolean isDirectory) throws Exception {
          addChild(name, isDirectory, children);
          return true;
        }
      }
    );

    return children.toArray(WebDirectoryElement.EMPTY_ARRAY);
  }


  public boolean processChildren(@NotNull final PsiElementProcessor<? super PsiFileSystemItem> processor) {

    // a single element instance is reused for every child passed to the processor
    final WebDirectoryElementImpl element = new WebDirectoryElementImpl(myWebFacet, "", false);
    return processChildren(
      new WebDirectoryElement.WebDirectoryProcessor() {
        public boolean execute(final String name, final boolean isDirectory) throws Exception {
          // Names the processor rejects are skipped, and returning true keeps the listing going.
          if (processor instanceof PsiFileSystemItemProcessor &&
              !((PsiFileSystemItemProcessor)processor).acceptItem(name, isDirectory)) return true;

          element.myIsDirectory = isDirectory;
          // Builds the child path from this path, e.g. "/css" plus "main.css" gives
          // "/css/main.css". The processor must not keep the element after execute returns,
          // because the next child overwrites it.
          element.myPath = DeploymentUtil.appendToPath("/", PathUtil.getCanonicalPath(DeploymentUtil.appendToPath(getPath(), name)));
          return processor.execute(element);
        }
      }
    );
  }

  public boolean processChildren(@NotNull WebDirectoryProcessor processor) {
    // IncorrectOperationException is caught before RuntimeException, so it is logged even if it is
    // unchecked. Other checked exceptions are logged too, and after any logged failure the method
    // returns true.
    try {
      return myWebFacetContextService.processChildren(myWebFacet, myPath, processor);
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      LOG.error(e);
    }
    return true;
  }

  private void addChild(String name, boolean isDirectory, Collection<WebDirectoryElement> children) {
    WebDirectoryElement child = createElement(name, isDirectory);
    if (child != null) children.add(child);
  }

  public WebDirectoryElement createElement(String name, boolean isDirectory) {
    // Ignored names yield null. Directories are kept only when valid, while files are created
    // without that check.
    if (!FileTypeManager.getInstance().isFileIgnored(name)) {
      WebDirectoryElement element = new WebDirectoryElementImpl(
        myWebFacet,
        DeploymentUtil.appendToPath(getPath(),name),
        isDirectory
      );
      if (!isDirectory || element.isValid()) return element;
    }
    return null;
  }

  public PsiElement resolveRelative(String path) {
    WebDirectoryUtil webDirectoryUtil = WebDirectoryUtil.getWebDirectoryUtil(myManager.getProject());
    // Absolute paths are looked up as given. Relative ones are joined to this path, e.g.
    // "img/a.png" under "/css" becomes "/css/img/a.png".
    if (StringUtil.startsWithChar(path,'/')) {
      return webDirectoryUtil.findFileByPath(path, myWebFacet);
    } else {
      String local = PathUtil.getCanonicalPath(DeploymentUtil.appendToPath(getPath(), path));
      // Canonicalization may return null, in which case nothing is resolved; the result is
      // re-rooted at "/" so that it carries exactly one leading slash.
      if (local == null) return null;
      return webDirectoryUtil.findFileByPath(DeploymentUtil.appendToPath("/", local), myWebFacet);
    }
  }

  @Nullable
  public PsiFile getContainingFile() {
    return null;
  }

  /**
   * The element has no source text, so text queries give null, -1, empty or false results.
   */
  @Nullable
  public TextRange getTextRange() {
    return null;
  }

  public int getStartOffsetInParent() {
    return -1;
  }

  public int getTextLength() {
    return -1;
  }

  public PsiElement findElementAt(int offset) {
    return null;
  }

  public int getTextOffset() {
    return -1;
  }

  @Nullable
  public String getText() {
    return null;
  }

  @NotNull
  public char[] textToCharArray() {
    return ArrayUtilRt.EMPTY_CHAR_ARRAY;
  }

  public boolean textMatches(@NotNull CharSequence text) {
    return false;
  }

  public boolean textMatches(@NotNull PsiElement element) {
    return false;
  }

  public PsiElement copy() {
    LOG.error("method not implemented");
    return null;
  }

  /**
   * Content cannot be added or replaced; these requests always throw.
   */
  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public void checkAdd(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public void delete() throws IncorrectOperationException {
    // All files are checked before any is deleted. An IOException stops the loop, and files
    // deleted before it stay deleted.
    checkDelete();

    final List<VirtualFile> virtualFiles = getOriginalVirtualFiles();
    for (final VirtualFile file : virtualFiles) {
      try {
        file.delete(myManager);
      }
      catch (IOException e) {
        throw new IncorrectOperationException(e);
      }
    }
  }

  public void checkDelete() throws IncorrectOperationException {
    final List<VirtualFile> virtualFiles = getOriginalVirtualFiles();
    for (final VirtualFile file : virtualFiles) {
      CheckUtil.checkDelete(file);
    }
  }

  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // The processor is told this element holds the declarations before the children are passed to
    // it.
    processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, this);

    WebDirectoryElement[] packs = getChildren();
    for (int i = 0; i < packs.length; i++) {
      WebDirectoryElement webpackDirectory = packs[i];

      // Directories are offered as themselves and files as their PsiFile. Children without a
      // PsiFile are skipped, and a false result from the processor stops the walk.
      final PsiElement toProcess = webpackDirectory.isDirectory() ? webpackDirectory : webpackDirectory.getOriginalFile();

      if(toProcess != null) {
        if (!processor.execute(toProcess, state)) return false;
      }
    }

    return true;
  }

  @NotNull
  public PsiElement getNavigationElement() {
    final PsiFile file = getOriginalFile();
    // Falls back to this element when no backing file resolves to a PsiFile.
    return file == null ? this : file;
  }

  public boolean canNavigate() {
    // Directories can always navigate because navigate handles them itself.
    return isDirectory() || super.canNavigate();
  }

  @Override
  public void navigate(boolean requestFocus) {
    if (!isDirectory()) {
      super.navigate(requestFocus);
      return;
    }

    // A real backing directory is preferred. Otherwise the backing PsiFile is used, and if neither
    // exists nothing is selected.
    final VirtualFile virtualFile = getOriginalVirtualFile();
    PsiElement psiElement = null;

    if (virtualFile != null && virtualFile.isDirectory()) {
      final PsiDirectory directory = PsiManager.getInstance(getProject()).findDirectory(virtualFile);
      if (directory != null) {
        psiElement = directory;
      }
    }

    PsiFile file = getOriginalFile();
    if (psiElement == null && file != null) {
      psiElement = file;
    }
    if (psiElement == null) return;

    final Object[] path = WebRootFileUrl.getPath(psiElement);
    WebView.select(getProject(), path, requestFocus);
  }

  public ItemPresentation getPresentation() {
    return new ItemPresentation() {
      public String getPresentableText() {
        return getPath();
      }

      public String getLocationString() {
        // Shows the facet name in parentheses next to the path.
        return "(" + myWebFacet.getName() + ")";
      }

      public Icon getIcon(boolean open) {
        return null;
      }
    };
  }

  public boolean isPhysical() {
    return true;
  }

  public int hashCode() {
    // Hashes the path only, which stays consistent with equals because equal elements share a
    // path.
    return getPath().hashCode();
  }

  public boolean equals(Object object) {
    return object instanceof WebDirectoryElementImpl &&
           ((WebDirectoryElementImpl)object).getPath().equals(getPath()) &&
           ((WebDirectoryElementImpl)object).myManager.equals(myManager) &&
           ((WebDirectoryElementImpl)object).myWebFacet.equals(myWebFacet);
  }

  public String toString() {
    return "Web directory '" + getPath() + "' in Web facet '" + JavaeeUtil.getFacetWithModuleName(myWebFacet) + "'";
  }

  public ASTNode getNode() {
    return null;
  }
}
