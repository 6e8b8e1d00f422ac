package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.impl.JSFunctionBaseImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionCachedData;
import com.intellij.lang.javascript.psi.impl.JSFunctionNodesVisitor;

import java.util.List;

/** The caching visitor of the typed dialects' functions (TypeScript's, Flow's): JavaScript's walk over the body. */
public class TypeScriptFunctionCachingVisitor extends JSFunctionNodesVisitor {
  public TypeScriptFunctionCachingVisitor(JSFunctionBaseImpl base, JSFunctionCachedData cachedData, List<? super JSFunction> nestedFuns) {
    super(base, cachedData, nestedFuns);
  }
}
