package com.dorverex.arctools;

/** Resource identifier.
 *  
 *
 */
public final class ResourceIds {
	
	/**
	 * Identifier of the resource.
	 */
	public static final int resourceId = 2131034112;
	
}
