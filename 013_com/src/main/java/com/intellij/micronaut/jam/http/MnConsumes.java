/*
 * Reads Micronaut's Consumes annotation from either a method or a class through JAM. One
 * annotation description, holding a string-collection "value" attribute and a boolean "single"
 * attribute, is attached to both a method meta and a class meta that share one semantic key. Each
 * instance keeps a reference to that annotation on its member, and the getters read the attributes
 * through it on every call.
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

public abstract class MnConsumes implements JamElement {
  private static final JamStringAttributeMeta.Collection<String> VALUE_META =
    JamAttributeMeta.collectionString("value");

  private static final JamBooleanAttributeMeta SINGLE_META =
    JamAttributeMeta.singleBoolean("single", false);

  private static final JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("io.micronaut.http.annotation.Consumes",
                          new JamAnnotationArchetype().addAttribute(VALUE_META).addAttribute(SINGLE_META));

  /**
   * Shared by METHOD_META and CLASS_META, so method-level and class-level elements are stored
   * under one key.
   */
  private static final SemKey<MnConsumes> CONSUMES_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("MnConsumes");

  @SuppressWarnings("ConstantConditions") public static final JamMethodMeta<MnConsumes> METHOD_META =
    new JamMethodMeta(null, MnConsumes.class, CONSUMES_JAM_KEY);

  @SuppressWarnings("ConstantConditions") public static final JamClassMeta<MnConsumes> CLASS_META =
    new JamClassMeta(null, MnConsumes.class, CONSUMES_JAM_KEY);

  static {
    // Both metas use the same annotation description, so the element is found whether Consumes
    // sits on a method or a class.
    METHOD_META.addAnnotation(ANNOTATION_META);
    CLASS_META.addAnnotation(ANNOTATION_META);
  }

  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  protected MnConsumes(@NotNull PsiMember psiMember) {
     // Holds a reference rather than attribute values, so each getter resolves the annotation's
     // current state.
     myPsiAnnotation = ANNOTATION_META.getAnnotationRef(psiMember);
  }

  public List<String> getValue() {
    // Builds a new list per call, unwrapping each string element of the value attribute to its
    // plain value.
    List<String> result = new SmartList<>();
    for (JamStringAttributeElement<String> e : VALUE_META.getJam(myPsiAnnotation)) {
      result.add(e.getValue());
    }
    return result;
  }

  public boolean isSingle() {
    // Gives false when the attribute is unset, because SINGLE_META is declared with that default.
    return SINGLE_META.getJam(myPsiAnnotation).getValue();
  }
}
