// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

/** A type from C, through cgo. */
public interface GoCType extends com.selradex.psi.GoType {
}
