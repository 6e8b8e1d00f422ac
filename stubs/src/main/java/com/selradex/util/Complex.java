// Stand-in for the host platform: only what the parts call.
package com.selradex.util;

/** A complex constant value. */
public record Complex(double re, double im) {
}
