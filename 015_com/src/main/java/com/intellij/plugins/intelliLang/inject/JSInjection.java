/*
 * Adds three JavaScript flags to the generic injection settings, and every copy carries them. They
 * also take part in equality, so two injections that differ in only one flag are not equal. copy
 * builds a new instance with the same support id and fills it through copyFrom. copyFrom first
 * copies the base settings, then the flags, but only when the source is itself a JSInjection.
 */
package com.intellij.plugins.intelliLang.inject;

import java.util.Objects;

import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.NotNull;

/**
 * An injection into JavaScript literals, with whether it spans a whole concatenation, whether its code may be reformatted
 * and whether all errors of a fragment made of several pieces are suppressed.
 */
public class JSInjection extends BaseInjection {
  private boolean mySupportsConcatenation;
  /**
   * Reformatting is allowed unless a setter turns it off; the other two flags start false.
   */
  private boolean myCanReformat = true;
  private boolean mySuppressAllErrors;

  public JSInjection(@NotNull String id) {
    super(id);
  }

  public boolean supportsConcatenation() {
    return mySupportsConcatenation;
  }

  public void setSupportsConcatenation(boolean supportsConcatenation) {
    mySupportsConcatenation = supportsConcatenation;
  }

  public boolean canReformat() {
    return myCanReformat;
  }

  public void setCanReformat(boolean canReformat) {
    myCanReformat = canReformat;
  }

  /**
   * Within this class only copyFrom changes this flag, taking it from another JSInjection.
   */
  public boolean suppressAllErrors() {
    return mySuppressAllErrors;
  }

  @Override
  public JSInjection copy() {
    return new JSInjection(getSupportId()).copyFrom(this);
  }

  @Override
  public JSInjection copyFrom(@NotNull BaseInjection other) {
    super.copyFrom(other);
    // A plain BaseInjection source leaves the three flags as they were, so copying one into a new
    // instance gives canReformat true and the other two false.
    if (other instanceof JSInjection) {
      JSInjection that = (JSInjection)other;
      mySupportsConcatenation = that.mySupportsConcatenation;
      myCanReformat = that.myCanReformat;
      mySuppressAllErrors = that.mySuppressAllErrors;
    }
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof JSInjection) || !super.equals(o)) return false;
    JSInjection that = (JSInjection)o;
    return mySupportsConcatenation == that.mySupportsConcatenation && myCanReformat == that.myCanReformat &&
           mySuppressAllErrors == that.mySuppressAllErrors;
  }

  @Override
  public int hashCode() {
    // Mixes in the same three flags that equals compares, so equal injections get equal hash
    // codes.
    return Objects.hash(super.hashCode(), mySupportsConcatenation, myCanReformat, mySuppressAllErrors);
  }
}
