// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.PsiFileSystemItemProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/** One part of a path: it resolves to the file or folder of that name in the folders the part before resolved to. */
public class FileReference implements com.intellij.psi.PsiReference, PsiFileReference {
  public static final FileReference[] EMPTY = new FileReference[0];

  private final FileReferenceSet myFileReferenceSet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;

  public FileReference() {
    this(null, null, 0, "");
  }

  /** A reference of the same set, range, index and text as the original. */
  public FileReference(FileReference original) {
    this(original.myFileReferenceSet, original.myRange, original.myIndex, original.myText);
  }

  public FileReference(com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet p0, com.intellij.openapi.util.TextRange p1, int p2, java.lang.String p3) {
    myFileReferenceSet = p0;
    myRange = p1;
    myIndex = p2;
    myText = p3;
  }

  public FileReferenceSet getFileReferenceSet() {
    return myFileReferenceSet;
  }

  public String getText() {
    return myText;
  }


  public boolean isLast() {
    return myFileReferenceSet != null && myIndex == myFileReferenceSet.getAllReferences().length - 1;
  }


  public int getIndex() {
    return myIndex;
  }


  public String getCanonicalText() {
    return myText;
  }

  @Override
  public PsiElement getElement() {
    return myFileReferenceSet == null ? null : myFileReferenceSet.getElement();
  }

  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  /** The folders this part resolves in: the set's default contexts for the first part, else what the part before resolved to. */
  protected java.util.Collection<com.intellij.psi.PsiFileSystemItem> getContexts() {
    if (myFileReferenceSet == null) return new ArrayList<>();
    if (myIndex == 0) return myFileReferenceSet.computeDefaultContexts();
    Collection<PsiFileSystemItem> contexts = new LinkedHashSet<>();
    for (ResolveResult result : myFileReferenceSet.getAllReferences()[myIndex - 1].multiResolve(false)) {
      if (result.getElement() instanceof PsiFileSystemItem) contexts.add((PsiFileSystemItem)result.getElement());
    }
    return contexts;
  }

  public ResolveResult[] multiResolve(boolean incompleteCode) {
    List<ResolveResult> result = new ArrayList<>();
    for (PsiFileSystemItem context : getContexts()) {
      innerResolveInContext(myText, context, result, myFileReferenceSet.isCaseSensitive());
    }
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Override
  public PsiFileSystemItem resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 && results[0].getElement() instanceof PsiFileSystemItem ? (PsiFileSystemItem)results[0].getElement() : null;
  }

  /** Adds the file or folder of that name in the context ("." the context, ".." its parent). */
  protected void innerResolveInContext(String text, PsiFileSystemItem context, Collection<ResolveResult> result, boolean caseSensitive) {
    if (".".equals(text) || text.isEmpty()) {
      result.add(new PsiElementResolveResult(context));
      return;
    }
    if ("..".equals(text)) {
      if (context instanceof PsiDirectory && ((PsiDirectory)context).getParentDirectory() != null) {
        result.add(new PsiElementResolveResult(((PsiDirectory)context).getParentDirectory()));
      }
      return;
    }
    processVariants(context, new PsiFileSystemItemProcessor() {
      @Override
      public boolean acceptItem(String name, boolean isDirectory) {
        return caseSensitive ? name.equals(text) : name.equalsIgnoreCase(text);
      }

      @Override
      public boolean execute(PsiFileSystemItem element) {
        result.add(new PsiElementResolveResult(element));
        return true;
      }
    });
  }

  /** Hands the files and folders in the context to the processor (those it accepts by name and kind). */
  public boolean processVariants(PsiFileSystemItem context, PsiFileSystemItemProcessor processor) {
    VirtualFile dir = context.getVirtualFile();
    if (dir == null || !dir.isDirectory()) return true;
    PsiManager manager = context.getManager();
    for (VirtualFile child : dir.getChildren()) {
      if (!processor.acceptItem(child.getName(), child.isDirectory())) continue;
      PsiFileSystemItem item = manager == null ? null : child.isDirectory() ? manager.findDirectory(child) : manager.findFile(child);
      if (item != null && !processor.execute(item)) return false;
    }
    return true;
  }

  protected com.intellij.psi.ResolveResult[] innerResolve(boolean caseSensitive, com.intellij.psi.PsiFile containingFile) {
    return multiResolve(false);
  }


  protected java.util.Collection<com.intellij.psi.PsiFileSystemItem> getContextsForBindToElement(com.intellij.openapi.vfs.VirtualFile curVFile, com.intellij.openapi.project.Project project, FileReferenceHelper helper) {
    return new java.util.ArrayList<>();
  }

  /** The name of the file to make where the reference resolves to none. */
  public String getFileNameToCreate() {
    return getCanonicalText();
  }

  /** Puts the new text in this part's place in the element. */
  /** The completion item of a candidate file or folder: the candidate itself. */
  protected Object createLookupItem(PsiElement candidate) {
    return candidate;
  }

  protected PsiElement rename(String newName) throws com.intellij.util.IncorrectOperationException {
    return fixRefText(newName);
  }

  protected PsiElement fixRefText(String newRefText) {
    PsiElement element = getElement();
    TextRange range = getRangeInElement();
    return element == null || range == null ? element : com.intellij.psi.ElementManipulators.handleContentChange(element, range, newRefText);
  }

  /** Points the reference at the file: its path from the folder of the file the reference is in. */
  public PsiElement bindToElement(PsiElement element, boolean absolute) throws com.intellij.util.IncorrectOperationException {
    VirtualFile target = element instanceof PsiFileSystemItem ? ((PsiFileSystemItem)element).getVirtualFile() : null;
    PsiElement host = getElement();
    VirtualFile from = host == null || host.getContainingFile() == null || host.getContainingFile().getOriginalFile().getVirtualFile() == null
                       ? null : host.getContainingFile().getOriginalFile().getVirtualFile().getParent();
    if (target == null || from == null) return host;
    String path = com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(target, from, '/');
    return path == null ? host : rename(path);
  }
}
