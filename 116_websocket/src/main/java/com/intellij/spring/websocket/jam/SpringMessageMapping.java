/*
 * Describes Spring's MessageMapping annotation for JAM at two levels: ClassMapping wraps annotated
 * classes and MethodMapping wraps annotated methods. Both share one annotation description whose
 * value attribute is read as a list of URL strings, and each exposes a META that the semantic
 * contributor registers.
 */
package com.intellij.spring.websocket.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;

import org.jetbrains.annotations.NotNull;

public abstract class SpringMessageMapping<T extends PsiMember> {
  public static final String ANNOTATION = "org.springframework.messaging.handler.annotation.MessageMapping";

  private static final JamAnnotationMeta ANNOTATION_META =  new JamAnnotationMeta(ANNOTATION).addAttribute(SpringMessagingUrlAnnotation.URLS_META);

  public abstract static class ClassMapping extends SpringMessagingUrlAnnotation<PsiClass> {
    /**
     * META ties the ClassMapping element type to the shared annotation description, so JAM can
     * build it for an annotated class.
     */
    public static final JamClassMeta<ClassMapping> META = new JamClassMeta<ClassMapping>(ClassMapping.class).addAnnotation(ANNOTATION_META);

    @Override
    @NotNull
    protected JamAnnotationMeta getAnnotationMeta() {
      return ANNOTATION_META;
    }
  }

  public abstract static class MethodMapping extends SpringMessagingUrlMethodAnnotation {
    /**
     * The method-level META does the same for methods; MethodMapping also inherits URL pointers
     * and the class-mapping lookup.
     */
    public static final JamMethodMeta<MethodMapping> META = new JamMethodMeta<MethodMapping>(MethodMapping.class).addAnnotation(ANNOTATION_META);

    @Override
    @NotNull
    protected JamAnnotationMeta getAnnotationMeta() {
      return ANNOTATION_META;
    }
  }
}
