/*
 * Carries the requests built from a composite command's nested commands as the payload sent for
 * it. The list is kept as given and exposed directly through a final field.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceRequest;

import java.util.List;

/** What a composite command sends: its commands' requests. */
public class TypeScriptCompositeRequest implements JSLanguageServiceObject {
  public final List<JSLanguageServiceRequest> nestedRequests;

  public TypeScriptCompositeRequest(List<JSLanguageServiceRequest> nestedRequests) {
    this.nestedRequests = nestedRequests;
  }
}
