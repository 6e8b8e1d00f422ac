/*
 * Resolves one segment of a JavaScript-style module path to files and folders, and rewrites that
 * path text when its target is renamed or moved. The constructor unescapes the literal text and
 * builds the list of implicit extensions, adding the containing file's own extension. Only the
 * last segment tries those extensions, either after or before an exact-name lookup as
 * `isPreferImplicitExtension` decides. Exact-name hits that are directories go through
 * `processDefaultResolveElements`, which subclasses can widen via `resolveDirectory` and
 * `isAllowFolders`. On rename and bind the new text drops an extension the old text left out and
 * keeps a leading relative prefix.
 */
package com.intellij.javascript;

import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFileReference extends FileReference implements JSModuleBaseReference {
  /**
   * Order matters: `innerResolveWithExtensions` tries these in array order and by default stops at
   * the first hit. So for "util" with both util.ts and util.js present, util.ts wins.
   */
  public static final String[] IMPLICIT_EXTENSIONS =
    {".coffee", ".ts",".tsx", ".d.ts", ".d.tsx", ".jsx", ".es6", ".js.flow", ".js", ".json", ".node", ".vue", ".mjs", ".cjs"};

  /**
   * Keyed by array identity, since arrays inherit identity `equals` and `hashCode`. Each distinct
   * extension array gets its own cached longest-first copy, which is rebuilt on the next lookup if
   * the soft entry has been cleared.
   */
  private static final Map<String[], String[]> ourSortedExtensions = ContainerUtil.createConcurrentSoftMap();
  
  /**
   * The implicit list for this reference, possibly extended by `withCurrentFileExtension`, with no
   * duplicate of the containing file's extension.
   */
  private final String[] myImplicitExtensions;

  
  public JSFileReference(String text, int index, TextRange textRange, @NotNull FileReferenceSet fileReferenceSet) {
    this(text, index, textRange, fileReferenceSet, IMPLICIT_EXTENSIONS);
  }

  public JSFileReference(final String refText, final int index, final TextRange textRange,
                         @NotNull final FileReferenceSet fileReferenceSet, String[] implicitExtensions) {
    // Resolution and renaming work on the unescaped string content, not on the raw literal with
    // its escape sequences.
    super(fileReferenceSet, textRange, index, JSStringUtil.unescapeStringLiteralValue(refText));
    myImplicitExtensions = withCurrentFileExtension(implicitExtensions, fileReferenceSet.getElement());
  }

  /**
   * Hook: false means an exact file name wins over an implicit-extension match. Overrides
   * returning true try extensions first.
   */
  protected boolean isPreferImplicitExtension() {
    return false;
  }

  @Override
  protected void innerResolveInContext(@NotNull String canonicalText,
                                       @NotNull PsiFileSystemItem context,
                                       @NotNull Collection<ResolveResult> results,
                                       boolean caseSensitive) {
    // Only the last segment may name a file without its extension; earlier segments resolve as
    // plain names through the base lookup.
    if (isLast()) {
      // With an empty last segment, the extension pass would look up bare names such as ".js", so
      // only the plain lookup runs.
      if (isAcceptableEmptyReference(canonicalText)) {
        this.innerResolveWithoutImplicitExtensions(canonicalText, context, results, caseSensitive);
        return;
      }
      
      // A snapshot of the size, not `isEmpty`, detects whether this pass added anything, because
      // `results` may already hold entries from earlier contexts.
      int size = results.size();
      if (isPreferImplicitExtension()) {
        this.innerResolveWithExtensions(canonicalText, context, results, caseSensitive, getImplicitExtensions());
        if (size == results.size()) {
          this.innerResolveWithoutImplicitExtensions(canonicalText, context, results, caseSensitive);
        }
      }
      else {
        this.innerResolveWithoutImplicitExtensions(canonicalText, context, results, caseSensitive);
        if (size == results.size()) {
          this.innerResolveWithExtensions(canonicalText, context, results, caseSensitive, getImplicitExtensions());
        }
      }
    } else {
      simpleInnerResolveInContext(canonicalText, context, results, caseSensitive);
    }
  }

  /**
   * For "util" this tries "util.coffee", "util.ts" and so on. The `endsWith` check skips an
   * extension already present, so "foo.d.ts" tries neither ".ts" nor ".d.ts" again.
   */
  protected void innerResolveWithExtensions(@NotNull String canonicalText,
                                            @NotNull PsiFileSystemItem context,
                                            @NotNull Collection<ResolveResult> results,
                                            boolean caseSensitive,
                                            String @NotNull [] extensions) {
    int size = results.size();
    for(String extension : extensions) {
      if (!canonicalText.endsWith(extension)) {
        this.simpleInnerResolveInContext(canonicalText + extension, context, results, caseSensitive);
        // `size` is taken once, so after the first hit this stays true. Unless the stop hook
        // returns false, the filter hook then runs once for each later successful extension.
        if (size != results.size()) {
          this.filterImplicitElementsResolveInContext(canonicalText, context, results, caseSensitive);
        }
  
        if (size != results.size() && shouldStopImplicitExtensionProcessing(extension)) {
          return;
        }
      }
    }
  }

  /**
   * Collects exact-name hits in a temporary list so that directories can be replaced or dropped
   * before anything reaches `results`.
   */
  protected void innerResolveWithoutImplicitExtensions(@NotNull String canonicalText,
                                                       @NotNull PsiFileSystemItem context,
                                                       @NotNull Collection<ResolveResult> results,
                                                       boolean caseSensitive) {
    Collection<ResolveResult> tmpResults = new SmartList<>();
    this.simpleInnerResolveInContext(canonicalText, context, tmpResults, caseSensitive);
    if (!tmpResults.isEmpty()) {
      processDefaultResolveElements(tmpResults, results);
    }
  }

  /**
   * Default true: the first extension that adds a result ends the search.
   */
  protected boolean shouldStopImplicitExtensionProcessing(@NotNull String currentExtension) {
    return true;
  }

  protected boolean isAcceptableEmptyReference(@NotNull String canonicalText) {
    return canonicalText.isEmpty() && !this.getFileReferenceSet().isEndingSlashNotAllowed();
  }

  /**
   * Final so that overrides of `innerResolveInContext` can still reach the base file lookup
   * without re-entering this class's extension logic.
   */
  protected final void simpleInnerResolveInContext(@NotNull String text, @NotNull PsiFileSystemItem context, @NotNull Collection<ResolveResult> results, boolean caseSensitive) {
    super.innerResolveInContext(text, context, results, caseSensitive);
  }

  /**
   * No-op hook run after an implicit-extension hit; overrides may prune `ignoredResults` there.
   */
  protected void filterImplicitElementsResolveInContext(@NotNull String ignoredText,
                                                        @NotNull PsiFileSystemItem ignoredContext,
                                                        @NotNull Collection<ResolveResult> ignoredResults,
                                                        boolean ignoredCaseSensitive) {}

  public String[] getImplicitExtensions() {
    return myImplicitExtensions;
  }

  /**
   * Files pass through unchanged. A directory is replaced by its `resolveDirectory` results, or
   * kept as itself only if those are empty and folders are allowed. With both defaults a directory
   * match is dropped, so the last segment then falls through to the extension pass.
   */
  protected final void processDefaultResolveElements(@NotNull Collection<? extends ResolveResult> tmpResults, @NotNull Collection<? super ResolveResult> resultsToFill) {
    for(ResolveResult tmpResult : tmpResults) {
      PsiElement tmpElement = tmpResult.getElement();
      if (tmpElement instanceof PsiFileSystemItem && ((PsiFileSystemItem)tmpElement).isDirectory()) {
        Collection<ResolveResult> dirResults = resolveDirectory((PsiFileSystemItem)tmpElement);
        boolean resolveHasNewElements = !dirResults.isEmpty() ? true : false;
        if (resolveHasNewElements) {
          resultsToFill.addAll(dirResults);
        }

        if (isAllowFolders() && !resolveHasNewElements) {
          resultsToFill.add(tmpResult);
        }
      } else {
        resultsToFill.add(tmpResult);
      }
    }

  }

  /**
   * Default yields nothing, so directories contribute no targets unless a subclass supplies them.
   */
  @NotNull
  protected Collection<ResolveResult> resolveDirectory(@NotNull PsiFileSystemItem directory) {
    return ContainerUtil.emptyList();
  }

  protected boolean isAllowFolders() {
    return false;
  }

  @Override
  @NotNull
  public String getFileNameToCreate() {
    String text = getText();
    // A dotless last segment borrows the containing file's extension. For example, "utils"
    // referenced from app.ts proposes utils.ts.
    if (!StringUtil.containsChar(text, '.') && isLast()) {
      PsiFile psiFile = getElement().getContainingFile();
      if (psiFile != null) {
        VirtualFile vFile = psiFile.getVirtualFile();
        if (vFile != null) {
          return text + "." + vFile.getExtension();
        }
      }
    }
    return super.getFileNameToCreate();
  }

  @Override
  protected PsiElement rename(String newElementName) throws IncorrectOperationException {
    // Only the last segment names a file, so only it gets extension handling before the relative
    // prefix is restored.
    if (isLast()) {
      newElementName = fixLastNameForRename(newElementName);
    }
    return super.rename(fixRelativePath(newElementName));
  }

  @NotNull
  protected String fixLastNameForRename(@NotNull String newElementName) {
    return fixExtension(newElementName);
  }

  @NotNull
  private String fixRelativePath(String newElementName) {
    // When the path starts with "." or "..", a new name without ".." gets a leading "./". Renaming
    // the target of "./a" to "b" thus yields "./b", not a bare "b".
    if (!getFileReferenceSet().isAbsolutePathReference()) {
      FileReference firstRef = getFileReferenceSet().getReference(0);
      String refText = firstRef.getText();
      if (".".equals(refText) || refText != null && refText.startsWith("..")) {
        if (!newElementName.startsWith("..")) {
          newElementName = "./" + newElementName;
        }
      }
    }

    return newElementName;
  }

  protected String fixExtension(String newElementName) {
    return fixExtension(newElementName, getText());
  }

  /**
   * `&&` binds tighter: the extension is cut when the new name has a known extension the old text
   * lacked, or when the old text has no dot. Examples: old "foo" with new "bar.ts" cuts at 6-3=3,
   * giving "bar". Old "foo.js" with new "bar.ts" stays "bar.ts". Old "foo" with new "a.b/c" has
   * its dot (1) before the slash (3), so it is unchanged.
   */
  protected String fixExtension(String newElementName, String refText) {
    // Longest first, so "x.d.ts" is matched as ".d.ts", not ".ts".
    String[] extensions = getSortedByLengthImplicitExtensions();
    String newExt = findExtension(newElementName, extensions);
    String ext = findExtension(refText, extensions);
    if (newExt != null && ext == null || refText.indexOf('.') == -1) {
      int lastDot = newExt != null ? newElementName.length() - newExt.length() : newElementName.lastIndexOf('.');
      if (lastDot != -1) {
        int lastSlash = newExt != null ? -1 : newElementName.lastIndexOf('/');
        newElementName = lastDot > lastSlash ? newElementName.substring(0, lastDot) : newElementName;
      }
    }

    return newElementName;
  }

  public String @NotNull [] getSortedByLengthImplicitExtensions() {
    // sort a copy so the shared extension arrays keep their resolve order
    String[] extensions = getImplicitExtensions().clone();
    Arrays.sort(extensions, Comparator.comparing(String::length).reversed());
    return extensions;
  }

  @Override
  protected PsiElement fixRefText(String newRefText) {
    // Text set directly on the reference gets the same extension trimming as a rename.
    return super.fixRefText(fixExtension(newRefText));
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element, boolean absolute) throws IncorrectOperationException {
    return bindToElement(element, absolute, isRelativeCommonPath());
  }

  protected PsiElement bindToElement(@NotNull PsiElement element, boolean absolute, boolean isRelativeCommonPath) throws IncorrectOperationException {
    // A non-relative reference whose new target lies under a node_modules directory is left as
    // written, and the element is returned unchanged.
    if (!isRelativeCommonPath && JSFileReference.checkReferencedFileFromNodeModules(element)) {
      return getElement();
    }

    // Relative references keep the base relative rebinding unless an absolute path is requested.
    if (!isRelativeCommonPath || absolute) {
      final String oneRefMode = getPathFromDefaultContext(getFileReferenceSet(), element, absolute);
      if (oneRefMode != null) {
        return rename(oneRefMode);
      }
    }
    return super.bindToElement(element, absolute);
  }

  /**
   * Returns the shortest path to the target from the default contexts, or null to let the caller
   * fall back. With `absolute` set and a required start slash, "lib/x.js" becomes "/lib/x.js".
   */
  protected static String getPathFromDefaultContext(@NotNull FileReferenceSet referenceSet, @NotNull PsiElement element, boolean absolute) {
    final Collection<PsiFileSystemItem> contexts = getDefaultResolveContextsForBind(referenceSet, element);
    if (contexts.size() > 0) {
      final Collection<VirtualFile> vFileContexts = ContainerUtil.map(contexts, PsiFileSystemItem::getVirtualFile);
      final VirtualFile dstVFile = element instanceof PsiFileSystemItem ? ((PsiFileSystemItem) element).getVirtualFile() : null;
      final String oneRefMode = JSFileReferencesUtil.getShortestPathInContexts(dstVFile, vFileContexts, true);
      if (oneRefMode != null) {
        return !absolute || !referenceSet.absoluteUrlNeedsStartSlash() || oneRefMode.startsWith("/") ? oneRefMode : ('/' + oneRefMode);
      }
    }
    return null;
  }

  @NotNull
  protected static Collection<PsiFileSystemItem> getDefaultResolveContextsForBind(@NotNull FileReferenceSet referenceSet, @NotNull PsiElement externalElement) {
    Collection<PsiFileSystemItem> defaultContexts = referenceSet.getDefaultContexts();
    FileReference firstRef = referenceSet.getReference(0);
    final PsiFileSystemItem resolvedFirstRef = firstRef.resolve();
    if (resolvedFirstRef == null || resolvedFirstRef == externalElement) {
      return new LinkedHashSet<>(defaultContexts);
    } else {
      final PsiFileSystemItem contextParent = resolvedFirstRef.getParent();
      return defaultContexts.contains(contextParent) ? ContainerUtil.createMaybeSingletonList(contextParent) : ContainerUtil.emptyList();
    }
  }

  public boolean isRelativeCommonPath() {
    final String pathStr = getFileReferenceSet().getPathString();

    // Only the first character is checked, so "./x", "../x" and also ".x" count as relative.
    return pathStr.startsWith(".");
  }

  public static boolean checkReferencedFileFromNodeModules(@NotNull PsiElement element) {
    VirtualFile file = PsiUtilCore.getVirtualFile(element);

    // True when any directory named node_modules appears anywhere in the file's path.
    return file != null && JSLibraryUtil.hasDirectoryInPath(file, "node_modules", null);
  }

  @Contract("null, _ -> null")
  public static String findExtension(@Nullable CharSequence fileName, String[] implicitExtensions) {
    // The cache is filled before the null check, so even a null name warms it. Two threads racing
    // here compute equal copies, and the later `put` wins.
    String[] sorted = ourSortedExtensions.get(implicitExtensions);
    if (sorted == null) {
      String[] copy = implicitExtensions.clone();
      ContainerUtil.sort(copy, Comparator.comparing(el -> -el.length()));
      ourSortedExtensions.put(implicitExtensions, sorted = copy);
    }

    if (fileName == null) {
      return null;
    }

    for (String implicitExtension : sorted) {
      // Case-insensitive and longest-first: "Types.D.TS" yields ".d.ts".
      if (StringUtilRt.endsWithIgnoreCase(fileName, implicitExtension)) {
        return implicitExtension;
      }
    }

    return null;
  }

  @Contract("!null,_ -> !null")
  public static String getFileNameWithoutExtension(@Nullable String fileName, String[] implicitExtensions) {
    if (fileName == null) {
      return null;
    }

    String extension = findExtension(fileName, implicitExtensions);
    // "index.d.ts" gives "index". A name with no listed extension falls back to removing the last
    // extension, so "readme.md" gives "readme".
    return extension != null ? fileName.substring(0, fileName.length() - extension.length()) : FileUtilRt.getNameWithoutExtension(fileName);

  }

  @Contract("null -> null")
  public static String findImplicitExtension(@Nullable String fileName) {
    return findExtension(fileName, IMPLICIT_EXTENSIONS);
  }

  public static String[] withCurrentFileExtension(String[] initial, PsiElement context) {
    PsiFile file = context.getContainingFile();
    String ext = null;
    // CSS embedded in a non-stylesheet file takes the default extension of the enclosing
    // stylesheet's language, not the host file's extension.
    if (context instanceof CssElement && !(file instanceof StylesheetFile)) {
      CssStylesheet stylesheet = PsiTreeUtil.getParentOfType(context, CssStylesheet.class);
      LanguageFileType type = stylesheet != null ? stylesheet.getLanguage().getAssociatedFileType() : null;
      ext = type != null ? type.getDefaultExtension() : null;
    } else {
      ext = FileUtilRt.getExtension(file.getName());
    }

    // The input array itself is returned when nothing is added, so `findExtension` reuses its
    // cached sort. Appending creates a new array, which gets its own cache entry.
    return StringUtil.isEmpty(ext) || ArrayUtil.contains("." + ext, initial) ? initial : ArrayUtil.append(initial, "." + ext);
  }

}
