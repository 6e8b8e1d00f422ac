package com.intellij.javaee;

import com.intellij.psi.PsiDirectory;
import org.jetbrains.annotations.Nullable;

/** What the user gives for a new Java EE element: its name, its class and where the class goes. */
public abstract class NewAbstractDataHolder {
  private String myName;
  private String myClassName;
  private String myPackage;
  private PsiDirectory myClassDirectory;

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  /** The element's class, qualified. */
  public String getClassName() {
    return myClassName;
  }

  public void setClassName(String className) {
    myClassName = className;
  }

  public String getPackage() {
    return myPackage;
  }

  public void setPackage(String packageName) {
    myPackage = packageName;
  }

  public @Nullable PsiDirectory getClassDirectory() {
    return myClassDirectory;
  }

  public void setClassDirectory(@Nullable PsiDirectory directory) {
    myClassDirectory = directory;
  }
}
