/*
 * Holds the int resource id that the upload service uses for its notification icons.
 */
package com.torteto.res;

public final class DrawableIds {

    public static final int ic_launcher = 0x7f020264;
}
