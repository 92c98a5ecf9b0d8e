// Stand-in for the image chooser library's ImageChooserListener: told by
// ImageChooserManager.submit about the chosen picture or the reason it failed.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
