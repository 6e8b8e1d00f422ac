package com.intellij.freemarker.inspections;

/**
 * Where a declaration made from a usage goes: into the template itself (explicit), or into a template that is
 * implicitly included (implicit).
 */
public enum FtlDeclarationType {
  EXPLICIT,
  IMPLICIT
}
