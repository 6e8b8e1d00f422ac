// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

import java.util.Collection;

public interface DocumentReferenceProvider {
  Collection<DocumentReference> getDocumentReferences();
}
