/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorverex.arctools;

public final class EmptyHolder {
}
