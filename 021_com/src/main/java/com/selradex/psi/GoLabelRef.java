package com.selradex.psi;

/** A use of a label, in goto, break and continue; it resolves to the label's definition. */
public interface GoLabelRef extends GoResolvable {
}
