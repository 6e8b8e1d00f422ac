package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.meta.BasicMetaProperty;

/** An object of a schema, known by its object id and the catalog's state number of its definition (-1 where it is not known). */
public interface AseSchemaObject extends BasicModNamedElement, BasicModIdentifiedElement, BasicSchemaObject {
  BasicMetaProperty<Integer> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", AseSchemaObject.class, "getStateNumber", AseSchemaObject.class, "setStateNumber", int.class);

  int getStateNumber();
  void setStateNumber(int stateNumber);
}
