/*
 * Binds the popup_share_chose layout: a LinearLayout root holding two RelativeLayouts,
 * popShareExecImage and popShareExecVideo, and a TextView title. inflate creates the tree and
 * passes it to bind, which resolves the three children in declaration order and throws
 * NullPointerException naming the first that is missing.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;

public final class PopupShareChoseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout popShareExecImage;

  @NonNull
  public final RelativeLayout popShareExecVideo;

  @NonNull
  public final TextView popShareTitle;

  private PopupShareChoseBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout popShareExecImage, @NonNull RelativeLayout popShareExecVideo,
      @NonNull TextView popShareTitle) {
    this.rootView = rootView;
    this.popShareExecImage = popShareExecImage;
    this.popShareExecVideo = popShareExecVideo;
    this.popShareTitle = popShareTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupShareChoseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupShareChoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when supplied, only provides layout params here; the inflater returns the layout
    // root because attachToRoot is false.
    View root = inflater.inflate(R.layout.popup_share_chose, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupShareChoseBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a failure can report its resource name.
    int id;
    // For example, if only pop_share_title is absent, the first two lookups succeed, id ends as
    // R.id.pop_share_title, and that name goes into the message.
    missingId: {
      id = R.id.pop_share_exec_image;
      RelativeLayout popShareExecImage = ViewBindings.findChildViewById(rootView, id);
      if (popShareExecImage == null) {
        break missingId;
      }

      id = R.id.pop_share_exec_video;
      RelativeLayout popShareExecVideo = ViewBindings.findChildViewById(rootView, id);
      if (popShareExecVideo == null) {
        break missingId;
      }

      id = R.id.pop_share_title;
      TextView popShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (popShareTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new PopupShareChoseBinding((LinearLayout) rootView, popShareExecImage,
          popShareExecVideo, popShareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
