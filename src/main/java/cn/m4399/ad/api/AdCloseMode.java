package cn.m4399.ad.api;

/**
 * When the user may close an ad.
 */
public abstract class AdCloseMode {
    public static class VideoCloseMode extends AdCloseMode {
        private final boolean closeable;

        /**
         * @param closeable Whether the video may be closed before it ends.
         */
        public VideoCloseMode(boolean closeable) {
            this.closeable = closeable;
        }

        public boolean isCloseable() {
            return closeable;
        }
    }
}
