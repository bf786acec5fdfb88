// Stand-in for the dueeeke video player's PlayerConfig and its Builder: the options IjkVideoView
// plays with.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {

    /** Loop the clip instead of reporting completion. */
    public boolean isLooping;
    /** Make the player the VideoViewManager's current one when it starts. */
    public boolean addToPlayerManager;
    /** Kept for the callers; this player streams the URL directly without a cache. */
    public boolean enableCache;
    /** Kept for the callers; no mobile-network warning is shown here. */
    public boolean isCheckNet = true;
    /** Kept for the callers; this player always draws on a SurfaceView. */
    public boolean usingSurfaceView;

    private PlayerConfig(Builder builder) {
        isLooping = builder.isLooping;
        addToPlayerManager = builder.addToPlayerManager;
        enableCache = builder.enableCache;
        isCheckNet = builder.isCheckNet;
    }

    public static class Builder {

        private boolean isLooping;
        private boolean addToPlayerManager;
        private boolean enableCache;
        private boolean isCheckNet = true;

        public Builder setLooping() {
            isLooping = true;
            return this;
        }

        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        public Builder enableCache() {
            enableCache = true;
            return this;
        }

        public Builder setCheckNet(boolean isCheckNet) {
            this.isCheckNet = isCheckNet;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
