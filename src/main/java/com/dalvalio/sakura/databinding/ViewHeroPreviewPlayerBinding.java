/*
 * Wraps a layout whose root is itself a media3 PlayerView and which binds no child views, so bind
 * only checks and casts the root.
 */
package com.dalvalio.sakura.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.dalvalio.sakura.R;

public final class ViewHeroPreviewPlayerBinding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  private ViewHeroPreviewPlayerBinding(@NonNull PlayerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeroPreviewPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeroPreviewPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true with a null parent, the call fails at addView.
    View root = inflater.inflate(R.layout.view_hero_preview_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeroPreviewPlayerBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check stops a binding from holding null; a
    // root that is not a PlayerView fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewHeroPreviewPlayerBinding((PlayerView) rootView);
  }
}
