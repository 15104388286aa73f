/*
 * Binds the dlg_bg_music layout, a RelativeLayout root holding a close image and a RecyclerView.
 * inflate creates the tree and calls bind. bind requires both views and throws a
 * NullPointerException with the missing resource name if either is absent.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;

public final class DlgBgMusicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView dlgClose;

  @NonNull
  public final RecyclerView dlgMusicRecycleView;

  private DlgBgMusicBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView dlgClose,
      @NonNull RecyclerView dlgMusicRecycleView) {
    this.rootView = rootView;
    this.dlgClose = dlgClose;
    this.dlgMusicRecycleView = dlgMusicRecycleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgBgMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgBgMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Attaching happens through addView, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dlg_bg_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgBgMusicBinding bind(@NonNull View rootView) {
    int id;
    // dlg_close is checked first, so when both views are missing the message names dlg_close.
    missingId: {
      id = R.id.dlg_close;
      AppCompatImageView dlgClose = ViewBindings.findChildViewById(rootView, id);
      if (dlgClose == null) {
        break missingId;
      }

      id = R.id.dlg_music_recycle_view;
      RecyclerView dlgMusicRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (dlgMusicRecycleView == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a RelativeLayout throws
      // ClassCastException after both lookups have succeeded.
      return new DlgBgMusicBinding((RelativeLayout) rootView, dlgClose, dlgMusicRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
