package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicOverloadable;

/** A routine or an aggregate of the H2 model. */
public interface H2LikeRoutine extends BasicOverloadable, BasicModNamedElement, BasicModSourceAware {
}
