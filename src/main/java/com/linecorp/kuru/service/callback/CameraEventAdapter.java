/*
 * Camera open, open-failure and close callbacks whose default bodies do nothing.
 */
package com.linecorp.kuru.service.callback;

public class CameraEventAdapter implements CameraEventListener {

    public void onCameraOpen() {}

    public void onCameraOpenError(Exception e) {}

    public void onCameraClose() {}
}
