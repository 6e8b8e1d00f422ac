package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;

/** A method's URI mapping: the path of its mapping annotation. */
public abstract class MnMethodUriMapping extends MnUriMapping<PsiMethod> {
  public static final JamMethodMeta<MnMethodUriMapping> META =
    new JamMethodMeta<>(MnMethodUriMapping.class).addAnnotation(URI_MAPPING_ANNO_META);

  /** The short name of the mapping's annotation; the kinds of mapping name their own. */
  public String getShortAnnoName() {
    return "UriMapping";
  }
}
