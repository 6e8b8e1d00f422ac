/*
 * Models a management endpoint method with the delete annotation named in MnManagementConstants.
 * Its key is a sub-key of the endpoint method key, so it is one kind of management method. The
 * annotation meta is built inline with a plain archetype.
 */
package com.intellij.micronaut.jam.management;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

/** A management endpoint method that deletes from the endpoint, answering HTTP DELETE. */
public class MnManagementDelete extends MnManagementMethod {
  public static final JamMethodMeta<MnManagementDelete> META =
    new JamMethodMeta<>(null, MnManagementDelete.class, ENDPOINT_METHOD_JAM_KEY.subKey("MnManagementDelete"))
      .addAnnotation(new JamAnnotationMeta(MnManagementConstants.DELETE, new JamAnnotationArchetype()));

  public MnManagementDelete(@NotNull PsiMethod method) {
    super(method);
  }

  /**
   * Fixed verb of this kind; the Read and Write kinds return GET and POST.
   */
  @Override
  public @NotNull String getHttpMethod() {
    return "DELETE";
  }
}
