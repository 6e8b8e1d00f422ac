package com.intellij.lang.javascript.psi.impl;

/**
 * What a function's body tells about it once walked (the caching visitor fills it); a function without a body, a
 * signature, shares the empty one.
 */
public class JSFunctionCachedData {
  public static final JSFunctionCachedData EMPTY = new JSFunctionCachedData();
}
