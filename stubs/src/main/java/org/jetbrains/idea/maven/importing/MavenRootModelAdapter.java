// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.importing;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.pom.java.LanguageLevel;

import org.jetbrains.idea.maven.model.MavenArtifact;

/** A module's roots as a Maven import changes them. */
public class MavenRootModelAdapter {
  private final Module myModule;
  private LanguageLevel myLanguageLevel;

  public MavenRootModelAdapter(Module module) {
    myModule = module;
  }

  public Module getModule() {
    return myModule;
  }

  public ModifiableRootModel getRootModel() {
    return new ModifiableRootModel() {
      @Override
      public com.intellij.openapi.project.Project getProject() {
        return myModule.getProject();
      }
    };
  }

  /** The library that the import made of the artifact; the stand-in imports no libraries. */
  public Library findLibrary(MavenArtifact artifact) {
    return null;
  }

  public Module findModuleByName(String name) {
    return ModuleManager.getInstance(myModule.getProject()).findModuleByName(name);
  }

  public void setLanguageLevel(LanguageLevel level) {
    myLanguageLevel = level;
  }

  public LanguageLevel getLanguageLevel() {
    return myLanguageLevel;
  }
}
