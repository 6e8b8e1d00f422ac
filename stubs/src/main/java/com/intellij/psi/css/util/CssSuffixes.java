// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.util;

public class CssSuffixes {

  public static final String[] LENGTH_SUFFIXES = new String[0];

  public static final String[] RESOLUTION_SUFFIXES = new String[0];

  public static final String[] FREQUENCY_SUFFIXES = new String[0];

  public static final String[] TIME_SUFFIXES = new String[0];

  public static final String[] ANGLE_SUFFIXES = new String[0];
}
