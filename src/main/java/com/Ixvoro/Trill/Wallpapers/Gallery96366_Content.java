/*
 * Binds GalleryContent to this gallery's asset folder, photo list, title and parent gallery
 * screen.
 */
package com.Ixvoro.Trill.Wallpapers;

public class Gallery96366_Content extends GalleryContent {

    public Gallery96366_Content() {
        super("Gallery96366/gallery_639810_640465_96366/", R.array.Gallery96366_photo_files,
                R.string.Gallery96366_activity_title, Gallery96366.class);
    }
}
