package com.intellij.javaee.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.CommonListener;

/** A listener declared in code (a class annotated as a listener) rather than in web.xml. */
public abstract class JamListener extends CommonModelElement.PsiBase implements CommonListener, JamElement {
  public static final JamClassMeta<JamListener> LISTENER_CLASS_META = new JamClassMeta<>(JamListener.class);
}
