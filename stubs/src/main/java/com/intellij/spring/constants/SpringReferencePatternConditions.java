// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.constants;

import com.intellij.patterns.PatternCondition;
import com.intellij.psi.PsiElement;

public class SpringReferencePatternConditions {
  public static final PatternCondition<PsiElement> PROJECT_HAS_SPRING_FACETS_CONDITION = new PatternCondition<>("projectHasSpringFacets");
}
