/*
 * Models a management endpoint method with the write annotation named in MnManagementConstants.
 * Its key is a sub-key of the endpoint method key, which makes it one of the management method
 * kinds. The annotation meta has a plain archetype.
 */
package com.intellij.micronaut.jam.management;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

/** A management endpoint method that writes to the endpoint, answering HTTP POST. */
public class MnManagementWrite extends MnManagementMethod {
  public static final JamMethodMeta<MnManagementWrite> META =
    new JamMethodMeta<>(null, MnManagementWrite.class, ENDPOINT_METHOD_JAM_KEY.subKey("MnManagementWrite"))
      .addAnnotation(new JamAnnotationMeta(MnManagementConstants.WRITE, new JamAnnotationArchetype()));

  public MnManagementWrite(@NotNull PsiMethod method) {
    super(method);
  }

  /**
   * Fixed verb of this kind; Read and Delete answer GET and DELETE.
   */
  @Override
  public @NotNull String getHttpMethod() {
    return "POST";
  }
}
