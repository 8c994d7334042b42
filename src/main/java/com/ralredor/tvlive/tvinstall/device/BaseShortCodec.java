package com.ralredor.tvlive.tvinstall.device;

/** Packets made only of shorts; they are only written. */
public abstract class BaseShortCodec extends ByteCodec {
}
