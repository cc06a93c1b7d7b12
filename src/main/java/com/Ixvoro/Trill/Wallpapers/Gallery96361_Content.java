/*
 * Binds GalleryContent to this gallery's asset folder, photo list, title and parent gallery
 * screen.
 */
package com.Ixvoro.Trill.Wallpapers;

public class Gallery96361_Content extends GalleryContent {

    public Gallery96361_Content() {
        super("Gallery96361/gallery_639810_640465_96361/", R.array.Gallery96361_photo_files,
                R.string.Gallery96361_activity_title, Gallery96361.class);
    }
}
