// Stand-in for the game host: a network buffer that knows the registries; written, then read back.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;

public class RegistryFriendlyByteBuf {
    private final RegistryAccess registryAccess;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private DataInputStream reader;

    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RegistryFriendlyByteBuf writeNbt(CompoundTag tag) {
        try {
            tag.write(new DataOutputStream(written));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** Reads the next tag from what was written so far. */
    public CompoundTag readNbt() {
        // The bytes are copied at the first read, so later writes are never read back, unlike one
        // shared Netty buffer.
        if (reader == null) reader = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
        try {
            return CompoundTag.read(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
