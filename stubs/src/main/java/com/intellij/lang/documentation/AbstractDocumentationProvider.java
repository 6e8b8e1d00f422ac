// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.documentation;

public abstract class AbstractDocumentationProvider implements DocumentationProvider {
}
