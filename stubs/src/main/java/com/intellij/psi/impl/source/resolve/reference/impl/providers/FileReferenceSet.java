// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The references of a path's parts ("a/b/c" gives a, b and c), each resolved in the folders the one before it
 * resolved to; the first in the default contexts (the element's folder, or what the path evaluator option gives).
 */
public class FileReferenceSet {
  /** Gives the folders a path starts from, for the file the path is in. */
  public static final Key<Function<PsiFile, Collection<PsiFileSystemItem>>> DEFAULT_PATH_EVALUATOR_OPTION =
    Key.create("DEFAULT_PATH_EVALUATOR_OPTION");
  public static final Function<PsiFile, Collection<PsiFileSystemItem>> ABSOLUTE_TOP_LEVEL = FileReferenceSet::getAbsoluteTopLevelDirLocations;

  private final String myPathString;
  private final PsiElement myElement;
  private final int myStartInElement;
  private final boolean myCaseSensitive;
  private boolean myEndingSlashNotAllowed = true;
  private final Map<Key<?>, Object> myOptions = new HashMap<>();
  private FileReference[] myReferences;

  /** The path in the element's text: an attribute's value, else the whole text. */
  public FileReferenceSet(PsiElement element) {
    this(element instanceof com.intellij.psi.xml.XmlAttributeValue ? ((com.intellij.psi.xml.XmlAttributeValue)element).getValue() : element.getText(),
         element, element instanceof com.intellij.psi.xml.XmlAttributeValue ? 1 : 0, null, true);
  }

  public FileReferenceSet() {
    this("", null, 0, null, true);
  }

  public FileReferenceSet(String str, com.intellij.psi.PsiElement element, int startInElement, com.intellij.psi.PsiReferenceProvider provider,
                          boolean caseSensitive) {
    this(str, element, startInElement, provider, caseSensitive, true);
  }

  public FileReferenceSet(String str, PsiElement element, int startInElement, com.intellij.psi.PsiReferenceProvider provider,
                          boolean caseSensitive, boolean endingSlashNotAllowed) {
    myPathString = str;
    myElement = element;
    myStartInElement = startInElement;
    myCaseSensitive = caseSensitive;
    myEndingSlashNotAllowed = endingSlashNotAllowed;
  }

  public FileReferenceSet(String str, PsiElement element, int startInElement, com.intellij.psi.PsiReferenceProvider provider,
                          boolean caseSensitive, boolean endingSlashNotAllowed, com.intellij.openapi.fileTypes.FileType[] suitableFileTypes,
                          boolean init) {
    this(str, element, startInElement, provider, caseSensitive, endingSlashNotAllowed);
  }

  /** Makes the parts' references anew (when next asked for). */
  protected void reparse() {
    myReferences = null;
  }

  /** The file the path is in. */
  protected PsiFile getContainingFile() {
    return myElement == null ? null : myElement.getContainingFile();
  }

  /** The files and folders as the element's code model has them. */
  protected Collection<PsiFileSystemItem> toFileSystemItems(com.intellij.openapi.vfs.VirtualFile... files) {
    List<PsiFileSystemItem> items = new ArrayList<>();
    com.intellij.psi.PsiManager manager = myElement == null ? null : myElement.getManager();
    for (com.intellij.openapi.vfs.VirtualFile file : files) {
      PsiFileSystemItem item = manager == null || file == null ? null : file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
      if (item != null) items.add(item);
    }
    return items;
  }

  public FileReferenceSet(String str, PsiElement element, int startInElement, com.intellij.psi.PsiReferenceProvider provider,
                          boolean caseSensitive, boolean endingSlashNotAllowed, com.intellij.openapi.fileTypes.FileType[] suitableFileTypes) {
    this(str, element, startInElement, provider, caseSensitive, endingSlashNotAllowed);
  }

  /** Whether the path is URL-encoded text (its parts are decoded before they are looked up). */
  protected boolean isUrlEncoded() {
    return false;
  }

  protected boolean useIncludingFileAsContext() {
    return true;
  }

  /** The references of the path's parts. */
  public FileReference[] getAllReferences() {
    if (myReferences == null) {
      List<FileReference> references = new ArrayList<>();
      int start = myPathString.startsWith("/") ? 1 : 0;
      int index = 0;
      while (start <= myPathString.length() && !myPathString.isEmpty()) {
        int end = myPathString.indexOf('/', start);
        if (end < 0) end = myPathString.length();
        references.add(createFileReference(new TextRange(myStartInElement + start, myStartInElement + end), index++,
                                           myPathString.substring(start, end)));
        start = end + 1;
      }
      myReferences = references.toArray(new FileReference[0]);
    }
    return myReferences;
  }

  public FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text);
  }

  public <T> void addCustomization(Key<T> key, T value) {
    myOptions.put(key, value);
  }

  protected boolean isSoft() {
    return false;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }

  public boolean isAbsolutePathReference() {
    return myPathString.startsWith("/");
  }

  public int getStartInElement() {
    return myStartInElement;
  }

  public String getPathString() {
    return myPathString;
  }

  public PsiElement getElement() {
    return myElement;
  }

  /** Which candidates completion offers; all by default. */
  protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
    return item -> true;
  }

  /** The folders the path's first part resolves in. */
  @SuppressWarnings("unchecked")
  public Collection<PsiFileSystemItem> computeDefaultContexts() {
    PsiFile file = myElement == null ? null : myElement.getContainingFile();
    Function<PsiFile, Collection<PsiFileSystemItem>> evaluator = (Function<PsiFile, Collection<PsiFileSystemItem>>)myOptions.get(DEFAULT_PATH_EVALUATOR_OPTION);
    if (evaluator != null && file != null) {
      Collection<PsiFileSystemItem> contexts = evaluator.fun(file);
      return contexts == null ? Collections.emptyList() : contexts;
    }
    return getParentDirectoryContext();
  }

  /** The folder of the file the path is in. */
  protected Collection<PsiFileSystemItem> getParentDirectoryContext() {
    PsiFile file = myElement == null ? null : myElement.getContainingFile();
    return file == null ? Collections.emptyList() : getContextByFileSystemItem(file.getOriginalFile());
  }

  /** The folders a path in the file starts from: the file's folder. */
  protected Collection<PsiFileSystemItem> getContextByFileSystemItem(PsiFileSystemItem file) {
    PsiDirectory directory = file instanceof PsiFile ? ((PsiFile)file).getContainingDirectory() : null;
    return directory == null ? Collections.emptyList() : Collections.singletonList(directory);
  }

  /** The folders an absolute path starts from: the stand-in's projects have no content roots, so none. */
  public static Collection<PsiFileSystemItem> getAbsoluteTopLevelDirLocations(PsiFile file) {
    return Collections.emptyList();
  }

  public FileReference getReference(int index) {
    return getAllReferences()[index];
  }

  public FileReference getLastReference() {
    FileReference[] references = getAllReferences();
    return references.length == 0 ? null : references[references.length - 1];
  }

  /** What the path's last part resolves to. */
  public PsiFileSystemItem resolve() {
    FileReference last = getLastReference();
    return last == null ? null : last.resolve();
  }

  public boolean isEndingSlashNotAllowed() {
    return myEndingSlashNotAllowed;
  }

  public boolean absoluteUrlNeedsStartSlash() {
    return true;
  }

  public Collection<PsiFileSystemItem> getDefaultContexts() {
    return computeDefaultContexts();
  }
}
