/*
 * The three reading modes; ReadingActivity holds one, starting at DEFAULT.
 */
package com.cysara.feike.view.activity.read;

enum ReadMode{
	DEFAULT, HIGHLIGHT, INHIBIT
}
