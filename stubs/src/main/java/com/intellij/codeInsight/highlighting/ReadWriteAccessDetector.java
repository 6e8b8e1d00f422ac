// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.highlighting;

public abstract class ReadWriteAccessDetector {
  public enum Access { Read, Write, ReadWrite }
}
