// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.location;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Set;

/** Makes the converter between the paths delve knows and the local files; plug-ins register theirs under this type's name. */
public interface DlvPositionConverterFactory {
  ExtensionPointName<DlvPositionConverterFactory> EP_NAME = ExtensionPointName.create("com.selradex.dlv.location.DlvPositionConverterFactory");

  default DlvPositionConverter createPositionConverter(Project project, Module module, Set<String> remoteFilePaths) {
    return null;
  }

  /** The first converter a registered factory gives, else the default one. */
  static DlvPositionConverter create(Project project, Module module, Set<String> remotePaths) {
    for (DlvPositionConverterFactory factory : EP_NAME.getExtensionList()) {
      DlvPositionConverter converter = factory.createPositionConverter(project, module, remotePaths);
      if (converter != null) return converter;
    }
    return new DefaultDlvPositionConverter(project, remotePaths);
  }
}
