package com.zennovex.zyon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.r_2;
import androidx.fragment.app.w_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import j.P_2;
import j.S_2;
import j.o0_2;

import java.io.File;

/**
 * Static entry points that forward straight to Glide; this class holds no state of its own.
 */
public final class GlideHelper {

  private GlideHelper() {
    // Prevents instantiation.
  }

  @SuppressLint("VisibleForTests")
  @o0_2
  public static void tearDown() { Glide.d(); }

  @P_2
  public static Glide getGlide(@P_2 Context context) {
    // The first call in a process builds the shared Glide instance.
    return Glide.get(context);
  }

  @S_2
  public static File getPhotoCacheDir(@P_2 Context context) {
    // Uses Glide's default disk cache folder name; getPhotoCacheDirNamed gives a separate folder.
    return Glide.getPhotoCacheDir(context, "image_manager_disk_cache");
  }

  @S_2
  public static File getPhotoCacheDirNamed(@P_2 Context context, @P_2 String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  @SuppressLint("VisibleForTests")
  @o0_2
  public static void initGlide(@P_2 Context context, @P_2 GlideBuilder builder) {
    // Configures the shared instance from builder; later get and with calls use the result.
    Glide.init(context, builder);
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  @o0_2
  public static void initGlideDeprecated(Glide glide) { Glide.init(glide); }

  @SuppressLint("VisibleForTests")
  @o0_2
  public static void clearMemory() { Glide.u(); }

  @SuppressLint("VisibleForTests")
  @o0_2
  public static void trimMemory() { Glide.z(); }

  @P_2
  @Deprecated
  public static AppRequestManager getActivityRequestManager(@P_2 Activity activity) {
    // These casts assume Glide returns AppRequestManager instances; any other type throws
    // ClassCastException here and in the getters below.
    return (AppRequestManager) Glide.with(activity);
  }

  @P_2
  @Deprecated
  public static AppRequestManager getFragmentRequestManager(@P_2 Fragment fragment) {
    return (AppRequestManager) Glide.with(fragment);
  }

  @P_2
  public static AppRequestManager getContextRequestManager(@P_2 Context context) {
    return (AppRequestManager) Glide.with(context);
  }

  @P_2
  public static AppRequestManager getViewRequestManager(@P_2 View view) {
    return (AppRequestManager) Glide.with(view);
  }

  @P_2
  public static AppRequestManager getFragmentActivityRequestManager(
      @P_2 r_2 fragmentActivity) {

    return (AppRequestManager) Glide.with(fragmentActivity);
  }

  @P_2
  public static AppRequestManager getSupportFragmentRequestManager(
      @P_2 w_2 fragment) {

    return (AppRequestManager) Glide.with(fragment);
  }
}
