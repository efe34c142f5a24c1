/*
 * Declares an empty final class with no members or behavior.
 */
package com.torteto.res;

public final class ResourceRoot {
}
