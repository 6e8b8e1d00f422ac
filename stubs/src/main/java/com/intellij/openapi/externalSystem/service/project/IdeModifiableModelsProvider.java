// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.service.project;

/** The modules' and libraries' models that an import changes. */
public interface IdeModifiableModelsProvider {
}
