// Stand-in for the dueeeke video player's PlayerConfig and its Builder: the options IjkVideoView
// plays with.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {

    /** Loop the clip instead of reporting completion. */
    public boolean isLooping;
    /** Make the player the VideoViewManager's current one when it starts. */
    public boolean addToPlayerManager;
    /** Kept for the callers; this player always draws on a SurfaceView. */
    public boolean usingSurfaceView;

    private PlayerConfig(Builder builder) {
        isLooping = builder.isLooping;
        addToPlayerManager = builder.addToPlayerManager;
    }

    public static class Builder {

        private boolean isLooping;
        private boolean addToPlayerManager;

        public Builder setLooping() {
            isLooping = true;
            return this;
        }

        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        /** This player streams the URL directly without a cache. */
        public Builder enableCache() {
            return this;
        }

        /** No mobile-network warning is shown here. */
        public Builder setCheckNet(boolean isCheckNet) {
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
