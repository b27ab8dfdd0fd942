/*
 * Declares an empty package-private interface with no methods.
 */
package com.linecorp.kuru.service.callback;

interface CameraEventListener {}
