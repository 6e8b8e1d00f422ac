/*
 * Models a handler method's parameter that carries Spring's RequestHeader annotation as a JAM
 * element. META pairs this element class with that annotation's qualified name as its root
 * annotation. Each instance keeps the PSI parameter it was built for.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

/** A handler method's parameter annotated with {@code @RequestHeader}. */
public class SpringMVCRequestHeader implements JamElement {
  public static final String REQUEST_HEADER = "org.springframework.web.bind.annotation.RequestHeader";
  @SuppressWarnings("unchecked")
  public static final JamParameterMeta<SpringMVCRequestHeader> META =
    (JamParameterMeta<SpringMVCRequestHeader>)new JamParameterMeta<>(SpringMVCRequestHeader.class)
      .addRootAnnotation(new JamAnnotationMeta(REQUEST_HEADER));

  private final PsiParameter myParameter;

  public SpringMVCRequestHeader(@NotNull PsiParameter parameter) {
    myParameter = parameter;
  }
}
