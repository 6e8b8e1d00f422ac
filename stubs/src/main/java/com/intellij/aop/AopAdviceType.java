// Stand-in for the host platform: only what the parts call.
package com.intellij.aop;

public enum AopAdviceType {
  BEFORE, AROUND, AFTER, AFTER_RETURNING, AFTER_THROWING
}
