package com.intellij.lang.javascript.library.ui;

import com.intellij.webcore.libraries.LangScriptingContextProvider;

/** JavaScript's libraries, as the libraries page shows them. */
public class JSScriptingContextProvider extends LangScriptingContextProvider {
}
