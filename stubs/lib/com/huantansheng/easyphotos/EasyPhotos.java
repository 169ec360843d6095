// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos): EasyPhotos.createAlbum(...)...start(requestCode), which opens a plain picker of the device's pictures.
package com.huantansheng.easyphotos;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * createAlbum(fragment, showCamera, engine).setFileProviderAuthority(a).setCount(n).setIs(b).start(code)
 * opens {@link AlbumPickerActivity} for a result that comes back to the fragment's
 * onActivityResult with {@code code}: RESULT_OK and the chosen files' absolute paths, at most n,
 * in the order they were picked, as an ArrayList&lt;String&gt; extra under
 * {@link #RESULT_PATHS}; RESULT_CANCELED and no data when the user backs out.
 */
public final class EasyPhotos {

    /** The result extra holding the chosen paths. */
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    /** The engine of the album being shown; the picker draws with it (one picker at a time). */
    static ImageEngine imageEngine;

    private EasyPhotos() {
    }

    /**
     * Starts describing an album picker opened from {@code fragment}. The picker lists image files
     * only and has no camera entry, so {@code isShowCamera} is kept but changes nothing.
     */
    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine engine) {
        return new AlbumBuilder(fragment, isShowCamera, engine);
    }

    public static final class AlbumBuilder {
        private final Fragment fragment;
        private final boolean showCamera;
        private final ImageEngine engine;
        private String fileProviderAuthority;
        private int count = 1;
        private boolean is;

        private AlbumBuilder(Fragment fragment, boolean showCamera, ImageEngine engine) {
            this.fragment = fragment;
            this.showCamera = showCamera;
            this.engine = engine;
        }

        /** Authority of the app's FileProvider (for sharing camera shots); kept, the picker takes no shots. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            fileProviderAuthority = authority;
            return this;
        }

        /** Most pictures that can be chosen (at least 1). */
        public AlbumBuilder setCount(int count) {
            this.count = Math.max(1, count);
            return this;
        }

        /** A flag of the caller's, kept; the plain picker has no option it would switch. */
        public AlbumBuilder setIs(boolean is) {
            this.is = is;
            return this;
        }

        public void start(int requestCode) {
            imageEngine = engine;
            Intent intent = new Intent(fragment.getActivity(), AlbumPickerActivity.class);
            intent.putExtra(AlbumPickerActivity.EXTRA_COUNT, count);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
