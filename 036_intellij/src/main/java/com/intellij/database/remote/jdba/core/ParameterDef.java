package com.intellij.database.remote.jdba.core;

import java.io.Serializable;

/** An out parameter of a statement. */
public class ParameterDef implements Serializable {
}
