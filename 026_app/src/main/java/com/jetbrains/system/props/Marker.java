/*
 * Declares an empty interface that adds no methods to implementing types.
 */
package com.jetbrains.system.props;

public interface Marker {

}
