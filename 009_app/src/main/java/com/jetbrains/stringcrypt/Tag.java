/*
 * Declares no members, so a type can implement it as a pure marker.
 */
package com.jetbrains.stringcrypt;

public interface Tag {
}
