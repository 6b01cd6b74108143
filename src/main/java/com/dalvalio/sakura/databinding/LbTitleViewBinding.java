/*
 * Binds the title row views (icon row, badge, search orb and title text) under a parent that the
 * caller supplies, rather than under a root of their own. inflate adds the layout's content
 * straight into parent and then binds parent itself, so getRoot returns that parent. bind can also
 * be called on a container that already holds these views.
 */
package com.dalvalio.sakura.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.SearchOrbView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvalio.sakura.R;

public final class LbTitleViewBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate this is the caller's parent container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final HorizontalGridView iconRow;

  @NonNull
  public final ImageView titleBadge;

  @NonNull
  public final SearchOrbView titleOrb;

  @NonNull
  public final TextView titleText;

  private LbTitleViewBinding(@NonNull View rootView, @NonNull HorizontalGridView iconRow,
      @NonNull ImageView titleBadge, @NonNull SearchOrbView titleOrb,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconRow = iconRow;
    this.titleBadge = titleBadge;
    this.titleOrb = titleOrb;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LbTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with a named
    // exception before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, so no addView call or attach flag
    // is needed.
    inflater.inflate(R.layout.lb_title_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LbTitleViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.icon_row;
      HorizontalGridView iconRow = ViewBindings.findChildViewById(rootView, id);
      if (iconRow == null) {
        break missingId;
      }

      id = R.id.title_badge;
      ImageView titleBadge = ViewBindings.findChildViewById(rootView, id);
      if (titleBadge == null) {
        break missingId;
      }

      id = R.id.title_orb;
      SearchOrbView titleOrb = ViewBindings.findChildViewById(rootView, id);
      if (titleOrb == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type is accepted as root.
      return new LbTitleViewBinding(rootView, iconRow, titleBadge, titleOrb, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
