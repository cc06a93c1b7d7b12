/*
 * Binds GalleryContent to this gallery's asset folder, photo list, title and parent gallery
 * screen.
 */
package com.Ixvoro.Trill.Wallpapers;

public class Gallery96364_Content extends GalleryContent {

    public Gallery96364_Content() {
        super("Gallery96364/gallery_639810_640465_96364/", R.array.Gallery96364_photo_files,
                R.string.Gallery96364_activity_title, Gallery96364.class);
    }
}
