package com.linecorp.kuru.service;

/**
 * Consumer registered on a KuruView: gets the frame source again when it reports a change, and
 * the raw bytes of each frame with the rotations computed for it.
 */
public interface FrameReceiver {
    void onFrameProviderChanged(FrameProvider frameProvider);

    void onFrameReceived(FrameProvider frameProvider, byte[] data, int width, int height, int bpp,
                         boolean isFrontFacing, int previewRotation, int frameRotation);
}
