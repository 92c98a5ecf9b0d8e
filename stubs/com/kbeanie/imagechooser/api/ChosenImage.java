// Stand-in for the image chooser library's ChosenImage: the absolute paths of the two
// thumbnail files ImageChooserManager.submit wrote for a chosen picture.
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    private final String fileThumbnail;
    private final String fileThumbnailSmall;

    public ChosenImage(String fileThumbnail, String fileThumbnailSmall) {
        this.fileThumbnail = fileThumbnail;
        this.fileThumbnailSmall = fileThumbnailSmall;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public String getFileThumbnailSmall() {
        return fileThumbnailSmall;
    }
}
