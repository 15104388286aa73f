/*
 * Binds dlg_plus_20_tip, a LinearLayout root with two buttons and two text views. inflate builds
 * and binds in one call. bind looks up each view in declaration order and returns an instance only
 * when all four exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;

public final class DlgPlus20TipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton dlgCancel;

  @NonNull
  public final AppCompatButton dlgOk;

  @NonNull
  public final AppCompatTextView dlgPlusText;

  /**
   * Declared as a plain TextView, unlike the AppCompat widgets beside it, so bind accepts any
   * TextView subclass under dlg_text_tint.
   */
  @NonNull
  public final TextView dlgTextTint;

  private DlgPlus20TipBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton dlgCancel,
      @NonNull AppCompatButton dlgOk, @NonNull AppCompatTextView dlgPlusText,
      @NonNull TextView dlgTextTint) {
    this.rootView = rootView;
    this.dlgCancel = dlgCancel;
    this.dlgOk = dlgOk;
    this.dlgPlusText = dlgPlusText;
    this.dlgTextTint = dlgTextTint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgPlus20TipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgPlus20TipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. The root is attached by addView below, so
    // attachToParent set to true with a null parent throws.
    View root = inflater.inflate(R.layout.dlg_plus_20_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgPlus20TipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same dlg_cancel id is bound as an AppCompatButton here and as an AppCompatImageButton
      // in DlgPropsBinding. Each binding casts to its own type, so each layout must keep its own
      // widget class under that id.
      id = R.id.dlg_cancel;
      AppCompatButton dlgCancel = ViewBindings.findChildViewById(rootView, id);
      if (dlgCancel == null) {
        break missingId;
      }

      id = R.id.dlg_ok;
      AppCompatButton dlgOk = ViewBindings.findChildViewById(rootView, id);
      if (dlgOk == null) {
        break missingId;
      }

      id = R.id.dlg_plus_text;
      AppCompatTextView dlgPlusText = ViewBindings.findChildViewById(rootView, id);
      if (dlgPlusText == null) {
        break missingId;
      }

      id = R.id.dlg_text_tint;
      TextView dlgTextTint = ViewBindings.findChildViewById(rootView, id);
      if (dlgTextTint == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups, so a root that is not a LinearLayout
      // surfaces here as a ClassCastException.
      return new DlgPlus20TipBinding((LinearLayout) rootView, dlgCancel, dlgOk, dlgPlusText,
          dlgTextTint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
