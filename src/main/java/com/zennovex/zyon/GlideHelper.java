/*
 * Static pass-through to Glide: getters for the singleton and photo cache directories, test-marked
 * hooks that initialise, check and tear down Glide, and one request-manager getter per owner type.
 * Each getter casts Glide.with's result to GlideRequests, so callers get this app's request type.
 * The owner passed in decides which lifecycle the requests follow.
 */
package com.zennovex.zyon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;

public final class GlideHelper {

  private GlideHelper() {
    // Prevents instantiation.
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void enableHardwareBitmaps() { Glide.enableHardwareBitmaps(); }

  @NonNull
  public static Glide getGlide(@NonNull Context context) {
    // Glide.get creates the singleton on its first call and returns that same instance afterwards.
    return Glide.get(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // Passes Glide's default disk cache directory name; Glide returns null when the app's cache
    // directory cannot be obtained.
    return Glide.getPhotoCacheDir(context, "image_manager_disk_cache");
  }

  @Nullable
  public static File getPhotoCacheDirNamed(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
    // Builds the singleton from the given builder; the annotations mark it for tests.
    Glide.init(context, builder);
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initGlideDeprecated(Glide glide) { Glide.init(glide); }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void isInitialized() { Glide.isInitialized(); }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() { Glide.tearDown(); }

  @NonNull
  @Deprecated
  public static GlideRequests getActivityRequestManager(@NonNull Activity activity) {
    // These casts assume Glide returns GlideRequests instances; any other type throws
    // ClassCastException here and in the getters below.
    return (GlideRequests) Glide.with(activity);
  }

  @NonNull
  @Deprecated
  public static GlideRequests getFragmentRequestManager(@NonNull Fragment fragment) {
    // Deprecated framework Fragment form; its requests follow this fragment's lifecycle.
    return (GlideRequests) Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests getContextRequestManager(@NonNull Context context) {
    // An Activity context ties requests to that activity; an application context ties them to the
    // whole app.
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests getViewRequestManager(@NonNull View view) {
    // Glide looks for the fragment or activity that holds the view, and uses the application
    // context when it finds neither.
    return (GlideRequests) Glide.with(view);
  }

  @NonNull
  public static GlideRequests getSupportFragmentRequestManager(
      @NonNull androidx.fragment.app.Fragment fragment) {

    return (GlideRequests) Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests getFragmentActivityRequestManager(
      @NonNull FragmentActivity fragmentActivity) {

    return (GlideRequests) Glide.with(fragmentActivity);
  }
}
