/*
 * Subclass of Glide's RequestOptions in which each overridden setter casts the parent's result
 * back to AppRequestOptions, so call chains keep this type and its own overrides. Static factory
 * methods start a new chain with one setting applied. Six of them (fitCenterTransform,
 * centerInsideTransform, centerCropTransform, circleCropTransform, noAnimation, noTransformation)
 * build a shared instance on the first call, store it in a static field and return that same
 * object afterwards. Those shared instances are finished with autoClone, so a chained call on one
 * works on a copy and leaves the cached object unchanged.
 */
package com.zennovex.zyon;

import com.bumptech.glide.request.RequestOptions;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * The casts in this class hold because Glide's setters return this object, or a clone of it once
 * auto-clone is on, and Object cloning keeps the runtime class AppRequestOptions.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
  /**
   * Each of these six fields starts null and is filled by its own factory on first use; from then
   * on that factory returns the stored object.
   */
  private static AppRequestOptions fitCenterOptions;
  private static AppRequestOptions centerInsideOptions;
  private static AppRequestOptions centerCropOptions;
  private static AppRequestOptions circleCropOptions;
  private static AppRequestOptions noTransformOptions;
  private static AppRequestOptions noAnimationOptions;

  public AppRequestOptions() {
    super();
  }

  /**
   * Locks through the parent and returns this same instance; in Glide, a setter called later on a
   * locked instance without auto-clone throws IllegalStateException.
   */
  @Override
  @NonNull
  public AppRequestOptions lock() {
    super.lock();
    return this;
  }

  /**
   * Locks this instance and makes each later setter work on a clone, leaving this object as it
   * was; the cached factory results rely on this.
   */
  @Override
  @NonNull
  public AppRequestOptions autoClone() {
    return (AppRequestOptions) super.autoClone();
  }

  /**
   * Glide's clone resets the lock and auto-clone flags on the copy, so the copy can be edited even
   * when this instance is locked.
   */
  @Override
  @CheckResult
  public AppRequestOptions clone() {
    return (AppRequestOptions) super.clone();
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions fitCenterTransform() {
    // Built once from a new instance with fitCenter applied, then autoClone; later calls skip this
    // branch and return the cached object.
    if (fitCenterOptions == null) {
      fitCenterOptions =
          new AppRequestOptions().fitCenter().autoClone();
    }
    return fitCenterOptions;
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions centerInsideTransform() {
    // Same lazy caching as fitCenterTransform, with centerInside applied.
    if (centerInsideOptions == null) {
      centerInsideOptions =
          new AppRequestOptions().centerInside().autoClone();
    }
    return centerInsideOptions;
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions centerCropTransform() {
    // Same lazy caching, with centerCrop applied.
    if (centerCropOptions == null) {
      centerCropOptions =
          new AppRequestOptions().centerCrop().autoClone();
    }
    return centerCropOptions;
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions circleCropTransform() {
    // Same lazy caching, with circleCrop applied.
    if (circleCropOptions == null) {
      circleCropOptions =
          new AppRequestOptions().circleCrop().autoClone();
    }
    return circleCropOptions;
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
    // Not cached: like each factory that takes an argument, this builds a new, unlocked instance
    // on every call.
    return new AppRequestOptions().transform(transformation);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions timeoutOf(@IntRange(from = 0) int value) {
    // The IntRange annotation only informs lint; the value reaches timeout unchanged, and Glide
    // reads it as milliseconds.
    return new AppRequestOptions().timeout(value);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions diskCacheStrategyOf(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
    return new AppRequestOptions().diskCacheStrategy(diskCacheStrategy);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions priorityOf(@NonNull com.bumptech.glide.Priority priority) {
    return new AppRequestOptions().priority(priority);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions placeholderOf(@Nullable Drawable drawable) {
    return new AppRequestOptions().placeholder(drawable);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions placeholderOf(@DrawableRes int resourceId) {
    return new AppRequestOptions().placeholder(resourceId);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions errorOf(@DrawableRes int resourceId) {
    return new AppRequestOptions().error(resourceId);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions errorOf(@Nullable Drawable drawable) {
    return new AppRequestOptions().error(drawable);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions formatOf(@NonNull com.bumptech.glide.load.DecodeFormat format) {
    return new AppRequestOptions().format(format);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions frameOf(@IntRange(from = 0) long value) {
    return new AppRequestOptions().frame(value);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
    return new AppRequestOptions().downsample(strategy);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions signatureOf(@NonNull com.bumptech.glide.load.Key signature) {
    return new AppRequestOptions().signature(signature);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions sizeMultiplierOf(
      @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    // Glide rejects values outside 0 to 1 with IllegalArgumentException; for example, 0.5 with a
    // 200 by 100 target loads at 100 by 50.
    return new AppRequestOptions().sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
    return new AppRequestOptions().decode(clazz);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    return new AppRequestOptions().encodeFormat(format);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
    // Quality for bitmap compression when encoding, from 0 to 100, used together with
    // encodeFormat.
    return new AppRequestOptions().encodeQuality(value);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new AppRequestOptions().skipMemoryCache(skipMemoryCache);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions overrideOf(int width, int height) {
    // Fixed pixel size used instead of the target view's measured size; for example,
    // overrideOf(300, 200) loads for 300 by 200.
    return new AppRequestOptions().override(width, height);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions overrideOf(int size) {
    // Goes through this class's override(int), which calls override(size, size).
    return new AppRequestOptions().override(size);
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions noAnimation() {
    // Same lazy caching as fitCenterTransform, with dontAnimate applied.
    if (noAnimationOptions == null) {
      noAnimationOptions =
          new AppRequestOptions().dontAnimate().autoClone();
    }
    return noAnimationOptions;
  }

  @CheckResult
  @NonNull
  public static AppRequestOptions noTransformation() {
    // Same lazy caching, with dontTransform applied.
    if (noTransformOptions == null) {
      noTransformOptions =
          new AppRequestOptions().dontTransform().autoClone();
    }
    return noTransformOptions;
  }

  @CheckResult
  @NonNull
  public static <T> AppRequestOptions option(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
    // Stores one Glide Option value; setting the same option again replaces the earlier value.
    return new AppRequestOptions().set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions placeholder(@Nullable Drawable drawable) {
    return (AppRequestOptions) super.placeholder(drawable);
  }

  /**
   * Copies onto this object the settings explicitly set on the given options; where both set the
   * same setting, the given options win.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
    return (AppRequestOptions) super.apply(options);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
    return (AppRequestOptions) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions centerCrop() {
    return (AppRequestOptions) super.centerCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> AppRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
    return (AppRequestOptions) super.set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions centerInside() {
    return (AppRequestOptions) super.centerInside();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions signature(@NonNull com.bumptech.glide.load.Key signature) {
    return (AppRequestOptions) super.signature(signature);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions circleCrop() {
    return (AppRequestOptions) super.circleCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }

  /**
   * Sets the resource class to decode into, for example Bitmap; Glide uses it to choose a decoder.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions decode(@NonNull Class<?> clazz) {
    return (AppRequestOptions) super.decode(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions theme(@Nullable Resources.Theme theme) {
    return (AppRequestOptions) super.theme(theme);
  }

  /**
   * Keeps Glide from decoding into the HARDWARE bitmap config, so the result's pixels can be read
   * or drawn in software.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions disallowHardwareConfig() {
    return (AppRequestOptions) super.disallowHardwareConfig();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions timeout(@IntRange(from = 0) int value) {
    return (AppRequestOptions) super.timeout(value);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
    return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> AppRequestOptions transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    // The required form of optionalTransform(Class, Transformation); that is the only difference
    // between the pair.
    return (AppRequestOptions) super.transform(clazz, transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions dontAnimate() {
    return (AppRequestOptions) super.dontAnimate();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    // Pairs with optionalTransform(Transformation); keep the two in step when editing either.
    return (AppRequestOptions) super.transform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions dontTransform() {
    return (AppRequestOptions) super.dontTransform();
  }

  /**
   * Final because SafeVarargs is allowed only on methods that cannot be overridden; the same
   * applies to transforms below.
   */
  @Override
  @SafeVarargs
  @CheckResult
  @NonNull
  public final AppRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
    return (AppRequestOptions) super.transform(transformations);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (AppRequestOptions) super.downsample(strategy);
  }

  /**
   * Deprecated varargs form that passes straight to the parent's transforms.
   */
  @Override
  @Deprecated
  @SafeVarargs
  @CheckResult
  @NonNull
  public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
    return (AppRequestOptions) super.transforms(transformations);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions useAnimationPool(boolean flag) {
    return (AppRequestOptions) super.useAnimationPool(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (AppRequestOptions) super.encodeFormat(format);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
    return (AppRequestOptions) super.encodeQuality(value);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions error(@DrawableRes int resourceId) {
    return (AppRequestOptions) super.error(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions error(@Nullable Drawable drawable) {
    return (AppRequestOptions) super.error(drawable);
  }

  /**
   * Glide shows the fallback when the model is null; if no fallback is set, it uses the error
   * drawable.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions fallback(@DrawableRes int resourceId) {
    return (AppRequestOptions) super.fallback(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions fallback(@Nullable Drawable drawable) {
    return (AppRequestOptions) super.fallback(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions fitCenter() {
    return (AppRequestOptions) super.fitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat format) {
    return (AppRequestOptions) super.format(format);
  }

  /**
   * Time position of the video frame to decode, in microseconds; for example, 2000000 picks the
   * frame two seconds in.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions frame(@IntRange(from = 0) long value) {
    return (AppRequestOptions) super.frame(value);
  }

  /**
   * When true, a load that is in neither the memory nor the disk cache fails instead of fetching
   * from the source.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  /**
   * The optional forms apply the transformation only to resource types Glide has a transformation
   * for and skip others, while the required forms throw for unknown types.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions optionalCenterCrop() {
    return (AppRequestOptions) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions optionalCenterInside() {
    return (AppRequestOptions) super.optionalCenterInside();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions optionalCircleCrop() {
    return (AppRequestOptions) super.optionalCircleCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions optionalFitCenter() {
    return (AppRequestOptions) super.optionalFitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> AppRequestOptions optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    // Differs from transform(Class, Transformation) only in leaving the transformation optional.
    return (AppRequestOptions) super.optionalTransform(clazz, transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (AppRequestOptions) super.optionalTransform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions override(int size) {
    // Square override built through this class's override(int, int), so no cast is needed. For example, size 64
    // gives width 64 and height 64.
    return override(size, size);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions override(int width, int height) {
    return (AppRequestOptions) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestOptions placeholder(@DrawableRes int resourceId) {
    return (AppRequestOptions) super.placeholder(resourceId);
  }
}
