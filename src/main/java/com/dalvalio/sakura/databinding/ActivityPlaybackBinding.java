/*
 * Holds typed references to the views of the playback activity layout, so callers find them once
 * instead of searching repeatedly. Callers either use inflate, which passes the inflated root to
 * bind, or call bind on a root that is already inflated. bind looks up each required child by ID
 * and either returns a filled binding or throws with the first absent ID. Every reference is final
 * and is set only in the private constructor, so a binding holds every view or is never created.
 */
package com.dalvalio.sakura.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvalio.sakura.R;
import com.dalvalio.sakura.player.CountdownActionButton;
import com.dalvalio.sakura.player.SpeedBoostOverlay;

public final class ActivityPlaybackBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; playbackRoot refers to this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout playbackFragmentContainer;

  /**
   * Not looked up by ID: bind sets it by casting the root itself.
   */
  @NonNull
  public final FrameLayout playbackRoot;

  @NonNull
  public final TextView playerContinueOutro;

  @NonNull
  public final LinearLayout playerHeader;

  @NonNull
  public final TextView playerHeaderEpisode;

  @NonNull
  public final View playerHeaderScrim;

  @NonNull
  public final TextView playerHeaderTitle;

  @NonNull
  public final ComposeView playerSeasonFinale;

  @NonNull
  public final LinearLayout playerSkipActions;

  @NonNull
  public final CountdownActionButton playerSkipSegment;

  @NonNull
  public final SpeedBoostOverlay playerSpeedBoost;

  /**
   * Private so that instances come only from bind, after every argument has been found.
   */
  private ActivityPlaybackBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout playbackFragmentContainer, @NonNull FrameLayout playbackRoot,
      @NonNull TextView playerContinueOutro, @NonNull LinearLayout playerHeader,
      @NonNull TextView playerHeaderEpisode, @NonNull View playerHeaderScrim,
      @NonNull TextView playerHeaderTitle, @NonNull ComposeView playerSeasonFinale,
      @NonNull LinearLayout playerSkipActions, @NonNull CountdownActionButton playerSkipSegment,
      @NonNull SpeedBoostOverlay playerSpeedBoost) {
    this.rootView = rootView;
    this.playbackFragmentContainer = playbackFragmentContainer;
    this.playbackRoot = playbackRoot;
    this.playerContinueOutro = playerContinueOutro;
    this.playerHeader = playerHeader;
    this.playerHeaderEpisode = playerHeaderEpisode;
    this.playerHeaderScrim = playerHeaderScrim;
    this.playerHeaderTitle = playerHeaderTitle;
    this.playerSeasonFinale = playerSeasonFinale;
    this.playerSkipActions = playerSkipActions;
    this.playerSkipSegment = playerSkipSegment;
    this.playerSpeedBoost = playerSpeedBoost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params until the
    // root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without attaching the view. addView then runs only when requested, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step stores its ID in id before searching, so a break carries the ID of the view that
    // was not found. If both player_header and player_skip_segment were absent, the message would
    // name player_header because it is checked earlier.
    missingId: {
      id = R.id.playback_fragment_container;
      // findChildViewById searches the root's descendants and returns null, rather than throwing,
      // when nothing matches.
      FrameLayout playbackFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackFragmentContainer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout playbackRoot = (FrameLayout) rootView;

      id = R.id.player_continue_outro;
      TextView playerContinueOutro = ViewBindings.findChildViewById(rootView, id);
      if (playerContinueOutro == null) {
        break missingId;
      }

      id = R.id.player_header;
      LinearLayout playerHeader = ViewBindings.findChildViewById(rootView, id);
      if (playerHeader == null) {
        break missingId;
      }

      id = R.id.player_header_episode;
      TextView playerHeaderEpisode = ViewBindings.findChildViewById(rootView, id);
      if (playerHeaderEpisode == null) {
        break missingId;
      }

      id = R.id.player_header_scrim;
      View playerHeaderScrim = ViewBindings.findChildViewById(rootView, id);
      if (playerHeaderScrim == null) {
        break missingId;
      }

      id = R.id.player_header_title;
      TextView playerHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerHeaderTitle == null) {
        break missingId;
      }

      id = R.id.player_season_finale;
      ComposeView playerSeasonFinale = ViewBindings.findChildViewById(rootView, id);
      if (playerSeasonFinale == null) {
        break missingId;
      }

      id = R.id.player_skip_actions;
      LinearLayout playerSkipActions = ViewBindings.findChildViewById(rootView, id);
      if (playerSkipActions == null) {
        break missingId;
      }

      id = R.id.player_skip_segment;
      CountdownActionButton playerSkipSegment = ViewBindings.findChildViewById(rootView, id);
      if (playerSkipSegment == null) {
        break missingId;
      }

      id = R.id.player_speed_boost;
      SpeedBoostOverlay playerSpeedBoost = ViewBindings.findChildViewById(rootView, id);
      if (playerSpeedBoost == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new ActivityPlaybackBinding((FrameLayout) rootView, playbackFragmentContainer,
          playbackRoot, playerContinueOutro, playerHeader, playerHeaderEpisode, playerHeaderScrim,
          playerHeaderTitle, playerSeasonFinale, playerSkipActions, playerSkipSegment,
          playerSpeedBoost);
    }
    // getResourceName returns the full package:type/entry name, which identifies the missing ID
    // exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
