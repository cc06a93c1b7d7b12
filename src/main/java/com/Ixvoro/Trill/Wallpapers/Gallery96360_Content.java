/*
 * Binds GalleryContent to this gallery's asset folder, photo list, title and parent gallery
 * screen.
 */
package com.Ixvoro.Trill.Wallpapers;

public class Gallery96360_Content extends GalleryContent {

    public Gallery96360_Content() {
        super("Gallery96360/gallery_639810_640465_96360/", R.array.Gallery96360_photo_files,
                R.string.Gallery96360_activity_title, Gallery96360.class);
    }
}
