// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.util;

/** A complex constant value. */
public record Complex(double re, double im) {
}
