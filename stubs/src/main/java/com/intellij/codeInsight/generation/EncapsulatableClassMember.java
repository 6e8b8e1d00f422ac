// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

/** A member for which getters and setters can be generated. */
public interface EncapsulatableClassMember extends ClassMember, MemberChooserObject {
  default GenerationInfo generateGetter() throws com.intellij.util.IncorrectOperationException {
    return null;
  }

  default GenerationInfo generateSetter() throws com.intellij.util.IncorrectOperationException {
    return null;
  }
}
