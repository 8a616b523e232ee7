/*
 * Builds Universal Image Loader settings: a global loader configuration plus two sets of
 * per-request display options. The plain options serve general images, and the avatar options add
 * a default avatar drawable.
 */
package com.wellevo.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.wellevo.app.R;

public class ImageLoaderUtils {

    //参考尺寸
    public static final float WIDTH = 720;
    public static final float HEIGHT = 1280;

    public static ImageLoaderConfiguration getImageLoaderConfig(Context context, DisplayMetrics dm,
                                                                DisplayImageOptions options) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new WeakMemoryCache())
                .diskCache(new UnlimitedDiskCache(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context)))
                .memoryCacheExtraOptions(dm.widthPixels, dm.heightPixels).threadPoolSize(5)
                .threadPriority(Thread.MIN_PRIORITY).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context, 10 * 1000, 30 * 1000))
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(options).build();
        return config;
    }

    public static DisplayImageOptions getDefaultImageOptions() {
        // A corner radius of 0 draws square corners. IN_SAMPLE_INT decodes large images down by an
        // integer sample factor.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(0))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return options;
    }

    public static DisplayImageOptions getUserAvatarImageOptions() {
        // The same default avatar is shown while loading, on failure and for an empty URI, so an
        // avatar view never stays blank.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true).showImageOnFail(R.mipmap.icon_default_avatar).showImageForEmptyUri(R.mipmap.icon_default_avatar)
                .showImageOnLoading(R.mipmap.icon_default_avatar).displayer(new RoundedBitmapDisplayer(0))
                .build();
        return options;
    }
}
