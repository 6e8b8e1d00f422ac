/*
 * Resolves the URL text of an element to a file. Text containing "://" or starting with "//" is
 * first mapped through the external resource manager, and the mapped location, or the original
 * text, is then looked up relative to the containing file and checked against an optional expected
 * file type. resolve records why it failed in a field that getUnresolvedMessagePattern returns, so
 * the message reflects the most recent failing resolve call.
 */
package com.intellij.psi.css.resolve;

import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.javaee.ExternalResourceManager;
import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.psi.XmlPsiBundle;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UrlReference extends PsiReferenceBase<PsiElement> implements CssReference {
  /**
   * Set by resolve on each failure and never cleared on success; null until a resolve has failed.
   */
  private @InspectionMessage String myUnresolvedMessage;
  /**
   * Expected file type of the target; null accepts any type.
   */
  private final FileType myFileType;

  public UrlReference(PsiElement element, @Nullable FileType fileType, boolean soft) {
    super(element, soft);
    myFileType = fileType;
  }

  @Override
  public PsiElement resolve() {
    String ref = getCanonicalText();
    if (ref.contains("://") || ref.startsWith("//")) {
      // Ignored resources resolve to the element itself, so they are not reported as unresolved.
      if (ExternalResourceManagerEx.getInstanceEx().isIgnoredResource(ref)) return myElement;

      final String url = ExternalResourceManager.getInstance().getResourceLocation(ref, myElement.getProject());
      // An unchanged location means no mapping was found: a hard reference fails with an
      // "unregistered" message, while a soft one resolves to its own element.
      if (ref.equals(url)) {
        if (!isSoft()) {
          myUnresolvedMessage = XmlPsiBundle.message("xml.inspections.uri.is.not.registered");
          return null;
        }
        else {
          return myElement;
        }
      }
      // The mapped location replaces the text and goes through the same relative file lookup
      // below.
      ref = url;
    }

    final PsiFile file = XmlUtil.findRelativeFile(ref, myElement.getContainingFile());
    if (file == null) {
      myUnresolvedMessage = CssBundle.message("invalid.file.reference");
      return null;
    }
    // A found file of another type is still a failure, with a message naming the expected type.
    if (myFileType!=null && file.getFileType() != myFileType) {
      myUnresolvedMessage = CssBundle.message("file.refers.not.to", myFileType.getName());
      return null;
    }

    return file;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // Renaming leaves the text unchanged and returns null.
    return null;
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement psiElement) throws IncorrectOperationException {
    return null;
  }

  public Object @NotNull [] getVariants() {
    final String text = getCanonicalText();
    // Registered resource URLs are offered only once the text contains "://"; otherwise no
    // variants.
    if (text.contains("://")) {
      return ExternalResourceManager.getInstance().getResourceUrls(null, false);
    }
    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }

  @Override
  public @NotNull String getUnresolvedMessagePattern() {
    // Returns whatever the latest failing resolve stored, which may be null.
    return myUnresolvedMessage;
  }
}
