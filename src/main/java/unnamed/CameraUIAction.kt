/*
 * Closed set of camera screen actions, each a stateless singleton object.
 */
package unnamed

/**
 * Sealed, so an exhaustive when over these actions needs no else branch.
 */
sealed class CameraUIAction {
    object OnCameraClick : CameraUIAction()
    object OnSwitchCameraClick : CameraUIAction()
    object OnGalleryViewClick : CameraUIAction()
}
