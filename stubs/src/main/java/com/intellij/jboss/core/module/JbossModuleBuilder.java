// Stand-in for the host platform: only what the parts call.
package com.intellij.jboss.core.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;

public class JbossModuleBuilder extends ModuleBuilder {
}
