/*
 * Gives typed access to the single episode-name text view of the detail layout, whose root is a
 * ConstraintLayout. The view is found once in bind, which is reached directly or through inflate,
 * and the binding does not change afterwards.
 */
package com.dalvalio.sakura.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvalio.sakura.R;

public final class DetailSingleEpisodeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailSingleEpisodeName;

  private DetailSingleEpisodeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailSingleEpisodeName) {
    this.rootView = rootView;
    this.detailSingleEpisodeName = detailSingleEpisodeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailSingleEpisodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailSingleEpisodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets parent shape the root's layout params.
    // addView runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_single_episode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailSingleEpisodeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // With only one required view, the label still works: id holds that view's ID when the lookup
    // fails.
    missingId: {
      id = R.id.detail_single_episode_name;
      TextView detailSingleEpisodeName = ViewBindings.findChildViewById(rootView, id);
      if (detailSingleEpisodeName == null) {
        break missingId;
      }

      return new DetailSingleEpisodeLayoutBinding((ConstraintLayout) rootView,
          detailSingleEpisodeName);
    }
    // The message carries the full resource name, in the form
    // package:id/detail_single_episode_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
