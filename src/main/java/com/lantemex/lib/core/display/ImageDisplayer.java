/*
 * Contract the displayers implement; the view's ImageRequest tag must be set before display is
 * called.
 */
package com.lantemex.lib.core.display;

import android.widget.ImageView;

/**
 * Shows the image named by the view's ImageRequest tag.
 */
public interface ImageDisplayer {

    void display(ImageView view);
}
