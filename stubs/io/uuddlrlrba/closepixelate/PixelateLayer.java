package io.uuddlrlrba.closepixelate;

/**
 * Stand-in for the closepixelate library (not served here): one layer of a pixelation, a shape
 * drawn on a grid of resolution pixels shifted by offset, size across, at alpha.
 */
public class PixelateLayer {
    public enum Shape {
        Square, Diamond, Circle
    }

    final Shape shape;
    float resolution = 16;
    float size;
    float offset;
    float alpha = 1;

    private PixelateLayer(Shape shape) {
        this.shape = shape;
    }

    public static class Builder {
        private final PixelateLayer layer;

        public Builder(Shape shape) {
            layer = new PixelateLayer(shape);
        }

        public Builder setResolution(float resolution) {
            layer.resolution = resolution;
            return this;
        }

        public Builder setSize(float size) {
            layer.size = size;
            return this;
        }

        public Builder setOffset(float offset) {
            layer.offset = offset;
            return this;
        }

        public Builder setAlpha(float alpha) {
            layer.alpha = alpha;
            return this;
        }

        /**
         * A layer given no size draws its shapes the resolution across.
         */
        public PixelateLayer build() {
            if (layer.size == 0) {
                layer.size = layer.resolution;
            }
            return layer;
        }
    }
}
