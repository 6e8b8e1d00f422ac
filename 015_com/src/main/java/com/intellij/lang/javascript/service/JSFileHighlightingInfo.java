package com.intellij.lang.javascript.service;

/** What a highlighting request knows of the file beyond its text; the services here need nothing of it. */
public class JSFileHighlightingInfo {
}
