package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

/** A login or a database user: what grants are given to, known by its id. */
public interface AseGrantee extends BasicModNamedElement, BasicModIdentifiedElement {
}
