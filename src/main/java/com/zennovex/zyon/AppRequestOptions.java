package com.zennovex.zyon;

import H6.i_2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import j.G_2;
import j.P_2;
import j.S_2;
import j.j_2;
import j.v_2;
import j.x_2;

import o6.m_2;

import y6.q_2;

/**
 * Narrows each chained call to return AppRequestOptions so callers keep chaining without casts.
 * Every override only delegates to the superclass.
 */
public final class AppRequestOptions extends i_2 implements Cloneable {
  /**
   * Results of the no-argument factories below, built on first call and then reused. No lock is
   * taken, so concurrent first calls may each build one, and the last assignment is kept.
   */
  private static AppRequestOptions fitCenterOptions;
  private static AppRequestOptions centerInsideOptions;
  private static AppRequestOptions centerCropOptions;
  private static AppRequestOptions circleCropOptions;
  private static AppRequestOptions noTransformOptions;
  private static AppRequestOptions noAnimationOptions;

  public AppRequestOptions() {
    super(0);
  }

  @Override
  @P_2
  public AppRequestOptions s0() {
    // Returns this instead of the superclass result, so the caller keeps this exact instance.
    super.s0();
    return this;
  }

  @Override
  @P_2
  public AppRequestOptions c() {
    // Ends every cached factory chain below; the cast requires the superclass result to have this
    // runtime type.
    return (AppRequestOptions) super.c();
  }

  @Override
  @j_2
  public AppRequestOptions clone() {
    // The cast needs the superclass clone to return an object of this runtime class.
    return (AppRequestOptions) super.clone();
  }

  @j_2
  @P_2
  public static AppRequestOptions fitCenterTransform() {
    if (fitCenterOptions == null) {
      fitCenterOptions =
          new AppRequestOptions().I().c();
    }
    return fitCenterOptions;
  }

  @j_2
  @P_2
  public static AppRequestOptions centerInsideTransform() {
    if (centerInsideOptions == null) {
      centerInsideOptions =
          new AppRequestOptions().o().c();
    }
    return centerInsideOptions;
  }

  @j_2
  @P_2
  public static AppRequestOptions centerCropTransform() {
    if (centerCropOptions == null) {
      centerCropOptions =
          new AppRequestOptions().d().c();
    }
    return centerCropOptions;
  }

  @j_2
  @P_2
  public static AppRequestOptions circleCropTransform() {
    if (circleCropOptions == null) {
      circleCropOptions =
          new AppRequestOptions().r().c();
    }
    return circleCropOptions;
  }

  @j_2
  @P_2
  public static AppRequestOptions bitmapTransform(@P_2 m_2<Bitmap> transformation) {
    // Factories that take arguments build a new instance on every call; only the no-argument ones
    // cache.
    return new AppRequestOptions().U0(transformation);
  }

  @j_2
  @P_2
  public static AppRequestOptions timeoutOf(@G_2(from = 0) int value) {
    return new AppRequestOptions().R0(value);
  }

  @j_2
  @P_2
  public static AppRequestOptions diskCacheStrategyOf(@P_2 q6.j_2 diskCacheStrategy) {
    return new AppRequestOptions().y(diskCacheStrategy);
  }

  @j_2
  @P_2
  public static AppRequestOptions priorityOf(@P_2 com.bumptech.glide.j_2 priority) {
    return new AppRequestOptions().G0(priority);
  }

  @j_2
  @P_2
  public static AppRequestOptions placeholderOf(@S_2 Drawable drawable) {
    return new AppRequestOptions().F0(drawable);
  }

  @j_2
  @P_2
  public static AppRequestOptions placeholderOf(@v_2 int resourceId) {
    return new AppRequestOptions().E0(resourceId);
  }

  @j_2
  @P_2
  public static AppRequestOptions errorOf(@v_2 int resourceId) {
    return new AppRequestOptions().E(resourceId);
  }

  @j_2
  @P_2
  public static AppRequestOptions errorOf(@S_2 Drawable drawable) {
    return new AppRequestOptions().F(drawable);
  }

  @j_2
  @P_2
  public static AppRequestOptions formatOf(@P_2 o6.b_2 format) {
    return new AppRequestOptions().J(format);
  }

  @j_2
  @P_2
  public static AppRequestOptions frameOf(@G_2(from = 0) long value) {
    return new AppRequestOptions().K(value);
  }

  @j_2
  @P_2
  public static AppRequestOptions downsampleOf(@P_2 q_2 strategy) {
    return new AppRequestOptions().B(strategy);
  }

  @j_2
  @P_2
  public static AppRequestOptions signatureOf(@P_2 o6.f_2 signature) {
    return new AppRequestOptions().N0(signature);
  }

  @j_2
  @P_2
  public static AppRequestOptions sizeMultiplierOf(
      @x_2(from = 0.0, to = 1.0) float sizeMultiplier) {
    return new AppRequestOptions().O0(sizeMultiplier);
  }

  @j_2
  @P_2
  public static AppRequestOptions decodeTypeOf(@P_2 Class<?> clazz) {
    return new AppRequestOptions().w(clazz);
  }

  @j_2
  @P_2
  public static AppRequestOptions encodeFormatOf(@P_2 Bitmap.CompressFormat format) {
    return new AppRequestOptions().C(format);
  }

  @j_2
  @P_2
  public static AppRequestOptions encodeQualityOf(@G_2(from = 0, to = 100) int value) {
    return new AppRequestOptions().D(value);
  }

  @j_2
  @P_2
  public static AppRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new AppRequestOptions().P0(skipMemoryCache);
  }

  @j_2
  @P_2
  public static AppRequestOptions overrideOf(int width, int height) {
    // Width and height pass through unchanged; overrideOf(int) sends one value as both.
    return new AppRequestOptions().D0(width, height);
  }

  @j_2
  @P_2
  public static AppRequestOptions overrideOf(int size) {
    return new AppRequestOptions().C0(size);
  }

  @j_2
  @P_2
  public static AppRequestOptions noAnimation() {
    // Shared like the transform caches above; the same first-call rule without a lock applies.
    if (noAnimationOptions == null) {
      noAnimationOptions =
          new AppRequestOptions().z().c();
    }
    return noAnimationOptions;
  }

  @j_2
  @P_2
  public static AppRequestOptions noTransformation() {
    if (noTransformOptions == null) {
      noTransformOptions =
          new AppRequestOptions().A().c();
    }
    return noTransformOptions;
  }

  @j_2
  @P_2
  public static <T> AppRequestOptions option(@P_2 o6.h_2<T> option, @P_2 T value) {
    return new AppRequestOptions().M0(option, value);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions F0(@S_2 Drawable drawable) {
    return (AppRequestOptions) super.F0(drawable);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions b(@P_2 H6.a_2<?> options) {
    return (AppRequestOptions) super.b(options);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions G0(@P_2 com.bumptech.glide.j_2 priority) {
    return (AppRequestOptions) super.G0(priority);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions d() {
    return (AppRequestOptions) super.d();
  }

  @Override
  @j_2
  @P_2
  public <Y> AppRequestOptions M0(@P_2 o6.h_2<Y> option, @P_2 Y value) {
    return (AppRequestOptions) super.M0(option, value);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions o() {
    return (AppRequestOptions) super.o();
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions N0(@P_2 o6.f_2 signature) {
    return (AppRequestOptions) super.N0(signature);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions r() {
    return (AppRequestOptions) super.r();
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions O0(@x_2(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (AppRequestOptions) super.O0(sizeMultiplier);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions P0(boolean skipMemoryCache) {
    return (AppRequestOptions) super.P0(skipMemoryCache);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions w(@P_2 Class<?> clazz) {
    return (AppRequestOptions) super.w(clazz);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions Q0(@S_2 Resources.Theme theme) {
    return (AppRequestOptions) super.Q0(theme);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions x() {
    return (AppRequestOptions) super.x();
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions R0(@G_2(from = 0) int value) {
    return (AppRequestOptions) super.R0(value);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions y(@P_2 q6.j_2 diskCacheStrategy) {
    return (AppRequestOptions) super.y(diskCacheStrategy);
  }

  @Override
  @j_2
  @P_2
  public <Y> AppRequestOptions S0(@P_2 Class<Y> clazz, @P_2 m_2<Y> transformation) {
    // Same helper as z0, but with the last argument true instead of false; that flag is the only
    // difference between the pair.
    return (AppRequestOptions) T0(clazz, transformation, true);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions z() {
    return (AppRequestOptions) super.z();
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions U0(@P_2 m_2<Bitmap> transformation) {
    // Pairs with A0, which passes false to V0; keep the two in step when editing either.
    return (AppRequestOptions) V0(transformation, true);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions A() {
    return (AppRequestOptions) super.A();
  }

  @Override
  @SafeVarargs
  @j_2
  @P_2
  public final AppRequestOptions X0(@P_2 m_2<Bitmap>... transformations) {
    return (AppRequestOptions) super.X0(transformations);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions B(@P_2 q_2 strategy) {
    return (AppRequestOptions) super.B(strategy);
  }

  @Override
  @Deprecated
  @SafeVarargs
  @j_2
  @P_2
  public final AppRequestOptions Y0(@P_2 m_2<Bitmap>... transformations) {
    return (AppRequestOptions) super.Y0(transformations);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions Z0(boolean flag) {
    return (AppRequestOptions) super.Z0(flag);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions C(@P_2 Bitmap.CompressFormat format) {
    return (AppRequestOptions) super.C(format);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions a1(boolean flag) {
    return (AppRequestOptions) super.a1(flag);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions D(@G_2(from = 0, to = 100) int value) {
    return (AppRequestOptions) super.D(value);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions E(@v_2 int resourceId) {
    return (AppRequestOptions) super.E(resourceId);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions F(@S_2 Drawable drawable) {
    return (AppRequestOptions) super.F(drawable);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions G(@v_2 int resourceId) {
    return (AppRequestOptions) super.G(resourceId);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions H(@S_2 Drawable drawable) {
    return (AppRequestOptions) super.H(drawable);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions I() {
    return (AppRequestOptions) super.I();
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions J(@P_2 o6.b_2 format) {
    return (AppRequestOptions) super.J(format);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions K(@G_2(from = 0) long value) {
    return (AppRequestOptions) super.K(value);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions t0(boolean flag) {
    return (AppRequestOptions) super.t0(flag);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions u0() {
    return (AppRequestOptions) super.u0();
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions v0() {
    return (AppRequestOptions) super.v0();
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions w0() {
    return (AppRequestOptions) super.w0();
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions x0() {
    return (AppRequestOptions) super.x0();
  }

  @Override
  @j_2
  @P_2
  public <Y> AppRequestOptions z0(@P_2 Class<Y> clazz, @P_2 m_2<Y> transformation) {
    // Differs from S0 only in passing false to T0.
    return (AppRequestOptions) T0(clazz, transformation, false);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions A0(@P_2 m_2<Bitmap> transformation) {
    return (AppRequestOptions) V0(transformation, false);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions C0(int size) {
    // Square override built through this class's D0, so no cast is needed. For example, size 64
    // gives width 64 and height 64.
    return D0(size, size);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions D0(int width, int height) {
    return (AppRequestOptions) super.D0(width, height);
  }

  @Override
  @j_2
  @P_2
  public AppRequestOptions E0(@v_2 int resourceId) {
    return (AppRequestOptions) super.E0(resourceId);
  }
}
