// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.fileTemplates;

/** Gives the group of a plug-in's templates (point com.intellij.fileTemplateGroup). */
public interface FileTemplateGroupDescriptorFactory {
  FileTemplateGroupDescriptor getFileTemplatesDescriptor();
}
