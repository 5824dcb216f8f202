// Stand-in for Minecraft's packet buffer.
package net.minecraft.network;

import io.netty.buffer.*;

public class RegistryFriendlyByteBuf extends WrappedByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /** 7 bits a byte, lowest first, the high bit set while more bytes follow. */
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }
}
