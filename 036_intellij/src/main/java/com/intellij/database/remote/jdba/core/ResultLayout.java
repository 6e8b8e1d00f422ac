package com.intellij.database.remote.jdba.core;

import java.io.Serializable;

/** How a cursor's rows are put together into its results. */
public class ResultLayout<R> implements Serializable {
}
