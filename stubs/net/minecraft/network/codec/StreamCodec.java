// Stand-in for Minecraft's stream codec.
package net.minecraft.network.codec;

import java.util.function.*;

public record StreamCodec<B, V>(BiConsumer<B, V> encoder, Function<B, V> decoder) {
    public static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>(encoder, decoder);
    }

    public V decode(B buf) {
        return decoder.apply(buf);
    }

    public void encode(B buf, V value) {
        encoder.accept(buf, value);
    }
}
