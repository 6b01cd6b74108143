/*
 * Binds the two text views of the choose-item indicator layout to typed fields under a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind. bind looks up
 * indicator and then text_container, and throws on the first one that is absent.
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

public final class ChooseItemIndicatorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final TextView textContainer;

  private ChooseItemIndicatorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView indicator, @NonNull TextView textContainer) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseItemIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseItemIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params unless attachToParent is true, and in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.choose_item_indicator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseItemIndicatorLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // indicator is checked first, so when both views are absent the exception names indicator.
    missingId: {
      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.text_container;
      TextView textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it runs only
      // after both lookups succeed.
      return new ChooseItemIndicatorLayoutBinding((ConstraintLayout) rootView, indicator,
          textContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
