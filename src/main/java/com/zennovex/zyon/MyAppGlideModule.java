/*
 * Registers this app's Glide module through GlideModule; it overrides no hook, so Glide's default
 * configuration applies.
 */
package com.zennovex.zyon;

import androidx.compose.runtime.internal.StabilityInferred;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@StabilityInferred(parameters = 0)
@GlideModule
public final class MyAppGlideModule extends AppGlideModule
{
    public static final int stable = 8;

    public MyAppGlideModule()
    {
        // Adds no state of its own.
        super();
    }
}
