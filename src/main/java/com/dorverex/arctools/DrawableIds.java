/*
 * Holds seven drawable resource ids, each field equal to the R.drawable constant of the same
 * lowercased name.
 */
package com.dorverex.arctools;

/**
 * Drawable resource identifiers.
 *
 */

public final class DrawableIds {
	public static final int tag1Icon = R.drawable.tag1icon;
	public static final int tag2bIcon = R.drawable.tag2bicon;
	public static final int tag2Icon = R.drawable.tag2icon;
	public static final int tag3Icon = R.drawable.tag3icon;
	public static final int tag4Icon = R.drawable.tag4icon;
	public static final int tag5Icon = R.drawable.tag5icon;
	public static final int tag7Icon = R.drawable.tag7icon;
}
