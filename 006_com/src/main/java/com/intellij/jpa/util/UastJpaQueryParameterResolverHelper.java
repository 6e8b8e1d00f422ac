package com.intellij.jpa.util;

import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

import java.util.Map;

/**
 * Finds the query a parameter of a JPA query call belongs to: the parameter maps are the injected query's named
 * parameters (name to element), and the flag tells whether an unparsable query was met.
 */
public class UastJpaQueryParameterResolverHelper extends QueryParameterResolveHelper<Map<String, PsiElement>, Ref<Boolean>> {
}
