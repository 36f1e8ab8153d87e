// Stand-in for Minecraft's FriendlyByteBuf: values written as bytes and read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer reader;

    public FriendlyByteBuf writeInt(int value) {
        written.writeBytes(ByteBuffer.allocate(Integer.BYTES).putInt(value).array());
        return this;
    }

    public int readInt() {
        if (reader == null) {
            // Bytes are copied on the first read, so later writes are never read back, unlike
            // Minecraft's buffer, whose reader index sees every write.
            reader = ByteBuffer.wrap(written.toByteArray());
        }
        return reader.getInt();
    }

    public <T> void writeCollection(Collection<T> values, StreamEncoder<? super FriendlyByteBuf, T> encoder) {
        writeInt(values.size());
        values.forEach(value -> encoder.encode(this, value));
    }

    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> decoder) {
        List<T> values = new ArrayList<>();
        for (int left = readInt(); left > 0; left--) {
            values.add(decoder.decode(this));
        }
        return values;
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        byte[] text = id.toString().getBytes(StandardCharsets.UTF_8);
        writeInt(text.length);
        written.writeBytes(text);
        return this;
    }

    public ResourceLocation readResourceLocation() {
        byte[] text = new byte[readInt()];
        reader.get(text);
        // Malformed text gives null here, while Minecraft's readResourceLocation throws.
        return ResourceLocation.tryParse(new String(text, StandardCharsets.UTF_8));
    }
}
