package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** A class's URI mapping: the path that its methods' paths are below. */
public abstract class MnClassUriMapping extends MnUriMapping<PsiClass> {
  public static final JamClassMeta<MnClassUriMapping> META =
    new JamClassMeta<>(MnClassUriMapping.class).addAnnotation(URI_MAPPING_ANNO_META);
}
