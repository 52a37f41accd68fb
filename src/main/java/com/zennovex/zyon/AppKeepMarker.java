/*
 * Empty class marked with BindingBuildInfo; it declares no members.
 */
package com.zennovex.zyon;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class AppKeepMarker {
}
