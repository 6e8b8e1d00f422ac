package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSRecordType;

/** A member of an object type or an interface: a property, a method, an index or call signature. */
public interface TypeScriptTypeMember extends JSElement, JSRecordType.TypeMember {
  com.intellij.util.ArrayFactory<TypeScriptTypeMember> ARRAY_FACTORY = count -> new TypeScriptTypeMember[count];
}
