// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

/**
 * Named term-type constants, each a separate CssTermType whose toString returns the name it was
 * made with; the stub CssTermType defines no equals, so two constants are equal only when they are
 * the same object.
 */
public class CssTermTypes {

  public static final com.intellij.psi.css.CssTermType IDENT = new com.intellij.psi.css.CssTermType("IDENT");

  public static final com.intellij.psi.css.CssTermType STRING = new com.intellij.psi.css.CssTermType("STRING");

  public static final com.intellij.psi.css.CssTermType PERCENTAGE = new com.intellij.psi.css.CssTermType("PERCENTAGE");

  public static final com.intellij.psi.css.CssTermType NUMBER = new com.intellij.psi.css.CssTermType("NUMBER");

  public static final com.intellij.psi.css.CssTermType INTEGER = new com.intellij.psi.css.CssTermType("INTEGER");

  public static final com.intellij.psi.css.CssTermType LENGTH = new com.intellij.psi.css.CssTermType("LENGTH");

  public static final com.intellij.psi.css.CssTermType ANGLE = new com.intellij.psi.css.CssTermType("ANGLE");

  public static final com.intellij.psi.css.CssTermType TIME = new com.intellij.psi.css.CssTermType("TIME");

  public static final com.intellij.psi.css.CssTermType FREQUENCY = new com.intellij.psi.css.CssTermType("FREQUENCY");

  public static final com.intellij.psi.css.CssTermType COLOR = new com.intellij.psi.css.CssTermType("COLOR");

  public static final com.intellij.psi.css.CssTermType URI = new com.intellij.psi.css.CssTermType("URI");

  public static final com.intellij.psi.css.CssTermType NUMBER_WITH_UNKNOWN_UNIT = new com.intellij.psi.css.CssTermType("NUMBER_WITH_UNKNOWN_UNIT");

  public static final com.intellij.psi.css.CssTermType UNICODE_RANGE = new com.intellij.psi.css.CssTermType("UNICODE_RANGE");

  public static final com.intellij.psi.css.CssTermType RECT = new com.intellij.psi.css.CssTermType("RECT");

  public static final com.intellij.psi.css.CssTermType COUNTER = new com.intellij.psi.css.CssTermType("COUNTER");

  public static final com.intellij.psi.css.CssTermType VAR = new com.intellij.psi.css.CssTermType("VAR");

  public static final com.intellij.psi.css.CssTermType NEGATIVE_LENGTH = new com.intellij.psi.css.CssTermType("NEGATIVE_LENGTH");

  public static final com.intellij.psi.css.CssTermType NEGATIVE_ANGLE = new com.intellij.psi.css.CssTermType("NEGATIVE_ANGLE");

  public static final com.intellij.psi.css.CssTermType NEGATIVE_PERCENTAGE = new com.intellij.psi.css.CssTermType("NEGATIVE_PERCENTAGE");

  public static final com.intellij.psi.css.CssTermType NEGATIVE_NUMBER = new com.intellij.psi.css.CssTermType("NEGATIVE_NUMBER");

  public static final com.intellij.psi.css.CssTermType FLEX = new com.intellij.psi.css.CssTermType("FLEX");

  public static final com.intellij.psi.css.CssTermType RESOLUTION = new com.intellij.psi.css.CssTermType("RESOLUTION");

  public static final com.intellij.psi.css.CssTermType DECIBEL = new com.intellij.psi.css.CssTermType("DECIBEL");

  public static final com.intellij.psi.css.CssTermType SEMITONES = new com.intellij.psi.css.CssTermType("SEMITONES");

  public static final com.intellij.psi.css.CssTermType TOGGLE = new com.intellij.psi.css.CssTermType("TOGGLE");
}
