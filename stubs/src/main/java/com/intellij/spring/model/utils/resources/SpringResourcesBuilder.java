// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils.resources;

import com.intellij.openapi.module.Module;

import com.intellij.psi.PsiElement;

public class SpringResourcesBuilder {
  private final PsiElement myElement;
  private final String myText;
  private int myOffset;

  private SpringResourcesBuilder(PsiElement element, String text) {
    myElement = element;
    myText = text;
  }

  public static SpringResourcesBuilder create(PsiElement element, String text) {
    return new SpringResourcesBuilder(element, text);
  }

  public SpringResourcesBuilder offset(int offset) {
    myOffset = offset;
    return this;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public String getText() {
    return myText;
  }

  public int getOffset() {
    return myOffset;
  }

  private Module[] myModules = new Module[0];
  private boolean myFromRoot;
  private boolean myEndingSlashNotAllowed = true;

  public static SpringResourcesBuilder create(PsiElement element, String text, int offset) {
    return new SpringResourcesBuilder(element, text).offset(offset);
  }

  /** Resolution in the module's class path, with no element to start from. */
  public static SpringResourcesBuilder create(Module module, String text, int offset) {
    return new SpringResourcesBuilder(null, text).offset(offset).modules(module);
  }

  public SpringResourcesBuilder modules(Module... modules) {
    myModules = modules;
    return this;
  }

  public Module[] getModules() {
    return myModules;
  }

  public SpringResourcesBuilder fromRoot(boolean fromRoot) {
    myFromRoot = fromRoot;
    return this;
  }

  public boolean isFromRoot() {
    return myFromRoot;
  }

  public SpringResourcesBuilder endingSlashNotAllowed(boolean endingSlashNotAllowed) {
    myEndingSlashNotAllowed = endingSlashNotAllowed;
    return this;
  }

  public boolean isEndingSlashNotAllowed() {
    return myEndingSlashNotAllowed;
  }

  private boolean mySoft = true;

  public SpringResourcesBuilder soft(boolean soft) {
    mySoft = soft;
    return this;
  }

  public boolean isSoft() {
    return mySoft;
  }
}
