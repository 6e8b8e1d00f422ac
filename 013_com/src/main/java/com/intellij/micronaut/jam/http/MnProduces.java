/*
 * Models a Micronaut @Produces annotation on a class or a method as a JAM element, exposing its
 * media-type list and its single flag. Both metas share one annotation meta and one semantic key,
 * so the same element type comes back whichever kind of member carries the annotation. The
 * constructor resolves a reference to the annotation once, and both getters read attribute values
 * through that reference on each call.
 */
package com.intellij.micronaut.jam.http;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamBooleanAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemKey;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class MnProduces implements JamElement {
  /**
   * Reads "value" as a string array, so each entry becomes its own attribute element.
   */
  private static final JamStringAttributeMeta.Collection<String> VALUE_META = JamAttributeMeta.collectionString("value");
  /**
   * When "single" is absent, this meta reports false.
   */
  private static final JamBooleanAttributeMeta SINGLE_META = JamAttributeMeta.singleBoolean("single", false);

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.annotation.Produces",
    new JamAnnotationArchetype()
      .addAttribute(VALUE_META)
      .addAttribute(SINGLE_META));

  private static final SemKey<MnProduces>
    PRODUCES_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("MnProduces");

  public static final JamMethodMeta<MnProduces> METHOD_META = new JamMethodMeta<>(null, MnProduces.class, PRODUCES_JAM_KEY);
  public static final JamClassMeta<MnProduces> CLASS_META = new JamClassMeta<>(null, MnProduces.class, PRODUCES_JAM_KEY);

  static {
    // Static fields initialize in textual order, so ANNOTATION_META and both metas already exist
    // here; registering ties the annotation to both member kinds.
    METHOD_META.addAnnotation(ANNOTATION_META);
    CLASS_META.addAnnotation(ANNOTATION_META);
  }

  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  protected MnProduces(@NotNull PsiMember psiMember) {
    myPsiAnnotation = ANNOTATION_META.getAnnotationRef(psiMember);
  }

  public List<String> getValue() {
    // A new list is built on every call, so callers may modify it without affecting the
    // annotation.
    List<String> types = new SmartList<>();
    for (JamStringAttributeElement<String> e : VALUE_META.getJam(myPsiAnnotation)) {
      types.add(e.getValue());
    }
    return types;
  }

  public boolean isSingle() {
    return SINGLE_META.getJam(myPsiAnnotation).getValue();
  }
}
