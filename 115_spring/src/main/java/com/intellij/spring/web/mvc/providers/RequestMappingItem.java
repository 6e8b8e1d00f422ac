/*
 * Models one request-mapping endpoint as a path string, an optional PSI element that defines it
 * and the HTTP methods it accepts, with value equality over all three. The static helpers build
 * display text from an item: a path that always starts with a slash, the defining file's name and
 * the methods' display form, which getRequestMappingPresentationText joins with spaces.
 */
package com.intellij.spring.web.mvc.providers;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.spring.web.mvc.jam.RequestMethod;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RequestMappingItem {
  private final String myPresentation;
  private final PsiElement myPsiElement;
  /**
   * Empty when the constructor receives no methods, and getRequestMethodPresentation then returns
   * null.
   */
  private final RequestMethod[] myMethod;

  public RequestMappingItem(String presentation, @Nullable PsiElement psiElement, RequestMethod... method) {
    myPresentation = presentation;
    myPsiElement = psiElement;
    myMethod = method;
  }

  public String getPresentation() {
    return myPresentation;
  }

  public PsiElement getPsiElement() {
    return myPsiElement;
  }

  public RequestMethod[] getMethod() {
    return myMethod;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    RequestMappingItem that = (RequestMappingItem)o;
    // The presentation must be non-null, since both equals and hashCode dereference it.
    if (!myPresentation.equals(that.myPresentation)) return false;
    // Arrays.equals compares element by element, so two items built from separate arrays holding
    // the same methods are equal.
    if (!Arrays.equals(myMethod, that.myMethod)) return false;
    return Objects.equals(myPsiElement, that.myPsiElement);
  }

  @Override
  public int hashCode() {
    int result = myPresentation.hashCode();
    result = 31 * result + (myPsiElement != null ? myPsiElement.hashCode() : 0);
    result = 31 * result + (myMethod != null ? Arrays.hashCode(myMethod) : 0);
    return result;
  }

  public static String getPathPresentation(RequestMappingItem item) {
    String presentation = item.getPresentation();
    // Example: "users" becomes "/users", while "/users" is returned unchanged.
    return StringUtil.startsWithChar(presentation, '/') ? presentation : "/" + presentation;
  }

  @Nullable
  public static String getContainingFileName(RequestMappingItem item) {
    PsiElement psiElement = item.getPsiElement();
    if (psiElement == null) {
      return null;
    }
    // The containing file may have no virtual file, and then no name is returned.
    VirtualFile file = psiElement.getContainingFile().getVirtualFile();
    return file == null ? null : file.getName();
  }

  @Nullable
  public static String getRequestMethodPresentation(RequestMappingItem item) {
    if (item.getMethod().length == 0) {
      return null;
    }
    return RequestMethod.getDisplay(item.getMethod());
  }

  @NotNull
  public static String getRequestMappingPresentationText(@NotNull RequestMappingItem item) {
    // Null parts become empty strings, so an item for "users" with no element and no methods
    // yields "/users" followed by two spaces.
    return getPathPresentation(item) + " " + StringUtil.notNullize(getContainingFileName(item)) + " " +
           StringUtil.notNullize(getRequestMethodPresentation(item));
  }
}
