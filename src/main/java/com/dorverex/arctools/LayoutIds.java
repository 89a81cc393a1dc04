package com.dorverex.arctools;

/**
 * Layout resource identifier.
 *
 */
 
public final class LayoutIds {
	
	/**
     * Layout resource identifier.
     */
	public static final int layoutId = 2130903040;
}
