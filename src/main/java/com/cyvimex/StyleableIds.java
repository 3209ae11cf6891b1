/*
 * Attribute id arrays for three custom views, each paired with index constants that give an
 * attribute's position in its array; ArcLayout_childSize is 2, the third entry.
 */
package com.cyvimex;

public final class StyleableIds {

    public static final int[] ArcLayout = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
    public static final int ArcLayout_childSize = 2;
    public static final int ArcLayout_location = 3;
    public static final int ArcLayout_fromDegrees = 0;
    public static final int ArcLayout_toDegrees = 1;

    public static final int[] ArcMenu = { 0x7f010004 };
    public static final int ArcMenu_way = 0;

    public static final int[] SwitchText = { 0x7f010005 };
    public static final int SwitchText_text = 0;

}
