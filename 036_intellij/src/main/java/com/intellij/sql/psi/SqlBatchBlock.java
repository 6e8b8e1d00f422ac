package com.intellij.sql.psi;

/** A batch of statements run as one (between batch separators, or a block the dialect sends whole). */
public interface SqlBatchBlock extends SqlCompositeElement {
}
