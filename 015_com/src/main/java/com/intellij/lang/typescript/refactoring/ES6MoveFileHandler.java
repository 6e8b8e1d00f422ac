/*
 * Keeps file references intact when a JavaScript or TypeScript file that supports import
 * declarations is moved. Before the move, findUsages encodes the file's references, keeps each
 * target as a VirtualFile in a single usage, and tags the file with a copyable marker. After the
 * move, retargetUsages checks the marker to tell whether the PSI file survived with its data. If
 * it did not, it restores the references from the stored map. updateMovedFile then decodes
 * references held in the top-level comments of TypeScript files that have referenced paths.
 */
package com.intellij.lang.typescript.refactoring;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.move.FileReferenceContextUtil;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NullableFunction;

import gnu.trove.THashMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6MoveFileHandler extends MoveFileHandler {
  /**
   * Set to true in findUsages and cleared in retargetUsages, so a missing value there means the
   * moved PSI file no longer carries the copyable data.
   */
  private static final Key<Boolean> MARKER = Key.create("marker.not.invalidated");
  private static final Logger LOG = Logger.getInstance(ES6MoveFileHandler.class);

  public boolean canProcessElement(final PsiFile element) {
    return element instanceof JSFile && DialectDetector.hasFeature(element, JSLanguageFeature.IMPORT_DECLARATIONS);
  }

  public void prepareMovedFile(final PsiFile file, final PsiDirectory moveDestination, final Map<PsiElement, PsiElement> oldToNewMap) {
  }

  @Nullable
  public List<UsageInfo> findUsages(final PsiFile psiFile,
                                    final PsiDirectory newParent,
                                    final boolean searchInComments,
                                    final boolean searchInNonJavaFiles) {
    // A null result, rather than an empty list, tells the caller there is nothing to restore, and
    // the marker is then never set.
    if (!(psiFile instanceof JSFile)) return null;
    List<UsageInfo> result = doFindUsages(psiFile);
    if (result.isEmpty()) return null;
    psiFile.putCopyableUserData(MARKER, true);
    return result;
  }

  @NotNull
  protected List<UsageInfo> doFindUsages(final @NotNull PsiFile psiFile) {
    // If the file yields no encoded references, no usage is created.
    final Map<String, PsiFileSystemItem> encodedInfo = FileReferenceContextUtil.encodeFileReferences(psiFile);
    if (encodedInfo.isEmpty()) return Collections.emptyList();
    // Each target is kept as its VirtualFile so that restore can look the PSI item up again
    // through the PsiManager; targets without a virtual file are dropped by convertMap.
    Map<String, VirtualFile> resultMap = convertMap(encodedInfo, new NullableFunction<PsiFileSystemItem, VirtualFile>() {
      public VirtualFile fun(final PsiFileSystemItem o) {
        return o.getVirtualFile();
      }
    });

    // One usage per file holds all of its references.
    return Collections.<UsageInfo>singletonList(new MyRestoreReferencesUsage(psiFile, resultMap));
  }

  public void retargetUsages(final List<UsageInfo> usageInfos, final Map<PsiElement, PsiElement> oldToNewMap) {
    // The marker is cleared on first sight, so this set is what stops a later usage for the same
    // file from being restored again.
    final Set<PsiElement> correctlyCopiedElements = new HashSet<PsiElement>();
    for (final UsageInfo info : usageInfos) {
      if (!(info instanceof RestoreReferencesUsage)) continue;
      final PsiElement element = info.getElement();
      if (!(element instanceof PsiFile)) {
        continue;
      }
      if (!element.isValid()) continue;
      final Boolean data = element.getCopyableUserData(MARKER);

      if (data != null) {
        if (Boolean.TRUE.equals(data)) correctlyCopiedElements.add(element);
        element.putCopyableUserData(MARKER, null);
      }

      // Restoring happens only when the marker was missing or not true and this file was not
      // already seen with the marker set.
      if (!Boolean.TRUE.equals(data) && !correctlyCopiedElements.contains(element)) {
        // Logged as an error in unit-test mode and as a warning otherwise, then the stored
        // references are decoded back into the file.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          LOG.error(getErrorMessage(element));
        }
        else {
          LOG.warn(getErrorMessage(element));
        }
        ((RestoreReferencesUsage)info).restore((PsiFile)element);
      }
    }
  }

  public void updateMovedFile(final PsiFile file) throws IncorrectOperationException {
    if (DialectDetector.isTypeScript(file) && file instanceof JSFile) {
      JSFile tsFile = (JSFile)file;

      // Only files with referenced paths are processed, and only comments that are direct children
      // of the file are decoded.
      if (tsFile.getReferencedPaths().size() > 0) {
        PsiComment[] comments = PsiTreeUtil.getChildrenOfType(file, PsiComment.class);
        // getChildrenOfType returns null when there are no such comments.
        if (comments == null) return;

        for (PsiComment comment : comments) {
          FileReferenceContextUtil.decodeFileReferences(comment);
        }
      }
    }
  }

  @NotNull
  private static String getErrorMessage(@NotNull final PsiElement element) {
    final PsiFile cf = element.getContainingFile();
    // Falls back to "unknown" when the element has no containing file.
    final String path = cf != null ? cf.getVirtualFile().getPath() : "unknown";
    return "Psi file was invalidated after move file: '" + path + "'. All file references will be lost";
  }

  @NotNull
  private static <Old, New> Map<String, New> convertMap(@NotNull Map<String, Old> map, @NotNull NullableFunction<Old, New> func) {
    Map<String, New> resultMap = new THashMap<String, New>();

    for (Map.Entry<String, Old> entry : map.entrySet()) {
      Old value = entry.getValue();
      String key = entry.getKey();
      New newValue = func.fun(value);
      if (newValue != null) resultMap.put(key, newValue);
    }
    return resultMap;
  }

  /**
   * Usage bound to the moved file that carries its encoded references as myRefs; retargetUsages
   * calls restore only when the marker check fails.
   */
  protected static abstract class RestoreReferencesUsage<T> extends UsageInfo {
    @NotNull
    protected final T myRefs;

    protected RestoreReferencesUsage(@NotNull final PsiFile element, @NotNull final T refs) {
      super(element);
      myRefs = refs;
    }

    protected abstract void restore(@NotNull final PsiFile element);
  }

  private final static class MyRestoreReferencesUsage extends RestoreReferencesUsage<Map<String, VirtualFile>> {
    MyRestoreReferencesUsage(@NotNull final PsiFile element, Map<String, VirtualFile> refs) {
      super(element, refs);
    }

    /**
     * Turns each stored VirtualFile back into a PSI item, skips the ones not found, and decodes
     * the references across the file's whole text range.
     */
    protected void restore(@NotNull final PsiFile element) {
      final PsiManager manager = element.getManager();
      Map<String, PsiFileSystemItem> map = convertMap(myRefs, new NullableFunction<VirtualFile, PsiFileSystemItem>() {
        public PsiFileSystemItem fun(final VirtualFile psiFile) {
          return FileReferenceHelper.getPsiFileSystemItem(manager, psiFile);
        }
      });
      FileReferenceContextUtil.decodeFileReferences(element, map, element.getTextRange());
    }
  }
}
