/*
 * Holds one request-mapping endpoint: its URL text, the PSI element that defines it (which may be
 * null), and its HTTP methods. Static helpers turn an item into display strings. equals and
 * hashCode cover all three fields, so identical mappings collapse in sets and maps.
 */
package com.intellij.spring.web.mvc.providers;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import com.intellij.xml.util.PsiElementPointer;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RequestMappingItem implements PsiElementPointer {
  private final String myPresentation;
  private final PsiElement myPsiElement;
  /**
   * Empty when the constructor is given no methods; getRequestMethodPresentation then returns
   * null.
   */
  private final RequestMethod[] myMethod;

  public RequestMappingItem(final String presentation,
                            final @Nullable PsiElement psiElement,
                            final RequestMethod... method) {
    myPresentation = presentation;
    myPsiElement = psiElement;
    myMethod = method;
  }

  public String getPresentation() {
    return myPresentation;
  }

  @Override
  public PsiElement getPsiElement() {
    return myPsiElement;
  }

  public RequestMethod[] getMethod() {
    return myMethod;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    // Comparing getClass means a subclass instance never equals a plain item.
    if (o == null || this.getClass() != o.getClass()) return false;
    final RequestMappingItem that = (RequestMappingItem)o;
    if (!myPresentation.equals(that.myPresentation)) return false;
    if (!Arrays.equals(myMethod, that.myMethod)) return false;
    if (!Objects.equals(myPsiElement, that.myPsiElement)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = myPresentation.hashCode();
    // A null element hashes to 0, which matches the null-tolerant Objects.equals in equals.
    result = 31 * result + (myPsiElement != null ? myPsiElement.hashCode() : 0);
    result = 31 * result + (myMethod != null ? Arrays.hashCode(myMethod) : 0);
    return result;
  }

  public static String getPathPresentation(final RequestMappingItem item) {
    final String path = item.getPresentation();
    // "users" becomes "/users", while "/users" is left unchanged.
    return StringUtil.startsWithChar(path, '/') ? path : '/' + path;
  }

  @Nullable
  public static String getContainingFileName(final RequestMappingItem item) {
    final PsiElement psiElement = item.getPsiElement();
    if (psiElement == null) return null;
    // The virtual file is null for files that exist only in memory, and no name is shown then.
    final VirtualFile file = psiElement.getContainingFile().getVirtualFile();
    if (file == null) return null;
    return file.getName();
  }

  @Nullable
  public static String getRequestMethodPresentation(final RequestMappingItem item) {
    if (item.getMethod().length == 0) return null;
    return RequestMethod.getDisplay(item.getMethod());
  }

  public static @NotNull String getRequestMappingPresentationText(final @NotNull RequestMappingItem item) {
    // Null parts become empty strings, so for path "api" with no element and no methods the text
    // is "/api" followed by two spaces.
    return getPathPresentation(item) + " " + StringUtil.notNullize(getContainingFileName(item)) + " " +
           StringUtil.notNullize(getRequestMethodPresentation(item));
  }
}
