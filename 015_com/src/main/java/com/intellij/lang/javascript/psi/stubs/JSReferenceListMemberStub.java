package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;

/** The index's copy of an entry of a class's {@code extends} or {@code implements} list. */
public interface JSReferenceListMemberStub extends JSStubElement<JSReferenceListMember> {
  /** The name the entry writes. */
  String getReferenceText();
}
