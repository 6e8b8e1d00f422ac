// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.java.stubs.index;

import com.intellij.psi.stubs.StubIndexKey;

public interface JavaStubIndexKeys {
  StubIndexKey<String, com.intellij.psi.PsiClass> CLASS_SHORT_NAMES = StubIndexKey.createIndexKey("java.class.shortname");
  StubIndexKey<Integer, com.intellij.psi.PsiClass> CLASS_FQN = StubIndexKey.createIndexKey("java.class.fqn");
  StubIndexKey<String, com.intellij.psi.PsiField> FIELDS = StubIndexKey.createIndexKey("java.field.name");
  StubIndexKey<String, com.intellij.psi.PsiMethod> METHODS = StubIndexKey.createIndexKey("java.method.name");
  StubIndexKey<String, com.intellij.psi.PsiMember> JVM_STATIC_MEMBERS_NAMES = StubIndexKey.createIndexKey("jvm.static.member.name");
  StubIndexKey<String, com.intellij.psi.PsiMember> JVM_STATIC_MEMBERS_TYPES = StubIndexKey.createIndexKey("jvm.static.member.type");
}
