/*
 * Each subclass passes its asset folder, photo name array, title and gallery class once, and the
 * shared code does the rest. It builds a bare ImageView and asks ImageCache for the chosen asset;
 * on a miss, ImageLoadTask fills the view later. Up leads to the gallery class, but only under a
 * theme whose name contains "material".
 */
package com.Ixvoro.Trill.Wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of a gallery: the entry at the "index_position" extra of its photo_files array,
 * under the gallery's title, with Up back to the gallery. Each gallery's GalleryN_Content names
 * what differs.
 */
public abstract class GalleryContent extends AndromoActivity {

    private final String assetFolder;
    private final int photoFilesId;
    private final int titleId;
    private final Class<?> gallery;

    protected GalleryContent(String assetFolder, int photoFilesId, int titleId, Class<?> gallery) {
        this.assetFolder = assetFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
        this.gallery = gallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, which is where the layout and action bar are set
        // up.
        setToolbarTitle(titleId);
    }

    @Override
    protected void setContentView() {
        ImageView photo = new ImageView(this);
        setContentView(photo);
        // The file name is appended straight to the folder, so the folder must end in a slash. A
        // missing extra falls back to the first photo; index 2 gives the folder plus the third
        // entry of the array.
        String path = assetFolder + getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
        // The tag records which path this view expects; ImageLoadTask compares it before showing
        // its result.
        photo.setTag(path);
        BitmapDrawable cached = ImageCache.getInstance(this).loadBitmap(path, new ImageLoadTask(photo, path));
        // A null return means a load task was started and will set the drawable itself, so nothing
        // is shown yet.
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Gives the full class name so that AndromoActivity can load it again with Class.forName.
        return new String[] { gallery.getName() };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Up is offered only when the theme name contains "material", case-blind.
        return new ThemeChecker().matchesTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
