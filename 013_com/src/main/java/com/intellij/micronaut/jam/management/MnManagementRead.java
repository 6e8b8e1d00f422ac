/*
 * Models a management endpoint method with the read annotation named in MnManagementConstants. Its
 * key is a sub-key of the endpoint method key, which makes it one of the management method kinds.
 * Its annotation meta uses a plain archetype.
 */
package com.intellij.micronaut.jam.management;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

/** A management endpoint method that reads the endpoint, answering HTTP GET. */
public class MnManagementRead extends MnManagementMethod {
  public static final JamMethodMeta<MnManagementRead> META =
    new JamMethodMeta<>(null, MnManagementRead.class, ENDPOINT_METHOD_JAM_KEY.subKey("MnManagementRead"))
      .addAnnotation(new JamAnnotationMeta(MnManagementConstants.READ, new JamAnnotationArchetype()));

  public MnManagementRead(@NotNull PsiMethod method) {
    super(method);
  }

  /**
   * Fixed verb of this kind; Delete and Write answer DELETE and POST.
   */
  @Override
  public @NotNull String getHttpMethod() {
    return "GET";
  }
}
