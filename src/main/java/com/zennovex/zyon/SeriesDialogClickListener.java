/*
 * Dialog click listener that passes each click's dialog and which value, unchanged, to
 * SeriesVideoPlayerActivity.onDialogClick.
 */
package com.zennovex.zyon;

import android.content.DialogInterface;

public final class SeriesDialogClickListener implements DialogInterface.OnClickListener {

  public SeriesDialogClickListener() {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SeriesVideoPlayerActivity.onDialogClick(dialog, which);
  }

  public SeriesDialogClickListener(int unused) {}
}
