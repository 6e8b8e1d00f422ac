package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.psi.stubs.StubElement;

/** The stub of JavaScript embedded in another file (a script block); its stub type tells whether it is a module. */
public interface JSEmbeddedContentStub extends StubElement<JSEmbeddedContent> {
}
