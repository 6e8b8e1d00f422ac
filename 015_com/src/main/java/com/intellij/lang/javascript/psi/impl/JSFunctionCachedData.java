package com.intellij.lang.javascript.psi.impl;

import gnu.trove.TObjectIntHashMap;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What a function's body tells about it once walked (the caching visitor fills it); a function without a body, a
 * signature, shares the empty one.
 */
public class JSFunctionCachedData {
  public static final JSFunctionCachedData EMPTY = new JSFunctionCachedData();

  /** Its body uses {@code this}, its own or that of an arrow function in it. */
  public boolean referencesThis;
  /** Its documentation marks it a constructor ({@code @constructor}). */
  public boolean hasConstructorTag;
  /** It uses {@code this} and returns {@code new F()} of its own name. */
  public boolean constructorCanBeInvokedWithoutNew;
  /** The names of its parameters. */
  public final Set<String> declaredParameters = new LinkedHashSet<>();
  /** The names its body declares (variables, nested function declarations), each with 0. */
  public final TObjectIntHashMap<String> declaredVariableNames = new TObjectIntHashMap<>();
  /** The names its body reads and does not declare: 1 where it checks them as maybe undefined, else 0. */
  public final TObjectIntHashMap<String> referencedVariableNames = new TObjectIntHashMap<>();
}
