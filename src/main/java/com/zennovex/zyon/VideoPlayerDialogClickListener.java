/*
 * Dialog click listener that passes each click's dialog and which value, unchanged, to
 * VideoPlayerActivity.dismissSubtitleDialog.
 */
package com.zennovex.zyon;

import android.content.DialogInterface;

public final class VideoPlayerDialogClickListener implements DialogInterface.OnClickListener {

  public VideoPlayerDialogClickListener() {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    VideoPlayerActivity.dismissSubtitleDialog(dialog, which);
  }

  public VideoPlayerDialogClickListener(int unused) {}
}
