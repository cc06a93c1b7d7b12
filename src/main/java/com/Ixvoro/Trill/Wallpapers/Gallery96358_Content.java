/*
 * Binds GalleryContent to this gallery's asset folder, photo list, title and parent gallery
 * screen.
 */
package com.Ixvoro.Trill.Wallpapers;

public class Gallery96358_Content extends GalleryContent {

    public Gallery96358_Content() {
        super("Gallery96358/gallery_639810_640465_96358/", R.array.Gallery96358_photo_files,
                R.string.Gallery96358_activity_title, Gallery96358.class);
    }
}
